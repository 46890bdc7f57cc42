/*
 * Shows a vendor web page in a WebView, chosen by the device language code, with a back button
 * that returns through MainActivity's navigator.
 */
package me.zalvolin.app.presentation.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import me.zalvolin.app.R;
import me.zalvolin.app.presentation.util.SingleClickListener;
import me.zalvolin.app.presentation.util.SystemUtils;
import me.zalvolin.app.presentation.view.activity.MainActivity;

public class WebViewFragment extends BaseFragment {

    private void setupViews(View rootView) {
        setupWebView(rootView);
        setupBackButton(rootView);
    }

    private void setupBackButton(View rootView) {
        ImageButton backButton = rootView.findViewById(R.id.btn_back);
        // The handler is onSingleClick from SingleClickListener, and getActivity must return a
        // MainActivity for the cast.
        backButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).navigator.navigateBack();
            }
        });
    }

    private void setupWebView(View rootView) {
        WebView webView = rootView.findViewById(R.id.webview);
        // The language code fills the %1$s placeholder as the URL path.
        webView.loadUrl(String.format("https://www.vendor.example/%1$s", SystemUtils.getLanguageCode(getActivity())));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        setupViews(rootView);
        return rootView;
    }
}
