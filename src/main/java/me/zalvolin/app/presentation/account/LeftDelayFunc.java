/*
 * Supplies the repeatWhen handler for left-foot scan status polling. Each completion notification
 * is delayed by one second, so the status request is subscribed again about once per second.
 */
package me.zalvolin.app.presentation.account;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

final class LeftDelayFunc<T, R> implements Func1<Observable<? extends Void>, Observable<? extends Void>> {

    static final LeftDelayFunc INSTANCE = new LeftDelayFunc<>();

    public Observable<? extends Void> delayOneSecond(Observable<? extends Void> o) {
        return o.delay(1L, TimeUnit.SECONDS);
    }

    @Override
    public Observable<? extends Void> call(Observable<? extends Void> o) {
        return delayOneSecond(o);
    }
}
