/*
 * Drives the API demo screen under Robolectric and checks what each button logs under the
 * presenter's log tag. openDemo starts a fresh guest and opens the screen. tap counts the tag's
 * log lines before a button press and returns only the lines added after it, so each assertion
 * sees just the output of its own button. The scan test walks uploads, measurements, status,
 * previews and reset in one session, and the account test walks login, upgrade, reset, logout and
 * onboarding, in orders where each result depends on the calls before it.
 */
package me.zalvolin.app.demo;

import static me.zalvolin.app.AppLauncher.launchAsGuest;
import static me.zalvolin.app.AppLauncher.recreateScreen;
import static me.zalvolin.app.AppLauncher.screen;
import static me.zalvolin.app.AppLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.zalvolin.app.AppLauncher;
import me.zalvolin.app.R;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.fragment.ApiDemoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Job 15: the API demo (15); each button runs its call against the server stand-in and logs it. */
@RunWith(RobolectricTestRunner.class)
public class ApiDemoTest {

    private MainActivity activity;

    /** Starts the app as a new guest and opens the API demo by its navigator id. */
    private void openDemo() throws Exception {
        activity = launchAsGuest().get();
        activity.navigator.showFragment(15);
        // Fails the test if the screen has not switched within five seconds.
        assertTrue(waitFor(() -> screen(activity) instanceof ApiDemoFragment, 5000));
    }

    private static List<String> logs() {
        List<String> messages = new ArrayList<>();
        // Reads the whole captured log for the tag on every call, so the list only grows during a
        // test; callers cut it by index.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("APIDemoPresenter")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Taps the button and returns the log lines it adds, once there are that many and a bit later. */
    private List<String> tap(int button, int lines) throws InterruptedException {
        int before = logs().size();
        AppLauncher.tap(activity, button);
        // The failure message carries the whole log so a missing line can be spotted; the calls
        // get up to fifteen seconds to finish.
        assertTrue(logs().toString(), waitFor(() -> logs().size() >= before + lines, 15000));
        // The condition never holds, so this is a plain 300 ms pause that lets lines logged past
        // the expected count arrive too; they land in the returned list and would break an
        // exact-list assertion.
        waitFor(() -> false, 300);
        List<String> added = logs();
        // Example: with 10 lines before and 12 now, this returns the lines at indexes 10 and 11.
        return added.subList(before, added.size());
    }

    @Test
    public void scanButtonsUploadTheAssetPhotosInFourOrdersAndLogTheResults() throws Exception {
        openDemo();
        AppLauncher.tap(activity, R.id.btn_start_scan);
        // The start of the scan is not checked through its log count, so a fixed one-second pause
        // lets it finish before the uploads.
        waitFor(() -> false, 1000);

        // Each order sends six photos; the feet's lengths (from the photos' bytes) tell the orders apart.
        Set<List<String>> lengths = new HashSet<>();
        for (int order : new int[] {R.id.btn_upload_foot_scan, R.id.btn_upload_foot_scan_wrong_left,
                R.id.btn_upload_foot_scan_wrong_right, R.id.btn_upload_foot_scan_wrong_both}) {
            // Each upload order logs six bare onNext lines, one per photo.
            assertEquals(Collections.nCopies(6, "onNext: "), tap(order, 6));
            List<String> feet = new ArrayList<>(tap(R.id.btn_get_foot_measurement, 2));
            assertTrue(feet.toString(), feet.get(0).startsWith("onNext: foot lenght = 2"));
            // Sorting makes each pair compare by content alone, so the set counts the orders by
            // the distinct lengths they produce.
            Collections.sort(feet);
            lengths.add(feet);
        }
        // Four entries mean no two upload orders gave the same pair of lengths.
        assertEquals(4, lengths.size());
        assertEquals(Arrays.asList("onNext: scan status = DONE", "onNext: scan status = DONE"),
                tap(R.id.btn_get_scan_status, 2));

        assertTrue(tap(R.id.btn_get_preview_products, 1).get(0).startsWith("onNext: preview products = ["));
        assertTrue(tap(R.id.btn_get_preview_product_recommendation, 1).get(0)
                .startsWith("onNext: preview product recommendation = "));
        assertEquals(Arrays.asList("onNext: reset scan", "onNext: reset scan"), tap(R.id.btn_reset_scan, 2));
        // The error names whichever foot is checked first; swapping right for left lets one
        // expected text match either foot.
        assertEquals("onError: There is no finished scan of the left foot.",
                tap(R.id.btn_get_foot_measurement, 1).get(0).replace("right", "left"));
    }

    @Test
    public void accountButtonsUpgradeLogInResetLogOutAndOnboardAgain() throws Exception {
        openDemo();
        // Before the upgrade the guest has no email account, so login must fail; these four calls
        // only pass in this order.
        assertEquals("onError: The email address or password is incorrect.", tap(R.id.btn_login, 1).get(0));
        assertEquals("onNext: upgrade to user succeeded", tap(R.id.btn_upgrade_to_user, 1).get(0));
        assertEquals("onNext: login succeeded", tap(R.id.btn_login, 1).get(0));
        assertEquals("onNext: reset password succeeded", tap(R.id.btn_reset_password, 1).get(0));

        AppLauncher.tap(activity, R.id.btn_logout);
        waitFor(() -> false, 1000);
        // The second line of the cookie dump is checked, after logout has run.
        assertEquals("Cookies cleared!", tap(R.id.btn_dump_cookies, 2).get(1));
        assertEquals("onError: Please sign in first.", tap(R.id.btn_get_scan_status, 1).get(0));
        AppLauncher.tap(activity, R.id.btn_onboard);
        waitFor(() -> false, 1000);
        // After onboarding again, status no longer asks to sign in but reports that no scan has
        // started.
        assertEquals("onError: No scan has been started.", tap(R.id.btn_get_scan_status, 1).get(0));
    }

    @Test
    public void buttonsWorkOnARestoredScreen() throws Exception {
        openDemo();
        recreateScreen(activity);
        // After recreation the buttons must still reach the presenter, which the cookie dump's log
        // lines show.
        assertEquals("Cookies cleared!", tap(R.id.btn_dump_cookies, 2).get(1));
    }
}
