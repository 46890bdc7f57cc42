/*
 * Calls the app's data layer against the server, one test per group of calls: guests and users,
 * scans, photo uploads, the shop and errors. Each test builds a fresh AppRepository through
 * DataLayer and mostly blocks on the returned Observables. Some tests go through the generated
 * use-case factories with no-op member injection, because those deliver on the main looper and
 * need DataLayer.await. The helpers error and serverError turn a stream's failure into a value to
 * assert on, and scan uploads three identical photos per foot. Calls inside a test depend on
 * order, since each acts on the session the earlier ones set.
 */
package me.zalvolin.app.data;

import static me.zalvolin.app.data.DataLayer.activity;
import static me.zalvolin.app.data.DataLayer.await;
import static me.zalvolin.app.data.DataLayer.repository;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dagger.internal.MembersInjectors;

import me.zalvolin.app.AppLauncher;
import me.zalvolin.app.StubClient;
import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.data.repository.cloud.exception.CacheException;
import me.zalvolin.app.data.repository.cloud.exception.ServerException;
import me.zalvolin.app.domain.entities.About;
import me.zalvolin.app.domain.entities.FacebookUser;
import me.zalvolin.app.domain.entities.Measurement;
import me.zalvolin.app.domain.entities.PreviewProduct;
import me.zalvolin.app.domain.entities.PreviewProductRecommendation;
import me.zalvolin.app.domain.entities.ShopURL;
import me.zalvolin.app.domain.entities.scan.Foot;
import me.zalvolin.app.domain.interactor.GetPreviewProductRecommendation_Factory;
import me.zalvolin.app.domain.interactor.GetScanStatus_Factory;
import me.zalvolin.app.domain.interactor.GetShopURLs_Factory;
import me.zalvolin.app.domain.interactor.Login_Factory;
import me.zalvolin.app.domain.interactor.UpgradeToUser_Factory;
import me.zalvolin.app.domain.request.LoginRequest;
import me.zalvolin.app.domain.request.MeasurementRequest;
import me.zalvolin.app.domain.request.MergeRequest;
import me.zalvolin.app.domain.request.OnboardRequest;
import me.zalvolin.app.domain.request.PreviewProductRecommendationRequest;
import me.zalvolin.app.domain.request.ResetPasswordRequest;
import me.zalvolin.app.domain.request.ResetScanRequest;
import me.zalvolin.app.domain.request.ScanStatusRequest;
import me.zalvolin.app.domain.request.ShopURLsRequest;
import me.zalvolin.app.domain.request.StartScanRequest;
import me.zalvolin.app.domain.request.UpgradeToUserRequest;
import me.zalvolin.app.domain.request.UploadFootScanRequest;
import me.zalvolin.app.presentation.injection.modules.ActivityModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.schedulers.Schedulers;

/** Issue 3: the server stand-in through the app's data layer, one test per group of calls. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    /**
     * materialize turns the stream's end into a notification, so the last one holds the error; it
     * is null if the stream completed normally.
     */
    private static Throwable error(Observable<?> call) {
        return call.materialize().toBlocking().last().getThrowable();
    }

    /**
     * Puts the actual value in the failure message, so a wrong error type shows what arrived
     * instead.
     */
    private static ServerException serverError(Object error) {
        assertTrue(String.valueOf(error), error instanceof ServerException);
        return (ServerException) error;
    }

    /** mobileScan/start, then the foot's three photos (idx 0..2), all bytes 0x80. */
    private static void scan(AppRepository repository, String foot, boolean start) throws Exception {
        // Only the first foot starts the scan session; the second foot adds photos to the same
        // session.
        if (start) {
            assertTrue(repository.startScan(new StartScanRequest("A4", "Foot", null)).toBlocking().single());
        }
        // A single temporary file is written once and uploaded for each of the three indexes.
        File photo = File.createTempFile("photo", ".jpg");
        byte[] bytes = new byte[1000];
        Arrays.fill(bytes, (byte) 0x80);
        Files.write(photo.toPath(), bytes);
        for (int idx = 0; idx < 3; idx++) {
            assertTrue(repository.uploadFootScan(new UploadFootScanRequest(photo, foot, idx, "0,0,9.8"))
                    .toBlocking().single());
        }
    }

    @Test
    public void guestsAndUsers() throws Exception {
        Activity activity = activity();
        AppRepository repository = repository(activity);
        // Onboarding returns the guest id, which must also be stored locally and reused when
        // onboarding is called with it.
        String guest = repository.startOnboard(new OnboardRequest()).toBlocking().single().value;
        assertEquals(guest, repository.getOnboardId().toBlocking().single());
        assertEquals(guest, repository.startOnboard(new OnboardRequest(guest)).toBlocking().single().value);
        // A guest has a user record but no email.
        assertNull(repository.getUser().toBlocking().single().email);

        // The upgrade runs through the use case, because it emits on the main looper and a
        // blocking call would wait forever.
        assertEquals(true, await(UpgradeToUser_Factory.create(MembersInjectors.noOp(), () -> repository,
                () -> new ActivityModule(activity).provideLocale(activity)).get()
                .execute(new UpgradeToUserRequest("calls@example.com", "pw1", "Calls", "c1"))));
        assertEquals("calls@example.com", repository.getUser().toBlocking().single().email);
        assertTrue(repository.logout().toBlocking().single());
        // After logout, logging in again stores the credentials, so getAuthUser can return the
        // password.
        assertTrue(repository.login(new LoginRequest("calls@example.com", "pw1", null, null)).toBlocking().single());
        assertEquals("pw1", repository.getAuthUser().toBlocking().single().password);
        assertFalse(repository.getOneTimeLogin().toBlocking().single().value.isEmpty());

        // Pulls the value field out of a second guest's onboarding JSON; if the pattern does not
        // match, replaceAll leaves the whole body unchanged.
        String other = new StubClient().post("users/onboard", "").replaceAll(".*\"value\":\"([^\"]+)\".*", "$1");
        // Merges that other guest's "Foot" data into the logged-in user.
        assertTrue(repository.mergeAccounts(new MergeRequest(other, Collections.singletonList("Foot")))
                .toBlocking().single());
        assertTrue(repository.resetPassword(new ResetPasswordRequest("calls@example.com", "c1")).toBlocking().single());

        FacebookUser facebook = repository.facebookLogin(new LoginRequest(null, null, "facebook", "fb-calls"))
                .toBlocking().single();
        // The first login with a new token creates the account, and its token is then stored as
        // the auth user.
        assertTrue(facebook.created);
        assertEquals("fb-calls", repository.getAuthUser().toBlocking().single().token);
        assertTrue(repository.logout().toBlocking().single());
        // After logout nothing is cached locally, and the server refuses getUser with
        // ACCESS_DENIED because the session is gone.
        assertTrue(error(repository.getAuthUser()) instanceof CacheException);
        assertEquals("ACCESS_DENIED", serverError(error(repository.getUser())).code);
    }

    @Test
    public void scans() throws Exception {
        AppRepository repository = repository(activity());
        repository.startOnboard(new OnboardRequest()).toBlocking().single();
        // Left starts the session and right joins it, so both feet are complete before the status
        // is read.
        scan(repository, "left", true);
        scan(repository, "right", false);

        assertEquals("DONE", repository.getScanStatus(new ScanStatusRequest("left")).toBlocking().single().value);
        Measurement left = repository.getMeasurement(new MeasurementRequest("left")).toBlocking().single();
        Measurement right = repository.getMeasurement(new MeasurementRequest("right")).toBlocking().single();
        assertEquals(Foot.LEFT, left.foot);
        assertEquals(Foot.RIGHT, right.foot);
        // Compared with a tolerance of 0.01, because the server returns this length for the
        // uploaded photos.
        assertEquals(260.2, left.footLength, 0.01);
        assertNotNull(repository.getFootScan3DModel().toBlocking().single().leftKey);

        // Resetting the left scan sets its status back to PENDING and removes its measurement, so
        // reading it gives NO_SCAN_SESSION.
        assertTrue(repository.resetScan(new ResetScanRequest("left")).toBlocking().single());
        assertEquals("PENDING", repository.getScanStatus(new ScanStatusRequest("left")).toBlocking().single().value);
        assertEquals("NO_SCAN_SESSION", serverError(error(repository.getMeasurement(new MeasurementRequest("left")))).code);
    }

    /** An empty photo file is sent as it is (and refused); a missing one is an error of its own. */
    @Test
    public void emptyOrMissingPhotoFileIsNoSuccess() throws Exception {
        AppRepository repository = repository(activity());
        repository.startOnboard(new OnboardRequest()).toBlocking().single();
        assertTrue(repository.startScan(new StartScanRequest("A4", "Foot", null)).toBlocking().single());
        // createTempFile leaves the file empty, and an empty file is still sent as it is.
        UploadFootScanRequest upload = new UploadFootScanRequest(File.createTempFile("photo", ".jpg"), "left", 0, "0,0,9.8");

        // The upload runs on the io scheduler with a 10-second timeout, so a hang fails as a
        // timeout instead of blocking the test.
        assertEquals("INVALID_PHOTO", serverError(error(Observable.defer(() -> repository.uploadFootScan(upload))
                .subscribeOn(Schedulers.io()).timeout(10, TimeUnit.SECONDS))).code);
        assertTrue(upload.getFile().delete());
        // Once the file is deleted, the same request fails locally with FileNotFoundException
        // before reaching the server.
        assertTrue(error(repository.uploadFootScan(upload)) instanceof FileNotFoundException);
    }

    @Test
    public void shop() throws Exception {
        AppRepository repository = repository(activity());
        // The about data must point the retailer link at the server's shop path and carry the
        // build number the server reports.
        About about = repository.getAbout().toBlocking().single();
        assertEquals(AppLauncher.serverUrl() + "shop", about.retailerUrl);
        assertEquals(12378, about.aboutVersions.androidBuildNumber);
        List<PreviewProduct> products = repository.getPreviewProducts().toBlocking().single();
        assertEquals(4, products.size());
        // The first product is compared whole through its equals, covering brand, shop, key and
        // model.
        assertEquals(new PreviewProduct("Vans", "pl.test", "app003", "Authentic"), products.get(0));

        repository.startOnboard(new OnboardRequest()).toBlocking().single();
        scan(repository, "left", true);
        PreviewProductRecommendation fit = (PreviewProductRecommendation) await(
                GetPreviewProductRecommendation_Factory.create(MembersInjectors.noOp(), () -> repository).get()
                        .execute(new PreviewProductRecommendationRequest(products.get(0))));
        // A full progress bar and the best-fit size come from the left scan alone.
        assertEquals(fit.getProgressScale(), fit.getProgress());
        assertEquals("41.5", fit.getBestFitSize());

        List<?> links = (List<?>) await(GetShopURLs_Factory.create(MembersInjectors.noOp(), () -> repository).get()
                .execute(new ShopURLsRequest("c1")));
        // The shop links are checked only for the terms-of-service entry, whatever others come
        // with them.
        assertTrue(links.contains(new ShopURL("termsOfService", "https://shop.example/terms")));
    }

    @Test
    public void wrongPasswordIsAServerExceptionWithItsCodeAndStoresNothing() throws Exception {
        StubClient.registerUser("badpassword@example.com", "right1");
        AppRepository repository = repository(activity());

        // The failed login arrives in onError, and await returns the error itself as the first
        // value.
        ServerException error = serverError(await(Login_Factory.create(MembersInjectors.noOp(), () -> repository)
                .get().execute(new LoginRequest("badpassword@example.com", "wrong1", null, null))));

        assertEquals(401, error.status);
        assertEquals("WRONG_CREDENTIALS", error.code);
        // A refused login must leave no stored credentials, so reading them fails with
        // CacheException.
        assertTrue(error(repository.getAuthUser()) instanceof CacheException);
    }

    /** Validate (12) polls through GetScanStatus: nothing before the photos are in, DONE after. */
    @Test
    public void statusBeforeThePhotosAreInIsNotEmittedUntilTheyAre() throws Exception {
        AppRepository repository = repository(activity());
        repository.startOnboard(new OnboardRequest()).toBlocking().single();
        // Starts a scan with no photos, so polling the right foot finds it unfinished.
        assertTrue(repository.startScan(new StartScanRequest("Letter", "Foot", null)).toBlocking().single());
        List<Object> got = new ArrayList<>();
        GetScanStatus_Factory.create(MembersInjectors.noOp(), () -> repository).get()
                .execute(new ScanStatusRequest("right")).subscribe(status -> got.add(status.value), got::add);

        // Within 4 seconds nothing may arrive, neither a status nor an error, while the photos are
        // missing.
        assertFalse(AppLauncher.waitFor(() -> !got.isEmpty(), 4000));
        scan(repository, "right", false);
        assertTrue(AppLauncher.waitFor(() -> !got.isEmpty(), 8000));
        // Once the photos are in, the first and only emission is DONE; earlier unfinished statuses
        // are never emitted.
        assertEquals(Collections.singletonList("DONE"), got);
    }
}
