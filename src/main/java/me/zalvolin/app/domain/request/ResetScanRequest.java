/*
 * Names the foot side whose scan is reset, held privately and read through getFootSide.
 */
package me.zalvolin.app.domain.request;

import me.zalvolin.app.domain.request.base.Request;

public class ResetScanRequest extends Request {

    private String footSide;

    public ResetScanRequest(String footSide) {
        this.footSide = footSide;
    }

    public String getFootSide() {
        return footSide;
    }
}
