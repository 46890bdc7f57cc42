package me.zalvolin.app.account;

import static me.zalvolin.app.account.AccountJobs.await;
import static me.zalvolin.app.account.AccountJobs.startAsGuest;
import static me.zalvolin.app.account.AccountJobs.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import me.zalvolin.app.R;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.fragment.LoginFragment;
import me.zalvolin.app.presentation.view.fragment.OnboardingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 16: back press asks the screen's own handler first, else pops. */
@RunWith(RobolectricTestRunner.class)
public class BackPressTest {

    @Test
    public void loginPopsBackAndOnboardingsOwnHandlerLeavesTheApp() throws Exception {
        MainActivity activity = startAsGuest();
        tap(activity, R.id.btn_login);
        await(activity, LoginFragment.class);

        activity.onBackPressed();
        await(activity, OnboardingFragment.class);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
