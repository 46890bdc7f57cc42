/*
 * Receives each picture once processing and re-encoding have finished.
 */
package me.zalvolin.app.scan.pipeline.view;

import me.zalvolin.app.scan.model.Picture;

public interface PictureListener {
    void onPicture(Picture picture);
}
