/*
 * Base for use cases driven by a Request subtype E that emit results of type T as an Observable.
 */
package me.zalvolin.app.domain.interactor.base;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.request.base.Request;

import rx.Observable;

public abstract class RequestUseCase<T, E extends Request> extends UseCase{
    protected RequestUseCase(AppRepository repository) {
        super(repository);
    }

    public abstract Observable<T> execute(E request);
}
