// Stand-in for the crash-reporting service (Crashlytics), which is not served: everything it is
// handed goes to the device log instead of a server.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/**
 * Crash-reporting kit. Logged messages and caught exceptions are written to android.util.Log.
 */
public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Caught exception", throwable);
    }
}
