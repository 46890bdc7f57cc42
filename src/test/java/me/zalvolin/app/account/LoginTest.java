package me.zalvolin.app.account;

import static me.zalvolin.app.AppLauncher.prefs;
import static me.zalvolin.app.AppLauncher.view;
import static me.zalvolin.app.AppLauncher.waitForScreen;
import static me.zalvolin.app.account.AccountJobs.afterClickThrottle;
import static me.zalvolin.app.account.AccountJobs.awaitAlert;
import static me.zalvolin.app.account.AccountJobs.loadingDialogsShown;
import static me.zalvolin.app.account.AccountJobs.message;
import static me.zalvolin.app.account.AccountJobs.press;
import static me.zalvolin.app.account.AccountJobs.openLogin;
import static me.zalvolin.app.account.AccountJobs.tap;
import static me.zalvolin.app.account.AccountJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import me.zalvolin.app.AppLauncher;
import me.zalvolin.app.R;
import me.zalvolin.app.StubClient;
import me.zalvolin.app.presentation.util.SingleClickListener;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.fragment.DashboardFragment;
import me.zalvolin.app.presentation.view.fragment.ResetPasswordFragment;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Job 9: log in with email (2). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void checkedEmailLogsInStoresTheCredentialsAndOpensTheDashboard() throws Exception {
        StubClient.registerUser("login@example.com", "secret2");
        MainActivity activity = openLogin();

        // An address without a top-level domain fails the check: the error line shows and, with no
        // loading dialog, no request was made.
        type(activity, R.id.input_email, "login@example");
        type(activity, R.id.input_password, "secret2");
        tap(activity, R.id.btn_login);
        assertEquals(View.VISIBLE, view(activity, R.id.error_email).getVisibility());
        assertEquals(0, loadingDialogsShown());

        type(activity, R.id.input_email, "login@example.com");
        // Editing the field hides the error again without another tap.
        assertEquals(View.GONE, view(activity, R.id.error_email).getVisibility());
        afterClickThrottle();
        tap(activity, R.id.btn_login);

        waitForScreen(activity, DashboardFragment.class);
        // Only the adjust bits of softInputMode are compared, so any state bits set alongside do
        // not matter.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
                activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
        assertEquals("login@example.com", prefs().getString("current_user_name", ""));
        assertEquals("secret2", prefs().getString("current_user_password", ""));
    }

    @Test
    public void wrongPasswordShowsTheServerMessageReportsItAndRetriesWithLoading() throws Exception {
        StubClient.registerUser("wrong@example.com", "secret3");
        MainActivity activity = openLogin();
        type(activity, R.id.input_email, "wrong@example.com");
        type(activity, R.id.input_password, "nope");

        tap(activity, R.id.btn_login);
        AlertDialog error = awaitAlert();
        // The text is the server's own message, not a string resource.
        assertEquals("The email address or password is incorrect.", message(error));
        // Two logs are expected: a warning from LoginPresenter that carries the server's error
        // code, and an error under the Crashlytics tag.
        assertTrue(ShadowLog.getLogsForTag("LoginPresenter").stream().anyMatch(
                log -> log.type == Log.WARN && log.msg.contains("WRONG_CREDENTIALS")));
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(log -> log.type == Log.ERROR));
        // The alert is dismissed before the retry, so the login button is reachable again.
        press(error, DialogInterface.BUTTON_POSITIVE);

        // The second attempt shows its loading dialog again, and logs in.
        type(activity, R.id.input_password, "secret3");
        afterClickThrottle();
        tap(activity, R.id.btn_login);
        waitForScreen(activity, DashboardFragment.class);
        // Counts the plain dialogs shown over the whole test, one for each attempt, which proves
        // that the retry showed its own loading dialog.
        assertEquals(2, loadingDialogsShown());
    }

    @Test
    public void storedNameIsPrefilledAndForgotPasswordOpensTheReset() throws Exception {
        // Stored before the screen opens, because the screen reads it when it is created.
        prefs().edit().putString("current_user_name", "known@example.com").commit();
        MainActivity activity = openLogin();

        assertEquals("known@example.com", ((EditText) view(activity, R.id.input_email)).getText().toString());
        tap(activity, R.id.btn_forget);
        waitForScreen(activity, ResetPasswordFragment.class);
    }

    @Test
    public void aClickWhoseHandlerFailsLeavesLaterClicksWorking() throws Exception {
        MainActivity activity = openLogin();
        AtomicInteger clicks = new AtomicInteger();
        View button = view(activity, R.id.btn_login);
        // Replaces the screen's listener with one whose first call throws and whose calls are all
        // counted.
        button.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (clicks.incrementAndGet() == 1) {
                    throw new IllegalStateException("first click fails");
                }
            }
        });

        // The test only passes if the throw from this tap does not reach the test and the second
        // tap, past the throttle, still reaches onSingleClick.
        tap(activity, R.id.btn_login);
        afterClickThrottle();
        tap(activity, R.id.btn_login);
        assertEquals(2, clicks.get());
    }
}
