package me.zalvolin.app;

import static me.zalvolin.app.AppLauncher.launch;
import static me.zalvolin.app.AppLauncher.launchAsGuest;
import static me.zalvolin.app.AppLauncher.prefs;
import static me.zalvolin.app.AppLauncher.storeCredentials;
import static me.zalvolin.app.AppLauncher.waitFor;
import static me.zalvolin.app.AppLauncher.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.fragment.DashboardFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the start, from MainActivity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void resetServerSetting() {
        // Runs after every test, so later tests in the same JVM start without the raised build
        // number.
        System.clearProperty("stub.androidBuildNumber");
    }

    @Test
    public void newGuestIsOnboardedAndSeesOnboarding() throws Exception {
        launchAsGuest();

        // launchAsGuest has already waited for Onboarding, so the id must be stored by then; the
        // empty default makes a missing key fail the same way as an empty value.
        String guestId = prefs().getString("userId", "");
        assertFalse(guestId.isEmpty());
    }

    @Test
    public void storedEmailCredentialsLogInAgainAndShowTheDashboard() throws Exception {
        // Registers the user first from a separate StubClient session, so the stored credentials
        // name an account the server knows.
        StubClient.registerUser("start@example.com", "secret1");
        storeCredentials("start@example.com", "secret1");

        MainActivity activity = launch().get();

        waitForScreen(activity, DashboardFragment.class);
    }

    @Test
    public void newerBuildOnTheServerAsksForAnUpdate() throws Exception {
        // Set before launch, so the start-up check already sees it.
        System.setProperty("stub.androidBuildNumber", "12379");

        MainActivity activity = launch().get();

        // Any dialog ends the wait; it is then identified by its message text, not by its type.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null, 15000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.dialog_force_update_body), message.getText().toString());
    }
}
