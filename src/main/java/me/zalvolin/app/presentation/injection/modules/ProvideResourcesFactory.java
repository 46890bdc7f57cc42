/*
 * Supplies Resources by taking an Activity from activityProvider and returning its getResources()
 * through ActivityModule.provideResources.
 */
package me.zalvolin.app.presentation.injection.modules;

import android.app.Activity;
import android.content.res.Resources;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideResourcesFactory implements Factory<Resources> {
    private final ActivityModule module;
    private final Provider<Activity> activityProvider;

    public ProvideResourcesFactory(ActivityModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public Resources provideResources() {
        // The Resources come from whichever Activity the provider returns, not from the Activity
        // stored in the module. NetworkModule reads server_url from them.
        return Preconditions.checkNotNull(module.provideResources(activityProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Resources> create(ActivityModule module, Provider<Activity> activityProvider) {
        return new ProvideResourcesFactory(module, activityProvider);
    }

    @Override
    public Resources get() {
        return provideResources();
    }
}
