/*
 * Builds MainPresenter instances for dependency injection from seven providers held in final
 * fields. create wraps the constructor. Each get call reads every provider once and passes the
 * values to a new MainPresenter, in the same order the providers were given to create.
 */
package me.zalvolin.app.presentation.account;

import dagger.internal.Factory;
import javax.inject.Provider;

import me.zalvolin.app.domain.interactor.GetAbout;
import me.zalvolin.app.domain.interactor.GetOnboardId;
import me.zalvolin.app.domain.interactor.GetUserCredentials;
import me.zalvolin.app.domain.interactor.Login;
import me.zalvolin.app.domain.interactor.LoginFacebook;
import me.zalvolin.app.domain.interactor.OnboardUser;
import me.zalvolin.app.domain.interactor.WhoAmi;

/**
 * Unlike DashboardPresenterFactory, it is typed as Factory<MainPresenter>, so get returns
 * MainPresenter directly with no cast.
 */
public final class MainPresenterFactory implements Factory<MainPresenter> {
  private final Provider<GetAbout> getAboutProvider;
  private final Provider<WhoAmi> whoAmiProvider;
  private final Provider<GetUserCredentials> getUserCredentialsProvider;
  private final Provider<GetOnboardId> getOnboardIdProvider;
  private final Provider<OnboardUser> onboardUserProvider;
  private final Provider<Login> loginProvider;
  private final Provider<LoginFacebook> loginFacebookProvider;

  public MainPresenterFactory(
      Provider<GetAbout> getAboutProvider,
      Provider<WhoAmi> whoAmiProvider,
      Provider<GetUserCredentials> getUserCredentialsProvider,
      Provider<GetOnboardId> getOnboardIdProvider,
      Provider<OnboardUser> onboardUserProvider,
      Provider<Login> loginProvider,
      Provider<LoginFacebook> loginFacebookProvider) {
    // These null checks are Java assertions, active only when assertions are enabled. With them
    // off, a null provider is accepted and fails only when get calls it.
    assert getAboutProvider != null;
    this.getAboutProvider = getAboutProvider;
    assert whoAmiProvider != null;
    this.whoAmiProvider = whoAmiProvider;
    assert getUserCredentialsProvider != null;
    this.getUserCredentialsProvider = getUserCredentialsProvider;
    assert getOnboardIdProvider != null;
    this.getOnboardIdProvider = getOnboardIdProvider;
    assert onboardUserProvider != null;
    this.onboardUserProvider = onboardUserProvider;
    assert loginProvider != null;
    this.loginProvider = loginProvider;
    assert loginFacebookProvider != null;
    this.loginFacebookProvider = loginFacebookProvider;
  }

  @Override
  public MainPresenter get() {
    // Builds a new presenter on every call and caches nothing, so callers that need one shared
    // instance must keep it themselves.
    return new MainPresenter(
        getAboutProvider.get(),
        whoAmiProvider.get(),
        getUserCredentialsProvider.get(),
        getOnboardIdProvider.get(),
        onboardUserProvider.get(),
        loginProvider.get(),
        loginFacebookProvider.get());
  }

  public static Factory<MainPresenter> create(
      Provider<GetAbout> getAboutProvider,
      Provider<WhoAmi> whoAmiProvider,
      Provider<GetUserCredentials> getUserCredentialsProvider,
      Provider<GetOnboardId> getOnboardIdProvider,
      Provider<OnboardUser> onboardUserProvider,
      Provider<Login> loginProvider,
      Provider<LoginFacebook> loginFacebookProvider) {
    return new MainPresenterFactory(
        getAboutProvider,
        whoAmiProvider,
        getUserCredentialsProvider,
        getOnboardIdProvider,
        onboardUserProvider,
        loginProvider,
        loginFacebookProvider);
  }
}
