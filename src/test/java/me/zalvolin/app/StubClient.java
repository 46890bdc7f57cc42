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
 * A second client of the server stand-in, each instance with its own session, for the tests' own
 * set-up (a registered user that the app then logs in as) and for checking what the server holds.
 */
public class StubClient {

    private static final MediaType JSON = MediaType.parse("application/json");

    private final OkHttpClient client = new OkHttpClient.Builder()
            .cookieJar(new JavaNetCookieJar(new CookieManager()))
            .build();

    public String post(String path, String json) throws IOException {
        return call(path, new Request.Builder().post(RequestBody.create(JSON, json)));
    }

    public String post(String path, String contentType, byte[] body) throws IOException {
        return call(path, new Request.Builder().post(RequestBody.create(MediaType.parse(contentType), body)));
    }

    public String get(String path) throws IOException {
        return call(path, new Request.Builder());
    }

    /** Sends the request as it is, in this session; the caller closes the response. */
    public Response execute(Request request) throws IOException {
        return client.newCall(request).execute();
    }

    /** Sends the request to this path of the server (started if need be) and returns the body of a success. */
    private String call(String path, Request.Builder request) throws IOException {
        AppLauncher.startServer();
        try (Response response = execute(request.url(AppLauncher.serverUrl() + path).build())) {
            String body = response.body().string();
            if (!response.isSuccessful()) {
                throw new IOException(path + ": " + body);
            }
            return body;
        }
    }

    /** Onboards a guest and turns it into a user with this email and password; returns its session. */
    public static StubClient registerUser(String email, String password) throws IOException {
        StubClient client = new StubClient();
        client.post("users/onboard", "");
        client.post("users", "{\"email\":\"" + email + "\",\"password\":\"" + password
                + "\",\"name\":\"Test\",\"clientId\":\"\",\"locale\":\"en\"}");
        return client;
    }
}
