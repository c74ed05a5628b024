// Stand-in for ShareSDK (third-party sign-in and sharing), which is not rebuilt here: every
// platform is unavailable (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static void stopSDK() {
    }
}
