package me.zalvolin.app.presentation.view.contract;

/**
 * Onboarding screen contract: MessageView plus the no-internet dialog.
 */
public interface OnboardingView extends MessageView {

    void showNoInternetDialog();
}
