package me.zalvolin.app.presentation.view.contract;

/**
 * Extends BusyView rather than MessageView, so errors and messages go through its own methods.
 */
public interface BusyStepView extends BusyView {

    void showBusyLoading();

    void hideBusyLoading();

    void showBusyError();

    void showBusyProgress();

    void hideBusyProgress();

    void showBusyGuide();

    void showBusyMessage(String message);
}
