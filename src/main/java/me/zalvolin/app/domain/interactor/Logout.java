/*
 * Exposes the repository's logout as a use case that needs no input. The EmptyRequest argument is
 * ignored, and the Boolean stream is subscribed on the io scheduler and observed on the Android
 * main thread.
 */
package me.zalvolin.app.domain.interactor;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.interactor.base.RequestUseCase;
import me.zalvolin.app.domain.request.EmptyRequest;

import rx.Observable;

public class Logout extends RequestUseCase<Boolean, EmptyRequest> {

    @Inject
    protected Logout(AppRepository repository) {
        super(repository);
    }

    @Override
    public Observable<Boolean> execute(EmptyRequest emptyRequest) {
        // Same scheduler chain as the other use cases here.
        return repository.logout().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
