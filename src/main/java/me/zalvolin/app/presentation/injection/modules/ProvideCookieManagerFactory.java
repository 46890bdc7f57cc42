/*
 * Builds a CookieManager through NetworkModule, pulling an Activity from its provider on each
 * get(). The module wraps that Activity's application context in a cookie store with an accept-all
 * policy.
 */
package me.zalvolin.app.presentation.injection.modules;

import android.app.Activity;

import java.net.CookieManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideCookieManagerFactory implements Factory<CookieManager> {
    private final NetworkModule module;
    private final Provider<Activity> activityProvider;

    public ProvideCookieManagerFactory(NetworkModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public CookieManager provideCookieManager() {
        // Creates a new CookieManager on every call, so callers that must share one manager need
        // the result cached above this factory.
        return Preconditions.checkNotNull(module.provideCookieManager(activityProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CookieManager> create(NetworkModule module,
            Provider<Activity> activityProvider) {
        return new ProvideCookieManagerFactory(module, activityProvider);
    }

    @Override
    public CookieManager get() {
        return provideCookieManager();
    }
}
