/*
 * Builds a new StartScanPresenter from freshly fetched provider values on each get, keeping
 * nothing between calls.
 */
package me.zalvolin.app.presentation.account;

import android.app.Activity;

import me.zalvolin.app.domain.interactor.StartScan;

/**
 * get() builds a new StartScanPresenter from fresh provider values each time. The asserts only run
 * when Java assertions are enabled.
 */
public final class StartScanPresenter_Factory implements dagger.internal.Factory {
    /**
     * Set once by the constructor and never replaced.
     */
    private final javax.inject.Provider<StartScan> startScan;
    private final javax.inject.Provider<Activity> activity;

    public StartScanPresenter_Factory(javax.inject.Provider<StartScan> startScan, javax.inject.Provider<Activity> activity) {
        assert startScan != null;
        this.startScan = startScan;
        assert activity != null;
        this.activity = activity;
    }

    public static dagger.internal.Factory<StartScanPresenter> create(javax.inject.Provider<StartScan> startScan, javax.inject.Provider<Activity> activity) {
        return new StartScanPresenter_Factory(startScan, activity);
    }

    /**
     * The StartScan provider is asked before the Activity provider, because arguments are
     * evaluated left to right.
     */
    public StartScanPresenter newInstance() {
        return new StartScanPresenter(startScan.get(), activity.get());
    }

    /**
     * Factory is a raw type here, so get returns Object. Callers using the typed handle from
     * create still receive a StartScanPresenter.
     */
    @Override
    public Object get() {
        return newInstance();
    }
}
