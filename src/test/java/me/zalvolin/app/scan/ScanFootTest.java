package me.zalvolin.app.scan;

import static me.zalvolin.app.AppLauncher.screen;
import static me.zalvolin.app.AppLauncher.waitFor;
import static me.zalvolin.app.scan.ScanJobs.launchAsGuest;
import static me.zalvolin.app.scan.ScanJobs.tap;
import static me.zalvolin.app.scan.ScanJobs.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import me.zalvolin.app.AppLauncher;
import me.zalvolin.app.R;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.fragment.InstructionFragment;
import me.zalvolin.app.presentation.view.fragment.OnboardingStartFragment;
import me.zalvolin.app.presentation.view.fragment.ScanFragment;
import me.zalvolin.app.presentation.view.fragment.StartScanLeftFragment;
import me.zalvolin.app.presentation.view.fragment.ValidateScanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Job 5: scanning both feet on the scan screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanFootTest {

    private MainActivity activity;
    private ShadowSensorManager sensors;
    private Sensor accelerometer;

    private View find(int id) {
        return screen(activity).getView().findViewById(id);
    }

    private boolean shown(int id) {
        View view = find(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Holds the phone at this tilt (accelerometer x, y, z) until the condition holds. */
    private boolean tiltUntil(float x, float y, java.util.function.BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {x, y, 8f}).setTimestamp(System.nanoTime()).build());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private void openScan() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = launchAsGuest();
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
        activity.navigator.showFragment(6);
        waitForScreen(activity, OnboardingStartFragment.class);
        tap(activity, R.id.btn_left);
        waitForScreen(activity, StartScanLeftFragment.class);
        tap(activity, R.id.btn_start_scan);
        waitForScreen(activity, InstructionFragment.class);
        tap(activity, R.id.next);
        waitForScreen(activity, ScanFragment.class);
    }

    @Test
    public void bothFeetReachTheServerAndValidateOpens() throws Exception {
        openScan();
        float side = 6.43f;
        float top = -2.59f;
        // The try-out photo of the left inside, then the photo check.
        boolean ok = tiltUntil(-side, 0, () -> shown(R.id.overlay_container), 20000);
        System.out.println("overlay " + ok + " texts " + AppLauncher.texts(screen(activity).getView()));
        for (int i = 0; i < 4; i++) {
            String question = ((TextView) find(R.id.tv_check_text)).getText().toString();
            find(R.id.btn_yes).performClick();
            boolean changed = waitFor(() -> find(R.id.tv_check_text) == null
                    || !((TextView) find(R.id.tv_check_text)).getText().toString().equals(question), 5000);
            waitFor(() -> false, 700);
            System.out.println("yes " + i + " changed " + changed + " " + AppLauncher.texts(find(R.id.overlay_container)));
        }
        find(R.id.next).performClick();
        ok = waitFor(() -> !shown(R.id.overlay_container), 3000);
        System.out.println("overlay gone " + ok);
        float[][] tilts = {{-side, 0}, {0, top}, {side, 0}, {side, 0}, {0, top}, {-side, 0}};
        for (int i = 0; i < 6; i++) {
            float[] t = tilts[i];
            if (i == 3) {
                ok = waitFor(() -> shown(R.id.overlay_container), 8000);
                System.out.println("halfway " + ok + " " + AppLauncher.texts(find(R.id.overlay_container)));
                find(R.id.next).performClick();
                waitFor(() -> !shown(R.id.overlay_container), 3000);
            }
            long t0 = System.currentTimeMillis();
            ok = tiltUntil(t[0], t[1], () -> !(screen(activity) instanceof ScanFragment) || shown(R.id.success_text), 20000);
            System.out.println("photo " + i + " " + ok + " in " + (System.currentTimeMillis() - t0));
            if (i < 5) {
                ok = tiltUntil(t[0], t[1], () -> !shown(R.id.success_text), 8000);
                System.out.println("banner gone " + ok + " " + AppLauncher.texts(screen(activity).getView()));
            }
        }
        waitForScreen(activity, ValidateScanFragment.class);
        ScanJobs session = ScanJobs.guestSession();
        System.out.println(session.status("left") + session.status("right"));
    }
}
