/*
 * Use case that loads the About entity from the shared repository. It does not read its request
 * argument. The returned observable does its subscription work on the IO scheduler and delivers
 * results to observers on the Android main thread.
 */
package me.zalvolin.app.domain.interactor;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.entities.About;
import me.zalvolin.app.domain.interactor.base.RequestUseCase;
import me.zalvolin.app.domain.request.EmptyRequest;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetAbout extends RequestUseCase<About, EmptyRequest> {

    @Inject
    protected GetAbout(AppRepository repository) {
        super(repository);
    }

    @Override
    public Observable<About> execute(EmptyRequest request) {
        return repository.getAbout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
