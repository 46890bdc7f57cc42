/*
 * Supplies a Facebook CallbackManager through ActivityModule.provideFacebook().
 */
package me.zalvolin.app.presentation.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideFacebookFactory implements Factory<com.facebook.CallbackManager> {
    private final ActivityModule module;

    public ProvideFacebookFactory(ActivityModule module) {
        assert module != null;
        this.module = module;
    }

    public com.facebook.CallbackManager provideFacebook() {
        // The module calls CallbackManager.Factory.create(), so each get() returns a new manager
        // instance.
        return Preconditions.checkNotNull(module.provideFacebook(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<com.facebook.CallbackManager> create(ActivityModule module) {
        return new ProvideFacebookFactory(module);
    }

    @Override
    public com.facebook.CallbackManager get() {
        return provideFacebook();
    }
}
