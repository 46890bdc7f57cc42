package me.zalvolin.app.data;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import me.zalvolin.app.AppLauncher;
import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.presentation.injection.modules.ActivityModule;
import me.zalvolin.app.presentation.injection.modules.LocalStoreModule;
import me.zalvolin.app.presentation.injection.modules.NetworkModule;
import me.zalvolin.app.presentation.injection.modules.RepositoryModule;

import org.robolectric.Robolectric;

import rx.Observable;

/** The data layer as MainComponentImpl wires it, against the server stand-in. */
final class DataLayer {

    static Activity activity() throws Exception {
        AppLauncher.startServer();
        return Robolectric.buildActivity(Activity.class).get();
    }

    /** A new start of the stack: new cookie manager over a new AppCookieStore, new CloudApi. */
    static AppRepository repository(Activity activity) {
        ActivityModule app = new ActivityModule(activity);
        NetworkModule network = new NetworkModule();
        RepositoryModule repositories = new RepositoryModule();
        return repositories.provideRepository(
                repositories.provideCloudRepository(network.provideCloudService(app.provideResources(activity),
                        network.provideCookieManager(activity), activity, app.provideLocale(activity))),
                repositories.provideLocalRepository(new LocalStoreModule().provideLocalStore(activity)));
    }

    /** The first value or error of a use case's stream (delivered on the main looper). */
    static Object await(Observable<?> observable) throws InterruptedException {
        List<Object> got = new ArrayList<>();
        observable.subscribe(got::add, got::add);
        assertTrue(AppLauncher.waitFor(() -> !got.isEmpty(), 20000));
        return got.get(0);
    }
}
