/*
 * Dagger factory that builds a new RegisterEmailPresenter on each get, taking the UpgradeToUser
 * interactor and the Activity from their providers at call time. The asserts reject null providers
 * only when assertions are enabled, and create is the static entry point.
 */
package me.zalvolin.app.presentation.account;

import android.app.Activity;

import javax.inject.Provider;

import dagger.internal.Factory;
import me.zalvolin.app.domain.interactor.UpgradeToUser;

public final class RegisterEmailPresenterFactory implements Factory<RegisterEmailPresenter> {
    private final Provider<UpgradeToUser> upgradeToUserProvider;
    private final Provider<Activity> activityProvider;

    public RegisterEmailPresenterFactory(Provider<UpgradeToUser> upgradeToUserProvider, Provider<Activity> activityProvider) {
        assert upgradeToUserProvider != null;
        this.upgradeToUserProvider = upgradeToUserProvider;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public static Factory<RegisterEmailPresenter> create(Provider<UpgradeToUser> upgradeToUserProvider, Provider<Activity> activityProvider) {
        return new RegisterEmailPresenterFactory(upgradeToUserProvider, activityProvider);
    }

    public RegisterEmailPresenter newPresenter() {
        // Each call asks both providers again, so whether instances are shared is decided by the
        // providers and not here.
        return new RegisterEmailPresenter(upgradeToUserProvider.get(), activityProvider.get());
    }

    @Override
    public RegisterEmailPresenter get() {
        return newPresenter();
    }
}
