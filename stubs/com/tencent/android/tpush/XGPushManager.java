// Stand-in for the Tencent XG push SDK's manager (the SDK and its push service are not available
// here): registering and unregistering succeed, reported on the main thread as the SDK would.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {

    public static void registerPush(final Context context, final XGIOperateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess("token-" + context.getPackageName(), 0);
            }
        });
    }

    public static void unregisterPush(Context context, final XGIOperateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null, 0);
            }
        });
    }
}
