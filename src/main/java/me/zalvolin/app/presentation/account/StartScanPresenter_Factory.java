package me.zalvolin.app.presentation.account;

import android.app.Activity;

import me.zalvolin.app.domain.interactor.StartScan;

/**
 * get() builds a new StartPresenter2 from fresh provider values each time. The asserts only run
 * when Java assertions are enabled.
 */
public final class StartPresenter_Factory implements dagger.internal.Factory {
    private final javax.inject.Provider<StartScan> startScan;
    private final javax.inject.Provider<Activity> activity;

    public StartPresenter_Factory(javax.inject.Provider<StartScan> startScan, javax.inject.Provider<Activity> activity) {
        assert startScan != null;
        this.startScan = startScan;
        assert activity != null;
        this.activity = activity;
    }

    public static dagger.internal.Factory<StartPresenter2> create(javax.inject.Provider<StartScan> startScan, javax.inject.Provider<Activity> activity) {
        return new StartPresenter_Factory(startScan, activity);
    }

    public StartPresenter2 newInstance() {
        return new StartPresenter2(startScan.get(), activity.get());
    }

    @Override
    public Object get() {
        return newInstance();
    }
}
