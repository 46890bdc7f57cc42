/*
 * Reports whether the device runs Android KitKat (API 19) or a later release.
 */
package me.zalvolin.app.imaging.util;

import android.os.Build;

public class VersionUtils {

    public static boolean isKitKatOrLater() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
