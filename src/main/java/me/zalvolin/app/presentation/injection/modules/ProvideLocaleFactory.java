/*
 * Supplies the current Locale, read through ActivityModule.provideLocale from the Activity that
 * activityProvider returns.
 */
package me.zalvolin.app.presentation.injection.modules;

import android.app.Activity;

import java.util.Locale;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideLocaleFactory implements Factory<Locale> {
    private final ActivityModule module;
    private final Provider<Activity> activityProvider;

    public ProvideLocaleFactory(ActivityModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public Locale provideLocale() {
        // The Locale is read again from the Activity's configuration on every get(), so a
        // configuration change between calls can give a different value. NetworkModule keeps the
        // value it received when the client was built.
        return Preconditions.checkNotNull(module.provideLocale(activityProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Locale> create(ActivityModule module, Provider<Activity> activityProvider) {
        return new ProvideLocaleFactory(module, activityProvider);
    }

    @Override
    public Locale get() {
        return provideLocale();
    }
}
