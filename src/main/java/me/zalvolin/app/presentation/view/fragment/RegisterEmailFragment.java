/*
 * Collects email, password and first name for a new account and hands them to
 * RegisterEmailPresenter. onCreate injects the presenter and caches MainActivity. onViewCreated
 * binds views, sets listeners and watchers, then attaches the presenter, and onViewStateRestored
 * empties the form afterwards. Each edit of the email field asks the presenter to validate it, and
 * setEmailValid shows or hides the error view. The register button and the keyboard's send action
 * both call presenter.submit, while a login link and a terms link lead elsewhere.
 */
package me.zalvolin.app.presentation.view.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import javax.inject.Inject;

import me.zalvolin.app.AppSettings;
import me.zalvolin.app.DeviceTypes;
import me.zalvolin.app.R;
import me.zalvolin.app.presentation.account.RegisterEmailPresenter;
import me.zalvolin.app.presentation.util.DialogUtils;
import me.zalvolin.app.presentation.util.DimensionUtils;
import me.zalvolin.app.presentation.util.SingleClickListener;
import me.zalvolin.app.presentation.util.SystemUtils;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.contract.RegisterEmailView;
import me.zalvolin.app.presentation.view.custom.LinkClickMovementMethod;
import me.zalvolin.app.presentation.view.fragment.dialog.LoadingDialog;

/**
 * Email registration form. The email is validated as it is typed, and the form is cleared each time
 * its view is created.
 */
public class RegisterEmailFragment extends TitledFragment implements RegisterEmailView {

    /**
     * Set in onCreate by the app component's inject call.
     */
    @Inject
    RegisterEmailPresenter presenter;

    private MainActivity activity;
    private LoadingDialog loadingDialog;

    /**
     * Hidden at setup and by clearForm. Only setEmailValid(false) shows it.
     */
    private View emailErrorView;

    private EditText emailInput;
    private EditText passwordInput;
    private EditText firstNameInput;

    private TextView loginLink;
    private TextView termsText;

    private Button registerButton;

    private void initViews(View rootView) {
        bindViews(rootView);
        setupButtons();
        setupTextWatchers();
        // Calls the inherited bindPresenter overload, which runs before attachView in
        // onViewCreated.
        bindPresenter();
    }

    private void bindViews(View rootView) {
        emailErrorView = rootView.findViewById(R.id.error_email);
        emailInput = rootView.findViewById(R.id.input_email);
        loginLink = rootView.findViewById(R.id.btn_login);
        loginLink.setText(DimensionUtils.formatText(loginLink.getText().toString()));
        passwordInput = rootView.findViewById(R.id.input_password);
        firstNameInput = rootView.findViewById(R.id.input_firstname);
        registerButton = rootView.findViewById(R.id.btn_register);
        termsText = rootView.findViewById(R.id.terms_statement);
        // The text comes from a string resource, and its links become clickable through the
        // movement method below.
        termsText.setText(R.string.scan_save_register_terms_of_service);
        termsText.setLinkTextColor(ContextCompat.getColor(getActivity(), R.color.link));
        termsText.setClickable(true);

        // The clicked url is ignored, so any link in the terms statement opens the terms page. For
        // FISCHER the address comes from the activity; otherwise the language pattern applies,
        // e.g. "de" gives "/de/terms-of-service" and "en" gives "/terms-of-service".
        termsText.setMovementMethod(new LinkClickMovementMethod() {
            @Override
            public void onUrlClicked(String url) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(ContextCompat.getColor(activity, R.color.secondary));
                CustomTabsIntent customTabsIntent = builder.build();

                String termsUrl;
                if (AppSettings.defaultDevice == DeviceTypes.DeviceType.FISCHER) {
                    termsUrl = activity.getPartnerUrl();
                } else {
                    String language = SystemUtils.getLanguageCode(activity);
                    termsUrl = String.format("https://www.vendor.example%1$s/terms-of-service", language.equals("en") ? "" : "/" + language);
                }

                customTabsIntent.launchUrl(activity, Uri.parse(termsUrl));
            }
        });
    }

    private void bindPresenter() {
        bindPresenter(presenter);
    }

    private void setupButtons() {
        loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens login through the activity, passing true and this class's simple name.
                activity.showLoginFragment(true, RegisterEmailFragment.this.getClass().getSimpleName());
            }
        });

        registerButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                submitRegistration();
            }
        });

        // The email error starts hidden until validation reports an invalid address.
        emailErrorView.setVisibility(View.GONE);
    }

    private void submitRegistration() {
        // Fields are read exactly as typed, with no trimming or empty check, so blank fields reach
        // the presenter as empty strings.
        presenter.submit(emailInput.getText().toString(), passwordInput.getText().toString(), firstNameInput.getText().toString(), "");
    }

    private void setupTextWatchers() {
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit, including the resets in clearForm, so each keystroke
                // revalidates the whole address.
                presenter.validateEmail(emailInput.getText().toString());
            }
        });

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action submits and consumes the event. Other actions return false,
                // so their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    submitRegistration();
                    return true;
                }

                return false;
            }
        });
    }

    private void clearForm() {
        emailInput.setText("");
        firstNameInput.setText("");
        passwordInput.setText("");
        // Comes after the text resets, so it hides any error shown while the watcher validated the
        // emptied email.
        emailErrorView.setVisibility(View.GONE);
    }

    private void navigateBack() {
        activity.navigator.navigateBack();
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
        initViews(view);
        // Attached after initViews. clearForm in onViewStateRestored runs later, so its validation
        // call reaches an attached presenter.
        presenter.attachView(this);
    }

    @Override
    public void setEmailValid(boolean isValidEmail) {
        emailErrorView.setVisibility(isValidEmail ? View.GONE : View.VISIBLE);
    }

    @Override
    public void goBack() {
        navigateBack();
    }

    @Override
    public void showDashboard() {
        // The dashboard is navigator screen 10.
        activity.navigator.showFragment(10);
    }

    @Override
    public void showLoading() {
        loadingDialog = new LoadingDialog();
        // Uses getFragmentManager(), whereas OnboardingFragment uses the activity's manager.
        loadingDialog.show(getFragmentManager(), null);
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showError(String error) {
        loadingDialog.dismiss();
        DialogUtils.showOkDialog(activity, error);
    }

    /**
     * Runs once per view, after the view's saved input is restored, so restored input is wiped.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        clearForm();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start and stop are forwarded so the presenter follows the fragment's started period.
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
        presenter.detachView();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set in the TitledFragment content hook before the layout is inflated.
        setTitle(R.string.scan_save_register_title);
        return inflater.inflate(R.layout.fragment_register_email, container, false);
    }
}
