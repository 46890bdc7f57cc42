/*
 * Checks that the paper type picked on the checklist screen is stored in preferences and
 * preselected when the checklist opens again. The test starts as a guest and finds A4 preselected.
 * It switches to Letter and confirms, then follows the example video back to the start of
 * onboarding. Finally it reopens the checklist through the navigator and expects Letter to be
 * checked.
 */
package me.zalvolin.app.scan;

import static me.zalvolin.app.AppLauncher.launchAsGuest;
import static me.zalvolin.app.AppLauncher.prefs;
import static me.zalvolin.app.AppLauncher.tap;
import static me.zalvolin.app.AppLauncher.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import me.zalvolin.app.R;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.fragment.ChecklistFragment;
import me.zalvolin.app.presentation.view.fragment.ExampleVideoFragment;
import me.zalvolin.app.presentation.view.fragment.OnboardingStartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the paper type, from Onboarding's Get started to the choice of foot. */
@RunWith(RobolectricTestRunner.class)
public class PaperTypeTest {

    @Test
    public void chosenPaperTypeIsSavedAndPreselectedNextTime() throws Exception {
        MainActivity activity = launchAsGuest().get();
        tap(activity, R.id.btn_get_started);
        ChecklistFragment checklist = waitForScreen(activity, ChecklistFragment.class);
        // On a first run, with nothing saved, A4 is the preselected type.
        assertTrue(((RadioButton) checklist.getView().findViewById(R.id.rbtn_type_a4)).isChecked());

        tap(activity, R.id.rbtn_type_letter);
        tap(activity, R.id.btn_check);
        waitForScreen(activity, ExampleVideoFragment.class);
        // Pressing the check button stores the choice under this preference key as the text
        // Letter.
        assertEquals("Letter", prefs().getString("current_user_paper_type", null));
        tap(activity, R.id.next);
        waitForScreen(activity, OnboardingStartFragment.class);

        // Navigator id 4 reopens the checklist, where the saved type must now be checked.
        activity.navigator.showFragment(4);
        checklist = waitForScreen(activity, ChecklistFragment.class);
        assertTrue(((RadioButton) checklist.getView().findViewById(R.id.rbtn_type_letter)).isChecked());
    }
}
