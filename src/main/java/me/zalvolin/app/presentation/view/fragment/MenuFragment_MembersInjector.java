/*
 * Sets MenuFragment.presenter from a stored Provider, asking the provider for a presenter on each
 * injectMembers call. A null fragment throws NullPointerException before the provider is asked.
 * The constructor's assert runs only when Java assertions are enabled.
 */
package me.zalvolin.app.presentation.view.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import me.zalvolin.app.presentation.account.MenuPresenter;

public final class MenuFragment_MembersInjector implements MembersInjector<MenuFragment> {
    private final Provider<MenuPresenter> presenterProvider;

    public MenuFragment_MembersInjector(Provider<MenuPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<MenuFragment> create(
            Provider<MenuPresenter> presenterProvider) {
        return new MenuFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(MenuFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
