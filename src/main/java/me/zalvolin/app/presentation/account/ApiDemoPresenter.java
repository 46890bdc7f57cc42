/*
 * Runs the app's account, scan and product use cases with fixed demo inputs and logs what comes
 * back. Most public actions build a request and call execute on an injected interactor to get an
 * RxJava Observable. The action then subscribes a matching private subscriber and keeps the
 * Subscription in that action's field, so unsubscribeAll can cancel it. The upload actions first
 * copy bundled foot images from the app assets into a DEBUG folder and then send six of them one
 * after another; three variants change which asset fills a slot. The left/right queries (status,
 * measurements, reset) merge one request per foot into a single stream, and the subscribers do
 * nothing beyond logging results and errors.
 */
package me.zalvolin.app.presentation.account;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import com.facebook.login.LoginManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.util.List;

import javax.inject.Inject;

import me.zalvolin.app.imaging.util.IOUtils;
import me.zalvolin.app.data.repository.cloud.exception.ServerException;
import me.zalvolin.app.domain.entities.DeviceInfo;
import me.zalvolin.app.domain.entities.Measurement;
import me.zalvolin.app.domain.entities.Onboard;
import me.zalvolin.app.domain.entities.PreviewProduct;
import me.zalvolin.app.domain.entities.PreviewProductRecommendation;
import me.zalvolin.app.domain.entities.ScanStatus;
import me.zalvolin.app.domain.interactor.GetMeasurement;
import me.zalvolin.app.domain.interactor.GetPreviewProductRecommendation;
import me.zalvolin.app.domain.interactor.GetPreviewProducts;
import me.zalvolin.app.domain.interactor.GetScanStatus;
import me.zalvolin.app.domain.interactor.Login;
import me.zalvolin.app.domain.interactor.Logout;
import me.zalvolin.app.domain.interactor.OnboardUser;
import me.zalvolin.app.domain.interactor.ResetPassword;
import me.zalvolin.app.domain.interactor.ResetScan;
import me.zalvolin.app.domain.interactor.StartScan;
import me.zalvolin.app.domain.interactor.UpgradeToUser;
import me.zalvolin.app.domain.interactor.UploadFootScan;
import me.zalvolin.app.domain.request.EmptyRequest;
import me.zalvolin.app.domain.request.LoginRequest;
import me.zalvolin.app.domain.request.MeasurementRequest;
import me.zalvolin.app.domain.request.OnboardRequest;
import me.zalvolin.app.domain.request.PreviewProductRecommendationRequest;
import me.zalvolin.app.domain.request.ResetPasswordRequest;
import me.zalvolin.app.domain.request.ResetScanRequest;
import me.zalvolin.app.domain.request.ScanStatusRequest;
import me.zalvolin.app.domain.request.StartScanRequest;
import me.zalvolin.app.domain.request.UpgradeToUserRequest;
import me.zalvolin.app.domain.request.UploadFootScanRequest;
import me.zalvolin.app.presentation.subscriber.Callback;
import me.zalvolin.app.presentation.subscriber.EmptySubscriber;
import rx.Observable;
import rx.Subscription;

/**
 * Implements Callback with an empty call(), and onStart and onStop are empty as well, so the owner
 * drives this class only through the action methods and unsubscribeAll.
 */
public class ApiDemoPresenter implements Callback {

  /**
   * Interactors taken from the constructor; each action calls execute(request) on one of them and
   * subscribes to the returned Observable.
   */
  private final OnboardUser onboardUser;
  private final Login login;
  private final UpgradeToUser upgradeToUser;
  private final ResetPassword resetPassword;
  private final StartScan startScan;
  private final UploadFootScan uploadFootScan;
  private final GetScanStatus getScanStatus;
  private final GetMeasurement getMeasurement;
  private final GetPreviewProducts getPreviewProducts;
  private final GetPreviewProductRecommendation getPreviewProductRecommendation;
  private final ResetScan resetScan;
  private final Logout logout;
  /**
   * Cookie manager whose store clearCookies counts and empties; no other method here uses it.
   */
  private final CookieManager cookieManager;
  /**
   * Source of the asset files and of the external files directory used by the four upload methods.
   */
  private final Activity activity;

  /**
   * One Subscription per action, null until that action first runs. Each new call of an action
   * overwrites its field, so only the latest subscription of each action is held;
   * uploadSubscription is shared by all four upload variants.
   */
  private Subscription onboardSubscription;
  private Subscription loginSubscription;
  private Subscription upgradeSubscription;
  private Subscription resetPasswordSubscription;
  private Subscription startScanSubscription;
  private Subscription uploadSubscription;
  private Subscription scanStatusSubscription;
  private Subscription measurementSubscription;
  private Subscription previewProductsSubscription;
  private Subscription previewRecommendationSubscription;
  private Subscription resetScanSubscription;
  private Subscription logoutSubscription;

  /**
   * Only stores its arguments and starts no work, so nothing reaches the interactors until an
   * action method is called.
   */
  @Inject
  public ApiDemoPresenter(
      OnboardUser onboardUser,
      Login login,
      UpgradeToUser upgradeToUser,
      ResetPassword resetPassword,
      StartScan startScan,
      UploadFootScan uploadFootScan,
      GetScanStatus getScanStatus,
      GetMeasurement getMeasurement,
      GetPreviewProducts getPreviewProducts,
      GetPreviewProductRecommendation getPreviewProductRecommendation,
      ResetScan resetScan,
      Logout logout,
      CookieManager cookieManager,
      Activity activity
  ) {

    this.onboardUser = onboardUser;
    this.login = login;
    this.upgradeToUser = upgradeToUser;
    this.resetPassword = resetPassword;
    this.startScan = startScan;
    this.uploadFootScan = uploadFootScan;
    this.getScanStatus = getScanStatus;
    this.getMeasurement = getMeasurement;
    this.getPreviewProducts = getPreviewProducts;
    this.getPreviewProductRecommendation = getPreviewProductRecommendation;
    this.resetScan = resetScan;
    this.logout = logout;
    this.cookieManager = cookieManager;
    this.activity = activity;
  }

  public void onStart() {
  }

  public void onStop() {
  }

  /**
   * Cancels the held subscription of every action that has run, and the null checks skip actions
   * never started. Cancelling stops further delivery to the subscriber and, for the concatenated
   * uploads, keeps uploads not yet started from starting. Calling it twice does no harm, since
   * unsubscribing an already cancelled Subscription has no effect.
   */
  public void unsubscribeAll() {
    if (onboardSubscription != null) onboardSubscription.unsubscribe();
    if (loginSubscription != null) loginSubscription.unsubscribe();
    if (upgradeSubscription != null) upgradeSubscription.unsubscribe();
    if (resetPasswordSubscription != null) resetPasswordSubscription.unsubscribe();
    if (startScanSubscription != null) startScanSubscription.unsubscribe();
    if (uploadSubscription != null) uploadSubscription.unsubscribe();
    if (scanStatusSubscription != null) scanStatusSubscription.unsubscribe();
    if (measurementSubscription != null) measurementSubscription.unsubscribe();
    if (previewProductsSubscription != null) previewProductsSubscription.unsubscribe();
    if (previewRecommendationSubscription != null)
      previewRecommendationSubscription.unsubscribe();
    if (logoutSubscription != null) logoutSubscription.unsubscribe();
    if (resetScanSubscription != null) resetScanSubscription.unsubscribe();
  }

  /**
   * The single method of Callback, left empty here.
   */
  @Override
  public void call() {
  }

  /**
   * Sends an onboarding request with no fields set; the resulting Onboard is delivered to
   * OnboardSubscriber.
   */
  public void onboard() {
    OnboardRequest request = new OnboardRequest();
    onboardSubscription = onboardUser.execute(request)
        .subscribe(new OnboardSubscriber());
  }

  /**
   * Logs in with a fixed demo account; the last two request arguments are passed as null.
   */
  public void login() {
    LoginRequest request = new LoginRequest(
        "demo.user@mail.example",
        "PASSWORD_PLACEHOLDER",
        null,
        null
    );
    loginSubscription = login.execute(request)
        .subscribe(new LoginSubscriber());
  }

  /**
   * Upgrades the session to a registered user with the demo account, a first name and an empty
   * final argument; UpgradeToUserSubscriber logs only a true result.
   */
  public void upgradeToUser() {
    UpgradeToUserRequest request = new UpgradeToUserRequest(
        "demo.user@mail.example",
        "PASSWORD_PLACEHOLDER",
        "Alex",
        ""
    );
    upgradeSubscription = upgradeToUser.execute(request)
        .subscribe(new UpgradeToUserSubscriber());
  }

  /**
   * Requests a password reset for the demo account, with an empty string as the second argument.
   */
  public void resetPassword() {
    ResetPasswordRequest request = new ResetPasswordRequest(
        "demo.user@mail.example",
        ""
    );
    resetPasswordSubscription = resetPassword.execute(request)
        .subscribe(new ResetPasswordSubscriber());
  }

  /**
   * Describes the device with hard-coded values rather than values read from the running phone, so
   * every call reports the same device.
   */
  public void startScan() {
    DeviceInfo deviceInfo = new DeviceInfo();
    deviceInfo.version = "0.1";
    deviceInfo.deviceOs = "Android";
    deviceInfo.deviceOsVersion = "4.0.1";
    deviceInfo.deviceBrand = "Samsung";
    deviceInfo.deviceModel = "S7 Edge";

    // The request carries the strings A4 and Foot plus that device description.
    StartScanRequest request = new StartScanRequest(
        "A4",
        "Foot",
        deviceInfo
    );

    startScanSubscription = startScan.execute(request)
        .subscribe(new StartScanSubscriber());
  }

  /**
   * Uploads six images in slot order: assets 1 to 3 as left indices 0 to 2, then assets 4 to 6 as
   * right indices 0 to 2.
   */
  public void uploadFootScansInOrder() {

    // Work folder under the app's external files directory, created only when missing. If
    // getExternalFilesDir returns null, the File constructor treats the path as the relative name
    // DEBUG.
    File debugDir = new File(activity.getExternalFilesDir(null), "DEBUG");
    if (!debugDir.exists()) {
      debugDir.mkdirs();
    }

    AssetManager assetManager = activity.getAssets();
    InputStream footRef1Stream;
    InputStream footRef2Stream;
    InputStream footRef3Stream;
    InputStream footRef4Stream;
    InputStream footRef5Stream;
    InputStream footRef6Stream;
    // All six assets are opened before any copy is made, so a missing asset ends the method with
    // IllegalStateException before anything is written or uploaded.
    try {
      footRef1Stream = assetManager.open("foot/1.jpg");
      footRef2Stream = assetManager.open("foot/2.jpg");
      footRef3Stream = assetManager.open("foot/3.jpg");
      footRef4Stream = assetManager.open("foot/4.jpg");
      footRef5Stream = assetManager.open("foot/5.jpg");
      footRef6Stream = assetManager.open("foot/6.jpg");
    } catch (IOException e) {
      throw new IllegalStateException("Assets cannot be loaded");
    }

    // Each asset is copied to a file named after its slot, 1.jpg to 6.jpg, because the upload
    // request takes a File rather than an asset stream.
    File footScanFile1 = IOUtils.writeStreamToFile(
        footRef1Stream,
        debugDir + "/1.jpg"
    );
    // Arguments are the copied file, the foot side, the image index within that side, and a
    // semicolon-separated triple that is identical in all six requests.
    UploadFootScanRequest request1 = new UploadFootScanRequest(
        footScanFile1, "left", 0, "0.6642608642578125;0.01531982421875;-0.780670166015625");

    File footScanFile2 = IOUtils.writeStreamToFile(
        footRef2Stream,
        debugDir + "/2.jpg"
    );
    UploadFootScanRequest request2 = new UploadFootScanRequest(
        footScanFile2, "left", 1, "0.6642608642578125;0.01531982421875;-0.780670166015625");

    File footScanFile3 = IOUtils.writeStreamToFile(
        footRef3Stream,
        debugDir + "/3.jpg"
    );
    UploadFootScanRequest request3 = new UploadFootScanRequest(
        footScanFile3, "left", 2, "0.6642608642578125;0.01531982421875;-0.780670166015625");

    File footScanFile4 = IOUtils.writeStreamToFile(
        footRef4Stream,
        debugDir + "/4.jpg"
    );
    UploadFootScanRequest request4 = new UploadFootScanRequest(
        footScanFile4, "right", 0, "0.6642608642578125;0.01531982421875;-0.780670166015625");

    File footScanFile5 = IOUtils.writeStreamToFile(
        footRef5Stream,
        debugDir + "/5.jpg"
    );
    UploadFootScanRequest request5 = new UploadFootScanRequest(
        footScanFile5, "right", 1, "0.6642608642578125;0.01531982421875;-0.780670166015625");

    File footScanFile6 = IOUtils.writeStreamToFile(
        footRef6Stream,
        debugDir + "/6.jpg"
    );
    UploadFootScanRequest request6 = new UploadFootScanRequest(
        footScanFile6, "right", 2, "0.6642608642578125;0.01531982421875;-0.780670166015625");

    // concat subscribes to the uploads one at a time and starts each only after the previous one
    // completes, so the server receives left 0, 1, 2 and then right 0, 1, 2. The first error skips
    // the remaining uploads and goes to onError. All six Observables are created here, before any
    // of them runs.
    uploadSubscription = Observable.concat(
        uploadFootScan.execute(request1),
        uploadFootScan.execute(request2),
        uploadFootScan.execute(request3),
        uploadFootScan.execute(request4),
        uploadFootScan.execute(request5),
        uploadFootScan.execute(request6)
    )
        .subscribe(new UploadFootScansSubscriber());
  }

  /**
   * Same sequence as uploadFootScansInOrder, except that the left index-1 slot is filled from
   * asset 6.jpg, the image also sent as right index 2. Asset 6 is therefore uploaded twice and
   * asset 2 not at all.
   */
  public void uploadFootScansWrongLeft() {

    File debugDir = new File(activity.getExternalFilesDir(null), "DEBUG");
    if (!debugDir.exists()) {
      debugDir.mkdirs();
    }

    AssetManager assetManager = activity.getAssets();
    InputStream footRef1Stream;
    InputStream footRef2Stream;
    InputStream footRef3Stream;
    InputStream footRef4Stream;
    InputStream footRef5Stream;
    InputStream footRef6Stream;
    try {
      footRef1Stream = assetManager.open("foot/1.jpg");
      // The second stream reads foot/6.jpg, but it is still written as 2.jpg and sent as left
      // index 1.
      footRef2Stream = assetManager.open("foot/6.jpg");
      footRef3Stream = assetManager.open("foot/3.jpg");
      footRef4Stream = assetManager.open("foot/4.jpg");
      footRef5Stream = assetManager.open("foot/5.jpg");
      footRef6Stream = assetManager.open("foot/6.jpg");
    } catch (IOException e) {
      throw new IllegalStateException("Assets cannot be loaded");
    }

    File footScanFile1 = IOUtils.writeStreamToFile(
        footRef1Stream,
        debugDir + "/1.jpg"
    );
    UploadFootScanRequest request1 = new UploadFootScanRequest(
        footScanFile1, "left", 0, "0.6642608642578125;0.01531982421875;-0.780670166015625");

    File footScanFile2 = IOUtils.writeStreamToFile(
        footRef2Stream,
        debugDir + "/2.jpg"
    );
    UploadFootScanRequest request2 = new UploadFootScanRequest(
        footScanFile2, "left", 1, "0.6642608642578125;0.01531982421875;-0.780670166015625");

    File footScanFile3 = IOUtils.writeStreamToFile(
        footRef3Stream,
        debugDir + "/3.jpg"
    );
    UploadFootScanRequest request3 = new UploadFootScanRequest(
        footScanFile3, "left", 2, "0.6642608642578125;0.01531982421875;-0.780670166015625");

    File footScanFile4 = IOUtils.writeStreamToFile(
        footRef4Stream,
        debugDir + "/4.jpg"
    );
    UploadFootScanRequest request4 = new UploadFootScanRequest(
        footScanFile4, "right", 0, "0.6642608642578125;0.01531982421875;-0.780670166015625");

    File footScanFile5 = IOUtils.writeStreamToFile(
        footRef5Stream,
        debugDir + "/5.jpg"
    );
    UploadFootScanRequest request5 = new UploadFootScanRequest(
        footScanFile5, "right", 1, "0.6642608642578125;0.01531982421875;-0.780670166015625");

    File footScanFile6 = IOUtils.writeStreamToFile(
        footRef6Stream,
        debugDir + "/6.jpg"
    );
    UploadFootScanRequest request6 = new UploadFootScanRequest(
        footScanFile6, "right", 2, "0.6642608642578125;0.01531982421875;-0.780670166015625");

    uploadSubscription = Observable.concat(
        uploadFootScan.execute(request1),
        uploadFootScan.execute(request2),
        uploadFootScan.execute(request3),
        uploadFootScan.execute(request4),
        uploadFootScan.execute(request5),
        uploadFootScan.execute(request6)
    )
        .subscribe(new UploadFootScansSubscriber());
  }

  /**
   * Same sequence as the in-order upload, except that the right index-1 slot is filled from asset
   * 1.jpg, which is also sent as left index 0.
   */
  public void uploadFootScansWrongRight() {

    File debugDir = new File(activity.getExternalFilesDir(null), "DEBUG");
    if (!debugDir.exists()) {
      debugDir.mkdirs();
    }

    AssetManager assetManager = activity.getAssets();
    InputStream footRef1Stream;
    InputStream footRef2Stream;
    InputStream footRef3Stream;
    InputStream footRef4Stream;
    InputStream footRef5Stream;
    InputStream footRef6Stream;
    try {
      footRef1Stream = assetManager.open("foot/1.jpg");
      footRef2Stream = assetManager.open("foot/2.jpg");
      footRef3Stream = assetManager.open("foot/3.jpg");
      footRef4Stream = assetManager.open("foot/4.jpg");
      // The fifth stream reads foot/1.jpg, but it keeps the file name 5.jpg and the right side.
      footRef5Stream = assetManager.open("foot/1.jpg");
      footRef6Stream = assetManager.open("foot/6.jpg");
    } catch (IOException e) {
      throw new IllegalStateException("Assets cannot be loaded");
    }

    File footScanFile1 = IOUtils.writeStreamToFile(
        footRef1Stream,
        debugDir + "/1.jpg"
    );
    UploadFootScanRequest request1 = new UploadFootScanRequest(
        footScanFile1, "left", 0, "0.6642608642578125;0.01531982421875;-0.780670166015625");

    File footScanFile2 = IOUtils.writeStreamToFile(
        footRef2Stream,
        debugDir + "/2.jpg"
    );
    UploadFootScanRequest request2 = new UploadFootScanRequest(
        footScanFile2, "left", 1, "0.6642608642578125;0.01531982421875;-0.780670166015625");

    File footScanFile3 = IOUtils.writeStreamToFile(
        footRef3Stream,
        debugDir + "/3.jpg"
    );
    UploadFootScanRequest request3 = new UploadFootScanRequest(
        footScanFile3, "left", 2, "0.6642608642578125;0.01531982421875;-0.780670166015625");

    File footScanFile4 = IOUtils.writeStreamToFile(
        footRef4Stream,
        debugDir + "/4.jpg"
    );
    UploadFootScanRequest request4 = new UploadFootScanRequest(
        footScanFile4, "right", 0, "0.6642608642578125;0.01531982421875;-0.780670166015625");

    File footScanFile5 = IOUtils.writeStreamToFile(
        footRef5Stream,
        debugDir + "/5.jpg"
    );
    UploadFootScanRequest request5 = new UploadFootScanRequest(
        footScanFile5, "right", 1, "0.6642608642578125;0.01531982421875;-0.780670166015625");

    File footScanFile6 = IOUtils.writeStreamToFile(
        footRef6Stream,
        debugDir + "/6.jpg"
    );
    UploadFootScanRequest request6 = new UploadFootScanRequest(
        footScanFile6, "right", 2, "0.6642608642578125;0.01531982421875;-0.780670166015625");

    uploadSubscription = Observable.concat(
        uploadFootScan.execute(request1),
        uploadFootScan.execute(request2),
        uploadFootScan.execute(request3),
        uploadFootScan.execute(request4),
        uploadFootScan.execute(request5),
        uploadFootScan.execute(request6)
    )
        .subscribe(new UploadFootScansSubscriber());
  }

  /**
   * Swaps assets across the two sides: left index 0 gets 5.jpg and right index 1 gets 1.jpg, while
   * the other four slots match the in-order upload.
   */
  public void uploadFootScansWrongBoth() {

    File debugDir = new File(activity.getExternalFilesDir(null), "DEBUG");
    if (!debugDir.exists()) {
      debugDir.mkdirs();
    }

    AssetManager assetManager = activity.getAssets();
    InputStream footRef1Stream;
    InputStream footRef2Stream;
    InputStream footRef3Stream;
    InputStream footRef4Stream;
    InputStream footRef5Stream;
    InputStream footRef6Stream;
    try {
      // The first slot reads foot/5.jpg, yet it is saved as 1.jpg and uploaded as left index 0.
      footRef1Stream = assetManager.open("foot/5.jpg");
      footRef2Stream = assetManager.open("foot/2.jpg");
      footRef3Stream = assetManager.open("foot/3.jpg");
      footRef4Stream = assetManager.open("foot/4.jpg");
      // The fifth slot reads foot/1.jpg, completing the swap with the first slot.
      footRef5Stream = assetManager.open("foot/1.jpg");
      footRef6Stream = assetManager.open("foot/6.jpg");
    } catch (IOException e) {
      throw new IllegalStateException("Assets cannot be loaded");
    }

    File footScanFile1 = IOUtils.writeStreamToFile(
        footRef1Stream,
        debugDir + "/1.jpg"
    );
    UploadFootScanRequest request1 = new UploadFootScanRequest(
        footScanFile1, "left", 0, "0.6642608642578125;0.01531982421875;-0.780670166015625");

    File footScanFile2 = IOUtils.writeStreamToFile(
        footRef2Stream,
        debugDir + "/2.jpg"
    );
    UploadFootScanRequest request2 = new UploadFootScanRequest(
        footScanFile2, "left", 1, "0.6642608642578125;0.01531982421875;-0.780670166015625");

    File footScanFile3 = IOUtils.writeStreamToFile(
        footRef3Stream,
        debugDir + "/3.jpg"
    );
    UploadFootScanRequest request3 = new UploadFootScanRequest(
        footScanFile3, "left", 2, "0.6642608642578125;0.01531982421875;-0.780670166015625");

    File footScanFile4 = IOUtils.writeStreamToFile(
        footRef4Stream,
        debugDir + "/4.jpg"
    );
    UploadFootScanRequest request4 = new UploadFootScanRequest(
        footScanFile4, "right", 0, "0.6642608642578125;0.01531982421875;-0.780670166015625");

    File footScanFile5 = IOUtils.writeStreamToFile(
        footRef5Stream,
        debugDir + "/5.jpg"
    );
    UploadFootScanRequest request5 = new UploadFootScanRequest(
        footScanFile5, "right", 1, "0.6642608642578125;0.01531982421875;-0.780670166015625");

    File footScanFile6 = IOUtils.writeStreamToFile(
        footRef6Stream,
        debugDir + "/6.jpg"
    );
    UploadFootScanRequest request6 = new UploadFootScanRequest(
        footScanFile6, "right", 2, "0.6642608642578125;0.01531982421875;-0.780670166015625");

    uploadSubscription = Observable.concat(
        uploadFootScan.execute(request1),
        uploadFootScan.execute(request2),
        uploadFootScan.execute(request3),
        uploadFootScan.execute(request4),
        uploadFootScan.execute(request5),
        uploadFootScan.execute(request6)
    )
        .subscribe(new UploadFootScansSubscriber());
  }

  /**
   * Asks for the status of both feet. merge subscribes to both requests at once, so the two
   * results can arrive in either order, and the log line does not show which side each belongs to.
   * An error from either request ends the merged stream.
   */
  public void getScanStatus() {
    ScanStatusRequest leftRequest = new ScanStatusRequest("left");
    ScanStatusRequest rightRequest = new ScanStatusRequest("right");
    // Raw Observable types are enough here because ScanStatusSubscriber casts each item to
    // ScanStatus itself.
    Observable leftFoot = getScanStatus.execute(leftRequest);
    Observable rightFoot = getScanStatus.execute(rightRequest);
    scanStatusSubscription = Observable.merge(leftFoot, rightFoot)
        .subscribe(new ScanStatusSubscriber());
  }

  /**
   * Fetches both feet's measurements in parallel through merge; each arriving Measurement logs its
   * footLength without naming the side.
   */
  public void getMeasurements() {
    MeasurementRequest leftRequest = new MeasurementRequest("left");
    MeasurementRequest rightRequest = new MeasurementRequest("right");

    measurementSubscription = Observable.merge(
        getMeasurement.execute(leftRequest),
        getMeasurement.execute(rightRequest)
    ).subscribe(new MeasurementSubscriber());
  }

  /**
   * Fetches the preview product list with a request that has no parameters.
   */
  public void getPreviewProducts() {
    EmptyRequest request = new EmptyRequest();
    previewProductsSubscription = getPreviewProducts
        .execute(request)
        .subscribe(new PreviewProductsSubscriber());
  }

  /**
   * Asks for a recommendation for a single PreviewProduct built from four hard-coded strings, so
   * every call sends the same product.
   */
  public void getPreviewProductRecommendation() {

    PreviewProduct previewProduct = new PreviewProduct(
        "Vans",
        "pl.test",
        "app003",
        "Authentic"
    );
    PreviewProductRecommendationRequest request = new PreviewProductRecommendationRequest(
        previewProduct
    );

    previewRecommendationSubscription = getPreviewProductRecommendation
        .execute(request)
        .subscribe(new PreviewRecommendationSubscriber());
  }

  /**
   * Resets the scans of both feet in parallel; ResetScanSubscriber writes one log line for each
   * emitted item, whichever foot it comes from.
   */
  public void resetScans() {
    ResetScanRequest leftFootRequest = new ResetScanRequest("left");
    ResetScanRequest rightFootRequest = new ResetScanRequest("right");

    resetScanSubscription = Observable.merge(
        resetScan.execute(leftFootRequest),
        resetScan.execute(rightFootRequest)
    ).subscribe(new ResetScanSubscriber());
  }

  /**
   * Logs out through the server interactor only; the local cookie store and the Facebook session
   * are cleared separately by clearCookies and logoutFacebook.
   */
  public void logoutUser() {
    EmptyRequest request = new EmptyRequest();
    logoutSubscription = logout.execute(request)
        .subscribe(new LogoutSubscriber());
  }

  /**
   * Reads the cookie count before removing anything, so the log shows how many cookies were in the
   * store before it is emptied.
   */
  public void clearCookies() {
    Log.d(
        "APIDemoPresenter",
        "Cookies before dump: " + cookieManager.getCookieStore().getCookies().size()
    );
    cookieManager.getCookieStore().removeAll();
    Log.d("APIDemoPresenter", "Cookies cleared!");
  }

  /**
   * Ends only the Facebook SDK login session through its LoginManager singleton; no request goes
   * to the app's own server.
   */
  public void logoutFacebook() {
    LoginManager.getInstance().logOut();
  }

  /**
   * Receives the onboarding result; onNext casts it to Onboard and passes it to an empty handler,
   * so only errors leave a trace.
   */
  private final class OnboardSubscriber extends EmptySubscriber {

    public void onOnboard(Onboard onboard) {
    }

    /**
     * A ServerException is logged with the server's message, any other error as it prints.
     */
    @Override
    public void onError(Throwable e) {
      if (e instanceof ServerException) {
        Log.d("APIDemoPresenter", "onError: " + ((ServerException) e).exceptionMessage);
      } else {
        Log.d("APIDemoPresenter", "onError: " + e);
      }
    }

    /**
     * Each item is cast to Onboard, so an item of any other type throws ClassCastException here.
     */
    @Override
    public void onNext(Object o) {
      onOnboard((Onboard) o);
    }
  }

  /**
   * Logs only when login returns true. A false result is silent, and a null Boolean would throw
   * NullPointerException when it is unboxed in the if.
   */
  private final class LoginSubscriber extends EmptySubscriber {

    public void onResult(Boolean aBoolean) {
      if (aBoolean) {
        Log.d("APIDemoPresenter", "onNext: login succeeded");
      }
    }

    /**
     * Logging is the same in every subscriber: a ServerException shows its exceptionMessage field,
     * and any other Throwable shows its toString form.
     */
    @Override
    public void onError(Throwable e) {
      if (e instanceof ServerException) {
        Log.d("APIDemoPresenter", "onError: " + ((ServerException) e).exceptionMessage);
      } else {
        Log.d("APIDemoPresenter", "onError: " + e);
      }
    }

    @Override
    public void onNext(Object o) {
      onResult((Boolean) o);
    }
  }

  /**
   * Logs only a true upgrade result; false is silent, the same as in LoginSubscriber.
   */
  private final class UpgradeToUserSubscriber extends EmptySubscriber {

    public void onResult(Boolean aBoolean) {
      if (aBoolean) {
        Log.d("APIDemoPresenter", "onNext: upgrade to user succeeded");
      }
    }

    @Override
    public void onError(Throwable e) {
      if (e instanceof ServerException) {
        Log.d("APIDemoPresenter", "onError: " + ((ServerException) e).exceptionMessage);
      } else {
        Log.d("APIDemoPresenter", "onError: " + e);
      }
    }

    @Override
    public void onNext(Object o) {
      onResult((Boolean) o);
    }
  }

  /**
   * Logs only a true reset-password result; other values produce no output.
   */
  private final class ResetPasswordSubscriber extends EmptySubscriber {

    public void onResult(Boolean aBoolean) {
      if (aBoolean) {
        Log.d("APIDemoPresenter", "onNext: reset password succeeded");
      }
    }

    @Override
    public void onError(Throwable e) {
      if (e instanceof ServerException) {
        Log.d("APIDemoPresenter", "onError: " + ((ServerException) e).exceptionMessage);
      } else {
        Log.d("APIDemoPresenter", "onError: " + e);
      }
    }

    @Override
    public void onNext(Object o) {
      onResult((Boolean) o);
    }
  }

  /**
   * Discards the start-scan result, but the Boolean cast in onNext still runs, so a non-Boolean
   * item fails there.
   */
  private final class StartScanSubscriber extends EmptySubscriber {

    public void onResult(Boolean aBoolean) {
    }

    @Override
    public void onError(Throwable e) {
      if (e instanceof ServerException) {
        Log.d("APIDemoPresenter", "onError: " + ((ServerException) e).exceptionMessage);
      } else {
        Log.d("APIDemoPresenter", "onError: " + e);
      }
    }

    @Override
    public void onNext(Object o) {
      onResult((Boolean) o);
    }
  }

  /**
   * Shared by all four upload variants. It receives each result of the concatenated uploads in
   * order and logs a fixed line per item without the value, so the log shows how many items
   * arrived but not what they were.
   */
  private final class UploadFootScansSubscriber extends EmptySubscriber {

    public void onResult(Boolean aBoolean) {
      Log.d("APIDemoPresenter", "onNext: ");
    }

    @Override
    public void onError(Throwable e) {
      if (e instanceof ServerException) {
        Log.d("APIDemoPresenter", "onError: " + ((ServerException) e).exceptionMessage);
      } else {
        Log.d("APIDemoPresenter", "onError: " + e);
      }
    }

    @Override
    public void onNext(Object o) {
      onResult((Boolean) o);
    }
  }

  /**
   * Logs the value of each ScanStatus from the merged left/right stream as it arrives.
   */
  private final class ScanStatusSubscriber extends EmptySubscriber {

    public void onScanStatus(ScanStatus scanStatus) {
      Log.d("APIDemoPresenter", "onNext: scan status = " + scanStatus.value);
    }

    @Override
    public void onError(Throwable e) {
      if (e instanceof ServerException) {
        Log.d("APIDemoPresenter", "onError: " + ((ServerException) e).exceptionMessage);
      } else {
        Log.d("APIDemoPresenter", "onError: " + e);
      }
    }

    @Override
    public void onNext(Object o) {
      onScanStatus((ScanStatus) o);
    }
  }

  /**
   * Logs footLength for each Measurement from the merged left/right stream.
   */
  private final class MeasurementSubscriber extends EmptySubscriber {

    public void onMeasurement(Measurement measurement) {
      Log.d("APIDemoPresenter", "onNext: foot lenght = " + measurement.footLength);
    }

    @Override
    public void onError(Throwable e) {
      if (e instanceof ServerException) {
        Log.d("APIDemoPresenter", "onError: " + ((ServerException) e).exceptionMessage);
      } else {
        Log.d("APIDemoPresenter", "onError: " + e);
      }
    }

    @Override
    public void onNext(Object o) {
      onMeasurement((Measurement) o);
    }
  }

  /**
   * Logs the product list through its toString. The cast to List<PreviewProduct> is unchecked, so
   * the element types are not verified when it runs.
   */
  private final class PreviewProductsSubscriber extends EmptySubscriber {

    public void onProducts(List<PreviewProduct> products) {
      Log.d("APIDemoPresenter", "onNext: preview products = " + products.toString());
    }

    @Override
    public void onError(Throwable e) {
      if (e instanceof ServerException) {
        Log.d("APIDemoPresenter", "onError: " + ((ServerException) e).exceptionMessage);
      } else {
        Log.d("APIDemoPresenter", "onError: " + e);
      }
    }

    @Override
    public void onNext(Object o) {
      onProducts((List<PreviewProduct>) o);
    }
  }

  /**
   * Logs the recommendation through its toString, so the output depends on how
   * PreviewProductRecommendation formats itself.
   */
  private final class PreviewRecommendationSubscriber extends EmptySubscriber {

    public void onRecommendation(PreviewProductRecommendation recommendation) {
      Log.d(
          "APIDemoPresenter",
          "onNext: preview product recommendation = " + recommendation.toString()
      );
    }

    @Override
    public void onError(Throwable e) {
      if (e instanceof ServerException) {
        Log.d("APIDemoPresenter", "onError: " + ((ServerException) e).exceptionMessage);
      } else {
        Log.d("APIDemoPresenter", "onError: " + e);
      }
    }

    @Override
    public void onNext(Object o) {
      onRecommendation((PreviewProductRecommendation) o);
    }
  }

  /**
   * Logs a fixed line for each item of the merged left/right reset stream, whatever the Boolean
   * value.
   */
  private final class ResetScanSubscriber extends EmptySubscriber {

    public void onResult(Boolean aBoolean) {
      Log.d("APIDemoPresenter", "onNext: reset scan");
    }

    @Override
    public void onError(Throwable e) {
      if (e instanceof ServerException) {
        Log.d("APIDemoPresenter", "onError: " + ((ServerException) e).exceptionMessage);
      } else {
        Log.d("APIDemoPresenter", "onError: " + e);
      }
    }

    @Override
    public void onNext(Object o) {
      onResult((Boolean) o);
    }
  }

  /**
   * Ignores the logout result and logs only errors, like StartScanSubscriber.
   */
  private final class LogoutSubscriber extends EmptySubscriber {

    public void onResult(Boolean aBoolean) {
    }

    @Override
    public void onError(Throwable e) {
      if (e instanceof ServerException) {
        Log.d("APIDemoPresenter", "onError: " + ((ServerException) e).exceptionMessage);
      } else {
        Log.d("APIDemoPresenter", "onError: " + e);
      }
    }

    @Override
    public void onNext(Object o) {
      onResult((Boolean) o);
    }
  }
}
