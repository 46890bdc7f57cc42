/*
 * Wraps one PreviewProduct for a recommendation request; the field is set only in the constructor
 * and exposed through a getter.
 */
package me.zalvolin.app.domain.request;

import me.zalvolin.app.domain.entities.PreviewProduct;
import me.zalvolin.app.domain.request.base.Request;

public class PreviewProductRecommendationRequest extends Request {

    private PreviewProduct previewProduct;

    public PreviewProductRecommendationRequest(PreviewProduct previewProduct) {
        this.previewProduct = previewProduct;
    }

    public PreviewProduct getPreviewProduct() {
        return previewProduct;
    }

}
