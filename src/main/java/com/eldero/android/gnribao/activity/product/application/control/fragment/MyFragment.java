package com.eldero.android.gnribao.activity.product.application.control.fragment;

import android.support.v4.app.Fragment;

/**
 * 爆料发布页分类页签下的空白页：分类只由页签标题表示。
 */
public class MyFragment extends Fragment {
}
