// Stand-in for Fotoapparat 1.x (io.fotoapparat), which no registry serves: only the members this
// app calls, written from its callers.
package io.fotoapparat.preview;

import io.fotoapparat.parameter.Size;

/**
 * One preview frame.
 */
public class Frame {

    /**
     * Size of the frame in pixels.
     */
    public final Size size;

    /**
     * The frame in NV21: size.width * size.height luminance bytes, then interleaved V/U bytes at
     * half resolution.
     */
    public final byte[] image;

    /**
     * Clockwise rotation in degrees that turns the frame upright on the screen.
     */
    public final int rotation;

    public Frame(Size size, byte[] image, int rotation) {
        this.size = size;
        this.image = image;
        this.rotation = rotation;
    }
}
