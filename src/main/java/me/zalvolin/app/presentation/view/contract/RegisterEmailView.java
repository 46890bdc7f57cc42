package me.zalvolin.app.presentation.view.contract;

/**
 * Email registration screen contract: email validity, going back and opening the dashboard.
 */
public interface RegisterEmailView extends MessageView {

    void setEmailValid(boolean isValidEmail);

    void goBack();

    void showDashboard();
}
