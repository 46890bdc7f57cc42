/*
 * Creates Logout use cases for the injection graph. Each get() call builds a new Logout around a
 * repository taken from the provider, then passes it through the members injector. No instance is
 * kept between calls.
 */
package me.zalvolin.app.domain.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.zalvolin.app.data.repository.AppRepository;

public final class Logout_Factory
        implements Factory<Logout> {
    private final MembersInjector<Logout> logoutMembersInjector;
    private final Provider<AppRepository> repositoryProvider;

    public Logout_Factory(MembersInjector<Logout> logoutMembersInjector, Provider<AppRepository> repositoryProvider) {
        this.logoutMembersInjector = logoutMembersInjector;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Logout get() {
        // The repository provider is consulted again on every call rather than once at factory
        // creation.
        return MembersInjectors.injectMembers(logoutMembersInjector, new Logout(repositoryProvider.get()));
    }

    public static Factory<Logout> create(MembersInjector<Logout> logoutMembersInjector, Provider<AppRepository> repositoryProvider) {
        return new Logout_Factory(logoutMembersInjector, repositoryProvider);
    }
}
