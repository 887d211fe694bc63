// Stand-in for ShareSDK's OnekeyShare (the SDK and the social platforms' apps are not available
// here): show() posts the text, link and picture to the chosen platform at once and, as the SDK
// does by default, toasts "分享成功" on the main thread (a missing picture file fails the share).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class OnekeyShare {

    private String platform, title, titleUrl, text, imagePath, url;

    public void setPlatform(String platform) { this.platform = platform; }

    public void setTitle(String title) { this.title = title; }

    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }

    public void setText(String text) { this.text = text; }

    public void setImagePath(String imagePath) { this.imagePath = imagePath; }

    public void setUrl(String url) { this.url = url; }

    public void setSilent(boolean silent) { }

    public void show(final Context context) {
        final boolean ok = imagePath == null || new File(imagePath).isFile();
        Log.i("OnekeyShare", (ok ? "shared to " : "share failed to ") + platform + ": " + title + " | " + text
                + " | " + (url != null ? url : titleUrl) + " | " + imagePath);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, ok ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
