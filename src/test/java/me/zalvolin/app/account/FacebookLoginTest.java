/*
 * Checks Facebook sign-in from Log in and from Register without running the SDK's own flow. After
 * a tap the test only confirms that FacebookActivity was started for a result. It then pulls the
 * screen's registered callback through AccountJobs.facebookCallback and hands it a built
 * LoginResult or an error. Success from Log in must land on the Dashboard and store the token, and
 * success from Register must also merge the guest whose id was read beforehand. A missing guest id
 * and an SDK error each end in the generic error alert.
 */
package me.zalvolin.app.account;

import static me.zalvolin.app.AppLauncher.launchAsGuest;
import static me.zalvolin.app.AppLauncher.prefs;
import static me.zalvolin.app.AppLauncher.waitForScreen;
import static me.zalvolin.app.account.AccountJobs.assertGuestMerged;
import static me.zalvolin.app.account.AccountJobs.awaitAlert;
import static me.zalvolin.app.account.AccountJobs.facebookCallback;
import static me.zalvolin.app.account.AccountJobs.facebookResult;
import static me.zalvolin.app.account.AccountJobs.message;
import static me.zalvolin.app.account.AccountJobs.openLogin;
import static me.zalvolin.app.account.AccountJobs.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.facebook.FacebookActivity;
import com.facebook.FacebookException;

import me.zalvolin.app.R;
import me.zalvolin.app.StubClient;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.fragment.DashboardFragment;
import me.zalvolin.app.presentation.view.fragment.RegisterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 10: log in with Facebook from Log in (2) and from Register after a scan (9). The Facebook
 * button starts the SDK's FacebookActivity; its sign-in is the stand-in: a LoginResult handed to
 * the callback the screen registered.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    /**
     * Takes the next activity started for a result and compares its component's class name; the
     * start is consumed, so each call checks a new start.
     */
    private static void assertFacebookSignInStarted(MainActivity activity) {
        assertEquals(FacebookActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void tokenFromLogInLogsInStoresItAndOpensTheDashboard() throws Exception {
        MainActivity activity = openLogin();
        tap(activity, R.id.btn_login_facebook);
        assertFacebookSignInStarted(activity);

        facebookCallback(activity).onSuccess(facebookResult("fb-token-login"));

        waitForScreen(activity, DashboardFragment.class);
        assertEquals("fb-token-login", prefs().getString("current_user_facebook_token", ""));
        // Logs in with the same token from a fresh session; "created":false shows the server
        // already knew this Facebook user when this request came.
        String user = new StubClient().post("users/login", "{\"provider\":\"facebook\",\"credential1\":\"fb-token-login\"}");
        assertTrue(user, user.contains("\"created\":false"));
    }

    @Test
    public void tokenAfterAScanLogsInMergesTheGuestAndOpensTheDashboard() throws Exception {
        MainActivity activity = launchAsGuest().get();
        String guestId = prefs().getString("userId", "");
        // Screen 9 is Register, opened directly by its id instead of through a scan.
        activity.navigator.showFragment(9);
        waitForScreen(activity, RegisterFragment.class);
        tap(activity, R.id.btn_register_facebook);
        assertFacebookSignInStarted(activity);

        facebookCallback(activity).onSuccess(facebookResult("fb-token-scan"));

        waitForScreen(activity, DashboardFragment.class);
        // The merge is checked against the id read before sign-in, since the app may replace the
        // stored value afterwards.
        assertGuestMerged(guestId);
    }

    @Test
    public void tokenAfterAScanOfAGuestWithoutAStoredIdShowsTheErrorDialog() throws Exception {
        MainActivity activity = launchAsGuest().get();
        // A guest known only by its session cookie has no stored id to merge.
        prefs().edit().putString("userId", "").commit();
        activity.navigator.showFragment(9);
        waitForScreen(activity, RegisterFragment.class);

        // No Facebook button is tapped here, so the screen must have registered its callback when
        // it was shown.
        facebookCallback(activity).onSuccess(facebookResult("fb-token-noid"));

        assertEquals(activity.getString(R.string.dialog_error_generic_body), message(awaitAlert()));
    }

    @Test
    public void facebookErrorBeforeAnyLoadingShowsTheErrorDialog() throws Exception {
        MainActivity activity = launchAsGuest().get();
        activity.navigator.showFragment(9);
        waitForScreen(activity, RegisterFragment.class);

        // The error arrives before any loading dialog was shown, and must still raise the generic
        // alert.
        facebookCallback(activity).onError(new FacebookException("sign-in failed"));

        assertEquals(activity.getString(R.string.dialog_error_generic_body), message(awaitAlert()));
    }
}
