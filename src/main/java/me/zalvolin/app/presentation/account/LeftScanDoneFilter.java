/*
 * Returns true only for a ScanStatus whose value equals "DONE". As the left poll's takeUntil
 * predicate, the first DONE status is emitted and then stops the repeated polling.
 */
package me.zalvolin.app.presentation.account;

import me.zalvolin.app.domain.entities.ScanStatus;
import rx.functions.Func1;

final class LeftScanDoneFilter<T, R> implements Func1<ScanStatus, Boolean> {

    static final LeftScanDoneFilter INSTANCE = new LeftScanDoneFilter<>();

    public boolean isDone(ScanStatus scanStatus) {
        return "DONE".equals(scanStatus.value);
    }

    @Override
    public Boolean call(ScanStatus scanStatus) {
        return isDone(scanStatus);
    }
}
