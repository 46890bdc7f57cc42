/*
 * Discards each value, so the scan pipeline reacts only to completion or error.
 */
package me.zalvolin.app.presentation.account;

import rx.functions.Action1;

final class NoOpAction<T> implements Action1<Object> {

    static final NoOpAction INSTANCE = new NoOpAction<>();

    @Override
    public void call(Object o) {

    }
}
