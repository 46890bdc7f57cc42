package me.zalvolin.app.domain.interactor;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.interactor.base.RequestUseCase;
import me.zalvolin.app.domain.request.EmptyRequest;

import rx.e_2;

/**
 * Use case that asks the repository to log out and emits its Boolean result; no input needed.
 */
public class Logout extends RequestUseCase<Boolean, EmptyRequest> {

    @Inject
    protected Logout(AppRepository repository) {
        super(repository);
    }

    @Override
    public e_2<Boolean> execute(EmptyRequest emptyRequest) {
        // Same .b/.a chain as the other use cases here.
        return repository.logout().b(rx.f.a_2.c()).a(rx.a.b.a_2.a());
    }
}
