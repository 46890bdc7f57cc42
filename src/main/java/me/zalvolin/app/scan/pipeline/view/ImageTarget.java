package me.zalvolin.app.scan.pipeline.view;

import android.widget.ImageView;

public class ImageTarget {
    private ImageView view;
    private c.c.k.b_2 loader;

    private ImageTarget(ImageView view) {
        this.view = view;
    }

    /**
     * This is the only way to create one; loader has no setter afterwards.
     */
    public static ImageTarget of(c.c.k.b_2 loader, ImageView view) {
        ImageTarget imageTarget = new ImageTarget(view);
        imageTarget.loader = loader;
        return imageTarget;
    }

    public c.c.k.b_2 getLoader() {
        return loader;
    }

    public ImageView getView() {
        return view;
    }
}
