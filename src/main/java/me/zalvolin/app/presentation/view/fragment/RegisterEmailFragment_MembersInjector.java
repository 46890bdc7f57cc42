package me.zalvolin.app.presentation.view.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import me.zalvolin.app.presentation.account.RegisterEmailPresenter;

/**
 * Assigns RegisterFragment.presenter, which must stay package-private for this write to compile. A
 * null instance throws NullPointerException.
 */
public final class RegisterFragment_MembersInjector implements MembersInjector<RegisterFragment> {
    private final Provider<RegisterEmailPresenter> presenterProvider;

    public RegisterFragment_MembersInjector(Provider<RegisterEmailPresenter> presenterProvider) {
        // This check only runs when JVM assertions are enabled.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<RegisterFragment> create(Provider<RegisterEmailPresenter> presenterProvider) {
        return new RegisterFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(RegisterFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
