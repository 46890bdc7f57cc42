/*
 * Turns the repository's scan start into a use case taking a StartScanRequest and yielding a
 * Boolean.
 */
package me.zalvolin.app.domain.interactor;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.interactor.base.RequestUseCase;
import me.zalvolin.app.domain.request.StartScanRequest;

import rx.Observable;

public class StartScan extends RequestUseCase<Boolean, StartScanRequest> {

    @Inject
    protected StartScan(AppRepository repository) {
        super(repository);
    }

    /**
     * Work is subscribed on the io scheduler, and results and errors arrive on the Android main
     * thread.
     */
    @Override
    public Observable<Boolean> execute(StartScanRequest startScanRequest) {
        // Same scheduler chain as the other use cases here.
        return repository.startScan(startScanRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
