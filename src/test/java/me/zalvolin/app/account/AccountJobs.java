package me.zalvolin.app.account;

import static me.zalvolin.app.AppLauncher.launch;
import static me.zalvolin.app.AppLauncher.launchAsGuest;
import static me.zalvolin.app.AppLauncher.view;
import static me.zalvolin.app.AppLauncher.waitFor;
import static me.zalvolin.app.AppLauncher.waitForScreen;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import me.zalvolin.app.AppLauncher;
import me.zalvolin.app.R;
import me.zalvolin.app.StubClient;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.fragment.LoginFragment;

import org.robolectric.shadows.ShadowDialog;

/** Small steps the account tests share: screens, taps, typing, dialogs and Facebook's result. */
final class AccountJobs {

    static final long WAIT = 15000;

    private AccountJobs() {
    }

    /** Starts MainActivity and waits for the screen it lands on to be of this type. */
    static MainActivity start(Class<? extends Fragment> landing) throws Exception {
        MainActivity activity = launch().get();
        waitForScreen(activity, landing);
        return activity;
    }

    /** Starts MainActivity as a new guest and opens Log in from Onboarding. */
    static MainActivity openLogin() throws Exception {
        MainActivity activity = launchAsGuest().get();
        tap(activity, R.id.btn_login);
        waitForScreen(activity, LoginFragment.class);
        return activity;
    }

    /** Checks that the guest with this id was merged into the user: the server no longer lets it in. */
    static void assertGuestMerged(String guestId) {
        try {
            new StubClient().post("users/onboard", "{\"value\":\"" + guestId + "\"}");
            fail("the guest was not merged");
        } catch (IOException merged) {
            assertTrue(merged.getMessage().contains("INVALID_USER_SESSION"));
        }
    }

    /** Taps the view with this id on the current screen and lets the tap's work run. */
    static void tap(MainActivity activity, int id) throws Exception {
        AppLauncher.tap(activity, id);
        waitFor(() -> false, 100);
    }

    /** Lets SingleClickListener's 600 ms pass, so the next tap on the same button counts. */
    static void afterClickThrottle() throws Exception {
        waitFor(() -> false, 700);
    }

    static void type(MainActivity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    /** Waits for a shown AlertDialog (the LoadingDialog is a plain Dialog) and returns it. */
    static AlertDialog awaitAlert() throws Exception {
        assertTrue("waiting for an alert", waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), WAIT));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void press(AlertDialog dialog, int which) throws Exception {
        dialog.getButton(which).performClick();
        waitFor(() -> false, 100);
    }

    /** Loading dialogs shown so far (plain Dialogs, not alerts). */
    static long loadingDialogsShown() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> !(d instanceof AlertDialog)).count();
    }

    /**
     * The FacebookCallback that the current screen registered on the activity's CallbackManager
     * through LoginManager (Facebook's own sign-in is not run here).
     */
    @SuppressWarnings("unchecked")
    static FacebookCallback<LoginResult> facebookCallback(MainActivity activity) throws Exception {
        Field manager = MainActivity.class.getDeclaredField("callbackManager");
        manager.setAccessible(true);
        Field callbacks = CallbackManagerImpl.class.getDeclaredField("callbacks");
        callbacks.setAccessible(true);
        Object registered = ((Map<Integer, ?>) callbacks.get(manager.get(activity)))
                .get(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
        for (Field field : registered.getClass().getDeclaredFields()) {
            if (field.getType() == FacebookCallback.class) {
                field.setAccessible(true);
                return (FacebookCallback<LoginResult>) field.get(registered);
            }
        }
        throw new AssertionError("no FacebookCallback registered");
    }

    static LoginResult facebookResult(String token) {
        AccessToken accessToken = new AccessToken(token, "1234567890123456", "fb-user", Arrays.asList("email"),
                null, null, null, null, null);
        return new LoginResult(accessToken, new HashSet<>(Arrays.asList("email")), Collections.emptySet());
    }
}
