/*
 * Base for the app's fragments, holding one optional back-press handler and small layout helpers.
 * A subclass installs a handler directly or through bindPresenter. handleBackPress, called from
 * outside, runs the handler and reports whether the press was used.
 */
package me.zalvolin.app.presentation.view.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import me.zalvolin.app.presentation.subscriber.Callback;
import me.zalvolin.app.presentation.util.DimensionUtils;
import me.zalvolin.app.presentation.view.activity.MainActivity;

public abstract class BaseFragment extends Fragment {

    private BackPressedListener backPressedListener;

    public interface BackPressedListener {
        void onBackPressed();
    }

    /**
     * Tablet layouts get 64 dp of padding, others 16 dp.
     */
    protected void applyButtonPadding(Button button) {
        DimensionUtils.setPadding(button, DimensionUtils.dpToPx(isTabletLayout() ? 64 : 16));
    }

    /**
     * A null presenter clears any handler, so handleBackPress then returns false.
     */
    protected void bindPresenter(final Callback presenter) {
        // attach back button interaction to the presenter
        if (presenter != null) {
            setBackPressedListener(new BackPressedListener() {
                @Override
                public void onBackPressed() {
                    presenter.call();
                }
            });
        } else {
            setBackPressedListener(null);
        }
    }

    protected void setBackPressedListener(BackPressedListener backPressedListener) {
        this.backPressedListener = backPressedListener;
    }

    protected void clearPadding(View v) {
        v.setPadding(0, 0, 0, 0);
    }

    /**
     * Returns true only when a handler ran, so the caller can fall back to default back handling
     * on false.
     */
    public boolean handleBackPress() {
        if (backPressedListener != null) {
            backPressedListener.onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * getActivity() must be a MainActivity, or the cast throws.
     */
    protected boolean isTabletLayout() {
        return ((MainActivity) getActivity()).isTabletLayout();
    }
}
