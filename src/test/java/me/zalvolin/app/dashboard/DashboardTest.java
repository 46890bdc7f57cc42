/*
 * Checks the dashboard of a registered user launched through MainActivity against the app's
 * server. registerWithFinishedScan sets up an account with both feet scanned through StubClient
 * and stores its credentials, so launch() opens straight on the dashboard. The test then compares
 * each shown figure and size with what the same client reads from the server. Other tests cover a
 * user with no scan and a dashboard opened after logout. The Uncaught rule makes any error thrown
 * off the main thread fail a test.
 */
package me.zalvolin.app.dashboard;

import static me.zalvolin.app.AppLauncher.launch;
import static me.zalvolin.app.AppLauncher.launchAsGuest;
import static me.zalvolin.app.AppLauncher.screen;
import static me.zalvolin.app.AppLauncher.serverUrl;
import static me.zalvolin.app.AppLauncher.storeCredentials;
import static me.zalvolin.app.AppLauncher.tap;
import static me.zalvolin.app.AppLauncher.waitFor;
import static me.zalvolin.app.AppLauncher.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.util.Locale;

import me.zalvolin.app.AppLauncher;
import me.zalvolin.app.R;
import me.zalvolin.app.StubClient;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.fragment.ApiDemoFragment;
import me.zalvolin.app.presentation.view.fragment.DashboardFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 12: the Dashboard (10) of a registered user, from MainActivity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** The registered user's own session. */
    private StubClient client;

    /**
     * Collects errors thrown on background threads; several tests assert the list is empty at the
     * end.
     */
    @Rule
    public final AppLauncher.Uncaught uncaught = new AppLauncher.Uncaught();

    @Test
    public void showsMeasurementsSizesAndOpensTheShopWithAOneTimeLogin() throws Exception {
        // Must run before launch so the stored credentials log the user in at start.
        registerWithFinishedScan("dash@example.com");
        MainActivity activity = launch().get();
        View view = waitForScreen(activity, DashboardFragment.class).getView();
        LinearLayout products = view.findViewById(R.id.products);
        // Waits up to 15 seconds for all four product rows, of which the first three must carry a
        // size.
        assertTrue(waitFor(() -> products.getChildCount() == 4 && text(products.getChildAt(0)).contains(": size")
                && text(products.getChildAt(1)).contains(": size") && text(products.getChildAt(2)).contains(": size"), 15000));

        // Each foot's figures are read from the server with the user's own session, then must
        // match the label's start.
        for (String foot : new String[] {"left", "right"}) {
            JsonObject figures = json(client.get("assets/Foot/" + foot + "/mes"));
            TextView measurement = view.findViewById(foot.equals("left") ? R.id.measurement_left : R.id.measurement_right);
            // Locale.ENGLISH keeps a decimal point whatever the device locale; one decimal means
            // 260.24 is shown as "260.2".
            assertTrue(text(measurement).startsWith(String.format(Locale.ENGLISH, "Length: %.1f mm\nBall width: %.1f mm",
                    figures.get("FL").getAsDouble(), figures.get("BWf").getAsDouble())));
        }
        // Each row pairs the shown product name with the key used to ask the server for its best
        // fit, in the order the rows appear.
        String[][] expected = {{"Vans Authentic", "app003"}, {"Northwind City Walker", "app001"},
                {"Stride Trail Runner", "app002"}};
        for (int i = 0; i < expected.length; i++) {
            // The report=eu query makes bestFit carry an "eu" size, which the row must show after
            // ": size ".
            String size = json(client.get("handshake/do/pl.test/" + expected[i][1] + "?report=eu"))
                    .getAsJsonObject("bestFit").get("eu").getAsString();
            assertEquals(expected[i][0] + ": size " + size, text(products.getChildAt(i)));
        }
        // The fourth product has no size part at all.
        assertEquals("Fjell Nordic Classic", text(products.getChildAt(3)));
        assertEquals(View.GONE, view.findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.retry_state).getVisibility());

        // The shop link starts an activity once the one-time login arrives, so the test polls for
        // it.
        view.findViewById(R.id.btn_retailer).performClick();
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 15000));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String shop = intent.getDataString();
        assertTrue(shop, shop.startsWith(serverUrl() + "shop?otl="));
        // Opening the shop address with the user's session must show the dashboard user as signed
        // in, proving the one-time login is theirs.
        assertTrue(client.get(shop.substring(serverUrl().length())).contains("signed in as dash@example.com"));
        assertTrue(uncaught.errors.toString(), uncaught.errors.isEmpty());
    }

    @Test
    public void userWithoutAScanSeesTheServerMessageRetryAndEmptyStates() throws Exception {
        // A user with no scan: registered and logged in, but with no photos sent.
        StubClient.registerUser("noscan@example.com", "secret1");
        storeCredentials("noscan@example.com", "secret1");
        MainActivity activity = launch().get();
        View view = waitForScreen(activity, DashboardFragment.class).getView();

        // The retry state becomes visible once loading fails, and a dialog then shows the server's
        // message.
        assertTrue(waitFor(() -> view.findViewById(R.id.retry_state).getVisibility() == View.VISIBLE, 15000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(text(message), text(message).startsWith("There is no finished scan of the"));
        LinearLayout products = view.findViewById(R.id.products);
        // A product without a size still gets a row, with the no-size string in place of a size.
        assertEquals("Vans Authentic: size " + activity.getString(R.string.dashboard_no_size),
                text(products.getChildAt(0)));
        assertTrue(uncaught.errors.toString(), uncaught.errors.isEmpty());

        // The presenter is the screen's back-press hook: it switches to the empty state.
        activity.onBackPressed();
        // After back, the empty state is showing and the dashboard is still the current screen.
        assertEquals(View.VISIBLE, view.findViewById(R.id.empty_state).getVisibility());
        assertTrue(screen(activity) instanceof DashboardFragment);
    }

    @Test
    public void withoutASessionTheLoadingEndsAndNothingCrashes() throws Exception {
        // Screen 15 has buttons to log out and to jump to the dashboard, so the dashboard can load
        // with no session.
        MainActivity activity = launchAsGuest().get();
        activity.navigator.showFragment(15);
        assertTrue(waitFor(() -> screen(activity) instanceof ApiDemoFragment, 5000));
        tap(activity, R.id.btn_logout);
        // A fixed one-second wait for the logout to finish; its result is ignored.
        waitFor(() -> false, 1000);

        tap(activity, R.id.btn_jump_dashboard);
        View view = waitForScreen(activity, DashboardFragment.class).getView();
        // Loading must end even though every call fails, and half a second more gives late errors
        // time to show.
        assertTrue(waitFor(() -> view.findViewById(R.id.progress).getVisibility() == View.GONE, 5000));
        waitFor(() -> false, 500);
        assertTrue(uncaught.errors.toString(), uncaught.errors.isEmpty());
    }

    /** Onboards, registers and finishes a scan of both feet with the asset photos foot/1..6.jpg. */
    private void registerWithFinishedScan(String email) throws Exception {
        // Registering through StubClient keeps a client on the new user's session for the reads in
        // the tests.
        client = StubClient.registerUser(email, "secret1");
        client.post("mobileScan/start", "{\"paperType\":\"A4\",\"scanType\":\"Foot\",\"deviceInfo\":{}}");
        for (int photo = 1; photo <= 6; photo++) {
            byte[] jpeg;
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("foot/" + photo + ".jpg")) {
                jpeg = in.readAllBytes();
            }
            // Photos 1 to 3 go to the left foot, 4 to 6 to the right; idx restarts at 0, so photo
            // 4 gives (4 - 1) % 3 = 0 and photo 6 gives 2.
            client.post("mobileScan/photo?classifier=" + (photo <= 3 ? "left" : "right") + "&idx=" + (photo - 1) % 3,
                    "image/jpeg", jpeg);
        }
        // Stores the same credentials for the app, so its launch logs in as this user.
        storeCredentials(email, "secret1");
    }

    /**
     * Fails with a Gson error if the body is not a JSON object.
     */
    private static JsonObject json(String body) {
        return new JsonParser().parse(body).getAsJsonObject();
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
