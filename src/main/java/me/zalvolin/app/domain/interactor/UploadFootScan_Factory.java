/*
 * Supplies UploadFootScan use cases for injection. get() constructs a new one from the provider's
 * AppRepository, then passes it through the members injector and returns it. create is a static
 * wrapper around the constructor.
 */
package me.zalvolin.app.domain.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.zalvolin.app.data.repository.AppRepository;

public final class UploadFootScan_Factory
        implements Factory<UploadFootScan> {
    private final MembersInjector<UploadFootScan> uploadFootScanMembersInjector;
    private final Provider<AppRepository> repositoryProvider;

    public UploadFootScan_Factory(MembersInjector<UploadFootScan> uploadFootScanMembersInjector, Provider<AppRepository> repositoryProvider) {
        this.uploadFootScanMembersInjector = uploadFootScanMembersInjector;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public UploadFootScan get() {
        // A new instance is built on every call. The members injector runs only after the
        // constructor has received the repository.
        return MembersInjectors.injectMembers(uploadFootScanMembersInjector, new UploadFootScan(repositoryProvider.get()));
    }

    public static Factory<UploadFootScan> create(MembersInjector<UploadFootScan> uploadFootScanMembersInjector, Provider<AppRepository> repositoryProvider) {
        return new UploadFootScan_Factory(uploadFootScanMembersInjector, repositoryProvider);
    }
}
