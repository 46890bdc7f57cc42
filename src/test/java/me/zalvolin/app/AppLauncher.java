package me.zalvolin.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.facebook.internal.FacebookInitProvider;

import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.fragment.OnboardingFragment;

import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The host's part of a start: runs the server stand-in, builds and starts MainActivity under
 * Robolectric, lets the start-up requests finish, prints the screen that shows with its texts and
 * writes a screenshot to target/screen.png. Run it with {@code mvn test -Dtest=AppLauncher}; the
 * tests use its helpers to start the app the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    private static boolean serverStarted;

    /** The server's address, as the app reads it. */
    public static String serverUrl() {
        return RuntimeEnvironment.getApplication().getString(R.string.server_url);
    }

    /** Starts the server stand-in on the port that R.string.server_url names, once per JVM. */
    public static synchronized void startServer() {
        if (!serverStarted) {
            try {
                StubServer.start(Uri.parse(serverUrl()).getPort());
            } catch (UncheckedIOException alreadyRunning) {
                // Another test sandbox in this JVM started it.
            }
            serverStarted = true;
        }
    }

    /**
     * Builds, creates, starts and resumes MainActivity, the class the app is launched with, after
     * starting the content provider that the manifest names, as Android does.
     */
    public static ActivityController<MainActivity> launch() throws Exception {
        startServer();
        Robolectric.setupContentProvider(FacebookInitProvider.class, "me.zalvolin.app.FacebookInitProvider");
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Starts the app as a new guest and waits for Onboarding. */
    public static ActivityController<MainActivity> launchAsGuest() throws Exception {
        ActivityController<MainActivity> app = launch();
        waitForScreen(app.get(), OnboardingFragment.class);
        return app;
    }

    /**
     * Runs the main looper, its clock keeping pace, until the condition holds; background requests
     * finish meanwhile.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The fragment that fills MainActivity's container, or null. */
    public static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits until the screen is of this class and resumed, and returns it. */
    public static <T extends Fragment> T waitForScreen(MainActivity activity, Class<T> type) throws Exception {
        assertTrue("waiting for " + type.getSimpleName() + ", showing " + screen(activity),
                waitFor(() -> type.isInstance(screen(activity)) && screen(activity).isResumed(), 15000));
        return type.cast(screen(activity));
    }

    /** The view with this id on the current screen. */
    public static <T extends View> T view(MainActivity activity, int id) {
        return screen(activity).getView().findViewById(id);
    }

    /** Taps the view with this id on the current screen. */
    public static void tap(MainActivity activity, int id) {
        view(activity, id).performClick();
    }

    /**
     * Puts a new instance of the current screen in its place with the screen's saved state, as a
     * restore does, and waits until it is resumed.
     */
    public static void recreateScreen(MainActivity activity) throws Exception {
        Fragment again = screen(activity).getClass().newInstance();
        again.setInitialSavedState(activity.getSupportFragmentManager().saveFragmentInstanceState(screen(activity)));
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, again).commit();
        assertTrue(waitFor(() -> screen(activity) == again && again.isResumed(), 5000));
    }

    /** The app's own settings: guest id, stored credentials, paper type. */
    /** Collects the crashes that reach the main thread's handler (RxAndroid hands a callback's crash there). */
    public static final class Uncaught extends ExternalResource {
        public final List<Throwable> errors = new ArrayList<>();
        private Thread.UncaughtExceptionHandler previous;

        @Override
        protected void before() {
            previous = Thread.currentThread().getUncaughtExceptionHandler();
            Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> errors.add(e));
        }

        @Override
        protected void after() {
            Thread.currentThread().setUncaughtExceptionHandler(previous);
        }
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREF", Context.MODE_PRIVATE);
    }

    /** Stores a user's credentials as a sign-in does, so that the next start logs in with them. */
    public static void storeCredentials(String email, String password) {
        prefs().edit().putString("current_user_name", email).putString("current_user_password", password).commit();
    }

    /** The texts of all visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = launch().get();
        waitFor(() -> screen(activity) != null, 15000);
        waitFor(() -> false, 1500);
        Fragment screen = screen(activity);
        View root = activity.getWindow().getDecorView().getRootView();
        System.out.println("Screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        for (String text : texts(root)) {
            System.out.println("  " + text);
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
