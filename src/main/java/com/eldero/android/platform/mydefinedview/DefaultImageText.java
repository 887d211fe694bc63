package com.eldero.android.platform.mydefinedview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 缺省页：a picture over one or two lines of text, shown where a screen has nothing to list.
 */
public class DefaultImageText extends LinearLayout {
    private final ImageView image;
    private final TextView text1, text2;

    public DefaultImageText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        text1 = new TextView(context);
        text2 = new TextView(context);
        text1.setGravity(Gravity.CENTER);
        text2.setGravity(Gravity.CENTER);
        addView(image);
        addView(text1);
        addView(text2);
    }

    /**
     * Shows the view with the picture and the text; an empty second line is left out.
     *
     * @param blockTouches true: the view takes the touches on it, so what lies beneath can't be tapped
     */
    public void showview(int imageRes, String title, String subtitle, boolean blockTouches) {
        image.setImageResource(imageRes);
        text1.setText(title);
        text2.setText(subtitle);
        text2.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        setClickable(blockTouches);
        setVisibility(View.VISIBLE);
    }

    public void hideview() {
        setVisibility(View.GONE);
    }
}
