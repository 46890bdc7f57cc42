/*
 * Supplies ResetScan use cases. Each get() call asks the provider for an AppRepository, constructs
 * a new ResetScan with it and runs the members injector on the result. create just wraps the
 * constructor.
 */
package me.zalvolin.app.domain.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.zalvolin.app.data.repository.AppRepository;

public final class ResetScan_Factory
        implements Factory<ResetScan> {
    private final MembersInjector<ResetScan> resetScanMembersInjector;
    private final Provider<AppRepository> repositoryProvider;

    public ResetScan_Factory(MembersInjector<ResetScan> resetScanMembersInjector, Provider<AppRepository> repositoryProvider) {
        this.resetScanMembersInjector = resetScanMembersInjector;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public ResetScan get() {
        // Returns the same object that was constructed, after member injection.
        return MembersInjectors.injectMembers(resetScanMembersInjector, new ResetScan(repositoryProvider.get()));
    }

    public static Factory<ResetScan> create(MembersInjector<ResetScan> resetScanMembersInjector, Provider<AppRepository> repositoryProvider) {
        return new ResetScan_Factory(resetScanMembersInjector, repositoryProvider);
    }
}
