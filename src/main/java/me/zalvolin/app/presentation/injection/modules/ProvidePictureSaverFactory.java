package me.zalvolin.app.presentation.injection.modules;

import android.app.Activity;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import me.zalvolin.app.scan.pipeline.chain.PictureSaver;
import me.zalvolin.app.concurrent.ThreadPools;

/**
 * Combines the Activity and ThreadPools providers into a new PictureSaver on every get(). Both
 * providers are called anew, so sharing pools depends on the holder provider passed in.
 */
public final class ProvidePictureSaverFactory implements Factory<PictureSaver> {
    private final CoreModule module;
    private final Provider<Activity> activityProvider;
    private final Provider<ThreadPools> holderProvider;

    public ProvidePictureSaverFactory(CoreModule module,
            Provider<Activity> activityProvider,
            Provider<ThreadPools> holderProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
        assert holderProvider != null;
        this.holderProvider = holderProvider;
    }

    public PictureSaver providePictureSaver() {
        // The Activity is fetched before the ThreadPools. A null PictureSaver throws
        // NullPointerException.
        return Preconditions.checkNotNull(module.providePictureSaver(activityProvider.get(), holderProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PictureSaver> create(CoreModule module,
            Provider<Activity> activityProvider,
            Provider<ThreadPools> holderProvider) {
        return new ProvidePictureSaverFactory(module, activityProvider, holderProvider);
    }

    @Override
    public PictureSaver get() {
        return providePictureSaver();
    }
}
