/*
 * Injector that fills MainActivity's package-private presenter and callbackManager fields from two
 * providers. Each injectMembers call asks both providers again, so whether the activity gets a new
 * or a shared instance depends on how the providers are scoped.
 */
package me.zalvolin.app.presentation.view.activity;

import com.facebook.CallbackManager;

import javax.inject.Provider;

import me.zalvolin.app.presentation.account.MainPresenter;

public final class MainActivity_MembersInjector implements dagger.MembersInjector<MainActivity> {
    private final Provider<MainPresenter> presenterProvider;
    private final Provider<CallbackManager> callbackManagerProvider;

    public MainActivity_MembersInjector(Provider<MainPresenter> presenterProvider, Provider<CallbackManager> callbackManagerProvider) {
        // These asserts run only when assertions are enabled. Otherwise a null provider is stored
        // and fails later in injectMembers.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert callbackManagerProvider != null;
        this.callbackManagerProvider = callbackManagerProvider;
    }

    public static dagger.MembersInjector<MainActivity> create(Provider<MainPresenter> presenterProvider, Provider<CallbackManager> callbackManagerProvider) {
        return new MainActivity_MembersInjector(presenterProvider, callbackManagerProvider);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        // A null instance fails before either provider is queried.
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
            instance.callbackManager = this.callbackManagerProvider.get();
        }
    }

}
