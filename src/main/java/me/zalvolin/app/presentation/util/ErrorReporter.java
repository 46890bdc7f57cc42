/*
 * Reports throwables through one shared instance: first to a log or a Crashlytics breadcrumb, then
 * to Crashlytics as a logged exception. A ServerException gets a message built from its fields and
 * a marker top frame; any other throwable just has its stack trace printed.
 */
package me.zalvolin.app.presentation.util;

import android.util.Log;

import java.util.Arrays;

import me.zalvolin.app.data.repository.cloud.exception.ServerException;

/**
 * Process-wide singleton. report logs a throwable, then always hands it to Crashlytics.
 */
public final class ErrorReporter {

    public static final ErrorReporter INSTANCE = new ErrorReporter();

    private ErrorReporter() { }

    public final void report(String tag, Throwable throwable) {
        String message = "";
        if (throwable instanceof ServerException) {
            ServerException error = (ServerException) throwable;
            // Joins exceptionMessage, code and status with newlines. The two line breaks make the
            // message non-empty even when a field is null, so this branch always reaches the
            // Crashlytics log call.
            message = error.exceptionMessage + '\n' + error.code + '\n' + error.status;

            StackTraceElement[] stack = error.getStackTrace();
            StackTraceElement[] shifted = Arrays.copyOf(stack, stack.length + 1);
            int index = 0;
            for (int lastIndex = shifted.length - 1 - 1; index <= lastIndex; index++) {
                shifted[index] = shifted[index + 1];
            }
            // Replace the top frame with a marker frame carrying the tag and message
            stack[0] = new StackTraceElement(tag, error.exceptionMessage, "Fake Trace", 42);
            error.setStackTrace(stack);
        }

        if (message.length() != 0) {
            com.crashlytics.android.Crashlytics.log(Log.WARN, tag, message);
        } else {
            throwable.printStackTrace();
        }
        com.crashlytics.android.Crashlytics.logException(throwable);
    }
}
