/*
 * Plays one video full-screen from a URL passed in the intent. onCreate reads the URL, and the
 * first onResume builds a SurfaceVideoViewCreator inside the video container. The creator is set
 * to autoplay with no cache path, no cover image and zero size values. Later pause, resume and
 * destroy calls are forwarded to it. The prepared MediaPlayer is kept so that a finished seek
 * resumes playback. Tapping the video closes the screen, and the rotate button toggles between
 * portrait and landscape.
 */
package com.telritix.hookupapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.videoplay.SurfaceVideoViewCreator;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video_play)
public class VideoPlayActivity extends BaseActivity {
    @ViewInject(R.id.att_video_play_fvv_video)
    RelativeLayout videoContainer;
    private MediaPlayer mediaPlayer;
    private String showUrl;
    private SurfaceVideoViewCreator surfaceVideoViewCreator;

    private void initUI() {
        // This guard makes repeated onResume calls build the player only once.
        if (null != surfaceVideoViewCreator) {
            return;
        }
        surfaceVideoViewCreator = new SurfaceVideoViewCreator(this, videoContainer) {

            @Override
            protected Activity getActivity() {
                return VideoPlayActivity.this;
            }

            @Override
            protected String getVideoUrl() {
                return showUrl;
            }

            @Override
            protected String getCachePath() {
                return null;
            }

            @Override
            protected int getVideoWidth() {
                return 0;
            }

            @Override
            protected int getVideoHeight() {
                return 0;
            }

            @Override
            protected boolean shouldAutoPlay() {
                return true;
            }

            @Override
            protected void showCoverImage(SimpleDraweeView view) {
            }
        };
        surfaceVideoViewCreator.setOnPrepared(new SurfaceVideoViewCreator.onPlay() {
            @Override
            public void OnPrepared(MediaPlayer mp) {
                // The player is kept so removeVideoData can release it.
                mediaPlayer = mp;
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        // When a seek ends, playback restarts if the player was paused, so seeking
                        // also resumes a paused video.
                        if (!mp.isPlaying()) {
                            mp.start();
                        }
                    }
                });
            }

            @Override
            public void onComplete(MediaPlayer mp) {

            }
        });
    }

    @Event({R.id.att_video_play_fvv_video, R.id.ivrRotate})
    @SuppressLint("SourceLockedOrientationActivity")
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.att_video_play_fvv_video:
                finish();
                break;
            case R.id.ivrRotate:
                // Only the two named orientations toggle. Any other reported orientation leaves
                // the request unchanged.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Teardown order: the player is released first, then the creator is paused and destroyed, and
     * then the container is emptied. Setting the creator to null lets a later initUI build a fresh
     * one.
     */
    private void removeVideoData() {

        if (null != mediaPlayer) {
            mediaPlayer.release();
        }
        mediaPlayer = null;

        if (null != surfaceVideoViewCreator) {
            surfaceVideoViewCreator.onPause();
            surfaceVideoViewCreator.onDestroy();
        }

        surfaceVideoViewCreator = null;
        videoContainer.removeAllViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URL is read here so it is set before initUI builds the creator that reads it through
        // getVideoUrl.
        showUrl = getIntent().getStringExtra(IntentExtraDataKeyConfig.SHOW_VIDEO_URL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != surfaceVideoViewCreator) {
            surfaceVideoViewCreator.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != surfaceVideoViewCreator) {
            surfaceVideoViewCreator.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the creator does not exist yet, so only initUI below does any work.
        // On later resumes the creator is resumed and initUI returns at its guard.
        if (null != surfaceVideoViewCreator) {
            surfaceVideoViewCreator.onResume();
        }
        setToolbarTitle(getString(R.string.lable_show));
        if (Build.VERSION.SDK_INT > 28) {
            initUI();
        } else {
            initUI();
        }
    }
}
