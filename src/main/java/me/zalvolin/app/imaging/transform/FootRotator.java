/*
 * Process stage that rotates the picture's bitmap by an angle chosen from the foot and side of the
 * scan step held in the metadata, then passes the picture on.
 */
package me.zalvolin.app.imaging.transform;

import android.graphics.Bitmap;

import me.zalvolin.app.domain.entities.scan.Foot;
import me.zalvolin.app.domain.entities.scan.ScanStep;
import me.zalvolin.app.scan.pipeline.chain.ProcessStage;
import me.zalvolin.app.scan.model.MetaData;
import me.zalvolin.app.scan.model.Picture;
import me.zalvolin.app.imaging.util.BitmapUtils;

public class FootRotator implements ProcessStage {

    private ProcessStage next;

    private int footRotation(MetaData metaData) {

        // The cast succeeds only if the metadata holds a ScanStep under this key.
        ScanStep scanStep = (ScanStep) metaData.getOrDefault("3DAM CURRENT FOOT", "default");

        int degrees;

        // Any foot other than LEFT is treated as the right foot.
        if (scanStep.foot == Foot.LEFT) {

            degrees = leftFootRotation(scanStep);
        } else {

            degrees = rightFootRotation(scanStep);
        }

        return degrees;
    }

    /**
     * The angles mirror the left foot's. OUTSIDE is 90 here and 270 for the left foot, TOP is 180
     * for both, and every other side is 270 here and 90 for the left foot.
     */
    private int rightFootRotation(ScanStep scanStep) {

        switch(scanStep.side) {

            case OUTSIDE:
                return 90;
            case TOP:
                return 180;
            default:
                return 270;
        }
    }

    private int leftFootRotation(ScanStep scanStep) {

        switch (scanStep.side) {

            case OUTSIDE:
                return 270;
            case TOP:
                return 180;
            default:
                return 90;
        }
    }

    @Override
    public void process(Picture picture) {

        int degrees = footRotation(picture.getMetaData());
        Bitmap bitmap = picture.getBitmap();
        Bitmap rotated = BitmapUtils.rotate(bitmap, degrees);
        bitmap.recycle();

        picture.setBitmap(rotated);

        // next must be set through setNext before process is called.
        next.process(picture);
    }

    @Override
    public void setNext(ProcessStage next) {

        this.next = next;
    }
}
