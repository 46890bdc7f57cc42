/*
 * Foot scan screen contract: angle display, per-step hints, state and instructions, photo checks,
 * and a countdown that can be reset, started or cancelled. It also covers moving on to validation,
 * alongside MessageView's loading and errors.
 */
package me.zalvolin.app.presentation.view.contract;

import me.zalvolin.app.domain.entities.scan.ScanStep;
import me.zalvolin.app.scan.model.Picture;

public interface ScanView extends MessageView {

    void showAngles(float inputX, float inputY);

    void showPhotoCheck(Picture picture, ScanStep currentStep);

    void showScanHint(ScanStep step);

    void showScanStepState(ScanStep step, boolean inPosition, boolean inFrame);

    void setSuccessVisible(boolean visible);

    void closeOverlay();

    boolean isScanReady();

    void showValidateScan();

    void showScanGuide();

    void showNoInternetDialog();

    void resetCountdown();

    void startCountdown();

    void cancelCountdown();

    void showStep(ScanStep stepType);

    void showInstructions(ScanStep stepType);

    void closeScanHint();
}
