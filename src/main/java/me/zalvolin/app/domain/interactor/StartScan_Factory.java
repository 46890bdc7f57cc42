/*
 * Creates StartScan use cases for the injection graph. get() builds a fresh StartScan around the
 * provider's repository and applies the members injector to it before returning. The static create
 * method is shorthand for the constructor.
 */
package me.zalvolin.app.domain.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.zalvolin.app.data.repository.AppRepository;

public final class StartScan_Factory
        implements Factory<StartScan> {
    private final MembersInjector<StartScan> startScanMembersInjector;
    private final Provider<AppRepository> repositoryProvider;

    public StartScan_Factory(MembersInjector<StartScan> startScanMembersInjector, Provider<AppRepository> repositoryProvider) {
        this.startScanMembersInjector = startScanMembersInjector;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public StartScan get() {
        // The provider is called on every get(), so scoping of the repository is decided by that
        // provider.
        return MembersInjectors.injectMembers(startScanMembersInjector, new StartScan(repositoryProvider.get()));
    }

    public static Factory<StartScan> create(MembersInjector<StartScan> startScanMembersInjector, Provider<AppRepository> repositoryProvider) {
        return new StartScan_Factory(startScanMembersInjector, repositoryProvider);
    }
}
