/*
 * Base for argument-free use cases that return an Observable of C, holding the repository through
 * UseCase.
 */
package me.zalvolin.app.domain.interactor.base;

import me.zalvolin.app.data.repository.AppRepository;

import rx.Observable;

public abstract class BasicUseCase<C> extends UseCase{
    protected BasicUseCase(AppRepository repository) {
        super(repository);
    }

    public abstract Observable<C> execute();
}
