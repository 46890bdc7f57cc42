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

import rx.e_2;

public interface AppRepository {
    e_2<Boolean> logout();
    e_2<Boolean> login(LoginRequest request);
    e_2<Measurement> getMeasurement(MeasurementRequest request);
    e_2<Boolean> mergeAccounts(MergeRequest request);
    e_2<Onboard> startOnboard(OnboardRequest request);
    e_2<PreviewProductRecommendation> getPreviewProductRecommendation(PreviewProductRecommendationRequest request);
    e_2<Boolean> resetPassword(ResetPasswordRequest request);
    e_2<Boolean> resetScan(ResetScanRequest request);
    e_2<ScanStatus> getScanStatus(ScanStatusRequest request);
    e_2<List<ShopURL>> getShopUrls(ShopURLsRequest request);
    e_2<Boolean> startScan(StartScanRequest request);
    e_2<Boolean> upgradeToUser(UpgradeToUserRequest request);
    e_2<Boolean> uploadFootScan(UploadFootScanRequest request);
    e_2<OneTimeLogin> getOneTimeLogin();
    e_2<FacebookUser> facebookLogin(LoginRequest request);
    e_2<List<PreviewProduct>> getPreviewProducts();
    e_2<About> getAbout();
    e_2<User> getUser();
    e_2<FootScan3DModel> getFootScan3DModel();
    e_2<String> getOnboardId();
    e_2<AuthUser> getAuthUser();
}
