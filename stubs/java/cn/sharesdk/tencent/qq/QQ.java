// Stand-in for ShareSDK (third-party sign-in and sharing), which is not rebuilt here: the name of
// one platform.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
