package me.zalvolin.app.presentation.view.contract;

/**
 * Receives scan lifecycle events. Step callbacks carry a success flag and a reason string.
 */
public interface MainView {

    void onScanStepResult(int type, boolean success, String reason);

    void showScanMessage(String message);

    void onScanStepChanged(int step, boolean success, String reason);

    void onScanStarted();

    void onScanPaused();

    void onScanResumed();

    void onScanFinished();

    void onScanCancelled();
}
