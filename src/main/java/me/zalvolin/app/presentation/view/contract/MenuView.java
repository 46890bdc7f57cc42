package me.zalvolin.app.presentation.view.contract;

import android.net.Uri;

/**
 * Menu screen contract: opening a web address, and showing the checklist or onboarding.
 */
public interface MenuView extends MessageView {

    void showWebsite(Uri websiteUri);

    void showChecklist();

    void showOnboarding();
}
