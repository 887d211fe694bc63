// Stand-in for the app's customised ShareSDK OnekeyShare (the SDK and the platforms' apps are not
// available here): show() shares at once to Sina Weibo as a signed-in user would, letting the
// customize callback adjust the post first, and reports success on the main thread.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    public interface onShareResultListener3 {
        void success();

        void fail();

        void cancel();
    }

    private final Platform.ShareParams params = new Platform.ShareParams();
    private ShareContentCustomizeCallback callback;
    private onShareResultListener3 listener3;

    public void setOnShareResultListener3(onShareResultListener3 listener) {
        this.listener3 = listener;
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setSilent(boolean silent) {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        if (callback != null) callback.onShare(ShareSDK.getPlatform(context, "SinaWeibo"), params);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener3 != null) listener3.success();
            }
        });
    }
}
