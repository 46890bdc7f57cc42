/*
 * Supplies objects taken from the one Activity passed to the constructor: that Activity, its
 * Resources, its vibrator service, a new Facebook CallbackManager and the current Locale. The
 * provide methods read the Activity from their parameter, not from the field.
 */
package me.zalvolin.app.presentation.injection.modules;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Vibrator;

import java.util.Locale;

import javax.inject.Singleton;

public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Singleton
    public Activity getActivity(){
        return activity;
    }

    @Singleton
    public Resources provideResources(Activity activity){
        return activity.getResources();
    }

    @Singleton
    public Vibrator provideVibrator(Activity activity){
        return (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Singleton
    public com.facebook.CallbackManager provideFacebook(){
        return com.facebook.CallbackManager.Factory.create();
    }

    @Singleton
    @TargetApi(Build.VERSION_CODES.N)
    public Locale provideLocale(Activity activity){
        // On API 24 and later the configuration holds a LocaleList, and entry 0 is the first
        // preferred locale. Older versions expose only the single deprecated locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return activity.getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            return activity.getResources().getConfiguration().locale;
        }
    }
}
