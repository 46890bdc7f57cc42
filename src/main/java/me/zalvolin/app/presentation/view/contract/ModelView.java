package me.zalvolin.app.presentation.view.contract;

import me.zalvolin.app.domain.entities.FootScan3DModel;

/**
 * Register-choice screen contract: the scan model, the redo-scan dialog and the next screens.
 */
public interface ModelView extends MessageView {
    void showModel(FootScan3DModel model);

    void confirmRedoScan();

    void showChecklist();

    void showEmailRegistration();

    void showDashboard();

    void startFacebookLogin();
}
