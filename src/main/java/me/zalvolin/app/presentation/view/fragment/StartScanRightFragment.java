/*
 * A titled screen with one button that starts a scan through MainActivity, passing 1, true and
 * this class's simple name.
 */
package me.zalvolin.app.presentation.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import me.zalvolin.app.R;
import me.zalvolin.app.presentation.view.activity.MainActivity;

public class StartScanRightFragment extends TitledFragment {

    private Button startScanButton;

    /**
     * The button lookup comes first because the listener and padding use it. showPatternIfNeeded
     * relies on titleLayout, which TitledFragment sets before calling createContentView.
     */
    private void setupView(View rootView) {
        findButtons(rootView);
        setClickListener();
        applyButtonPadding(startScanButton);
        showPatternIfNeeded();
    }

    private void findButtons(View rootView) {
        startScanButton = rootView.findViewById(R.id.btn_start_scan);
    }

    private void setClickListener() {
        startScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).startScan(1, true, StartScanRightFragment.this.getClass().getSimpleName());
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Works before inflating because titleLayout already exists when createContentView runs.
        setTitle(R.string.onboarding_select_foot_example_title);
        View view = inflater.inflate(R.layout.fragment_onboarding_startright, container, false);
        setupView(view);
        return view;
    }
}
