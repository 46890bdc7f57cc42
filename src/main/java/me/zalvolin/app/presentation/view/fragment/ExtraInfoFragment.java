/*
 * Static information screen that sets its title, shows the pattern if needed and inflates the
 * extra info layout. Once the view exists, it clears the content padding.
 */
package me.zalvolin.app.presentation.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.zalvolin.app.R;

public class ExtraInfoFragment extends TitledFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated so the base class's view setup has run first.
        clearContentPadding();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.extra_info_title);
        showPatternIfNeeded();

        return inflater.inflate(R.layout.fragment_extra_info, container, false);
    }
}
