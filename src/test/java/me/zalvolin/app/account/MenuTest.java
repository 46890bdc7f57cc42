package me.zalvolin.app.account;

import static me.zalvolin.app.AppLauncher.launchAsGuest;
import static me.zalvolin.app.AppLauncher.prefs;
import static me.zalvolin.app.AppLauncher.storeCredentials;
import static me.zalvolin.app.AppLauncher.waitForScreen;
import static me.zalvolin.app.account.AccountJobs.awaitAlert;
import static me.zalvolin.app.account.AccountJobs.facebookResult;
import static me.zalvolin.app.account.AccountJobs.message;
import static me.zalvolin.app.account.AccountJobs.press;
import static me.zalvolin.app.account.AccountJobs.start;
import static me.zalvolin.app.account.AccountJobs.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.facebook.AccessToken;


import me.zalvolin.app.AppLauncher;
import me.zalvolin.app.R;
import me.zalvolin.app.StubClient;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.fragment.ChecklistFragment;
import me.zalvolin.app.presentation.view.fragment.DashboardFragment;
import me.zalvolin.app.presentation.view.fragment.ExtraInfoFragment;
import me.zalvolin.app.presentation.view.fragment.MenuFragment;
import me.zalvolin.app.presentation.view.fragment.OnboardingFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 13: the menu (11), opened by its id through MainActivity.navigator. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Collects the crashes that reach the main thread's handler during each test; the closing-menu
     * test reads the list to show that the cancelled work crashed nothing.
     */
    @Rule
    public final AppLauncher.Uncaught uncaught = new AppLauncher.Uncaught();

    private static MainActivity startAsUser(String email) throws Exception {
        StubClient.registerUser(email, "secret7");
        storeCredentials(email, "secret7");
        return start(DashboardFragment.class);
    }

    private static void openMenu(MainActivity activity) throws Exception {
        activity.navigator.showFragment(11);
        waitForScreen(activity, MenuFragment.class);
    }

    /**
     * Takes and removes the next started activity, so consecutive calls read consecutive starts.
     */
    private static String opened(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void logoutEndsBothSessionsAndTheWebshopThenShowsTheServerMessage() throws Exception {
        MainActivity activity = startAsUser("logout@example.com");
        // Sets a current Facebook token, so the logout can be seen to clear it.
        AccessToken.setCurrentAccessToken(facebookResult("fb-token-menu").getAccessToken());
        openMenu(activity);

        tap(activity, R.id.btn_idfits_logout);
        AlertDialog confirm = awaitAlert();
        assertEquals(activity.getString(R.string.dialog_menu_logout_body), message(confirm));
        press(confirm, DialogInterface.BUTTON_POSITIVE);

        waitForScreen(activity, OnboardingFragment.class);
        // The password is emptied and the Facebook token dropped, while the user name is not
        // checked.
        assertEquals("", prefs().getString("current_user_password", ""));
        assertNull(AccessToken.getCurrentAccessToken());

        // No session now: the one-time login fails and no loading dialog was shown to dismiss.
        openMenu(activity);
        tap(activity, R.id.btn_idfits_webshops);
        assertEquals("Please sign in first.", message(awaitAlert()));
    }

    @Test
    public void webshopOpensTheRetailerWithAOneTimeLogin() throws Exception {
        MainActivity activity = startAsUser("shop@example.com");
        openMenu(activity);

        tap(activity, R.id.btn_idfits_webshops);

        // The one-time login request runs in the background, so this waits for a start; peeking
        // leaves the start in place for opened to consume.
        assertTrue(AppLauncher.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, AccountJobs.WAIT));
        String shop = opened(activity);
        assertTrue(shop, shop.startsWith(AppLauncher.serverUrl() + "shop?otl="));
        // The link is fetched from a new session with no cookies, and the page still names the
        // user, so the otl parameter alone signs in.
        assertTrue(new StubClient().get(shop.substring(AppLauncher.serverUrl().length()))
                .contains("Shop: signed in as shop@example.com."));
    }

    @Test
    public void closingTheMenuCancelsEveryPendingWebshopLogin() throws Exception {
        MainActivity activity = startAsUser("twice@example.com");
        openMenu(activity);

        // AppLauncher.tap runs no looper between the three taps, so the webshop work is still
        // pending when the menu closes.
        AppLauncher.tap(activity, R.id.btn_idfits_webshops);
        AppLauncher.tap(activity, R.id.btn_idfits_webshops);
        AppLauncher.tap(activity, R.id.btn_idfits_close);

        waitForScreen(activity, DashboardFragment.class);
        // Runs the looper a further second, so any pending result has time to arrive before the
        // checks.
        AppLauncher.waitFor(() -> false, 1000);
        assertTrue(uncaught.errors.toString(), uncaught.errors.isEmpty());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void linksShareAndInfo() throws Exception {
        MainActivity activity = launchAsGuest().get();
        openMenu(activity);

        tap(activity, R.id.btn_idfits_about_us);
        assertEquals("https://www.vendor.example/", opened(activity));
        tap(activity, R.id.btn_idfits_privacy);
        assertEquals("https://www.vendor.example/privacy", opened(activity));
        tap(activity, R.id.btn_idfits_terms);
        assertEquals("https://www.vendor.example/terms-of-service", opened(activity));
        tap(activity, R.id.btn_idfits_share);
        // Share starts a chooser; the shared text is carried in the intent it wraps under
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=me.zalvolin.app",
                share.getStringExtra(Intent.EXTRA_TEXT));

        tap(activity, R.id.btn_idfits_info);
        waitForScreen(activity, ExtraInfoFragment.class);
    }

    @Test
    public void redoOpensThePaperType() throws Exception {
        MainActivity activity = launchAsGuest().get();
        openMenu(activity);

        tap(activity, R.id.btn_idfits_redo);
        // The redo asks for confirmation first, and the checklist opens only after the positive
        // button.
        press(awaitAlert(), DialogInterface.BUTTON_POSITIVE);

        waitForScreen(activity, ChecklistFragment.class);
    }
}
