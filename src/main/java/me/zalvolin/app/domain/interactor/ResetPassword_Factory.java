/*
 * Produces ResetPassword use cases for injection. get() takes a repository from the provider,
 * passes it to a new ResetPassword and lets the members injector finish that instance before
 * returning it. No instance is cached between calls.
 */
package me.zalvolin.app.domain.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.zalvolin.app.data.repository.AppRepository;

public final class ResetPassword_Factory
        implements Factory<ResetPassword> {
    private final MembersInjector<ResetPassword> resetPasswordMembersInjector;
    private final Provider<AppRepository> repositoryProvider;

    public ResetPassword_Factory(MembersInjector<ResetPassword> resetPasswordMembersInjector, Provider<AppRepository> repositoryProvider) {
        this.resetPasswordMembersInjector = resetPasswordMembersInjector;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public ResetPassword get() {
        // Construction comes before member injection, so injected members are set on an object
        // that already has its repository.
        return MembersInjectors.injectMembers(resetPasswordMembersInjector, new ResetPassword(repositoryProvider.get()));
    }

    public static Factory<ResetPassword> create(MembersInjector<ResetPassword> resetPasswordMembersInjector, Provider<AppRepository> repositoryProvider) {
        return new ResetPassword_Factory(resetPasswordMembersInjector, repositoryProvider);
    }
}
