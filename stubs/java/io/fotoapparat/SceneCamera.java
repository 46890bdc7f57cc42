// Stand-in for the camera device behind Fotoapparat (not part of the library): a back camera that
// films one still scene.
package io.fotoapparat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.FocusMode;
import io.fotoapparat.parameter.LensPosition;
import io.fotoapparat.parameter.Size;
import io.fotoapparat.preview.Frame;

/**
 * A back camera whose sensor sees one still scene: the image file named by the system property
 * {@value #SCENE_PROPERTY}, or, without it, a generated placeholder (a white sheet with a foot on
 * it, lying on a textured floor). The scene is the sensor's landscape view; like a phone's back
 * camera the sensor is turned {@value #SENSOR_ORIENTATION} degrees from the portrait screen, so
 * preview frames carry that rotation and pictures carry the matching EXIF orientation.
 */
final class SceneCamera {

    /**
     * System property with the path of the scene image file (any format BitmapFactory reads).
     */
    static final String SCENE_PROPERTY = "fotoapparat.scene";

    static final int SENSOR_ORIENTATION = 90;

    static final List<LensPosition> LENS_POSITIONS = Collections.singletonList(LensPosition.BACK);
    static final List<FocusMode> FOCUS_MODES = Arrays.asList(FocusMode.values());
    static final List<Flash> FLASH_MODES = Arrays.asList(Flash.AUTO, Flash.TORCH);
    static final List<Size> PREVIEW_SIZES = Arrays.asList(
            new Size(1920, 1080),
            new Size(1440, 1080),
            new Size(1280, 960),
            new Size(1280, 720),
            new Size(1024, 768),
            new Size(800, 600),
            new Size(640, 480));

    private static final int PLACEHOLDER_WIDTH = 1440;
    private static final int PLACEHOLDER_HEIGHT = 1080;

    /**
     * EXIF orientation 6 (rotate 90 degrees clockwise), matching SENSOR_ORIENTATION.
     */
    private static final int EXIF_ORIENTATION = 6;

    private Bitmap scene;

    private synchronized Bitmap scene() {
        if (scene == null) {
            String path = System.getProperty(SCENE_PROPERTY);
            if (path != null) {
                try {
                    byte[] bytes = Files.readAllBytes(Paths.get(path));
                    scene = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (IOException e) {
                    throw new IllegalStateException("Scene image can't be read: " + path, e);
                }
                if (scene == null) {
                    throw new IllegalStateException("Scene image can't be decoded: " + path);
                }
            } else {
                scene = Bitmap.createBitmap(
                        placeholderScene(PLACEHOLDER_WIDTH, PLACEHOLDER_HEIGHT),
                        PLACEHOLDER_WIDTH, PLACEHOLDER_HEIGHT, Bitmap.Config.ARGB_8888);
            }
        }
        return scene;
    }

    /**
     * The scene turned upright for the portrait screen.
     */
    Bitmap previewImage() {
        Bitmap scene = scene();
        Matrix matrix = new Matrix();
        matrix.postRotate(SENSOR_ORIENTATION);
        return Bitmap.createBitmap(scene, 0, 0, scene.getWidth(), scene.getHeight(), matrix, true);
    }

    /**
     * The scene scaled to the preview size, in NV21.
     */
    Frame previewFrame(Size size) {
        Bitmap scaled = Bitmap.createScaledBitmap(scene(), size.width, size.height, true);
        int[] argb = new int[size.width * size.height];
        scaled.getPixels(argb, 0, size.width, 0, 0, size.width, size.height);
        return new Frame(size, nv21(argb, size.width, size.height), SENSOR_ORIENTATION);
    }

    /**
     * The scene at full size as a JPEG whose EXIF orientation turns it upright.
     */
    byte[] takePicture() {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        scene().compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        return withExifOrientation(jpeg.toByteArray(), EXIF_ORIENTATION);
    }

    /**
     * Inserts an EXIF segment holding only the orientation tag right after the JPEG's start
     * marker.
     */
    static byte[] withExifOrientation(byte[] jpeg, int orientation) {
        byte[] app1 = {
                (byte) 0xff, (byte) 0xe1, 0, 34,                // APP1 marker, length
                'E', 'x', 'i', 'f', 0, 0,                       // EXIF header
                'M', 'M', 0, 42, 0, 0, 0, 8,                    // TIFF header, big endian, IFD0 at 8
                0, 1,                                           // one entry
                0x01, 0x12, 0, 3, 0, 0, 0, 1,                   // Orientation, SHORT, count 1
                0, (byte) orientation, 0, 0,                    // value
                0, 0, 0, 0                                      // no next IFD
        };
        byte[] result = new byte[jpeg.length + app1.length];
        System.arraycopy(jpeg, 0, result, 0, 2);
        System.arraycopy(app1, 0, result, 2, app1.length);
        System.arraycopy(jpeg, 2, result, 2 + app1.length, jpeg.length - 2);
        return result;
    }

    /**
     * ARGB pixels to NV21: full-size luminance, then V and U for every 2x2 block.
     */
    static byte[] nv21(int[] argb, int width, int height) {
        byte[] yuv = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
        int uvIndex = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = argb[y * width + x];
                int r = (color >> 16) & 0xff;
                int g = (color >> 8) & 0xff;
                int b = color & 0xff;
                yuv[y * width + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0) {
                    yuv[uvIndex++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    yuv[uvIndex++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return yuv;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /**
     * The placeholder scene as the sensor sees it (ARGB). The sheet lies where the scan screen's
     * frames expect it, a little right of the centre of the sensor image (the lower middle of the
     * upright picture).
     */
    static int[] placeholderScene(int width, int height) {
        // Sheet in fractions of the image; the foot in pixels at a 1080 px high image.
        double sheetLeft = 0.481;
        double sheetRight = 0.813;
        double sheetTop = 0.226;
        double sheetBottom = 0.769;
        double scale = height / 1080.0;
        double footX = (sheetLeft + sheetRight) / 2 * width;
        double footY = (sheetTop + sheetBottom) / 2 * height;
        double[][] toes = {{-166, -40, 28}, {-176, -4, 20}, {-168, 24, 17}, {-154, 46, 15}, {-136, 63, 13}};

        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            double v = (double) y / height;
            for (int x = 0; x < width; x++) {
                double u = (double) x / width;
                int r;
                int g;
                int b;
                if (u >= sheetLeft && u < sheetRight && v >= sheetTop && v < sheetBottom) {
                    // The toes point to the left of the sensor image: up on the screen.
                    double dx = (x - footX) / scale - 20;
                    double dy = (y - footY) / scale - 6;
                    double halfWidth = 64 - 14 * dx / 160;
                    boolean foot = (dx / 160) * (dx / 160) + (dy / halfWidth) * (dy / halfWidth) < 1;
                    for (double[] toe : toes) {
                        double tx = dx - toe[0];
                        double ty = dy - toe[1];
                        foot |= tx * tx + ty * ty < toe[2] * toe[2];
                    }
                    if (foot) {
                        r = 222;
                        g = 176;
                        b = 148;
                    } else {
                        r = 246;
                        g = 246;
                        b = 240;
                    }
                } else {
                    // Floor: two layers of blotchy noise around a dark brown.
                    int noise = blotch(x / 14, y / 14, 1) * 28 + blotch(x / 5, y / 5, 2) * 18;
                    r = clamp(104 + noise);
                    g = clamp(88 + noise);
                    b = clamp(74 + noise);
                }
                pixels[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return pixels;
    }

    /**
     * Repeatable noise in -1..1 per grid cell.
     */
    private static int blotch(int cellX, int cellY, int seed) {
        int h = cellX * 374761393 + cellY * 668265263 + seed * 1442695041;
        h = (h ^ (h >>> 13)) * 1274126177;
        h ^= h >>> 16;
        return (h & 0xff) / 85 - 1;
    }
}
