// Stand-in for Fotoapparat 1.x (io.fotoapparat), which no registry serves: only the members this
// app calls, written from its callers.
package io.fotoapparat.parameter;

/**
 * How the preview is fitted into the CameraView.
 */
public enum ScaleType {

    /**
     * The whole preview is shown inside the view, keeping its aspect ratio.
     */
    CENTER_INSIDE,

    /**
     * The preview fills the view, keeping its aspect ratio; what sticks out is cut off.
     */
    CENTER_CROP
}
