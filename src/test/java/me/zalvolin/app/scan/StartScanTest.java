package me.zalvolin.app.scan;

import static me.zalvolin.app.scan.ScanJobs.launchAsGuest;
import static me.zalvolin.app.scan.ScanJobs.tap;
import static me.zalvolin.app.scan.ScanJobs.waitForScreen;
import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import me.zalvolin.app.R;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.fragment.InstructionFragment;
import me.zalvolin.app.presentation.view.fragment.ScanFragment;
import me.zalvolin.app.presentation.view.fragment.StartScanLeftFragment;
import me.zalvolin.app.presentation.view.fragment.StartScanRightFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: starting a scan from the choice of foot (6). */
@RunWith(RobolectricTestRunner.class)
public class StartScanTest {

    @Test
    public void leftStartsTheScanAndShowsTheInstructionVideoBeforeAFirstScan() throws Exception {
        MainActivity activity = launchAsGuest();
        activity.navigator.showFragment(6);
        waitForScreen(activity, me.zalvolin.app.presentation.view.fragment.OnboardingStartFragment.class);

        tap(activity, R.id.btn_left);
        waitForScreen(activity, StartScanLeftFragment.class);
        assertEquals("{\"value\":\"PENDING\"}", ScanJobs.guestSession().status("left"));

        tap(activity, R.id.btn_start_scan);
        waitForScreen(activity, InstructionFragment.class);
    }

    @Test
    public void rightLeadsStraightToTheScanAfterAFinishedScan() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("has_finished_scan", true).commit();
        MainActivity activity = launchAsGuest();
        activity.navigator.showFragment(6);
        waitForScreen(activity, me.zalvolin.app.presentation.view.fragment.OnboardingStartFragment.class);

        tap(activity, R.id.btn_right);
        waitForScreen(activity, StartScanRightFragment.class);
        tap(activity, R.id.btn_start_scan);
        waitForScreen(activity, ScanFragment.class);
    }
}
