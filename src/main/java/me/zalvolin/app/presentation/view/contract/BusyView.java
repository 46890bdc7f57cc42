package me.zalvolin.app.presentation.view.contract;

/**
 * Shows and hides a loading dialog. Unlike most contracts here, it does not extend MessageView.
 */
public interface BusyView {

    void showLoadingDialog();

    void hideLoadingDialog();
}
