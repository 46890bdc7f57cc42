/*
 * Use case that waits for a scan to finish. After a start delay it asks the repository for the
 * scan status, and it asks again with growing pauses each time a request completes. It emits only
 * a status whose value equals "DONE", which also ends the stream.
 */
package me.zalvolin.app.domain.interactor;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.entities.ScanStatus;
import me.zalvolin.app.domain.interactor.base.RequestUseCase;
import me.zalvolin.app.domain.request.ScanStatusRequest;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class GetScanStatus extends RequestUseCase<ScanStatus, ScanStatusRequest> {
    public static final Companion Companion = new Companion(null);
    private static final String TAG = "GetScanStatus";

    /**
     * Seconds to wait before the first status request.
     */
    private static final long REPEAT_SCAN_STATUS_INITIAL_DELAY = 3;
    /**
     * Length of the counter range, which caps how many repeat delays are produced.
     */
    private static final int REPEAT_SCAN_STATUS_COUNT = 3;
    /**
     * Seconds added per counter step: repeat n waits n times this value.
     */
    private static final int REPEAT_SCAN_STATUS_CYCLE_MULTIPLIER = 2;

    @Inject
    public GetScanStatus(AppRepository repository) {
        super(repository);
        // A null repository causes an exception here.
        Intrinsics.checkParameterIsNotNull(repository, "repository");
    }

    // Pairs each repeat notification with a counter and delays it by twice that many seconds.
    final <T> Observable.Transformer<T, Long> zipWithFlatMap() {
        // Each repeat notification is zipped with counter n from range(1, 3) and becomes a timer
        // of n times 2 seconds, giving pauses of 2, 4, then 6 seconds. Once the range ends, no
        // further repeats are triggered.
        return notifications -> notifications.zipWith(
                Observable.range(1, REPEAT_SCAN_STATUS_COUNT),
                (notification, counter) -> counter
        ).flatMap(
            counter -> Observable.timer(
                counter * REPEAT_SCAN_STATUS_CYCLE_MULTIPLIER,
                TimeUnit.SECONDS
            )
        );
    }

    @Override
    public Observable<ScanStatus> execute(ScanStatusRequest scanStatusRequest) {
        Intrinsics.checkParameterIsNotNull(scanStatusRequest, "scanStatusRequest");
        // After an initial delay, polls the scan status with growing delays until its value is "DONE".
        Observable<ScanStatus> observable = Observable.timer(
                REPEAT_SCAN_STATUS_INITIAL_DELAY,
                TimeUnit.SECONDS
        ).flatMap(tick ->
            repository.getScanStatus(scanStatusRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .repeatWhen(notifications -> notifications.compose(zipWithFlatMap()))
                .takeUntil(status -> Intrinsics.areEqual(status.value, "DONE"))
                .filter(status -> Intrinsics.areEqual(status.value, "DONE"))
        );
        Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.timer(REPEAT_\u2026N_STATUS_DONE }\n        }");
        return observable;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
