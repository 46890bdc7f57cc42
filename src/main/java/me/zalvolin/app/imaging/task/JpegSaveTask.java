/*
 * When run, writes a bitmap to a file as a JPEG at quality 100 and then recycles the bitmap.
 */
package me.zalvolin.app.imaging.task;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class JpegSaveTask implements Runnable {

    private Bitmap bitmap;
    private File file;

    public JpegSaveTask(Bitmap bitmap, File file) {

        this.bitmap = bitmap;
        this.file = file;
    }

    @Override
    public void run() {

        FileOutputStream output = null;

        try {

            output = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            // Recycling happens only after compress has written the data. If opening the file or
            // compressing throws, this line is skipped and the bitmap stays unrecycled.
            bitmap.recycle();
        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            // The stream is closed here whether or not the write succeeded.
            try {

                if (output != null) {

                    output.close();
                }
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
    }
}
