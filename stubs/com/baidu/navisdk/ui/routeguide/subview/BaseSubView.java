// Stand-in for the Baidu navigation SDK's BaseSubView (the SDK is not served): a guidance sub-view that
// is shown or hidden.
package com.baidu.navisdk.ui.routeguide.subview;

public class BaseSubView {
    protected PickPointListener mListener;
    protected boolean mShowing;

    protected void show() { mShowing = true; }

    protected void hide() { mShowing = false; }
}
