// Stand-in for ShareSDK's QQ空间 platform (the SDK is not available here): its NAME, which
// ShareSDK.getPlatform takes.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
