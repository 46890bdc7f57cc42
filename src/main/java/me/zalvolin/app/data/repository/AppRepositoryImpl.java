/*
 * Implements the repository by delegating network work to a CloudRepository and stored credentials
 * to a LocalAuthDataSource. Most methods return the cloud Observable untouched. login, logout,
 * startOnboard and facebookLogin attach a local write to the cloud stream, while getOnboardId and
 * getAuthUser read only local storage. Each local write hangs off a cloud emission or completion,
 * so a failing cloud call in these four leaves local storage unchanged.
 */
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

import rx.Observable;

public class AppRepositoryImpl implements AppRepository {

    /**
     * cloud serves every remote call and local every stored value; both are fixed by the
     * constructor.
     */
    private final CloudRepository cloud;
    private final LocalAuthDataSource local;

    public AppRepositoryImpl(CloudRepository cloud, LocalAuthDataSource local) {
        this.cloud = cloud;
        this.local = local;
    }

    @Override
    public Observable<Boolean> logout() {
        // flatMap runs the clear for each emitted value, true or false, so the caller gets the
        // local clear's Boolean rather than the server's; on a cloud error nothing is cleared.
        return cloud.logout()
                .flatMap(new rx.functions.Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean succeeded) {
                        return local.clearCredentials();
                    }
                });
    }

    @Override
    public Observable<Boolean> login(final LoginRequest request) {

        // The credentials are saved after any emitted result, true or false, and the caller
        // receives the local save's Boolean; a cloud error skips the save.
        return cloud.login(request)
                .flatMap(new rx.functions.Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean success) {
                        return local.saveUserCredentials(
                                new SaveUserCredentialsRequest(request.username, request.password));
                    }
                });
    }

    @Override
    public Observable<Measurement> getMeasurement(MeasurementRequest request) {
        return cloud.getMeasurement(request);
    }

    @Override
    public Observable<Boolean> mergeAccounts(MergeRequest request) {
        return cloud.mergeAccounts(request);
    }

    @Override
    public Observable<Onboard> startOnboard(OnboardRequest request) {
        return cloud.onboard(request)
                .flatMap(new rx.functions.Func1<Onboard, Observable<Onboard>>() {
                    @Override
                    public Observable<Onboard> call(Onboard onboard) {
                        // The Observable returned by saveOnboardId is never subscribed, so the id
                        // reaches storage only because LocalAuthDataSourceImpl writes it during
                        // the call itself; the onboard then passes on unchanged.
                        local.saveOnboardId(new SaveOnboardIdRequest(onboard.value));
                        return Observable.just(onboard);
                    }
                });
    }

    @Override
    public Observable<PreviewProductRecommendation> getPreviewProductRecommendation(PreviewProductRecommendationRequest request) {
        return cloud.getPreviewProductRecommendation(request);
    }

    @Override
    public Observable<Boolean> resetPassword(ResetPasswordRequest request) {
        return cloud.resetPassword(request);
    }

    @Override
    public Observable<Boolean> resetScan(ResetScanRequest request) {
        return cloud.resetScan(request);
    }

    @Override
    public Observable<ScanStatus> getScanStatus(ScanStatusRequest request) {
        return cloud.getScanStatus(request);
    }

    @Override
    public Observable<List<ShopURL>> getShopUrls(ShopURLsRequest request) {
        return cloud.getShopUrls(request);
    }

    @Override
    public Observable<Boolean> startScan(StartScanRequest request) {
        return cloud.startScan(request);
    }

    @Override
    public Observable<Boolean> upgradeToUser(UpgradeToUserRequest request) {
        return cloud.upgradeToUser(request);
    }

    @Override
    public Observable<Boolean> uploadFootScan(UploadFootScanRequest request) {
        return cloud.uploadFootScan(request);
    }

    @Override
    public Observable<OneTimeLogin> getOneTimeLogin() {
        return cloud.getOneTimeLogin();
    }

    @Override
    public Observable<FacebookUser> facebookLogin(final LoginRequest request) {
        // FacebookUser items pass through untouched. The token write runs once, after the cloud
        // stream completes normally, and never on error.
        return cloud.loginWithFacebook(request)
                // save the token
                .doOnCompleted(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        // The request's credential1 is stored as the Facebook token that
                        // getAuthUser reads back; this save's own Observable is ignored, as in
                        // startOnboard.
                        local.saveFacebookCredentials(
                                new SaveFacebookCredentialsRequest(request.credential1));
                    }
                });
    }

    @Override
    public Observable<List<PreviewProduct>> getPreviewProducts() {
        return cloud.getPreviewProducts();
    }

    @Override
    public Observable<About> getAbout() {
        return cloud.getAbout();
    }

    @Override
    public Observable<User> getUser() {
        // getUser maps to cloud.getCurrentUser, and getFootScan3DModel maps to cloud.getFootScan.
        return cloud.getCurrentUser();
    }

    @Override
    public Observable<FootScan3DModel> getFootScan3DModel() {
        return cloud.getFootScan();
    }

    @Override
    public Observable<String> getOnboardId() {
        // Local only; with LocalAuthDataSourceImpl this emits a CacheException until an id is
        // stored, as startOnboard does, and again after logout blanks it.
        return local.getOnboardId();
    }

    @Override
    public Observable<AuthUser> getAuthUser() {
        // Local only; emits a CacheException after logout, because clearCredentials blanks both
        // the password and the Facebook token.
        return local.getAuthUser();
    }
}
