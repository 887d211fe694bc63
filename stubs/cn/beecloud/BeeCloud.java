// Stand-in for the BeeCloud payment SDK (cn.beecloud): keeps the app id and secret; nothing is contacted.
package cn.beecloud;

public class BeeCloud {
    static String appId, appSecret;

    public static void setAppIdAndSecret(String id, String secret) {
        appId = id;
        appSecret = secret;
    }
}
