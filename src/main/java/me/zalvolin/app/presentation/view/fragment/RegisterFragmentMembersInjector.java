package me.zalvolin.app.presentation.view.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import me.zalvolin.app.presentation.account.RegisterPresenter;

/**
 * Injects RegisterPresenter into RegisterFragment2.registerPresenter, not into RegisterFragment.
 * The field must stay visible within this package.
 */
public final class PresenterFieldInjector implements MembersInjector<RegisterFragment2> {
    private final Provider<RegisterPresenter> presenterProvider;

    public PresenterFieldInjector(Provider<RegisterPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<RegisterFragment2> create(Provider<RegisterPresenter> presenterProvider) {
        return new PresenterFieldInjector(presenterProvider);
    }

    @Override
    public void injectMembers(RegisterFragment2 instance) {
        // A null instance is rejected before the provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.registerPresenter = presenterProvider.get();
    }
}
