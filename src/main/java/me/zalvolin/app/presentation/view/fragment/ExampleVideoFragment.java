/*
 * Onboarding screen that plays a looping example video, shows body text and has a next button that
 * moves MainActivity's navigator to screen 6. Views are wired in onActivityCreated, after
 * createContentView has inflated the layout. The video container observes this fragment's
 * lifecycle until onDestroyView removes it.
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

public class ExampleVideoFragment extends TitledFragment {

    private AboutMeVideoContainer videoContainer;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.onboarding_video_example_title);

        return inflater.inflate(R.layout.fragment_example, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View parent = getView();

        Button nextButton = parent.findViewById(R.id.next);
        nextButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).navigator.showFragment(6);
            }
        });

        TextView bodyText = parent.findViewById(R.id.text);
        bodyText.setText(getString(R.string.onboarding_video_example_body));

        // Video container setup
        videoContainer = parent.findViewById(R.id.about_me_video_container);
        // The container is fully configured, looping and with its audio icon shown, before it is
        // added as an observer, so it gets lifecycle events only once set up.
        videoContainer.setOverlayColor(R.color.secondary);
        videoContainer.setLoop(true);
        videoContainer.setVideoResource(R.raw.general_flash);
        videoContainer.useDeviceLanguage();
        videoContainer.setAudioIconVisible(true);
        // The lifecycle observer added here is removed again in onDestroyView.
        getLifecycle().addObserver(videoContainer);

        applyButtonPadding(nextButton);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before onActivityCreated assigned the container.
        if (videoContainer != null)
            getLifecycle().removeObserver(videoContainer);
    }
}
