package com.eldero.android.platform.widget.fadingactionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.eldero.android.gnribao.activity.R;

/**
 * 渐变标题栏：a page of a header over its content, scrolled as one, under the platform's own title
 * bar (R.layout.fading_actionbar_titlebar). The bar's background is clear over the top of the
 * header and grows opaque as the header scrolls out from under it.
 */
public class FadingActionBarHelper {
    private int backgroundRes;
    private int headerLayout;
    private int contentLayout;
    private View titlebar;
    private View header;
    private Drawable background;

    public FadingActionBarHelper actionBarBackground(int res) {
        backgroundRes = res;
        return this;
    }

    public FadingActionBarHelper headerLayout(int layout) {
        headerLayout = layout;
        return this;
    }

    public FadingActionBarHelper contentLayout(int layout) {
        contentLayout = layout;
        return this;
    }

    public View createView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        header = inflater.inflate(headerLayout, page, false);
        page.addView(header);
        page.addView(inflater.inflate(contentLayout, page, false));
        ScrollView scroll = new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                fade(t);
            }
        };
        scroll.addView(page);
        FrameLayout root = new FrameLayout(context);
        root.addView(scroll);
        titlebar = inflater.inflate(R.layout.fading_actionbar_titlebar, root, false);
        background = context.getResources().getDrawable(backgroundRes).mutate();
        titlebar.setBackgroundDrawable(background);
        root.addView(titlebar);
        return root;
    }

    /** The title bar stands in for the window's own action bar, which is hidden. */
    public void initActionBar(Activity activity) {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        fade(0);
    }

    public View getTitlebar() {
        return titlebar;
    }

    private void fade(int scrollY) {
        int range = Math.max(1, header.getHeight() - titlebar.getHeight());
        background.setAlpha(Math.min(255, Math.max(0, scrollY * 255 / range)));
    }
}
