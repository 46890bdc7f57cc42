/*
 * Fetches a OneTimeLogin from the repository as an Observable and ignores the EmptyRequest it is
 * given.
 */
package me.zalvolin.app.domain.interactor.base;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.entities.OneTimeLogin;
import me.zalvolin.app.domain.request.EmptyRequest;

import rx.Observable;

public class GetOneTimeLogin extends RequestUseCase<OneTimeLogin, EmptyRequest>{

    @Inject
    protected GetOneTimeLogin(AppRepository repository) {
        super(repository);
    }

    @Override
    public Observable<OneTimeLogin> execute(EmptyRequest emptyRequest) {
        // Repository work is subscribed on the IO scheduler and results are delivered on the
        // Android main thread, so subscribers can touch views directly.
        return repository
                .getOneTimeLogin()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
