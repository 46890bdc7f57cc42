package me.zalvolin.app.scan;

import static me.zalvolin.app.AppLauncher.screen;
import static me.zalvolin.app.AppLauncher.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.Fragment;


import java.io.IOException;
import java.net.CookieManager;

import me.zalvolin.app.AppLauncher;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.fragment.OnboardingFragment;
import me.zalvolin.app.presentation.view.fragment.OnboardingStartFragment;

import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The scan tests' shared steps: the app's screens by tap, and a second session of the app's guest. */
final class ScanJobs {

    private final OkHttpClient client = new OkHttpClient.Builder()
            .cookieJar(new JavaNetCookieJar(new CookieManager()))
            .build();

    private ScanJobs() {
    }

    /** Starts the app as a new guest and waits for Onboarding. */
    static MainActivity launchAsGuest() throws Exception {
        return launchGuest().get();
    }

    static ActivityController<MainActivity> launchGuest() throws Exception {
        ActivityController<MainActivity> app = AppLauncher.launch();
        assertTrue(waitFor(() -> screen(app.get()) instanceof OnboardingFragment, 15000));
        return app;
    }

    /** Shows the choice of foot (6) and taps Left or Right; that starts the scan. */
    static void chooseFoot(MainActivity activity, int button, Class<? extends Fragment> next) throws Exception {
        activity.navigator.showFragment(6);
        waitForScreen(activity, OnboardingStartFragment.class);
        tap(activity, button);
        waitForScreen(activity, next);
    }

    /** Taps the view with this id on the current screen. */
    static void tap(MainActivity activity, int id) {
        screen(activity).getView().findViewById(id).performClick();
    }

    /** Waits until the screen is of this class. */
    static <T extends Fragment> T waitForScreen(MainActivity activity, Class<T> type) throws Exception {
        assertTrue("screen " + type.getSimpleName(), waitFor(() -> type.isInstance(screen(activity)), 15000));
        return type.cast(screen(activity));
    }

    /** A session of the guest the app onboarded (the server stand-in lets a guest id in again). */
    static ScanJobs guestSession() throws IOException {
        ScanJobs session = new ScanJobs();
        String guestId = RuntimeEnvironment.getApplication()
                .getSharedPreferences("PREF", Context.MODE_PRIVATE).getString("userId", "");
        session.post("users/onboard", "application/json", ("{\"value\":\"" + guestId + "\"}").getBytes());
        return session;
    }

    /** A session of the user that this JSON login body (POST users/login) names. */
    static ScanJobs login(String json) throws IOException {
        ScanJobs session = new ScanJobs();
        session.post("users/login", "application/json", json.getBytes());
        return session;
    }

    String post(String path, String type, byte[] body) throws IOException {
        Request request = new Request.Builder()
                .url(AppLauncher.serverUrl() + path)
                .post(RequestBody.create(MediaType.parse(type), body))
                .build();
        try (Response response = client.newCall(request).execute()) {
            String text = response.body().string();
            if (!response.isSuccessful()) {
                throw new IOException(path + ": " + text);
            }
            return text;
        }
    }

    /** Starts a scan on A4, as the choice of foot does. */
    ScanJobs startScan() throws IOException {
        post("mobileScan/start", "application/json", "{\"paperType\":\"A4\",\"scanType\":\"Foot\"}".getBytes());
        return this;
    }

    /** Uploads the foot's three photos, each 16 bytes: the stand-in's figures follow their mean. */
    ScanJobs uploadFoot(String foot, int... bytes) throws IOException {
        byte[] photo = new byte[16];
        for (int i = 0; i < photo.length; i++) {
            photo[i] = (byte) bytes[i % bytes.length];
        }
        for (int idx = 0; idx < 3; idx++) {
            post("mobileScan/photo?classifier=" + foot + "&idx=" + idx + "&accelerometer=0;0;9", "image/jpeg", photo);
        }
        return this;
    }

    /** The server's scan state of one foot: DONE or PENDING. */
    String status(String foot) throws IOException {
        return post("mobileScan/status?classifier=" + foot, "application/json", new byte[0]);
    }
}
