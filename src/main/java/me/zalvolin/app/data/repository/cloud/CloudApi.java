package me.zalvolin.app.data.repository.cloud;

import f.c.f_2;
import f.c.o;
import f.c.s;
import f.c.t;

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
import me.zalvolin.app.domain.request.MergeRequest;
import me.zalvolin.app.domain.request.ResetPasswordRequest;
import me.zalvolin.app.domain.request.StartScanRequest;
import me.zalvolin.app.domain.request.UpgradeToUserRequest;

import okhttp3.ac;
import okhttp3.ae;

import rx.e_2;

public interface CloudApi {

    @o(a = "users/logout") e_2<Boolean> logout();

    @o(a = "mobileScan/status") e_2<ScanStatus> getScanStatus(
            @t(a = "classifier") String classifier);

    @o(a = "users/login") @f.c.e_2
    e_2<Boolean> login(
            @f.c.c_2(a = "username") String username,
            @f.c.c_2(a = "password") String password);

    @o(a = "users/login") e_2<FacebookUser> loginWithFacebook(
            @f.c.a_2 LoginRequest request);

    @o(a = "users/merge") e_2<Boolean> mergeAccounts(
            @f.c.a_2 MergeRequest request);

    @o(a = "users/passwordResetRequest") e_2<Boolean> resetPassword(
            @f.c.a_2 ResetPasswordRequest request);

    @o(a = "mobileScan/start") e_2<Boolean> startScan(
            @f.c.a_2 StartScanRequest request);

    @o(a = "users") e_2<Boolean> upgradeToUser(
            @f.c.a_2 UpgradeToUserRequest request);

    @o(a = "users/onboard") e_2<Onboard> onboard(
            @f.c.a_2 ac body);

    @o(a = "mobileScan/photo") e_2<ae> uploadFootScan(
            @f.c.a_2 ac body,
            @t(a = "classifier") String classifier,
            @t(a = "idx") int indexAngle,
            @t(a = "accelerometer") String sensorInfo);

    @o(a = "users/otl") e_2<OneTimeLogin> getOneTimeLogin();

    @o(a = "mobileScan/reset") e_2<Boolean> resetScan(
            @t(a = "classifier") String classifier);

    @f_2(a = "handshake/do/{classifier}/{identification}?report=eu")
    e_2<PreviewProductRecommendation> getPreviewProductRecommendation(
            @s(a = "classifier") String classifier,
            @s(a = "identification") String identification);

    @f_2(a = "productScan/shoe/preview/app")
    e_2<List<PreviewProduct>> getPreviewProducts();

    @f_2(a = "assets/Foot/{classifier}/mes")
    e_2<Measurement> getMeasurement(
            @s(a = "classifier") String classifier);

    @f_2(a = "about") e_2<About> getAbout();

    @f_2(a = "theme/links/{client_id}/en")
    e_2<List<ShopURL>> getShopUrls(@s(a = "client_id") String clientId);

    @f_2(a = "users/whoAmI") e_2<User> getCurrentUser();

    @f_2(a = "my/scan/Foot" )
    e_2<FootScan3DModel> getFootScan();
}
