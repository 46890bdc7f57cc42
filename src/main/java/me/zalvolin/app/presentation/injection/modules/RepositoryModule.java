/*
 * Builds the data layer: a LocalAuthDataSourceImpl over a PreferencesHelper, a CloudRepositoryImpl
 * over the Retrofit CloudApi, and an AppRepositoryImpl that takes both. provideRepository needs
 * what the other two methods return, so they must run first.
 */
package me.zalvolin.app.presentation.injection.modules;

import javax.inject.Singleton;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.data.repository.AppRepositoryImpl;
import me.zalvolin.app.data.repository.cloud.CloudApi;
import me.zalvolin.app.data.repository.cloud.CloudRepository;
import me.zalvolin.app.data.repository.cloud.CloudRepositoryImpl;
import me.zalvolin.app.data.repository.local.LocalAuthDataSource;
import me.zalvolin.app.data.repository.local.LocalAuthDataSourceImpl;
import me.zalvolin.app.data.repository.local.PreferencesHelper;

public class RepositoryModule {
    @Singleton
    public LocalAuthDataSource provideLocalRepository(PreferencesHelper prefs) {
        return new LocalAuthDataSourceImpl(prefs);
    }

    @Singleton
    public AppRepository provideRepository(CloudRepository cloudRepository, LocalAuthDataSource localRepository) {
        // The cloud repository comes first and the local one second, matching the
        // AppRepositoryImpl constructor.
        return new AppRepositoryImpl(cloudRepository, localRepository);
    }

    @Singleton
    public CloudRepository provideCloudRepository(CloudApi cloudApi) {
        return new CloudRepositoryImpl(cloudApi);
    }
}
