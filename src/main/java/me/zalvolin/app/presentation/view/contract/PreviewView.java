package me.zalvolin.app.presentation.view.contract;

import android.net.Uri;

import java.util.List;

import me.zalvolin.app.domain.entities.FootScan3DModel;
import me.zalvolin.app.domain.entities.Measurement;
import me.zalvolin.app.domain.entities.PreviewProduct;
import me.zalvolin.app.domain.entities.PreviewProductRecommendation;

/**
 * Preview screen contract: retailer site, 3D scan model, products, measurement and recommendation, plus
 * empty and retry states. Title, subtitle, description and price are set separately.
 */
public interface PreviewView extends MessageView {

    void showRetailerSite(Uri retailerUri);

    void showScanModel(FootScan3DModel model);

    void showProducts(List<PreviewProduct> products);

    void showMeasurement(Measurement measurement);

    void showRecommendation(PreviewProductRecommendation recommendation, int position);

    void showEmptyState();

    void hideEmptyState();

    void showRetry();

    void showTitle(String title);

    void showSubtitle(String subtitle);

    void showDescription(String description);

    void showPrice(String price);
}
