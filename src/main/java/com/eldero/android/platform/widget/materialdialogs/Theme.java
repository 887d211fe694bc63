package com.eldero.android.platform.widget.materialdialogs;

/** 对话框主题：LIGHT 白底深色字，DARK 反之 */
public enum Theme {
    LIGHT, DARK
}
