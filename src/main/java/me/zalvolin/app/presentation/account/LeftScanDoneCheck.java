/*
 * Returns true only for a ScanStatus whose value equals "DONE". A null value gives false, and a
 * null ScanStatus throws. As the left poll's filter, only the finished status passes.
 */
package me.zalvolin.app.presentation.account;

import me.zalvolin.app.domain.entities.ScanStatus;
import rx.functions.Func1;

final class LeftScanDoneCheck<T, R> implements Func1<ScanStatus, Boolean> {

    static final LeftScanDoneCheck INSTANCE = new LeftScanDoneCheck<>();

    public boolean isDone(ScanStatus scanStatus) {
        return "DONE".equals(scanStatus.value);
    }

    @Override
    public Boolean call(ScanStatus scanStatus) {
        return isDone(scanStatus);
    }
}
