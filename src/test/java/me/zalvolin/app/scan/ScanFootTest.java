/*
 * Drives the scan screen under Robolectric by sending accelerometer readings until the app takes
 * each photo. openScan sets the camera permission and the first-scan flag, launches a guest,
 * registers an accelerometer and walks from the choice of foot to the scan screen. tiltUntil then
 * repeats one reading while running the main looper until a condition on the screen holds. The
 * tests cover a full two-foot scan with its photo check, a right-foot scan under a Turkish locale,
 * the photo checklist after a no, the hint video, a denied camera, and a failed upload with the
 * way back from it.
 */
package me.zalvolin.app.scan;

import static me.zalvolin.app.AppLauncher.screen;
import static me.zalvolin.app.AppLauncher.tap;
import static me.zalvolin.app.AppLauncher.waitFor;
import static me.zalvolin.app.AppLauncher.waitForScreen;
import static me.zalvolin.app.scan.ScanJobs.chooseFoot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import me.zalvolin.app.AppLauncher;
import me.zalvolin.app.R;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.fragment.InstructionFragment;
import me.zalvolin.app.presentation.view.fragment.OnboardingStartFragment;
import me.zalvolin.app.presentation.view.fragment.PhotoChecklistFragment;
import me.zalvolin.app.presentation.view.fragment.ScanFragment;
import me.zalvolin.app.presentation.view.fragment.StartScanLeftFragment;
import me.zalvolin.app.presentation.view.fragment.StartScanRightFragment;
import me.zalvolin.app.presentation.view.fragment.ValidateScanFragment;
import me.zalvolin.app.presentation.view.fragment.dialog.ScanHintView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import stubserver.StubServer;

/**
 * Job 5: the scan screen. The camera stand-in films its placeholder scene (a white sheet with a
 * foot on the floor); the test holds the phone at each step's tilt through the accelerometer.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanFootTest {

    /** Accelerometer x for a side step's 40 degrees (left inside, right outside: minus). */
    private static final float SIDE = 6.43f;
    /** Accelerometer y for the top step's -15 degrees. */
    private static final float TOP = -2.59f;

    /**
     * Kept so the After method can pause the activity.
     */
    private ActivityController<MainActivity> app;
    private MainActivity activity;
    private ShadowSensorManager sensors;
    private Sensor accelerometer;

    /**
     * Looks the id up in the fragment now shown, so it returns null when that screen lacks the
     * view.
     */
    private View find(int id) {
        return screen(activity).getView().findViewById(id);
    }

    private boolean shown(int id) {
        View view = find(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Holds the phone at this tilt (accelerometer x, y) until the condition holds. */
    private boolean tiltUntil(float x, float y, BooleanSupplier condition) throws Exception {
        // Gives up after twenty seconds of wall time, returning false so the caller's assert
        // fails.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // z stays at 8 in every reading; only x and y set the tilt.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {x, y, 8f}).setTimestamp(System.nanoTime()).build());
            // Runs posted main-thread work, moving the looper clock on by 20 ms per reading.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            // The real sleep gives background threads, which idling the looper does not run, time
            // between readings.
            Thread.sleep(20);
        }
        return false;
    }

    /** Holds the tilt until the photo is taken (success banner), then until the next step shows. */
    private void takePhoto(float x, float y) throws Exception {
        // Leaving the scan screen also ends the wait, since after a foot's last photo the banner
        // may never be seen there.
        assertTrue(tiltUntil(x, y, () -> !(screen(activity) instanceof ScanFragment) || shown(R.id.success_text)));
        // Waiting for the banner to go keeps the next takePhoto from matching the same banner
        // again.
        assertTrue(tiltUntil(x, y, () -> !(screen(activity) instanceof ScanFragment) || !shown(R.id.success_text)));
    }

    private void openScan(boolean cameraAllowed, boolean firstScan) throws Exception {
        openScan(cameraAllowed, firstScan, R.id.btn_left, StartScanLeftFragment.class);
    }

    /** Starts as a guest with an accelerometer and goes from the choice of foot to the scan screen. */
    private void openScan(boolean cameraAllowed, boolean firstScan, int foot, Class<? extends Fragment> start)
            throws Exception {
        if (cameraAllowed) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        // commit writes the flag synchronously, before the app is launched; false makes the
        // instruction screen come before the scan.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("has_finished_scan", !firstScan).commit();
        app = AppLauncher.launchAsGuest();
        activity = app.get();
        // The accelerometer is added before the scan screen is reached, so the screen can find
        // one.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
        chooseFoot(activity, foot, start);
        tap(activity, R.id.btn_start_scan);
        if (firstScan) {
            waitForScreen(activity, InstructionFragment.class);
            tap(activity, R.id.next);
        }
        waitForScreen(activity, ScanFragment.class);
    }

    /** The try-out photo of a first scan, which the photo check follows. */
    private void takeTryOutPhoto() throws Exception {
        // Holds the left inside tilt until the overlay shows a yes button, which is the photo
        // check's first question.
        assertTrue(tiltUntil(-SIDE, 0, () -> shown(R.id.overlay_container) && find(R.id.btn_yes) != null));
    }

    /** Pausing the app stops the camera's frames, which would go on in the background. */
    @After
    public void pauseApp() {
        app.pause();
    }

    @Test
    public void bothFeetReachTheServerAndValidateOpens() throws Exception {
        openScan(true, true);
        takeTryOutPhoto();
        // The photo check asks four questions; each yes must change the question text or close the
        // check.
        for (int question = 0; question < 4; question++) {
            String text = ((TextView) find(R.id.tv_check_text)).getText().toString();
            find(R.id.btn_yes).performClick();
            assertTrue(waitFor(() -> find(R.id.tv_check_text) == null
                    || !((TextView) find(R.id.tv_check_text)).getText().toString().equals(text), 5000));
            // A fixed 700 ms pause, since the condition never holds, before the next question is
            // read.
            waitFor(() -> false, 700);
        }
        tap(activity, R.id.next);

        // Left foot: inside with negative x, top, then outside with positive x.
        takePhoto(-SIDE, 0);
        takePhoto(0, TOP);
        takePhoto(SIDE, 0);
        // The halfway screen between the feet.
        assertTrue(waitFor(() -> shown(R.id.overlay_container), 5000));
        assertTrue(AppLauncher.texts(find(R.id.overlay_container)).contains(activity.getString(R.string.scan_process_halfway_title)));
        tap(activity, R.id.next);
        // Right foot: positive x first, top, then outside with negative x.
        takePhoto(SIDE, 0);
        takePhoto(0, TOP);
        takePhoto(-SIDE, 0);

        waitForScreen(activity, ValidateScanFragment.class);
        // Finishing both feet sets the flag that openScan clears for a first scan.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("has_finished_scan", false));
        ScanJobs session = ScanJobs.guestSession();
        // Both feet are checked on the server through the guest's session.
        assertEquals("{\"value\":\"DONE\"}", session.status("left"));
        assertEquals("{\"value\":\"DONE\"}", session.status("right"));
    }

    @Test
    @Config(qualifiers = "tr-rTR")
    public void rightFootOnATurkishPhoneReachesTheServerAsTheRightFoot() throws Exception {
        // A Turkish locale changes how Java case conversion treats the letter i, so this checks
        // that the foot still reaches the server under right.
        openScan(true, false, R.id.btn_right, StartScanRightFragment.class);
        takePhoto(SIDE, 0);
        takePhoto(0, TOP);
        takePhoto(-SIDE, 0);

        // The overlay shows after the foot's third photo, and by then the server must have that
        // foot done.
        assertTrue(waitFor(() -> shown(R.id.overlay_container), 5000));
        assertEquals("{\"value\":\"DONE\"}", ScanJobs.guestSession().status("right"));
    }

    @Test
    public void noInThePhotoCheckShowsThePhotoChecklistThenScansAgain() throws Exception {
        openScan(true, true);
        takeTryOutPhoto();

        // Answering no to the first question leaves the photo check.
        find(R.id.btn_no).performClick();
        waitForScreen(activity, PhotoChecklistFragment.class);
        tap(activity, R.id.btn_next);

        waitForScreen(activity, ScanFragment.class);
        takeTryOutPhoto();
    }

    @Test
    public void hintShowsTheStepsVideoAndBackClosesIt() throws Exception {
        openScan(true, false);
        ViewGroup root = (ViewGroup) screen(activity).getView();

        tap(activity, R.id.scan_hint_button);
        // The hint view is added as the last child of the screen's root view.
        assertTrue(waitFor(() -> root.getChildAt(root.getChildCount() - 1) instanceof ScanHintView, 3000));
        activity.onBackPressed();

        // Back removes the hint without leaving the scan screen.
        assertTrue(waitFor(() -> !(root.getChildAt(root.getChildCount() - 1) instanceof ScanHintView), 3000));
        assertTrue(screen(activity) instanceof ScanFragment);
    }

    @Test
    public void deniedCameraShowsThePermissionDialog() throws Exception {
        openScan(false, false);
        // Without the camera permission, reaching the scan screen requests it; Robolectric records
        // that request.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();

        // Answers the request as denied, as the system prompt would.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});

        // The dialog is a child fragment of the scan screen tagged dialog.
        assertTrue(waitFor(() -> screen(activity).getChildFragmentManager().findFragmentByTag("dialog") != null, 3000));
        DialogFragment dialog = (DialogFragment) screen(activity).getChildFragmentManager().findFragmentByTag("dialog");
        assertEquals(activity.getString(R.string.permission_denied_dialog_title),
                ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void failedUploadShowsTheNoInternetDialogWhichLeadsBackToTheChoiceOfFoot() throws Exception {
        openScan(true, false);
        // With the server stopped, the first photo's upload fails.
        StubServer.stop();
        try {
            assertTrue(tiltUntil(-SIDE, 0, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        } finally {
            // The finally block restarts the server on its old port, even if the wait fails, so
            // later tests can still reach it.
            StubServer.start(Uri.parse(AppLauncher.serverUrl()).getPort());
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_error_generic_no_internet_body),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The positive button leads back to the start of onboarding.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForScreen(activity, OnboardingStartFragment.class);
    }
}
