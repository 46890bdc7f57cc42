package me.zalvolin.app.presentation.view.contract;

import me.zalvolin.app.domain.entities.scan.ScanStep;
import me.zalvolin.app.scan.model.Picture;

/**
 * Scan screen contract. isScanReady is its only query; the other methods push angles, frames, step
 * state, guide, countdown and progress to the view.
 */
public interface ScanView extends MessageView {

    void showAngles(float inputX, float inputY);

    void showScanFrame(Picture picture, ScanStep currentStep);

    void showScanStep(ScanStep step);

    void showScanStepState(ScanStep step, boolean enabledPrevious, boolean enabledNext);

    void setScanEnabled(boolean isEnabled);

    void showScanLoading();

    boolean isScanReady();

    void showScanProgress();

    void showScanGuide();

    void hideScanGuide();

    void showScanCountdown();

    void hideScanCountdown();

    void showScanComplete();

    void markStepDone(ScanStep stepType);

    void markStepFailed(ScanStep stepType);

    void closeScan();
}
