// Stand-in for Fotoapparat 1.x (io.fotoapparat), which no registry serves: only the members this
// app calls, written from its callers.
package io.fotoapparat.parameter.selector;

import java.util.Collection;

import io.fotoapparat.parameter.Flash;

/**
 * Selectors for a single flash mode; each selects nothing when the camera lacks the mode.
 */
public class FlashSelectors {

    public static SelectorFunction<Collection<Flash>, Flash> torch() {
        return Selectors.single(Flash.TORCH);
    }

    public static SelectorFunction<Collection<Flash>, Flash> autoRedEye() {
        return Selectors.single(Flash.AUTO_RED_EYE);
    }

    public static SelectorFunction<Collection<Flash>, Flash> autoFlash() {
        return Selectors.single(Flash.AUTO);
    }
}
