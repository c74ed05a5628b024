// Replacement of the app's private utility library com.andoridtools: dialogs holding a layout.
// They are built, not shown: the callers look up the layout's views and then call show().
package com.andoridtools.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

public class DefineDialogUtils {
    /** The layout in a dialog at the centre of the screen. */
    public static Dialog DefineCenterDialog(Context context, int layoutRes) {
        return build(context, layoutRes, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The layout in a full-width dialog at the bottom of the screen. */
    public static Dialog DefineBottomDialog(Context context, int layoutRes) {
        return build(context, layoutRes, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static Dialog build(Context context, int layoutRes, int gravity, int width) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
