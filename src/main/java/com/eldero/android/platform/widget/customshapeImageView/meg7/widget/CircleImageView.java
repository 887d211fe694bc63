package com.eldero.android.platform.widget.customshapeImageView.meg7.widget;

import android.content.Context;
import android.util.AttributeSet;

/** 圆形图片：the same circle-clipped picture as the platform's mydefinedview.CircleImageView. */
public class CircleImageView extends com.eldero.android.platform.mydefinedview.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
