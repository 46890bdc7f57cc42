// Stand-in for Fotoapparat 1.x (io.fotoapparat), which no registry serves: only the members this
// app calls, written from its callers.
package io.fotoapparat.log;

/**
 * Receives the camera's log messages.
 */
public interface Logger {

    void log(String message);
}
