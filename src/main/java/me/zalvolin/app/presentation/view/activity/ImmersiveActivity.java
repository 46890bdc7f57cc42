/*
 * Base activity that puts subclasses in full-screen portrait, keeps the screen on, and lays
 * content out behind the system bars. onCreate adds the window flags, caches the default display
 * and locks the orientation. onStart reapplies the layout flags. hasNavigationBar measures the
 * display once and caches the answer, so it needs the display set in onCreate.
 */
package me.zalvolin.app.presentation.view.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import me.zalvolin.app.imaging.util.VersionUtils;

public abstract class ImmersiveActivity extends AppCompatActivity {
    private boolean navigationBarPresent;
    private Display display;
    /**
     * Guards the one-time measurement in hasNavigationBar. Once it is true, the cached
     * navigationBarPresent is returned and later display changes are never measured again.
     */
    private boolean checked = false;

    private void initDisplay() {
        WindowManager windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
        this.display = windowManager.getDefaultDisplay();
    }

    private void applyFullscreenFlags() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public boolean hasNavigationBar() {
        if(!this.checked) {
            // Before KitKat the answer is fixed at false without measuring, because getRealMetrics
            // is only read on KitKat or later here.
            if(!VersionUtils.isKitKatOrLater()) {
                this.navigationBarPresent = false;
                this.checked = true;
                return false;
            }

            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            this.display.getRealMetrics(realDisplayMetrics);
            int realHeight = realDisplayMetrics.heightPixels;
            int realWidth = realDisplayMetrics.widthPixels;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.display.getMetrics(displayMetrics);
            int displayHeight = displayMetrics.heightPixels;
            int displayWidth = displayMetrics.widthPixels;
            // Real metrics include the area taken by system decorations, while getMetrics leaves
            // it out, so any gap in either axis counts as a bar. Example: real height 1920 and
            // usable height 1794 gives true, and equal sizes in both axes give false.
            this.navigationBarPresent = realWidth > displayWidth || realHeight > displayHeight;
            this.checked = true;
        }

        return this.navigationBarPresent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a subclass calls super.onCreate before its own setup, as MainActivity does, these
        // flags are on the window before its content view is set.
        this.applyFullscreenFlags();
        this.initDisplay();
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied again on every start.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
