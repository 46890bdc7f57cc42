/*
 * Dagger factory that builds a RegisterPresenter on each get. It first constructs the presenter
 * from five dependencies taken fresh from their providers, then runs the members injector on it,
 * and that step is what fills the @Inject callbackManager field. The order is needed because field
 * injection works on an existing instance, and the presenter must not be used before injection is
 * done. create is the static entry point, and each assert rejects a null argument only when
 * assertions are enabled.
 */
package me.zalvolin.app.presentation.account;

import android.app.Activity;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import me.zalvolin.app.domain.interactor.GetFootScan3DModel;
import me.zalvolin.app.domain.interactor.GetOnboardId;
import me.zalvolin.app.domain.interactor.LoginFacebook;
import me.zalvolin.app.domain.interactor.MergeOnboardUser;

public final class RegisterPresenterFactory implements Factory<RegisterPresenter> {
    /**
     * Performs field injection on each new presenter; RegisterPresenterMembersInjector is one
     * implementation, and it sets callbackManager.
     */
    private final MembersInjector<RegisterPresenter> membersInjector;
    private final Provider<LoginFacebook> loginFacebookProvider;
    private final Provider<MergeOnboardUser> mergeOnboardUserProvider;
    private final Provider<GetOnboardId> getOnboardIdProvider;
    private final Provider<GetFootScan3DModel> getFootScan3DModelProvider;
    private final Provider<Activity> activityProvider;

    public RegisterPresenterFactory(
            MembersInjector<RegisterPresenter> membersInjector,
            Provider<LoginFacebook> loginFacebookProvider,
            Provider<MergeOnboardUser> mergeOnboardUserProvider,
            Provider<GetOnboardId> getOnboardIdProvider,
            Provider<GetFootScan3DModel> getFootScan3DModelProvider,
            Provider<Activity> activityProvider
    ) {
        // Asserts run only when assertions are enabled; otherwise a null provider is stored and
        // throws a NullPointerException on the first get.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert loginFacebookProvider != null;
        this.loginFacebookProvider = loginFacebookProvider;
        assert mergeOnboardUserProvider != null;
        this.mergeOnboardUserProvider = mergeOnboardUserProvider;
        assert getOnboardIdProvider != null;
        this.getOnboardIdProvider = getOnboardIdProvider;
        assert getFootScan3DModelProvider != null;
        this.getFootScan3DModelProvider = getFootScan3DModelProvider;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public static Factory<RegisterPresenter> create(
            MembersInjector<RegisterPresenter> membersInjector,
            Provider<LoginFacebook> loginFacebookProvider,
            Provider<MergeOnboardUser> mergeOnboardUserProvider,
            Provider<GetOnboardId> getOnboardIdProvider,
            Provider<GetFootScan3DModel> getFootScan3DModelProvider,
            Provider<Activity> activityProvider
    ) {
        return new RegisterPresenterFactory(membersInjector, loginFacebookProvider, mergeOnboardUserProvider,
                getOnboardIdProvider, getFootScan3DModelProvider, activityProvider);
    }

    public RegisterPresenter newPresenter() {
        // injectMembers returns the same instance after injecting it, so the caller receives a
        // presenter whose callbackManager is already set.
        return MembersInjectors.injectMembers(membersInjector, new RegisterPresenter(
                loginFacebookProvider.get(),
                mergeOnboardUserProvider.get(),
                getOnboardIdProvider.get(),
                getFootScan3DModelProvider.get(),
                activityProvider.get()
        ));
    }

    @Override
    public RegisterPresenter get() {
        return newPresenter();
    }
}
