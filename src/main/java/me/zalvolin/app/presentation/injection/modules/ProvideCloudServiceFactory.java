/*
 * Wraps NetworkModule.provideCloudService as a Dagger Factory for CloudApi. It keeps one provider
 * for each input the module takes: Resources, CookieManager, Activity and Locale. On every get()
 * it pulls a value from all four and has the module build a new Retrofit-backed CloudApi with its
 * own OkHttp client. A null result raises NullPointerException.
 */
package me.zalvolin.app.presentation.injection.modules;

import android.app.Activity;
import android.content.res.Resources;

import java.net.CookieManager;
import java.util.Locale;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import me.zalvolin.app.data.repository.cloud.CloudApi;

public final class ProvideCloudServiceFactory implements Factory<CloudApi> {
    private final NetworkModule module;
    private final Provider<Resources> resourcesProvider;
    private final Provider<CookieManager> cookieManagerProvider;
    private final Provider<Activity> activityProvider;
    private final Provider<Locale> localeProvider;

    public ProvideCloudServiceFactory(NetworkModule module,
            Provider<Resources> resourcesProvider,
            Provider<CookieManager> cookieManagerProvider,
            Provider<Activity> activityProvider,
            Provider<Locale> localeProvider) {
        // These asserts fire only when assertions are enabled, so in a normal run a null provider
        // fails later, on get().
        assert module != null;
        this.module = module;
        assert resourcesProvider != null;
        this.resourcesProvider = resourcesProvider;
        assert cookieManagerProvider != null;
        this.cookieManagerProvider = cookieManagerProvider;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
        assert localeProvider != null;
        this.localeProvider = localeProvider;
    }

    public CloudApi provideCloudService() {
        // The providers are called in argument order: resources, cookie manager, activity, then
        // locale. Each call builds a fresh OkHttp client and Gson instance, so separate results do
        // not share a connection pool.
        return Preconditions.checkNotNull(module.provideCloudService(
                resourcesProvider.get(),
                cookieManagerProvider.get(),
                activityProvider.get(),
                localeProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CloudApi> create(NetworkModule module,
            Provider<Resources> resourcesProvider,
            Provider<CookieManager> cookieManagerProvider,
            Provider<Activity> activityProvider,
            Provider<Locale> localeProvider) {
        return new ProvideCloudServiceFactory(
                module,
                resourcesProvider,
                cookieManagerProvider,
                activityProvider,
                localeProvider);
    }

    @Override
    public CloudApi get() {
        return provideCloudService();
    }
}
