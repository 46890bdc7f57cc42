// Stand-in for Fotoapparat 1.x (io.fotoapparat), which no registry serves: only the members this
// app calls, written from its callers.
package io.fotoapparat.preview;

/**
 * Receives preview frames while the camera runs, on a background thread.
 */
public interface FrameProcessor {

    void processFrame(Frame frame);
}
