/*
 * Displays a scanned user's dashboard and serves as the presenter's view. onCreate injects the
 * presenter and caches the host activity, and onViewCreated binds the views, attaches itself,
 * shows the spinner and asks the presenter to load. The presenter then fills the screen through
 * the show and hide callbacks. showProducts must come before showRecommendation, because each
 * recommendation rewrites a row and reads the product list that showProducts builds. onDestroyView
 * detaches from the presenter, pairing with the attach in onViewCreated.
 */
package me.zalvolin.app.presentation.view.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import javax.inject.Inject;

import me.zalvolin.app.R;
import me.zalvolin.app.domain.entities.FootScan3DModel;
import me.zalvolin.app.domain.entities.Measurement;
import me.zalvolin.app.domain.entities.PreviewProduct;
import me.zalvolin.app.domain.entities.PreviewProductRecommendation;
import me.zalvolin.app.domain.entities.scan.Foot;
import me.zalvolin.app.presentation.account.DashboardPresenter;
import me.zalvolin.app.presentation.util.DialogUtils;
import me.zalvolin.app.presentation.util.SingleClickListener;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.contract.PreviewView;
import me.zalvolin.app.presentation.view.custom.FootWebView;

/**
 * Dashboard of a user with a finished scan: the 3D model, both feet's measurements and the preview
 * products with their size recommendations, all pushed in by DashboardPresenter. A back press goes
 * to the presenter.
 */
public class DashboardFragment extends TitledFragment implements PreviewView {

    /**
     * Package-private so that DashboardFragmentMembersInjector, in this package, can assign it.
     */
    @Inject
    DashboardPresenter presenter;

    /**
     * Set in onCreate by casting the host, so any host other than MainActivity throws
     * ClassCastException there; it supplies the retailer url, the custom tab context and the error
     * dialogs.
     */
    private MainActivity activity;

    private FootWebView footWebView;
    private TextView leftMeasurementText;
    private TextView rightMeasurementText;
    private LinearLayout productsContainer;
    private View emptyStateView;
    private View retryStateView;
    private View loadingView;
    private TextView subtitleText;
    private TextView descriptionText;
    private TextView priceText;

    /**
     * Filled by showProducts; recommendation slot n belongs to the product at index n - 1.
     */
    private List<PreviewProduct> products;

    /**
     * Fills every view field from the inflated layout; it runs before attachView, so the fields
     * are set before the presenter gets this view.
     */
    private void bindViews(View rootView) {
        footWebView = rootView.findViewById(R.id.foot_header_webview);
        leftMeasurementText = rootView.findViewById(R.id.measurement_left);
        rightMeasurementText = rootView.findViewById(R.id.measurement_right);
        productsContainer = rootView.findViewById(R.id.products);
        emptyStateView = rootView.findViewById(R.id.empty_state);
        retryStateView = rootView.findViewById(R.id.retry_state);
        loadingView = rootView.findViewById(R.id.progress);
        subtitleText = rootView.findViewById(R.id.subtitle);
        descriptionText = rootView.findViewById(R.id.description);
        priceText = rootView.findViewById(R.id.price);

        View retailerButton = rootView.findViewById(R.id.btn_retailer);
        retailerButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The website url is read from the activity when the button is clicked, not when
                // the listener is set up.
                presenter.openRetailerSite(activity.getWebsiteUrl());
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.dashboard_title);
        showPatternIfNeeded();
        // Passing false keeps the inflated view unattached, so it can be returned as the content
        // view.
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before onViewCreated, which calls presenter at once; without it
        // presenter stays null and that first call throws NullPointerException.
        MainActivity.getAppComponent().inject(this);
        activity = (MainActivity) getActivity();
    }

    /**
     * The loading state stays until the presenter reports the measurements.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // attachView comes before loadDashboard so results reported during loading reach this
        // fragment, and the spinner is shown before the request starts so it is visible while the
        // request runs.
        presenter.attachView(this);
        bindPresenter(presenter);
        showLoading();
        presenter.loadDashboard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    /**
     * Opens the retailer address, which already carries the one-time login, in a custom tab.
     */
    @Override
    public void showRetailerSite(Uri retailerUri) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(activity, R.color.secondary))
                .build();
        customTabsIntent.launchUrl(activity, retailerUri);
    }

    @Override
    public void showScanModel(FootScan3DModel model) {
        footWebView.setScanFoot(model);
    }

    /**
     * One row per product, named by brand and model. A later recommendation adds the size.
     */
    @Override
    public void showProducts(List<PreviewProduct> products) {
        this.products = products;
        // Clearing first makes a repeated call replace the rows instead of appending to them,
        // which keeps row index n equal to product index n, the pairing showRecommendation relies
        // on.
        productsContainer.removeAllViews();
        for (PreviewProduct product : products) {
            TextView row = new TextView(getContext());
            row.setText(getString(R.string.dashboard_product, product.getBrandName(), product.getModelName()));
            productsContainer.addView(row);
        }
    }

    /**
     * Each call carries one foot, so only that foot's text changes.
     */
    @Override
    public void showMeasurement(Measurement measurement) {
        // Any foot other than Foot.LEFT updates the right-hand text.
        TextView target = measurement.foot == Foot.LEFT ? leftMeasurementText : rightMeasurementText;
        target.setText(getString(R.string.dashboard_measurement, measurement.footLength(),
                measurement.ballWidth(), measurement.heelWidth(), measurement.instepHeight(),
                measurement.navicularHeight()));
    }

    /**
     * position is the product's slot, 1 for the first product. Without a best fit size the row says
     * that no size fits.
     */
    @Override
    public void showRecommendation(PreviewProductRecommendation recommendation, int position) {
        // With position 1, both the product and the row come from index 0. If showProducts has not
        // run, products is null and this throws NullPointerException; a position of 0 or past the
        // end throws IndexOutOfBoundsException here.
        PreviewProduct product = products.get(position - 1);
        String size = recommendation.getBestFitSize() != null ? recommendation.getBestFitSize() : getString(R.string.dashboard_no_size);
        TextView row = (TextView) productsContainer.getChildAt(position - 1);
        // The whole row text is replaced, so a second recommendation for the same slot overwrites
        // the first size.
        row.setText(getString(R.string.dashboard_product_size, product.getBrandName(), product.getModelName(), size));
    }

    @Override
    public void showEmptyState() {
        emptyStateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyState() {
        emptyStateView.setVisibility(View.GONE);
    }

    @Override
    public void showRetry() {
        retryStateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTitle(String title) {
        // titleLayout is inherited from TitledFragment; this sets a plain string, unlike the
        // resource-id setTitle call in createContentView.
        titleLayout.setTitle(title);
    }

    @Override
    public void showSubtitle(String subtitle) {
        subtitleText.setText(subtitle);
    }

    @Override
    public void showDescription(String description) {
        descriptionText.setText(description);
    }

    @Override
    public void showPrice(String price) {
        priceText.setText(price);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        // The spinner is hidden first so it does not keep running behind the error dialog; the
        // empty and retry views are left as they are.
        hideLoading();
        DialogUtils.showOkDialog(activity, message);
    }
}
