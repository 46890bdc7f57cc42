package me.zalvolin.app.imaging.util;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

    /**
     * Writes to a {@link File} from a given {@link InputStream}
     *
     * @param input stream to write to a file
     * @param path {@link String} path to write to
     * @return {@link File} from input stream, null if writing failed
     */
    public static File writeStreamToFile(InputStream input, String path) {

        OutputStream output = null;
        try {

            File file = new File(path);
            output = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            int read;

            // The copy stops on the first read of zero or less. Both streams are closed, also when
            // an exception occurs.
            while ((read = input.read(buffer)) > 0) {

                output.write(buffer, 0, read);
            }

            output.close();
            input.close();

            return file;
        } catch (IOException e) {

            Log.e("IOUtils", "Couldnt create file from inputstream: ", e);

            return null;
        } finally {

            closeQuietly(output);
            closeQuietly(input);
        }
    }

    /**
     * Does nothing for null and swallows any IOException from close.
     */
    public static void closeQuietly(Closeable c) {

        if (c != null) {

            try {

                c.close();
            } catch (IOException ignore) {}
        }
    }

    /**
     * Copies until end of stream in 4 KB chunks. Neither stream is closed or flushed, so the
     * caller keeps ownership of both.
     */
    public static void copy(InputStream input, OutputStream output) throws IOException {

        byte[] buffer = new byte[4 * 1024];

        int read;

        while ((read = input.read(buffer)) != -1) {

            output.write(buffer, 0, read);
        }
    }
}
