/*
 * Keeps one MediaPlayer for the whole app, so starting a voice message always stops the one before
 * it. play() calls stop() first, and stop() tells the current listener and then clears it, so a
 * listener meant to hear the end of a new playback must be set after play(). Playing to the end
 * also calls onStop, but it keeps the listener.
 */
package com.telritix.hookupapp.utils.im;

import android.media.MediaPlayer;

import java.io.FileInputStream;

/**
 * Plays one voice message at a time; the listener hears when playback stops or ends.
 */
public class MediaUtil {
    private static final MediaUtil instance = new MediaUtil();
    private final MediaPlayer player = new MediaPlayer();
    private EventListener eventListener;

    public interface EventListener {
        void onStop();
    }

    private MediaUtil() {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (eventListener != null) eventListener.onStop();
            }
        });
    }

    public static MediaUtil getInstance() {
        return instance;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** Stops what is playing, then plays the stream from its start. */
    public void play(FileInputStream inputStream) {
        stop();
        try {
            player.reset();
            player.setDataSource(inputStream.getFD());
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (player.isPlaying()) player.stop();
        if (eventListener != null) {
            eventListener.onStop();
            eventListener = null;
        }
    }
}
