/*
 * Builds DashboardPresenter instances for dependency injection from seven providers, one for each
 * constructor argument. create is the static entry point. get delegates to newInstance, which
 * pulls a value from every provider and calls the presenter constructor, so each call yields a new
 * presenter. The providers are passed in the same order as the DashboardPresenter constructor
 * parameters, with the activity last.
 */
package me.zalvolin.app.presentation.account;

import android.app.Activity;

import dagger.internal.Factory;
import javax.inject.Provider;
import me.zalvolin.app.domain.interactor.GetFootScan3DModel;
import me.zalvolin.app.domain.interactor.GetMeasurement;
import me.zalvolin.app.domain.interactor.GetPreviewProductRecommendation;
import me.zalvolin.app.domain.interactor.GetPreviewProducts;
import me.zalvolin.app.domain.interactor.GetShopURLs;
import me.zalvolin.app.domain.interactor.base.GetOneTimeLogin;

/**
 * Implements the raw Factory type, so get returns Object rather than DashboardPresenter; callers
 * that want the typed form go through create, which returns Factory<DashboardPresenter>.
 */
public final class DashboardPresenterFactory implements Factory {
    private final Provider<Activity> activityProvider;
    private final Provider<GetFootScan3DModel> getFootScan3DModelProvider;
    private final Provider<GetMeasurement> getMeasurementProvider;
    private final Provider<GetOneTimeLogin> getOneTimeLoginProvider;
    private final Provider<GetPreviewProductRecommendation> getPreviewProductRecommendationProvider;
    private final Provider<GetPreviewProducts> getPreviewProductsProvider;
    private final Provider<GetShopURLs> getShopURLsProvider;

    public DashboardPresenterFactory(Provider<GetMeasurement> getMeasurementProvider, Provider<GetFootScan3DModel> getFootScan3DModelProvider, Provider<GetPreviewProducts> getPreviewProductsProvider, Provider<GetPreviewProductRecommendation> getPreviewProductRecommendationProvider, Provider<GetOneTimeLogin> getOneTimeLoginProvider, Provider<GetShopURLs> getShopURLsProvider, Provider<Activity> activityProvider) {
        // These Java assertions run only when assertions are enabled. Otherwise a null provider is
        // stored, and the first newInstance call fails with a NullPointerException when it calls
        // get on it.
        assert getMeasurementProvider != null;
        this.getMeasurementProvider = getMeasurementProvider;
        assert getFootScan3DModelProvider != null;
        this.getFootScan3DModelProvider = getFootScan3DModelProvider;
        assert getPreviewProductsProvider != null;
        this.getPreviewProductsProvider = getPreviewProductsProvider;
        assert getPreviewProductRecommendationProvider != null;
        this.getPreviewProductRecommendationProvider = getPreviewProductRecommendationProvider;
        assert getOneTimeLoginProvider != null;
        this.getOneTimeLoginProvider = getOneTimeLoginProvider;
        assert getShopURLsProvider != null;
        this.getShopURLsProvider = getShopURLsProvider;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public static Factory<DashboardPresenter> create(Provider<GetMeasurement> getMeasurementProvider, Provider<GetFootScan3DModel> getFootScan3DModelProvider, Provider<GetPreviewProducts> getPreviewProductsProvider, Provider<GetPreviewProductRecommendation> getPreviewProductRecommendationProvider, Provider<GetOneTimeLogin> getOneTimeLoginProvider, Provider<GetShopURLs> getShopURLsProvider, Provider<Activity> activityProvider) {
        return new DashboardPresenterFactory(getMeasurementProvider, getFootScan3DModelProvider, getPreviewProductsProvider, getPreviewProductRecommendationProvider, getOneTimeLoginProvider, getShopURLsProvider, activityProvider);
    }

    public DashboardPresenter newInstance() {
        // Whether each dependency is a new or a shared object depends on its provider. The
        // DashboardPresenter constructor rejects any null that a provider returns, naming the
        // parameter.
        return new DashboardPresenter(this.getMeasurementProvider.get(), this.getFootScan3DModelProvider.get(), this.getPreviewProductsProvider.get(), this.getPreviewProductRecommendationProvider.get(), this.getOneTimeLoginProvider.get(), this.getShopURLsProvider.get(), this.activityProvider.get());
    }

    @Override
    public Object get() {
        return newInstance();
    }
}
