// Plain stand-in for com.tencent.rtmp.ui.TXCloudVideoView (video rendering cannot run here), written from
// the app's calls: the frame a video stream would be drawn into; it stays empty.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) { super(context); }

    public TXCloudVideoView(Context context, AttributeSet attrs) { super(context, attrs); }
}
