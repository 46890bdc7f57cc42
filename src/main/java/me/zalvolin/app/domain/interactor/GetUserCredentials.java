package me.zalvolin.app.domain.interactor;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.entities.AuthUser;
import me.zalvolin.app.domain.interactor.base.RequestUseCase;
import me.zalvolin.app.domain.request.EmptyRequest;

import rx.Observable;

/**
 * Use case for the stored authenticated user; the empty request carries no input.
 */
public class GetUserCredentials extends RequestUseCase<AuthUser, EmptyRequest> {

    @Inject
    protected GetUserCredentials(AppRepository appRepository) {
        super(appRepository);
    }

    @Override
    public Observable<AuthUser> execute(EmptyRequest emptyRequest) {
        // The repository result is returned as is, without the scheduler chain the other use cases
        // here add.
        return repository.getAuthUser();
    }
}
