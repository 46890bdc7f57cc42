package me.zalvolin.app.domain.interactor.base;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.entities.OneTimeLogin;
import me.zalvolin.app.domain.request.EmptyRequest;

import rx.e_2;

public class GetOneTimeLogin extends RequestUseCase<OneTimeLogin, EmptyRequest>{

    @Inject
    protected GetOneTimeLogin(AppRepository repository) {
        super(repository);
    }

    /**
     * The request carries no data and is ignored. Each call asks the repository for a fresh
     * getOneTimeLogin chain.
     */
    @Override
    public e_2<OneTimeLogin> execute(EmptyRequest emptyRequest) {
        return repository
                .getOneTimeLogin()
                .b(rx.f.a_2.c())
                .a(rx.a.b.a_2.a());
    }
}
