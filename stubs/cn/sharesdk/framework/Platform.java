// Stand-in for ShareSDK's Platform (the SDK and the platforms' apps are not available here):
// authorize() signs in at once as this device's user of the platform (an id derived from the
// platform and the device, a nickname such as "QQ用户", an avatar served by the app's backend) and
// reports onComplete on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_AUTHORIZING = 1;

    /** The avatar every stand-in user has; the app's backend serves it. */
    static final String USER_ICON = "http://app.news-portal.example/jmportal/files/avatar.png";

    private final Context context;
    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.name = name;
        this.db = new PlatformDb(this.context, name);
    }

    public PlatformDb getDb() {
        return db;
    }

    /** True once authorised, until removeAccount(). */
    public boolean isValid() {
        return db.isValid();
    }

    public void removeAccount() {
        db.removeAccount();
    }

    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in and calls the listener's onComplete on the main thread. */
    public void authorize() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String userId = userId();
                db.put("userID", userId);
                db.put("nickname", nickname());
                db.put("icon", USER_ICON);
                db.put("token", "token-" + userId);
                if (listener != null) {
                    HashMap<String, Object> res = new HashMap<String, Object>();
                    res.put("id", userId);
                    res.put("nickname", db.get("nickname"));
                    res.put("icon", USER_ICON);
                    listener.onComplete(Platform.this, ACTION_AUTHORIZING, res);
                }
            }
        });
    }

    /** Stable for a platform on a device, e.g. "qq_5d41402a". */
    private String userId() {
        String device = null;
        try {
            device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException ignored) {
            // no settings provider
        }
        if (device == null || device.length() == 0) {
            device = Build.FINGERPRINT + "/" + context.getPackageName();
        }
        return name.toLowerCase(java.util.Locale.US) + "_" + String.format("%08x", device.hashCode());
    }

    private String nickname() {
        if ("SinaWeibo".equals(name)) {
            return "新浪微博用户";
        } else if ("TencentWeibo".equals(name)) {
            return "腾讯微博用户";
        } else if ("Wechat".equals(name)) {
            return "微信用户";
        } else if ("QZone".equals(name)) {
            return "QQ空间用户";
        }
        return name + "用户";
    }

    public String getName() {
        return name;
    }

    /** What is shared to a platform: title, link, text, picture. */
    public static class ShareParams {
        private String title, titleUrl, text, imagePath, url;

        public void setTitle(String title) { this.title = title; }

        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }

        public void setText(String text) { this.text = text; }

        public void setImagePath(String imagePath) { this.imagePath = imagePath; }

        public void setUrl(String url) { this.url = url; }

        public String getTitle() { return title; }

        public String getText() { return text; }

        public String getImagePath() { return imagePath; }

        public String getUrl() { return url != null ? url : titleUrl; }
    }
}
