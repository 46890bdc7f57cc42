/*
 * Dagger factory for GetOneTimeLogin: get() pulls an AppRepository from its provider, constructs a
 * fresh use case, then runs the members injector on it, so each call yields a new instance.
 */
package me.zalvolin.app.domain.interactor.base;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.zalvolin.app.data.repository.AppRepository;

public final class GetOneTimeLogin_Factory implements Factory<GetOneTimeLogin> {
    private final MembersInjector<GetOneTimeLogin> getOneTimeLoginMembersInjector;
    private final Provider<AppRepository> repositoryProvider;

    public GetOneTimeLogin_Factory(MembersInjector<GetOneTimeLogin> getOneTimeLoginMembersInjector, Provider<AppRepository> repositoryProvider) {
        this.getOneTimeLoginMembersInjector = getOneTimeLoginMembersInjector;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public GetOneTimeLogin get() {
        // Member injection runs on the already constructed object, so the constructor with the
        // provided repository has to come first.
        return MembersInjectors.injectMembers(getOneTimeLoginMembersInjector, new GetOneTimeLogin(repositoryProvider.get()));
    }

    public static Factory<GetOneTimeLogin> create(MembersInjector<GetOneTimeLogin> getOneTimeLoginMembersInjector, Provider<AppRepository> repositoryProvider) {
        return new GetOneTimeLogin_Factory(getOneTimeLoginMembersInjector, repositoryProvider);
    }
}
