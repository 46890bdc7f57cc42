/*
 * A FrameLayout holding a title, a content container and a pattern image, which are found by id
 * after inflation and exposed as public fields. The other methods go through those fields, so they
 * work only after onFinishInflate.
 */
package me.zalvolin.app.presentation.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.zalvolin.app.R;

public class TitleLayout extends FrameLayout {
    public TextView titleView;
    public ViewGroup contentContainer;
    public ImageView patternView;

    public TitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void clearContentPadding() {
        contentContainer.setPadding(0, 0, 0, 0);
    }

    public void showPattern() {
        patternView.setVisibility(VISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must hold children with the ids title, content and pattern, or later calls
        // hit null fields.
        titleView = findViewById(R.id.title);
        contentContainer = findViewById(R.id.content);
        patternView = findViewById(R.id.pattern);
    }

    /**
     * Adds rather than replaces, so repeated calls stack views in the container.
     */
    public void setContent(ViewGroup content) {
        contentContainer.addView(content);
    }

    /**
     * Resolves the string resource, then goes through setTitle(String).
     */
    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
