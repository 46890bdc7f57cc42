/*
 * Dependency-injection factory for MenuPresenter. Each get() call builds a new presenter from
 * three Providers. The constructor asserts that none is null, which is checked only when
 * assertions are enabled. The static create method is a shorthand for the constructor.
 */
package me.zalvolin.app.presentation.account;

import android.app.Activity;

import dagger.internal.Factory;
import javax.inject.Provider;

import me.zalvolin.app.domain.interactor.Logout;
import me.zalvolin.app.domain.interactor.base.GetOneTimeLogin;

public final class MenuPresenterFactory implements Factory<MenuPresenter> {
  private final Provider<Logout> logoutProvider;
  private final Provider<Activity> activityProvider;
  private final Provider<GetOneTimeLogin> getOneTimeLoginProvider;

  public MenuPresenterFactory(
      Provider<Logout> logoutProvider,
      Provider<Activity> activityProvider,
      Provider<GetOneTimeLogin> getOneTimeLoginProvider) {
    assert logoutProvider != null;
    this.logoutProvider = logoutProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert getOneTimeLoginProvider != null;
    this.getOneTimeLoginProvider = getOneTimeLoginProvider;
  }

  @Override
  public MenuPresenter get() {
    // Argument order must match MenuPresenter's constructor: logout, activity, then one time
    // login.
    return new MenuPresenter(
        logoutProvider.get(), activityProvider.get(), getOneTimeLoginProvider.get());
  }

  public static Factory<MenuPresenter> create(
      Provider<Logout> logoutProvider,
      Provider<Activity> activityProvider,
      Provider<GetOneTimeLogin> getOneTimeLoginProvider) {
    return new MenuPresenterFactory(logoutProvider, activityProvider, getOneTimeLoginProvider);
  }
}
