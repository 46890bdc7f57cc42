/*
 * Supplies the Vibrator system service, looked up through ActivityModule.provideVibrator on the
 * Activity that activityProvider returns.
 */
package me.zalvolin.app.presentation.injection.modules;

import android.app.Activity;
import android.os.Vibrator;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideVibratorFactory implements Factory<Vibrator> {
    private final ActivityModule module;
    private final Provider<Activity> activityProvider;

    public ProvideVibratorFactory(ActivityModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public Vibrator provideVibrator() {
        // If the service lookup returns null, checkNotNull throws NullPointerException with this
        // message instead of passing null on.
        return Preconditions.checkNotNull(module.provideVibrator(activityProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Vibrator> create(ActivityModule module, Provider<Activity> activityProvider) {
        return new ProvideVibratorFactory(module, activityProvider);
    }

    @Override
    public Vibrator get() {
        return provideVibrator();
    }
}
