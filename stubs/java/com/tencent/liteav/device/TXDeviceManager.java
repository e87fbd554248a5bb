// Plain stand-in for com.tencent.liteav.device.TXDeviceManager (no camera here), written from the app's
// calls: switching camera is accepted and succeeds (0).
package com.tencent.liteav.device;

public class TXDeviceManager {
    public int switchCamera(boolean frontCamera) { return 0; }
}
