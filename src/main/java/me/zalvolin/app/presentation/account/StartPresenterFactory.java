/*
 * Dagger factory that creates a new StartPresenter on every get from an OnboardUser interactor and
 * the Activity, both taken from their providers at that moment. The asserts reject null providers
 * only when assertions are enabled, and create is the static entry point.
 */
package me.zalvolin.app.presentation.account;

import android.app.Activity;

import javax.inject.Provider;

import dagger.internal.Factory;
import me.zalvolin.app.domain.interactor.OnboardUser;

public final class StartPresenterFactory implements Factory<StartPresenter> {
    private final Provider<OnboardUser> onboardUserProvider;
    private final Provider<Activity> activityProvider;

    public StartPresenterFactory(Provider<OnboardUser> onboardUserProvider, Provider<Activity> activityProvider) {
        assert onboardUserProvider != null;
        this.onboardUserProvider = onboardUserProvider;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public static Factory<StartPresenter> create(Provider<OnboardUser> onboardUserProvider, Provider<Activity> activityProvider) {
        return new StartPresenterFactory(onboardUserProvider, activityProvider);
    }

    public StartPresenter newPresenter() {
        // No members injector is applied here; the presenter is returned straight from its
        // constructor.
        return new StartPresenter(onboardUserProvider.get(), activityProvider.get());
    }

    @Override
    public StartPresenter get() {
        return newPresenter();
    }
}
