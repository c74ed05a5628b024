// Stand-in for ShareSDK (third-party sign-in and sharing), which is not rebuilt here: the name of
// one platform.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
