/*
 * Writes pictures as JPEG files, named by picture id, under a 3DABOUTME folder in the app's
 * external files directory. saveToDisk stores a camera photo result and reports the file through
 * Callback once the write finishes. encode writes a Picture's current bitmap to a given file
 * through an Rx observable that emits that file when done.
 */
package me.zalvolin.app.scan.pipeline.chain;

import android.app.Activity;

import java.io.File;

import javax.inject.Inject;

import me.zalvolin.app.concurrent.ThreadPools;
import me.zalvolin.app.imaging.task.JpegSaveTask;
import me.zalvolin.app.scan.model.Picture;

public class PictureSaver {
    private Activity activity;

    private ThreadPools storage;

    @Inject
    public PictureSaver(Activity activity, ThreadPools storage) {
        this.activity = activity;
        this.storage = storage;
    }

    private File getOutputDirectory() {
        // Runs for each output file, so the folder is created again if it was removed between
        // captures.
        File baseDir = new File(activity.getExternalFilesDir(null), "3DABOUTME");
        ensureDirectory(baseDir);
        return baseDir;
    }

    private File getOutputFile(String pictureId) {
        return new File(getOutputDirectory(), pictureId + ".jpg");
    }

    private void ensureDirectory(File file) {
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public rx.Observable<File> encode(Picture picture, File file) {
        // picture.getBitmap() is read at call time; a bitmap set on the picture later is not the
        // one written.
        return rx.util.async.Async.fromRunnable(new JpegSaveTask(picture.getBitmap(), file), file);
    }

    public void saveToDisk(io.fotoapparat.result.PhotoResult request, String pictureId, final Callback callback) {
        final File file = getOutputFile(pictureId);
        request.saveToFile(file).whenAvailable(new io.fotoapparat.result.PendingResult.Callback<Void>() {
            @Override
            public void onResult(Void aVoid) {
                // Runs once the photo file is written and hands back the same File.
                callback.onSaved(file);
            }
        });
    }

    public static interface Callback {
        void onSaved(File file);
    }
}
