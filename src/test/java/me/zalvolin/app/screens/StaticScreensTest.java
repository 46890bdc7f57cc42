/*
 * Robolectric tests of screens with fixed content. Each opens a fresh guest app on one navigator
 * id through open, then checks the texts, video or page the screen loads and where its button
 * leads. The terms test also switches the device language to Dutch, then drives the WebView's
 * client with a hand-built link request to see the privacy page load in the same view.
 */
package me.zalvolin.app.screens;

import static me.zalvolin.app.AppLauncher.launchAsGuest;
import static me.zalvolin.app.AppLauncher.screen;
import static me.zalvolin.app.AppLauncher.tap;
import static me.zalvolin.app.AppLauncher.texts;
import static me.zalvolin.app.AppLauncher.view;
import static me.zalvolin.app.AppLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.zalvolin.app.R;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.custom.AboutMeVideoContainer;
import me.zalvolin.app.presentation.view.fragment.ExampleVideoFragment;
import me.zalvolin.app.presentation.view.fragment.ExtraInfoFragment;
import me.zalvolin.app.presentation.view.fragment.OnboardingFragment;
import me.zalvolin.app.presentation.view.fragment.OnboardingStartFragment;
import me.zalvolin.app.presentation.view.fragment.TermsFragment;
import me.zalvolin.app.presentation.view.fragment.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Job 14: Extra info (17), Example video (5), WebView (1) and Terms (14), opened by their ids. */
@RunWith(RobolectricTestRunner.class)
public class StaticScreensTest {

    /** Starts the app as a new guest and opens the screen with this navigator id. */
    private static MainActivity open(int id, Class<?> screenClass) throws Exception {
        MainActivity activity = launchAsGuest().get();
        activity.navigator.showFragment(id);
        // Fails the test if the expected fragment is not the current screen within 5 s.
        assertTrue(waitFor(() -> screenClass.isInstance(screen(activity)), 5000));
        return activity;
    }

    @Test
    public void extraInfoShowsItsTextAndTheExampleVideoLoopsOnToChooseTheFoot() throws Exception {
        MainActivity activity = open(17, ExtraInfoFragment.class);
        List<String> texts = texts(screen(activity).getView());
        assertTrue(texts.contains(activity.getString(R.string.extra_info_title)));
        assertTrue(texts.contains(activity.getString(R.string.extra_info_body)));

        // The example video is opened by id straight from the extra info screen, not through a
        // button.
        activity.navigator.showFragment(5);
        assertTrue(waitFor(() -> screen(activity) instanceof ExampleVideoFragment, 5000));
        texts = texts(screen(activity).getView());
        assertTrue(texts.contains(activity.getString(R.string.onboarding_video_example_title)));
        assertTrue(texts.contains(activity.getString(R.string.onboarding_video_example_body)));
        AboutMeVideoContainer video = view(activity, R.id.about_me_video_container);
        // The expected URI is built from the app's package and the raw resource id, the form
        // Android uses for bundled media.
        assertEquals("android.resource://me.zalvolin.app/" + R.raw.general_flash,
                shadowOf(video.getVideoView()).getVideoURIString());

        // Next on the example video leads to the choice of foot.
        tap(activity, R.id.next);
        assertTrue(waitFor(() -> screen(activity) instanceof OnboardingStartFragment, 5000));
    }

    @Test
    public void webViewScreenLoadsTheVendorPageAndItsBackButtonReturns() throws Exception {
        MainActivity activity = open(1, WebViewFragment.class);
        WebView webView = view(activity, R.id.webview);
        // No qualifiers are set in this test, and the expected page is the English path.
        assertEquals("https://www.vendor.example/en", shadowOf(webView).getLastLoadedUrl());

        tap(activity, R.id.btn_back);
        // The back button lands on OnboardingFragment.
        assertTrue(waitFor(() -> screen(activity) instanceof OnboardingFragment, 5000));
    }

    @Test
    public void termsShowTheLocalPageOfTheDeviceLanguageAndLinksOpenThePrivacyPage() throws Exception {
        // Set before launch, so the activity starts with Dutch resources and the terms screen
        // loads terms_nl.html.
        RuntimeEnvironment.setQualifiers("nl");
        MainActivity activity = open(14, TermsFragment.class);
        assertTrue(texts(screen(activity).getView()).contains(activity.getString(R.string.dashboard_menu_item_terms)));
        WebView webView = view(activity, R.id.terms);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("file:///android_asset/terms_nl.html", shadow.getLastLoadedUrl());
        for (String page : new String[] {"terms_nl.html", "privacy_nl.html", "terms_en.html", "privacy_en.html"}) {
            // AssetManager.open throws if an asset is missing, so any of these four Dutch and
            // English pages not bundled fails the test.
            activity.getAssets().open(page).close();
        }

        // True means the client handles the link itself, and the next check shows that it loaded
        // the privacy page into the same WebView.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, link("file:///android_asset/privacy_nl.html")));
        assertEquals("file:///android_asset/privacy_nl.html", shadow.getLastLoadedUrl());
    }

    private static WebResourceRequest link(String url) {
        // A minimal main-frame GET request with a user gesture, no redirect and no headers; only
        // getUrl carries the link.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
