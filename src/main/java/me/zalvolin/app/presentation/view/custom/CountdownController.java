/*
 * Shows a seconds countdown in a TextView, fading each number out over one second, then hides the
 * view and calls an optional listener. start queues one immediate tick and one more per second on
 * a Handler. Each tick reads and decrements the shared remainingSeconds. cancel removes the queued
 * ticks and clears the text.
 */
package me.zalvolin.app.presentation.view.custom;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public class CountdownController {

    private TextView countView;
    private Animation fadeAnimation;
    private CountdownFinishedListener listener;

    /**
     * With totalSeconds 3, the ticks at 0, 1, 2 and 3 s show 3, 2 and 1, and the fourth finds 0,
     * hides the view and calls the listener. With totalSeconds 0 the countdown finishes on the
     * first tick.
     */
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (remainingSeconds > 0) {
                countView.setText(remainingSeconds + "");
                countView.startAnimation(fadeAnimation);
                remainingSeconds--;
            } else {
                countView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onFinished(CountdownController.this);
                }
            }
        }
    };

    /**
     * Created with no Looper, so ticks run on the thread that built the controller, and that
     * thread must have a Looper.
     */
    private Handler handler = new Handler();

    private int totalSeconds;
    private int remainingSeconds;

    public CountdownController(TextView countView, int totalSeconds) {
        this.countView = countView;
        this.totalSeconds = totalSeconds;

        fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(1000);
    }

    public void start() {
        // Clearing pending ticks first lets start be called again without two countdowns
        // interleaving on remainingSeconds.
        handler.removeCallbacks(tickRunnable);

        countView.setText(String.valueOf(totalSeconds));
        countView.setVisibility(View.VISIBLE);

        remainingSeconds = totalSeconds;

        // immediate execution
        handler.post(tickRunnable);

        // delayed execution
        for (int i = 1; i <= totalSeconds; i++) {
            handler.postDelayed(tickRunnable, (i * 1000));
        }
    }

    public void cancel() {
        handler.removeCallbacks(tickRunnable);
        fadeAnimation.cancel();
        countView.setText("");
    }

    public interface CountdownFinishedListener {
        void onFinished(CountdownController controller);
    }
}
