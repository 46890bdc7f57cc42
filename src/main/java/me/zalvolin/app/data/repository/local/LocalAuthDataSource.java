package me.zalvolin.app.data.repository.local;

import me.zalvolin.app.domain.entities.AuthUser;
import me.zalvolin.app.domain.request.SaveFacebookCredentialsRequest;
import me.zalvolin.app.domain.request.SaveOnboardIdRequest;
import me.zalvolin.app.domain.request.SaveUserCredentialsRequest;

import rx.e_2;

public interface LocalAuthDataSource {

    e_2<String> getOnboardId();
    e_2<Boolean> saveFacebookCredentials(SaveFacebookCredentialsRequest request);
    e_2<Boolean> saveOnboardId(SaveOnboardIdRequest request);
    e_2<Boolean> saveUserCredentials(SaveUserCredentialsRequest request);
    e_2<AuthUser> getAuthUser();
    e_2<Boolean> clearCredentials();
}
