package me.zalvolin.app.presentation.view.contract;

import me.zalvolin.app.domain.entities.FootScan3DModel;

/**
 * 3D model screen contract with separate loading, error and viewer visibility.
 */
public interface ModelView extends MessageView {
    void showModel(FootScan3DModel model);

    void showModelLoading();

    void hideModelLoading();

    void showModelError();

    void showModelViewer();

    void hideModelViewer();
}
