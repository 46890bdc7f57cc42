/*
 * Single-activity host in which the presenter drives navigation and dialogs through the MainView
 * callbacks. Screens that take no arguments go through the navigator by integer id. Screens that
 * need arguments are placed by direct replace transactions. onCreate runs a fixed order: theme,
 * libraries and fonts, content view, navigator, injection, then presenter attach and the first
 * user check, and last a splash overlay. Website and partner URLs are cached here with fallbacks,
 * and the presenter is detached in onDestroy.
 */
package me.zalvolin.app.presentation.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import io.fabric.sdk.android.Fabric;
import com.facebook.CallbackManager;

import javax.inject.Inject;

import me.zalvolin.app.R;
import me.zalvolin.app.presentation.account.MainPresenter;
import me.zalvolin.app.presentation.navigation.FragmentNavigator;
import me.zalvolin.app.presentation.di.component.MainComponent;
import me.zalvolin.app.presentation.util.DialogUtils;
import me.zalvolin.app.presentation.util.SystemUtils;
import me.zalvolin.app.presentation.view.contract.MainView;
import me.zalvolin.app.presentation.view.custom.SplashOverlay;
import me.zalvolin.app.presentation.view.fragment.BaseFragment;
import me.zalvolin.app.presentation.view.fragment.ApiDemoFragment;
import me.zalvolin.app.presentation.view.fragment.StartScanLeftFragment;
import me.zalvolin.app.presentation.view.fragment.StartScanRightFragment;
import me.zalvolin.app.presentation.view.fragment.TermsFragment;
import me.zalvolin.app.presentation.view.fragment.ValidateScanFragment;
import me.zalvolin.app.presentation.view.fragment.WebViewFragment;
import me.zalvolin.app.presentation.view.fragment.ChecklistFragment;
import me.zalvolin.app.presentation.view.fragment.ExtraInfoFragment;
import me.zalvolin.app.presentation.view.fragment.InstructionFragment;
import me.zalvolin.app.presentation.view.fragment.LoginFragment;
import me.zalvolin.app.presentation.view.fragment.MenuFragment;
import me.zalvolin.app.presentation.view.fragment.OnboardingFragment;
import me.zalvolin.app.presentation.view.fragment.PhotoChecklistFragment;
import me.zalvolin.app.presentation.view.fragment.RegisterEmailFragment;
import me.zalvolin.app.presentation.view.fragment.RegisterFragment;
import me.zalvolin.app.presentation.view.fragment.ResetPasswordFragment;
import me.zalvolin.app.presentation.view.fragment.ScanFragment;
import me.zalvolin.app.presentation.view.fragment.OnboardingStartFragment;
import me.zalvolin.app.presentation.view.fragment.DashboardFragment;
import me.zalvolin.app.presentation.view.fragment.ExampleVideoFragment;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts every screen in the single R.id.container frame and is the presenter's MainView. presenter
 * and callbackManager are field-injected during onCreate, so neither may be used before
 * setupComponent runs.
 */
public class MainActivity extends ImmersiveActivity implements MainView {
    private String websiteUrl;
    private String partnerUrl;
    /**
     * Maps the screen ids 0 to 18 to fragment classes. It stays null until setupNavigator runs in
     * onCreate.
     */
    public FragmentNavigator navigator;
    @Inject
    MainPresenter presenter;
    @Inject
    CallbackManager callbackManager;
    /**
     * Static, so getAppComponent returns null until a MainActivity has been created, and each new
     * instance's onCreate replaces the shared component.
     */
    private static MainComponent appComponent;
    private FrameLayout container;

    private void configureFont() {
        CalligraphyConfig.initDefault((new CalligraphyConfig.Builder()).setFontAttrId(R.attr.fontPath).build());
    }

    private void initSdk() {
        Fabric.with(this, new com.crashlytics.android.Crashlytics());
    }

    private void resolveDeepLink() {
        io.branch.referral.Branch.getInstance(this.getApplicationContext()).initSession(new io.branch.referral.Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, io.branch.referral.BranchError error) {
            }
        }, this.getIntent().getData(), this);
    }

    private void initState() {
    }

    private void setupContentView() {
        // Window features must be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        this.setContentView(R.layout.activity_main);
        // Cached for setBlackBackground, so setupContentView must run before any scan or
        // instruction screen is shown.
        this.container = this.findViewById(R.id.container);
    }

    private void setupNavigator() {
        // Each call registers a fragment class under the id that showFragment and
        // popOrShowFragment take, all in R.id.container with the same true flag. For example,
        // showDashboard passes 10, which is DashboardFragment here, and showOnboarding passes 0,
        // which is OnboardingFragment. Ids used elsewhere must stay in step with this table.
        this.navigator = (new FragmentNavigator.Builder(this)).addFragment(OnboardingFragment.class, 0, R.id.container, true).addFragment(WebViewFragment.class, 1, R.id.container, true).addFragment(LoginFragment.class, 2, R.id.container, true).addFragment(ResetPasswordFragment.class, 3, R.id.container, true).addFragment(ChecklistFragment.class, 4, R.id.container, true).addFragment(ExampleVideoFragment.class, 5, R.id.container, true).addFragment(OnboardingStartFragment.class, 6, R.id.container, true).addFragment(StartScanLeftFragment.class, 7, R.id.container, true).addFragment(StartScanRightFragment.class, 8, R.id.container, true).addFragment(RegisterFragment.class, 9, R.id.container, true).addFragment(DashboardFragment.class, 10, R.id.container, true).addFragment(MenuFragment.class, 11, R.id.container, true).addFragment(ValidateScanFragment.class, 12, R.id.container, true).addFragment(RegisterEmailFragment.class, 13, R.id.container, true).addFragment(TermsFragment.class, 14, R.id.container, true).addFragment(ApiDemoFragment.class, 15, R.id.container, true).addFragment(InstructionFragment.class, 16, R.id.container, true).addFragment(ExtraInfoFragment.class, 17, R.id.container, true).addFragment(PhotoChecklistFragment.class, 18, R.id.container, true).build();
    }

    private void setupComponent() {
        // The component is stored before inject fills presenter and callbackManager.
        // setupPresenter and checkCurrentUser depend on this having run.
        appComponent = MainComponent.Initializer.create(this);
        appComponent.inject(this);
    }

    private void setupPresenter() {
        // The view is attached before loadAbout, so any callback the request triggers has a
        // MainView to reach.
        this.presenter.attachView(this);
        this.presenter.loadAbout();
    }

    public static MainComponent getAppComponent() {
        return appComponent;
    }

    private void setBlackBackground() {
        // Nothing in this class sets the container back to another colour, so it stays black after
        // a scan or instruction screen.
        this.container.setBackgroundColor(Color.BLACK);
    }

    @Override
    public void showInstructions(int selectedFoot, boolean fullScan, String stackName) {
        this.setBlackBackground();
        InstructionFragment fragment = InstructionFragment.newInstance(selectedFoot, fullScan);
        // Replaces whatever the container holds and records the transaction under stackName, so
        // back returns to the previous screen.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(stackName).commit();
    }

    @Override
    public void showGenericErrorDialog() {
        DialogUtils.showOkDialog(this, this.getString(R.string.dialog_error_generic_body));
    }

    @Override
    public void showOnboarding() {
        // Id 0 maps to OnboardingFragment in the table built in setupNavigator.
        this.navigator.popOrShowFragment(0, true);
    }

    @Override
    public void showNoInternetDialog() {
        // The retry button reruns the current-user check through onNoInternetRetry.
        DialogUtils.showNoInternetDialog(this, this::onNoInternetRetry);
    }

    @Override
    public void showForceUpdateDialog() {
        // The action button calls openPlayStore, and the trailing false is passed on to
        // showCancelableDialog.
        DialogUtils.showCancelableDialog(this, this.getString(R.string.dialog_force_update_title), this.getString(R.string.dialog_force_update_action), this.getString(R.string.dialog_force_update_body), this::openPlayStore, false);
    }

    @Override
    public void showDashboard() {
        this.navigator.showFragment(10);
    }

    @Override
    public void showScan(int selectedFoot, boolean fullScan, String stackName) {
        // Goes straight to the fragment. startScan takes the other route and asks the presenter's
        // openScan first.
        this.showScanFragment(selectedFoot, fullScan, stackName);
    }

    public void showValidateScanFragment(String stackName) {
        // Built through a Companion accessor, unlike the other fragments, which use a static
        // newInstance.
        ValidateScanFragment fragment = ValidateScanFragment.Companion.newInstance();
        this.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(stackName).commit();
    }

    public void showLoginFragment(boolean isMergeMode, String stackName) {
        LoginFragment fragment = LoginFragment.newInstance(isMergeMode);
        this.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(stackName).commit();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the font library apply the default font set in
        // configureFont to views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void startScan(int selectedFoot, boolean fullScan, String stackName) {
        this.presenter.openScan(selectedFoot, fullScan, stackName);
    }

    @Override
    public void setWebsiteUrl(String url) {
        // Kept as the website URL that getWebsiteUrl hands out.
        this.websiteUrl = url;
    }

    public void showPhotoChecklist(int selectedFoot) {
        this.showPhotoChecklistFragment(selectedFoot);
    }

    public void setPartnerUrl(String url) {
        this.partnerUrl = url;
    }

    public void showPhotoChecklistFragment(int selectedFoot) {
        PhotoChecklistFragment fragment = PhotoChecklistFragment.newInstance(selectedFoot);
        // Unlike the other direct transactions, this one is not added to the back stack, so back
        // does not undo this replace.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void showScanFragment(int selectedFoot, boolean fullScan, String stackName) {
        this.setBlackBackground();
        ScanFragment fragment = ScanFragment.newInstance(selectedFoot, fullScan);
        this.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(stackName).commit();
    }

    public void checkCurrentUser() {
        this.presenter.checkCurrentUser();
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onBackPressed() {
        // a fragment may consume the back press itself
        for (android.support.v4.app.Fragment fragment : this.getSupportFragmentManager().getFragments()) {
            // Fragments are asked in the manager's list order, and entries that are not
            // BaseFragment are skipped. The first one that returns true ends the loop. If none
            // does, the default handling below runs.
            if (fragment instanceof BaseFragment && ((BaseFragment) fragment).handleBackPress()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see the new intent. resolveDeepLink only runs in onCreate, so it
        // reads the data URI of the intent that created the activity.
        this.setIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SplashOverlay layout;
        ViewGroup rootView;
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Set before setContentView, so the theme applies to the layout inflated in
        // setupContentView.
        this.setTheme(R.style.AppTheme);
        this.initState();
        this.initSdk();
        this.resolveDeepLink();
        this.configureFont();
        this.setupContentView();
        this.setupNavigator();
        // Injection must come before setupPresenter and checkCurrentUser, because both dereference
        // presenter.
        this.setupComponent();
        this.setupPresenter();
        this.checkCurrentUser();
        // Inflated without a parent, then added to android.R.id.content after the main layout. It
        // therefore draws above all activity content, at full width and height.
        layout = (SplashOverlay) LayoutInflater.from(this).inflate(R.layout.layout_splash, null);
        rootView = this.findViewById(android.R.id.content);
        rootView.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into this destroyed view.
        this.presenter.detachView();
    }

    private void onNoInternetRetry(DialogInterface dialogInterface, int item) {
        this.presenter.checkCurrentUser();
    }

    private void openPlayStore(DialogInterface dialogInterface, int item) {
        // The store details address is built from this app's own package name.
        String storeUrl = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null result means no installed app can open the address, and the tap is then ignored
        // instead of throwing ActivityNotFoundException.
        if(intent.resolveActivity(this.getPackageManager()) != null) {
            this.startActivity(intent);
        }
    }

    public String getWebsiteUrl() {
        // Only null falls back to the default. An empty string stored by setWebsiteUrl is
        // returned as it is.
        return this.websiteUrl == null?"https://www.footscan.example":this.websiteUrl;
    }

    public String getPartnerUrl() {
        // Same fallback as getWebsiteUrl: only null gets the default, and an empty string is
        // returned as it is.
        return this.partnerUrl == null?"https://www.partner-brand.example":this.partnerUrl;
    }

    /**
     * True when the smallest screen width is at least 600dp, the usual tablet size; fragments use
     * it to choose wider spacing.
     */
    public boolean isTabletLayout() {
        return this.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public void setAdjustResize() {
        // The soft-input mode change is wrapped in a Runnable and handed to
        // SystemUtils.runOnUiThread rather than applied directly.
        SystemUtils.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                MainActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });
    }
}
