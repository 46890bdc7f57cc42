/*
 * Runs each submitted task on the Android main thread by posting it to a handler bound to the main
 * looper.
 */
package me.zalvolin.app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {

        handler.post(command);
    }
}
