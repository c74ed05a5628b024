// Replacement of the app's private utility library com.andoridtools: screen size.
package com.andoridtools.utils;

import android.content.Context;

public class ScreenUtils {
    /** The screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
