/*
 * Onboarding instruction screen for scanning one foot, built from the arguments given to
 * newInstance. onActivityCreated reads the foot index and full-scan flag and picks the left or
 * right body text and video. It wires the next button to MainActivity.showScanFragment with the
 * same values. The video container observes this fragment's lifecycle until onDestroyView.
 */
package me.zalvolin.app.presentation.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import me.zalvolin.app.R;
import me.zalvolin.app.presentation.util.SingleClickListener;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.custom.AboutMeVideoContainer;

public class InstructionFragment extends TitledFragment {

    private static final String SELECTED_FOOT = "selected_foot";
    private static final String FULL_SCAN = "full_scan";

    private Button nextButton;
    private TextView bodyText;
    private AboutMeVideoContainer videoContainer;

    /**
     * Stores selectedFoot and fullScan in the argument bundle, where they survive fragment
     * recreation; 0 means left, any other value means right.
     */
    public static InstructionFragment newInstance(int selectedFoot, boolean fullScan) {
        InstructionFragment fragment = new InstructionFragment();
        Bundle args = new Bundle();
        args.putInt(SELECTED_FOOT, selectedFoot);
        args.putBoolean(FULL_SCAN, fullScan);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.onboarding_tryout_title);
        showPatternIfNeeded();

        return inflater.inflate(R.layout.fragment_instruction, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments the screen falls back to foot 0, the left foot, and a full scan. With
        // arguments but a missing key, getInt gives 0 and getBoolean gives false.
        final int foot = getArguments() == null ? 0 : getArguments().getInt(SELECTED_FOOT);
        final boolean fullScan = getArguments() == null ? true : getArguments().getBoolean(FULL_SCAN);

        View parent = getView();
        boolean isLeft = foot == 0;

        nextButton = parent.findViewById(R.id.next);
        // The listener passes this class's simple name, "InstructionFragment", as the third
        // argument to showScanFragment, along with the captured foot and flag.
        nextButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).showScanFragment(foot, fullScan, InstructionFragment.this.getClass().getSimpleName());
            }
        });

        TextView header = parent.findViewById(R.id.title);
        // The header is set to the same string as the page title.
        header.setText(R.string.onboarding_tryout_title);

        bodyText = parent.findViewById(R.id.text);
        bodyText.setText(getString(isLeft ? R.string.onboarding_tryout_body_left : R.string.onboarding_tryout_body_right));

        // Video container setup
        videoContainer = parent.findViewById(R.id.about_me_video_container);
        videoContainer.setOverlayColor(R.color.secondary);
        videoContainer.setLoop(true);
        // For example, foot 1 selects right_inside and the right-foot body text, while foot 0
        // selects left_inside.
        videoContainer.setVideoResource(isLeft ? R.raw.left_inside : R.raw.right_inside);

        videoContainer.useDeviceLanguage();
        videoContainer.setAudioIconVisible(true);

        // The lifecycle observer added here is removed again in onDestroyView.
        getLifecycle().addObserver(videoContainer);

        applyButtonPadding(nextButton);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Covers the case where the view is torn down before onActivityCreated set the container.
        if (videoContainer != null)
            getLifecycle().removeObserver(videoContainer);
    }
}
