// Plain stand-in for com.tencent.trtc.TRTCCloudListener, written from the app's calls: the room events
// TRTCCloud reports (on the main thread); each does nothing unless overridden.
package com.tencent.trtc;

import android.os.Bundle;

public abstract class TRTCCloudListener {
    public void onError(int errCode, String errMsg, Bundle extraInfo) { }

    /** result: milliseconds taken to enter (> 0), or a negative error code. */
    public void onEnterRoom(long result) { }

    public void onExitRoom(int reason) { }

    public void onRemoteUserEnterRoom(String userId) { }

    public void onRemoteUserLeaveRoom(String userId, int reason) { }

    public void onUserAudioAvailable(String userId, boolean available) { }

    public void onUserVideoAvailable(String userId, boolean available) { }
}
