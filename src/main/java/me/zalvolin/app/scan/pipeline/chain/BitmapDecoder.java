/*
 * Decodes an image file or byte array into a bitmap that fits the given bounds and keeps its
 * proportions. decodeBytes first reads only the image bounds and computes target dimensions with
 * scaleDimension. It then decodes at a power-of-two subsample chosen by computeSampleSize to save
 * memory, and finally scales to the exact target. decodeFile reads the whole file into memory and
 * returns null on a missing file, an I/O error or running out of memory.
 */
package me.zalvolin.app.scan.pipeline.chain;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import me.zalvolin.app.imaging.util.IOUtils;

public class BitmapDecoder {
    /**
     * Returns the A-axis length that fits boundA x boundB while keeping the lengthA:lengthB ratio;
     * zero means unbounded. For example, 4000x3000 into 1080x1440 gives 1080 wide, and the swapped
     * call gives 810 high.
     */
    private static int scaleDimension(int boundA, int boundB, int lengthA, int lengthB) {
        if (boundA == 0 && boundB == 0) {
            return lengthA;
        }

        if (boundA == 0) {
            return (int) (lengthA * ((double) boundB / lengthB));
        }

        if (boundB == 0) {
            return boundA;
        }

        double scale = (double) lengthB / lengthA;
        // Here the other axis would pass its bound, so the A axis shrinks to fit boundB instead.
        if (boundA * scale > boundB) {
            return (int) (boundB / scale);
        } else {
            // Returns boundA even when lengthA is smaller, so small images are enlarged: 800x600
            // into 1080x1440 becomes 1080x810.
            return boundA;
        }
    }

    public static Bitmap decodeFile(File file, int reqWidth, int reqHeight) {
        if (!file.exists()) {
            return null;
        }

        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Bitmap bitmap = null;
        try {
            // The whole file is buffered because decodeBytes decodes the same bytes twice.
            IOUtils.copy(fileInputStream, byteArrayOutputStream);
            bitmap = decodeBytes(byteArrayOutputStream.toByteArray(), reqWidth, reqHeight);
        } catch (IOException | OutOfMemoryError e) {
            // An OutOfMemoryError from a large image is also caught here, so callers get null
            // instead of a crash.
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fileInputStream);
            IOUtils.closeQuietly(byteArrayOutputStream);
        }
        return bitmap;
    }

    public static Bitmap decodeBytes(byte[] bytes, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int origWidth = options.outWidth;
        int origHeight = options.outHeight;
        int destWidth = scaleDimension(reqWidth, reqHeight, origWidth, origHeight);
        int destHeight = scaleDimension(reqHeight, reqWidth, origHeight, origWidth);

        options.inJustDecodeBounds = false;
        options.inSampleSize = computeSampleSize(
                origWidth,
                origHeight,
                destWidth,
                destHeight
        );
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // Example: 4000x3000 to 1080x810 uses sample size 2, so it decodes at 2000x1500 before the
        // final scale. Undecodable bytes give null here, and so the method returns null.
        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        return decoded == null ? null : Bitmap.createScaledBitmap(decoded, destWidth, destHeight, true);
    }

    private static int computeSampleSize(int width, int height, int reqWidth, int reqHeight) {
        // Gives the largest power of two not above the smaller shrink factor, so the subsampled
        // image stays at least as large as the target. Factors of 3.7 give 2; any factor below 2,
        // upscaling included, gives 1.
        double scale = Math.min((double) width / reqWidth, (double) height / reqHeight);
        float n = 1.0f;
        while ((n * 2) <= scale) {
            n *= 2;
        }
        return (int) n;
    }
}
