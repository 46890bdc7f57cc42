package me.zalvolin.app.scan.pipeline.view;

import android.widget.ImageView;

public class ImageTarget {
    private ImageView view;
    private io.fotoapparat.view.CameraView loader;

    private ImageTarget(ImageView view) {
        this.view = view;
    }

    /**
     * This is the only way to create one; loader has no setter afterwards.
     */
    public static ImageTarget of(io.fotoapparat.view.CameraView loader, ImageView view) {
        ImageTarget imageTarget = new ImageTarget(view);
        imageTarget.loader = loader;
        return imageTarget;
    }

    public io.fotoapparat.view.CameraView getLoader() {
        return loader;
    }

    public ImageView getView() {
        return view;
    }
}
