/*
 * Carries the FootState a scan starts from; the field is private, set in the constructor and has
 * no setter, so it stays fixed.
 */
package me.zalvolin.app.domain.request;

import me.zalvolin.app.domain.entities.scan.FootState;
import me.zalvolin.app.domain.request.base.Request;

public class SetStartScanRequest extends Request{
    private FootState initialFootState;

    public SetStartScanRequest(FootState initialFootState) {
        this.initialFootState = initialFootState;
    }

    public FootState getInitialFootState() {
        return initialFootState;
    }
}
