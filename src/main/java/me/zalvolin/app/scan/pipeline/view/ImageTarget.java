/*
 * Pairs the camera preview view with the image view that shows detector bitmaps; ScanPresenter
 * binds the camera to the first and draws rotated bitmaps into the second.
 */
package me.zalvolin.app.scan.pipeline.view;

import android.widget.ImageView;

public class ImageTarget {
    private ImageView view;
    private io.fotoapparat.view.CameraView cameraView;

    private ImageTarget(ImageView view) {
        this.view = view;
    }

    /**
     * This is the only way to create one; cameraView has no setter afterwards.
     */
    public static ImageTarget of(io.fotoapparat.view.CameraView cameraView, ImageView view) {
        ImageTarget imageTarget = new ImageTarget(view);
        imageTarget.cameraView = cameraView;
        return imageTarget;
    }

    public io.fotoapparat.view.CameraView getCameraView() {
        return cameraView;
    }

    public ImageView getView() {
        return view;
    }
}
