// Replacement of the app's private utility library com.andoridtools: a full-width popup that shows
// content at the bottom of parent's window as soon as it is built; a touch outside closes it.
package com.andoridtools.weidgt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopWinBottom extends PopupWindow {
    public PopWinBottom(Context context, View content, View parent) {
        super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
