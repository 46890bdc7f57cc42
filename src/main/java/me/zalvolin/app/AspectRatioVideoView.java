/*
 * Video view that fills its measure spec while keeping the video's proportions, cropping the
 * overflow evenly on both sides. onMeasure computes the enlarged size and a centering offset, and
 * layout shifts the bounds by that offset, so the offsets in use are those from the latest measure
 * pass.
 */
package me.zalvolin.app;

import android.content.Context;
import android.widget.VideoView;

public class AspectRatioVideoView extends VideoView {
    public AspectRatioVideoView(Context context) {
        super(context);
    }

    /**
     * Shift applied in layout; reset to zero and then set to zero or a negative value on each
     * measure.
     */
    private int offsetX;
    private int offsetY;

    @Override
    public void layout(int l, int t, int r, int b) {
        l += offsetX;
        t += offsetY;
        r += offsetX;
        b += offsetY;
        super.layout(l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int requestedWidth = getDefaultSize(0, widthMeasureSpec);
        int requestedHeight = getDefaultSize(0, heightMeasureSpec);

        offsetX = 0;
        offsetY = 0;
        // If the measured width already matches the spec, the width is stretched so the height
        // fills the spec. Example: measured 1080x810 in a 1080x1920 spec gives childWidth 2560 and
        // offsetX -740, half of the 1480 overflow.
        if (width == requestedWidth) {
            int childWidth = (int) ((float) width / height * requestedHeight);
            offsetX = -(childWidth - requestedWidth) / 2;
            setMeasuredDimension(childWidth, requestedHeight);
        } else {
            // Otherwise the height is stretched to keep the proportions at the spec width, and it
            // is centred vertically the same way.
            int childHeight = (int) ((float) height / width * requestedWidth);
            offsetY = -(childHeight - requestedHeight) / 2;
            setMeasuredDimension(requestedWidth, childHeight);
        }
    }
}
