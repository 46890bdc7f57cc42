package me.zalvolin.app.presentation.view.contract;

/**
 * Result screen contract: details visibility, a result message, saved state and finishing.
 */
public interface ResultView extends MessageView {

    void showResultDetails();

    void hideResultDetails();

    void showResultMessage(String message);

    void setResultSaved(boolean isSaved);

    void finishResult();
}
