package me.zalvolin.app.account;

import static me.zalvolin.app.AppLauncher.launch;
import static me.zalvolin.app.AppLauncher.screen;
import static me.zalvolin.app.AppLauncher.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.fragment.OnboardingFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Small steps the account tests share: screens, taps, typing, dialogs and Facebook's result. */
final class AccountJobs {

    static final long WAIT = 15000;

    private AccountJobs() {
    }

    /** Starts MainActivity and waits for the screen it lands on to be of this type. */
    static MainActivity start(Class<? extends Fragment> landing) throws Exception {
        MainActivity activity = launch().get();
        await(activity, landing);
        return activity;
    }

    /** Starts MainActivity as a new guest, on Onboarding. */
    static MainActivity startAsGuest() throws Exception {
        return start(OnboardingFragment.class);
    }

    static <T extends Fragment> T await(MainActivity activity, Class<T> type) throws Exception {
        assertTrue("waiting for " + type.getSimpleName() + ", showing " + screen(activity),
                waitFor(() -> type.isInstance(screen(activity)) && screen(activity).isResumed(), WAIT));
        return type.cast(screen(activity));
    }

    static View view(MainActivity activity, int id) {
        return screen(activity).getView().findViewById(id);
    }

    static void tap(MainActivity activity, int id) throws Exception {
        view(activity, id).performClick();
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

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREF", Context.MODE_PRIVATE);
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
