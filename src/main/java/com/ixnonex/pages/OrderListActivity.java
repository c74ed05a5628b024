/*
 * Shows orders on one or two fragment pages inside a NoScrollViewPager set with setNoScroll(true),
 * and the two title buttons move between the pages. Each fragment gets a "type" argument of "sell"
 * or "buy". A page listener restyles the buttons to mark the current page. On every resume, update
 * is called on each fragment that was built.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andoridtools.weidgt.NoScrollViewPager;
import com.ixnonex.R;
import com.ixnonex.adapter.OrderListAdapter;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.fragment.OrderListLeftFragment;
import com.ixnonex.fragment.OrderListRightFragment;

import java.util.ArrayList;

/**
 * Order list with a sell tab and a buy tab. When type is "1" (a member, who only invites), only the
 * buy tab is built and the plain title is shown instead of the tab buttons.
 */
public class OrderListActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private Context context = this;
    private NoScrollViewPager orderlist_viewpager;
    private ArrayList<Fragment> mFragments;
    private OrderListAdapter orderListAdapter;
    private OrderListLeftFragment orderListLeftFragment;
    private OrderListRightFragment orderListRightFragment;
    private ImageView titlebar_left;
    private Button title_left, title_right;
    private LinearLayout title_bar_title_1;
    private TextView title_bar_title_2;
    /**
     * Read from the intent and compared with "1" in configViews, so it must be present.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderlist_main);
        initView();
        configViews();
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        titlebar_left = (ImageView) findViewById(R.id.titlebar_back);
        title_left = (Button) findViewById(R.id.title_left);
        title_right = (Button) findViewById(R.id.title_right);
        orderlist_viewpager = (NoScrollViewPager) findViewById(R.id.orderlist_viewpager);
        orderlist_viewpager.setNoScroll(true);
        title_bar_title_1 = (LinearLayout) findViewById(R.id.title_bar_title_1);
        title_bar_title_2 = (TextView) findViewById(R.id.title_bar_title_2);
        titlebar_left.setOnClickListener(this);
        title_left.setOnClickListener(this);
        title_right.setOnClickListener(this);
    }

    private void configViews() {
        mFragments = new ArrayList<>();
        orderListLeftFragment = new OrderListLeftFragment();
        Bundle mBundle_left = new Bundle();
        mBundle_left.putString("type", type.equals("1") ? "buy" : "sell");
        orderListLeftFragment.setArguments(mBundle_left);
        // The fragment at index 0 is the sell page, or the buy page when type is "1". The buy
        // fragment is at index 1 only when type is not "1".
        mFragments.add(0, orderListLeftFragment);
        if (type.equals("1")) {
            title_bar_title_1.setVisibility(View.GONE);
            title_bar_title_2.setVisibility(View.VISIBLE);
        } else {
            title_bar_title_1.setVisibility(View.VISIBLE);
            title_bar_title_2.setVisibility(View.GONE);
            orderListRightFragment = new OrderListRightFragment();
            Bundle mBundle_right = new Bundle();
            mBundle_right.putString("type", "buy");
            orderListRightFragment.setArguments(mBundle_right);
            mFragments.add(1, orderListRightFragment);
        }
        orderListAdapter = new OrderListAdapter(getSupportFragmentManager(), null, mFragments);
        orderlist_viewpager.setAdapter(orderListAdapter);
        // A limit of 2 covers both of the at most two pages, so neither fragment is destroyed
        // while the other is shown; onResume calls update on both.
        orderlist_viewpager.setOffscreenPageLimit(2);
        orderlist_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager does not call onPageSelected for the first page set by setAdapter, so
                // the buttons' look on opening comes from the layout. After that, page 0
                // highlights the left button and any other page the right one.
                if (position == 0) {
                    title_left.setTextColor(ColorStateList.valueOf(Color.WHITE));
                    title_left.setBackgroundResource(R.drawable.btn_order_selected_bg);
                    title_right.setTextColor(ColorStateList.valueOf(Color.BLACK));
                    title_right.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    title_right.setTextColor(ColorStateList.valueOf(Color.WHITE));
                    title_right.setBackgroundResource(R.drawable.btn_order_selected_bg);
                    title_left.setTextColor(ColorStateList.valueOf(Color.BLACK));
                    title_left.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.title_left:
                // The current-item checks skip the call when that page is already showing.
                if (orderlist_viewpager.getCurrentItem() != 0) {
                    orderlist_viewpager.setCurrentItem(0);
                }
                break;
            case R.id.title_right:
                // With only one page built, ViewPager clamps index 1 to the last page, which is 0.
                if (orderlist_viewpager.getCurrentItem() != 1) {
                    orderlist_viewpager.setCurrentItem(1);
                }
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The left fragment is built in every case, the right one only when type is not "1", hence
        // the null checks.
        if(orderListLeftFragment!=null){
            orderListLeftFragment.update();
        }
        if(orderListRightFragment!=null){
            orderListRightFragment.update();
        }
        // Uses the fragment-activity variant of the BaiduUtils call, paired with the one in
        // onPause.
        BaiduUtils.onFragementActivityResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onFragementActivityPause(context);
    }
}
