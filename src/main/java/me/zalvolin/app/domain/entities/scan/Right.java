/*
 * Overlay for a side view. Each getter inflates a new side-overlay vector drawable for its edge
 * when checkBounds has set that edge's flag, or returns null otherwise.
 */
package me.zalvolin.app.domain.entities.scan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;

import me.zalvolin.app.R;

public class Right extends Rectangle {

  private static final String TAG = "Right";

  /**
   * The stored context's resources inflate every drawable; a getter reads it only when its edge
   * flag is true, so a null context fails only for a correct edge.
   */
  public Right(Context ctx) {
    this.ctx = ctx;
  }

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
