// Stand-in for Fotoapparat 1.x (io.fotoapparat), which no registry serves: only the members this
// app calls, written from its callers.
package io.fotoapparat;

import android.content.Context;

import java.util.Collection;

import io.fotoapparat.log.Logger;
import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.FocusMode;
import io.fotoapparat.parameter.LensPosition;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.parameter.Size;
import io.fotoapparat.parameter.selector.SelectorFunction;
import io.fotoapparat.preview.FrameProcessor;
import io.fotoapparat.view.CameraView;

/**
 * Collects the camera settings; every one of them must be given before build().
 */
public class FotoapparatBuilder {

    final Context context;
    CameraView view;
    SelectorFunction<Collection<LensPosition>, LensPosition> lensPositionSelector;
    SelectorFunction<Collection<FocusMode>, FocusMode> focusModeSelector;
    SelectorFunction<Collection<Flash>, Flash> flashSelector;
    Logger logger;
    ScaleType scaleType;
    SelectorFunction<Collection<Size>, Size> previewSizeSelector;
    FrameProcessor frameProcessor;

    FotoapparatBuilder(Context context) {
        this.context = context;
    }

    /**
     * The view that shows the preview.
     */
    public FotoapparatBuilder into(CameraView view) {
        this.view = view;
        return this;
    }

    public FotoapparatBuilder lensPosition(SelectorFunction<Collection<LensPosition>, LensPosition> selector) {
        this.lensPositionSelector = selector;
        return this;
    }

    public FotoapparatBuilder focusMode(SelectorFunction<Collection<FocusMode>, FocusMode> selector) {
        this.focusModeSelector = selector;
        return this;
    }

    public FotoapparatBuilder flash(SelectorFunction<Collection<Flash>, Flash> selector) {
        this.flashSelector = selector;
        return this;
    }

    public FotoapparatBuilder logger(Logger logger) {
        this.logger = logger;
        return this;
    }

    public FotoapparatBuilder previewScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /**
     * Chooses the preview frame size among the sizes the camera offers.
     */
    public FotoapparatBuilder previewSize(SelectorFunction<Collection<Size>, Size> selector) {
        this.previewSizeSelector = selector;
        return this;
    }

    /**
     * Receives every preview frame while the camera runs.
     */
    public FotoapparatBuilder frameProcessor(FrameProcessor frameProcessor) {
        this.frameProcessor = frameProcessor;
        return this;
    }

    public Fotoapparat build() {
        return new Fotoapparat(this);
    }
}
