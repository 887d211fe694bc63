// Stand-in for ShareSDK's entry point (the SDK and the social platforms' apps are not available
// here): hands out the platforms, whose authorisation completes at once as a signed-in user's would.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static boolean removeCookieOnAuthorize;

    public static void initSDK(Context context) {
    }

    /** The platform with this NAME (SinaWeibo.NAME, QQ.NAME, ...); its sign-in is kept per device. */
    public static Platform getPlatform(Context context, String name) {
        return new Platform(context, name);
    }

    public static void removeCookieOnAuthorize(boolean remove) {
        removeCookieOnAuthorize = remove;
    }
}
