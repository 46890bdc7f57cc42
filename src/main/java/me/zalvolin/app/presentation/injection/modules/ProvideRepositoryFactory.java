/*
 * Supplies the app's AppRepository. On each get() it pulls a CloudRepository and a
 * LocalAuthDataSource from its two providers and passes both to
 * RepositoryModule.provideRepository, which joins them in an AppRepositoryImpl. When the providers
 * come from the other factories here and do not cache, one get() can rebuild the chain down to
 * CloudApi and PreferencesHelper.
 */
package me.zalvolin.app.presentation.injection.modules;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.data.repository.cloud.CloudRepository;
import me.zalvolin.app.data.repository.local.LocalAuthDataSource;

public final class ProvideRepositoryFactory implements Factory<AppRepository> {
    private final RepositoryModule module;
    private final Provider<CloudRepository> cloudRepositoryProvider;
    private final Provider<LocalAuthDataSource> localRepositoryProvider;

    public ProvideRepositoryFactory(RepositoryModule module,
            Provider<CloudRepository> cloudRepositoryProvider,
            Provider<LocalAuthDataSource> localRepositoryProvider) {
        assert module != null;
        this.module = module;
        assert cloudRepositoryProvider != null;
        this.cloudRepositoryProvider = cloudRepositoryProvider;
        assert localRepositoryProvider != null;
        this.localRepositoryProvider = localRepositoryProvider;
    }

    public AppRepository provideRepository() {
        // The cloud repository is requested before the local one. A null result from the module
        // raises NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideRepository(
                        cloudRepositoryProvider.get(),
                        localRepositoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AppRepository> create(RepositoryModule module,
            Provider<CloudRepository> cloudRepositoryProvider,
            Provider<LocalAuthDataSource> localRepositoryProvider) {
        return new ProvideRepositoryFactory(module, cloudRepositoryProvider, localRepositoryProvider);
    }

    @Override
    public AppRepository get() {
        return provideRepository();
    }
}
