/*
 * Dagger members injector that fills RegisterPresenter's public callbackManager field from a
 * provider once the presenter has been built. It runs as a step apart from construction, so the
 * field stays null until injectMembers is called, and a null instance is refused with a
 * NullPointerException.
 */
package me.zalvolin.app.presentation.account;

import com.facebook.CallbackManager;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class RegisterPresenterMembersInjector implements MembersInjector<RegisterPresenter> {
    private final Provider<CallbackManager> facebookCallbackManagerProvider;

    public RegisterPresenterMembersInjector(Provider<CallbackManager> facebookCallbackManagerProvider) {
        assert facebookCallbackManagerProvider != null;
        this.facebookCallbackManagerProvider = facebookCallbackManagerProvider;
    }

    public static MembersInjector<RegisterPresenter> create(Provider<CallbackManager> facebookCallbackManagerProvider) {
        return new RegisterPresenterMembersInjector(facebookCallbackManagerProvider);
    }

    @Override
    public void injectMembers(RegisterPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.callbackManager = facebookCallbackManagerProvider.get();
    }
}
