/*
 * Dagger members injector that fills DashboardFragment's presenter field from a Provider. The
 * constructor and create only store the provider, and injectMembers calls get() on it each time it
 * injects.
 */
package me.zalvolin.app.presentation.view.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import me.zalvolin.app.presentation.account.DashboardPresenter;

public final class DashboardFragmentMembersInjector implements MembersInjector<DashboardFragment> {
    private final Provider<DashboardPresenter> presenterProvider;

    public DashboardFragmentMembersInjector(Provider<DashboardPresenter> presenterProvider) {
        // The assert checks the provider only when Java assertions are enabled.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<DashboardFragment> create(Provider<DashboardPresenter> presenterProvider) {
        return new DashboardFragmentMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(DashboardFragment instance) {
        // A null target fails fast with NullPointerException rather than being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = presenterProvider.get();
        }
    }
}
