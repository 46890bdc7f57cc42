/*
 * Shows localized terms from the app's assets in a WebView. It loads terms_ plus the language code
 * plus .html, and sends any link tap to the matching privacy page instead.
 */
package me.zalvolin.app.presentation.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import me.zalvolin.app.R;
import me.zalvolin.app.presentation.util.SystemUtils;

public class TermsFragment extends TitledFragment {

    private WebView webView;

    private void setupView(View rootView) {
        initWebView(rootView);
    }

    private void initWebView(View rootView) {
        webView = rootView.findViewById(R.id.terms);
        // Sets the web page background to the app's secondary colour.
        webView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.secondary));
        WebSettings settings = webView.getSettings();
        // Declares UTF-8 for asset pages that state no encoding of their own.
        settings.setDefaultTextEncodingName("utf-8");
        webView.loadUrl("file:///android_asset/terms_" + SystemUtils.getLanguageCode(getActivity()) + ".html");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished load, the privacy page included, runs handleBackPress. That calls
                // any back handler set on this fragment and otherwise does nothing.
                handleBackPress();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every link leads to the privacy page whatever its target; returning true stops
                // the WebView from loading the tapped URL itself.
                TermsFragment.this.webView.loadUrl("file:///android_asset/privacy_" + SystemUtils.getLanguageCode(TermsFragment.this.getActivity()) + ".html");
                return true;
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // titleLayout already exists here, since TitledFragment set it before calling this method.
        setTitle(R.string.dashboard_menu_item_terms);
        View view = inflater.inflate(R.layout.fragment_terms, container, false);
        setupView(view);
        return view;
    }
}
