/*
 * Creates a new PreferencesHelper bound to the given Activity on each call.
 */
package me.zalvolin.app.presentation.injection.modules;

import android.app.Activity;

import javax.inject.Singleton;

import me.zalvolin.app.data.repository.local.PreferencesHelper;

public class LocalStoreModule {

    @Singleton
    public PreferencesHelper provideLocalStore(Activity activity){
        return new PreferencesHelper(activity);
    }
}
