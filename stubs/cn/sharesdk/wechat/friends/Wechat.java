// Stand-in for ShareSDK's 微信 platform (the SDK is not available here): its NAME, which
// ShareSDK.getPlatform takes.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
