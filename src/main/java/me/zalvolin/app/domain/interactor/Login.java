package me.zalvolin.app.domain.interactor;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.interactor.base.RequestUseCase;
import me.zalvolin.app.domain.request.LoginRequest;

import rx.Observable;

/**
 * Use case that passes a login request to the repository and emits its Boolean result.
 */
public class Login extends RequestUseCase<Boolean, LoginRequest> {

    @Inject
    protected Login(AppRepository repository) {
        super(repository);
    }

    @Override
    public Observable<Boolean> execute(LoginRequest loginRequest) {
        // The repository stream gets the same scheduler chain used by the other use cases here.
        return repository.login(loginRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
