// Stand-in for Fotoapparat 1.x (io.fotoapparat), which no registry serves: only the members this
// app calls, written from its callers.
package io.fotoapparat.parameter;

/**
 * Where a camera's lens faces.
 */
public enum LensPosition {
    BACK
}
