/*
 * Covers the reset password screen, opened from the login screen's forgot-password button. Tests
 * either seed an account through StubClient or leave the address unknown, then submit and read the
 * resulting alert. The Uncaught rule gathers errors thrown on other threads, so the last test can
 * show that destroying the activity mid-request throws nothing.
 */
package me.zalvolin.app.account;

import static me.zalvolin.app.AppLauncher.launchAsGuest;
import static me.zalvolin.app.AppLauncher.prefs;
import static me.zalvolin.app.AppLauncher.waitFor;
import static me.zalvolin.app.AppLauncher.waitForScreen;
import static me.zalvolin.app.account.AccountJobs.awaitAlert;
import static me.zalvolin.app.account.AccountJobs.message;
import static me.zalvolin.app.account.AccountJobs.openLogin;
import static me.zalvolin.app.account.AccountJobs.press;
import static me.zalvolin.app.account.AccountJobs.tap;
import static me.zalvolin.app.account.AccountJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;


import me.zalvolin.app.AppLauncher;
import me.zalvolin.app.R;
import me.zalvolin.app.StubClient;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.fragment.LoginFragment;
import me.zalvolin.app.presentation.view.fragment.ResetPasswordFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 11: reset password (3), reached from Log in's "forgot password". */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    /**
     * A JUnit rule that collects uncaught errors during each test; the last test reads its errors
     * list.
     */
    @Rule
    public final AppLauncher.Uncaught uncaught = new AppLauncher.Uncaught();

    /**
     * Builds on AccountJobs.openLogin, which yields the activity showing the login screen.
     */
    private MainActivity openReset() throws Exception {
        MainActivity activity = openLogin();
        tap(activity, R.id.btn_forget);
        waitForScreen(activity, ResetPasswordFragment.class);
        return activity;
    }

    @Test
    public void logsOutRequestsTheResetShowsTheInfoAndGoesBack() throws Exception {
        StubClient.registerUser("reset@example.com", "secret4");
        MainActivity activity = openReset();

        type(activity, R.id.input_email, "reset@example.com");
        tap(activity, R.id.btn_reset_password);

        AlertDialog info = awaitAlert();
        assertEquals(activity.getString(R.string.reset_password_body), message(info));
        // The default "guest id" makes a missing key fail the check; only an id stored as empty,
        // i.e. logged out, passes.
        assertEquals("", prefs().getString("userId", "guest id"));
        // Confirming the info alert must take the user back to the login screen.
        press(info, DialogInterface.BUTTON_POSITIVE);
        waitForScreen(activity, LoginFragment.class);
    }

    @Test
    public void unknownEmailShowsTheServerMessage() throws Exception {
        MainActivity activity = openReset();

        type(activity, R.id.input_email, "nobody@example.com");
        tap(activity, R.id.btn_reset_password);

        // An address with no seeded account makes the server refuse, and its message must reach
        // the alert unchanged.
        assertEquals("There is no account with this email address.", message(awaitAlert()));
    }

    @Test
    public void leavingTheAppWhileTheResetRunsCancelsIt() throws Exception {
        StubClient.registerUser("leave@example.com", "secret4");
        // Launched by hand instead of via openLogin because the controller is needed to destroy
        // the activity.
        ActivityController<MainActivity> app = launchAsGuest();
        MainActivity activity = app.get();
        tap(activity, R.id.btn_login);
        waitForScreen(activity, LoginFragment.class);
        tap(activity, R.id.btn_forget);
        waitForScreen(activity, ResetPasswordFragment.class);
        type(activity, R.id.input_email, "leave@example.com");

        // Send on the keyboard submits at once; Android then destroys the activity before any answer comes.
        ((EditText) AppLauncher.view(activity, R.id.input_email)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Runs the destroy right after the send, so the request is still pending when the activity
        // goes.
        app.pause().stop().destroy();

        // Waits up to 3 seconds for any uncaught error, returning early if one appears; the next
        // line then requires none.
        waitFor(() -> !uncaught.errors.isEmpty(), 3000);
        assertTrue(uncaught.errors.toString(), uncaught.errors.isEmpty());
    }
}
