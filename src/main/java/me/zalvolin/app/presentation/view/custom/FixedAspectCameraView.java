package me.zalvolin.app.presentation.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FixedAspectCameraView extends io.fotoapparat.view.CameraView
{
    public FixedAspectCameraView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public FixedAspectCameraView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * E.g. an exact 1080 px width yields an exact 1440 px height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // the height is derived from the width, so the width has to be exact
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY)
        {
            // Any other mode, for instance one produced by wrap_content, aborts layout with this
            // exception.
            throw new IllegalArgumentException();
        }

        // force a 4:3 height relative to the width
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(widthMeasureSpec) * (4.0 / 3.0)), View.MeasureSpec.EXACTLY));
    }
}
