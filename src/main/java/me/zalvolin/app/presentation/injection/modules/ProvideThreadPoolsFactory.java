/*
 * Supplies ThreadPools through CoreModule.provideThreadPools().
 */
package me.zalvolin.app.presentation.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import me.zalvolin.app.concurrent.ThreadPools;

public final class ProvideThreadPoolsFactory implements Factory<ThreadPools> {
    private final CoreModule module;

    public ProvideThreadPoolsFactory(CoreModule module) {
        assert module != null;
        this.module = module;
    }

    public ThreadPools provideThreadPools() {
        // The module constructs a new ThreadPools on each call. A PictureSaver built with pools
        // from a different get() therefore receives different pools.
        return Preconditions.checkNotNull(module.provideThreadPools(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ThreadPools> create(CoreModule module) {
        return new ProvideThreadPoolsFactory(module);
    }

    @Override
    public ThreadPools get() {
        return provideThreadPools();
    }
}
