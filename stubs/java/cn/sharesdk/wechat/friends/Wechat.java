// Stand-in for ShareSDK (third-party sign-in and sharing), which is not rebuilt here: the name of
// one platform.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
