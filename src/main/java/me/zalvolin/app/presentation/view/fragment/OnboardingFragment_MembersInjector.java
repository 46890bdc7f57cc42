/*
 * Sets OnboardingFragment.presenter to a StartPresenter taken from the stored Provider on each
 * injectMembers call. A null fragment throws NullPointerException before the provider is asked.
 * The constructor's assert on the provider runs only when Java assertions are enabled.
 */
package me.zalvolin.app.presentation.view.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import me.zalvolin.app.presentation.account.StartPresenter;

public final class OnboardingFragment_MembersInjector implements MembersInjector<OnboardingFragment> {
    private final Provider<StartPresenter> presenterProvider;

    public OnboardingFragment_MembersInjector(Provider<StartPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<OnboardingFragment> create(Provider<StartPresenter> presenterProvider) {
        return new OnboardingFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(OnboardingFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
