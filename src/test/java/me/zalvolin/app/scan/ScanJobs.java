package me.zalvolin.app.scan;

import static me.zalvolin.app.AppLauncher.prefs;
import static me.zalvolin.app.AppLauncher.tap;
import static me.zalvolin.app.AppLauncher.waitForScreen;

import android.support.v4.app.Fragment;

import java.io.IOException;

import me.zalvolin.app.StubClient;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.fragment.OnboardingStartFragment;

/** The scan tests' shared steps: the choice of foot, and a second session of the app's guest. */
final class ScanJobs extends StubClient {

    private ScanJobs() {
    }

    /** Shows the choice of foot (6) and taps Left or Right; that starts the scan. */
    static void chooseFoot(MainActivity activity, int button, Class<? extends Fragment> next) throws Exception {
        activity.navigator.showFragment(6);
        waitForScreen(activity, OnboardingStartFragment.class);
        tap(activity, button);
        waitForScreen(activity, next);
    }

    /** A session of the guest the app onboarded (the server stand-in lets a guest id in again). */
    static ScanJobs guestSession() throws IOException {
        ScanJobs session = new ScanJobs();
        session.post("users/onboard", "application/json", ("{\"value\":\"" + prefs().getString("userId", "") + "\"}").getBytes());
        return session;
    }

    /** A session of the user that this JSON login body (POST users/login) names. */
    static ScanJobs login(String json) throws IOException {
        ScanJobs session = new ScanJobs();
        session.post("users/login", "application/json", json.getBytes());
        return session;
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
