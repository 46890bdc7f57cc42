/*
 * Stores login state as plain strings in PreferencesHelper under four fixed keys. An empty string
 * means "not set", because every read defaults to it and clearCredentials writes it. Writes happen
 * as soon as a method is called, before anyone subscribes, and always report true. Reads turn a
 * missing value into a CacheException error rather than an empty result.
 */
package me.zalvolin.app.data.repository.local;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.cloud.exception.CacheException;
import me.zalvolin.app.domain.entities.AuthUser;
import me.zalvolin.app.domain.request.SaveFacebookCredentialsRequest;
import me.zalvolin.app.domain.request.SaveOnboardIdRequest;
import me.zalvolin.app.domain.request.SaveUserCredentialsRequest;

import rx.Observable;

public class LocalAuthDataSourceImpl implements LocalAuthDataSource {

    private PreferencesHelper prefs;

    @Inject
    public LocalAuthDataSourceImpl(PreferencesHelper prefs) {
        this.prefs = prefs;
    }

    @Override
    public Observable<String> getOnboardId() {
        // The onboard id is kept under the key "userId", which saveOnboardId also writes and
        // clearCredentials blanks.
        String onboardId = prefs.getString("userId", "");
        if (onboardId.equals("")) {
            return Observable.error(new CacheException("no onboard id stored"));
        }
        return Observable.just(onboardId);
    }

    @Override
    public Observable<Boolean> saveFacebookCredentials(SaveFacebookCredentialsRequest request) {
        prefs.putString("current_user_facebook_token", request.token);
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> saveOnboardId(SaveOnboardIdRequest request) {
        prefs.putString("userId", request.value);
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> saveUserCredentials(SaveUserCredentialsRequest request) {
        prefs.putString("current_user_name", request.email);
        prefs.putString("current_user_password", request.password);
        return Observable.just(true);
    }

    @Override
    public Observable<AuthUser> getAuthUser() {
        String userName = prefs.getString("current_user_name", "");
        String password = prefs.getString("current_user_password", "");
        String token = prefs.getString("current_user_facebook_token", "");

        AuthUser user = new AuthUser(userName, password, token);

        // Either a password or a Facebook token is enough to count as a stored user; a user name
        // alone is not.
        if (user.password.equals("") && user.token.equals("")) {
            return Observable.error(new CacheException("no user credentials stored"));
        }

        return Observable.just(user);
    }

    @Override
    public Observable<Boolean> clearCredentials() {
        // note: the stored user name is kept
        prefs.putString("userId", "");
        // Once these are blanked, getOnboardId and getAuthUser both emit CacheException errors.
        prefs.putString("current_user_password", "");
        prefs.putString("current_user_facebook_token", "");
        return Observable.just(true);
    }
}
