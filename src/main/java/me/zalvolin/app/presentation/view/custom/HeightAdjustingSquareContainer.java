/*
 * A FrameLayout that makes itself square by measuring its children against a height spec copied
 * from its width.
 */
package me.zalvolin.app.presentation.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Custom view that makes its height equal to its width.
 * The width must be set to MATCH_PARENT and the height to WRAP_CONTENT.
 */
public class HeightAdjustingSquareContainer extends FrameLayout {

    public HeightAdjustingSquareContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeightAdjustingSquareContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // An UNSPECIFIED width gives no size to copy, so it is rejected.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED) {
            throw new IllegalArgumentException("width must be MATCH_PARENT and height must be WRAP_CONTENT");
        }

        // The width spec passes through unchanged and the height becomes EXACTLY the width size.
        // For a width of AT_MOST 720 px, the children are measured in a 720 by 720 px box. The
        // incoming height spec plays no part.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(widthSpecSize, widthSpecMode),
                MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY)
        );
    }
}
