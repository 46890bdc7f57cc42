// Stand-in for Fotoapparat 1.x (io.fotoapparat), which no registry serves: only the members this
// app calls, written from its callers. The camera it drives is SceneCamera, a stand-in device.
package io.fotoapparat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.FocusMode;
import io.fotoapparat.parameter.LensPosition;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.parameter.Size;
import io.fotoapparat.preview.Frame;
import io.fotoapparat.result.PhotoResult;

/**
 * Opens the camera on start(), shows its preview in the CameraView and hands preview frames to the
 * frame processor until stop().
 */
public class Fotoapparat {

    /**
     * Time between two preview frames (about 10 frames a second).
     */
    private static final long FRAME_INTERVAL_MS = 100;

    private final FotoapparatBuilder settings;
    private final SceneCamera camera = new SceneCamera();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Thread frameThread;
    private ImageView preview;

    Fotoapparat(FotoapparatBuilder settings) {
        this.settings = settings;
    }

    public static FotoapparatBuilder with(Context context) {
        return new FotoapparatBuilder(context);
    }

    /**
     * Applies the selectors to what the camera offers, shows the preview and starts delivering
     * frames on a background thread.
     */
    public void start() {
        LensPosition lensPosition = settings.lensPositionSelector.select(SceneCamera.LENS_POSITIONS);
        FocusMode focusMode = settings.focusModeSelector.select(SceneCamera.FOCUS_MODES);
        Flash flash = settings.flashSelector.select(SceneCamera.FLASH_MODES);
        final Size previewSize = settings.previewSizeSelector.select(SceneCamera.PREVIEW_SIZES);
        settings.logger.log("Camera started: lens " + lensPosition + ", focus " + focusMode
                + ", flash " + flash + ", preview " + previewSize);

        final Bitmap previewImage = camera.previewImage();
        mainHandler.post(() -> {
            preview = new ImageView(settings.context);
            preview.setScaleType(settings.scaleType == ScaleType.CENTER_CROP
                    ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
            preview.setImageBitmap(previewImage);
            settings.view.addView(preview);
        });

        final Frame frame = camera.previewFrame(previewSize);
        frameThread = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    settings.frameProcessor.processFrame(frame);
                    Thread.sleep(FRAME_INTERVAL_MS);
                }
            } catch (InterruptedException e) {
                // stopped
            }
        }, "Fotoapparat frames");
        frameThread.setDaemon(true);
        frameThread.start();
    }

    /**
     * Stops the frames and removes the preview.
     */
    public void stop() {
        if (frameThread != null) {
            frameThread.interrupt();
            frameThread = null;
        }
        mainHandler.post(() -> {
            if (preview != null) {
                settings.view.removeView(preview);
                preview = null;
            }
        });
        settings.logger.log("Camera stopped");
    }

    /**
     * Takes a picture of the scene: a JPEG with an EXIF orientation.
     */
    public PhotoResult takePicture() {
        return new PhotoResult(camera::takePicture);
    }
}
