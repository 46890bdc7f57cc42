/*
 * Carries the foot side whose scan status is asked for, exposed only through getFootSide.
 */
package me.zalvolin.app.domain.request;

import me.zalvolin.app.domain.request.base.Request;

public class ScanStatusRequest extends Request{

    private String footSide;

    public ScanStatusRequest(String footSide) {
        this.footSide = footSide;
    }

    public String getFootSide() {
        return footSide;
    }

}
