// Stand-in for ShareSDK (third-party sign-in and sharing), which is not rebuilt here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
