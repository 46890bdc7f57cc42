/*
 * Overlay for a side view. Each getter returns a newly inflated side-overlay vector drawable for
 * its edge when checkBounds has marked that edge correct, and null otherwise. It uses the same
 * drawables as Right and loads them from the resources of the inherited ctx.
 */
package me.zalvolin.app.domain.entities.scan;

import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;

import me.zalvolin.app.R;

public class Left extends Rectangle {

  private static final String TAG = "Left";

  /**
   * The context is dereferenced only when the flag is true, so an edge that is not correct returns
   * null without touching ctx.
   */
  @Override public Drawable getBottomDrawable() {
    return bottomCorrect
        ? VectorDrawableCompat.create(ctx.getResources(), R.drawable.vec_side_overlay_bottom, null)
        : null;
  }

  @Override public Drawable getLeftDrawable() {
    return leftCorrect
        ? VectorDrawableCompat.create(ctx.getResources(), R.drawable.vec_side_overlay_left, null)
        : null;
  }

  @Override public Drawable getRightDrawable() {
    return rightCorrect
        ? VectorDrawableCompat.create(ctx.getResources(), R.drawable.vec_side_overlay_right, null)
        : null;
  }

  @Override public Drawable getTopDrawable() {
    return topCorrect
        ? VectorDrawableCompat.create(ctx.getResources(), R.drawable.vec_side_overlay_top, null)
        : null;
  }
}
