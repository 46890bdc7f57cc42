/*
 * Covers the email registration screen, reached by showing screen 9 and tapping its email button.
 * The screen is checked for local validation, server errors, the merge login and the terms link.
 * StubClient acts on the same server the app talks to, so tests seed accounts with it beforehand
 * or check afterwards what the app created. The controller kept in a field lets the terms test
 * drive the activity's lifecycle after leaving for the browser.
 */
package me.zalvolin.app.account;

import static me.zalvolin.app.AppLauncher.launchAsGuest;
import static me.zalvolin.app.AppLauncher.prefs;
import static me.zalvolin.app.AppLauncher.view;
import static me.zalvolin.app.AppLauncher.waitForScreen;
import static me.zalvolin.app.account.AccountJobs.afterClickThrottle;
import static me.zalvolin.app.account.AccountJobs.assertGuestMerged;
import static me.zalvolin.app.account.AccountJobs.awaitAlert;
import static me.zalvolin.app.account.AccountJobs.loadingDialogsShown;
import static me.zalvolin.app.account.AccountJobs.message;
import static me.zalvolin.app.account.AccountJobs.press;
import static me.zalvolin.app.account.AccountJobs.tap;
import static me.zalvolin.app.account.AccountJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;

import me.zalvolin.app.AppLauncher;
import me.zalvolin.app.R;
import me.zalvolin.app.StubClient;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.custom.LinkClickMovementMethod;
import me.zalvolin.app.presentation.view.fragment.DashboardFragment;
import me.zalvolin.app.presentation.view.fragment.LoginFragment;
import me.zalvolin.app.presentation.view.fragment.RegisterEmailFragment;
import me.zalvolin.app.presentation.view.fragment.RegisterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 8: register with email (13), opened from Register after a scan (9). */
@RunWith(RobolectricTestRunner.class)
public class RegisterEmailTest {

    /**
     * Set by openRegister; the terms test needs it to pause, stop, restart and resume the same
     * activity.
     */
    private ActivityController<MainActivity> app;

    /**
     * Jumps straight to screen 9 through the navigator rather than scanning, then taps through to
     * the email form.
     */
    private MainActivity openRegister() throws Exception {
        app = launchAsGuest();
        MainActivity activity = app.get();
        activity.navigator.showFragment(9);
        waitForScreen(activity, RegisterFragment.class);
        tap(activity, R.id.btn_register_email);
        waitForScreen(activity, RegisterEmailFragment.class);
        return activity;
    }

    /**
     * Only the email varies between tests; the name and password are always the same valid values.
     */
    private void fill(MainActivity activity, String email) {
        type(activity, R.id.input_firstname, "Ann");
        type(activity, R.id.input_email, email);
        type(activity, R.id.input_password, "secret5");
    }

    @Test
    public void checkedDetailsRegisterTheGuestAndOpenTheDashboard() throws Exception {
        MainActivity activity = openRegister();
        // "ann@" has no domain, so local validation must reject it before any request.
        fill(activity, "ann@");
        tap(activity, R.id.btn_register);
        assertEquals(View.VISIBLE, view(activity, R.id.error_email).getVisibility());
        // No loading dialog proves the invalid form never reached the server.
        assertEquals(0, loadingDialogsShown());

        type(activity, R.id.input_email, "ann@example.com");
        // Lets the click throttle pass so the second tap is not dropped as a repeat of the first.
        afterClickThrottle();
        tap(activity, R.id.btn_register);

        waitForScreen(activity, DashboardFragment.class);
        // Registering the same address again must fail with EMAIL_TAKEN, which proves the app
        // really created the account on the server.
        try {
            StubClient.registerUser("ann@example.com", "other");
            fail("the server has no account for the address");
        } catch (IOException taken) {
            assertTrue(taken.getMessage().contains("EMAIL_TAKEN"));
        }
    }

    @Test
    public void takenEmailShowsTheServerMessage() throws Exception {
        // Seeding the account first makes the app's registration hit the server's taken-email
        // error, whose message the alert must show verbatim.
        StubClient.registerUser("taken@example.com", "secret5");
        MainActivity activity = openRegister();
        fill(activity, "taken@example.com");

        tap(activity, R.id.btn_register);

        assertEquals("An account with this email address exists already.", message(awaitAlert()));
    }

    @Test
    public void logInLinkLogsInInMergeModeAndMergesTheGuest() throws Exception {
        StubClient.registerUser("merge@example.com", "secret6");
        MainActivity activity = openRegister();
        // Read before logging in, so the merge can be checked against the guest that existed on
        // the register screen.
        String guestId = prefs().getString("userId", "");

        tap(activity, R.id.btn_login);
        waitForScreen(activity, LoginFragment.class);
        type(activity, R.id.input_email, "merge@example.com");
        type(activity, R.id.input_password, "secret6");
        tap(activity, R.id.btn_login);
        // Logging in from this flow asks whether to merge the guest's scan; confirming it with the
        // positive button takes the merge path.
        AlertDialog merge = awaitAlert();
        assertEquals(activity.getString(R.string.dialog_save_scan_merge_overwrite_scan_body), message(merge));
        press(merge, DialogInterface.BUTTON_POSITIVE);

        waitForScreen(activity, DashboardFragment.class);
        assertGuestMerged(guestId);
    }

    @Test
    public void termsLinkOpensTheTermsOfServiceAndTheDetailsStay() throws Exception {
        MainActivity activity = openRegister();
        fill(activity, "ann@example.com");
        TextView terms = (TextView) view(activity, R.id.terms_statement);
        // Takes the first link span in the terms text; the test fails with an index error if the
        // text has no link.
        URLSpan link = ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class)[0];

        ((LinkClickMovementMethod) terms.getMovementMethod()).onUrlClicked(link.getURL());

        // The click must start an activity whose data is the terms-of-service address.
        assertEquals("https://www.vendor.example/terms-of-service",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Back from the terms page, the typed details are still there.
        app.pause().stop().restart().resume();
        // Both fields must still hold what fill typed after the lifecycle round trip.
        assertEquals("ann@example.com", ((EditText) view(activity, R.id.input_email)).getText().toString());
        assertEquals("secret5", ((EditText) view(activity, R.id.input_password)).getText().toString());
    }
}
