// Stand-in for the Baidu navigation SDK's pick-point confirm button listener (the SDK is not served).
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    private final RouteGuidePickPointView view;

    ConfirmClickListener(RouteGuidePickPointView view) { this.view = view; }

    @Override
    public void onClick(View v) { view.confirmIfPicked(); }
}
