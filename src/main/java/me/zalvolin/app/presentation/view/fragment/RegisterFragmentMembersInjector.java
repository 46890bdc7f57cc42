/*
 * Keeps a Provider of RegisterPresenter. On each injectMembers call it rejects a null fragment
 * with NullPointerException, then asks the provider for a presenter. create wraps the constructor,
 * and the constructor's assert runs only when Java assertions are enabled.
 */
package me.zalvolin.app.presentation.view.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import me.zalvolin.app.presentation.account.RegisterPresenter;

/**
 * Injects RegisterPresenter into RegisterFragment.registerPresenter, not into RegisterEmailFragment.
 * The field must stay visible within this package.
 */
public final class RegisterFragmentMembersInjector implements MembersInjector<RegisterFragment> {
    private final Provider<RegisterPresenter> presenterProvider;

    public RegisterFragmentMembersInjector(Provider<RegisterPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<RegisterFragment> create(Provider<RegisterPresenter> presenterProvider) {
        return new RegisterFragmentMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(RegisterFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks the provider again, so a second injection replaces the earlier presenter.
        instance.registerPresenter = presenterProvider.get();
    }
}
