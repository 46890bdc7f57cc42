/*
 * Starts onboarding of a new user from the onboarding screen. startOnboarding shows loading and
 * requests a new onboard user. The subscriber hides loading on completion or routes the failure.
 * Errors are split into network failures, server errors and the rest, and the server code
 * USER_LOGGEDIN is treated as a normal continue. The view must be attached before startOnboarding,
 * and detachView clears it and cancels every request started.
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
import me.zalvolin.app.domain.entities.Onboard;
import me.zalvolin.app.domain.interactor.OnboardUser;
import me.zalvolin.app.domain.request.OnboardRequest;
import me.zalvolin.app.presentation.subscriber.Callback;
import me.zalvolin.app.presentation.subscriber.EmptySubscriber;
import me.zalvolin.app.presentation.util.ErrorReporter;
import me.zalvolin.app.presentation.view.contract.OnboardingView;
import rx.Subscription;

public class StartPresenter implements Callback {

    private OnboardUser onboardUser;
    private OnboardingView view;
    /**
     * Every onboarding request is added here so detachView can cancel it.
     */
    private List<Subscription> subscriptions = new ArrayList<>();
    private Activity activity;

    @Inject
    public StartPresenter(OnboardUser onboardUser, Activity activity) {
        this.onboardUser = onboardUser;
        this.activity = activity;
    }

    /**
     * Network failures show the no-internet dialog and server errors go to handleServerError. Anything
     * else shows the generic error text.
     */
    private void handleError(Throwable e) {
        if (e instanceof IOException)
            view.showNoInternetDialog();
        else if (e instanceof ServerException)
            handleServerError((ServerException) e);
        else
            view.showError(activity.getString(R.string.dialog_error_generic_body));
    }

    private void handleServerError(ServerException sx) {
        // USER_LOGGEDIN means no onboarding is needed, so loading is hidden and the flow
        // continues. Other codes show the server's message.
        if (sx.code.equals("USER_LOGGEDIN")) {
            // Log error and continue
            Log.d(StartPresenter.class.getSimpleName(), "User already logged in, no new onboard user needed, continue...");
            view.hideLoading();
        } else {
            view.showError(sx.exceptionMessage);
        }
    }

    public void startOnboarding() {
        view.showLoading();
        // An OnboardRequest without an id asks for a new onboard user.
        Subscription subscription = onboardUser.execute(new OnboardRequest()).subscribe(new StartOnboardSubscriber());
        subscriptions.add(subscription);
    }

    private final class StartOnboardSubscriber extends EmptySubscriber {
        @Override
        public void onError(Throwable e) {
            ErrorReporter.INSTANCE.report(StartPresenter.class.getSimpleName(), e);
            // Reports every failure before it is split by type in handleError.
            handleError(e);
        }

        public void logOnboardId(Onboard onboard) {
            Log.d(StartPresenter.class.getSimpleName(), "New onboard user requested: " + onboard.value);
        }

        @Override
        public void onNext(Object onboard) {
            // The cast requires the onboard request to emit Onboard values. The value is only
            // logged.
            logOnboardId((Onboard) onboard);
        }

        @Override
        public void onCompleted() {
            // Completion only hides loading. No navigation is started here.
            view.hideLoading();
        }
    }

    public void attachView(OnboardingView view) {
        this.view = view;
    }

    /**
     * Clears the view, then unsubscribes each stored request. The entries stay in the list.
     */
    public void detachView() {
        view = null;
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void call() {
        // Only logs. This screen has no custom back action.
        Log.d(StartPresenter.class.getSimpleName(), "No custom back navigation implemented");
    }
}
