/*
 * A screen of buttons that trigger presenter calls, grouped into account and scan upload actions,
 * read-only queries, reset and logout actions, and direct navigation. The presenter is injected in
 * onCreate, the layout is inflated in onCreateView, and the buttons are bound in onViewCreated.
 * The presenter is therefore in place before any click handler can run.
 */
package me.zalvolin.app.presentation.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import javax.inject.Inject;

import me.zalvolin.app.R;
import me.zalvolin.app.presentation.account.ApiDemoPresenter;
import me.zalvolin.app.presentation.view.activity.MainActivity;

public class ApiDemoFragment extends BaseFragment {

    /**
     * Package-private so the generated members injector in this package can assign it.
     */
    @Inject
    ApiDemoPresenter presenter;

    /**
     * Account and scan upload actions.
     */
    private Button onboardButton;
    private Button loginButton;
    private Button upgradeButton;
    private Button resetPasswordButton;
    private Button startScanButton;
    private Button uploadFootScanButton;
    private Button uploadWrongLeftButton;
    private Button uploadWrongRightButton;
    private Button uploadWrongBothButton;

    /**
     * Read-only query actions.
     */
    private Button scanStatusButton;
    private Button footMeasurementButton;
    private Button previewProductsButton;
    private Button previewRecommendationButton;

    /**
     * Reset, logout and cookie actions.
     */
    private Button resetScanButton;
    private Button logoutButton;
    private Button dumpCookiesButton;

    /**
     * Navigation shortcuts.
     */
    private Button jumpProcessingButton;
    private Button jumpDashboardButton;

    /**
     * Buttons must be found before listeners are set, since setClickListeners dereferences every
     * button field.
     */
    private void setupView(View view) {
        findButtons(view);
        setClickListeners();
    }

    /**
     * Each id must exist in fragment_api_demo; a missing one leaves its field null, and
     * setClickListeners then throws.
     */
    private void findButtons(View rootView) {
        onboardButton = rootView.findViewById(R.id.btn_onboard);
        loginButton = rootView.findViewById(R.id.btn_login);
        upgradeButton = rootView.findViewById(R.id.btn_upgrade_to_user);
        resetPasswordButton = rootView.findViewById(R.id.btn_reset_password);
        startScanButton = rootView.findViewById(R.id.btn_start_scan);
        uploadFootScanButton = rootView.findViewById(R.id.btn_upload_foot_scan);
        uploadWrongLeftButton = rootView.findViewById(R.id.btn_upload_foot_scan_wrong_left);
        uploadWrongRightButton = rootView.findViewById(R.id.btn_upload_foot_scan_wrong_right);
        uploadWrongBothButton = rootView.findViewById(R.id.btn_upload_foot_scan_wrong_both);

        scanStatusButton = rootView.findViewById(R.id.btn_get_scan_status);
        footMeasurementButton = rootView.findViewById(R.id.btn_get_foot_measurement);
        previewProductsButton = rootView.findViewById(R.id.btn_get_preview_products);
        previewRecommendationButton = rootView.findViewById(R.id.btn_get_preview_product_recommendation);

        resetScanButton = rootView.findViewById(R.id.btn_reset_scan);
        logoutButton = rootView.findViewById(R.id.btn_logout);
        dumpCookiesButton = rootView.findViewById(R.id.btn_dump_cookies);

        jumpProcessingButton = rootView.findViewById(R.id.btn_jump_processing);
        jumpDashboardButton = rootView.findViewById(R.id.btn_jump_dashboard);
    }

    private void setClickListeners() {
        // Most listeners forward a click to one presenter method with no checks, so repeated taps
        // repeat the call.
        onboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onboard();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.login();
            }
        });
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.upgradeToUser();
            }
        });
        resetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.resetPassword();
            }
        });
        startScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startScan();
            }
        });
        uploadFootScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The in-order upload and the wrong-left, wrong-right and wrong-both variants each
                // map to their own presenter method.
                presenter.uploadFootScansInOrder();
            }
        });
        uploadWrongLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.uploadFootScansWrongLeft();
            }
        });
        uploadWrongRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.uploadFootScansWrongRight();
            }
        });
        uploadWrongBothButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.uploadFootScansWrongBoth();
            }
        });

        // ================================================================================

        scanStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Query results come back through the presenter, not through this fragment.
                presenter.getScanStatus();
            }
        });
        footMeasurementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getMeasurements();
            }
        });
        previewProductsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getPreviewProducts();
            }
        });
        previewRecommendationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getPreviewProductRecommendation();
            }
        });

        // ================================================================================

        resetScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.resetScans();
            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.logoutUser();
            }
        });
        dumpCookiesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On each tap, cookies are cleared first and the Facebook logout follows.
                presenter.clearCookies();
                presenter.logoutFacebook();
            }
        });

        // ================================================================================

        jumpProcessingButton.setOnClickListener(new View.OnClickListener() {
            // The jump buttons bypass the presenter and pass raw indices 12 and 10 to the activity
            // navigator; getActivity() must return a MainActivity.
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigator.showFragment(12);
            }
        });
        jumpDashboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigator.showFragment(10);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching; the fragment manager adds the returned view.
        return inflater.inflate(R.layout.fragment_api_demo, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens before the view exists, so the presenter is set before onViewCreated
        // binds the buttons.
        MainActivity.getAppComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once per view creation, so a recreated view gets fresh button references and
        // listeners.
        setupView(view);
    }

    /**
     * The presenter follows the fragment: onStart and onStop in the matching callbacks, and
     * unsubscribeAll in onDestroyView, each after super.
     */
    @Override
    public void onStart() {
        super.onStart();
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
        // Subscriptions are dropped with the view, but the presenter field stays for a later view.
        presenter.unsubscribeAll();
    }
}
