package me.zalvolin.app.presentation.view.contract;

/**
 * Error screen contract: MessageView plus a way to close itself.
 */
public interface ErrorView extends MessageView {

    void closeError();
}
