/*
 * Shows a five-tab order screen: a row of tab headers above a ViewPager whose pages are order-list
 * fragments. onCreateView inflates the layout and binds the tab views, then onActivityCreated
 * builds the five page fragments from this fragment's own "type" argument and attaches them to the
 * pager. Tab clicks and pager swipes both go through setCurrtemPage, which keeps the header
 * highlight in step with the visible page. update asks every page to fetch its list again, but
 * only once the pages exist.
 */
package com.ixnonex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnonex.R;
import com.ixnonex.adapter.OrderListAdapter;
import com.ixnonex.comm.BaiduUtils;

import java.util.ArrayList;

public class OrderListRightFragment extends Fragment implements View.OnClickListener {
    private View mView;
    /**
     * Tab views numbered 1 to 5 map to pager pages 0 to 4, the same indices used by onClick and
     * setCurrtemPage.
     */
    private LinearLayout tab_layout_1, tab_layout_2, tab_layout_3, tab_layout_4,tab_layout_5;
    private TextView tab_title_1, tab_title_2, tab_title_3, tab_title_4,tab_title_5;
    private View tab_underline_1, tab_underline_2, tab_underline_3, tab_underline_4,tab_underline_5;
    private TextView tab_tip_1;
    /**
     * Assigned again each time initView runs, so they always refer to the most recently inflated
     * tab views. Cleared in onDestroyView while they still point at this fragment's views.
     */
    public static TextView tab_tip_2, tab_tip_3, tab_tip_4, tab_tip_5;
    private ViewPager id_viewpager;
    private OrderListAdapter orderListAdapter;
    private String[] mTitles;
    /**
     * Stays "" until configViews copies the "type" argument into it; each page fragment gets this
     * value in its own arguments.
     */
    public String type = "";
    /**
     * The order of this list sets the page order, so it must match the order of the tab headers.
     */
    private ArrayList<Fragment> mFragments;
    /**
     * The five page fragments are also kept as fields so that update can call getInitDatas on each
     * one directly.
     */
    private OrderRightAllFragment orderRightAllFragment;
    private OrderRightUnSureFragment orderRightUnSureFragment;
    private OrderRightUnPayFragment orderRightUnPayFragment;
    private OrderRightUnPerformanceFragment orderRightUnPerformanceFragment;
    private OrderRightComplaintFragment orderRightComplaintFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.orderlist_fragment_main, container, false);
        // The views must be bound here, because configViews later in onActivityCreated uses
        // id_viewpager and expects it to be set.
        initView(mView);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the pager and tab views it touches already exist.
        configViews();
    }

    private void configViews() {
        // Requires arguments to be set on this fragment; a null Bundle throws here, and a missing
        // key leaves type null for every page.
        type = getArguments().getString("type");
        mTitles = getResources().getStringArray(R.array.orderlist_titles);
        mFragments = new ArrayList<>();
        orderRightAllFragment = new OrderRightAllFragment();
        Bundle mBundleAll = new Bundle();
        mBundleAll.putString("type", type);
        // The first page gets an empty status, which OrderRightAllFragment sends as its "status"
        // request parameter; the other pages each get their own fixed status string.
        mBundleAll.putString("status", "");
        orderRightAllFragment.setArguments(mBundleAll);

        orderRightUnSureFragment = new OrderRightUnSureFragment();
        Bundle mBundleUnSure = new Bundle();
        mBundleUnSure.putString("type", type);
        mBundleUnSure.putString("status", "0");
        orderRightUnSureFragment.setArguments(mBundleUnSure);

        orderRightUnPayFragment = new OrderRightUnPayFragment();
        Bundle mBundleUnPay = new Bundle();
        mBundleUnPay.putString("type", type);
        mBundleUnPay.putString("status", "1");
        orderRightUnPayFragment.setArguments(mBundleUnPay);

        orderRightUnPerformanceFragment = new OrderRightUnPerformanceFragment();
        Bundle mBundlePer = new Bundle();
        mBundlePer.putString("type", type);
        mBundlePer.putString("status", "2");
        orderRightUnPerformanceFragment.setArguments(mBundlePer);

        orderRightComplaintFragment = new OrderRightComplaintFragment();
        Bundle mBundleComplaint = new Bundle();
        mBundleComplaint.putString("type", type);
        mBundleComplaint.putString("status", "9");
        orderRightComplaintFragment.setArguments(mBundleComplaint);

        // The add order sets the index of each page, from 0 to 4, and onClick and setCurrtemPage
        // assume the same order.
        mFragments.add(orderRightAllFragment);
        mFragments.add(orderRightUnSureFragment);
        mFragments.add(orderRightUnPayFragment);
        mFragments.add(orderRightUnPerformanceFragment);
        mFragments.add(orderRightComplaintFragment);

        // The child fragment manager makes the pages nested fragments owned by this fragment
        // rather than by the activity.
        orderListAdapter = new OrderListAdapter(getChildFragmentManager(), mTitles, mFragments);
        id_viewpager.setAdapter(orderListAdapter);
        // With five pages, no page is ever more than four away from the current one, so a limit of
        // 5 keeps all pages alive. This lets update reach pages that were never on screen.
        id_viewpager.setOffscreenPageLimit(5);
        id_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // After a swipe, this moves the tab highlight to the newly selected page.
                setCurrtemPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView(View mView) {
        tab_layout_1 = (LinearLayout) mView.findViewById(R.id.tab_layout_1);
        tab_title_1 = (TextView) mView.findViewById(R.id.tab_title_1);
        tab_underline_1 = (View) mView.findViewById(R.id.tab_underline_1);
        tab_tip_1 = (TextView) mView.findViewById(R.id.tab_tip_1);
        // Tab titles are set in code here rather than taken from mTitles, so changing one source
        // does not change the other.
        tab_title_1.setText("全部");
        tab_tip_1.setVisibility(View.GONE);

        tab_layout_2 = (LinearLayout) mView.findViewById(R.id.tab_layout_2);
        tab_title_2 = (TextView) mView.findViewById(R.id.tab_title_2);
        tab_underline_2 = (View) mView.findViewById(R.id.tab_underline_2);
        tab_tip_2 = (TextView) mView.findViewById(R.id.tab_tip_2);
        tab_title_2.setText("未确认");
        tab_underline_2.setVisibility(View.GONE);
        tab_tip_2.setVisibility(View.GONE);


        tab_layout_3 = (LinearLayout) mView.findViewById(R.id.tab_layout_3);
        tab_title_3 = (TextView) mView.findViewById(R.id.tab_title_3);
        tab_underline_3 = (View) mView.findViewById(R.id.tab_underline_3);
        tab_tip_3 = (TextView) mView.findViewById(R.id.tab_tip_3);
        tab_title_3.setText("未支付");
        tab_underline_3.setVisibility(View.GONE);
        tab_tip_3.setVisibility(View.GONE);


        tab_layout_4 = (LinearLayout) mView.findViewById(R.id.tab_layout_4);
        tab_title_4 = (TextView) mView.findViewById(R.id.tab_title_4);
        tab_underline_4 = (View) mView.findViewById(R.id.tab_underline_4);
        tab_tip_4 = (TextView) mView.findViewById(R.id.tab_tip_4);
        tab_title_4.setText("待演出");
        tab_underline_4.setVisibility(View.GONE);
        tab_tip_4.setVisibility(View.GONE);

        tab_layout_5 = (LinearLayout) mView.findViewById(R.id.tab_layout_5);
        tab_title_5 = (TextView) mView.findViewById(R.id.tab_title_5);
        tab_underline_5 = (View) mView.findViewById(R.id.tab_underline_5);
        tab_tip_5 = (TextView) mView.findViewById(R.id.tab_tip_5);
        tab_title_5.setText("申诉中");
        tab_underline_5.setVisibility(View.GONE);
        tab_tip_5.setVisibility(View.GONE);

        id_viewpager = (ViewPager) mView.findViewById(R.id.id_viewpager);
        tab_layout_1.setOnClickListener(this);
        tab_layout_2.setOnClickListener(this);
        tab_layout_3.setOnClickListener(this);
        tab_layout_4.setOnClickListener(this);
        tab_layout_5.setOnClickListener(this);
        // Highlights page 0 to match the pager's initial item; the adapter is not attached yet at
        // this point.
        setCurrtemPage(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_layout_1:
                // The highlight is set directly instead of being left to the pager listener, so
                // the header style changes at once, before the pager finishes moving.
                setCurrtemPage(0);
                id_viewpager.setCurrentItem(0);
                break;
            case R.id.tab_layout_2:
                setCurrtemPage(1);
                id_viewpager.setCurrentItem(1);
                break;
            case R.id.tab_layout_3:
                setCurrtemPage(2);
                id_viewpager.setCurrentItem(2);
                break;
            case R.id.tab_layout_4:
                setCurrtemPage(3);
                id_viewpager.setCurrentItem(3);
                break;
            case R.id.tab_layout_5:
                setCurrtemPage(4);
                id_viewpager.setCurrentItem(4);
                break;
            default:
                break;
        }
    }

    /**
     * Every title is first reset to the inactive colour and every underline hidden, then only the
     * chosen tab is styled. For example, index 2 colours tab_title_3 and shows tab_underline_3. An
     * index outside 0 to 4 leaves no tab highlighted.
     */
    public void setCurrtemPage(int index) {
        tab_title_1.setTextColor(0xFFafafaf);
        tab_title_2.setTextColor(0xFFafafaf);
        tab_title_3.setTextColor(0xFFafafaf);
        tab_title_4.setTextColor(0xFFafafaf);
        tab_title_5.setTextColor(0xFFafafaf);
        tab_underline_1.setVisibility(View.GONE);
        tab_underline_2.setVisibility(View.GONE);
        tab_underline_3.setVisibility(View.GONE);
        tab_underline_4.setVisibility(View.GONE);
        tab_underline_5.setVisibility(View.GONE);
        switch (index) {
            case 0:
                tab_title_1.setTextColor(0xFFF17433);
                tab_underline_1.setVisibility(View.VISIBLE);
                break;
            case 1:
                tab_title_2.setTextColor(0xFFF17433);
                tab_underline_2.setVisibility(View.VISIBLE);
                break;
            case 2:
                tab_title_3.setTextColor(0xFFF17433);
                tab_underline_3.setVisibility(View.VISIBLE);
                break;
            case 3:
                tab_title_4.setTextColor(0xFFF17433);
                tab_underline_4.setVisibility(View.VISIBLE);
                break;
            case 4:
                tab_title_5.setTextColor(0xFFF17433);
                tab_underline_5.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    public void update() {
        // mFragments is only assigned in configViews, so a call made before onActivityCreated does
        // nothing.
        if (mFragments != null && mFragments.size() > 0) {
            orderRightAllFragment.getInitDatas();
            orderRightUnSureFragment.getInitDatas();
            orderRightUnPayFragment.getInitDatas();
            orderRightUnPerformanceFragment.getInitDatas();
            orderRightComplaintFragment.getInitDatas();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reports a resume under the fixed name "OrderListRightFragment", and onPause reports
        // a pause under the same name so the two calls pair up.
        BaiduUtils.onFragementResume(getActivity(), "OrderListRightFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        BaiduUtils.onFragementPause(getActivity(), "OrderListRightFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the shared tip views only if they still belong to this fragment's layout.
        if (mView != null && tab_tip_2 == mView.findViewById(R.id.tab_tip_2)) {
            tab_tip_2 = null;
            tab_tip_3 = null;
            tab_tip_4 = null;
            tab_tip_5 = null;
        }
    }
}
