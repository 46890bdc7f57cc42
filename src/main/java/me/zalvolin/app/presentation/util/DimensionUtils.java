package me.zalvolin.app.presentation.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;

public class DimensionUtils {

    /**
     * Uses the system display density, so it needs no context. The result is rounded to whole
     * pixels.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Unrounded pixel value for dp on the given context's display.
     */
    public static float convertDpToPixel(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Moves from towards to by the easing fraction: 0 keeps from, 1 gives to, and values above 1
     * overshoot.
     */
    public static float interpolate(float from, float to, float easing) {
        return from + (to - from) * easing;
    }

    /**
     * Sets the four margins in pixels. Views whose layout params carry no margins are left as
     * they are.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Sets the left and right padding in pixels and keeps the top and bottom padding.
     */
    public static void setPadding(View view, int horizontalPadding) {
        view.setPadding(horizontalPadding, view.getPaddingTop(), horizontalPadding, view.getPaddingBottom());
    }

    /**
     * Underlines the whole text, for text buttons that read as links.
     */
    public static CharSequence formatText(String text) {
        SpannableString underlined = new SpannableString(text);
        underlined.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return underlined;
    }
}
