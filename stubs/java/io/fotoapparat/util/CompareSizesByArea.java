// Stand-in for Fotoapparat 1.x (io.fotoapparat), which no registry serves: only the members this
// app calls, written from its callers.
package io.fotoapparat.util;

import java.util.Comparator;

import io.fotoapparat.parameter.Size;

/**
 * Orders sizes by area, smallest first.
 */
public class CompareSizesByArea implements Comparator<Size> {

    @Override
    public int compare(Size lhs, Size rhs) {
        return Long.compare((long) lhs.width * lhs.height, (long) rhs.width * rhs.height);
    }
}
