/*
 * Process stage that reads the EXIF orientation from the picture's file, rotates the picture's
 * bitmap to match, and passes the picture to the next stage. If the EXIF data can't be read, the
 * bitmap is kept unrotated and the chain still continues.
 */
package me.zalvolin.app.imaging.transform;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;

import me.zalvolin.app.scan.pipeline.chain.ProcessStage;
import me.zalvolin.app.scan.model.Picture;
import me.zalvolin.app.imaging.util.BitmapUtils;

public class ExifRotator implements ProcessStage {

    private ProcessStage next;

    private Bitmap applyExifRotation(Picture picture, Bitmap pic) throws IOException {

        ExifInterface exif = new ExifInterface(picture.getFile().getPath());
        // A missing orientation tag reads as ORIENTATION_NORMAL.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        int rotationAngle;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotationAngle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotationAngle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotationAngle = 270;
                break;
            case ExifInterface.ORIENTATION_NORMAL:
            // Normal, mirrored and any other orientation values return the bitmap unchanged.
            default:
                return pic;
        }

        // BitmapUtils.rotate recycles its input, so only the returned bitmap is usable afterwards.
        return BitmapUtils.rotate(pic, rotationAngle);
    }

    @Override
    public void process(Picture picture) {

        Bitmap pic = picture.getBitmap();

        try {
            pic = applyExifRotation(picture, pic);
        } catch (IOException e) {
            Log.d("ExifRotator", "Couldn't read exif data, cause: " + e.getMessage());
        }

        picture.setBitmap(pic);

        // next must be set through setNext before process is called.
        next.process(picture);
    }

    @Override
    public void setNext(ProcessStage next) {

        this.next = next;
    }
}
