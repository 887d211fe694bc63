// Stand-in for ShareSDK's QQ platform (the SDK is not available here): its NAME, which
// ShareSDK.getPlatform takes.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
