/*
 * On its first draw the view plays a two-phase intro in which the ball slides out from the center
 * and then moves onto its tracker-driven spot. After that, the ball follows angleX and angleY
 * directly, and the ring turns green while the tracker reports on target. Sizes are fixed in dp at
 * construction, and edit mode skips all setup and drawing.
 */
package me.zalvolin.app.presentation.view.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import me.zalvolin.app.R;
import me.zalvolin.app.presentation.scan.FootTracker;

/**
 * Draws a target ring at the view center and a ball offset from it by the tracker's angleX and
 * angleY. setTracker must be called before the first layout, because onSizeChanged and onDraw
 * dereference the tracker.
 */
public class AngleBallView extends View
{
    private RectF arcRect = new RectF();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private FootTracker tracker;
    private Bitmap ballBitmap;
    private int ballSize;
    private int arcSize;
    private float centerX;
    private float centerY;
    /**
     * Defers the intro until the first onDraw, when onSizeChanged has already set the center.
     */
    private boolean startPending = true;
    /**
     * Starts true so that even the first frame places the ball through getBallXForAnimation.
     */
    private boolean animating = true;
    private float animationValue = 0.0f;

    public AngleBallView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        if (isInEditMode())
        {
            return;
        }

        // An 80dp ball and a 68dp ring, converted with the display density. On a density-3 screen
        // that is 240px and 204px.
        ballSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80.0f, context.getResources().getDisplayMetrics());
        arcSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68.0f, context.getResources().getDisplayMetrics());
        Bitmap ball = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_ball);
        ballBitmap = Bitmap.createScaledBitmap(ball, ballSize, ballSize, true);

        paint.setColor(getResources().getColor(R.color.green));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dpToPx(3));
    }

    private int dpToPx(int dp)
    {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    private void startAnimation()
    {
        animating = true;
        // animationValue runs from 1 to 0 in the first phase and from 0 to -1 in the second. Its
        // sign picks the branch in getBallXForAnimation.
        animationValue = 1.0f;

        final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                animationValue = (float) animation.getAnimatedValue();

                invalidate();
            }
        };

        final AnimatorListenerAdapter endListener = new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);

                animating = false;
                invalidate();
            }
        };

        final AnimatorSet animationSet = new AnimatorSet();

        // A 500ms delay, then a 750ms accelerating phase, then a 750ms decelerating phase, which
        // totals 2 seconds before animating turns false.
        ValueAnimator anim1 = ValueAnimator.ofFloat(1.0f, 0.0f);
        anim1.setStartDelay(500);
        anim1.setDuration(750);
        anim1.setInterpolator(new AccelerateInterpolator());
        anim1.addUpdateListener(updateListener);

        ValueAnimator anim2 = ValueAnimator.ofFloat(0.0f, -1.0f);
        anim2.setDuration(750);
        anim2.setInterpolator(new DecelerateInterpolator());
        anim2.addUpdateListener(updateListener);

        animationSet.playSequentially(anim1, anim2);
        animationSet.addListener(endListener);
        animationSet.start();
    }

    private float getBallXForAnimation()
    {
        float ballX;

        int angle = tracker.getTargetAngle();

        // Only a target angle of exactly 35 takes the startFromRight formulas. Any other value
        // uses the mirrored ones.
        boolean startFromRight = angle == 35;
        boolean isEntryAnimation = animationValue < 0.0f;
        float animTimeValue = isEntryAnimation ? -animationValue : animationValue;
        // Phase one with centerX 500 and angle 35: the value goes from 1 to 0 and x goes from 500
        // to 100, passing 300 at 0.5. With another angle, x goes from 500 to 900 instead.
        if (animationValue > 0.0f)
        {
            if (startFromRight)
                ballX = (centerX * (0.2f + animTimeValue * 0.8f));
            else
                ballX = (centerX * 2.0f - centerX * (0.2f + animTimeValue * 0.8f));
        }
        else
        {
            float ballStartX = (startFromRight ? centerX * 0.2f : centerX * 2.0f - centerX * 0.2f);
            // Phase two moves from the phase-one end point to live angleX, so the ball lands where
            // the non-animated draw places it and does not jump when animating turns false.
            float ballTargetX = (centerX - tracker.angleX);
            ballX = ballStartX + (ballTargetX - ballStartX) * animTimeValue;
        }

        return ballX;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (isInEditMode())
        {
            return;
        }

        if (startPending)
        {
            startPending = false;
            startAnimation();
        }

        // Paint is shared, so its colour is reset on every frame.
        paint.setColor(getResources().getColor(tracker.isOnTarget() ? R.color.green : R.color.white));
        int inset = dpToPx(2);
        // A square of side arcSize, shrunk by 2dp on each side. Example: 204px at density 3 with a
        // 6px inset gives a 192px ring.
        arcRect.set(centerX - arcSize / 2 + inset, centerY - arcSize / 2 + inset, centerX + arcSize / 2 - inset, centerY + arcSize / 2 - inset);
        canvas.drawArc(arcRect, 0.0f, 360.0f, false, paint);

        float ballX = (animating ? getBallXForAnimation() : (centerX - tracker.angleX));
        float ballY = (centerY - tracker.angleY);
        // Offsetting by half the ball size makes ballX and ballY the bitmap's center.
        canvas.drawBitmap(ballBitmap, ballX - ballSize / 2, ballY - ballSize / 2, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        if (isInEditMode())
        {
            return;
        }

        centerX = w * 0.5f;
        centerY = h * 0.5f;

        // Hands the tracker the view's full size and its top edge minus 120dp on every size
        // change.
        tracker.setBounds(getWidth(), getHeight(), getTop() - dpToPx(120));
    }

    public void setTracker(FootTracker tracker)
    {
        this.tracker = tracker;
    }
}
