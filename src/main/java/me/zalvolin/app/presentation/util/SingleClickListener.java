/*
 * Turns raw view clicks into throttled calls. onClick pushes each view into a subject, and the
 * subscription made in the constructor passes only the first click of each 600 ms window to
 * onSingleClick, on the main thread.
 */
package me.zalvolin.app.presentation.util;

import android.util.Log;
import android.view.View;

import java.util.concurrent.TimeUnit;

public abstract class SingleClickListener implements View.OnClickListener {

    private final rx.subjects.PublishSubject<View> clicks = rx.subjects.PublishSubject.create();

    public SingleClickListener() {
        // Each click that passes opens a new window. For clicks at 0, 200 and 700 ms,
        // onSingleClick runs at 0 and 700, since 200 falls inside the first window.
        clicks.throttleFirst(600L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<View>() {
                      @Override
                      public void call(View view) {
                          try {
                              // Failures are logged and reported here, so later clicks still arrive.
                              SingleClickListener.this.onSingleClick(view);
                          } catch (Throwable throwable) {
                              Log.e("SingleClickListener", "onClick", throwable);
                              ErrorReporter.INSTANCE.report("SingleClickListener", throwable);
                          }
                      }
                }, new rx.functions.Action1<Throwable>() {
                      @Override
                      public void call(Throwable throwable) {
                          // Handles errors signalled by the click stream itself.
                          ErrorReporter.INSTANCE.report("SingleClickListener", throwable);
                      }
                });
    }

    public abstract void onSingleClick(View view);

    @Override
    public void onClick(View view) {
        clicks.onNext(view);
    }
}
