/*
 * Draws a row of equal bars separated by 12 dp gaps. Bars before currentStep get the accent colour
 * and the rest are grey. setProgress stores the step values and invalidates, and onDraw lays the
 * bars out from the current width.
 */
package me.zalvolin.app.presentation.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import me.zalvolin.app.R;

public class StepProgressView extends View {

    private final Paint paint = new Paint();

    private int currentStep;
    private int stepCount;

    public StepProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * totalSteps must be positive before the next draw, since onDraw divides the width by it.
     */
    public void setProgress(int currentStep, int totalSteps) {
        this.currentStep = currentStep;
        this.stepCount = totalSteps;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int gapPx = dpToPx(12);

        // Adding one gap to the width pays for the missing trailing gap. With width 300 px, gap 12
        // px and 4 steps: 312 / 4 = 78, so bars are 66 px wide at 0, 78, 156 and 234, and the last
        // ends at 300. Integer division may leave a few pixels free at the right.
        final int usableSpacePx = getWidth() + gapPx;
        final int stepEqualWidthPx = usableSpacePx / stepCount;
        final int stepWidthPx = stepEqualWidthPx - gapPx;
        final int heightPx = getHeight();

        for (int i = 0; i < stepCount; i++) {
            int startXPx = i * (stepWidthPx + gapPx);
            int endXPx = startXPx + stepWidthPx;

            // currentStep 2 colours bars 0 and 1.
            boolean past = i < currentStep;
            int colour = getResources().getColor(past ? R.color.accent : R.color.gray);
            paint.setColor(colour);
            canvas.drawRect(startXPx, 0, endXPx, heightPx, paint);
        }
    }
}
