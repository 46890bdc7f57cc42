/*
 * Process stage that stores the current bitmap's width and height on the picture as a Point, then
 * passes the picture on.
 */
package me.zalvolin.app.imaging.transform;

import android.graphics.Bitmap;
import android.graphics.Point;

import me.zalvolin.app.scan.pipeline.chain.ProcessStage;
import me.zalvolin.app.scan.model.Picture;

public class SizeRecorder implements ProcessStage {

    private ProcessStage next;

    @Override
    public void process(Picture picture) {

        Bitmap bitmap = picture.getBitmap();
        // Records the bitmap as earlier stages left it, so this stage's place in the chain decides
        // which size is stored.
        picture.setSize(new Point(bitmap.getWidth(), bitmap.getHeight()));

        next.process(picture);
    }

    @Override
    public void setNext(ProcessStage next) {

        this.next = next;
    }
}
