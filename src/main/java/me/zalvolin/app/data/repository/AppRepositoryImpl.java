package me.zalvolin.app.data.repository;

import java.util.List;

import me.zalvolin.app.data.repository.cloud.CloudRepository;
import me.zalvolin.app.data.repository.local.LocalAuthDataSource;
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
import me.zalvolin.app.domain.request.SaveFacebookCredentialsRequest;
import me.zalvolin.app.domain.request.SaveOnboardIdRequest;
import me.zalvolin.app.domain.request.SaveUserCredentialsRequest;
import me.zalvolin.app.domain.request.ScanStatusRequest;
import me.zalvolin.app.domain.request.ShopURLsRequest;
import me.zalvolin.app.domain.request.StartScanRequest;
import me.zalvolin.app.domain.request.UpgradeToUserRequest;
import me.zalvolin.app.domain.request.UploadFootScanRequest;

import rx.e_2;

public class AppRepositoryImpl implements AppRepository {

    private final CloudRepository cloud;
    private final LocalAuthDataSource local;

    public AppRepositoryImpl(CloudRepository cloud, LocalAuthDataSource local) {
        this.cloud = cloud;
        this.local = local;
    }

    @Override
    public e_2<Boolean> logout() {
        return cloud.logout()
                .c(new rx.c.e_2<Boolean, e_2<Boolean>>() {
                    @Override
                    public e_2<Boolean> call(Boolean succeeded) {
                        return local.clearCredentials();
                    }
                });
    }

    @Override
    public e_2<Boolean> login(final LoginRequest request) {

        return cloud.login(request)
                .c(new rx.c.e_2<Boolean, e_2<Boolean>>() {
                    @Override
                    public e_2<Boolean> call(Boolean success) {
                        return local.saveUserCredentials(
                                new SaveUserCredentialsRequest(request.username, request.password));
                    }
                });
    }

    @Override
    public e_2<Measurement> getMeasurement(MeasurementRequest request) {
        return cloud.getMeasurement(request);
    }

    @Override
    public e_2<Boolean> mergeAccounts(MergeRequest request) {
        return cloud.mergeAccounts(request);
    }

    @Override
    public e_2<Onboard> startOnboard(OnboardRequest request) {
        return cloud.onboard(request)
                .c(new rx.c.e_2<Onboard, e_2<Onboard>>() {
                    @Override
                    public e_2<Onboard> call(Onboard onboard) {
                        local.saveOnboardId(new SaveOnboardIdRequest(onboard.value));
                        return e_2.b(onboard);
                    }
                });
    }

    @Override
    public e_2<PreviewProductRecommendation> getPreviewProductRecommendation(PreviewProductRecommendationRequest request) {
        return cloud.getPreviewProductRecommendation(request);
    }

    @Override
    public e_2<Boolean> resetPassword(ResetPasswordRequest request) {
        return cloud.resetPassword(request);
    }

    @Override
    public e_2<Boolean> resetScan(ResetScanRequest request) {
        return cloud.resetScan(request);
    }

    @Override
    public e_2<ScanStatus> getScanStatus(ScanStatusRequest request) {
        return cloud.getScanStatus(request);
    }

    @Override
    public e_2<List<ShopURL>> getShopUrls(ShopURLsRequest request) {
        return cloud.getShopUrls(request);
    }

    @Override
    public e_2<Boolean> startScan(StartScanRequest request) {
        return cloud.startScan(request);
    }

    @Override
    public e_2<Boolean> upgradeToUser(UpgradeToUserRequest request) {
        return cloud.upgradeToUser(request);
    }

    @Override
    public e_2<Boolean> uploadFootScan(UploadFootScanRequest request) {
        return cloud.uploadFootScan(request);
    }

    @Override
    public e_2<OneTimeLogin> getOneTimeLogin() {
        return cloud.getOneTimeLogin();
    }

    @Override
    public e_2<FacebookUser> facebookLogin(final LoginRequest request) {
        return cloud.loginWithFacebook(request)
                // save the token
                .a(new rx.c.a_2() {
                    @Override
                    public void a() {
                        local.saveFacebookCredentials(
                                new SaveFacebookCredentialsRequest(request.credential1));
                    }
                });
    }

    @Override
    public e_2<List<PreviewProduct>> getPreviewProducts() {
        return cloud.getPreviewProducts();
    }

    @Override
    public e_2<About> getAbout() {
        return cloud.getAbout();
    }

    @Override
    public e_2<User> getUser() {
        return cloud.getCurrentUser();
    }

    @Override
    public e_2<FootScan3DModel> getFootScan3DModel() {
        return cloud.getFootScan();
    }

    @Override
    public e_2<String> getOnboardId() {
        return local.getOnboardId();
    }

    @Override
    public e_2<AuthUser> getAuthUser() {
        return local.getAuthUser();
    }
}
