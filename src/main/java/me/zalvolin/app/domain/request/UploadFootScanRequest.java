/*
 * Bundles a scan file with its foot side, angle index and sensor info for one upload; the fields
 * are private and have no setters.
 */
package me.zalvolin.app.domain.request;

import java.io.File;

import me.zalvolin.app.domain.request.base.Request;

public class UploadFootScanRequest extends Request {

    private File file;
    private String footSide;
    /**
     * Stored unchecked, so any int, including zero or a negative value, is kept as given.
     */
    private int angleIndex;
    private String sensorInfo;

    public UploadFootScanRequest(File file, String footSide, int angleIndex, String sensorInfo) {

        this.file = file;
        this.footSide = footSide;
        this.angleIndex = angleIndex;
        this.sensorInfo = sensorInfo;

    }

    public int getAngleIndex() {
        return angleIndex;
    }

    public File getFile() {
        return file;
    }

    public String getFootSide() {
        return footSide;
    }

    public String getSensorInfo() {
        return sensorInfo;
    }
}
