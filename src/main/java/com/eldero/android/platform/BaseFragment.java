package com.eldero.android.platform;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基础Fragment：its view is the one getInflatView returns, kept in rootView for the subclass.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;

    protected abstract View getInflatView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getInflatView(inflater, container);
        return rootView;
    }
}
