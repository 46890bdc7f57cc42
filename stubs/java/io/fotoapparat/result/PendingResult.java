// Stand-in for Fotoapparat 1.x (io.fotoapparat), which no registry serves: only the members this
// app calls, written from its callers.
package io.fotoapparat.result;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A result the camera produces in the background.
 */
public class PendingResult<T> {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Fotoapparat result");
        thread.setDaemon(true);
        return thread;
    });

    private final Future<T> future;

    /**
     * Starts the task at once on the result thread.
     */
    PendingResult(Callable<T> task) {
        this.future = EXECUTOR.submit(task);
    }

    /**
     * Hands the result to the callback on the main thread once it is there. If the task fails, the
     * failure is logged and the callback is not called.
     */
    public void whenAvailable(final Callback<T> callback) {
        EXECUTOR.execute(() -> {
            final T result;
            try {
                result = future.get();
            } catch (InterruptedException | ExecutionException e) {
                Log.e("Fotoapparat", "Result failed", e);
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
        });
    }

    public interface Callback<T> {

        void onResult(T result);
    }
}
