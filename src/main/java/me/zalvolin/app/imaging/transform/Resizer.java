/*
 * Process stage that scales the picture's bitmap, keeping its aspect ratio, to a fixed height or
 * width depending on the scan step's side, then passes the picture on.
 */
package me.zalvolin.app.imaging.transform;

import android.graphics.Bitmap;

import me.zalvolin.app.domain.entities.scan.Position;
import me.zalvolin.app.domain.entities.scan.ScanStep;
import me.zalvolin.app.scan.pipeline.chain.ProcessStage;
import me.zalvolin.app.scan.model.Picture;
import me.zalvolin.app.imaging.util.BitmapUtils;

public class Resizer implements ProcessStage {

    private ProcessStage next;

    @Override
    public void process(Picture picture) {

        // Top shots are scaled by height, side shots by width.
        Bitmap bitmap = picture.getBitmap();
        ScanStep scanStep = (ScanStep) picture.getMetaData().getOrDefault("3DAM CURRENT FOOT", "default");
        // For example, a 4000x3000 side shot becomes 800x600 and a 3000x4000 top shot becomes
        // 800x1067. BitmapUtils recycles the input unless it returns it unchanged.
        Bitmap resized = scanStep.side == Position.TOP
                ? BitmapUtils.scaleToHeight(bitmap, 1067)
                : BitmapUtils.scaleToWidth(bitmap, 800);
        picture.setBitmap(resized);

        next.process(picture);
    }

    @Override
    public void setNext(ProcessStage next) {

        this.next = next;
    }
}
