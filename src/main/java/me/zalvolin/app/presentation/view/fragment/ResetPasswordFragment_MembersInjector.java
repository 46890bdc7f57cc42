/*
 * Dagger members injector that fills ResetPasswordFragment's presenter field from a Provider, and
 * this is what inject(this) in onCreate relies on.
 */
package me.zalvolin.app.presentation.view.fragment;

import javax.inject.Provider;

import me.zalvolin.app.presentation.account.ResetPasswordPresenter;

public final class ResetPasswordFragment_MembersInjector
  implements dagger.MembersInjector<ResetPasswordFragment>
{
  private final Provider<ResetPasswordPresenter> presenterProvider;

  public ResetPasswordFragment_MembersInjector(Provider<ResetPasswordPresenter> presenterProvider)
  {
    // This check only runs when JVM assertions are enabled.
    assert (presenterProvider != null);
    this.presenterProvider = presenterProvider;
  }

  public static dagger.MembersInjector<ResetPasswordFragment> create(Provider<ResetPasswordPresenter> presenterProvider)
  {
    return new ResetPasswordFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ResetPasswordFragment instance)
  {
    if (instance == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    // Each call takes a new value from the provider, and the assignment only compiles because the
    // field is not private.
    instance.presenter = this.presenterProvider.get();
  }
}
