/*
 * Supplies one shared Rx action that writes each merge result Boolean to the debug log under
 * RegisterPresenter's tag.
 */
package me.zalvolin.app.presentation.account;

import android.util.Log;

import rx.functions.Action1;

final class LogMergeResultAction<T> implements Action1<Boolean> {
    public static final LogMergeResultAction INSTANCE = new LogMergeResultAction();

    @Override
    public final void call(Boolean it) {
        Log.d(RegisterPresenter.getTag(), "onNext: merge: " + it);
    }

    LogMergeResultAction() {
    }
}
