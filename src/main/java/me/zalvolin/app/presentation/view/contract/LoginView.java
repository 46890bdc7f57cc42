package me.zalvolin.app.presentation.view.contract;

/**
 * Login screen contract: merge and no-internet dialogs, the email input and the dashboard.
 */
public interface LoginView extends MessageView {

    void showMergeDialog();

    void showNoInternetDialog();

    void fillEmailInput(String userName);

    void setEmailValid(boolean isValidEmail);

    void showDashboard();
}
