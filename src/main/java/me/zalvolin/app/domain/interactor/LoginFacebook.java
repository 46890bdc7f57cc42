package me.zalvolin.app.domain.interactor;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.entities.FacebookUser;
import me.zalvolin.app.domain.interactor.base.RequestUseCase;
import me.zalvolin.app.domain.request.LoginRequest;

import rx.e_2;

/**
 * Use case that passes a login request to the repository's Facebook login and emits the resulting
 * FacebookUser.
 */
public class LoginFacebook extends RequestUseCase<FacebookUser, LoginRequest> {

    @Inject
    protected LoginFacebook(AppRepository repository) {
        super(repository);
    }

    @Override
    public e_2<FacebookUser> execute(LoginRequest loginRequest) {
        // It takes the same LoginRequest type as Login but calls a different repository method.
        return repository.facebookLogin(loginRequest)
                .b(rx.f.a_2.c())
                .a(rx.a.b.a_2.a());
    }
}
