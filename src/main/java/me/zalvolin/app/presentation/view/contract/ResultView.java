package me.zalvolin.app.presentation.view.contract;

/**
 * Login screen contract: merge and no-internet dialogs, the email input and the dashboard.
 */
public interface ResultView extends MessageView {

    void showMergeDialog();

    void showNoInternetDialog();

    void fillEmailInput(String userName);

    void setEmailValid(boolean isValidEmail);

    void showDashboard();
}
