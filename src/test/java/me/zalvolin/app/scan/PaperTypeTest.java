package me.zalvolin.app.scan;

import static me.zalvolin.app.scan.ScanJobs.launchAsGuest;
import static me.zalvolin.app.scan.ScanJobs.tap;
import static me.zalvolin.app.scan.ScanJobs.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.RadioButton;

import me.zalvolin.app.R;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.fragment.ChecklistFragment;
import me.zalvolin.app.presentation.view.fragment.ExampleVideoFragment;
import me.zalvolin.app.presentation.view.fragment.OnboardingStartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3: the paper type, from Onboarding's Get started to the choice of foot. */
@RunWith(RobolectricTestRunner.class)
public class PaperTypeTest {

    @Test
    public void chosenPaperTypeIsSavedAndPreselectedNextTime() throws Exception {
        MainActivity activity = launchAsGuest();
        tap(activity, R.id.btn_get_started);
        ChecklistFragment checklist = waitForScreen(activity, ChecklistFragment.class);
        assertTrue(((RadioButton) checklist.getView().findViewById(R.id.rbtn_type_a4)).isChecked());

        tap(activity, R.id.rbtn_type_letter);
        tap(activity, R.id.btn_check);
        waitForScreen(activity, ExampleVideoFragment.class);
        assertEquals("Letter", RuntimeEnvironment.getApplication().getSharedPreferences("PREF", Context.MODE_PRIVATE)
                .getString("current_user_paper_type", null));
        tap(activity, R.id.next);
        waitForScreen(activity, OnboardingStartFragment.class);

        activity.navigator.showFragment(4);
        checklist = waitForScreen(activity, ChecklistFragment.class);
        assertTrue(((RadioButton) checklist.getView().findViewById(R.id.rbtn_type_letter)).isChecked());
    }
}
