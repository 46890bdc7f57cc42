/*
 * Turns the repository's Facebook login into a use case that takes a LoginRequest and yields a
 * FacebookUser stream.
 */
package me.zalvolin.app.domain.interactor;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.entities.FacebookUser;
import me.zalvolin.app.domain.interactor.base.RequestUseCase;
import me.zalvolin.app.domain.request.LoginRequest;

import rx.Observable;

public class LoginFacebook extends RequestUseCase<FacebookUser, LoginRequest> {

    @Inject
    protected LoginFacebook(AppRepository repository) {
        super(repository);
    }

    @Override
    public Observable<FacebookUser> execute(LoginRequest loginRequest) {
        // subscribeOn moves the subscription onto the io scheduler, and observeOn delivers the
        // user, errors and completion on the Android main thread.
        return repository.facebookLogin(loginRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
