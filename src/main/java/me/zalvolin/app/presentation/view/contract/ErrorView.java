package me.zalvolin.app.presentation.view.contract;

/**
 * Error screen contract: MessageView plus the no-internet dialog.
 */
public interface ErrorView extends MessageView {

    void showNoInternetDialog();
}
