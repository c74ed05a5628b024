/*
 * Two-tab screen for the item named by the "id" extra. A ViewPager holds a CancelFragment at page
 * 0 and a ComplaintFragment at page 1, and each fragment gets that id in its arguments. Tapping a
 * title text switches pages, and the page listener recolours the titles and moves the underline. A
 * result code of 1 in onActivityResult makes both fragments update. Resume and pause are reported
 * through BaiduUtils.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnonex.R;
import com.ixnonex.adapter.OrderListAdapter;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.fragment.CancelFragment;
import com.ixnonex.fragment.ComplaintFragment;

import java.util.ArrayList;

/**
 * 申诉
 */

public class ComplaintActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private Context context = this;
    private ImageView titlebar_left;
    private TextView title_left;
    private View title_left_line;
    private TextView title_right;
    private View title_right_line;
    private ViewPager complaint_viewpager;
    private RelativeLayout titlebar_layout;
    private ArrayList<Fragment> mFragments;
    private OrderListAdapter orderListAdapter;
    private String id;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_main);
        // initView has to run before configViews, because configViews uses the ViewPager and the
        // title views it looks up.
        initView();
        // The id is read before configViews so that both fragment bundles carry it; if the extra
        // is missing, null is passed on.
        id = getIntent().getStringExtra("id");
        configViews();
    }

    private void configViews() {
        mFragments = new ArrayList<Fragment>();
        Bundle mBundle_cancel = new Bundle();
        mBundle_cancel.putString("id", id);
        cancelFragment = new CancelFragment();
        cancelFragment.setArguments(mBundle_cancel);
        // The list order sets the page positions: 0 is cancel and 1 is complaint. onPageSelected
        // and onClick both depend on this order.
        mFragments.add(0, cancelFragment);
        Bundle mBundle = new Bundle();
        mBundle.putString("id", id);
        complaintFragment = new ComplaintFragment();
        complaintFragment.setArguments(mBundle);
        mFragments.add(1, complaintFragment);
        orderListAdapter = new OrderListAdapter(getSupportFragmentManager(), null, mFragments);
        complaint_viewpager.setAdapter(orderListAdapter);
        // With only two pages, a limit of 2 keeps both fragments created while the user swipes
        // between them.
        complaint_viewpager.setOffscreenPageLimit(2);
        complaint_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // Only position 0 styles the left title as selected; any other position styles the
                // right one. The selected title gets the first colour and its underline, and the
                // other title gets the second colour.
                if (position == 0) {
                    title_left.setTextColor(0xFFF17433);
                    title_right.setTextColor(0xFFAFAFAF);
                    title_left_line.setVisibility(View.VISIBLE);
                    title_right_line.setVisibility(View.GONE);
                } else {
                    title_left.setTextColor(0xFFAFAFAF);
                    title_right.setTextColor(0xFFF17433);
                    title_left_line.setVisibility(View.GONE);
                    title_right_line.setVisibility(View.VISIBLE);
                }
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initView() {
        titlebar_left = (ImageView) findViewById(R.id.titlebar_back);
        title_left = (TextView) findViewById(R.id.title_left);
        title_left_line = findViewById(R.id.title_left_line);
        title_right = (TextView) findViewById(R.id.title_right);
        title_right_line = findViewById(R.id.title_right_line);
        titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);
        complaint_viewpager = (ViewPager) findViewById(R.id.complaint_viewpager);

        titlebar_left.setOnClickListener(this);
        title_left.setOnClickListener(this);
        title_right.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.title_left:
                // The guard skips setCurrentItem when the tapped tab is already showing.
                if (complaint_viewpager.getCurrentItem() != 0) {
                    complaint_viewpager.setCurrentItem(0);
                }
                break;
            case R.id.title_right:
                if (complaint_viewpager.getCurrentItem() != 1) {
                    complaint_viewpager.setCurrentItem(1);
                }
                break;
        }
    }

    /**
     * Assigned in configViews, which runs in onCreate, so they are set before any activity result
     * can arrive.
     */
    public CancelFragment cancelFragment;
    public ComplaintFragment complaintFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The requestCode is not checked, so any screen started from here that returns result code
        // 1 refreshes both fragments.
        if (resultCode == 1) {
            cancelFragment.update();
            complaintFragment.update();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaiduUtils.onFragementActivityResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onFragementActivityPause(context);
    }
}
