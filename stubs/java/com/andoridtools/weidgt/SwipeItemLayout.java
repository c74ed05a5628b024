// Replacement of the app's private utility library com.andoridtools: a RecyclerView row that swipes
// left to reveal its menu (the mechanics of SwipeLayout, always on). OnSwipeItemTouchListener,
// added to the RecyclerView, closes an open row when another row is touched.
package com.andoridtools.weidgt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SwipeItemLayout extends SwipeLayout {
    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        public OnSwipeItemTouchListener(Context context) {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                View touched = rv.findChildViewUnder(e.getX(), e.getY());
                for (int i = 0; i < rv.getChildCount(); i++) {
                    View row = rv.getChildAt(i);
                    if (row != touched && row instanceof SwipeItemLayout && row.getScrollX() != 0) {
                        ((SwipeItemLayout) row).close();
                    }
                }
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
