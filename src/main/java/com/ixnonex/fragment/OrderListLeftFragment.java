/*
 * Hosts five order-list pages behind a custom tab strip and a ViewPager. configViews builds one
 * child per tab in a fixed order, gives each the same "type" and a different "status", and hands
 * them to OrderListAdapter. Tab taps and page swipes both go through setCurrtemPage, which
 * highlights exactly one tab. The badge views for tabs 2 to 5 are public statics that child pages
 * write counts into, and onDestroyView clears them when they still belong to this layout. update
 * asks every child to fetch again.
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

/**
 * Each tab has a layout that takes clicks, a title, an underline and a badge.
 */
public class OrderListLeftFragment extends Fragment implements View.OnClickListener {
    private View mView;

    private LinearLayout tab_layout_1;
    private TextView tab_title_1;
    private View tab_underline_1;
    /**
     * Tab 1's badge stays private and is hidden in initView; nothing here shows it again.
     */
    private TextView tab_tip_1;

    private LinearLayout tab_layout_2;
    private TextView tab_title_2;
    private View tab_underline_2;
    /**
     * These are static so child pages can set their badge count. Each one refers to the view from
     * the most recent inflation of this fragment, and is cleared in onDestroyView.
     */
    public static TextView tab_tip_2;

    private LinearLayout tab_layout_3;
    private TextView tab_title_3;
    private View tab_underline_3;
    public static TextView tab_tip_3;

    private LinearLayout tab_layout_4;
    private TextView tab_title_4;
    private View tab_underline_4;
    public static TextView tab_tip_4;

    private LinearLayout tab_layout_5;
    private TextView tab_title_5;
    private View tab_underline_5;
    public static TextView tab_tip_5;

    private ViewPager id_viewpager;

    private String[] mTitles;
    /**
     * The list index equals the tab index, 0 to 4. It stays null until configViews runs, and
     * update uses that to tell whether the children exist.
     */
    private ArrayList<Fragment> mFragments;

    private OrderListAdapter orderListAdapter;

    /**
     * These references are kept so that update can call getInitDatas on each child directly.
     */
    private OrderLeftAllFragment orderLeftAllFragment;
    private OrderLeftUnSureFragment orderLeftUnSureFragment;
    private OrderLeftUnPayFragment orderLeftUnPayFragment;
    private OrderLeftUnPerformanceFragment orderLeftUnPerformanceFragment;
    private OrderLeftComplaintFragment orderLeftComplaintFragment;

    /**
     * The empty default lasts only until configViews replaces it with the "type" argument.
     */
    public String type = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.orderlist_fragment_main, container, false);
        // Runs during view creation, so all tab views and id_viewpager exist before configViews
        // uses them.
        initView(mView);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        configViews();
    }

    private void configViews() {

        // Forwarded unchanged to every child, which sends it to the server and uses it to pick the
        // avatar id.
        type = getArguments().getString("type");

        // These titles go only to the adapter; the visible tab labels are set as text in initView.
        mTitles = getResources().getStringArray(R.array.orderlist_titles);
        mFragments = new ArrayList<>();

        orderLeftAllFragment = new OrderLeftAllFragment();
        Bundle mBundleAll = new Bundle();
        mBundleAll.putString("type", type);
        // Each child gets a different status string: "" here, then "0", "1", "2" and "9". The
        // children send it unchanged as a query parameter.
        mBundleAll.putString("status", "");
        orderLeftAllFragment.setArguments(mBundleAll);

        orderLeftUnSureFragment = new OrderLeftUnSureFragment();
        Bundle mBundleUnSure = new Bundle();
        mBundleUnSure.putString("type", type);
        mBundleUnSure.putString("status", "0");
        orderLeftUnSureFragment.setArguments(mBundleUnSure);

        orderLeftUnPayFragment = new OrderLeftUnPayFragment();
        Bundle mBundleUnPay = new Bundle();
        mBundleUnPay.putString("type", type);
        mBundleUnPay.putString("status", "1");
        orderLeftUnPayFragment.setArguments(mBundleUnPay);

        orderLeftUnPerformanceFragment = new OrderLeftUnPerformanceFragment();
        Bundle mBundlePer = new Bundle();
        mBundlePer.putString("type", type);
        mBundlePer.putString("status", "2");
        orderLeftUnPerformanceFragment.setArguments(mBundlePer);

        orderLeftComplaintFragment = new OrderLeftComplaintFragment();
        Bundle mBundleComplaint = new Bundle();
        mBundleComplaint.putString("type", type);
        mBundleComplaint.putString("status", "9");
        orderLeftComplaintFragment.setArguments(mBundleComplaint);

        // The order of adding fixes the page index. For example, orderLeftUnSureFragment becomes
        // page 1, which matches tab_layout_2 and case 1 in setCurrtemPage.
        mFragments.add(orderLeftAllFragment);
        mFragments.add(orderLeftUnSureFragment);
        mFragments.add(orderLeftUnPayFragment);
        mFragments.add(orderLeftUnPerformanceFragment);
        mFragments.add(orderLeftComplaintFragment);

        // getChildFragmentManager is used because the pages are nested inside this fragment.
        orderListAdapter = new OrderListAdapter(getChildFragmentManager(), mTitles, mFragments);

        id_viewpager.setAdapter(orderListAdapter);
        // A limit of 5 covers the other four pages, so every child is created and fetches its data
        // without being visited. This lets badges fill early and lets update reach children whose
        // lists exist.
        id_viewpager.setOffscreenPageLimit(5);

        id_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted tab in step when the user swipes between pages.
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
        tab_underline_1 = mView.findViewById(R.id.tab_underline_1);
        tab_tip_1 = (TextView) mView.findViewById(R.id.tab_tip_1);
        tab_title_1.setText("全部");
        tab_tip_1.setVisibility(View.GONE);


        tab_layout_2 = (LinearLayout) mView.findViewById(R.id.tab_layout_2);
        tab_title_2 = (TextView) mView.findViewById(R.id.tab_title_2);
        tab_underline_2 = mView.findViewById(R.id.tab_underline_2);
        tab_tip_2 = (TextView) mView.findViewById(R.id.tab_tip_2);
        tab_title_2.setText("未确认");
        // Only tabs 2 to 5 hide their underline here; setCurrtemPage(0) at the end of this method
        // sets all five anyway.
        tab_underline_2.setVisibility(View.GONE);
        tab_tip_2.setVisibility(View.GONE);

        tab_layout_3 = (LinearLayout) mView.findViewById(R.id.tab_layout_3);
        tab_title_3 = (TextView) mView.findViewById(R.id.tab_title_3);
        tab_underline_3 = mView.findViewById(R.id.tab_underline_3);
        tab_tip_3 = (TextView) mView.findViewById(R.id.tab_tip_3);
        tab_title_3.setText("未支付");
        tab_underline_3.setVisibility(View.GONE);
        tab_tip_3.setVisibility(View.GONE);


        tab_layout_4 = (LinearLayout) mView.findViewById(R.id.tab_layout_4);
        tab_title_4 = (TextView) mView.findViewById(R.id.tab_title_4);
        tab_underline_4 = mView.findViewById(R.id.tab_underline_4);
        tab_tip_4 = (TextView) mView.findViewById(R.id.tab_tip_4);
        tab_title_4.setText("待演出");
        tab_underline_4.setVisibility(View.GONE);
        tab_tip_4.setVisibility(View.GONE);


        tab_layout_5 = (LinearLayout) mView.findViewById(R.id.tab_layout_5);
        tab_title_5 = (TextView) mView.findViewById(R.id.tab_title_5);
        tab_underline_5 = mView.findViewById(R.id.tab_underline_5);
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

        // Highlights tab 0 to match the ViewPager's default first page.
        setCurrtemPage(0);
    }

    @Override
    public void onClick(View v) {
        // A tap highlights the tab and moves the pager. If the page changes, onPageSelected calls
        // setCurrtemPage again with the same index, which changes nothing.
        switch (v.getId()) {
            case R.id.tab_layout_1:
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
        }
    }

    /**
     * Resets all five tabs to the grey title and no underline, then highlights the chosen one. An
     * index outside 0 to 4 leaves every tab grey.
     */
    public void setCurrtemPage(int index) {
        tab_title_1.setTextColor(0xFFAFAFAF);
        tab_title_2.setTextColor(0xFFAFAFAF);
        tab_title_3.setTextColor(0xFFAFAFAF);
        tab_title_4.setTextColor(0xFFAFAFAF);
        tab_title_5.setTextColor(0xFFAFAFAF);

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
        }
    }

    /**
     * The check skips calls made before configViews. Each child still needs to have reached
     * onActivityCreated, because getInitDatas uses its list and adapter.
     */
    public void update() {
        if (mFragments != null && mFragments.size() > 0) {
            orderLeftAllFragment.getInitDatas();
            orderLeftUnSureFragment.getInitDatas();
            orderLeftUnPayFragment.getInitDatas();
            orderLeftUnPerformanceFragment.getInitDatas();
            orderLeftComplaintFragment.getInitDatas();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Uses the analytics page name "OrderListLeftFragment", which is paired with the same name
        // in onPause.
        BaiduUtils.onFragementResume(getActivity(), "OrderListLeftFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        BaiduUtils.onFragementPause(getActivity(), "OrderListLeftFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the shared tip views only if they still belong to this fragment's layout.
        if (mView != null && tab_tip_2 == mView.findViewById(R.id.tab_tip_2)) {
            // All four statics were assigned together in initView, so checking tab_tip_2 alone
            // stands for the group. For example, if a newer instance has inflated since then,
            // tab_tip_2 points into its layout, the check fails, and that instance's badges are
            // left intact.
            tab_tip_2 = null;
            tab_tip_3 = null;
            tab_tip_4 = null;
            tab_tip_5 = null;
        }
    }
}
