/*
 * Shows a titled checklist screen with a Next button that starts the scan for one foot.
 * newInstance stores the foot value in the arguments, and onCreate reads it back into
 * selectedFoot. The Next click passes it to MainActivity.showScan, along with true and this
 * class's simple name.
 */
package me.zalvolin.app.presentation.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import me.zalvolin.app.R;
import me.zalvolin.app.presentation.util.SingleClickListener;
import me.zalvolin.app.presentation.view.activity.MainActivity;

public class PhotoChecklistFragment extends TitledFragment {

    private Button nextButton;

    /**
     * Package-private. It is 0 when the arguments lack the key, since Bundle.getInt defaults to 0.
     */
    int selectedFoot;

    private void initViews(View view) {
        bindViews(view);
        setupNextButton();
        applyButtonPadding(nextButton);
    }

    private void bindViews(View view) {
        nextButton = view.findViewById(R.id.btn_next);
    }

    public static PhotoChecklistFragment newInstance(int selectedFoot) {
        PhotoChecklistFragment photoChecklistFragment = new PhotoChecklistFragment();
        Bundle args = new Bundle();
        // This key must match the one read in onCreate(Bundle).
        args.putInt("selected_foot", selectedFoot);
        photoChecklistFragment.setArguments(args);
        return photoChecklistFragment;
    }

    private void setupNextButton() {
        nextButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                MainActivity activity = (MainActivity) getActivity();
                activity.showScan(selectedFoot, true, PhotoChecklistFragment.this.getClass().getSimpleName());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created through newInstance. Without arguments, getArguments()
        // returns null.
        Bundle args = getArguments();
        selectedFoot = args.getInt("selected_foot");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title and pattern are set in the TitledFragment content hook before the layout is
        // inflated.
        setTitle(R.string.onboarding_checklist_title);
        showPatternIfNeeded();
        return inflater.inflate(R.layout.fragment_photocheck_checklist, container, false);
    }
}
