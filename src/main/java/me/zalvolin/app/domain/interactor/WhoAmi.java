/*
 * Fetches the current user from the repository as a use case. The EmptyRequest argument is
 * ignored.
 */
package me.zalvolin.app.domain.interactor;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.entities.User;
import me.zalvolin.app.domain.interactor.base.RequestUseCase;
import me.zalvolin.app.domain.request.EmptyRequest;

import rx.Observable;

public class WhoAmi extends RequestUseCase<User, EmptyRequest> {

    @Inject
    protected WhoAmi(AppRepository repository) {
        super(repository);
    }

    /**
     * The user is delivered on the Android main thread, while the subscription to the repository
     * runs on the io scheduler.
     */
    @Override
    public Observable<User> execute(EmptyRequest emptyRequest) {
        // Same scheduler chain as the other use cases, unlike GetUserCredentials.
        return repository.getUser()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
