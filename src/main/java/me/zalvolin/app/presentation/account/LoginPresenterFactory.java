/*
 * Dependency-injection factory for LoginPresenter. Each get() call builds a new presenter, pulling
 * each of the five constructor arguments from its own Provider at that moment. The constructor
 * asserts that no provider is null. The static create method is a shorthand for the constructor
 * that returns the Factory interface.
 */
package me.zalvolin.app.presentation.account;

import android.app.Activity;

import dagger.internal.Factory;
import javax.inject.Provider;

import me.zalvolin.app.domain.interactor.GetOnboardId;
import me.zalvolin.app.domain.interactor.Login;
import me.zalvolin.app.domain.interactor.LoginFacebook;
import me.zalvolin.app.domain.interactor.MergeOnboardUser;

public final class LoginPresenterFactory implements Factory<LoginPresenter> {
  private final Provider<Login> loginProvider;
  private final Provider<LoginFacebook> loginFacebookProvider;
  private final Provider<GetOnboardId> getOnboardIdProvider;
  private final Provider<MergeOnboardUser> mergeOnboardUserProvider;
  private final Provider<Activity> activityProvider;

  public LoginPresenterFactory(Provider<Login> loginProvider,
      Provider<LoginFacebook> loginFacebookProvider,
      Provider<GetOnboardId> getOnboardIdProvider,
      Provider<MergeOnboardUser> mergeOnboardUserProvider,
      Provider<Activity> activityProvider) {
    // These assert checks run only when Java assertions are enabled. Otherwise a null provider
    // fails only later, in get().
    assert loginProvider != null;
    this.loginProvider = loginProvider;
    assert loginFacebookProvider != null;
    this.loginFacebookProvider = loginFacebookProvider;
    assert getOnboardIdProvider != null;
    this.getOnboardIdProvider = getOnboardIdProvider;
    assert mergeOnboardUserProvider != null;
    this.mergeOnboardUserProvider = mergeOnboardUserProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public LoginPresenter get() {
    // Argument order must match LoginPresenter's constructor: login, Facebook login, onboard id,
    // merge, then activity.
    return new LoginPresenter(
        loginProvider.get(), loginFacebookProvider.get(), getOnboardIdProvider.get(), mergeOnboardUserProvider.get(), activityProvider.get());
  }

  public static Factory<LoginPresenter> create(
      Provider<Login> loginProvider,
      Provider<LoginFacebook> loginFacebookProvider,
      Provider<GetOnboardId> getOnboardIdProvider,
      Provider<MergeOnboardUser> mergeOnboardUserProvider,
      Provider<Activity> activityProvider) {
    return new LoginPresenterFactory(loginProvider, loginFacebookProvider, getOnboardIdProvider, mergeOnboardUserProvider, activityProvider);
  }
}
