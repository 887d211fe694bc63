// Stand-in for the Tencent XG push SDK's XGPushClickedResult (the SDK is not served): a clicked
// notification, action type 0 for a click, with the custom content sent with the push.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final long actionType;
    private final String customContent;

    public XGPushClickedResult(long actionType, String customContent) {
        this.actionType = actionType;
        this.customContent = customContent;
    }

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }
}
