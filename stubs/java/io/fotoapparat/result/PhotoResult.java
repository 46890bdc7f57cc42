// Stand-in for Fotoapparat 1.x (io.fotoapparat), which no registry serves: only the members this
// app calls, written from its callers.
package io.fotoapparat.result;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

/**
 * A picture that was taken.
 */
public class PhotoResult {

    private final Callable<byte[]> jpeg;

    /**
     * @param jpeg gives the picture as JPEG bytes; it is called in the background.
     */
    public PhotoResult(Callable<byte[]> jpeg) {
        this.jpeg = jpeg;
    }

    /**
     * Writes the JPEG (with its EXIF orientation) to the file in the background.
     */
    public PendingResult<Void> saveToFile(final File file) {
        return new PendingResult<>(() -> {
            byte[] bytes = jpeg.call();
            try (OutputStream output = new FileOutputStream(file)) {
                output.write(bytes);
            }
            return null;
        });
    }
}
