package me.zalvolin.app;

import static me.zalvolin.app.AppLauncher.launch;
import static me.zalvolin.app.AppLauncher.screen;
import static me.zalvolin.app.AppLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.fragment.DashboardFragment;
import me.zalvolin.app.presentation.view.fragment.OnboardingFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the start, from MainActivity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void resetServerSetting() {
        System.clearProperty("stub.androidBuildNumber");
    }

    @Test
    public void newGuestIsOnboardedAndSeesOnboarding() throws Exception {
        MainActivity activity = launch().get();

        assertTrue(waitFor(() -> screen(activity) instanceof OnboardingFragment, 15000));
        String guestId = RuntimeEnvironment.getApplication()
                .getSharedPreferences("PREF", Context.MODE_PRIVATE).getString("userId", "");
        assertFalse(guestId.isEmpty());
    }

    @Test
    public void storedEmailCredentialsLogInAgainAndShowTheDashboard() throws Exception {
        AppLauncher.startServer();
        StubClient.registerUser("start@example.com", "secret1");
        RuntimeEnvironment.getApplication().getSharedPreferences("PREF", Context.MODE_PRIVATE).edit()
                .putString("current_user_name", "start@example.com")
                .putString("current_user_password", "secret1")
                .commit();

        MainActivity activity = launch().get();

        assertTrue(waitFor(() -> screen(activity) instanceof DashboardFragment, 15000));
    }

    @Test
    public void newerBuildOnTheServerAsksForAnUpdate() throws Exception {
        System.setProperty("stub.androidBuildNumber", "12379");

        MainActivity activity = launch().get();

        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null, 15000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.dialog_force_update_body), message.getText().toString());
    }
}
