/*
 * Dagger members injector that fills ApiDemoFragment's presenter field from a Provider; create
 * builds one, and injectMembers does the assignment.
 */
package me.zalvolin.app.presentation.view.fragment;

import javax.inject.Provider;

import me.zalvolin.app.presentation.account.ApiDemoPresenter;

public final class ApiDemoFragmentMembersInjector implements dagger.MembersInjector<ApiDemoFragment> {
  private final Provider<ApiDemoPresenter> provider;

  public ApiDemoFragmentMembersInjector(Provider<ApiDemoPresenter> provider) {
    // Checked only when Java assertions are enabled.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(ApiDemoFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Asks the provider on every call, so the provider's scope decides whether fragments share a
    // presenter.
    instance.presenter = provider.get();
  }

  public static dagger.MembersInjector<ApiDemoFragment> create(
      Provider<ApiDemoPresenter> provider) {
    return new ApiDemoFragmentMembersInjector(provider);
  }
}
