// Stand-in for Fotoapparat 1.x (io.fotoapparat), which no registry serves: only the members this
// app calls, written from its callers.
package io.fotoapparat.parameter.selector;

import java.util.Collection;

import io.fotoapparat.parameter.FocusMode;

/**
 * Selectors for a single focus mode; each selects nothing when the camera lacks the mode.
 */
public class FocusModeSelectors {

    public static SelectorFunction<Collection<FocusMode>, FocusMode> fixed() {
        return Selectors.single(FocusMode.FIXED);
    }

    public static SelectorFunction<Collection<FocusMode>, FocusMode> autoFocus() {
        return Selectors.single(FocusMode.AUTO);
    }

    public static SelectorFunction<Collection<FocusMode>, FocusMode> continuousFocus() {
        return Selectors.single(FocusMode.CONTINUOUS_FOCUS);
    }
}
