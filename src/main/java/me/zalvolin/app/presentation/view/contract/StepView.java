package me.zalvolin.app.presentation.view.contract;

/**
 * Step screen contract with its own loading indicator alongside MessageView's.
 */
public interface StepView extends MessageView {

    void showStepLoading();

    void hideStepLoading();
}
