/*
 * Backs the menu screen: ending the app session and the Facebook session, reopening the scan
 * checklist, and opening a website URL with a one time login code appended. Every one time login
 * request is held in a CompositeSubscription, and the logout request is held in its own field.
 * detachView clears the view and cancels both. The server codes NO_SCAN_SESSION and INVALID_RESET
 * lead to the checklist instead of an error message.
 */
package me.zalvolin.app.presentation.account;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.facebook.login.LoginManager;

import javax.inject.Inject;

import me.zalvolin.app.R;
import me.zalvolin.app.data.repository.cloud.exception.ServerException;
import me.zalvolin.app.domain.entities.OneTimeLogin;
import me.zalvolin.app.domain.interactor.Logout;
import me.zalvolin.app.domain.interactor.base.GetOneTimeLogin;
import me.zalvolin.app.domain.request.EmptyRequest;
import me.zalvolin.app.presentation.subscriber.Callback;
import me.zalvolin.app.presentation.subscriber.EmptySubscriber;
import me.zalvolin.app.presentation.util.ErrorReporter;
import me.zalvolin.app.presentation.view.contract.MenuView;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Handles logout and opening a URL with a one time login.
 */
public class MenuPresenter implements Callback {

    private Logout logout;
    private MenuView view;
    private GetOneTimeLogin getOneTimeLogin;
    /**
     * Holds only the latest logout request. Calling logout() again replaces the reference.
     */
    private Subscription logoutSubscription;
    private CompositeSubscription oneTimeLoginSubscriptions = new CompositeSubscription();
    private Activity activity;

    @Inject
    public MenuPresenter(Logout logout, Activity activity, GetOneTimeLogin getOneTimeLogin) {
        this.logout = logout;
        this.activity = activity;
        this.getOneTimeLogin = getOneTimeLogin;
    }

    /**
     * Appends the code as the otl query parameter, e.g. url "site/page" with value "abc" gives
     * "site/page?otl=abc". The url must not already carry a query, and the value is inserted as it
     * is, without encoding.
     */
    private Uri buildOneTimeLoginUri(String url, OneTimeLogin oneTimeLogin) {
        return Uri.parse(url + "?otl=" + oneTimeLogin.value);
    }

    /**
     * NO_SCAN_SESSION and INVALID_RESET are not shown as errors. Loading is hidden and the checklist
     * is shown instead. Other codes show the server's message.
     */
    private void handleServerError(ServerException sx) {
        // Calling equals on sx.code requires the code to be non-null.
        if (sx.code.equals("NO_SCAN_SESSION") || sx.code.equals("INVALID_RESET")) {
            view.hideLoading();
            view.showChecklist();
        } else {
            view.showError(sx.exceptionMessage);
        }
    }

    public void onStart() {

    }

    public void openWebsiteWithLogin(String url) {
        // Get one time login
        Observable<OneTimeLogin> observable = getOneTimeLogin.execute(new EmptyRequest());
        // Every call's request is kept, so detachView cancels all of them.
        oneTimeLoginSubscriptions.add(observable.subscribe(new Action1<OneTimeLogin>() {
            @Override
            public void call(OneTimeLogin oneTimeLogin) {
                // Show url with auto-login query
                Uri uri = buildOneTimeLoginUri(url, oneTimeLogin);
                // The view receives the finished Uri and decides how to open it.
                view.showWebsite(uri);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                ErrorReporter.INSTANCE.report(MenuPresenter.class.getSimpleName(), e);
                if (e instanceof ServerException)
                    handleServerError((ServerException) e);
                else {
                    // Non-server errors show the generic text from resources and print the stack
                    // trace.
                    view.showError(activity.getString(R.string.dialog_error_generic_body));
                    e.printStackTrace();
                }
            }
        }));
    }

    public void attachView(MenuView view) {
        this.view = view;
    }

    public void onStop() {

    }

    /**
     * The logout subscription is null-checked because its request may never have been started.
     */
    public void detachView() {
        view = null;
        if (logoutSubscription != null)
            logoutSubscription.unsubscribe();
        // clear() unsubscribes and removes the held requests but keeps the CompositeSubscription
        // usable. unsubscribe() would make it cancel anything added later.
        oneTimeLoginSubscriptions.clear();
    }

    @Override
    public void call() {

    }

    public void logout() {
        view.showLoading();
        // LogoutSubscriber hides loading and shows onboarding when the request completes.
        logoutSubscription = logout.execute(new EmptyRequest()).subscribe(new LogoutSubscriber());
    }

    private final class LogoutSubscriber extends EmptySubscriber {
        public void onLoggedOut(Boolean loggedOut) {
            Log.d(MenuPresenter.class.getSimpleName(), "Logged out");
        }

        @Override
        public void onError(Throwable e) {
            ErrorReporter.INSTANCE.report(MenuPresenter.class.getSimpleName(), e);
            // A ServerException shows the server's message. Any other error shows the generic text
            // from resources.
            if (e instanceof ServerException)
                view.showError(((ServerException) e).exceptionMessage);
            else
                view.showError(activity.getString(R.string.dialog_error_generic_body));
        }

        @Override
        public void onNext(Object loggedOut) {
            // The cast requires the logout request to emit Boolean values.
            onLoggedOut((Boolean) loggedOut);
        }

        @Override
        public void onCompleted() {
            // Success hides loading and shows onboarding.
            view.hideLoading();
            view.showOnboarding();
        }
    }

    public void logoutFacebook() {
        // Signs out of the Facebook SDK only. The app's own session is ended by logout().
        LoginManager.getInstance().logOut();
    }

    public void redoScan() {
        // Shows the checklist directly, without any request.
        view.showChecklist();
    }
}
