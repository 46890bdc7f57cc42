/*
 * Callback with no arguments and no result, run through call.
 */
package me.zalvolin.app.presentation.subscriber;

public interface Callback {
    void call();
}
