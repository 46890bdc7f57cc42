/*
 * Answers okhttp's authentication challenges. When a response asks for credentials, it builds a
 * form login to the server's users/login endpoint from the username and password stored in
 * preferences, and returns that request for okhttp to send in place of the failed one. Returning
 * null stops the retry, which happens when the failed request was itself a login or the stored
 * credentials are empty. The activity supplies both the server URL resource and the preferences.
 */
package me.zalvolin.app.data.repository.cloud.auth;

import android.app.Activity;

import java.io.IOException;

import me.zalvolin.app.R;
import me.zalvolin.app.data.repository.local.PreferencesHelper;
import me.zalvolin.app.presentation.util.CredentialValidator;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.Authenticator;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;

public class AuthAuthenticator implements Authenticator {

    private Activity activity;

    public AuthAuthenticator(Activity activity) {
        this.activity = activity;
    }

    private String getServerUrl() {
        return activity.getString(R.string.server_url);
    }

    // Re-sends the failed request as a login with the stored credentials,
    // unless the failed request was the login itself
    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // Without this check a rejected login would produce another login request, and okhttp
        // would call back again for each new challenge.
        if (response.request().url().url().getPath().endsWith("users/login"))
            return null;

        StoredCredentials credentials =
                new StoredCredentials().loadFromPreferences();
        String username = credentials.getUsername();
        String password = credentials.getPassword();

        if (CredentialValidator.isEmpty(username, password))
            return null;

        // The server URL resource and the path are joined as is, with no separator added.
        HttpUrl url = HttpUrl.parse(getServerUrl() + "users/login");
        RequestBody body = buildLoginBody(username, password);
        Headers headers = buildHeaders(body);

        // The rebuilt request takes on the login URL and method, and headers() removes every
        // original header in favour of the two built below.
        return response.request()
                .newBuilder()
                .url(url)
                .post(body)
                .headers(headers)
                .build();
    }

    private RequestBody buildLoginBody(String username, String password) {
        return new FormBody.Builder()
                .add("username", username)
                .add("password", password)
                .build();
    }

    /**
     * Both values come from the form body, so the declared type and length match the bytes sent.
     */
    private Headers buildHeaders(RequestBody body) throws IOException {
        return new Headers.Builder()
                .add("Content-Type", String.valueOf(body.contentType()))
                .add("Content-Length", String.valueOf(body.contentLength()))
                .build();
    }

    private class StoredCredentials {
        private String username, password;

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public StoredCredentials loadFromPreferences() {
            PreferencesHelper preferences = new PreferencesHelper(activity);
            // Missing entries default to empty strings, which then reach the empty check in
            // authenticate.
            username = preferences.getString("current_user_name", "");
            password = preferences.getString("current_user_password", "");

            return this;
        }
    }
}
