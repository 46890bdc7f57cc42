/*
 * Lets the user type an email address and ask for a password reset, with a presenter doing the
 * work and calling back into this view. The keyboard's send action and the reset button both go
 * through requestPasswordReset, which hands the typed email to the presenter. The presenter is
 * attached in createContentView and detached in onDestroyView, and it drives the loading, success,
 * error and no-internet callbacks in between. The progressDialog field is shared: showLoading sets
 * it, and hideLoading, showError and the no-internet retry dismiss and clear it.
 */
package me.zalvolin.app.presentation.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import javax.inject.Inject;

import me.zalvolin.app.R;
import me.zalvolin.app.presentation.account.ResetPasswordPresenter;
import me.zalvolin.app.presentation.util.DialogUtils;
import me.zalvolin.app.presentation.util.SingleClickListener;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.contract.ResetPasswordView;
import me.zalvolin.app.presentation.view.fragment.dialog.LoadingDialog;

public class ResetPasswordFragment extends TitledFragment implements ResetPasswordView {

    @Inject
    ResetPasswordPresenter presenter;
    private EditText emailInput;
    private Button resetButton;
    private LoadingDialog progressDialog;

    // Injects the presenter when the fragment is created
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter has to be injected here, before createContentView calls attachView on it.
        MainActivity.getAppComponent().inject(this);
    }

    @Override
    public void showLoading() {
        // At most one dialog is shown at once; the field is cleared when it is dismissed
        if (progressDialog == null) {
            progressDialog = new LoadingDialog();
            progressDialog.show(getFragmentManager(), null);
        }
    }

    @Override
    public void hideLoading() {
        // Clearing the field lets the next showLoading open a new dialog, because showLoading does
        // nothing while the field is non-null.
        progressDialog.dismiss();
        progressDialog = null;
        // hideLoading is handled as the success path: the confirmation dialog's button sends the
        // user back to the previous screen through the activity's navigator.
        DialogUtils.showDialog(getActivity(), getString(R.string.reset_password_title), getString(R.string.reset_password_button_reset),
                getString(R.string.reset_password_body), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) getActivity()).navigator.navigateBack();
                    }
                });
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this feature
        setTitle(R.string.reset_password_title);
        showPatternIfNeeded();
        View root = inflater.inflate(R.layout.fragment_reset, container, false);
        // Attaching before the listeners are bound means any submission made from the views
        // already has a view to report back to.
        presenter.attachView(this);
        setupViews(root);

        return root;
    }

    @Override
    public void showNoInternetDialog() {
        DialogUtils.showNoInternetDialog(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry: the old loading dialog is closed and the field is cleared first, so the
                // showLoading triggered by the new submission creates a fresh dialog instead of
                // being skipped.
                progressDialog.dismiss();
                progressDialog = null;
                requestPasswordReset();
            }
        });
    }

    private void setupViews(View root) {
        findViews(root);
        bindListeners();
    }

    private void findViews(View root) {
        // These lookups throw ClassCastException if the layout uses other widget types for these
        // ids.
        emailInput = root.findViewById(R.id.input_email);
        resetButton = root.findViewById(R.id.btn_reset_password);
    }

    private void bindListeners() {
        emailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action submits and returns true to mark the event as consumed; any
                // other action returns false and is left to default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                        requestPasswordReset();
                        return true;
                    default:
                        return false;
                }
            }
        });
        resetButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                requestPasswordReset();
            }
        });
    }

    @Override
    public void showError(String error) {
        progressDialog.dismiss();
        progressDialog = null;
        DialogUtils.showOkDialog(getActivity(), error);
    }

    private void requestPasswordReset() {
        // The email is read from the input each time, so the current text is always what gets
        // submitted.
        presenter.submit(emailInput.getText().toString(), "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching after the view is torn down stops the presenter from calling back into
        // destroyed widgets.
        presenter.detachView();
    }
}
