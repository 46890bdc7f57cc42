/*
 * Draws a black circle outline with a centered "i" inside the drawable's bounds, reconfiguring one
 * shared Paint for stroke and then fill on each draw call. Sizes are given in dp and passed
 * through DimensionUtils.dpToPx.
 */
package me.zalvolin.app.presentation.icon;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import me.zalvolin.app.presentation.util.DimensionUtils;

/**
 * InfoIconDrawable will draw a black "i" icon.
 */
public class InfoIconDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused to receive the glyph bounds, so draw allocates no Rect.
     */
    private Rect textBounds = new Rect();

    @Override
    public void draw(Canvas canvas) {
        // Sizes
        int circleStrokeWidth = DimensionUtils.dpToPx(1.5f);
        int circleMargin = DimensionUtils.dpToPx(4);
        int textSize = DimensionUtils.dpToPx(19);

        paint.setColor(Color.BLACK);

        Rect rect = getBounds();
        int w = rect.width();
        int h = rect.height();

        // Draw the circle
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(circleStrokeWidth);
        // A full 0 to 360 sweep without the center strokes a ring, which turns oval if width
        // differs from height.
        canvas.drawArc(circleMargin, circleMargin, w - circleMargin, h - circleMargin, 0, 360, false, paint);

        // Draw the "i" text
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.getTextBounds("i", 0, 1, textBounds);
        // Text bounds are relative to the baseline origin, so subtracting their center centers the
        // glyph; for 100x100 bounds and a glyph center of (3, -7), drawing starts at (47, 57).
        canvas.drawText("i", 0, 1, w / 2f - textBounds.exactCenterX(), h / 2f - textBounds.exactCenterY(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        return DimensionUtils.dpToPx(36);
    }

    @Override
    public int getIntrinsicWidth() {
        return DimensionUtils.dpToPx(36);
    }
}
