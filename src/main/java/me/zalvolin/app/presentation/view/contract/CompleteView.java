package me.zalvolin.app.presentation.view.contract;

/**
 * Completion screen contract: MessageView plus closing.
 */
public interface CompleteView extends MessageView {

    void closeComplete();
}
