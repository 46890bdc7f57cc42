/*
 * Wraps fourteen providers, set once through the constructor or create, and turns them into a new
 * ApiDemoPresenter whenever createPresenter or get is called. Both of those paths end in the same
 * constructor call, so any change to ApiDemoPresenter's parameters has to be made in the fields,
 * the constructor, create and createPresenter together. The factory keeps no presenter between
 * calls.
 */
package me.zalvolin.app.presentation.account;

import android.app.Activity;

import java.net.CookieManager;

import javax.inject.Provider;

import dagger.internal.Factory;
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

/**
 * Holds fourteen providers and passes one value from each to the ApiDemoPresenter constructor.
 * Nothing is resolved until a presenter is requested.
 */
public final class ApiDemoPresenterFactory implements Factory {
    /**
     * The providers are declared in the same order as the ApiDemoPresenter constructor parameters,
     * and createPresenter relies on that order when it passes their values on.
     */
    private final Provider<OnboardUser> onboardUserProvider;
    private final Provider<Login> loginProvider;
    private final Provider<UpgradeToUser> upgradeToUserProvider;
    private final Provider<ResetPassword> resetPasswordProvider;
    private final Provider<StartScan> startScanProvider;
    private final Provider<UploadFootScan> uploadFootScanProvider;
    private final Provider<GetScanStatus> getScanStatusProvider;
    private final Provider<GetMeasurement> getMeasurementProvider;
    private final Provider<GetPreviewProducts> getPreviewProductsProvider;
    private final Provider<GetPreviewProductRecommendation> getPreviewProductRecommendationProvider;
    private final Provider<ResetScan> resetScanProvider;
    private final Provider<Logout> logoutProvider;
    /**
     * The cookie manager goes to the presenter like the interactors do: asked for again on each
     * createPresenter call and not held here.
     */
    private final Provider<CookieManager> cookieManagerProvider;
    /**
     * Each presenter built later holds whatever Activity this provider returns at that moment.
     */
    private final Provider<Activity> activityProvider;

    /**
     * These asserts run only when Java assertions are enabled. Otherwise a null provider is stored
     * as is and fails with a NullPointerException at the first createPresenter call.
     */
    public ApiDemoPresenterFactory(Provider<OnboardUser> onboardUserProvider, Provider<Login> loginProvider, Provider<UpgradeToUser> upgradeToUserProvider, Provider<ResetPassword> resetPasswordProvider, Provider<StartScan> startScanProvider, Provider<UploadFootScan> uploadFootScanProvider, Provider<GetScanStatus> getScanStatusProvider, Provider<GetMeasurement> getMeasurementProvider, Provider<GetPreviewProducts> getPreviewProductsProvider, Provider<GetPreviewProductRecommendation> getPreviewProductRecommendationProvider, Provider<ResetScan> resetScanProvider, Provider<Logout> logoutProvider, Provider<CookieManager> cookieManagerProvider, Provider<Activity> activityProvider) {
        // Each provider is checked and stored in turn, so with assertions enabled the first null
        // one stops construction before any later field is set.
        assert onboardUserProvider != null;
        this.onboardUserProvider = onboardUserProvider;
        assert loginProvider != null;
        this.loginProvider = loginProvider;
        assert upgradeToUserProvider != null;
        this.upgradeToUserProvider = upgradeToUserProvider;
        assert resetPasswordProvider != null;
        this.resetPasswordProvider = resetPasswordProvider;
        assert startScanProvider != null;
        this.startScanProvider = startScanProvider;
        assert uploadFootScanProvider != null;
        this.uploadFootScanProvider = uploadFootScanProvider;
        assert getScanStatusProvider != null;
        this.getScanStatusProvider = getScanStatusProvider;
        assert getMeasurementProvider != null;
        this.getMeasurementProvider = getMeasurementProvider;
        assert getPreviewProductsProvider != null;
        this.getPreviewProductsProvider = getPreviewProductsProvider;
        assert getPreviewProductRecommendationProvider != null;
        this.getPreviewProductRecommendationProvider = getPreviewProductRecommendationProvider;
        assert resetScanProvider != null;
        this.resetScanProvider = resetScanProvider;
        assert logoutProvider != null;
        this.logoutProvider = logoutProvider;
        assert cookieManagerProvider != null;
        this.cookieManagerProvider = cookieManagerProvider;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    /**
     * Static entry point. Each call wraps the given providers in a new factory and resolves none
     * of them yet.
     */
    public static Factory<ApiDemoPresenter> create(Provider<OnboardUser> onboardUserProvider, Provider<Login> loginProvider, Provider<UpgradeToUser> upgradeToUserProvider, Provider<ResetPassword> resetPasswordProvider, Provider<StartScan> startScanProvider, Provider<UploadFootScan> uploadFootScanProvider, Provider<GetScanStatus> getScanStatusProvider, Provider<GetMeasurement> getMeasurementProvider, Provider<GetPreviewProducts> getPreviewProductsProvider, Provider<GetPreviewProductRecommendation> getPreviewProductRecommendationProvider, Provider<ResetScan> resetScanProvider, Provider<Logout> logoutProvider, Provider<CookieManager> cookieManagerProvider, Provider<Activity> activityProvider) {
        // The class implements Factory as a raw type, so returning it as Factory<ApiDemoPresenter>
        // is an unchecked conversion. It still works because get always yields an
        // ApiDemoPresenter.
        return new ApiDemoPresenterFactory(onboardUserProvider, loginProvider, upgradeToUserProvider, resetPasswordProvider, startScanProvider, uploadFootScanProvider, getScanStatusProvider, getMeasurementProvider, getPreviewProductsProvider, getPreviewProductRecommendationProvider, resetScanProvider, logoutProvider, cookieManagerProvider, activityProvider);
    }

    /**
     * Calls get() on every provider on each call. Whether two presenters share an interactor, the
     * cookie manager or the activity depends only on how each provider scopes its values.
     */
    public ApiDemoPresenter createPresenter() {
        // Java evaluates the arguments left to right, so the providers are asked in field order.
        // If one throws, the providers after it are not called and no presenter is created.
        return new ApiDemoPresenter(onboardUserProvider.get(), loginProvider.get(), upgradeToUserProvider.get(), resetPasswordProvider.get(), startScanProvider.get(), uploadFootScanProvider.get(), getScanStatusProvider.get(), getMeasurementProvider.get(), getPreviewProductsProvider.get(), getPreviewProductRecommendationProvider.get(), resetScanProvider.get(), logoutProvider.get(), cookieManagerProvider.get(), activityProvider.get());
    }

    /**
     * Same as createPresenter: a new presenter per call, returned as Object because Factory is
     * used as a raw type here.
     */
    @Override
    public Object get() {
        // A caller holding the typed Factory<ApiDemoPresenter> from create gets this Object back
        // as an ApiDemoPresenter without a failed cast.
        return createPresenter();
    }
}
