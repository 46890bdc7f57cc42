// Stand-in for Fotoapparat 1.x (io.fotoapparat), which no registry serves: only the members this
// app calls, written from its callers.
package io.fotoapparat.parameter.selector;

import java.util.Collection;

import io.fotoapparat.parameter.LensPosition;

/**
 * Selectors for the camera to open, by where its lens faces.
 */
public class LensPositionSelectors {

    public static SelectorFunction<Collection<LensPosition>, LensPosition> back() {
        return Selectors.single(LensPosition.BACK);
    }
}
