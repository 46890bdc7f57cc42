/*
 * Holds one frame's dimensions, raw bytes, two rectangles and rotation in final fields, and is
 * built only through create.
 */
package me.zalvolin.app.frame;

public class FrameData {

    public final int width;
    public final int height;

    public final byte[] data;

    public final int[] minRect;
    public final int[] maxRect;

    public final int rotation;

    private FrameData(int width, int height, byte[] data, int[] minRect, int[] maxRect, int rotation) {

        this.width = width;
        this.height = height;
        // The arrays are stored as given and not copied, so later changes made by the caller show
        // through here.
        this.data = data;
        this.minRect = minRect;
        this.maxRect = maxRect;
        this.rotation = rotation;
    }

    public static FrameData create(int width, int height, byte[] data, int[] minRect, int[] maxRect, int rotation) {

        return new FrameData(width, height, data, minRect, maxRect, rotation);
    }
}
