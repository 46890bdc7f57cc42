/*
 * Frame layout that plays a video under a cover view that fades away, shows a placeholder image on
 * failure, and can show a speaker badge. Callers set the source, looping, overlay colour and
 * language, then playVideo loads and starts it. onPrepared selects the matching audio track and
 * sets up looping or a delayed restart, and onInfo fades the overlay once frames render. As a
 * lifecycle observer it stops playback on pause and reloads on resume, so the source must be set
 * before the owner resumes.
 */
package me.zalvolin.app.presentation.view.custom;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.zalvolin.app.AppSettings;
import me.zalvolin.app.AspectRatioVideoView;
import me.zalvolin.app.DeviceTypes;
import me.zalvolin.app.R;
import me.zalvolin.app.presentation.util.DimensionUtils;

public class AboutMeVideoContainer extends FrameLayout implements LifecycleObserver {
    /**
     * Assigned only in the FISCHER branch of onPrepared, and null until then.
     */
    Runnable startRunnable;
    private AspectRatioVideoView videoView;
    private View overlay;
    private Uri videoUri;
    private boolean loop;
    private ImageView placeholder;
    private String targetLanguage;
    private ImageView audioIcon;
    Handler handler;

    public AboutMeVideoContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AboutMeVideoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
        handler = new Handler();
    }

    private void initViews() {
        // Children are added in drawing order: video, overlay, placeholder, then badge. The
        // overlay hides the video until it fades, and the placeholder and badge draw above both.
        this.videoView = new AspectRatioVideoView(this.getContext());
        this.videoView.setMediaController(null);
        this.videoView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(this.videoView);
        this.overlay = new View(this.getContext());
        this.overlay.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.overlay.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this.getContext(), R.color.transparent));
        this.addView(this.overlay);
        this.placeholder = new ImageView(this.getContext());
        this.placeholder.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.placeholder.setVisibility(View.INVISIBLE);
        this.addView(this.placeholder);
        this.audioIcon = new ImageView(this.getContext());
        this.audioIcon.setImageResource(R.drawable.ic_speaker_alert);
        // The badge is a 24dp square anchored bottom-right, 8dp in from both edges.
        LayoutParams l = new LayoutParams(DimensionUtils.dpToPx(24), DimensionUtils.dpToPx(24), Gravity.RIGHT | Gravity.BOTTOM);
        l.rightMargin = DimensionUtils.dpToPx(8);
        l.bottomMargin = DimensionUtils.dpToPx(8);
        this.addView(this.audioIcon,l);
        this.audioIcon.setVisibility(View.GONE);
        this.setListeners();
    }

    private void setListeners() {
        this.videoView.setOnPreparedListener(this::onPrepared);
        this.videoView.setOnErrorListener(this::onError);
    }

    private void onPrepared(MediaPlayer mp) {
        // For this device type the player never loops. When playback completes, it restarts after
        // one second through startRunnable, so setLoop only affects other device types.
        if (AppSettings.defaultDevice == DeviceTypes.DeviceType.FISCHER) {
            this.startRunnable = mp::start;
            mp.setOnCompletionListener(this::onCompletion);
        } else {
            mp.setLooping(this.loop);
        }

        // map audio track languages to their track index
        MediaPlayer.TrackInfo[] trackInfo = mp.getTrackInfo();
        Map<String, Integer> mapping = new HashMap<String, Integer>();

        for(int i = 0; i < trackInfo.length; i++) {
            MediaPlayer.TrackInfo info = trackInfo[i];
            // If two audio tracks share a language, the
            // later index overwrites the earlier one.
            if (info.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                mapping.put(info.getLanguage(), i);
            }
        }

        // If targetLanguage is null or has no matching track, the player keeps its default track.
        // Example: tracks [video, audio "eng", audio "deu"] give eng to 1 and deu to 2, and a
        // target of "deu" selects track 2. Track languages are three-letter codes, which matches
        // the getISO3Language used by useDeviceLanguage.
        if (mapping.containsKey(this.targetLanguage)) {
            mp.selectTrack(mapping.get(this.targetLanguage));
        }

        mp.setOnInfoListener(this::onInfo);
    }

    private boolean onError(MediaPlayer mp, int what, int extra) {
        this.videoView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this.getContext(), R.color.secondary));
        this.overlay.animate().alpha(0.0F).setDuration(300L).start();
        this.placeholder.setVisibility(View.VISIBLE);
        // Returning true marks the error as handled, so VideoView shows no error dialog and calls
        // no completion listener.
        return true;
    }

    private void onCompletion(MediaPlayer mp) {
        // The restart is queued on handler, and cancelPendingRestart removes it on pause.
        handler.postDelayed(this.startRunnable, 1000L);
    }

    private boolean onInfo(MediaPlayer mp, int what, int extra) {
        // The overlay fades out only once the first
        // frame is on screen.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            this.overlay.animate().alpha(0.0F).setDuration(300L).start();
        }

        // Every info code is reported as handled, not only the rendering-start one.
        return true;
    }

    public void playVideo() {
        // Setting the URI again reloads and re-prepares the media, so onPrepared runs again and
        // reselects the language track.
        this.videoView.setVideoURI(this.videoUri);
        this.videoView.start();
    }

    public void useDeviceLanguage() {
        this.setTargetLanguage(Locale.getDefault().getISO3Language());
    }

    public void pauseVideo() {
        // stopPlayback releases the player instead of pausing it, so a resume starts from the
        // beginning through playVideo. The overlay goes back to opaque so the next start fades in
        // again.
        this.videoView.stopPlayback();
        this.overlay.setAlpha(1.0F);
    }

    public void setVideoResource(int videoResource) {
        // Builds a resource URI from the package name and the raw resource id.
        this.videoUri = Uri.parse("android.resource://" + this.getContext().getPackageName() + "/" + videoResource);
    }

    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setOverlayColor(int color) {
        // color is a colour resource id, not a colour value, because it goes through
        // ContextCompat.getColor.
        this.overlay.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this.getContext(), color));
    }

    public VideoView getVideoView() {
        return this.videoView;
    }

    public void setPlaceholderResource(int resourceId) {
        this.placeholder.setImageResource(resourceId);
    }

    public void setTargetLanguage(String targetLanguage) {
        this.targetLanguage = targetLanguage;
    }

    /**
     * Runs on ON_PAUSE, cancelling any restart queued by onCompletion.
     */
    @OnLifecycleEvent(
            Lifecycle.Event.ON_PAUSE
    )
    public void cancelPendingRestart() {
        handler.removeCallbacks(this.startRunnable);
    }

    @OnLifecycleEvent(
            Lifecycle.Event.ON_PAUSE
    )
    public void onPauseListener() {
        this.pauseVideo();
    }

    @OnLifecycleEvent(
            Lifecycle.Event.ON_RESUME
    )
    public void onResumeListener() {
        this.playVideo();
    }

    public void setAudioIconVisible(boolean visible) {
        this.audioIcon.setVisibility(visible?VISIBLE:GONE);
    }
}
