/*
 * Base for use cases that return their result C directly, without an Observable.
 */
package me.zalvolin.app.domain.interactor.base;

import me.zalvolin.app.data.repository.AppRepository;

public abstract class SyncUseCase<C> extends UseCase{
    protected SyncUseCase(AppRepository repository) {
        super(repository);
    }

    public abstract C execute();
}
