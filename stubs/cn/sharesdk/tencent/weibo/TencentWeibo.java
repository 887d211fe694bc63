// Stand-in for ShareSDK's 腾讯微博 platform (the SDK is not available here): its NAME, which
// ShareSDK.getPlatform takes.
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {
    public static final String NAME = "TencentWeibo";
}
