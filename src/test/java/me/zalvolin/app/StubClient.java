package me.zalvolin.app;

import java.io.IOException;
import java.net.CookieManager;

import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A second client of the server stand-in, with its own session, for the tests' own set-up (a
 * registered user that the app then logs in as).
 */
public class StubClient {

    private static final MediaType JSON = MediaType.parse("application/json");

    private final OkHttpClient client = new OkHttpClient.Builder()
            .cookieJar(new JavaNetCookieJar(new CookieManager()))
            .build();

    public String post(String path, String json) throws IOException {
        Request request = new Request.Builder()
                .url(AppLauncher.serverUrl() + path)
                .post(RequestBody.create(JSON, json))
                .build();
        try (Response response = client.newCall(request).execute()) {
            String body = response.body().string();
            if (!response.isSuccessful()) {
                throw new IOException(path + ": " + body);
            }
            return body;
        }
    }

    /** Onboards a guest and turns it into a user with this email and password. */
    public static void registerUser(String email, String password) throws IOException {
        StubClient client = new StubClient();
        client.post("users/onboard", "");
        client.post("users", "{\"email\":\"" + email + "\",\"password\":\"" + password
                + "\",\"name\":\"Test\",\"clientId\":\"\",\"locale\":\"en\"}");
    }
}
