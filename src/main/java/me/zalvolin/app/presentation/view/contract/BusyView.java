package me.zalvolin.app.presentation.view.contract;

/**
 * Controls camera preview visibility. Unlike most contracts here, it does not extend MessageView.
 */
public interface BusyView {

    void showCameraPreview();

    void hideCameraPreview();
}
