// Stand-in for the crash-reporting service (Fabric), which is not served: no report leaves the
// device.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Starts the given kits. The stand-in only logs each kit's name.
 */
public class Fabric {
    private static final String TAG = "Fabric";

    private static final Fabric INSTANCE = new Fabric();

    private Fabric() { }

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i(TAG, "Started " + kit.getClass().getSimpleName());
        }
        return INSTANCE;
    }
}
