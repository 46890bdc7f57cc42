/*
 * Supplies a ProcessingChain by delegating to CoreModule.provideProcessingChain().
 */
package me.zalvolin.app.presentation.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import me.zalvolin.app.scan.pipeline.chain.ProcessingChain;

public final class ProvideProcessingChainFactory implements Factory<ProcessingChain> {
    private final CoreModule module;

    public ProvideProcessingChainFactory(CoreModule module) {
        assert module != null;
        this.module = module;
    }

    public ProcessingChain provideProcessingChain() {
        // Each call builds a new chain with new stage objects, added in the module's fixed order:
        // ExifRotator, FootRotator, Resizer, SizeRecorder.
        return Preconditions.checkNotNull(module.provideProcessingChain(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ProcessingChain> create(CoreModule module) {
        return new ProvideProcessingChainFactory(module);
    }

    @Override
    public ProcessingChain get() {
        return provideProcessingChain();
    }
}
