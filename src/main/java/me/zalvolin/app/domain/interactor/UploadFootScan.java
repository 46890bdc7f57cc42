/*
 * Exposes the repository's foot scan upload as a use case. The UploadFootScanRequest is passed
 * through as given, and a Boolean stream is returned.
 */
package me.zalvolin.app.domain.interactor;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.interactor.base.RequestUseCase;
import me.zalvolin.app.domain.request.UploadFootScanRequest;

import rx.Observable;

public class UploadFootScan extends RequestUseCase<Boolean, UploadFootScanRequest> {

    @Inject
    protected UploadFootScan(AppRepository repository) {
        super(repository);
    }

    /**
     * Because the subscription runs on the io scheduler, the upload stays off the main thread,
     * while observeOn routes its outcome back to the Android main thread.
     */
    @Override
    public Observable<Boolean> execute(UploadFootScanRequest uploadFootScanRequest) {
        // The repository stream gets the same scheduler chain as the other use cases.
        return repository.uploadFootScan(uploadFootScanRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
