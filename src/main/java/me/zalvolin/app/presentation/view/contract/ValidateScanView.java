/*
 * Scan validation screen contract built on BusyView: busy errors and messages, redo and
 * feet-difference dialogs, and the next screens.
 */
package me.zalvolin.app.presentation.view.contract;

public interface ValidateScanView extends BusyView {

    void showRedoScanDialog();

    void showFeetDifferenceDialog();

    void showBusyError();

    void showChecklist();

    void showRegister();

    void showDashboard();

    void showBusyMessage(String message);
}
