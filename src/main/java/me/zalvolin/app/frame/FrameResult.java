/*
 * Wraps an integer status bit field with an optional bitmap and frame data, and decides from the
 * bit field whether a frame is complete.
 */
package me.zalvolin.app.frame;

import android.graphics.Bitmap;

public class FrameResult {

    public final int result;
    private final Bitmap resultBitmap;
    private final FrameData resultMetaData;

    private FrameResult(int result, Bitmap resultBitmap, FrameData resultMetaData) {

        this.result = result;
        this.resultBitmap = resultBitmap;
        this.resultMetaData = resultMetaData;
    }

    /**
     * Leaves the bitmap and the frame data null.
     */
    public static FrameResult ofResult(int result) {

        return create(result, null, null);
    }

    public static FrameResult create(int result, Bitmap resultBitmap, FrameData resultMetaData) {

        return new FrameResult(result, resultBitmap, resultMetaData);
    }

    public boolean isComplete() {

        // A frame is complete if at least three of the four status masks are fully set.
        int count = 0;
        // Any three of these masks together cover all eight low bits, so the count reaches 3 only
        // when result & 0xff is 0xff, and then all four match. For example, 0x7f fails the 0xc3
        // and 0xf0 checks and gives 2.
        if ((result & 0xf) == 0xf) {
            count += 1;
        }

        if ((result & 0x3c) == 0x3c) {
            count += 1;
        }

        if ((result & 0xc3) == 0xc3) {
            count += 1;

        }

        if ((result & 0xf0) == 0xf0) {
            count += 1;
        }

        return count >= 3;
    }

    @Override
    public String toString() {

        return "FrameResult{" +
                "result=" + result +
                ", resultBitmap=" + resultBitmap +
                ", resultMetaData=" + resultMetaData +
                '}';
    }
}
