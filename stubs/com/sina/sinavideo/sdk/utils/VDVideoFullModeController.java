// Stand-in for the Sina video SDK's full-screen state (the SDK is not served): portrait unless a
// player was put in full screen.
package com.sina.sinavideo.sdk.utils;

public class VDVideoFullModeController {
    private static final VDVideoFullModeController instance = new VDVideoFullModeController();
    private boolean portrait = true;

    public static VDVideoFullModeController getInstance() { return instance; }

    public boolean getIsPortrait() { return portrait; }

    public void setIsPortrait(boolean portrait) { this.portrait = portrait; }
}
