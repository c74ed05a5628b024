// Stand-in for Baidu statistics (mtj SDK), which is not rebuilt here: records nothing.
package com.baidu.mtjstatsdk;

import android.content.Context;

public class StatSDKService {
    public static void onPageStart(Context context, String page, String appKey) {
    }

    public static void onPageEnd(Context context, String page, String appKey) {
    }

    public static void onResume(Context context, String appKey) {
    }

    public static void onPause(Context context, String appKey) {
    }

    public static void setDebugOn(boolean debug, String appKey) {
    }

    public static void onEvent(Context context, String eventId, String label, int count, String appKey) {
    }
}
