package me.zalvolin.app.domain.entities.scan;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Every side flag starts false, so all the drawables are null until checkBounds runs.
 */
public abstract class Rectangle {

  protected Context ctx;
  protected boolean leftCorrect;
  protected boolean topCorrect;
  protected boolean rightCorrect;
  protected boolean bottomCorrect;

  public abstract Drawable getBottomDrawable();

  public abstract Drawable getLeftDrawable();

  public abstract Drawable getRightDrawable();

  public abstract Drawable getTopDrawable();

  // A side counts as correct only when all of its bits are set in the mask.
  public void checkBounds(int bounds) {
    // Each bit is shared by two sides. 0xFF sets all four flags, 0xF0 sets only left, and bits
    // above 0xFF are ignored.
    leftCorrect = (bounds & 0xF0) == 0xF0;
    topCorrect = (bounds & 0xC3) == 0xC3;
    rightCorrect = (bounds & 0x0F) == 0x0F;
    bottomCorrect = (bounds & 0x3C) == 0x3C;
  }
}
