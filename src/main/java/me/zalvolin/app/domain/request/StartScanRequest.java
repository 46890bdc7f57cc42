/*
 * Carries paper type, scan type and DeviceInfo for starting a scan; all three fields are public
 * and may be changed after construction.
 */
package me.zalvolin.app.domain.request;

import me.zalvolin.app.domain.entities.DeviceInfo;
import me.zalvolin.app.domain.request.base.Request;

public class StartScanRequest extends Request{

    public String paperType;
    public String scanType;
    public DeviceInfo deviceInfo;

    public StartScanRequest(String paperType, String scanType, DeviceInfo deviceInfo){
        this.paperType = paperType;
        this.scanType  = scanType;
        this.deviceInfo = deviceInfo;
    }
}
