// Stand-in for ShareSDK's OnekeyShare (the SDK and the social platforms' apps are not available
// here): show() hands the content to the caller's customize callback, posts the text, link and
// picture to the chosen platform at once and, as the SDK does by default, toasts "分享成功" on the
// main thread and tells the result listener (a missing picture file fails the share).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

public class OnekeyShare {

    public interface onShareResultListener3 {
        void success();

        void fail();

        void cancel();
    }

    public interface onShareResultListener extends onShareResultListener3 { }

    public interface onShareResultListener1 extends onShareResultListener3 { }

    public interface onShareResultListener2 extends onShareResultListener3 { }

    public interface onShareResultListener4 extends onShareResultListener3 { }

    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform = SinaWeibo.NAME;
    private ShareContentCustomizeCallback callback;
    private onShareResultListener3 listener3;

    public void setPlatform(String platform) { this.platform = platform; }

    public void setTitle(String title) { params.setTitle(title); }

    public void setTitleUrl(String titleUrl) { params.setTitleUrl(titleUrl); }

    public void setText(String text) { params.setText(text); }

    public void setImagePath(String imagePath) { params.setImagePath(imagePath); }

    public void setUrl(String url) { params.setUrl(url); }

    public void setSilent(boolean silent) { }

    /** The sharer's location line; the stand-in posts none. */
    public void setAddress(String address) { }

    /** Sign-in goes through the web page rather than the platform's app; the stand-in has no app. */
    public void disableSSOWhenAuthorize() { }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) { this.callback = callback; }

    public void setOnShareResultListener3(onShareResultListener3 listener) { this.listener3 = listener; }

    public void setOnShareResultListener(onShareResultListener listener) { this.listener3 = listener; }

    public void setOnShareResultListener1(onShareResultListener1 listener) { this.listener3 = listener; }

    public void setOnShareResultListener2(onShareResultListener2 listener) { this.listener3 = listener; }

    public void setOnShareResultListener4(onShareResultListener4 listener) { this.listener3 = listener; }

    public void show(final Context context) {
        if (callback != null) callback.onShare(ShareSDK.getPlatform(context, platform), params);
        String image = params.getImagePath();
        final boolean ok = image == null || new File(image).isFile();
        Log.i("OnekeyShare", (ok ? "shared to " : "share failed to ") + platform + ": " + params.getTitle() + " | "
                + params.getText() + " | " + params.getUrl() + " | " + image);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, ok ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
                if (listener3 != null) {
                    if (ok) listener3.success(); else listener3.fail();
                }
            }
        });
    }
}
