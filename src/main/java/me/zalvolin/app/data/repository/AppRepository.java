/*
 * Declares every data operation the app's upper layers call. Each takes an optional request object
 * from domain.request and returns an RxJava Observable of a domain entity or a Boolean outcome,
 * with failures delivered through the same stream. AppRepositoryImpl fulfils it by combining cloud
 * calls with locally stored credentials.
 */
package me.zalvolin.app.data.repository;

import java.util.List;

import me.zalvolin.app.domain.entities.About;
import me.zalvolin.app.domain.entities.AuthUser;
import me.zalvolin.app.domain.entities.FacebookUser;
import me.zalvolin.app.domain.entities.FootScan3DModel;
import me.zalvolin.app.domain.entities.Measurement;
import me.zalvolin.app.domain.entities.Onboard;
import me.zalvolin.app.domain.entities.OneTimeLogin;
import me.zalvolin.app.domain.entities.PreviewProduct;
import me.zalvolin.app.domain.entities.PreviewProductRecommendation;
import me.zalvolin.app.domain.entities.ScanStatus;
import me.zalvolin.app.domain.entities.ShopURL;
import me.zalvolin.app.domain.entities.User;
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

import rx.Observable;

public interface AppRepository {
    /**
     * In AppRepositoryImpl, the stored credentials are cleared only after the cloud logout emits.
     */
    Observable<Boolean> logout();
    /**
     * When the cloud emits, AppRepositoryImpl stores the request's username and password locally
     * for later getAuthUser calls.
     */
    Observable<Boolean> login(LoginRequest request);
    Observable<Measurement> getMeasurement(MeasurementRequest request);
    Observable<Boolean> mergeAccounts(MergeRequest request);
    /**
     * The returned onboard's value is also stored locally and is later served by getOnboardId.
     */
    Observable<Onboard> startOnboard(OnboardRequest request);
    Observable<PreviewProductRecommendation> getPreviewProductRecommendation(PreviewProductRecommendationRequest request);
    Observable<Boolean> resetPassword(ResetPasswordRequest request);
    Observable<Boolean> resetScan(ResetScanRequest request);
    Observable<ScanStatus> getScanStatus(ScanStatusRequest request);
    Observable<List<ShopURL>> getShopUrls(ShopURLsRequest request);
    Observable<Boolean> startScan(StartScanRequest request);
    Observable<Boolean> upgradeToUser(UpgradeToUserRequest request);
    Observable<Boolean> uploadFootScan(UploadFootScanRequest request);
    Observable<OneTimeLogin> getOneTimeLogin();
    Observable<FacebookUser> facebookLogin(LoginRequest request);
    Observable<List<PreviewProduct>> getPreviewProducts();
    Observable<About> getAbout();
    Observable<User> getUser();
    Observable<FootScan3DModel> getFootScan3DModel();
    /**
     * Served from local storage only; emits an error when no onboard id has been saved.
     */
    Observable<String> getOnboardId();
    /**
     * Read locally; emits an error unless a password or a Facebook token is stored.
     */
    Observable<AuthUser> getAuthUser();
}
