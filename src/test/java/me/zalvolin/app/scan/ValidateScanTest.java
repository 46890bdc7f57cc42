/*
 * Robolectric tests of the Validate screen, opened directly by navigator id 12 after a second
 * guest session from ScanJobs has started a scan and uploaded photos for one, both or neither
 * foot. The outcome follows what the server holds: the screen keeps waiting while a foot is
 * missing, goes to Register for a guest or to the Dashboard for a registered user, asks when the
 * feet are more than 15 mm apart, and shows an error with a redo button when nothing was scanned.
 * The long waitFor timeouts give the screen time to reach its result.
 */
package me.zalvolin.app.scan;

import static me.zalvolin.app.AppLauncher.launchAsGuest;
import static me.zalvolin.app.AppLauncher.recreateScreen;
import static me.zalvolin.app.AppLauncher.screen;
import static me.zalvolin.app.AppLauncher.tap;
import static me.zalvolin.app.AppLauncher.waitFor;
import static me.zalvolin.app.AppLauncher.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.zalvolin.app.R;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.fragment.ChecklistFragment;
import me.zalvolin.app.presentation.view.fragment.DashboardFragment;
import me.zalvolin.app.presentation.view.fragment.RegisterFragment;
import me.zalvolin.app.presentation.view.fragment.ValidateScanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: the Validate screen (12) after both feet's photos. */
@RunWith(RobolectricTestRunner.class)
public class ValidateScanTest {

    /** Photo bytes whose figures give a foot length of 220.0 (all 0), 235.0 and 235.1 mm. */
    private static final int[] FL_220 = {0};
    /**
     * Fills the 16-byte photo one to one, so its mean is 765 / 16 = 47.8125, just under FL_235_1's
     * 48. The right foot then comes out exactly 15 mm longer than FL_220's, the largest difference
     * that still passes.
     */
    private static final int[] FL_235 = {48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 47, 47, 47};
    /**
     * One value repeated over all 16 bytes gives a mean of 48, which is 15.1 mm over FL_220 and
     * just beyond the limit.
     */
    private static final int[] FL_235_1 = {48};

    @Test
    public void guestWaitsForBothFeetThenIsAskedToRegister() throws Exception {
        MainActivity activity = launchAsGuest().get();
        ScanJobs session = ScanJobs.guestSession().startScan().uploadFoot("left", FL_220);

        activity.navigator.showFragment(12);
        // A condition that never holds makes this wait its full 2500 ms. In that time the screen
        // must stay put with only the left foot done.
        waitFor(() -> false, 2500);
        assertTrue(screen(activity) instanceof ValidateScanFragment);
        // Uploading the right foot only after the screen is open checks that the screen notices
        // the change by itself.
        session.uploadFoot("right", FL_220);

        waitForScreen(activity, RegisterFragment.class);
    }

    @Test
    public void closingTheAppWhileWaitingStopsTheWait() throws Exception {
        ActivityController<MainActivity> app = launchAsGuest();
        ScanJobs session = ScanJobs.guestSession().startScan().uploadFoot("left", FL_220);
        app.get().navigator.showFragment(12);
        // Gives the screen 4000 ms to begin its wait before the app is closed under it.
        waitFor(() -> false, 4000);

        // The wait that outlives the screen would crash the app once both feet are done.
        Thread.UncaughtExceptionHandler previous = Thread.currentThread().getUncaughtExceptionHandler();
        List<Throwable> uncaught = new ArrayList<>();
        // Exceptions reaching this thread are collected instead of ending the run, so the
        // assertion below can list them.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            app.pause().stop().destroy();
            session.uploadFoot("right", FL_220);
            // Returns early as soon as any exception is collected.
            waitFor(() -> !uncaught.isEmpty(), 6000);
        } finally {
            // Restored in finally so the thread's handler is back in place even if this block
            // fails.
            Thread.currentThread().setUncaughtExceptionHandler(previous);
        }
        assertTrue(uncaught.toString(), uncaught.isEmpty());
    }

    @Test
    public void registeredUserGoesToTheDashboard() throws Exception {
        MainActivity activity = launchAsGuest().get();
        ScanJobs session = ScanJobs.guestSession().startScan().uploadFoot("left", FL_220).uploadFoot("right", FL_220);
        // Registering an account on this guest session makes the user a registered one before
        // Validate opens; that is what sends it to the Dashboard.
        session.post("users", "application/json", ("{\"email\":\"validate@example.com\",\"password\":\"secret1\","
                + "\"name\":\"V\",\"clientId\":\"\",\"locale\":\"en\"}").getBytes());

        activity.navigator.showFragment(12);

        waitForScreen(activity, DashboardFragment.class);
    }

    @Test
    public void feetDifferingBy15ArePassed() throws Exception {
        MainActivity activity = launchAsGuest().get();
        ScanJobs.guestSession().startScan().uploadFoot("left", FL_220).uploadFoot("right", FL_235);

        activity.navigator.showFragment(12);

        waitForScreen(activity, RegisterFragment.class);
    }

    @Test
    public void feetDifferingByMoreThan15AskAndNotSureRedoesTheScan() throws Exception {
        MainActivity activity = launchAsGuest().get();
        ScanJobs.guestSession().startScan().uploadFoot("left", FL_220).uploadFoot("right", FL_235_1);

        activity.navigator.showFragment(12);

        // The latest shown AlertDialog is polled for up to 15 s.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 15000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_error_feet_difference_body),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button is the not-sure answer, which leads to the checklist to redo the
        // scan.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForScreen(activity, ChecklistFragment.class);
    }

    @Test
    public void failureShowsTheErrorAndRedoGoesToTheChecklist() throws Exception {
        MainActivity activity = launchAsGuest().get();

        // No scan is started and no photo uploaded in this test; the screen is expected to end on
        // the processing error title.
        activity.navigator.showFragment(12);

        assertTrue(waitFor(() -> screen(activity) instanceof ValidateScanFragment && ((TextView) screen(activity).getView()
                .findViewById(R.id.scan_result_title)).getText().toString()
                .equals(activity.getString(R.string.scan_process_processing_error_title)), 15000));
        tap(activity, R.id.btn_redo_scan);
        waitForScreen(activity, ChecklistFragment.class);
    }

    @Test
    public void redoGoesToTheChecklistAlsoOnARestoredScreen() throws Exception {
        MainActivity activity = launchAsGuest().get();
        activity.navigator.showFragment(12);
        String error = activity.getString(R.string.scan_process_processing_error_title);
        assertTrue(waitFor(() -> screen(activity) instanceof ValidateScanFragment && ((TextView) screen(activity).getView()
                .findViewById(R.id.scan_result_title)).getText().toString().equals(error), 15000));
        // The restored fragment must show the error again before Redo is tapped on it.
        recreateScreen(activity);

        assertTrue(waitFor(() -> ((TextView) screen(activity).getView().findViewById(R.id.scan_result_title)).getText()
                .toString().equals(error), 15000));
        tap(activity, R.id.btn_redo_scan);
        waitForScreen(activity, ChecklistFragment.class);
    }
}
