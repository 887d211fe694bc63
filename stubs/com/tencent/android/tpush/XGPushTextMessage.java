// Stand-in for the Tencent XG push SDK's XGPushTextMessage (the SDK is not served); the app reads nothing from it.
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
