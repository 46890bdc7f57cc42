/*
 * WebView that shows a foot scan in a hosted 3D viewer page, on a transparent background.
 * setScanFoot reads the model's leftKey, and only when that key is non-empty turns JavaScript on
 * and loads the viewer. A null or empty key leaves the view unchanged.
 */
package me.zalvolin.app.presentation.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import me.zalvolin.app.domain.entities.FootScan3DModel;

public class FootWebView extends WebView {

    public FootWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FootWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fully transparent, so the parent shows through before and around the viewer page.
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void enableJavaScript() {
        this.getSettings().setJavaScriptEnabled(true);
    }

    public void setScanFoot(FootScan3DModel foot) {
        // foot must not be null, because its field is read directly.
        String modelKey = foot.leftKey;
        if (!TextUtils.isEmpty(modelKey)) {
            // The key is inserted unencoded after the hash sign, followed by a fixed t parameter.
            String urlString = String.format("https://account.footscan.example/3dviewer.html#%s&t=trans", modelKey);
            this.enableJavaScript();
            this.loadUrl(urlString);
        }

    }
}
