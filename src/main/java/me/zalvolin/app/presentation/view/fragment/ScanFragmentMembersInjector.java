/*
 * A Dagger members injector for ScanFragment that sets the fragment's package-private presenter
 * field from a provider. Call create to build it, then call injectMembers once for each fragment.
 */
package me.zalvolin.app.presentation.view.fragment;

import javax.inject.Provider;

import me.zalvolin.app.presentation.account.ScanPresenter;

public final class ScanFragmentMembersInjector implements dagger.MembersInjector<ScanFragment> {

    private final Provider<ScanPresenter> presenterProvider;

    public ScanFragmentMembersInjector(Provider<ScanPresenter> presenterProvider) {
        // The assert runs only when assertions are enabled; otherwise a null provider is stored
        // and fails on first use.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static dagger.MembersInjector<ScanFragment> create(
            Provider<ScanPresenter> presenterProvider) {
        return new ScanFragmentMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ScanFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The field gets whatever the provider returns on this call; a null instance throws before
        // the provider is asked.
        instance.presenter = presenterProvider.get();
    }
}
