// Plain stand-in for com.tencent.trtc.TRTCCloud (the real-time audio/video service cannot run here),
// written from the app's calls. No media flows, but the room bookkeeping is real within this process:
// enterRoom answers onEnterRoom, exitRoom answers onExitRoom, and instances in the same room id see each
// other arrive and leave (onRemoteUserEnterRoom/LeaveRoom) and start/stop their microphone
// (onUserAudioAvailable) and camera preview (onUserVideoAvailable). sharedInstance hands out the shared
// instance, or a new one when the shared one already serves a listener, so that two call screens in
// one process each have their own.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TRTCCloud {
    private static final Map<Integer, List<TRTCCloud>> ROOMS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static TRTCCloud shared;

    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private volatile TRTCCloudListener listener;
    private String userId;
    private int roomId;
    private boolean inRoom, audio, video;

    private TRTCCloud() { }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        // Unlike the SDK's sharedInstance, which returns one process-wide singleton, this stub
        // makes a new instance whenever the shared one already has a listener.
        if (shared == null || shared.listener != null) shared = new TRTCCloud();
        return shared;
    }

    public static synchronized void destroySharedInstance() {
        // Only drops the shared reference, where the SDK releases the instance; instances already
        // handed out keep their room and listener.
        shared = null;
    }

    public void setListener(TRTCCloudListener listener) { this.listener = listener; }

    public TXBeautyManager getBeautyManager() { return beautyManager; }

    public TXDeviceManager getDeviceManager() { return deviceManager; }

    /**
     * Ignored here; the SDK applies these encoder settings to the outgoing stream.
     */
    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) { }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = System.currentTimeMillis();
        synchronized (ROOMS) {
            if (inRoom) leave();
            userId = params.userId;
            roomId = params.roomId;
            inRoom = true;
            List<TRTCCloud> room = ROOMS.get(roomId);
            if (room == null) ROOMS.put(roomId, room = new ArrayList<>());
            post(this, new Event() {
                // The SDK reports a negative error code on failure; entering here never fails and
                // the elapsed time given is at least 1 ms.
                void fire(TRTCCloudListener l) { l.onEnterRoom(Math.max(1, System.currentTimeMillis() - start)); }
            });
            for (final TRTCCloud other : room) {
                post(this, new Event() {
                    void fire(TRTCCloudListener l) { l.onRemoteUserEnterRoom(other.userId); }
                });
                if (other.audio) post(this, audioEvent(other.userId, true));
                if (other.video) post(this, videoEvent(other.userId, true));
            }
            final String me = userId;
            toOthers(new Event() {
                void fire(TRTCCloudListener l) { l.onRemoteUserEnterRoom(me); }
            }, room);
            if (audio) toOthers(audioEvent(me, true), room);
            if (video) toOthers(videoEvent(me, true), room);
            room.add(this);
        }
    }

    public void exitRoom() {
        synchronized (ROOMS) {
            if (!inRoom) return;
            leave();
        }
        post(this, new Event() {
            // Always reason 0, an exit the app asked for; the SDK's other reasons never occur
            // here.
            void fire(TRTCCloudListener l) { l.onExitRoom(0); }
        });
    }

    private void leave() {
        List<TRTCCloud> room = ROOMS.get(roomId);
        if (room != null) {
            room.remove(this);
            if (room.isEmpty()) ROOMS.remove(roomId);
        }
        inRoom = false;
        final String me = userId;
        if (room == null) return;
        if (audio) toOthers(audioEvent(me, false), room);
        if (video) toOthers(videoEvent(me, false), room);
        toOthers(new Event() {
            void fire(TRTCCloudListener l) { l.onRemoteUserLeaveRoom(me, 0); }
        }, room);
    }

    public void startLocalAudio(int quality) { setAudio(true); }

    public void stopLocalAudio() { setAudio(false); }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        setVideo(true);
    }

    public void stopLocalPreview() { setVideo(false); }

    /** Nothing to draw: the remote stream exists only as the availability events. */
    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) { }

    public void stopRemoteView(String userId) { }

    private void setAudio(boolean on) {
        synchronized (ROOMS) {
            if (audio == on) return;
            audio = on;
            if (inRoom) toOthers(audioEvent(userId, on), ROOMS.get(roomId));
        }
    }

    private void setVideo(boolean on) {
        synchronized (ROOMS) {
            if (video == on) return;
            video = on;
            if (inRoom) toOthers(videoEvent(userId, on), ROOMS.get(roomId));
        }
    }

    private abstract static class Event {
        abstract void fire(TRTCCloudListener l);
    }

    private static Event audioEvent(final String user, final boolean on) {
        return new Event() {
            void fire(TRTCCloudListener l) { l.onUserAudioAvailable(user, on); }
        };
    }

    private static Event videoEvent(final String user, final boolean on) {
        return new Event() {
            void fire(TRTCCloudListener l) { l.onUserVideoAvailable(user, on); }
        };
    }

    private void toOthers(Event e, List<TRTCCloud> room) {
        if (room == null) return;
        for (TRTCCloud other : room) if (other != this) post(other, e);
    }

    /** Delivers on the main thread to the listener the instance has then. */
    private static void post(final TRTCCloud target, final Event e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                TRTCCloudListener l = target.listener;
                if (l != null) e.fire(l);
            }
        });
    }
}
