/*
 * Robolectric tests of the step from the choice of foot to the scan. Each launches the app as a
 * new guest, reaches the choice screen by chooseFoot or by showing it and waiting by hand, taps a
 * foot and waits for the next fragment. Three tests disturb the activity between steps to check
 * that the tap still leads on: a pause and resume, a recreated screen, or a full stop and start
 * while the start request is pending.
 */
package me.zalvolin.app.scan;

import static me.zalvolin.app.AppLauncher.launchAsGuest;
import static me.zalvolin.app.AppLauncher.recreateScreen;
import static me.zalvolin.app.AppLauncher.tap;
import static me.zalvolin.app.AppLauncher.texts;
import static me.zalvolin.app.AppLauncher.waitForScreen;
import static me.zalvolin.app.scan.ScanJobs.chooseFoot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import me.zalvolin.app.R;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.fragment.InstructionFragment;
import me.zalvolin.app.presentation.view.fragment.OnboardingStartFragment;
import me.zalvolin.app.presentation.view.fragment.ScanFragment;
import me.zalvolin.app.presentation.view.fragment.StartScanLeftFragment;
import me.zalvolin.app.presentation.view.fragment.StartScanRightFragment;
import me.zalvolin.app.presentation.view.fragment.dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 4: starting a scan from the choice of foot (6). */
@RunWith(RobolectricTestRunner.class)
public class StartScanTest {

    @Test
    public void rightStartsTheScanAndShowsTheRightFootsInstructionBeforeAFirstScan() throws Exception {
        // No has_finished_scan flag is written here, unlike the second test; the instruction
        // screen at the end depends on that.
        MainActivity activity = launchAsGuest().get();

        chooseFoot(activity, R.id.btn_right, StartScanRightFragment.class);
        // Read through a second session of the same guest id; the right foot is PENDING right
        // after the start, before any photo.
        assertEquals("{\"value\":\"PENDING\"}", ScanJobs.guestSession().status("right"));
        tap(activity, R.id.btn_start_scan);

        InstructionFragment instruction = waitForScreen(activity, InstructionFragment.class);
        assertTrue(texts(instruction.getView()).contains(activity.getString(R.string.onboarding_tryout_body_right)));
    }

    @Test
    public void afterAFinishedScanLeftLeadsStraightToTheScanAlsoWhenBackFromTheBackground() throws Exception {
        // Written with commit, which is synchronous, before launch, so the app finds the flag at
        // start and the start button opens ScanFragment without the instruction.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("has_finished_scan", true).commit();
        ActivityController<MainActivity> app = launchAsGuest();
        MainActivity activity = app.get();
        activity.navigator.showFragment(6);
        waitForScreen(activity, OnboardingStartFragment.class);
        // The screen is shown by hand rather than through chooseFoot so that this pause and resume
        // falls between showing it and tapping Left.
        app.pause().resume();

        tap(activity, R.id.btn_left);
        waitForScreen(activity, StartScanLeftFragment.class);
        tap(activity, R.id.btn_start_scan);

        waitForScreen(activity, ScanFragment.class);
    }

    @Test
    public void rightStartsTheScanAlsoOnARestoredScreen() throws Exception {
        MainActivity activity = launchAsGuest().get();
        activity.navigator.showFragment(6);
        waitForScreen(activity, OnboardingStartFragment.class);
        // Recreating before the tap checks that Right still works on the restored fragment.
        recreateScreen(activity);

        tap(activity, R.id.btn_right);

        waitForScreen(activity, StartScanRightFragment.class);
    }

    @Test
    public void leftStartsTheScanAlsoWhenTheAppGoesToTheBackgroundBeforeTheAnswer() throws Exception {
        ActivityController<MainActivity> app = launchAsGuest();
        MainActivity activity = app.get();
        activity.navigator.showFragment(6);
        waitForScreen(activity, OnboardingStartFragment.class);

        tap(activity, R.id.btn_left);
        // Runs the tap and shows its loading dialog; the start request's answer is not handled yet.
        for (int i = 0; i < 20 && activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof LoadingDialog); i++) {
            // The cap of 20 keeps the loop bounded if no LoadingDialog ever appears.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The whole trip to the background and back happens while the start request is still
        // unanswered.
        app.pause().stop().start().resume();

        waitForScreen(activity, StartScanLeftFragment.class);
    }
}
