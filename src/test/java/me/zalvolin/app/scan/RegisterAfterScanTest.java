/*
 * Tests the Register screen that a guest reaches after scanning both feet. openRegister launches a
 * guest, uses ScanJobs to start a scan and upload both feet for that session directly to the
 * server, then opens the screen by navigator id. The tests check the foot model and the email
 * path. They also build a Facebook sign-up result by hand and feed it back to the activity, after
 * which the new account holds the guest's scan. A third test checks that back and redo both ask
 * before leaving.
 */
package me.zalvolin.app.scan;

import static me.zalvolin.app.AppLauncher.launchAsGuest;
import static me.zalvolin.app.AppLauncher.tap;
import static me.zalvolin.app.AppLauncher.waitFor;
import static me.zalvolin.app.AppLauncher.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.AccessToken;

import java.lang.reflect.Method;
import java.util.Collections;

import me.zalvolin.app.R;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.fragment.ChecklistFragment;
import me.zalvolin.app.presentation.view.fragment.DashboardFragment;
import me.zalvolin.app.presentation.view.fragment.RegisterEmailFragment;
import me.zalvolin.app.presentation.view.fragment.RegisterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Job 7: the Register screen (9) after a guest's scan. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAfterScanTest {

    private MainActivity activity;
    /**
     * Set only by openRegister; holds the guest's server session.
     */
    private ScanJobs session;

    private RegisterFragment openRegister() throws Exception {
        activity = launchAsGuest().get();
        // The uploads reach the server before the screen opens, so the screen finds a finished
        // scan for both feet.
        session = ScanJobs.guestSession().startScan().uploadFoot("left", 0).uploadFoot("right", 0);
        activity.navigator.showFragment(9);
        return waitForScreen(activity, RegisterFragment.class);
    }

    private AlertDialog redoDialog() throws Exception {
        // Waits up to five seconds for the dialog, then checks it is the redo prompt by its
        // message text.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_save_scan_results_redo_body),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void showsTheFootModelAndEmailOpensRegistration() throws Exception {
        RegisterFragment register = openRegister();
        WebView model = register.getView().findViewById(R.id.foot_header_webview);
        // The model page loads asynchronously; up to fifteen seconds are allowed.
        assertTrue(waitFor(() -> shadowOf(model).getLastLoadedUrl() != null, 15000));
        // The URL must name the left foot and end in trans.
        assertTrue(shadowOf(model).getLastLoadedUrl(), shadowOf(model).getLastLoadedUrl().endsWith("-left&t=trans"));

        tap(activity, R.id.btn_register_email);

        waitForScreen(activity, RegisterEmailFragment.class);
    }

    @Test
    public void facebookMergesTheGuestsScanAndOpensTheDashboard() throws Exception {
        openRegister();
        tap(activity, R.id.btn_register_facebook);
        // Facebook's login starts an activity for a result; Robolectric records the intent instead
        // of running it.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, 5000));
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();

        // Facebook's sign-in answers with a token for the request it was started with.
        Parcelable request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("fb-register-token", "1234567890123456", "fb-user",
                Collections.singleton("email"), null, null, null, null, null);
        // createTokenResult is not public, so reflection builds the same result a real sign-in
        // would send back.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        // The result goes back with the request's own intent so the login callback matches it.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent()
                .putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token)));

        waitForScreen(activity, DashboardFragment.class);
        // Logging in with the same Facebook token opens that account; a DONE right foot there
        // means the guest's scan moved to it.
        ScanJobs facebookUser = ScanJobs.login("{\"provider\":\"facebook\",\"credential1\":\"fb-register-token\"}");
        assertEquals("{\"value\":\"DONE\"}", facebookUser.status("right"));
    }

    @Test
    public void redoAndBackAskFirstThenRedoGoesToTheChecklist() throws Exception {
        openRegister();
        activity.onBackPressed();
        // The negative button only dismisses the prompt, leaving the Register screen in place.
        redoDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        tap(activity, R.id.btn_redo_scan);
        // The positive button of the same prompt leads on to the checklist.
        redoDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitForScreen(activity, ChecklistFragment.class);
    }
}
