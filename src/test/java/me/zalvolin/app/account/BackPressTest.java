/*
 * Checks both outcomes of a back press on MainActivity: from Log in it pops back to Onboarding and
 * the activity stays open, and from Onboarding the screen's own handling finishes the activity.
 */
package me.zalvolin.app.account;

import static me.zalvolin.app.AppLauncher.waitForScreen;
import static me.zalvolin.app.account.AccountJobs.openLogin;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.fragment.OnboardingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 16: back press asks the screen's own handler first, else pops. */
@RunWith(RobolectricTestRunner.class)
public class BackPressTest {

    @Test
    public void loginPopsBackAndOnboardingsOwnHandlerLeavesTheApp() throws Exception {
        MainActivity activity = openLogin();

        activity.onBackPressed();
        waitForScreen(activity, OnboardingFragment.class);
        assertFalse(activity.isFinishing());

        // No looper run follows, so the call itself must leave the activity finishing.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
