/*
 * Dagger factory that builds a new ScanPresenter on each get() call, taking one value from each of
 * its four providers.
 */
package me.zalvolin.app.presentation.account;

import android.app.Activity;
import android.os.Vibrator;

import me.zalvolin.app.domain.interactor.UploadFootScan;

public final class ScanPresenter_Factory implements dagger.internal.Factory {
    private final javax.inject.Provider<me.zalvolin.app.scan.ScanPresenter> scanService;
    private final javax.inject.Provider<Activity> activity;
    private final javax.inject.Provider<UploadFootScan> uploadFootScan;
    private final javax.inject.Provider<Vibrator> vibrator;

    public ScanPresenter_Factory(javax.inject.Provider<me.zalvolin.app.scan.ScanPresenter> scanService, javax.inject.Provider<Activity> activity, javax.inject.Provider<UploadFootScan> uploadFootScan, javax.inject.Provider<Vibrator> vibrator) {
        // These assertions reject null providers only when assertions are enabled.
        assert scanService != null;
        this.scanService = scanService;
        assert activity != null;
        this.activity = activity;
        assert uploadFootScan != null;
        this.uploadFootScan = uploadFootScan;
        assert vibrator != null;
        this.vibrator = vibrator;
    }

    public static dagger.internal.Factory<ScanPresenter> create(javax.inject.Provider<me.zalvolin.app.scan.ScanPresenter> scanService, javax.inject.Provider<Activity> activity, javax.inject.Provider<UploadFootScan> uploadFootScan, javax.inject.Provider<Vibrator> vibrator) {
        return new ScanPresenter_Factory(scanService, activity, uploadFootScan, vibrator);
    }

    /**
     * Provider values are fetched here, at build time, not when the factory is created.
     */
    public ScanPresenter newInstance() {
        return new ScanPresenter(scanService.get(), activity.get(), uploadFootScan.get(), vibrator.get());
    }

    @Override
    public Object get() {
        return newInstance();
    }
}
