// Stand-in for the Tencent XG push SDK's XGPushShowedResult (the SDK is not served); the app reads nothing from it.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
