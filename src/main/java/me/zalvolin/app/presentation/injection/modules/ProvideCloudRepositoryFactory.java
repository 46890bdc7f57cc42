/*
 * Turns a CloudApi provider into a CloudRepository through
 * RepositoryModule.provideCloudRepository. Each get() asks the provider for a CloudApi, and the
 * module then builds a new repository around it. Whether that CloudApi is shared between calls
 * depends on the provider given to create().
 */
package me.zalvolin.app.presentation.injection.modules;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import me.zalvolin.app.data.repository.cloud.CloudApi;
import me.zalvolin.app.data.repository.cloud.CloudRepository;

public final class ProvideCloudRepositoryFactory implements Factory<CloudRepository> {
    private final RepositoryModule module;
    private final Provider<CloudApi> cloudServiceProvider;

    public ProvideCloudRepositoryFactory(RepositoryModule module,
            Provider<CloudApi> cloudServiceProvider) {
        assert module != null;
        this.module = module;
        assert cloudServiceProvider != null;
        this.cloudServiceProvider = cloudServiceProvider;
    }

    public CloudRepository provideCloudRepository() {
        // checkNotNull throws NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(module.provideCloudRepository(cloudServiceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CloudRepository> create(RepositoryModule module,
            Provider<CloudApi> cloudServiceProvider) {
        return new ProvideCloudRepositoryFactory(module, cloudServiceProvider);
    }

    @Override
    public CloudRepository get() {
        return provideCloudRepository();
    }
}
