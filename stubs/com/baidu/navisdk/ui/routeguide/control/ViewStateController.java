// Stand-in for the Baidu navigation SDK's ViewStateController (the SDK is not served): the guidance view state.
package com.baidu.navisdk.ui.routeguide.control;

public class ViewStateController {
    private static final ViewStateController INSTANCE = new ViewStateController();
    private int state;

    public static ViewStateController getInstance() { return INSTANCE; }

    public void updateViewState(int state) { this.state = state; }

    public int getViewState() { return state; }
}
