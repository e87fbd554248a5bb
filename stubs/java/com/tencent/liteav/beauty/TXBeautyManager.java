// Plain stand-in for com.tencent.liteav.beauty.TXBeautyManager (camera filters cannot run here), written
// from the app's calls: the settings are accepted and nothing is filtered.
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    public static final int BEAUTY_STYLE_NATURE = 1;

    public void setBeautyStyle(int style) { }

    public void setBeautyLevel(float level) { }

    public void setWhitenessLevel(float level) { }
}
