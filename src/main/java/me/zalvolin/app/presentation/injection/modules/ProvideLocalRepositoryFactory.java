/*
 * Produces a LocalAuthDataSource by taking a PreferencesHelper from its provider and passing it to
 * RepositoryModule.provideLocalRepository, which wraps it in a LocalAuthDataSourceImpl. Each get()
 * repeats both steps, so the data source is new every time. Whether the underlying helper is
 * shared depends on the provider.
 */
package me.zalvolin.app.presentation.injection.modules;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import me.zalvolin.app.data.repository.local.LocalAuthDataSource;
import me.zalvolin.app.data.repository.local.PreferencesHelper;

public final class ProvideLocalRepositoryFactory implements Factory<LocalAuthDataSource> {
    private final RepositoryModule module;
    private final Provider<PreferencesHelper> localStoreProvider;

    public ProvideLocalRepositoryFactory(RepositoryModule module,
            Provider<PreferencesHelper> localStoreProvider) {
        assert module != null;
        this.module = module;
        assert localStoreProvider != null;
        this.localStoreProvider = localStoreProvider;
    }

    public LocalAuthDataSource provideLocalRepository() {
        // The helper is fetched before the module runs. A null from the module raises
        // NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideLocalRepository(localStoreProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LocalAuthDataSource> create(RepositoryModule module,
            Provider<PreferencesHelper> localStoreProvider) {
        return new ProvideLocalRepositoryFactory(module, localStoreProvider);
    }

    @Override
    public LocalAuthDataSource get() {
        return provideLocalRepository();
    }
}
