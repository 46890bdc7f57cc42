/*
 * Resets a password by first logging the current session out and then sending a reset request.
 * submit stores the password, shows loading and calls logoutThenReset, which stores the email.
 * LogoutObserver's completion then calls resetPassword, which builds the request from those two
 * stored fields. Both observers report errors and send them through handleError, which shows the
 * server's message, a no-internet dialog for an IOException, or the generic text. detachView
 * clears the view and unsubscribes every request started so far.
 */
package me.zalvolin.app.presentation.account;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.zalvolin.app.R;
import me.zalvolin.app.data.repository.cloud.exception.ServerException;
import me.zalvolin.app.domain.interactor.Logout;
import me.zalvolin.app.domain.interactor.ResetPassword;
import me.zalvolin.app.domain.request.EmptyRequest;
import me.zalvolin.app.domain.request.ResetPasswordRequest;
import me.zalvolin.app.presentation.subscriber.Callback;
import me.zalvolin.app.presentation.subscriber.EmptySubscriber;
import me.zalvolin.app.presentation.util.ErrorReporter;
import me.zalvolin.app.presentation.view.contract.ResetPasswordView;
import rx.Subscription;

public class ResetPasswordPresenter implements Callback {

    /**
     * Collects both logout and reset subscriptions so that detachView can cancel all of them.
     */
    private List<Subscription> subscriptions = new ArrayList<>();

    private ResetPassword resetPassword;
    private Logout logout;
    private ResetPasswordView view;
    /**
     * The email and password are kept between submit and the later resetPassword call, because the
     * reset runs asynchronously after logout.
     */
    private String email;
    private String password;
    private Activity activity;

    @Inject
    public ResetPasswordPresenter(ResetPassword resetPassword, Logout logout, Activity activity) {
        this.resetPassword = resetPassword;
        this.logout = logout;
        this.activity = activity;
    }

    private void logoutThenReset(String email) {
        this.email = email;
        Subscription subscription = logout.execute(new EmptyRequest())
                .subscribe(new LogoutObserver());
        subscriptions.add(subscription);
    }

    private void handleError(Throwable e) {
        if (e instanceof ServerException) {
            view.showError(((ServerException) e).exceptionMessage);
        } else {
            handleGenericError(e);
        }
    }

    /**
     * An IOException shows the no-internet dialog instead of a message. Other errors show the generic
     * text and print the stack trace.
     */
    private void handleGenericError(Throwable e) {
        if (e instanceof IOException) {
            view.showNoInternetDialog();
        } else {
            view.showError(activity.getString(R.string.dialog_error_generic_body));
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored email and password, so submit must have run first;
     * LogoutObserver.onCompleted calls it.
     */
    public void resetPassword() {
        Subscription subscription = resetPassword.execute(new ResetPasswordRequest(email, password))
                .subscribe(new ResetPasswordObserver());
        subscriptions.add(subscription);
    }


    public void submit(String email, String password) {
        this.password = password;
        // Loading is hidden only when the reset emits a result.
        view.showLoading();
        logoutThenReset(email);
    }

    public void attachView(ResetPasswordView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void call() {
        Log.d("ResetPasswordPresenter", "No custom back navigation implemented");
    }

    private final class ResetPasswordObserver extends EmptySubscriber<Boolean> {
        @Override
        public void onNext(Boolean resetSucceeded) {
            // The Boolean is not checked, so any emitted result hides loading.
            view.hideLoading();
        }

        @Override
        public void onError(Throwable e) {
            ErrorReporter.INSTANCE.report("ResetPasswordPresenter", e);
            handleError(e);
        }
    }

    private final class LogoutObserver extends EmptySubscriber<Boolean> {

        @Override
        public void onError(Throwable e) {
            ErrorReporter.INSTANCE.report("ResetPasswordPresenter", e);
            handleError(e);
        }

        /**
         * The reset starts only after logout completes, and never after a logout error.
         */
        @Override
        public void onCompleted() {
            resetPassword();
        }
    }
}
