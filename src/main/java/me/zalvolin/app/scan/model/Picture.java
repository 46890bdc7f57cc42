/*
 * Holds one captured image: a random id, its metadata, the file it is stored in and a bitmap
 * decoded from that file. setFile both records the file and decodes it to fit 1080 by 1440, which
 * replaces any bitmap set before. The caller records size separately.
 */
package me.zalvolin.app.scan.model;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.io.File;
import java.util.UUID;

import me.zalvolin.app.scan.pipeline.chain.BitmapDecoder;

public class Picture {
    private Bitmap bitmap;
    private Point size;
    private MetaData metaData;
    private File file;
    private String pictureId;

    public Picture(MetaData metaData, File file) {
        this.metaData = metaData;
        this.file = file;
        // A fresh random UUID string for each instance; ScanPresenter uses it as a map key and as
        // the file name.
        this.pictureId = UUID.randomUUID().toString();
    }

    private Bitmap decodeBitmap(File file) {
        return BitmapDecoder.decodeFile(file, 1080, 1440);
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setSize(Point size) {
        this.size = size;
    }

    public void setFile(File file) {
        this.file = file;
        // decodeFile returns null for a missing or unreadable file, and bitmap is then left null.
        this.bitmap = decodeBitmap(file);
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public File getFile() {
        return file;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public String toString() {
        return "Picture{" +
                "id='" + pictureId + '\'' +
                ", metaData=" + metaData +
                ", file=" + file +
                ", imageBitmap=" + bitmap +
                ", res=" + size +
                '}';
    }
}
