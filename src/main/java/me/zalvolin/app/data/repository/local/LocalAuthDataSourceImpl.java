package me.zalvolin.app.data.repository.local;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.cloud.exception.CacheException;
import me.zalvolin.app.domain.entities.AuthUser;
import me.zalvolin.app.domain.request.SaveFacebookCredentialsRequest;
import me.zalvolin.app.domain.request.SaveOnboardIdRequest;
import me.zalvolin.app.domain.request.SaveUserCredentialsRequest;

import rx.e_2;

public class LocalAuthDataSourceImpl implements LocalAuthDataSource {

    private PreferencesHelper prefs;

    @Inject
    public LocalAuthDataSourceImpl(PreferencesHelper prefs) {
        this.prefs = prefs;
    }

    @Override
    public e_2<String> getOnboardId() {
        String onboardId = prefs.getString("userId", "");
        if (onboardId.equals("")) {
            return e_2.b(new CacheException("no onboard id stored"));
        }
        return e_2.b(onboardId);
    }

    @Override
    public e_2<Boolean> saveFacebookCredentials(SaveFacebookCredentialsRequest request) {
        prefs.putString("current_user_facebook_token", request.token);
        return e_2.b(true);
    }

    @Override
    public e_2<Boolean> saveOnboardId(SaveOnboardIdRequest request) {
        prefs.putString("userId", request.value);
        return e_2.b(true);
    }

    @Override
    public e_2<Boolean> saveUserCredentials(SaveUserCredentialsRequest request) {
        prefs.putString("current_user_name", request.email);
        prefs.putString("current_user_password", request.password);
        return e_2.b(true);
    }

    @Override
    public e_2<AuthUser> getAuthUser() {
        String userName = prefs.getString("current_user_name", "");
        String password = prefs.getString("current_user_password", "");
        String token = prefs.getString("current_user_facebook_token", "");

        AuthUser user = new AuthUser(userName, password, token);

        if (user.password.equals("") && user.token.equals("")) {
            return e_2.b(new CacheException("no user credentials stored"));
        }

        return e_2.b(user);
    }

    @Override
    public e_2<Boolean> clearCredentials() {
        // note: the stored user name is kept
        prefs.putString("userId", "");
        prefs.putString("current_user_password", "");
        prefs.putString("current_user_facebook_token", "");
        return e_2.b(true);
    }
}
