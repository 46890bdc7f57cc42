/*
 * Login screen that collects an email and password or starts a Facebook login, and passes every
 * attempt to LoginPresenter together with the merge flag from its arguments. onCreate injects the
 * presenter and the Facebook CallbackManager and reads the flag. createContentView inflates the
 * layout and wires the views, listeners and Facebook callback. The presenter is attached in
 * onViewCreated, detached in onDestroyView and told of onStart and onStop. Results come back
 * through the LoginView methods, which toggle the email error, a single loading dialog, error and
 * merge dialogs, and navigation to the dashboard.
 */
package me.zalvolin.app.presentation.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import javax.inject.Inject;

import me.zalvolin.app.R;
import me.zalvolin.app.presentation.account.LoginPresenter;
import me.zalvolin.app.presentation.util.DialogUtils;
import me.zalvolin.app.presentation.util.DimensionUtils;
import me.zalvolin.app.presentation.util.SingleClickListener;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.contract.LoginView;
import me.zalvolin.app.presentation.view.fragment.dialog.LoadingDialog;

/**
 * Email/password and Facebook login screen that reports presenter results through LoginView.
 * mergeMode is passed with every login attempt.
 */
public class LoginFragment extends TitledFragment implements LoginView {

    @Inject
    LoginPresenter presenter;
    @Inject
    CallbackManager callbackManager;

    private boolean mergeMode;
    private MainActivity activity;

    private View emailErrorView;

    private EditText emailInput;
    private EditText passwordInput;

    private Button loginButton;
    private Button facebookButton;

    private TextView forgotPasswordButton;

    private LoadingDialog loadingDialog;

    /**
     * The merge flag travels in the "merge" argument, which onCreate reads back with a default of
     * false.
     */
    public static LoginFragment newInstance(boolean isMergeMode) {
        LoginFragment fragment = new LoginFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("merge", isMergeMode);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.login_title);
        showPatternIfNeeded();

        View root = inflater.inflate(R.layout.fragment_login, container, false);
        // setupViews runs here on the freshly inflated root, so the fields are bound before
        // onViewCreated attaches the presenter.
        setupViews(root);

        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets CallbackManager deliver the Facebook login outcome to the
        // callback registered in registerFacebookCallback. Without it, onSuccess, onCancel and
        // onError are not reached.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens before any view code runs, since createContentView's listeners and
        // onViewCreated use presenter and callbackManager.
        MainActivity.getAppComponent().inject(this);

        // activity is cached here and used later by showError.
        activity = (MainActivity) getActivity();

        boolean isMergeMode = false;
        if (getArguments() != null) {
            isMergeMode = getArguments().getBoolean("merge", false);
        }
        mergeMode = isMergeMode;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);
    }

    @Override
    public void showMergeDialog() {
        // Yes asks the presenter to merge the onboarding account. No gets a null listener, so no
        // presenter call follows it.
        DialogUtils.showTwoButtonDialog(
                getActivity(),
                getString(R.string.yes),
                getString(R.string.no),
                getString(R.string.dialog_save_scan_merge_overwrite_scan_title),
                getString(R.string.dialog_save_scan_merge_overwrite_scan_body),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        presenter.mergeOnboardAccount();
                    }
                },
                null
        );
    }

    @Override
    public void showNoInternetDialog() {
        DialogUtils.showNoInternetDialog(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The retry resubmits the current field values and then dismisses any loading
                // dialog still held.
                login();
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void showLoading() {
        // At most one LoadingDialog is shown at once; the field is cleared when it is dismissed.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
            // A null tag is used, so the dialog is tracked only through the field.
            loadingDialog.show(getFragmentManager(), null);
        }
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void fillEmailInput(String userName) {
        emailInput.setText(userName);
    }

    @Override
    public void setEmailValid(boolean isValidEmail) {
        // GONE rather than INVISIBLE, so the error takes no space when the email is valid.
        emailErrorView.setVisibility(isValidEmail ? View.GONE : View.VISIBLE);
    }

    /**
     * Puts the activity into adjust-resize mode and then shows navigator screen 10.
     */
    @Override
    public void showDashboard() {
        ((MainActivity) getActivity()).setAdjustResize();
        ((MainActivity) getActivity()).navigator.showFragment(10);
    }

    @Override
    public void showError(String errorMessage) {
        // Clears the loading dialog before showing the message in an OK dialog on the activity
        // cached in onCreate.
        dismissLoadingDialog();
        DialogUtils.showOkDialog(activity, errorMessage);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
        // After starting the presenter it asks it to show the user name; fillEmailInput is the
        // view method that sets the email field.
        presenter.showUserName();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in onViewCreated, once per view lifetime.
        presenter.detachView();
    }

    private void registerFacebookCallback() {
        // Registered on the shared LoginManager with this fragment's CallbackManager. Each outcome
        // is handed to the presenter, and a success also carries mergeMode.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                presenter.onFacebookCancel();
            }

            @Override
            public void onError(FacebookException error) {
                presenter.onFacebookError(error);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                presenter.onFacebookLogin(loginResult, mergeMode);
            }
        });
    }

    private void dismissLoadingDialog() {
        // Dismisses the dialog when one is held and always resets the field, so a later
        // showLoading creates a new one.
        if (loadingDialog != null)
            loadingDialog.dismiss();
        loadingDialog = null;
    }

    private void setupClickListeners() {
        // Uses a plain OnClickListener, unlike the other two buttons, and opens navigator screen
        // 3.
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigator.showFragment(3);
            }
        });

        loginButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                login();
            }
        });

        facebookButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Passing the fragment makes the Facebook login result arrive in this fragment's
                // onActivityResult; it asks for the email and public_profile read permissions.
                LoginManager.getInstance().logInWithReadPermissions(LoginFragment.this, Arrays.asList("email", "public_profile"));
            }
        });

        // The email error starts hidden. setEmailValid(false) shows it and setEmailValid(true)
        // hides it.
        emailErrorView.setVisibility(View.GONE);

        applyButtonPadding(facebookButton);
    }

    private void setupTextListeners() {
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Unused
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unused
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit sends the whole current text to the presenter for validation.
                presenter.validateEmail(emailInput.getText().toString());
            }
        });

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action starts a login and consumes the event; other actions return
                // false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    login();
                    return true;
                }
                return false;
            }
        });
    }

    private void login() {
        // Reads both fields at call time and adds mergeMode, so the button, the keyboard send
        // action and the no-internet retry all submit the same way.
        presenter.login(
                emailInput.getText().toString(),
                passwordInput.getText().toString(),
                mergeMode);
    }

    private void setupViews(View parent) {
        // bindViews must run first because the listener setup dereferences the bound fields.
        bindViews(parent);
        setupClickListeners();
        registerFacebookCallback();
        setupTextListeners();
    }

    private void bindViews(View parent) {
        forgotPasswordButton = parent.findViewById(R.id.btn_forget);
        // The forgot-password label is replaced by DimensionUtils.formatText applied to its layout
        // text.
        forgotPasswordButton.setText(DimensionUtils.formatText(forgotPasswordButton.getText().toString()));

        emailErrorView = parent.findViewById(R.id.error_email);

        emailInput = parent.findViewById(R.id.input_email);
        passwordInput = parent.findViewById(R.id.input_password);

        loginButton = parent.findViewById(R.id.btn_login);
        facebookButton = parent.findViewById(R.id.btn_login_facebook);
    }
}
