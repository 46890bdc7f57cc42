/*
 * Builds GetUserCredentials objects for dependency injection. Each get() call asks the repository
 * provider for an AppRepository and passes it to a new GetUserCredentials. The members injector
 * then runs on that instance before it is returned. Nothing is cached, so every call yields a
 * fresh use case.
 */
package me.zalvolin.app.domain.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.zalvolin.app.data.repository.AppRepository;

public final class GetUserCredentials_Factory
        implements Factory<GetUserCredentials> {
    private final MembersInjector<GetUserCredentials> getUserCredentialsMembersInjector;
    private final Provider<AppRepository> repositoryProvider;

    public GetUserCredentials_Factory(MembersInjector<GetUserCredentials> getUserCredentialsMembersInjector, Provider<AppRepository> repositoryProvider) {
        this.getUserCredentialsMembersInjector = getUserCredentialsMembersInjector;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public GetUserCredentials get() {
        // The constructor runs before member injection, so the repository is already in place when
        // any injected members are set.
        return MembersInjectors.injectMembers(getUserCredentialsMembersInjector, new GetUserCredentials(repositoryProvider.get()));
    }

    public static Factory<GetUserCredentials> create(MembersInjector<GetUserCredentials> getUserCredentialsMembersInjector, Provider<AppRepository> repositoryProvider) {
        return new GetUserCredentials_Factory(getUserCredentialsMembersInjector, repositoryProvider);
    }
}
