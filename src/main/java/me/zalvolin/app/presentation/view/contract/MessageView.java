/*
 * Shared contract for showing loading and showing an error message.
 */
package me.zalvolin.app.presentation.view.contract;

public interface MessageView {

    void showLoading();

    void hideLoading();

    void showError(String message);
}
