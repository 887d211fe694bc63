// Stand-in for the Baidu navigation SDK's pick-point back button listener (the SDK is not served).
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final RouteGuidePickPointView view;

    BackClickListener(RouteGuidePickPointView view) { this.view = view; }

    @Override
    public void onClick(View v) { view.onBackClick(); }
}
