/*
 * Supplies one shared Rx error action that sends any Throwable to ErrorReporter under
 * RegisterPresenter's tag, without touching the view.
 */
package me.zalvolin.app.presentation.account;

import me.zalvolin.app.presentation.util.ErrorReporter;
import rx.functions.Action1;

final class LogErrorAction<T> implements Action1<Throwable> {
    public static final LogErrorAction INSTANCE = new LogErrorAction();

    @Override
    public final void call(Throwable it) {
        ErrorReporter.INSTANCE.report(RegisterPresenter.getTag(), it);
    }

    LogErrorAction() {
    }
}
