/*
 * Overlay for the top view. It uses the same per-edge rule as the side overlays but inflates the
 * top-overlay vector drawables.
 */
package me.zalvolin.app.domain.entities.scan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;

import me.zalvolin.app.R;

public class Top extends Rectangle {

  private static final String TAG = "Top";

  /**
   * Every getter takes its resources from this context, and reads it only when that getter's edge
   * flag is true.
   */
  public Top(Context ctx) {
    this.ctx = ctx;
  }

  /**
   * Each call creates a new drawable object, so two calls never return the same instance.
   */
  @Override public Drawable getBottomDrawable() {
    return bottomCorrect
        ? VectorDrawableCompat.create(ctx.getResources(), R.drawable.vec_top_overlay_bottom, null)
        : null;
  }

  @Override public Drawable getLeftDrawable() {
    return leftCorrect
        ? VectorDrawableCompat.create(ctx.getResources(), R.drawable.vec_top_overlay_left, null)
        : null;
  }

  @Override public Drawable getRightDrawable() {
    return rightCorrect
        ? VectorDrawableCompat.create(ctx.getResources(), R.drawable.vec_top_overlay_right, null)
        : null;
  }

  @Override public Drawable getTopDrawable() {
    return topCorrect
        ? VectorDrawableCompat.create(ctx.getResources(), R.drawable.vec_top_overlay_top, null)
        : null;
  }
}
