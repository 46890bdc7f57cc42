/*
 * Drives the dashboard screen. loadDashboard starts several RxJava requests that run
 * independently: the foot scan model, the left and right measurements, the preview products with a
 * recommendation for each of the first three, and, for one device type, the shop texts. Each
 * result goes to the attached PreviewView. attachView must run before any result or error arrives,
 * because every view access throws while dashboardView is unset. Every Subscription goes into one
 * shared list so detachView can cancel them together. openRetailerSite fetches a one-time login
 * and asks the view to open the retailer URL with that login appended.
 */
package me.zalvolin.app.presentation.account;

import android.app.Activity;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.inject.Inject;

import me.zalvolin.app.AppSettings;
import me.zalvolin.app.DeviceTypes;
import me.zalvolin.app.R;
import me.zalvolin.app.data.repository.cloud.exception.ServerException;
import me.zalvolin.app.domain.entities.FootScan3DModel;
import me.zalvolin.app.domain.entities.Measurement;
import me.zalvolin.app.domain.entities.OneTimeLogin;
import me.zalvolin.app.domain.entities.PreviewProduct;
import me.zalvolin.app.domain.entities.PreviewProductRecommendation;
import me.zalvolin.app.domain.entities.ShopURL;
import me.zalvolin.app.domain.interactor.GetFootScan3DModel;
import me.zalvolin.app.domain.interactor.GetMeasurement;
import me.zalvolin.app.domain.interactor.GetPreviewProductRecommendation;
import me.zalvolin.app.domain.interactor.GetPreviewProducts;
import me.zalvolin.app.domain.interactor.GetShopURLs;
import me.zalvolin.app.domain.interactor.base.GetOneTimeLogin;
import me.zalvolin.app.domain.request.EmptyRequest;
import me.zalvolin.app.domain.request.MeasurementRequest;
import me.zalvolin.app.domain.request.PreviewProductRecommendationRequest;
import me.zalvolin.app.domain.request.ShopURLsRequest;
import me.zalvolin.app.presentation.subscriber.Callback;
import me.zalvolin.app.presentation.subscriber.EmptySubscriber;
import me.zalvolin.app.presentation.util.ErrorReporter;
import me.zalvolin.app.presentation.view.contract.PreviewView;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Also serves as a Callback whose call() switches the view to its empty state.
 */
public final class DashboardPresenter implements Callback {
    public static final Companion Companion = new Companion(null);
    /**
     * Tag sent with every error passed to ErrorReporter; the anonymous handlers read it through
     * getTag().
     */
    private static String TAG = "DashboardPresenter";
    /**
     * Null until attachView runs; getView and the direct reads below then throw an
     * uninitialized-property exception instead of returning null.
     */
    public PreviewView dashboardView;
    private final Activity activity;
    private final GetFootScan3DModel getFootScan3DModel;
    private final GetMeasurement getMeasurement;
    private final GetOneTimeLogin getOneTimeLogin;
    private final GetPreviewProductRecommendation getPreviewProductRecommendation;
    private final GetPreviewProducts getPreviewProducts;
    private final GetShopURLs getShopURLs;
    /**
     * Number of recommendations that came back without a best fit size. It is never reset, so it
     * keeps counting across repeated loadDashboard calls.
     */
    private int unmatchedCount;
    /**
     * Every subscription started here is added, including the three nested recommendation ones, so
     * detachView can unsubscribe it; entries are never removed.
     */
    private final ArrayList<Subscription> subscriptions;
    @Inject
    public DashboardPresenter(GetMeasurement getMeasurement, GetFootScan3DModel getFootScan3DModel, GetPreviewProducts getPreviewProducts, GetPreviewProductRecommendation getPreviewProductRecommendation, GetOneTimeLogin getOneTimeLogin, GetShopURLs getShopURLs, Activity activity) {
        // Each dependency is checked for null up front, so a missing binding fails at construction
        // with the parameter's name rather than later inside a callback.
        Intrinsics.checkParameterIsNotNull(getMeasurement, "getMeasurement");
        Intrinsics.checkParameterIsNotNull(getFootScan3DModel, "getFootScan3DModel");
        Intrinsics.checkParameterIsNotNull(getPreviewProducts, "getPreviewProducts");
        Intrinsics.checkParameterIsNotNull(getPreviewProductRecommendation, "getPreviewProductRecommendation");
        Intrinsics.checkParameterIsNotNull(getOneTimeLogin, "getOneTimeLogin");
        Intrinsics.checkParameterIsNotNull(getShopURLs, "getShopURLs");
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.getMeasurement = getMeasurement;
        this.getFootScan3DModel = getFootScan3DModel;
        this.getPreviewProducts = getPreviewProducts;
        this.getPreviewProductRecommendation = getPreviewProductRecommendation;
        this.getOneTimeLogin = getOneTimeLogin;
        this.getShopURLs = getShopURLs;
        this.activity = activity;
        subscriptions = new ArrayList<>();
    }

    /**
     * Static accessor that lets the anonymous handlers reach the activity to load string
     * resources.
     */
    public static final Activity getActivity(DashboardPresenter presenter) {
        return presenter.activity;
    }

    public static final String getTag() {
        return TAG;
    }

    private final void loadFootScan() {
        // On error the failure is only reported and the view is left unchanged; no loading state
        // is touched for the scan model.
        Subscription subscription = getFootScan3DModel.execute(new EmptyRequest()).subscribe(new Action1<FootScan3DModel>() {
            @Override
            public final void call(FootScan3DModel model) {
                PreviewView view = DashboardPresenter.this.getView();
                Intrinsics.checkExpressionValueIsNotNull(model, "it");
                view.showScanModel(model);
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable error) {
                ErrorReporter reporter = ErrorReporter.INSTANCE;
                String tag = DashboardPresenter.getTag();
                Intrinsics.checkExpressionValueIsNotNull(error, "it");
                reporter.report(tag, error);
            }
        });
        subscriptions.add(subscription);
    }

    /**
     * Single access point to the view for the callbacks. It throws instead of returning null, so a
     * result that arrives before attachView fails at once.
     */
    public final PreviewView getView() {
        PreviewView view = dashboardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dashboardView");
        }
        return view;
    }

    private final void loadMeasurements() {
        // Both feet are requested at once and merged, so showMeasurement runs once per emitted
        // measurement, in whichever order they arrive; an error from either side ends the merged
        // stream.
        Subscription subscription = Observable.merge(
            getMeasurement.execute(new MeasurementRequest("left")),
            getMeasurement.execute(new MeasurementRequest("right"))
        ).subscribe(new Action1<Measurement>() {
            @Override
            public final void call(Measurement measurement) {
                PreviewView view = DashboardPresenter.this.getView();
                Intrinsics.checkExpressionValueIsNotNull(measurement, "it");
                view.showMeasurement(measurement);
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable error) {
                ErrorReporter reporter = ErrorReporter.INSTANCE;
                String tag = DashboardPresenter.getTag();
                Intrinsics.checkExpressionValueIsNotNull(error, "it");
                reporter.report(tag, error);
                // Loading is hidden on error as well as on completion, so it is cleared however
                // the merged stream ends.
                DashboardPresenter.this.getView().hideLoading();
                // A ServerException carries its own code and message for showServerError; any
                // other failure shows the generic error text from resources.
                if (error instanceof ServerException) {
                    showServerError((ServerException) error);
                } else {
                    DashboardPresenter.this.getView().showError(DashboardPresenter.getActivity(DashboardPresenter.this).getString(R.string.dialog_error_generic_body));
                }
            }
        }, new Action0() {
            @Override
            public final void call() {
                DashboardPresenter.this.getView().hideLoading();
            }
        });
        subscriptions.add(subscription);
    }

    private final void loadPreviewProducts() {
        // The recommendations need the product list, so their three requests start only inside
        // this success handler.
        Subscription subscription = getPreviewProducts.execute(new EmptyRequest()).subscribe(new Action1<List<PreviewProduct>>() {
            @Override
            public final void call(List<PreviewProduct> list) {
                PreviewView view = DashboardPresenter.this.getView();
                Intrinsics.checkExpressionValueIsNotNull(list, "it");
                view.showProducts(list);
                // Reads indices 0, 1 and 2, so the list needs at least three products or get
                // throws at the first missing index. Slot numbers passed to showRecommendation are
                // one-based: product 0 goes to slot 1, product 2 to slot 3.
                Subscription subscription1 = getPreviewProductRecommendation.execute(new PreviewProductRecommendationRequest(list.get(0))).subscribe(new Action1<PreviewProductRecommendation>() {
                    @Override
                    public final void call(PreviewProductRecommendation recommendation) {
                        Intrinsics.checkExpressionValueIsNotNull(recommendation, "it");
                        showRecommendation(recommendation, 1);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable error) {
                        ErrorReporter reporter = ErrorReporter.INSTANCE;
                        String tag = DashboardPresenter.getTag();
                        Intrinsics.checkExpressionValueIsNotNull(error, "it");
                        reporter.report(tag, error);
                    }
                });
                Subscription subscription2 = getPreviewProductRecommendation.execute(new PreviewProductRecommendationRequest(list.get(1))).subscribe(new Action1<PreviewProductRecommendation>() {
                    @Override
                    public final void call(PreviewProductRecommendation recommendation) {
                        Intrinsics.checkExpressionValueIsNotNull(recommendation, "it");
                        showRecommendation(recommendation, 2);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable error) {
                        ErrorReporter reporter = ErrorReporter.INSTANCE;
                        String tag = DashboardPresenter.getTag();
                        Intrinsics.checkExpressionValueIsNotNull(error, "it");
                        reporter.report(tag, error);
                    }
                });
                Subscription subscription3 = getPreviewProductRecommendation.execute(new PreviewProductRecommendationRequest(list.get(2))).subscribe(new Action1<PreviewProductRecommendation>() {
                    @Override
                    public final void call(PreviewProductRecommendation recommendation) {
                        Intrinsics.checkExpressionValueIsNotNull(recommendation, "it");
                        showRecommendation(recommendation, 3);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable error) {
                        ErrorReporter reporter = ErrorReporter.INSTANCE;
                        String tag = DashboardPresenter.getTag();
                        Intrinsics.checkExpressionValueIsNotNull(error, "it");
                        reporter.report(tag, error);
                    }
                });

                // Added once all three nested requests have started, so detachView can cancel them
                // along with the outer ones.
                subscriptions.add(subscription1);
                subscriptions.add(subscription2);
                subscriptions.add(subscription3);
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable error) {
                ErrorReporter reporter = ErrorReporter.INSTANCE;
                String tag = DashboardPresenter.getTag();
                Intrinsics.checkExpressionValueIsNotNull(error, "it");
                reporter.report(tag, error);
            }
        });
        subscriptions.add(subscription);
    }

    private final void loadShopUrls() {
        // Shop texts load only when the default device setting equals this one type; for any other
        // device the four fields are never set.
        if (AppSettings.defaultDevice == DeviceTypes.DeviceType.FISCHER) {
            Subscription subscription = getShopURLs.execute(new ShopURLsRequest("")).subscribe(new Action1<List<ShopURL>>() {
                @Override
                public final void call(List<ShopURL> urls) {
                    Intrinsics.checkExpressionValueIsNotNull(urls, "urls");
                    // All four keys must be present. findUrl throws on the first one that is
                    // missing, before any show call runs, so a partial list shows none of the four
                    // texts.
                    String title = findUrl(urls, "about").getValue();
                    String description = findUrl(urls, "alpine").getValue();
                    String price = findUrl(urls, "nordic").getValue();
                    String subtitle = findUrl(urls, "termsOfService").getValue();
                    getView().showTitle(title);
                    getView().showDescription(description);
                    getView().showPrice(price);
                    getView().showSubtitle(subtitle);
                }

                // First entry with the given key; fails when there is none
                private ShopURL findUrl(Iterable<ShopURL> urls, String key) {
                    for (ShopURL url : urls) {
                        if (Intrinsics.areEqual(url.getKey(), key)) {
                            return url;
                        }
                    }
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
            }, new Action1<Throwable>() {
                @Override
                public final void call(Throwable error) {
                    ErrorReporter reporter = ErrorReporter.INSTANCE;
                    String tag = DashboardPresenter.getTag();
                    Intrinsics.checkExpressionValueIsNotNull(error, "it");
                    reporter.report(tag, error);
                }
            });
            subscriptions.add(subscription);
        }
    }

    /**
     * A fresh login token is fetched on each call, and the view opens the site only after it
     * arrives, through RetailerLoginSubscriber.
     */
    public final void openRetailerSite(String retailerUrl) {
        Intrinsics.checkParameterIsNotNull(retailerUrl, "retailerUrl");
        Subscription subscription = getOneTimeLogin.execute(new EmptyRequest())
            .subscribe(new DashboardPresenter.RetailerLoginSubscriber(retailerUrl));

        subscriptions.add(subscription);
    }

    /**
     * Must be called before loadDashboard or openRetailerSite, since their handlers read the view
     * through getView.
     */
    public final void attachView(PreviewView dashboardView) {
        Intrinsics.checkParameterIsNotNull(dashboardView, "dashboardView");
        this.dashboardView = dashboardView;
    }

    /**
     * Stops every request still running, so that none outlives the view.
     */
    public final void detachView() {
        // Unsubscribes every entry but keeps the list, so a later call unsubscribes the same
        // entries again.
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
    }

    /**
     * Starts the loads one after another without waiting for any of them; their results reach the
     * view in whatever order the requests finish.
     */
    public final void loadDashboard() {
        loadFootScan();
        loadMeasurements();
        loadPreviewProducts();
        loadShopUrls();
    }

    @Override
    public void call() {
        PreviewView view = dashboardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dashboardView");
        }
        view.showEmptyState();
    }

    /**
     * Shows the recommendation in its slot, then counts it if it has no best fit size. The retry
     * prompt appears only when the count is exactly 3. Example: null sizes in slots 1 and 3 with a
     * size in slot 2 leave the count at 2, so no retry is shown.
     */
    private final void showRecommendation(PreviewProductRecommendation recommendation, int index) {
        PreviewView view = dashboardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dashboardView");
        }
        view.showRecommendation(recommendation, index);
        if (recommendation.getBestFitSize() == null) {
            ++unmatchedCount;
        }
        if (unmatchedCount == 3) {
            PreviewView view2 = dashboardView;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dashboardView");
            }
            view2.showRetry();
        }
    }

    private final void showServerError(ServerException exception) {
        // The ACCESS_DENIED code shows no error and only hides the empty state; any other code
        // shows the server's own message.
        if (Intrinsics.areEqual(exception.code, "ACCESS_DENIED")) {
            PreviewView view = dashboardView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dashboardView");
            }
            view.hideEmptyState();
        } else {
            PreviewView view = dashboardView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dashboardView");
            }
            view.showError(exception.exceptionMessage);
        }
    }

    /**
     * Holds no members. The public constructor that takes a marker only delegates to the private
     * one and is used for the static Companion field.
     */
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Subscriber for the one-time login request. As an inner class, its handlers can reach the
     * presenter's view, activity and showServerError.
     */
    private final class RetailerLoginSubscriber extends EmptySubscriber {
        private final String retailerUrl;

        public RetailerLoginSubscriber(String retailerUrl) {
            super();
            Intrinsics.checkParameterIsNotNull(retailerUrl, "retailerUrl");
            this.retailerUrl = retailerUrl;
        }

        private final Uri buildRetailerUri(String retailerUrl, OneTimeLogin oneTimeLogin) {
            // Appends the login value as a query parameter: a URL u and a login value v give
            // u?otl=v.
            Uri uri = Uri.parse(retailerUrl + "?otl=" + oneTimeLogin.value);
            Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(retailerUrl + \u2026l=\" + oneTimeLogin.value)");
            return uri;
        }

        @Override
        public void onError(Throwable e) {
            Intrinsics.checkParameterIsNotNull(e, "e");
            ErrorReporter.INSTANCE.report(DashboardPresenter.TAG, e);
            if (e instanceof ServerException) {
                DashboardPresenter.this.showServerError((ServerException) e);
            } else {
                DashboardPresenter.this.getView().showError(DashboardPresenter.this.activity.getString(R.string.dialog_error_generic_body));
                e.printStackTrace();
            }
        }

        public void onOneTimeLogin(OneTimeLogin oneTimeLogin) {
            Intrinsics.checkParameterIsNotNull(oneTimeLogin, "oneTimeLogin");
            Uri uri = this.buildRetailerUri(this.retailerUrl, oneTimeLogin);
            DashboardPresenter.this.getView().showRetailerSite(uri);
        }

        @Override
        public void onNext(Object value) {
            this.onOneTimeLogin((OneTimeLogin) value);
        }
    }
}
