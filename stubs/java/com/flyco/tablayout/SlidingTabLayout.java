// Replacement of flyco's SlidingTabLayout (not served by a registry): one tab per page of a
// ViewPager, titled by the adapter's getPageTitle; a tap selects the page, the selected tab is
// bold and dark. Each tab can carry a red badge (showMsg: a number, or a dot for 0 or less).
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends LinearLayout {
    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(final ViewPager viewPager) {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int page = i;
            CharSequence title = adapter.getPageTitle(i);
            FrameLayout tab = new FrameLayout(getContext());
            TextView text = new TextView(getContext());
            text.setText(title == null ? "" : title);
            text.setTextSize(15);
            text.setGravity(Gravity.CENTER);
            tab.addView(text, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TextView badge = new TextView(getContext());
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(10);
            badge.setGravity(Gravity.CENTER);
            GradientDrawable red = new GradientDrawable();
            red.setShape(GradientDrawable.OVAL);
            red.setColor(0xFFFF3B30);
            badge.setBackground(red);
            badge.setVisibility(GONE);
            tab.addView(badge, new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    /** Shows the tab's badge: num when above 0, else a dot. */
    public void showMsg(int position, int num) {
        TextView badge = badge(position);
        if (badge == null) {
            return;
        }
        int size = num > 0 ? dp(16) : dp(8);
        badge.getLayoutParams().width = size;
        badge.getLayoutParams().height = size;
        badge.setText(num > 0 ? String.valueOf(num) : "");
        badge.setVisibility(VISIBLE);
        badge.requestLayout();
    }

    public void hideMsg(int position) {
        TextView badge = badge(position);
        if (badge != null) {
            badge.setVisibility(GONE);
        }
    }

    /** Moves the badge leftPadding dp right of the tab's centre and bottomPadding dp up (from the top). */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        TextView badge = badge(position);
        if (badge != null) {
            badge.setTranslationX(dp(leftPadding));
            badge.setTranslationY(dp(6) - dp(bottomPadding));
        }
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView text = (TextView) ((FrameLayout) getChildAt(i)).getChildAt(0);
            text.setTextColor(i == position ? 0xFF222222 : 0xFF888888);
            text.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
            getChildAt(i).setSelected(i == position);
        }
    }

    private TextView badge(int position) {
        return position < 0 || position >= getChildCount() ? null
                : (TextView) ((FrameLayout) getChildAt(position)).getChildAt(1);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
