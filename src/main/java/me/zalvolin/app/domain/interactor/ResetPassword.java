/*
 * Wraps the repository's password reset as a use case. The ResetPasswordRequest is forwarded as
 * given, and the Boolean outcome is delivered on the Android main thread.
 */
package me.zalvolin.app.domain.interactor;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.interactor.base.RequestUseCase;
import me.zalvolin.app.domain.request.ResetPasswordRequest;

import rx.Observable;

public class ResetPassword extends RequestUseCase<Boolean, ResetPasswordRequest> {

    @Inject
    protected ResetPassword(AppRepository repository) {
        super(repository);
    }

    /**
     * Subscribers receive the result on the main thread and can update views directly, while the
     * repository work runs on the io scheduler.
     */
    @Override
    public Observable<Boolean> execute(ResetPasswordRequest resetPasswordRequest) {
        // The same scheduler chain as the other use cases is applied to the repository stream.
        return repository.resetPassword(resetPasswordRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
