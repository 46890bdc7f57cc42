package me.zalvolin.app.presentation.view.contract;

/**
 * Reset password screen contract: MessageView plus the no-internet dialog.
 */
public interface ResetPasswordView extends MessageView {

    void showNoInternetDialog();
}
