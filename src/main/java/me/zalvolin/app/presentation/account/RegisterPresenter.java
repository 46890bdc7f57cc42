/*
 * Runs the Facebook sign-up flow and shows the user's 3D foot scan model. registerFacebookCallback
 * hooks a callback into the Facebook LoginManager and starts loading the model. A successful login
 * goes through loginWithFacebook, whose completion calls mergeGuestAccount; that method fetches
 * the onboard id and sends a merge request, and only the merge's completion hides loading and
 * opens the dashboard. Each error path shown reports to ErrorReporter. Subscriptions are gathered
 * in one list that detachView cancels, and the static accessors let the anonymous callbacks reach
 * private state.
 */
package me.zalvolin.app.presentation.account;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;

import javax.inject.Inject;

import me.zalvolin.app.R;
import me.zalvolin.app.data.repository.cloud.exception.ServerException;
import me.zalvolin.app.domain.entities.FootScan3DModel;
import me.zalvolin.app.domain.interactor.GetFootScan3DModel;
import me.zalvolin.app.domain.interactor.GetOnboardId;
import me.zalvolin.app.domain.interactor.LoginFacebook;
import me.zalvolin.app.domain.interactor.MergeOnboardUser;
import me.zalvolin.app.domain.request.EmptyRequest;
import me.zalvolin.app.domain.request.LoginRequest;
import me.zalvolin.app.domain.request.MergeRequest;
import me.zalvolin.app.presentation.subscriber.Callback;
import me.zalvolin.app.presentation.util.ErrorReporter;
import me.zalvolin.app.presentation.view.contract.ModelView;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Register presenter for registering users who have authenticated
 * with facebook
 */
public final class RegisterPresenter implements Callback {
    private final LoginFacebook loginFacebook;
    private final MergeOnboardUser mergeOnboardUser;
    private final GetOnboardId getOnboardId;
    private final GetFootScan3DModel getFootScan3DModel;
    private final Activity activity;
    /**
     * Set by attachView and nulled by detachView; the callbacks and the view-facing methods read
     * it with no null check.
     */
    private ModelView view;

    @Inject
    public CallbackManager callbackManager;
    /**
     * Subscriptions from loginWithFacebook, the merge request and loadFootScanModel are added here
     * so that detachView can cancel them together.
     */
    private final ArrayList<Subscription> subscriptions;
    public static final RegisterPresenterCompanion Companion = new RegisterPresenterCompanion();
    /**
     * Log and error-report tag shared through getTag by this presenter and by the LogErrorAction
     * and LogMergeResultAction helpers.
     */
    private static String TAG = "RegisterPresenter";

    @Inject
    public RegisterPresenter(
            LoginFacebook loginFacebook,
            MergeOnboardUser mergeOnboardUser,
            GetOnboardId getOnboardId,
            GetFootScan3DModel getFootScan3DModel,
            Activity activity
    ) {
        this.loginFacebook = loginFacebook;
        this.mergeOnboardUser = mergeOnboardUser;
        this.getOnboardId = getOnboardId;
        this.getFootScan3DModel = getFootScan3DModel;
        this.activity = activity;

        this.subscriptions = new ArrayList<>();
    }

    /* Accessors used by the callbacks */

    public static final ModelView getView(RegisterPresenter presenter) {
        return presenter.view;
    }

    /**
     * Lets the Facebook callback reach loginWithFacebook, which is private.
     */
    public static final void forwardFacebookLoginResult(RegisterPresenter presenter, LoginResult loginResult) {
        presenter.loginWithFacebook(loginResult);
    }

    public static final Activity getActivity(RegisterPresenter presenter) {
        return presenter.activity;
    }

    public static final void mergeGuestAccountFromCallback(RegisterPresenter presenter) {
        presenter.mergeGuestAccount();
    }

    public static final MergeOnboardUser getMergeOnboardUser(RegisterPresenter presenter) {
        return presenter.mergeOnboardUser;
    }

    public static final ArrayList<Subscription> getSubscriptions(RegisterPresenter presenter) {
        return presenter.subscriptions;
    }

    public static final String getTag() {
        return TAG;
    }

    private final void loginWithFacebook(LoginResult loginResult) {
        // Loading stays visible through both login and merge, and it is hidden only in the merge
        // completion handler.
        view.showLoading();
        AccessToken accessToken = loginResult.getAccessToken();
        String token = accessToken.getToken();
        // The Facebook access token is the only credential sent; the first two request fields are
        // left null and the provider is named as facebook.
        LoginRequest request = new LoginRequest(null, null, "facebook", token);

        // The emitted user is ignored and the merge starts from onCompleted, so it runs only after
        // login succeeds and never after an error.
        Subscription subscription = loginFacebook.execute(request)
                .subscribe(
                        IgnoreUserAction.INSTANCE,
                        new Action1<Throwable>() {
                            @Override
                            public final void call(Throwable it) {
                                ErrorReporter.INSTANCE.report(getTag(), it);

                                // A ServerException's message is shown as it is, and any other
                                // error shows the generic dialog text from resources.
                                if (it instanceof ServerException) {
                                    getView(RegisterPresenter.this).showError(
                                            ((ServerException) it).exceptionMessage);
                                } else {
                                    getView(RegisterPresenter.this).showError(
                                            getActivity(RegisterPresenter.this).
                                                    getString(R.string.dialog_error_generic_body));
                                }
                            }
                        },
                        new Action0() {
                            @Override
                            public final void call() {
                                mergeGuestAccountFromCallback(RegisterPresenter.this);
                            }
                        }
                );

        subscriptions.add(subscription);
    }

    private final void mergeGuestAccount() {
        // Each onboard id emitted starts one merge request, built from that id and a one-item list
        // holding Foot.
        getOnboardId.execute(new EmptyRequest()).subscribe(
                new Action1<String>() {
                    @Override
                    public final void call(String it) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add("Foot");
                        MergeRequest request = new MergeRequest(it, list);
                        // The merge result only goes to the debug log; the view reacts to the
                        // merge's error or completion.
                        Subscription subscription = getMergeOnboardUser(RegisterPresenter.this).execute(request)
                                .subscribe(
                                        LogMergeResultAction.INSTANCE,
                                        new Action1<Throwable>() {
                                            @Override
                                            public final void call(Throwable it) {

                                                ErrorReporter.INSTANCE.report(getTag(), it);
                                                if (it instanceof ServerException) {
                                                    getView(RegisterPresenter.this).showError(
                                                            ((ServerException) it).exceptionMessage);
                                                } else {
                                                    getView(RegisterPresenter.this).showError(
                                                            getActivity(RegisterPresenter.this).getString(R.string.dialog_error_generic_body));
                                                }
                                            }
                                        },
                                        new Action0() {
                                            // Loading is hidden and the dashboard is shown only
                                            // here, which ends the flow started in
                                            // loginWithFacebook.
                                            @Override
                                            public final void call() {
                                                getView(RegisterPresenter.this).hideLoading();
                                                getView(RegisterPresenter.this).showDashboard();
                                            }
                                        }
                                );

                        // Added from inside the callback, so it enters the list only once the
                        // onboard id has arrived.
                        getSubscriptions(RegisterPresenter.this).add(subscription);
                    }
                },
                new Action1<Throwable>() {
                    // Without a stored onboard id there is nothing to merge, so the error is
                    // reported and shown.
                    @Override
                    public final void call(Throwable it) {
                        ErrorReporter.INSTANCE.report(getTag(), it);
                        getView(RegisterPresenter.this).showError(
                                getActivity(RegisterPresenter.this).getString(R.string.dialog_error_generic_body));
                    }
                }
        );
    }

    private final void loadFootScanModel() {
        // The model is shown as soon as it arrives, and a failure is only reported, with no
        // message to the user.
        Subscription subscription = getFootScan3DModel.execute(new EmptyRequest())
                .subscribe(
                        new Action1<FootScan3DModel>() {
                            @Override
                            public final void call(FootScan3DModel it) {
                                getView(RegisterPresenter.this).showModel(it);
                            }
                        },
                        LogErrorAction.INSTANCE
                );
        subscriptions.add(subscription);
    }

    public final void registerFacebookCallback() {
        // Cancel only logs; an error shows the generic message and is reported; success passes the
        // result on to loginWithFacebook.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                Log.d(getTag(), "Facebook auth canceled!");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(getTag(), "Facebook auth error: ", error);
                getView(RegisterPresenter.this).showError(
                        getActivity(RegisterPresenter.this).getString(R.string.dialog_error_generic_body));
                ErrorReporter.INSTANCE.report(getTag(), error);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                forwardFacebookLoginResult(RegisterPresenter.this, loginResult);
            }
        });
        // Model loading starts together with callback registration, whether or not the user ever
        // logs in.
        loadFootScanModel();
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the login activity result to callbackManager, which then fires the callback
        // registered in registerFacebookCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public final void attachView(ModelView view) {
        this.view = view;
    }

    public final void detachView() {
        view = null;
        // Unsubscribing stops further callbacks, which would otherwise call into the now null
        // view.
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
    }


    public final void redoScan() {
        this.view.showChecklist();
    }

    public final void startFacebookLogin() {
        view.startFacebookLogin();
    }

    @Override
    public void call() {
        // Callback hook: here it asks the view to confirm a redo scan instead of going back.
        view.confirmRedoScan();
    }

    public final void showEmailRegistration() {
        view.showEmailRegistration();
    }

    /**
     * Empty holder with a private constructor, so its only instance is the static Companion field.
     */
    public static final class RegisterPresenterCompanion {
        private RegisterPresenterCompanion() {

        }
    }
}
