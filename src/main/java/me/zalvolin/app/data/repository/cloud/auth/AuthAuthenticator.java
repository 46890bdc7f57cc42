package me.zalvolin.app.data.repository.cloud.auth;

import android.app.Activity;

import me.zalvolin.app.R;
import me.zalvolin.app.data.repository.local.PreferencesHelper;
import me.zalvolin.app.presentation.util.CredentialValidator;

import okhttp3.ab;
import okhttp3.ac;
import okhttp3.ad;
import okhttp3.af;
import okhttp3.b_2;
import okhttp3.q;
import okhttp3.s;
import okhttp3.t;

public class AuthAuthenticator implements b_2 {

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
    public ab a(af route, ad response) {
        if (response.a().a().a().getPath().endsWith("users/login"))
            return null;

        StoredCredentials credentials =
                new StoredCredentials().loadFromPreferences();
        String username = credentials.getUsername();
        String password = credentials.getPassword();

        if (CredentialValidator.isEmpty(username, password))
            return null;

        t url = t.e(getServerUrl() + "users/login");
        ac body = buildLoginBody(username, password);
        s headers = buildHeaders(body);

        return response.a()
                .e()
                .a(url)
                .a(body)
                .a(headers)
                .a();
    }

    private ac buildLoginBody(String username, String password) {
        return new q.a_2()
                .b("username", username)
                .b("password", password)
                .a();
    }

    private s buildHeaders(ac body) {
        return new s.a_2()
                .a("Content-Type", String.valueOf(body.a()))
                .a("Content-Length", String.valueOf(body.b()))
                .a();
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
            username = preferences.getString2("current_user_name", "");
            password = preferences.getString2("current_user_password", "");

            return this;
        }
    }
}
