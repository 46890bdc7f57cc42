package me.zalvolin.app.presentation.view.contract;

/**
 * Completion screen contract: MessageView plus the no-internet dialog.
 */
public interface CompleteView extends MessageView {

    void showNoInternetDialog();
}
