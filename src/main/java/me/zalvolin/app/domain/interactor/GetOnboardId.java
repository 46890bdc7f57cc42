/*
 * Use case that returns the onboard ID string stream from the repository and ignores its empty
 * request.
 */
package me.zalvolin.app.domain.interactor;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.interactor.base.RequestUseCase;
import me.zalvolin.app.domain.request.EmptyRequest;

import rx.Observable;

public class GetOnboardId extends RequestUseCase<String, EmptyRequest> {

    @Inject
    protected GetOnboardId(AppRepository repository) {

        super(repository);
    }

    @Override
    public Observable<String> execute(EmptyRequest request) {
        // No schedulers are applied here, so emissions arrive on whatever thread the repository
        // observable uses.
        return repository.getOnboardId();
    }
}
