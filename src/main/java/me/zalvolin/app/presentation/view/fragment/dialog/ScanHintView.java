package me.zalvolin.app.presentation.view.fragment.dialog;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.zalvolin.app.AspectRatioVideoView;

/**
 * Overlay on the scan screen that loops the hint video of the current step. It is the root of
 * layout_scan_hint. close() stops the video and removes it from its parent.
 */
public class ScanHintView extends FrameLayout {

    private AspectRatioVideoView videoView;

    public ScanHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.videoView = new AspectRatioVideoView(context);
        this.videoView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.videoView.setOnPreparedListener(this::onPrepared);
        this.addView(this.videoView);
    }

    private void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
    }

    /**
     * Plays the raw video resource in a loop.
     */
    public void setVideo(int videoResource) {
        this.videoView.setVideoURI(Uri.parse("android.resource://" + this.getContext().getPackageName() + "/" + videoResource));
        this.videoView.start();
    }

    /**
     * Stops the video and removes this view, after a fade-out when animated.
     */
    public void close(boolean animated) {
        this.videoView.stopPlayback();
        if (animated) {
            this.animate().alpha(0.0F).setDuration(300L).withEndAction(this::removeFromParent);
        } else {
            removeFromParent();
        }
    }

    private void removeFromParent() {
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
