/*
 * Adapts ActivityModule.getActivity() to Dagger's Factory. Every get() returns the module's stored
 * Activity, or throws NullPointerException with the message below if it is null.
 */
package me.zalvolin.app.presentation.injection.modules;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideActivityFactory implements Factory<Activity> {
    private final ActivityModule module;

    public ProvideActivityFactory(ActivityModule module) {
        // assert checks only when assertions are enabled. Otherwise a null module shows up later
        // as a NullPointerException in provideActivity().
        assert module != null;
        this.module = module;
    }

    public Activity provideActivity() {
        return Preconditions.checkNotNull(module.getActivity(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Activity> create(ActivityModule module) {
        return new ProvideActivityFactory(module);
    }

    @Override
    public Activity get() {
        return provideActivity();
    }
}
