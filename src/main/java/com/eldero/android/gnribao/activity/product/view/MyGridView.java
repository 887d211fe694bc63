package com.eldero.android.gnribao.activity.product.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform's fully expanded MyGridView under the app's name.
 */
public class MyGridView extends com.eldero.android.platform.mydefinedview.MyGridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
