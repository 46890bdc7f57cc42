/*
 * Builds OnboardUser use cases. Every get() call fetches an AppRepository from the provider,
 * constructs a new OnboardUser with it and applies the members injector before returning it. The
 * static create method only forwards to the constructor.
 */
package me.zalvolin.app.domain.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.zalvolin.app.data.repository.AppRepository;

public final class OnboardUser_Factory
        implements Factory<OnboardUser> {
    private final MembersInjector<OnboardUser> onboardUserMembersInjector;
    private final Provider<AppRepository> repositoryProvider;

    public OnboardUser_Factory(MembersInjector<OnboardUser> onboardUserMembersInjector, Provider<AppRepository> repositoryProvider) {
        this.onboardUserMembersInjector = onboardUserMembersInjector;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public OnboardUser get() {
        // Member injection always follows construction, so it can rely on the repository already
        // being passed in.
        return MembersInjectors.injectMembers(onboardUserMembersInjector, new OnboardUser(repositoryProvider.get()));
    }

    public static Factory<OnboardUser> create(MembersInjector<OnboardUser> onboardUserMembersInjector, Provider<AppRepository> repositoryProvider) {
        return new OnboardUser_Factory(onboardUserMembersInjector, repositoryProvider);
    }
}
