/*
 * Application subclass that records itself in a static field when constructed and sets up the
 * Branch referral library in onCreate. getInstance returns null until the framework constructs the
 * application.
 */
package me.zalvolin.app;

import android.app.Application;

public class ZalvolinApplication extends Application {
    private static ZalvolinApplication instance;

    public ZalvolinApplication() {
        instance = this;
    }

    public static ZalvolinApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initDependencies();

    }

    private void initDependencies() {
        io.branch.referral.Branch.getAutoInstance(this);
    }
}
