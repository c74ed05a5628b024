// Stand-in for ShareSDK (third-party sign-in and sharing), which is not rebuilt here: the name of
// one platform.
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
    public static final String NAME = "WechatFavorite";
}
