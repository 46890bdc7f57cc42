/*
 * Wraps a subclass's content inside a shared title layout. onCreateView inflates the title layout
 * and asks createContentView for content, giving the TitleLayout as parent. It then adds the
 * content to the layout's content container and returns the TitleLayout. The title helpers use
 * titleLayout, so they work only from createContentView onward.
 */
package me.zalvolin.app.presentation.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.zalvolin.app.AppSettings;
import me.zalvolin.app.DeviceTypes;
import me.zalvolin.app.R;
import me.zalvolin.app.presentation.view.custom.TitleLayout;

public abstract class TitledFragment extends BaseFragment {

    private View contentView;
    protected TitleLayout titleLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflating will automatically add the inflated layout to this group. that would add it twice.
        // omit adding to root, let groupLayout keep a reference to it.
        ViewGroup groupLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_title, container, false);
        // Set before createContentView runs so subclasses can call setTitle and
        // showPatternIfNeeded from it.
        titleLayout = groupLayout.findViewById(R.id.title_layout);

        // The TitleLayout is passed as container for layout parameters; the content is attached to
        // the content container on the next line.
        contentView = createContentView(inflater, titleLayout, savedInstanceState);

        titleLayout.contentContainer.addView(contentView);

        return titleLayout;
    }

    public void clearContentPadding() {
        // The content id is the same one TitleLayout uses for its content container.
        clearPadding(titleLayout.findViewById(R.id.content));
    }

    public void showPatternIfNeeded() {
        // The pattern is shown only when the default device type is IDFITS.
        if (AppSettings.defaultDevice == DeviceTypes.DeviceType.IDFITS) {
            titleLayout.showPattern();
        }
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void setTitle(int title) {
        titleLayout.setTitle(title);
    }
}
