// Stand-in for ShareSDK's PlatformDb (the SDK is not available here): the signed-in user of one
// platform (id, nickname, avatar), kept in the app's SharedPreferences as the SDK keeps it.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {

    private static final String PREFS = "sharesdk_platform_db";

    private final SharedPreferences prefs;
    private final String platformName;

    PlatformDb(Context context, String platformName) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.platformName = platformName;
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    /** A stored field: "userID", "nickname", "icon", "token". Null when not signed in. */
    public String get(String key) {
        return prefs.getString(platformName + "." + key, null);
    }

    void put(String key, String value) {
        prefs.edit().putString(platformName + "." + key, value).commit();
    }

    boolean isValid() {
        return get("userID") != null;
    }

    void removeAccount() {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(platformName + ".")) {
                editor.remove(key);
            }
        }
        editor.commit();
    }
}
