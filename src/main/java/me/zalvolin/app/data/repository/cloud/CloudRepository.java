/*
 * Defines the cloud-call contract that the rest of the app uses, expressed in domain request types
 * instead of HTTP parameters, so callers never touch the Retrofit service. Each operation returns
 * an RxJava 1 Observable of its parsed result. In CloudRepositoryImpl, each request is unpacked
 * into a CloudApi call and the result is composed with ServerExceptionTransformer before the
 * caller sees it.
 */
package me.zalvolin.app.data.repository.cloud;

import java.util.List;

import me.zalvolin.app.domain.entities.About;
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

public interface CloudRepository {
    /**
     * For the Boolean operations other than the upload, the emitted value is whatever the backend
     * response decodes to.
     */
    Observable<Boolean> logout();
    Observable<Boolean> login(LoginRequest request);
    Observable<Boolean> mergeAccounts(MergeRequest request);
    Observable<Boolean> resetPassword(ResetPasswordRequest request);
    Observable<Boolean> resetScan(ResetScanRequest request);
    Observable<Boolean> startScan(StartScanRequest request);
    Observable<Boolean> upgradeToUser(UpgradeToUserRequest request);
    /**
     * In the implementation, any response that arrives without error becomes true and its body is
     * not inspected.
     */
    Observable<Boolean> uploadFootScan(UploadFootScanRequest request);
    Observable<FacebookUser> loginWithFacebook(LoginRequest request);
    Observable<FootScan3DModel> getFootScan();
    Observable<List<PreviewProduct>> getPreviewProducts();
    Observable<List<ShopURL>> getShopUrls(ShopURLsRequest request);
    /**
     * The request's foot side chooses the server path and also the Foot tag set on the emitted
     * measurement.
     */
    Observable<Measurement> getMeasurement(MeasurementRequest request);
    Observable<Onboard> onboard(OnboardRequest request);
    /**
     * Of the request, only the preview product's classifier and identification are sent.
     */
    Observable<PreviewProductRecommendation> getPreviewProductRecommendation(PreviewProductRecommendationRequest request);
    Observable<ScanStatus> getScanStatus(ScanStatusRequest request);
    Observable<OneTimeLogin> getOneTimeLogin();
    Observable<About> getAbout();
    Observable<User> getCurrentUser();
}
