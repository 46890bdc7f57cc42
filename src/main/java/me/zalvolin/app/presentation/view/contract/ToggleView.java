package me.zalvolin.app.presentation.view.contract;

/**
 * Toggle contract whose state is set by the caller, with its own loading indicator.
 */
public interface ToggleView extends MessageView {

    void setToggleState(boolean state);

    void showToggleLoading();

    void closeToggle();
}
