/*
 * Forwards activity, fragment and page lifecycle events and custom events to two Baidu statistics
 * SDKs, reading the app key from the baiduKey string resource on every call. The activity methods
 * report to both StatSDKService and StatService, while the fragment methods report only to
 * StatSDKService. Each resume or start call pairs with the matching pause or end call on the same
 * context.
 */
package com.ixnonex.comm;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.baidu.mtjstatsdk.StatSDKService;
import com.ixnonex.R;

public class BaiduUtils {
    /**
     * The name goes to onPageStart and should be passed again to onActivityPause, so that the
     * start and end refer to one page.
     */
    public static void onActivityResume(Context context,String name){
        StatSDKService.onPageStart(context, name,context.getString(R.string.baiduKey));
        StatService.onResume(context);
    }
    public static void onActivityPause(Context context,String name){
        StatSDKService.onPageEnd(context,name,context.getString(R.string.baiduKey));
        StatService.onPause(context);
    }
    public static void onActivityResume(Context context){
        StatSDKService.onResume(context,context.getString(R.string.baiduKey));
        StatService.onResume(context);
    }
    public static void onActivityPause(Context context){
        StatSDKService.onPause(context,context.getString(R.string.baiduKey));
        StatService.onPause(context);
    }
    public static void onFragementActivityResume(Context context){
        StatSDKService.onResume(context,context.getString(R.string.baiduKey));
    }
    public static void onFragementActivityPause(Context context){
        StatSDKService.onPause(context,context.getString(R.string.baiduKey));
    }
    public static void onFragementResume(Context context,String name){
        StatSDKService.onPageStart(context,name,context.getString(R.string.baiduKey));
    }
    public static void onFragementPause(Context context,String name){
        StatSDKService.onPageEnd(context,name,context.getString(R.string.baiduKey));
    }
    public static void setBaiduDebug(Context context,boolean isDebug){
        StatSDKService.setDebugOn(isDebug,context.getString(R.string.baiduKey));//是否开启debug模式
    }
    /**
     * Records one occurrence of the event, because the count is fixed at 1, tagged with the given
     * page label.
     */
    public static void onEvent(Context context,String event, String page){
        StatSDKService.onEvent(context, event, page, 1,context.getString(R.string.baiduKey));
    }
}
