/*
 * Produces Login use cases on demand. Each get() builds a new Login around an AppRepository taken
 * from the provider, then runs the members injector on it and returns it. create is a static
 * shorthand for the constructor.
 */
package me.zalvolin.app.domain.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.zalvolin.app.data.repository.AppRepository;

public final class Login_Factory
        implements Factory<Login> {
    private final MembersInjector<Login> loginMembersInjector;
    private final Provider<AppRepository> repositoryProvider;

    public Login_Factory(MembersInjector<Login> loginMembersInjector, Provider<AppRepository> repositoryProvider) {
        this.loginMembersInjector = loginMembersInjector;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Login get() {
        // Member injection happens only after the constructor has received the repository.
        return MembersInjectors.injectMembers(loginMembersInjector, new Login(repositoryProvider.get()));
    }

    public static Factory<Login> create(MembersInjector<Login> loginMembersInjector, Provider<AppRepository> repositoryProvider) {
        return new Login_Factory(loginMembersInjector, repositoryProvider);
    }
}
