/*
 * Drives the login screen: email and password login, Facebook login, and merging an onboard
 * account into the signed-in user. Each action starts an Rx request whose subscriber reports back
 * to the attached LoginView. attachView must run before any action, since the view is used
 * directly. detachView clears the view and unsubscribes every request kept in the shared list.
 * Email checking stays off until the first login attempt. On success both login paths open either
 * the merge dialog or the dashboard, chosen by the showDetails flag passed in.
 */
package me.zalvolin.app.presentation.account;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.zalvolin.app.R;
import me.zalvolin.app.data.repository.cloud.exception.ServerException;
import me.zalvolin.app.data.repository.local.PreferencesHelper;
import me.zalvolin.app.domain.entities.FacebookUser;
import me.zalvolin.app.domain.interactor.GetOnboardId;
import me.zalvolin.app.domain.interactor.Login;
import me.zalvolin.app.domain.interactor.LoginFacebook;
import me.zalvolin.app.domain.interactor.MergeOnboardUser;
import me.zalvolin.app.domain.request.EmptyRequest;
import me.zalvolin.app.domain.request.LoginRequest;
import me.zalvolin.app.domain.request.MergeRequest;
import me.zalvolin.app.presentation.subscriber.Callback;
import me.zalvolin.app.presentation.subscriber.EmptySubscriber;
import me.zalvolin.app.presentation.util.ErrorReporter;
import me.zalvolin.app.presentation.view.contract.LoginView;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Keeps the view, the request list and the validation flags as mutable state shared by the public
 * methods and the inner subscribers.
 */
public class LoginPresenter implements Callback {

    private Login login;
    private LoginFacebook loginFacebook;
    private GetOnboardId getOnboardId;
    private MergeOnboardUser mergeOnboardUser;
    private LoginView view;
    /**
     * Starts false, so validateEmail accepts any text while the user types before the first
     * submit. login() sets it true and nothing sets it back.
     */
    private boolean emailValidationEnabled = false;
    /**
     * Result of the most recent validateEmail call. login() reads it right after validating to
     * decide whether a request is sent.
     */
    private boolean emailValid = false;

    /**
     * Each login and merge subscription is added here so detachView can cancel it. Entries stay in
     * the list after they finish.
     */
    private List<Subscription> subscriptions = new ArrayList<>();
    /**
     * Used to read string resources and to build the PreferencesHelper in showUserName.
     */
    private Activity activity;

    @Inject
    public LoginPresenter(Login login, LoginFacebook loginFacebook, GetOnboardId getOnboardId,
                          MergeOnboardUser mergeOnboardUser, Activity activity) {
        this.login = login;
        this.loginFacebook = loginFacebook;
        this.getOnboardId = getOnboardId;
        this.mergeOnboardUser = mergeOnboardUser;
        this.activity = activity;
    }

    /**
     * Network failures (IOException) only show the no-internet dialog, without a message. Any other
     * error shows the generic error text from resources.
     */
    private void handleError(Throwable e) {
        if (e instanceof IOException)
            view.showNoInternetDialog();
        else {
            view.showError(activity.getString(R.string.dialog_error_generic_body));
            e.printStackTrace();
        }
    }

    /**
     * A ServerException shows the server's own exceptionMessage. Anything else goes to
     * handleError, so a network failure shows the no-internet dialog and other errors show the
     * generic text.
     */
    private void handleServerError(Throwable e) {
        if (e instanceof ServerException) {
            String errorMessage = ((ServerException) e).exceptionMessage;
            view.showError(errorMessage);
        } else
            handleError(e);
    }

    /**
     * Null entries are skipped. The list itself is not emptied.
     */
    private void unsubscribeAll() {
        for (Subscription subscription : subscriptions) {
            if (subscription != null)
                subscription.unsubscribe();
        }
    }

    public void onStart() {
    }

    // region Facebook login

    public void onFacebookError(FacebookException exception) {
        // Only logs and hides loading. No error message reaches the user.
        Log.d(LoginPresenter.class.getSimpleName(), "Facebook auth error: ", exception);
        view.hideLoading();
    }

    public void onFacebookLogin(LoginResult result, boolean showDetails) {
        view.showLoading();
        // Facebook login sends no email or password. The provider name "facebook" and the Facebook
        // access token string are sent in their place.
        LoginRequest loginRequest = new LoginRequest(null, null, "facebook", result.getAccessToken().getToken());
        Subscription subscription = loginFacebook.execute(loginRequest)
                .subscribe(new FacebookLoginSubscriber(showDetails));
        subscriptions.add(subscription);
    }

    public void onFacebookCancel() {
        // A cancelled Facebook sign-in is treated like the error case: it is logged and loading is
        // hidden, with no message.
        Log.d(LoginPresenter.class.getSimpleName(), "Facebook auth canceled!");
        view.hideLoading();
    }

    /**
     * showDetails decides on completion whether to show the merge dialog or the dashboard.
     */
    private final class FacebookLoginSubscriber extends EmptySubscriber<FacebookUser> {

        /**
         * Fixed when the subscriber is created, so it reflects the flag from the call that started
         * this request.
         */
        private boolean showDetails;

        public FacebookLoginSubscriber(boolean showDetails) {
            this.showDetails = showDetails;
        }

        @Override
        public void onError(Throwable e) {
            // Every failure is reported to ErrorReporter before the view is updated.
            ErrorReporter.INSTANCE.report(LoginPresenter.class.getSimpleName(), e);
            handleServerError(e);
        }

        @Override
        public void onCompleted() {
            // The FacebookUser emitted by the request is not used here. Only completion triggers
            // navigation.
            view.hideLoading();
            if (showDetails)
                view.showMergeDialog();
            else
                view.showDashboard();
        }
    }

    // endregion

    public void validateEmail(String email) {
        // While validation is off, any input counts as valid. For example, validateEmail("")
        // before the first login marks the email valid, and after login() has run the same call
        // marks it invalid.
        if (emailValidationEnabled) {
            // matches() requires the whole string to fit the platform email pattern, so leading or
            // trailing spaces make the address invalid.
            if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                view.setEmailValid(false);
                emailValid = false;
                return;
            }
        }
        if (view != null)
            view.setEmailValid(true);
        emailValid = true;
    }

    public void login(String email, String password, boolean showDetails) {
        // Turning validation on before validating makes this submit, and every later validateEmail
        // call, apply the email check.
        emailValidationEnabled = true;
        validateEmail(email);
        // An invalid email sends no request. The view has already been told the email is not
        // valid.
        if (emailValid) {
            view.showLoading();
            // Password login leaves the provider and token fields null, the reverse of the
            // Facebook request.
            LoginRequest loginRequest = new LoginRequest(email, password, null, null);
            Subscription subscription = login.execute(loginRequest).subscribe(new LoginSubscriber(showDetails));
            subscriptions.add(subscription);
        }
    }

    /**
     * Uses the same completion routing as FacebookLoginSubscriber. onNext only logs.
     */
    private final class LoginSubscriber extends EmptySubscriber<Boolean> {

        private boolean showDetails;

        public LoginSubscriber(boolean showDetails) {
            this.showDetails = showDetails;
        }

        /**
         * Writes the same log text whatever boolean is passed.
         */
        public void logLoggedIn(Boolean loggedIn) {
            Log.d(LoginPresenter.class.getSimpleName(), "Logged in");
        }

        @Override
        public void onError(Throwable e) {
            ErrorReporter.INSTANCE.report(LoginPresenter.class.getSimpleName(), e);
            handleServerError(e);
        }

        @Override
        public void onNext(Boolean loggedIn) {
            logLoggedIn(loggedIn);
        }

        @Override
        public void onCompleted() {
            // Loading is hidden before navigating away.
            view.hideLoading();
            if (showDetails)
                view.showMergeDialog();
            else
                view.showDashboard();
        }
    }

    /**
     * Must be called before login, onFacebookLogin, mergeOnboardAccount or showUserName, which
     * call the view without a null check.
     */
    public void attachView(LoginView view) {
        this.view = view;
    }

    public void onStop() {

    }

    /**
     * Unsubscribing after clearing the view stops pending subscribers from receiving further
     * events.
     */
    public void detachView() {
        view = null;
        unsubscribeAll();
    }

    /**
     * The Callback method has no action on this screen.
     */
    @Override
    public void call() {

    }

    // region Merge onboard account

    public void mergeOnboardAccount() {
        // Get onboard id
        Observable<String> observable = getOnboardId.execute(new EmptyRequest());
        // Only the merge subscription created inside the success action is stored in the list. The
        // subscription to the onboard id request itself is not stored.
        observable.subscribe(new Action1<String>() {
            @Override
            public void call(String onboardId) {
                // Merge user with onboard id

                ArrayList<String> interests = new ArrayList<>();
                // The merge always sends exactly one interest, "Foot".
                interests.add("Foot");

                MergeRequest mergeRequest = new MergeRequest(onboardId, interests);
                Subscription subscription = mergeOnboardUser.execute(mergeRequest)
                        .subscribe(new MergeSubscriber());

                subscriptions.add(subscription);
            }
        }, new Action1<Throwable>() {
            // A failure to read the onboard id is only reported: no merge runs and the view is not
            // updated.
            @Override
            public void call(Throwable e) {
                // Log exception and continue
                ErrorReporter.INSTANCE.report(LoginPresenter.class.getSimpleName(), e);
            }
        });
    }

    /**
     * On completion it goes straight to the dashboard and does not touch the loading state.
     */
    private final class MergeSubscriber extends EmptySubscriber {

        public void logMergeResult(Boolean result) {
            Log.d(LoginPresenter.class.getSimpleName(), "onNext: merge: " + result);
        }

        @Override
        public void onError(Throwable e) {
            ErrorReporter.INSTANCE.report(LoginPresenter.class.getSimpleName(), e);
            handleServerError(e);
        }

        @Override
        public void onNext(Object mergeSuccess) {
            // The cast requires the merge request to emit Boolean values. Any other type throws
            // ClassCastException.
            logMergeResult((Boolean) mergeSuccess);
        }

        @Override
        public void onCompleted() {
            view.showDashboard();
        }
    }

    // endregion

    public void showUserName() {
        // Pre-fills the email field with the saved "current_user_name" value, or with an empty
        // string when none is saved.
        PreferencesHelper helper = new PreferencesHelper(activity);
        String userName = helper.getString("current_user_name", "");
        view.fillEmailInput(userName);
    }
}
