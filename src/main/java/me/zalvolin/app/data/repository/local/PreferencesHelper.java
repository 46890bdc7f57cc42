/*
 * Reads and writes strings in the app-private shared-preferences file "PREF" through the Activity
 * given at construction, looking the file up again on every call.
 */
package me.zalvolin.app.data.repository.local;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {

    private Activity activity;

    public PreferencesHelper(Activity activity) {
        this.activity = activity;
    }

    public void putString(String key, String value) {
        SharedPreferences preferences = activity.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit blocks until the change is written to storage.
        editor.commit();
    }

    public String getString(String key, String defaultValue) {
        SharedPreferences preferences = activity.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }
}
