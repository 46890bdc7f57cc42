package me.zalvolin.app.frame;

/**
 * Immutable holder that can only be built through create(). The arrays are kept as passed, so
 * later changes by the caller show through here.
 */
public class FrameData {

    public final int width;
    public final int height;

    public final byte[] data;

    public final int[] primaryInts;
    public final int[] secondaryInts;

    public final int flags;

    private FrameData(int width, int height, byte[] data, int[] primaryInts, int[] secondaryInts, int flags) {

        this.width = width;
        this.height = height;
        this.data = data;
        this.primaryInts = primaryInts;
        this.secondaryInts = secondaryInts;
        this.flags = flags;
    }

    public static FrameData create(int width, int height, byte[] data, int[] primaryInts, int[] secondaryInts, int flags) {

        return new FrameData(width, height, data, primaryInts, secondaryInts, flags);
    }
}
