/*
 * Helpers that read device state: the UI language reduced to Dutch or English, running work on an
 * activity's UI thread, and a paper size chosen from the network country or a saved preference.
 */
package me.zalvolin.app.presentation.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

import me.zalvolin.app.ZalvolinApplication;

public class SystemUtils {
    @TargetApi(Build.VERSION_CODES.N)
    public static String getLanguageCode(Context context) {
        // On Android N and later this reads the first locale of the list; older versions read the
        // single configuration locale.
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                context.getResources().getConfiguration().getLocales().get(0) :
                context.getResources().getConfiguration().locale;
        if (locale.getLanguage().contentEquals("nl")) {
            return "nl";
        }
        return "en";
    }

    public static void runOnUiThread(Activity activity, Runnable call) {
        activity.runOnUiThread(call);
    }

    /**
     * A network country in the list gives "Letter"; the match ignores case, so "us" counts. Any
     * other country, including "unknown", returns the saved "current_user_paper_type" value from
     * the "PREF" preferences, or "A4" when none is saved.
     */
    public static String getPaperType(Context context) {
        String letter[] = {"US", "CA", "CL", "MX", "DO", "PH"};
        String paperType = "";
        String countryCode = getNetworkCountry(context);

        for (String countryValue : letter) {
            if (countryValue.equalsIgnoreCase(countryCode)) {
                paperType = "Letter";
                break;
            }
        }

        String paperTypeFromSharedPref = ZalvolinApplication.getInstance().getSharedPreferences("PREF", Context.MODE_PRIVATE).getString(
                "current_user_paper_type", "A4");

        return !paperType.isEmpty() ? paperType : paperTypeFromSharedPref;
    }

    private static String getNetworkCountry(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return (telephonyManager != null) ? telephonyManager.getNetworkCountryIso() : "unknown";
    }
}
