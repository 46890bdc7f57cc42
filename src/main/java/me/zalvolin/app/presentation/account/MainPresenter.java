/*
 * Decides where the app starts from the account state. checkCurrentUser asks who is signed in. The
 * subscribers then chain into loading stored credentials, logging in with Facebook or with email,
 * or onboarding an existing or new anonymous user, ending on the dashboard or the onboarding
 * screen. Each step starts the next one from inside a subscriber callback. Server codes
 * ACCESS_DENIED and INVALID_USER_SESSION redirect the chain back to credentials or to a fresh
 * onboard user. The class also loads About data for the website URL and the forced update check,
 * and it routes scan requests by a stored flag.
 */
package me.zalvolin.app.presentation.account;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.zalvolin.app.ZalvolinApplication;
import me.zalvolin.app.data.repository.cloud.exception.CacheException;
import me.zalvolin.app.data.repository.cloud.exception.ServerException;
import me.zalvolin.app.domain.entities.About;
import me.zalvolin.app.domain.entities.AuthUser;
import me.zalvolin.app.domain.entities.FacebookUser;
import me.zalvolin.app.domain.entities.Onboard;
import me.zalvolin.app.domain.entities.User;
import me.zalvolin.app.domain.interactor.GetAbout;
import me.zalvolin.app.domain.interactor.GetOnboardId;
import me.zalvolin.app.domain.interactor.GetUserCredentials;
import me.zalvolin.app.domain.interactor.Login;
import me.zalvolin.app.domain.interactor.LoginFacebook;
import me.zalvolin.app.domain.interactor.OnboardUser;
import me.zalvolin.app.domain.interactor.WhoAmi;
import me.zalvolin.app.domain.request.EmptyRequest;
import me.zalvolin.app.domain.request.LoginRequest;
import me.zalvolin.app.domain.request.OnboardRequest;
import me.zalvolin.app.presentation.subscriber.Callback;
import me.zalvolin.app.presentation.subscriber.EmptySubscriber;
import me.zalvolin.app.presentation.util.CredentialValidator;
import me.zalvolin.app.presentation.util.ErrorReporter;
import me.zalvolin.app.presentation.view.contract.MainView;
import rx.Subscription;

/**
 * Handles the authentication state of the app.
 */
public class MainPresenter implements Callback {

    private WhoAmi whoAmi;
    private GetUserCredentials getUserCredentials;
    private GetOnboardId getOnboardId;
    private OnboardUser onboardUser;
    private Login login;
    private LoginFacebook loginFacebook;
    private MainView view;
    private GetAbout getAbout;

    /**
     * Holds every subscription started here, including those started from inside callbacks, so
     * detachView can cancel the whole chain.
     */
    private List<Subscription> subscriptions = new ArrayList<>();

    @Inject
    public MainPresenter(GetAbout getAbout, WhoAmi whoAmi, GetUserCredentials getUserCredentials, GetOnboardId getOnboardId,
                         OnboardUser onboardUser, Login login, LoginFacebook loginFacebook) {
        this.getAbout = getAbout;
        this.whoAmi = whoAmi;
        this.getUserCredentials = getUserCredentials;
        this.getOnboardId = getOnboardId;
        this.onboardUser = onboardUser;
        this.login = login;
        this.loginFacebook = loginFacebook;
    }

    /**
     * Independent of the authentication chain. AboutSubscriber sets the website URL and may show
     * the forced update dialog.
     */
    public void loadAbout() {
        Subscription subscription = getAbout.execute(new EmptyRequest()).subscribe(new AboutSubscriber());
        subscriptions.add(subscription);
    }

    /**
     * Differs from onboardNewUser only in passing a stored onboard id into the request. Both paths
     * share OnboardSubscriber.
     */
    private void onboardWithId(String onboardId) {
        Subscription subscription = onboardUser.execute(new OnboardRequest(onboardId)).subscribe(new OnboardSubscriber());
        subscriptions.add(subscription);
    }

    /**
     * A network failure (IOException) shows the no-internet dialog through showNoInternetDialog. Any
     * other non-server error shows the generic dialog through showGenericErrorDialog.
     */
    private void handleError(Throwable e) {
        if (e instanceof IOException)
            view.showNoInternetDialog();
        else
            view.showGenericErrorDialog();
    }

    /**
     * Calling equals on sx.code requires the code to be non-null. Any code other than these two
     * does nothing: no dialog is shown and no further request starts.
     */
    private void handleServerError(ServerException sx) {
        if (sx.code.equals("ACCESS_DENIED")) {
            // Access denied, get user credentials first

            loadUserCredentials();
        } else if (sx.code.equals("INVALID_USER_SESSION")) {
            // No valid session, onboard a new user

            onboardNewUser();
        }
    }

    // region Login
    private void loginWithCredentials(AuthUser authUser) {
        // Logs in with the stored email and password. The provider and token fields stay null.
        LoginRequest loginRequest = new LoginRequest(authUser.email, authUser.password, null, null);
        Subscription subscription = login.execute(loginRequest).subscribe(new LoginSubscriber());
        subscriptions.add(subscription);
    }

    private final class LoginSubscriber extends EmptySubscriber<Boolean> {
        @Override
        public void onError(Throwable e) {
            // During this automatic login, any ServerException sends the user to onboarding
            // instead of showing a message. Only non-server errors reach handleError.
            Log.d(MainPresenter.class.getSimpleName(), "Onerror LoginSubscriber: ", e);
            if (e instanceof ServerException)
                view.showOnboarding();
            else
                handleError(e);
        }

        @Override
        public void onCompleted() {
            Log.d(MainPresenter.class.getSimpleName(), "User logged in, navigate to dashboard.");
            view.showDashboard();
        }
    }
    // endregion

    // region Facebook Login
    private void loginWithFacebook(AuthUser authUser) {
        // Logs in with the Facebook token taken from the stored credentials. The email and
        // password fields stay null.
        LoginRequest loginRequest = new LoginRequest(null, null, "facebook", authUser.token);

        Subscription subscription = loginFacebook.execute(loginRequest)
                .subscribe(new FacebookLoginSubscriber());

        subscriptions.add(subscription);
    }

    private final class FacebookLoginSubscriber extends EmptySubscriber<FacebookUser> {
        @Override
        public void onError(Throwable e) {
            Log.d(MainPresenter.class.getSimpleName(), "Onerror LoginFacebookSubscriber: ", e);
            if (e instanceof ServerException)
                view.showOnboarding();
            else
                handleError(e);
        }

        @Override
        public void onCompleted() {
            view.showDashboard();
        }
    }
    // endregion

    // region User credentials
    private void loadUserCredentials() {
        // AuthSubscriber receives the stored credentials and picks the login method.
        Subscription subscription = getUserCredentials.execute(new EmptyRequest()).subscribe(new AuthSubscriber());
        subscriptions.add(subscription);
    }

    private final class AuthSubscriber extends EmptySubscriber {

        @Override
        public void onError(Throwable e) {
            if (e instanceof CacheException)
                // Previous Id does not exist. Onboard new user, get onboard id first
                fetchOnboardId();
            else {
                Log.d(MainPresenter.class.getSimpleName(), "Onerror AuthenticationSubscriber: ", e);
                handleError(e);
            }
        }

        public void routeAuthUser(AuthUser authUser) {
            // A token that passes CredentialValidator selects Facebook login. Otherwise the stored
            // email and password are used.
            if (CredentialValidator.isValidToken(authUser.token))
                loginWithFacebook(authUser);
            else
                loginWithCredentials(authUser);
        }

        @Override
        public void onNext(Object authUser) {
            // The cast requires the credentials request to emit AuthUser values.
            routeAuthUser((AuthUser) authUser);
        }
    }
    // endregion

    // region Onboard user
    private void fetchOnboardId() {
        // OnboardIdSubscriber either reuses the stored id or falls back to onboardNewUser.
        Subscription subscription = getOnboardId.execute(new EmptyRequest()).subscribe(new OnboardIdSubscriber());
        subscriptions.add(subscription);
    }

    private void onboardNewUser() {
        Log.d(MainPresenter.class.getSimpleName(), "Onboard user with NEW ID");
        // An OnboardRequest built without an id, unlike onboardWithId.
        Subscription subscription = onboardUser.execute(new OnboardRequest()).subscribe(new OnboardSubscriber());
        subscriptions.add(subscription);
    }

    /**
     * Shared by both onboard paths. A ServerException here can restart the chain through
     * handleServerError. For example, INVALID_USER_SESSION calls onboardNewUser, which uses this
     * subscriber again.
     */
    private final class OnboardSubscriber extends EmptySubscriber {
        @Override
        public void onError(Throwable e) {
            Log.d(MainPresenter.class.getSimpleName(), "Onerror OnboardSubscriber: ", e);
            if (e instanceof ServerException)
                handleServerError((ServerException) e);
            else {
                e.printStackTrace();
                handleError(e);
            }
        }

        public void logOnboardId(Onboard onboard) {
            Log.d(MainPresenter.class.getSimpleName(), "Onboarding user with id: " + onboard.value);
        }

        @Override
        public void onNext(Object onboard) {
            logOnboardId((Onboard) onboard);
        }

        @Override
        public void onCompleted() {
            // Onboarding is shown only after the onboard request completes without error.
            view.showOnboarding();
        }
    }

    /**
     * Handles the stored onboard id: a value reuses it, and a CacheException requests a new user.
     */
    private final class OnboardIdSubscriber extends EmptySubscriber {
        @Override
        public void onError(Throwable e) {
            if (e instanceof CacheException)
                // Onboard id does not exist. Ask server for new Onboard user
                onboardNewUser();
            else {
                Log.d(MainPresenter.class.getSimpleName(), "Onerror GetOnboardIdSubscriber: ", e);
                handleError(e);
            }
        }

        public void onboardExisting(String id) {
            Log.d(MainPresenter.class.getSimpleName(), "Onboard user with EXISTING ID");
            onboardWithId(id);
        }

        @Override
        public void onNext(Object id) {
            // The cast requires the onboard id request to emit String values.
            onboardExisting((String) id);
        }
    }
    // endregion

    private final class UserSubscriber extends EmptySubscriber {
        @Override
        public void onError(Throwable e) {
            // Reports the error first. ACCESS_DENIED and INVALID_USER_SESSION then continue the
            // chain through handleServerError, and other errors show a dialog.
            ErrorReporter.INSTANCE.report(MainPresenter.class.getSimpleName(), e);
            if (e instanceof ServerException)
                handleServerError((ServerException) e);
            else
                handleError(e);
        }

        /**
         * Three outcomes. No user starts again from stored credentials. A user with a null email
         * is an onboard user and goes to onboarding. Any user with an email goes to the dashboard.
         */
        public void routeUser(User user) {
            if (user == null) {
                // No current user, load user credentials
                loadUserCredentials();
            } else if (user.email == null) {
                Log.d(MainPresenter.class.getSimpleName(), "Onboard user, last login: " + user.lastLogin);
                view.showOnboarding();
            } else {
                Log.d(MainPresenter.class.getSimpleName(), "Normal or Facebook user, email: " + user.email + " last login: " + user.lastLogin);
                view.showDashboard();
            }
        }

        @Override
        public void onNext(Object user) {
            routeUser((User) user);
        }
    }

    private final class AboutSubscriber extends EmptySubscriber {
        @Override
        public void onError(Throwable e) {
            ErrorReporter.INSTANCE.report(MainPresenter.class.getSimpleName(), e);
            handleError(e);
        }

        public void showAbout(About about) {
            // The website URL is set before the version check, so it is applied even when
            // aboutVersions is null.
            view.setWebsiteUrl(about.retailerUrl);

            if (!"exampleProduction".equals("staging"))
                if (about.aboutVersions != null) {
                    // showForceUpdateDialog is called only when the server's androidBuildNumber is
                    // greater than currentVersion. For example, 12379 against 12378 shows it, while
                    // 12378 does nothing.
                    long latestVersion = about.aboutVersions.androidBuildNumber;
                    long currentVersion = 12378L;

                    if (currentVersion < latestVersion) {
                        view.showForceUpdateDialog();
                    }
                }
        }

        @Override
        public void onNext(Object about) {
            showAbout((About) about);
        }
    }

    /**
     * selectedFoot, fullScan and backStackName are passed to the view unchanged. The flag is read
     * from the application's default shared preferences.
     */
    public void openScan(int selectedFoot, boolean fullScan, String backStackName) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ZalvolinApplication.getInstance());
        // Defaults to false, so when no flag has been saved the instructions are shown.
        boolean hasFinishedScan = preferences.getBoolean("has_finished_scan", false);

        // Before the first finished scan, the call goes to showInstructions. Afterwards it goes to
        // showScan with the same arguments.
        if (!hasFinishedScan)
            view.showInstructions(selectedFoot, fullScan, backStackName);
        else
            view.showScan(selectedFoot, fullScan, backStackName);
    }

    /**
     * Must be called before checkCurrentUser, loadAbout or openScan, since every subscriber uses
     * the view directly.
     */
    public void attachView(MainView view) {
        this.view = view;
    }

    /**
     * Clears the view, then unsubscribes every stored request. The entries stay in the list.
     */
    public void detachView() {
        view = null;
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
    }

    /**
     * Entry point of the authentication chain. UserSubscriber routes the result.
     */
    public void checkCurrentUser() {
        Subscription subscription = whoAmi.execute(new EmptyRequest()).subscribe(new UserSubscriber());
        subscriptions.add(subscription);
    }

    @Override
    public void call() {
        // Only logs. This screen has no custom back action.
        Log.d(MainPresenter.class.getSimpleName(), "No custom back navigation for AccelerometerActivity Activity");
    }
}
