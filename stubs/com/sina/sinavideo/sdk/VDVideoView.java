// Stand-in for the Sina video SDK's player view (a native renderer, not served): a plain view that
// holds its play list and shows which video plays ("▶ title") or that playing stopped.
package com.sina.sinavideo.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;

public class VDVideoView extends FrameLayout {

    private final TextView screen;
    private VDVideoListInfo list;

    public VDVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        screen = new TextView(context);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The player's full-screen container; this stand-in has no full-screen mode. */
    public void setVDVideoViewContainer(ViewGroup container) {
    }

    public void open(Context context, VDVideoListInfo list) {
        this.list = list;
        VDVideoViewController.register(context, this);
        screen.setText("");
    }

    public void play(int index) {
        if (list != null && index >= 0 && index < list.getVideoList().size()) {
            VDVideoInfo info = list.getVideoList().get(index);
            screen.setText("▶ " + (info.mTitle == null ? info.mPlayUrl : info.mTitle));
        }
    }

    public void onPause() {
        if (screen.getText().length() > 0) screen.setText("❚❚");
    }

    public void onStop() {
        screen.setText("");
    }

    public void release(boolean isOnlyReleaseSurface) {
        screen.setText("");
        if (!isOnlyReleaseSurface) list = null;
    }

    /** Full screen or back; this stand-in only keeps the state for VDVideoFullModeController. */
    public void setIsFullScreen(boolean full) {
        com.sina.sinavideo.sdk.utils.VDVideoFullModeController.getInstance().setIsPortrait(!full);
    }
}
