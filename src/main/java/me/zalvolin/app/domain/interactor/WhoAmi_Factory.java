/*
 * Builds WhoAmi use cases on demand. Each get() call constructs a new WhoAmi around the provider's
 * repository and runs the members injector on it before returning it. No instance is kept between
 * calls.
 */
package me.zalvolin.app.domain.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.zalvolin.app.data.repository.AppRepository;

public final class WhoAmi_Factory
        implements Factory<WhoAmi> {
    private final MembersInjector<WhoAmi> whoAmiMembersInjector;
    private final Provider<AppRepository> repositoryProvider;

    public WhoAmi_Factory(MembersInjector<WhoAmi> whoAmiMembersInjector, Provider<AppRepository> repositoryProvider) {
        this.whoAmiMembersInjector = whoAmiMembersInjector;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public WhoAmi get() {
        // Construction comes before member injection, and the provider is asked for a repository
        // on every call.
        return MembersInjectors.injectMembers(whoAmiMembersInjector, new WhoAmi(repositoryProvider.get()));
    }

    public static Factory<WhoAmi> create(MembersInjector<WhoAmi> whoAmiMembersInjector, Provider<AppRepository> repositoryProvider) {
        return new WhoAmi_Factory(whoAmiMembersInjector, repositoryProvider);
    }
}
