// Replacement of the app's private utility library com.andoridtools: the installed app's version.
package com.andoridtools.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {
    private static final AppUtils INSTANCE = new AppUtils();

    public String versionName = "";
    public int versionCode;

    public static AppUtils getInatll() {
        return INSTANCE;
    }

    public void getAppUtils(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
    }
}
