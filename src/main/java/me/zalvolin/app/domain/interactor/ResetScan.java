/*
 * Exposes the repository's scan reset as a use case that yields a Boolean. The ResetScanRequest is
 * forwarded untouched.
 */
package me.zalvolin.app.domain.interactor;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.interactor.base.RequestUseCase;
import me.zalvolin.app.domain.request.ResetScanRequest;

import rx.Observable;

public class ResetScan extends RequestUseCase<Boolean, ResetScanRequest> {

    @Inject
    protected ResetScan(AppRepository repository) {
        super(repository);
    }

    /**
     * The work is subscribed on the io scheduler, and the result, an error or completion is
     * observed on the Android main thread.
     */
    @Override
    public Observable<Boolean> execute(ResetScanRequest resetScanRequest) {
        // Same scheduler chain as the other use cases here.
        return repository.resetScan(resetScanRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
