package me.zalvolin.app.presentation.view.contract;

/**
 * Scan start screen contract: the checklist and the no-internet dialog, alongside MessageView.
 */
public interface StartScanView extends MessageView {

    void showChecklist();

    void showNoInternetDialog();
}
