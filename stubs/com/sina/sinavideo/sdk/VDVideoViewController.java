// Stand-in for the Sina video SDK's player controller (the SDK is not served): controls the player
// last opened in a screen; back leaves full screen first.
package com.sina.sinavideo.sdk;

import android.content.Context;
import android.view.KeyEvent;

import com.sina.sinavideo.sdk.utils.VDVideoFullModeController;

import java.util.WeakHashMap;

public class VDVideoViewController {
    private static final WeakHashMap<Context, VDVideoViewController> controllers = new WeakHashMap<>();
    private final VDVideoView view;

    private VDVideoViewController(VDVideoView view) { this.view = view; }

    static void register(Context context, VDVideoView view) { controllers.put(context, new VDVideoViewController(view)); }

    public static VDVideoViewController getInstance(Context context) { return controllers.get(context); }

    public void onPause() { view.onPause(); }

    public void onStop() { view.onStop(); }

    public boolean onKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !VDVideoFullModeController.getInstance().getIsPortrait()) {
            view.setIsFullScreen(false);
            return true;
        }
        return false;
    }
}
