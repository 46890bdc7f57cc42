/*
 * Dagger factory that creates a new ResetPasswordPresenter on every get, taking the ResetPassword
 * and Logout interactors and the Activity from their providers at that moment. No field injection
 * follows, since the presenter receives all its dependencies through its constructor. The asserts
 * reject null providers only when assertions are enabled, and create is the static entry point
 * that builds the factory.
 */
package me.zalvolin.app.presentation.account;

import android.app.Activity;

import javax.inject.Provider;

import dagger.internal.Factory;
import me.zalvolin.app.domain.interactor.Logout;
import me.zalvolin.app.domain.interactor.ResetPassword;

public final class ResetPasswordPresenterFactory implements Factory<ResetPasswordPresenter> {
    private final Provider<ResetPassword> resetPasswordProvider;
    private final Provider<Logout> logoutProvider;
    private final Provider<Activity> activityProvider;

    public ResetPasswordPresenterFactory(Provider<ResetPassword> resetPasswordProvider, Provider<Logout> logoutProvider, Provider<Activity> activityProvider) {
        assert resetPasswordProvider != null;
        this.resetPasswordProvider = resetPasswordProvider;
        assert logoutProvider != null;
        this.logoutProvider = logoutProvider;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public static Factory<ResetPasswordPresenter> create(Provider<ResetPassword> resetPasswordProvider, Provider<Logout> logoutProvider, Provider<Activity> activityProvider) {
        return new ResetPasswordPresenterFactory(resetPasswordProvider, logoutProvider, activityProvider);
    }

    public ResetPasswordPresenter newPresenter() {
        // The providers are asked on each call, so whether instances are shared depends on how
        // they are scoped.
        return new ResetPasswordPresenter(resetPasswordProvider.get(), logoutProvider.get(), activityProvider.get());
    }

    @Override
    public ResetPasswordPresenter get() {
        return newPresenter();
    }
}
