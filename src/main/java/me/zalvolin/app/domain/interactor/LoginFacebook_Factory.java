/*
 * Supplies LoginFacebook objects to the injection graph. get() pulls an AppRepository from its
 * provider and constructs a new LoginFacebook with it. The members injector then runs on that
 * object before it is returned. The static create method only wraps the constructor.
 */
package me.zalvolin.app.domain.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.zalvolin.app.data.repository.AppRepository;

public final class LoginFacebook_Factory
        implements Factory<LoginFacebook> {
    /**
     * Applied to each new instance after construction.
     */
    private final MembersInjector<LoginFacebook> loginFacebookMembersInjector;
    private final Provider<AppRepository> repositoryProvider;

    public LoginFacebook_Factory(MembersInjector<LoginFacebook> loginFacebookMembersInjector, Provider<AppRepository> repositoryProvider) {
        this.loginFacebookMembersInjector = loginFacebookMembersInjector;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public LoginFacebook get() {
        // The provider is called on every get(), so whether two use cases share a repository
        // depends on how that provider is scoped.
        return MembersInjectors.injectMembers(loginFacebookMembersInjector, new LoginFacebook(repositoryProvider.get()));
    }

    public static Factory<LoginFacebook> create(MembersInjector<LoginFacebook> loginFacebookMembersInjector, Provider<AppRepository> repositoryProvider) {
        return new LoginFacebook_Factory(loginFacebookMembersInjector, repositoryProvider);
    }
}
