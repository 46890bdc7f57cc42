/*
 * Keeps one Provider of RegisterEmailPresenter and asks it for a presenter on each injectMembers
 * call. The static create method is a shorthand for the constructor. The constructor's assert that
 * the provider is non-null runs only when Java assertions are enabled.
 */
package me.zalvolin.app.presentation.view.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import me.zalvolin.app.presentation.account.RegisterEmailPresenter;

/**
 * Assigns RegisterEmailFragment.presenter, which must stay package-private for this write to compile. A
 * null instance throws NullPointerException.
 */
public final class RegisterEmailFragment_MembersInjector implements MembersInjector<RegisterEmailFragment> {
    private final Provider<RegisterEmailPresenter> presenterProvider;

    public RegisterEmailFragment_MembersInjector(Provider<RegisterEmailPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<RegisterEmailFragment> create(Provider<RegisterEmailPresenter> presenterProvider) {
        return new RegisterEmailFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(RegisterEmailFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Whether repeated calls yield a new or a shared presenter depends on the provider's
        // scope.
        instance.presenter = presenterProvider.get();
    }
}
