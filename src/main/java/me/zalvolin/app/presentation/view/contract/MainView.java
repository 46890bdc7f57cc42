package me.zalvolin.app.presentation.view.contract;

/**
 * Navigation and dialogs of the main screen, as its presenter asks for them.
 */
public interface MainView {

    void showInstructions(int selectedFoot, boolean fullScan, String stackName);

    void setWebsiteUrl(String url);

    void showScan(int selectedFoot, boolean fullScan, String stackName);

    void showDashboard();

    void showOnboarding();

    void showForceUpdateDialog();

    void showGenericErrorDialog();

    void showNoInternetDialog();
}
