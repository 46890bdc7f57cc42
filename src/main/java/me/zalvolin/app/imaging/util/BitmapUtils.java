package me.zalvolin.app.imaging.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {

    /**
     * Recycles the input. Callers must use only the returned bitmap. A turn of 90 or 270 swaps
     * width and height.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {

        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);

        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        bitmap.recycle();

        return rotated;
    }

    /**
     * Keeps the aspect ratio. Example: 4000x3000 to width 800 gives scale 0.2 and height 600. The
     * input is recycled unless it is returned as it is.
     */
    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {

        float scale = (float) width / bitmap.getWidth();

        Bitmap scaled = Bitmap.createScaledBitmap(
                bitmap,
                width,
                Math.round(bitmap.getHeight() * scale),
                true
        );

        if (scaled != bitmap) {
            bitmap.recycle();
        }

        return scaled;
    }

    /**
     * Example: 3000x4000 to height 1067 gives scale 0.26675 and width round(800.25) = 800. The
     * input is recycled unless it is returned as it is.
     */
    public static Bitmap scaleToHeight(Bitmap bitmap, int height) {

        float scale = (float) height / bitmap.getHeight();

        Bitmap scaled = Bitmap.createScaledBitmap(
                bitmap,
                Math.round(bitmap.getWidth() * scale),
                height,
                true
        );

        if (scaled != bitmap) {
            bitmap.recycle();
        }

        return scaled;
    }
}
