/*
 * Onboarding screen where the user picks a paper size, A4 or Letter. When the view is created it
 * binds the radio buttons and check button and preselects a size from SystemUtils.getPaperType.
 * Pressing check stores the chosen size through PreferencesHelper and asks MainActivity's
 * navigator for screen 5. If neither button is checked, it shows a toast instead.
 */
package me.zalvolin.app.presentation.view.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import me.zalvolin.app.R;
import me.zalvolin.app.data.repository.local.PreferencesHelper;
import me.zalvolin.app.presentation.util.SingleClickListener;
import me.zalvolin.app.presentation.util.SystemUtils;
import me.zalvolin.app.presentation.view.activity.MainActivity;

public class ChecklistFragment extends TitledFragment {

    private Button btnCheck;

    private RadioGroup radioGroup;

    private RadioButton rbtnA4;
    private RadioButton rbtnLetter;

    private PreferencesHelper repository;

    private void setupCheckButton() {
        // onViewCreated preselects one of the two buttons, so the toast branch runs only if
        // neither ends up checked.
        btnCheck.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (rbtnA4.isChecked() || rbtnLetter.isChecked()) {
                    // savePaperType reads the group's checked id, not these two flags, so the
                    // stored value follows whichever button the group reports.
                    savePaperType();
                    ((MainActivity) getActivity()).navigator.showFragment(5);
                } else {
                    Toast.makeText(getActivity(), "Select a paper type", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setupViews(View parent) {
        bindViews(parent);
        setupCheckButton();
        applyButtonPadding(btnCheck);
        // The listener reads repository only when clicked, which happens after setupViews returns,
        // so creating it last still leaves it set in time.
        repository = new PreferencesHelper(getActivity());
    }

    private void bindViews(View parent) {
        btnCheck = parent.findViewById(R.id.btn_check);

        radioGroup = parent.findViewById(R.id.rg_radio_button_group);

        rbtnA4 = parent.findViewById(R.id.rbtn_type_a4);
        rbtnLetter = parent.findViewById(R.id.rbtn_type_letter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);

        {
            // Runs after setupViews because the radio fields are null until bindViews. Any value
            // other than "Letter", including "A4" and unknown strings, falls to the default and
            // checks A4.
            switch (SystemUtils.getPaperType(getActivity())) {
                case "A4":
                default:
                    rbtnA4.setChecked(true);
                    break;

                case "Letter":
                    rbtnLetter.setChecked(true);
                    break;
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.onboarding_checklist_title);
        showPatternIfNeeded();

        return inflater.inflate(R.layout.fragment_onboarding_checklist, container, false);
    }

    public void savePaperType() {
        // Any checked id other than the A4 button, including -1 when nothing is checked, is stored
        // as "Letter".
        final String paperType = (radioGroup.getCheckedRadioButtonId() == R.id.rbtn_type_a4) ? "A4" : "Letter";

        repository.putString("current_user_paper_type", paperType);

        Log.d("ChecklistFragment", "Saved paperType: " + paperType);
    }

}
