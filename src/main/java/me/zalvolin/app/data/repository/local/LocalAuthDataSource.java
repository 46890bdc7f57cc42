/*
 * Declares the stored login state: saving the onboard id, user credentials and Facebook token,
 * reading them back (the onboard id alone, or everything as one AuthUser), and clearing them, each
 * answered through an Observable.
 */
package me.zalvolin.app.data.repository.local;

import me.zalvolin.app.domain.entities.AuthUser;
import me.zalvolin.app.domain.request.SaveFacebookCredentialsRequest;
import me.zalvolin.app.domain.request.SaveOnboardIdRequest;
import me.zalvolin.app.domain.request.SaveUserCredentialsRequest;

import rx.Observable;

public interface LocalAuthDataSource {

    Observable<String> getOnboardId();
    Observable<Boolean> saveFacebookCredentials(SaveFacebookCredentialsRequest request);
    Observable<Boolean> saveOnboardId(SaveOnboardIdRequest request);
    Observable<Boolean> saveUserCredentials(SaveUserCredentialsRequest request);
    Observable<AuthUser> getAuthUser();
    Observable<Boolean> clearCredentials();
}
