/*
 * Checks the session: the guest's cookie carries over to a later launch, and the AuthAuthenticator
 * logs in again with stored credentials after a 401. The second test calls the authenticator
 * directly with a synthetic 401 response and sends the returned login request through StubClient
 * to confirm it yields a session cookie.
 */
package me.zalvolin.app.account;

import static me.zalvolin.app.AppLauncher.launchAsGuest;
import static me.zalvolin.app.AppLauncher.prefs;
import static me.zalvolin.app.AppLauncher.storeCredentials;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import me.zalvolin.app.AppLauncher;
import me.zalvolin.app.StubClient;
import me.zalvolin.app.data.repository.cloud.auth.AuthAuthenticator;
import me.zalvolin.app.presentation.view.activity.MainActivity;

import okhttp3.FormBody;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 17: the session (cookies kept across starts, a new login on 401). */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * Builds a bare 401 response for a path on the app's server, as OkHttp would pass it to an
     * authenticator; the builder needs the request, protocol, code and a non-null message.
     */
    private static Response unauthorized(String path) {
        Request request = new Request.Builder().url(AppLauncher.serverUrl() + path).build();
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(401).message("").build();
    }

    @Test
    public void theGuestsSessionCookieSurvivesARestart() throws Exception {
        MainActivity first = launchAsGuest().get();
        // Without the stored id, only the session cookie can bring the same guest back.
        prefs().edit().putString("userId", "").commit();
        first.finish();

        launchAsGuest().get();

        // The relaunch must not write an id back; the guest is still recognised through the cookie
        // alone.
        assertEquals("", prefs().getString("userId", ""));
    }

    @Test
    public void unauthorizedCallLogsInAgainWithTheStoredCredentials() throws Exception {
        MainActivity activity = launchAsGuest().get();
        StubClient.registerUser("session@example.com", "secret8");
        storeCredentials("session@example.com", "secret8");
        AuthAuthenticator authenticator = new AuthAuthenticator(activity);

        // No route is needed; the authenticator builds its answer from the 401 response alone.
        Request login = authenticator.authenticate(null, unauthorized("users/whoAmI"));

        assertEquals(AppLauncher.serverUrl() + "users/login", login.url().toString());
        FormBody form = (FormBody) login.body();
        // The form fields are checked by position: email first, then password.
        assertEquals("session@example.com", form.value(0));
        assertEquals("secret8", form.value(1));
        try (Response response = new StubClient().execute(login)) {
            assertTrue(response.isSuccessful());
            assertTrue(response.header("Set-Cookie").startsWith("SESSION="));
        }
        // For a 401 on the login call itself the authenticator returns null, which tells OkHttp to
        // give up instead of looping.
        assertNull(authenticator.authenticate(null, unauthorized("users/login")));
    }
}
