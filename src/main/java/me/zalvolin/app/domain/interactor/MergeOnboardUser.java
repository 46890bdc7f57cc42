/*
 * Exposes the repository's account merge as a use case. The MergeRequest is passed through
 * unchanged. The Boolean result reaches the subscriber on the Android main thread, while the
 * subscription itself runs on the io scheduler.
 */
package me.zalvolin.app.domain.interactor;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.interactor.base.RequestUseCase;
import me.zalvolin.app.domain.request.MergeRequest;

import rx.Observable;

public class MergeOnboardUser extends RequestUseCase<Boolean, MergeRequest> {

    @Inject
    protected MergeOnboardUser(AppRepository repository) {
        super(repository);
    }

    /**
     * A null request goes straight to the repository, which decides what happens with it.
     */
    @Override
    public Observable<Boolean> execute(MergeRequest mergeRequest) {
        // The repository call is wrapped in the same scheduler chain as the others.
        return repository.mergeAccounts(mergeRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
