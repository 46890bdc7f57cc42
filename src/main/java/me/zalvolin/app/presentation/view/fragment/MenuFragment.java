/*
 * Shows the settings menu in one of two layouts inside a ViewFlipper, chosen by
 * AppSettings.defaultDevice: the FISCHER type gets the partner button set, and every other type
 * gets the default set. onCreate injects the presenter and caches the host MainActivity.
 * onCreateView inflates the layout, then binds and wires only the chosen button set, and the
 * presenter stays attached from onViewCreated until onDestroyView. A click does one of these:
 * navigates through activity.navigator, opens a web page in a custom tab, starts a share chooser,
 * or shows a two-button dialog whose confirm button calls the presenter. The MenuView methods
 * below are what the attached presenter can call to show loading, errors, web pages and other
 * screens.
 */
package me.zalvolin.app.presentation.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import javax.inject.Inject;

import me.zalvolin.app.AppSettings;
import me.zalvolin.app.DeviceTypes;
import me.zalvolin.app.R;
import me.zalvolin.app.presentation.account.MenuPresenter;
import me.zalvolin.app.presentation.util.DialogUtils;
import me.zalvolin.app.presentation.util.SystemUtils;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.contract.MenuView;
import me.zalvolin.app.presentation.view.fragment.dialog.LoadingDialog;

public class MenuFragment extends BaseFragment implements MenuView {

    /**
     * Package-private so that MenuFragment_MembersInjector, in the same package, can assign it.
     */
    @Inject
    MenuPresenter presenter;

    /**
     * Cached host activity, set in onCreate. Every click handler and every custom tab uses it as
     * the context and for its navigator.
     */
    private MainActivity activity;

    /**
     * Holds the most recent dialog from showLoading, so that hideLoading can dismiss it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Child 0 holds the default button set and child 1 the partner set. The bind method that runs
     * selects the matching child.
     */
    private ViewFlipper menuFlipper;

    /**
     * Partner button set. These are bound only when the device type is FISCHER and stay null
     * otherwise.
     */
    private ImageButton partnerCloseButton;
    private TextView partnerRedoButton;
    private TextView partnerAboutUsButton;
    private TextView partnerTermsButton;
    private TextView partnerShareButton;
    private TextView partnerLogoutButton;
    private TextView partnerInfoButton;

    /**
     * Default button set. These are bound for every device type except FISCHER and are null under
     * FISCHER.
     */
    private ImageButton defaultCloseButton;
    private TextView defaultRedoButton;
    private TextView defaultAboutUsButton;
    private TextView defaultPrivacyButton;
    private TextView defaultTermsButton;
    private TextView shareButton;
    private TextView infoButton;
    private TextView defaultLogoutButton;
    private TextView defaultWebshopsButton;

    /**
     * Binding must come before setupMenu, because setupMenu sets listeners on the fields that
     * bindMenuViews fills. In the other order it would reach null buttons.
     */
    private void initViews(View rootView) {
        bindMenuViews(rootView);
        setupMenu();
    }

    private void bindMenuViews(View rootView) {
        menuFlipper = rootView.findViewById(R.id.view_flipper_menu);
        // This check must match the one in setupMenu, so that listeners go only onto the button
        // set that was bound.
        if (AppSettings.defaultDevice == DeviceTypes.DeviceType.FISCHER) {
            bindPartnerViews(rootView);
        } else {
            bindDefaultViews(rootView);
        }
    }

    private void bindDefaultViews(View rootView) {
        menuFlipper.setDisplayedChild(0);

        defaultCloseButton = rootView.findViewById(R.id.btn_idfits_close);
        defaultRedoButton = rootView.findViewById(R.id.btn_idfits_redo);
        defaultAboutUsButton = rootView.findViewById(R.id.btn_idfits_about_us);
        defaultPrivacyButton = rootView.findViewById(R.id.btn_idfits_privacy);
        defaultTermsButton = rootView.findViewById(R.id.btn_idfits_terms);
        shareButton = rootView.findViewById(R.id.btn_idfits_share);
        infoButton = rootView.findViewById(R.id.btn_idfits_info);
        defaultLogoutButton = rootView.findViewById(R.id.btn_idfits_logout);
        defaultWebshopsButton = rootView.findViewById(R.id.btn_idfits_webshops);
    }

    private void bindPartnerViews(View rootView) {
        menuFlipper.setDisplayedChild(1);

        partnerCloseButton = rootView.findViewById(R.id.btn_fischer_close);
        partnerRedoButton = rootView.findViewById(R.id.btn_fischer_redo);
        partnerAboutUsButton = rootView.findViewById(R.id.btn_fischer_about_us);
        partnerTermsButton = rootView.findViewById(R.id.btn_fischer_terms_conditions);
        partnerShareButton = rootView.findViewById(R.id.btn_fischer_share);
        partnerLogoutButton = rootView.findViewById(R.id.btn_fischer_logout);
        partnerInfoButton = rootView.findViewById(R.id.btn_fischer_info);
    }

    private void onDefaultCloseClicked(View v) {
        // Both close buttons, default and partner, leave the menu through the navigator in the
        // same way.
        activity.navigator.navigateBack();
    }

    private void onDefaultRedoClicked(View v) {
        showRedoDialog();
    }

    private void onDefaultShareClicked(View v) {
        shareApp();
    }

    private void onDefaultInfoClicked(View v) {
        showExtraInfo();
    }

    private void onDefaultAboutUsClicked(View v) {
        // The about-us, terms and privacy handlers build the same custom tab with a
        // secondary-color toolbar and differ only in the address they open.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(activity, R.color.secondary));
        CustomTabsIntent customTabsIntent = builder.build();

        String language = SystemUtils.getLanguageCode(activity);
        // For "de" the path is "/de". For "en" the placeholder is empty, so the address ends in a
        // bare "/". Any other returned code is inserted as it is.
        String aboutUsUrl = String.format("https://www.vendor.example/%1$s", language.equals("en") ? "" : language);

        customTabsIntent.launchUrl(activity, Uri.parse(aboutUsUrl));
    }

    /**
     * Follows the same language rule as about-us, with path "/<language>/terms-of-service", e.g.
     * "/de/terms-of-service" ("/terms-of-service" for "en"). The partner menu takes its terms
     * address from MainActivity instead.
     */
    private void onDefaultTermsClicked(View v) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(activity, R.color.secondary));
        CustomTabsIntent customTabsIntent = builder.build();

        String language = SystemUtils.getLanguageCode(activity);
        String termsUrl = String.format("https://www.vendor.example%1$s/terms-of-service", language.equals("en") ? "" : "/" + language);

        customTabsIntent.launchUrl(activity, Uri.parse(termsUrl));
    }

    private void onDefaultPrivacyClicked(View v) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(activity, R.color.secondary));
        CustomTabsIntent customTabsIntent = builder.build();

        String language = SystemUtils.getLanguageCode(activity);
        // Uses the same rule as terms, with the path "/privacy": "fr" gives "/fr/privacy" and "en"
        // gives "/privacy".
        String privacyUrl = String.format("https://www.vendor.example%1$s/privacy", language.equals("en") ? "" : "/" + language);

        customTabsIntent.launchUrl(activity, Uri.parse(privacyUrl));
    }

    private void onDefaultWebshopsClicked(View v) {
        // Default webshops and partner about-us both pass the activity's website address to
        // presenter.openWebsiteWithLogin instead of opening a tab themselves.
        presenter.openWebsiteWithLogin(activity.getWebsiteUrl());
    }

    private void onDefaultLogoutClicked(View v) {
        showLogoutDialog();
    }

    private void onPartnerCloseClicked(View v) {
        activity.navigator.navigateBack();
    }

    private void onPartnerRedoClicked(View v) {
        showRedoDialog();
    }

    private void onPartnerAboutUsClicked(View v) {
        presenter.openWebsiteWithLogin(activity.getWebsiteUrl());
    }

    /**
     * The address comes from activity.getPartnerUrl(), not from the language-based pattern used by
     * the default menu.
     */
    private void onPartnerTermsClicked(View v) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(activity, R.color.secondary));
        CustomTabsIntent customTabsIntent = builder.build();

        String termsUrl = activity.getPartnerUrl();

        customTabsIntent.launchUrl(activity, Uri.parse(termsUrl));
    }

    private void onPartnerShareClicked(View v) {
        shareApp();
    }

    private void onPartnerLogoutClicked(View v) {
        showLogoutDialog();
    }

    private void onPartnerInfoClicked(View v) {
        showExtraInfo();
    }

    private void showExtraInfo() {
        // Both menus' info buttons end here. Screen 17 is also what the onboarding info button
        // opens.
        activity.navigator.showFragment(17);
    }

    private void shareApp() {
        // labelRes is the string resource id of the manifest's application label. getString below
        // turns it into the share subject.
        int appNameId = activity.getApplicationInfo().labelRes;
        final String appPackageName = activity.getPackageName();

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(appNameId));
        // The body is the store listing address for this package: the fixed prefix ending in
        // "?id=", followed by the package name.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + appPackageName);

        // createChooser always asks the user to pick a target app. The chooser title is a fixed
        // English string, not a resource.
        startActivity(Intent.createChooser(sendIntent, "Share link:"));
    }

    private void showLogoutDialog() {
        // The second listener argument is null, so the negative button calls nothing here.
        DialogUtils.showTwoButtonDialog(
                activity,
                getString(R.string.dialog_menu_logout_action_positive),
                getString(R.string.dialog_menu_logout_action_negative),
                getString(R.string.dialog_menu_logout_title),
                getString(R.string.dialog_menu_logout_body),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Account logout runs before logoutFacebook, and both run only from the
                        // positive button.
                        presenter.logout();
                        presenter.logoutFacebook();
                    }
                },
                null
        );
    }

    /**
     * Confirming the redo dialog calls presenter.redoScan().
     */
    private void showRedoDialog() {
        DialogUtils.showTwoButtonDialog(
                activity,
                getString(R.string.dialog_menu_redo_action_positive),
                getString(R.string.dialog_menu_redo_action_negative),
                getString(R.string.dialog_menu_redo_title),
                getString(R.string.dialog_menu_redo_body),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.redoScan();
                    }
                },
                null
        );
    }

    private void setupMenu() {
        // Uses the same device check as bindMenuViews, so the two must change together.
        if (AppSettings.defaultDevice == DeviceTypes.DeviceType.FISCHER) {
            setupPartnerListeners();
        } else {
            setupDefaultListeners();
        }
    }

    private void setupPartnerListeners() {
        // Each anonymous listener only forwards to its matching on...Clicked method, so any change
        // in behaviour belongs in that method.
        partnerCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPartnerCloseClicked(v);
            }
        });

        partnerRedoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPartnerRedoClicked(v);
            }
        });

        partnerAboutUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPartnerAboutUsClicked(v);
            }
        });

        partnerTermsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPartnerTermsClicked(v);
            }
        });

        partnerShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPartnerShareClicked(v);
            }
        });

        partnerLogoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPartnerLogoutClicked(v);
            }
        });

        partnerInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPartnerInfoClicked(v);
            }
        });
    }

    private void setupDefaultListeners() {
        // The default set wires nine buttons, two more than the partner set's seven: privacy and
        // webshops.
        defaultCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDefaultCloseClicked(v);
            }
        });

        defaultRedoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDefaultRedoClicked(v);
            }
        });

        defaultAboutUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDefaultAboutUsClicked(v);
            }
        });

        defaultPrivacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDefaultPrivacyClicked(v);
            }
        });

        defaultTermsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDefaultTermsClicked(v);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDefaultShareClicked(v);
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDefaultInfoClicked(v);
            }
        });

        defaultLogoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDefaultLogoutClicked(v);
            }
        });

        defaultWebshopsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDefaultWebshopsClicked(v);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        // Views are bound and listeners set here, before onViewCreated attaches the presenter.
        initViews(rootView);
        return rootView;
    }

    /**
     * Opens the given web address in a custom tab.
     */
    @Override
    public void showWebsite(Uri websiteUri) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(activity, R.color.secondary));
        CustomTabsIntent customTabsIntent = builder.build();

        customTabsIntent.launchUrl(activity, websiteUri);
    }

    /**
     * The inject call fills presenter, and every presenter use below depends on it having run. The
     * host returned by getActivity() must be a MainActivity, or the cast throws ClassCastException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.getAppComponent().inject(this);
        activity = (MainActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The attachView here is undone by detachView in onDestroyView().
        presenter.attachView(this);
    }

    @Override
    public void showChecklist() {
        // Calls popOrShowFragment with screen 4 and true. showOnboarding makes the same call with
        // screen 0.
        activity.navigator.popOrShowFragment(4, true);
    }

    @Override
    public void showLoading() {
        loadingDialog = new LoadingDialog();
        // Shown through getFragmentManager(), the manager this fragment belongs to, with no tag.
        loadingDialog.show(getFragmentManager(), null);
    }

    /**
     * Does nothing when no showLoading call came first, as on the webshop and partner about-us
     * paths, which show no loading dialog.
     */
    @Override
    public void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void showOnboarding() {
        activity.navigator.popOrShowFragment(0, true);
    }

    /**
     * Like hideLoading, dismisses the loading dialog only when one was shown.
     */
    @Override
    public void showError(String error) {
        hideLoading();
        DialogUtils.showOkDialog(activity, error);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onStop are forwarded so that the presenter's active period follows the
        // fragment's started period.
        presenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches after super.onDestroyView and matches the attach in onViewCreated. After this
        // the presenter has no view to call.
        presenter.detachView();
    }
}
