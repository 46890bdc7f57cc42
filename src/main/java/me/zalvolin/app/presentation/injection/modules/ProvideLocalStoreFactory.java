/*
 * Supplies a PreferencesHelper by pulling an Activity from activityProvider and handing it to
 * LocalStoreModule.provideLocalStore, which creates a new helper on every call.
 */
package me.zalvolin.app.presentation.injection.modules;

import android.app.Activity;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import me.zalvolin.app.data.repository.local.PreferencesHelper;

public final class ProvideLocalStoreFactory implements Factory<PreferencesHelper> {
    private final LocalStoreModule module;
    private final Provider<Activity> activityProvider;

    public ProvideLocalStoreFactory(LocalStoreModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public PreferencesHelper provideLocalStore() {
        // Only the result is null-checked here. A null Activity from the provider reaches the
        // PreferencesHelper constructor unchecked.
        return Preconditions.checkNotNull(module.provideLocalStore(activityProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PreferencesHelper> create(LocalStoreModule module,
            Provider<Activity> activityProvider) {
        return new ProvideLocalStoreFactory(module, activityProvider);
    }

    @Override
    public PreferencesHelper get() {
        return provideLocalStore();
    }
}
