/*
 * Drives the email registration form: it checks the address, sends an upgrade-to-user request and
 * turns the outcome into view calls. submit sets the submitted flag before it checks the address,
 * so errors appear only from the first submit on. A valid address shows loading and subscribes a
 * RegisterEmailObserver to UpgradeToUser. The observer reports any error and shows either the
 * server's message or a generic string; on completion it hides loading and opens the dashboard.
 * attachView must come before submit, because submit and the observer call the view with no null
 * check, and detachView clears the view and unsubscribes the pending request.
 */
package me.zalvolin.app.presentation.account;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import javax.inject.Inject;

import me.zalvolin.app.R;
import me.zalvolin.app.data.repository.cloud.exception.ServerException;
import me.zalvolin.app.domain.interactor.UpgradeToUser;
import me.zalvolin.app.domain.request.UpgradeToUserRequest;
import me.zalvolin.app.presentation.subscriber.Callback;
import me.zalvolin.app.presentation.subscriber.EmptySubscriber;
import me.zalvolin.app.presentation.util.ErrorReporter;
import me.zalvolin.app.presentation.view.contract.RegisterEmailView;
import rx.Subscription;

/**
 * Presenter for the email registration form. The view is set by attachView and cleared by
 * detachView.
 */
public class RegisterEmailPresenter implements Callback {

    private UpgradeToUser upgradeToUser;
    private Activity activity;
    private RegisterEmailView view;
    private boolean submitted = false;
    private boolean emailValid = false;
    /**
     * Holds only the latest request, because a second submit overwrites it, so detachView
     * unsubscribes only that one.
     */
    private Subscription registerSubscription;

    @Inject
    public RegisterEmailPresenter(UpgradeToUser upgradeToUser, Activity activity) {
        this.upgradeToUser = upgradeToUser;
        this.activity = activity;
    }

    /**
     * Until the first submit, every input counts as valid, even an empty one, so no error shows
     * while the user types. After submit, an empty or malformed address turns email validity
     * off.
     */
    public void validateEmail(String email) {
        if (submitted && (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches())) {
            if (view != null) {
                view.setEmailValid(false);
            }
            emailValid = false;
        } else {
            if (view != null) {
                view.setEmailValid(true);
            }
            emailValid = true;
        }
    }

    public void submit(String email, String password, String firstName, String lastName) {
        submitted = true;
        // validateEmail sets emailValid as a side effect, and reading it right after is how submit
        // learns the result.
        validateEmail(email);
        if (emailValid) {
            // The view is used here without a null check, so a view must be attached first.
            view.showLoading();
            UpgradeToUserRequest request = new UpgradeToUserRequest(email, password, firstName, lastName);
            registerSubscription = upgradeToUser.execute(request)
                    .subscribe(new RegisterEmailObserver());
        }
    }

    public void attachView(RegisterEmailView view) {
        this.view = view;
    }

    public void onStop() {

    }

    public void detachView() {
        view = null;
        if (registerSubscription != null) {
            registerSubscription.unsubscribe();
        }
    }

    public void onStart() {

    }

    @Override
    public void call() {
        view.goBack();
    }

    private final class RegisterEmailObserver extends EmptySubscriber<Boolean> {

        @Override
        public void onNext(Boolean aBoolean) {
            Log.d("RegisterEmailPresenter", "Logged in");
        }

        @Override
        public void onError(Throwable e) {
            ErrorReporter.INSTANCE.report("RegisterEmailPresenter", e);

            // A ServerException carries its own message for the user, and any other error falls
            // back to the generic dialog text.
            if (e instanceof ServerException) {
                view.showError(((ServerException) e).exceptionMessage);
            } else {
                view.showError(activity.getString(R.string.dialog_error_generic_body));
            }
        }

        @Override
        public void onCompleted() {
            /* Dismiss loading animation */
            view.hideLoading();

            // The dashboard opens only when the upgrade completes; Rx never calls onCompleted after
            // onError.
            view.showDashboard();
        }
    }
}
