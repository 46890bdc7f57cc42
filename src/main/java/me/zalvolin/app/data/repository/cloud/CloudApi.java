/*
 * Declares the cloud backend's HTTP endpoints as a Retrofit service interface. Each method maps to
 * one request, resolved against the base URL of the Retrofit instance that implements it, and
 * returns an RxJava 1 Observable of the decoded result. Bodies other than the raw okhttp types are
 * serialized and parsed by that instance's converter. CloudRepositoryImpl adapts domain requests
 * into these parameters and is the only caller shown.
 */
package me.zalvolin.app.data.repository.cloud;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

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

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;

public interface CloudApi {

    @POST(value = "users/logout") Observable<Boolean> logout();

    /**
     * The classifier goes in the query string, since this POST declares no body parameter.
     */
    @POST(value = "mobileScan/status") Observable<ScanStatus> getScanStatus(
            @Query(value = "classifier") String classifier);

    /**
     * The two fields go out as an application/x-www-form-urlencoded body, the same shape
     * AuthAuthenticator rebuilds when it logs in again automatically.
     */
    @POST(value = "users/login") @retrofit2.http.FormUrlEncoded
    Observable<Boolean> login(
            @retrofit2.http.Field(value = "username") String username,
            @retrofit2.http.Field(value = "password") String password);

    /**
     * Uses the same users/login path as the form login, but sends a serialized LoginRequest body
     * and parses a FacebookUser from the reply.
     */
    @POST(value = "users/login") Observable<FacebookUser> loginWithFacebook(
            @retrofit2.http.Body LoginRequest request);

    @POST(value = "users/merge") Observable<Boolean> mergeAccounts(
            @retrofit2.http.Body MergeRequest request);

    @POST(value = "users/passwordResetRequest") Observable<Boolean> resetPassword(
            @retrofit2.http.Body ResetPasswordRequest request);

    @POST(value = "mobileScan/start") Observable<Boolean> startScan(
            @retrofit2.http.Body StartScanRequest request);

    @POST(value = "users") Observable<Boolean> upgradeToUser(
            @retrofit2.http.Body UpgradeToUserRequest request);

    /**
     * Takes a prebuilt okhttp body so the caller chooses the content type, including none at all.
     */
    @POST(value = "users/onboard") Observable<Onboard> onboard(
            @retrofit2.http.Body RequestBody body);

    /**
     * The photo bytes are the raw body, while the classifier, angle index and sensor string travel
     * as query parameters.
     */
    @POST(value = "mobileScan/photo") Observable<ResponseBody> uploadFootScan(
            @retrofit2.http.Body RequestBody body,
            @Query(value = "classifier") String classifier,
            @Query(value = "idx") int indexAngle,
            @Query(value = "accelerometer") String sensorInfo);

    @POST(value = "users/otl") Observable<OneTimeLogin> getOneTimeLogin();

    @POST(value = "mobileScan/reset") Observable<Boolean> resetScan(
            @Query(value = "classifier") String classifier);

    /**
     * The path template carries a fixed report=eu query parameter alongside the two substituted
     * path segments.
     */
    @GET(value = "handshake/do/{classifier}/{identification}?report=eu")
    Observable<PreviewProductRecommendation> getPreviewProductRecommendation(
            @Path(value = "classifier") String classifier,
            @Path(value = "identification") String identification);

    @GET(value = "productScan/shoe/preview/app")
    Observable<List<PreviewProduct>> getPreviewProducts();

    @GET(value = "assets/Foot/{classifier}/mes")
    Observable<Measurement> getMeasurement(
            @Path(value = "classifier") String classifier);

    @GET(value = "about") Observable<About> getAbout();

    @GET(value = "theme/links/{client_id}/en")
    Observable<List<ShopURL>> getShopUrls(@Path(value = "client_id") String clientId);

    @GET(value = "users/whoAmI") Observable<User> getCurrentUser();

    @GET(value = "my/scan/Foot" )
    Observable<FootScan3DModel> getFootScan();
}
