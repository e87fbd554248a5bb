/*
 * Builds a small player inside the given container during construction. The container's old views
 * are removed, a frame is added that holds the video view with the cover above it, and the video
 * path is set. The subclass supplies the source, size, cover and autoplay choice through abstract
 * methods. The host passes its lifecycle on by calling onPause, onResume and onDestroy.
 */
package com.telritix.hookupapp.videoplay;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Puts a video view (with a cover image until the video is ready) into a container and plays the
 * subclass's video: from getCachePath() when that file exists, otherwise from getVideoUrl().
 * A width or height of 0 fills the container.
 */
public abstract class SurfaceVideoViewCreator {

    public interface onPlay {
        void OnPrepared(MediaPlayer mp);

        void onComplete(MediaPlayer mp);
    }

    private final VideoView videoView;
    private final SimpleDraweeView coverView;
    private onPlay onPlay;
    private int position;
    private boolean wasPlaying;

    /**
     * The abstract methods run here, from the base constructor, before the subclass's fields are
     * initialised, so overrides must not rely on those fields.
     */
    public SurfaceVideoViewCreator(Activity activity, ViewGroup container) {
        FrameLayout frame = new FrameLayout(activity);
        videoView = new VideoView(activity);
        coverView = new SimpleDraweeView(activity);
        int w = getVideoWidth() > 0 ? getVideoWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        int h = getVideoHeight() > 0 ? getVideoHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
        frame.addView(videoView, new FrameLayout.LayoutParams(w, h, Gravity.CENTER));
        // Added second, so the cover draws over the video until onPrepared hides it.
        frame.addView(coverView, new FrameLayout.LayoutParams(w, h, Gravity.CENTER));
        container.removeAllViews();
        container.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showCoverImage(coverView);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                coverView.setVisibility(android.view.View.GONE);
                if (onPlay != null) onPlay.OnPrepared(mp);
                // Without autoplay the prepared video waits, but the cover is hidden either way.
                if (shouldAutoPlay()) videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onPlay != null) onPlay.onComplete(mp);
            }
        });
        String cachePath = getCachePath();
        // The cached file is used only when its path is set and the file exists at construction
        // time; otherwise the URL is played.
        videoView.setVideoPath(cachePath != null && new File(cachePath).exists() ? cachePath : getVideoUrl());
    }

    protected abstract Activity getActivity();

    protected abstract String getVideoUrl();

    protected abstract String getCachePath();

    protected abstract int getVideoWidth();

    protected abstract int getVideoHeight();

    protected abstract boolean shouldAutoPlay();

    protected abstract void showCoverImage(SimpleDraweeView view);

    public void setOnPrepared(onPlay onPlay) {
        this.onPlay = onPlay;
    }

    public void onPause() {
        wasPlaying = videoView.isPlaying();
        // The position and playing state are saved so that onResume seeks back and restarts only a
        // video that was playing; a paused video stays paused.
        position = videoView.getCurrentPosition();
        videoView.pause();
    }

    public void onResume() {
        if (position > 0) videoView.seekTo(position);
        if (wasPlaying) videoView.start();
    }

    public void onDestroy() {
        videoView.stopPlayback();
    }
}
