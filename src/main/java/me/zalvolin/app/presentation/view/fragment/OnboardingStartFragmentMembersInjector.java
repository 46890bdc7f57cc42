/*
 * Dagger members injector that holds a StartScanPresenter provider and sets
 * OnboardingStartFragment's startPresenter field on each injectMembers call.
 */
package me.zalvolin.app.presentation.view.fragment;

import javax.inject.Provider;

import me.zalvolin.app.presentation.account.StartScanPresenter;

/**
 * Assigns OnboardingStartFragment's startPresenter from the provider.
 */
public final class OnboardingStartFragmentMembersInjector implements dagger.MembersInjector<OnboardingStartFragment> {

    private final Provider<StartScanPresenter> presenterProvider;

    public OnboardingStartFragmentMembersInjector(Provider<StartScanPresenter> presenterProvider) {
        // Checked only when assertions are enabled.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static dagger.MembersInjector<OnboardingStartFragment> create(
            Provider<StartScanPresenter> presenterProvider) {
        // Static factory equivalent to the constructor, returned as the MembersInjector interface
        // type.
        return new OnboardingStartFragmentMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(OnboardingStartFragment instance) {
        if (instance == null) {
            // A null instance is rejected before any field is set.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked on every call, so whether fragments share one presenter depends on
        // the provider. The field must stay visible from this package for this assignment to
        // compile.
        instance.startPresenter = presenterProvider.get();
    }
}
