/*
 * Drives the onboarding screen's three buttons on a guest launch. Each test launches as a guest,
 * taps one button through AccountJobs and waits for the screen it must open. The first test also
 * compares the stored "userId" before and after the tap, so it checks the guest, not just the
 * navigation.
 */
package me.zalvolin.app.account;

import static me.zalvolin.app.AppLauncher.launchAsGuest;
import static me.zalvolin.app.AppLauncher.prefs;
import static me.zalvolin.app.AppLauncher.recreateScreen;
import static me.zalvolin.app.AppLauncher.waitForScreen;
import static me.zalvolin.app.account.AccountJobs.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import me.zalvolin.app.R;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.fragment.ChecklistFragment;
import me.zalvolin.app.presentation.view.fragment.ExtraInfoFragment;
import me.zalvolin.app.presentation.view.fragment.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: Onboarding (0) and its three buttons. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Test
    public void getStartedOnboardsANewGuestAndOpensThePaperType() throws Exception {
        MainActivity activity = launchAsGuest().get();
        // Keeps the launch's id; an empty default stands for "none stored" and is compared below.
        String firstGuest = prefs().getString("userId", "");

        tap(activity, R.id.btn_get_started);

        waitForScreen(activity, ChecklistFragment.class);
        String guest = prefs().getString("userId", "");
        assertFalse(guest.isEmpty());
        // Getting started must replace the stored id with a new guest's id, not keep the launch's
        // one.
        assertNotEquals(firstGuest, guest);
    }

    @Test
    public void logInOpensTheLogin() throws Exception {
        MainActivity activity = launchAsGuest().get();

        tap(activity, R.id.btn_login);

        waitForScreen(activity, LoginFragment.class);
    }

    @Test
    public void logInOpensTheLoginAlsoOnARestoredScreen() throws Exception {
        MainActivity activity = launchAsGuest().get();
        // Recreating the screen first checks that the login button is still wired after the state
        // is restored.
        recreateScreen(activity);

        tap(activity, R.id.btn_login);

        waitForScreen(activity, LoginFragment.class);
    }

    @Test
    public void infoOpensTheExtraInfo() throws Exception {
        MainActivity activity = launchAsGuest().get();

        tap(activity, R.id.ibtn_info);

        waitForScreen(activity, ExtraInfoFragment.class);
    }
}
