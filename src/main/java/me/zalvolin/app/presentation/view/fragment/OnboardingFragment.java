/*
 * Shows the app's first screen: an intro video, logos and body text chosen by
 * AppSettings.defaultDevice, plus get-started, login and info buttons. onCreate injects the
 * StartPresenter and caches MainActivity. onViewCreated attaches the presenter and then builds all
 * views, and onDestroyView removes the video's lifecycle observer and detaches the presenter. Get
 * started goes through the presenter, while login and info open navigator screens directly. The
 * OnboardingView callbacks show and dismiss a loading dialog, and hideLoading also moves on to
 * navigator screen 4.
 */
package me.zalvolin.app.presentation.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import me.zalvolin.app.AppSettings;
import me.zalvolin.app.DeviceTypes;
import me.zalvolin.app.R;
import me.zalvolin.app.presentation.account.StartPresenter;
import me.zalvolin.app.presentation.util.DialogUtils;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.contract.OnboardingView;
import me.zalvolin.app.presentation.view.custom.AboutMeVideoContainer;
import me.zalvolin.app.presentation.view.fragment.dialog.LoadingDialog;

public class OnboardingFragment extends BaseFragment implements OnboardingView {

    @Inject
    StartPresenter presenter;

    private MainActivity activity;

    /**
     * topCenterLogo is shown only for FISCHER, and centerLogo only for IDFITS.
     */
    private ImageView topCenterLogo;
    private ImageView centerLogo;
    private Button getStartedButton;
    private Button loginButton;
    private Button infoButton;

    private AboutMeVideoContainer videoContainer;

    private LoadingDialog loadingDialog;

    private void initViews(View rootView) {
        // Binding comes first because every later step reads the fields that bindViews sets.
        bindViews(rootView);

        updateTopLogo();
        updateCenterLogo();

        setupVideo();
        setupButtonListeners();

        setBodyText(rootView);
        // The inherited padding helper is applied to loginButton only.
        applyButtonPadding(loginButton);

        onViewsBound();
    }

    private void bindViews(View rootView) {
        videoContainer = rootView.findViewById(R.id.about_me_video_container);
        getStartedButton = rootView.findViewById(R.id.btn_get_started);
        loginButton = rootView.findViewById(R.id.btn_login);
        topCenterLogo = rootView.findViewById(R.id.iv_top_center_logo);
        centerLogo = rootView.findViewById(R.id.iv_center_logo);
        infoButton = rootView.findViewById(R.id.ibtn_info);
    }

    /**
     * Hooks the back-pressed listener. A back press calls navigateBack, which goes back in the
     * navigator.
     */
    private void registerBackPressedListener() {
        setBackPressedListener(new BackPressedListener() {
            @Override
            public void onBackPressed() {
                navigateBack();
            }
        });
    }

    private void onViewsBound() {

    }

    private void setBodyText(View rootView) {
        TextView bodyLabel = rootView.findViewById(R.id.body);
        // FISCHER gets its own body string, and any other device type gets the general one.
        // getText keeps any styling in the resource.
        int bodyId = AppSettings.defaultDevice == DeviceTypes.DeviceType.FISCHER ? R.string.introduction_home_body_fischer : R.string.introduction_home_body;
        bodyLabel.setText(getText(bodyId));
    }

    private void setupVideo() {
        if (AppSettings.defaultDevice == DeviceTypes.DeviceType.FISCHER) {

            // setPadding takes pixels, so 150 is not scaled by screen density.
            int padding = 150;
            videoContainer.setPadding(padding, padding, padding, padding);
        }

        // Looping, placeholder and overlay are set before the raw video resource is assigned.
        videoContainer.setLoop(true);
        videoContainer.setPlaceholderResource(R.drawable.ic_foot_result);
        videoContainer.setOverlayColor(R.color.white);
        videoContainer.setVideoResource(R.raw.feet_intro);

        // Paired with getLifecycle().removeObserver(videoContainer) in onDestroyView().
        getLifecycle().addObserver(videoContainer);
    }

    private void updateCenterLogo() {
        // Visible only for IDFITS. Every other type, FISCHER included, hides it.
        centerLogo.setVisibility(AppSettings.defaultDevice == DeviceTypes.DeviceType.IDFITS ? View.VISIBLE : View.GONE);
    }

    private void updateTopLogo() {
        if (AppSettings.defaultDevice == DeviceTypes.DeviceType.FISCHER) {
            topCenterLogo.setVisibility(View.VISIBLE);
            // The top logo is the app's launcher icon.
            topCenterLogo.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_launcher));
        } else {
            topCenterLogo.setVisibility(View.GONE);
        }
    }

    private void setupButtonListeners() {
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInfoClicked(v);
            }
        });

        getStartedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onGetStartedClicked(v);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onLoginClicked(v);
            }
        });
    }

    private void onGetStartedClicked(View view) {
        // Unlike login and info, this button goes through the presenter rather than straight to
        // the navigator.
        presenter.startOnboarding();
    }

    private void onLoginClicked(View view) {
        // Login opens navigator screen 2 directly.
        activity.navigator.showFragment(2);
    }

    private void onInfoClicked(View view) {
        activity.navigator.showFragment(17);
    }

    private void navigateBack() {
        activity.navigator.navigateBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here. Binding waits for onViewCreated, so the presenter is attached before
        // any view is set up.
        return inflater.inflate(R.layout.fragment_onboarding, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.getAppComponent().inject(this);
        activity = (MainActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attached before initViews, which is the reverse of the order RegisterEmailFragment uses.
        presenter.attachView(this);

        initViews(view);
    }

    /**
     * hideLoading, showNoInternetDialog and showError all use loadingDialog, which is null until this method
     * runs.
     */
    @Override
    public void showLoading() {
        loadingDialog = new LoadingDialog();
        loadingDialog.show(getActivity().getSupportFragmentManager(), null);
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
        // Dismissing the loader also navigates to screen 4, so this callback doubles as the step
        // forward after loading.
        activity.navigator.showFragment(4);
    }

    @Override
    public void showNoInternetDialog() {
        loadingDialog.dismiss();
        DialogUtils.showNoInternetDialog(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming the no-internet dialog retries by calling startOnboarding again.
                onConfirmDialog(dialog, which);
            }
        });
    }

    private void onConfirmDialog(DialogInterface dialog, int which) {
        presenter.startOnboarding();
    }

    @Override 
    public void showError(String error) {
        loadingDialog.dismiss();
        DialogUtils.showOkDialog(activity, error);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The back-press listener is registered again on every onStart() call.
        registerBackPressedListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards against the case where initViews never set videoContainer.
        if (videoContainer != null) {
            getLifecycle().removeObserver(videoContainer);
        }
        // Detaches after the observer is removed, mirroring the attach in onViewCreated.
        presenter.detachView();
    }
}
