package me.zalvolin.app.data.repository.cloud;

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

import okhttp3.ac;
import okhttp3.ae;
import okhttp3.w;

import rx.e_2;

public class CloudRepositoryImpl implements CloudRepository{

    private CloudApi apiService;

    @Inject
    public CloudRepositoryImpl(CloudApi apiService) {
        this.apiService = apiService;
    }

    @Override
    public e_2<Boolean> logout() {
        return apiService.logout()
                .a(new ServerExceptionTransformer());
    }

    @Override
    public e_2<Boolean> login(LoginRequest request) {
        return apiService.login(request.username, request.password)
                .a(new ServerExceptionTransformer());
    }

    @Override
    public e_2<Measurement> getMeasurement(final MeasurementRequest request) {
        return apiService.getMeasurement(request.getFootSide())
                .a(new ServerExceptionTransformer())
                .c(new rx.c.e_2() {
                    // Tags the measurement with the foot side it was requested for
                    public e_2<Measurement> withFoot(Measurement measurement) {
                        measurement.foot = request.getFootSide().equals("left")
                                ? Foot.LEFT
                                : Foot.RIGHT;

                        return e_2.b(measurement);
                    }

                    @Override
                    public Object call(Object o) {
                        return withFoot((Measurement) o);
                    }
                });
    }

    @Override
    public e_2<Boolean> mergeAccounts(MergeRequest request) {
        return apiService.mergeAccounts(request)
                .a(new ServerExceptionTransformer());
    }

    @Override
    public e_2<Onboard> onboard(OnboardRequest request) {
        return apiService.onboard(buildOnboardBody(request))
                .a(new ServerExceptionTransformer());
    }

    @Override
    public e_2<PreviewProductRecommendation> getPreviewProductRecommendation(PreviewProductRecommendationRequest request) {
        PreviewProduct product = request.getPreviewProduct();

        return apiService.getPreviewProductRecommendation(product.getClassifier(), product.getIdentification())
                .a(new ServerExceptionTransformer());
    }

    @Override
    public e_2<Boolean> resetPassword(ResetPasswordRequest request) {
        return apiService.resetPassword(request)
                .a(new ServerExceptionTransformer());
    }

    @Override
    public e_2<Boolean> resetScan(ResetScanRequest request) {
        return apiService.resetScan(request.getFootSide())
                .a(new ServerExceptionTransformer());
    }

    @Override
    public e_2<ScanStatus> getScanStatus(ScanStatusRequest request) {
        return apiService.getScanStatus(request.getFootSide())
                .a(new ServerExceptionTransformer());
    }

    @Override
    public e_2<List<ShopURL>> getShopUrls(ShopURLsRequest request) {
        return apiService.getShopUrls(request.getClientId())
                .a(new ServerExceptionTransformer());
    }

    @Override
    public e_2<Boolean> startScan(StartScanRequest request) {
        return apiService.startScan(request)
                .a(new ServerExceptionTransformer());
    }

    @Override
    public e_2<Boolean> upgradeToUser(UpgradeToUserRequest request) {
        return apiService.upgradeToUser(request)
                .a(new ServerExceptionTransformer());
    }

    @Override
    public e_2<Boolean> uploadFootScan(UploadFootScanRequest request) {
        byte[] buffer = new byte[0];
        try {
            InputStream inputStream = new FileInputStream(request.getFile());
            buffer = new byte[inputStream.available()];
            while (inputStream.read(buffer) != -1) ;
        } catch (IOException e) {
            e.printStackTrace();
        }

        ac body = ac.a(w.b("image/jpeg"), buffer);

        return apiService.uploadFootScan(
                        body,
                        request.getFootSide(),
                        request.getAngleIndex(),
                        request.getSensorInfo())
                .a(new ServerExceptionTransformer())
                .d(new rx.c.e_2() {
                    // Any successful response counts as an uploaded photo
                    public Boolean toSuccess(ae response) {
                        return true;
                    }

                    @Override
                    public Object call(Object o) {
                        return toSuccess((ae) o);
                    }
                });
    }

    public ac buildOnboardBody(OnboardRequest request) {
        return ac.a(request.isEmpty() ? null : w.b("application/json"), request.value);
    }

    @Override
    public e_2<OneTimeLogin> getOneTimeLogin() {
        return apiService.getOneTimeLogin()
                .a(new ServerExceptionTransformer());
    }

    @Override
    public e_2<FacebookUser> loginWithFacebook(LoginRequest request) {
        return apiService.loginWithFacebook(request)
                .a(new ServerExceptionTransformer());
    }

    @Override
    public e_2<List<PreviewProduct>> getPreviewProducts() {
        return apiService.getPreviewProducts()
                .a(new ServerExceptionTransformer());
    }

    @Override
    public e_2<About> getAbout() {
        return apiService.getAbout()
                .a(new ServerExceptionTransformer());
    }

    @Override
    public e_2<User> getCurrentUser() {
        return apiService.getCurrentUser()
                .a(new ServerExceptionTransformer());
    }

    @Override
    public e_2<FootScan3DModel> getFootScan() {
        return apiService.getFootScan()
                .a(new ServerExceptionTransformer());
    }
}
