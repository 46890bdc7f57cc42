/*
 * Subscriber whose handlers all do nothing, so items, completion and errors are dropped silently.
 */
package me.zalvolin.app.presentation.subscriber;

import rx.Subscriber;

public class EmptySubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() { }

    @Override
    public void onError(Throwable throwable) { }

    @Override
    public void onNext(T t) { }
}
