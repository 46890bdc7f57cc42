/*
 * Dagger members injector for LoginFragment that holds providers for its presenter and Facebook
 * CallbackManager. On each injectMembers call it assigns both fields from them.
 */
package me.zalvolin.app.presentation.view.fragment;

import com.facebook.CallbackManager;
import dagger.MembersInjector;
import javax.inject.Provider;

import me.zalvolin.app.presentation.account.LoginPresenter;

public final class LoginFragmentMembersInjector implements MembersInjector<LoginFragment> {
    private final Provider<LoginPresenter> presenterProvider;
    private final Provider<CallbackManager> callbackManagerProvider;

    public LoginFragmentMembersInjector(Provider<LoginPresenter> presenterProvider, Provider<CallbackManager> callbackManagerProvider) {
        // The asserts check the providers only when Java assertions are enabled; otherwise a null
        // provider is stored and fails at injection time.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert callbackManagerProvider != null;
        this.callbackManagerProvider = callbackManagerProvider;
    }

    public static MembersInjector<LoginFragment> create(Provider<LoginPresenter> presenterProvider, Provider<CallbackManager> callbackManagerProvider) {
        return new LoginFragmentMembersInjector(presenterProvider, callbackManagerProvider);
    }

    @Override
    public void injectMembers(LoginFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Direct assignment works because both fields in LoginFragment are package-private and
            // this class shares its package.
            instance.presenter = presenterProvider.get();
            instance.callbackManager = callbackManagerProvider.get();
        }
    }
}
