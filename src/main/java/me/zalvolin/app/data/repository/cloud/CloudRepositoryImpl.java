/*
 * Implements the cloud repository by turning each domain request into a call on the injected
 * Retrofit service and composing every result with ServerExceptionTransformer, so server failures
 * reach callers in one form. Most methods are pure pass-throughs. getMeasurement tags the result
 * with the requested foot, onboard wraps its payload in an okhttp body, and uploadFootScan reads
 * the photo file into memory before posting it and reduces the reply to true. The only state is
 * the service reference set at construction.
 */
package me.zalvolin.app.data.repository.cloud;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.cloud.exception.ServerExceptionTransformer;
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
import me.zalvolin.app.domain.entities.scan.Foot;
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

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

import rx.Observable;

public class CloudRepositoryImpl implements CloudRepository{

    private CloudApi apiService;

    /**
     * Constructor injection through javax.inject; the service is stored as given and used by every
     * method.
     */
    @Inject
    public CloudRepositoryImpl(CloudApi apiService) {
        this.apiService = apiService;
    }

    @Override
    public Observable<Boolean> logout() {
        return apiService.logout()
                .compose(new ServerExceptionTransformer());
    }

    @Override
    public Observable<Boolean> login(LoginRequest request) {
        // The form login needs separate fields, so the request is unpacked instead of being sent
        // as a body.
        return apiService.login(request.username, request.password)
                .compose(new ServerExceptionTransformer());
    }

    @Override
    public Observable<Measurement> getMeasurement(final MeasurementRequest request) {
        // The foot side string doubles as the classifier segment of the measurement path; the
        // flatMap then re-emits the same object after tagging it.
        return apiService.getMeasurement(request.getFootSide())
                .compose(new ServerExceptionTransformer())
                .flatMap(new rx.functions.Func1<Measurement, Observable<Measurement>>() {
                    // Tags the measurement with the foot side it was requested for
                    public Observable<Measurement> withFoot(Measurement measurement) {
                        // Only an exact, case-sensitive "left" gives Foot.LEFT. "right", "Left" or
                        // any other value gives Foot.RIGHT. The parsed measurement is modified in
                        // place rather than copied.
                        measurement.foot = request.getFootSide().equals("left")
                                ? Foot.LEFT
                                : Foot.RIGHT;

                        return Observable.just(measurement);
                    }

                    @Override
                    public Observable<Measurement> call(Measurement measurement) {
                        return withFoot(measurement);
                    }
                });
    }

    @Override
    public Observable<Boolean> mergeAccounts(MergeRequest request) {
        return apiService.mergeAccounts(request)
                .compose(new ServerExceptionTransformer());
    }

    @Override
    public Observable<Onboard> onboard(OnboardRequest request) {
        return apiService.onboard(buildOnboardBody(request))
                .compose(new ServerExceptionTransformer());
    }

    @Override
    public Observable<PreviewProductRecommendation> getPreviewProductRecommendation(PreviewProductRecommendationRequest request) {
        // The product is read before any Observable exists, so a request without a product throws
        // here synchronously instead of through the error channel.
        PreviewProduct product = request.getPreviewProduct();

        return apiService.getPreviewProductRecommendation(product.getClassifier(), product.getIdentification())
                .compose(new ServerExceptionTransformer());
    }

    @Override
    public Observable<Boolean> resetPassword(ResetPasswordRequest request) {
        return apiService.resetPassword(request)
                .compose(new ServerExceptionTransformer());
    }

    @Override
    public Observable<Boolean> resetScan(ResetScanRequest request) {
        // As in getScanStatus, the foot side is the value sent as the classifier query parameter.
        return apiService.resetScan(request.getFootSide())
                .compose(new ServerExceptionTransformer());
    }

    @Override
    public Observable<ScanStatus> getScanStatus(ScanStatusRequest request) {
        return apiService.getScanStatus(request.getFootSide())
                .compose(new ServerExceptionTransformer());
    }

    @Override
    public Observable<List<ShopURL>> getShopUrls(ShopURLsRequest request) {
        return apiService.getShopUrls(request.getClientId())
                .compose(new ServerExceptionTransformer());
    }

    @Override
    public Observable<Boolean> startScan(StartScanRequest request) {
        return apiService.startScan(request)
                .compose(new ServerExceptionTransformer());
    }

    @Override
    public Observable<Boolean> upgradeToUser(UpgradeToUserRequest request) {
        return apiService.upgradeToUser(request)
                .compose(new ServerExceptionTransformer());
    }

    @Override
    public Observable<Boolean> uploadFootScan(UploadFootScanRequest request) {
        // Starts empty only so the variable is definitely assigned; the success path always
        // replaces it.
        byte[] buffer = new byte[0];
        // The file is read synchronously on the calling thread before any subscription, and
        // try-with-resources closes the stream whether the read succeeds or fails.
        try (InputStream inputStream = new FileInputStream(request.getFile())) {
            // On a local FileInputStream, available() reports the remaining file size, so the
            // buffer covers the whole file. readFully then fills it or throws an EOFException,
            // which is an IOException, if fewer bytes arrive.
            buffer = new byte[inputStream.available()];
            new DataInputStream(inputStream).readFully(buffer);
        } catch (IOException e) {
            // A read failure is returned as an error Observable instead of being thrown, so
            // subscribers handle it like a network error; it does not pass through
            // ServerExceptionTransformer.
            return Observable.error(e);
        }

        // The bytes are labelled image/jpeg whatever the file actually contains.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), buffer);

        // Posts the in-memory photo together with its foot side, angle index and sensor string,
        // then maps the response body to true below.
        return apiService.uploadFootScan(
                        body,
                        request.getFootSide(),
                        request.getAngleIndex(),
                        request.getSensorInfo())
                .compose(new ServerExceptionTransformer())
                .map(new rx.functions.Func1<ResponseBody, Boolean>() {
                    // Any successful response counts as an uploaded photo
                    public Boolean toSuccess(ResponseBody response) {
                        return true;
                    }

                    @Override
                    public Boolean call(ResponseBody response) {
                        return toSuccess(response);
                    }
                });
    }

    /**
     * Public, but not part of CloudRepository; onboard is its only caller shown.
     */
    public RequestBody buildOnboardBody(OnboardRequest request) {
        // An empty request gets a null media type, which okhttp accepts and which leaves the body
        // with no Content-Type. Otherwise the payload is labelled application/json. In both cases
        // request.value is used as the body content.
        return RequestBody.create(request.isEmpty() ? null : MediaType.parse("application/json"), request.value);
    }

    @Override
    public Observable<OneTimeLogin> getOneTimeLogin() {
        return apiService.getOneTimeLogin()
                .compose(new ServerExceptionTransformer());
    }

    @Override
    public Observable<FacebookUser> loginWithFacebook(LoginRequest request) {
        return apiService.loginWithFacebook(request)
                .compose(new ServerExceptionTransformer());
    }

    @Override
    public Observable<List<PreviewProduct>> getPreviewProducts() {
        return apiService.getPreviewProducts()
                .compose(new ServerExceptionTransformer());
    }

    @Override
    public Observable<About> getAbout() {
        return apiService.getAbout()
                .compose(new ServerExceptionTransformer());
    }

    @Override
    public Observable<User> getCurrentUser() {
        return apiService.getCurrentUser()
                .compose(new ServerExceptionTransformer());
    }

    @Override
    public Observable<FootScan3DModel> getFootScan() {
        return apiService.getFootScan()
                .compose(new ServerExceptionTransformer());
    }
}
