// Stand-in for Fotoapparat 1.x (io.fotoapparat), which no registry serves: only the members this
// app calls, written from its callers.
package io.fotoapparat.parameter;

/**
 * Focus modes a camera may offer.
 */
public enum FocusMode {
    FIXED,
    AUTO,
    CONTINUOUS_FOCUS
}
