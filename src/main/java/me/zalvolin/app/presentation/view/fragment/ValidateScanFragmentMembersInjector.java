/*
 * Dagger members injector that assigns ValidateScanFragment's validateScanPresenter from a
 * Provider each time injectMembers runs.
 */
package me.zalvolin.app.presentation.view.fragment;

import javax.inject.Provider;

import me.zalvolin.app.presentation.account.ValidateScanPresenter;

public final class ValidateScanFragmentMembersInjector implements dagger.MembersInjector<ValidateScanFragment> {
  private final Provider<ValidateScanPresenter> provider;

  public ValidateScanFragmentMembersInjector(Provider<ValidateScanPresenter> provider) {
    // Checked only when Java assertions are enabled.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(ValidateScanFragment instance) {
    // A null fragment gets an explicit NullPointerException before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Asks the provider on every call, so the provider's scope decides whether fragments share a
    // presenter.
    instance.validateScanPresenter = provider.get();
  }

  public static dagger.MembersInjector<ValidateScanFragment> create(
      Provider<ValidateScanPresenter> provider) {
    return new ValidateScanFragmentMembersInjector(provider);
  }
}
