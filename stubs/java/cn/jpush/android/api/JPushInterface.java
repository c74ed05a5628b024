// Stand-in for JPush (push notifications), which is not rebuilt here: no push is ever registered.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** No push registration exists, so the id is empty. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
