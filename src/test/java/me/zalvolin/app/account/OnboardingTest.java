package me.zalvolin.app.account;

import static me.zalvolin.app.account.AccountJobs.await;
import static me.zalvolin.app.account.AccountJobs.prefs;
import static me.zalvolin.app.account.AccountJobs.startAsGuest;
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
        MainActivity activity = startAsGuest();
        String firstGuest = prefs().getString("userId", "");

        tap(activity, R.id.btn_get_started);

        await(activity, ChecklistFragment.class);
        String guest = prefs().getString("userId", "");
        assertFalse(guest.isEmpty());
        assertNotEquals(firstGuest, guest);
    }

    @Test
    public void logInOpensTheLogin() throws Exception {
        MainActivity activity = startAsGuest();

        tap(activity, R.id.btn_login);

        await(activity, LoginFragment.class);
    }

    @Test
    public void infoOpensTheExtraInfo() throws Exception {
        MainActivity activity = startAsGuest();

        tap(activity, R.id.ibtn_info);

        await(activity, ExtraInfoFragment.class);
    }
}
