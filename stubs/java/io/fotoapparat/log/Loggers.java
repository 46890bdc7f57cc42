// Stand-in for Fotoapparat 1.x (io.fotoapparat), which no registry serves: only the members this
// app calls, written from its callers.
package io.fotoapparat.log;

import android.util.Log;

/**
 * Ready-made loggers.
 */
public class Loggers {

    /**
     * Writes each message to logcat under the tag "Fotoapparat".
     */
    public static Logger logcat() {
        return new Logger() {
            @Override
            public void log(String message) {
                Log.d("Fotoapparat", message);
            }
        };
    }
}
