/*
 * Plays a fixed splash sequence once inflated. The top view fades in from 0.5 to 1.5 s and the
 * bottom view from 1.5 to 2.5 s. At 3.5 s the whole overlay fades to transparent and detaches
 * itself from its parent.
 */
package me.zalvolin.app.presentation.view.custom;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import me.zalvolin.app.R;

/**
 * Custom view that displays splash logos.
 *
 */
public class SplashOverlay extends ConstraintLayout {
    private View topView;
    private View bottomView;

    public SplashOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void fadeOut() {
        // Uses the animator's default duration; removal waits for the end action so the fade can
        // be seen.
        animate().alpha(0.0f).withEndAction(this::removeSelf);
    }

    /**
     * Expects the parent to be a ViewGroup.
     */
    private void removeSelf() {
        ((ViewGroup)getParent()).removeView(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The inflated layout must contain children with the ids top and bottom.
        topView = findViewById(R.id.top);
        bottomView = findViewById(R.id.bottom);

        topView.setAlpha(0.0f);
        bottomView.setAlpha(0.0f);

        topView.animate().setDuration(1000).setStartDelay(500).alpha(1.0f);
        bottomView.animate().setDuration(1000).setStartDelay(1500).alpha(1.0f);

        postDelayed(this::fadeOut, 3500);
    }
}
