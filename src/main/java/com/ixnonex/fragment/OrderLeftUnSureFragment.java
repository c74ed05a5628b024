/*
 * Shows one filtered page of orders in a vertical list. initView reads the "type" and "status"
 * arguments when the view is inflated. onActivityCreated then builds the adapter over arrayList
 * and starts the first fetch from Config.DEALLIST. Each successful response replaces arrayList in
 * place, refreshes the adapter and writes the item count into the static badge
 * OrderListLeftFragment.tab_tip_2. Each row sets its status icon and colour from the status_show
 * text, and clicks open a profile or the order detail. getInitDatas needs arrayList and
 * commonAdapter, which exist only once onActivityCreated has run.
 */
package com.ixnonex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.andoridtools.glide.GlideUtils;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.OrderListBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.ixnonex.comm.UtilsView;
import com.ixnonex.pages.OrderDetailActivity;
import com.ixnonex.pages.RockerInfoActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * The parent OrderListLeftFragment creates it as the second page and gives it a "type" and a
 * "status" argument.
 */
public class OrderLeftUnSureFragment extends Fragment {
    private View mView;
    private RecyclerView id_recyclerview;
    private RecyclerView.LayoutManager mLayoutManager;
    private CommonAdapter<OrderListBean.DataBean.ListBean> commonAdapter;
    /**
     * The adapter holds this same list object, so getInitDatas clears and refills it in place
     * instead of building a new adapter.
     */
    private ArrayList<OrderListBean.DataBean.ListBean> arrayList;
    /**
     * Sent as the "type" query parameter, and also picks which id an avatar click passes on:
     * "sell" sends uid, and any other value sends to_uid.
     */
    private String type;
    /**
     * Passed through unchanged as the "status" query parameter; this class never reads its value.
     */
    private String status;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mView = inflater.inflate(R.layout.orderfragment_main, container, false);
        initView(mView);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        arrayList = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // convert runs on every bind, and rows are recycled. Each matched branch therefore sets
        // both the icon and the colour, and the final else restores the default style, so a reused
        // row does not keep the style of its earlier order.
        commonAdapter = new CommonAdapter<OrderListBean.DataBean.ListBean>(getContext(), R.layout.orderlist_item, arrayList) {
            @Override
            protected void convert(ViewHolder viewHolder, final OrderListBean.DataBean.ListBean listBean, int i) {
                UtilsView.keepStatusStyle(viewHolder);
                // Matching is by exact status text from the server, and the first equal branch
                // wins.
                if (listBean.status_show.equals("未接单")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time1);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xFFF17433);
                } else if (listBean.status_show.equals("未支付")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time2);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xFFF17433);
                } else if (listBean.status_show.equals("对方未接单")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time1);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xFF177E77);
                } else if (listBean.status_show.equals("对方未支付")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time2);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xFF177E77);
                } else if (listBean.status_show.equals("订单已取消")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time3);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xFFAFAFAF);
                } else if (listBean.status_show.equals("待演出")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time4);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xFF000000);
                } else if (listBean.status_show.equals("取消中")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time5);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xFFF17433);
                }
                else if (listBean.status_show.equals("订单已取消")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time3);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xFFAFAFAF);
                }
                else if (listBean.status_show.equals("待确认")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time6);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xFFF17433);
                }
                else if (listBean.status_show.equals("演出完成")||listBean.status_show.equals("订单完成")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time7);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xFF000000);
                }
                else if (listBean.status_show.equals("申诉中")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time8);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xFFF17433);
                }
                else if (listBean.status_show.equals("申述完成")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time3);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xFFAFAFAF);
                }
                else {
                    // A status text that matches no branch gets the default style but still shows
                    // its text below.
                    UtilsView.restoreStatusStyle(viewHolder);
                }
                // The title is set after styling on every bind, so the label always shows
                // status_show, even an unknown one.
                viewHolder.setText(R.id.order_item_type_title, listBean.status_show);

                ImageView order_item_image = viewHolder.getView(R.id.order_item_image);
                GlideUtils.getInstance().LoadContextCircleBitmap(OrderLeftUnSureFragment.this.getContext(), listBean.head_img, order_item_image);
                // The listener is set again on every bind so that it captures this row's listBean
                // rather than the order the row showed before.
                order_item_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderLeftUnSureFragment.this.getContext(), RockerInfoActivity.class);
                        // For example, with type "sell" the profile opened is listBean.uid; with
                        // any other type it is listBean.to_uid.
                        if (type.equals("sell")) {
                            intent.putExtra("id", listBean.uid);
                        } else {
                            intent.putExtra("id", listBean.to_uid);
                        }
                        getActivity().startActivity(intent);
                    }
                });
                // The heading is team_user_nickname followed by a fixed suffix.
                viewHolder.setText(R.id.order_item_order_name, listBean.team_user_nickname + "的订单");
                viewHolder.setText(R.id.order_item_title, listBean.name);
                viewHolder.setText(R.id.order_item_sub_title, listBean.current_nickname);
                viewHolder.setText(R.id.order_item_date, listBean.show_time);
                viewHolder.setText(R.id.order_item_address, listBean.show_address);

                // A tap anywhere else on the row opens OrderDetailActivity with the order's id.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("id", listBean.id);
                        startActivity(intent);
                    }
                });
            }
        };
        // The layout manager and adapter are attached before the fetch, so the response's
        // notifyDataSetChanged has a list to refresh.
        id_recyclerview.setLayoutManager(mLayoutManager);
        id_recyclerview.setAdapter(commonAdapter);
        getInitDatas();
    }

    private void initView(View mView) {
        // Both arguments must be set before the view is created; OrderListLeftFragment sets them
        // in configViews.
        type = getArguments().getString("type");
        status = getArguments().getString("status");

        id_recyclerview = (RecyclerView) mView.findViewById(R.id.id_recyclerview);
    }

    /**
     * Requests only page "1" and replaces the whole list with it. It is public so
     * OrderListLeftFragment.update can refresh this page, and the work happens later on the
     * callback.
     */
    public void getInitDatas() {
        String url = Config.DEALLIST;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", type);
        hashMap.put("status", status);
        hashMap.put("p", "1");
        HttpUtils.getWithParams(url, hashMap, new HttpCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error, only a short message is shown, and the list and badge are
                // left as they were.
                T.showShort(getActivity(), "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // The response is parsed only when CommAnay.autoFromJson returns true; otherwise
                // nothing changes and the adapter is not notified.
                if (CommAnay.autoFromJson(getActivity(), response)) {
                    orderListBean = new Gson().fromJson(response, OrderListBean.class);
                    // When status is false, the old rows stay and only the notify below runs.
                    if (orderListBean.status) {
                        arrayList.clear();
                        ArrayList<OrderListBean.DataBean.ListBean> dataBeen = orderListBean.data.list;
                        // A null list leaves arrayList empty after the clear, so the badge below
                        // is hidden.
                        if (dataBeen != null) {
                            arrayList.addAll(dataBeen);
                        }
                        int size = arrayList.size();
                        // The badge is static and becomes null once the parent's view is
                        // destroyed, so it is checked first. With 0 items it is hidden; with 3
                        // items it shows "3".
                        if (OrderListLeftFragment.tab_tip_2 != null) {
                            if (size <= 0) {
                                OrderListLeftFragment.tab_tip_2.setVisibility(View.GONE);
                            } else {
                                OrderListLeftFragment.tab_tip_2.setText("" + size);
                                OrderListLeftFragment.tab_tip_2.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // The notify sits outside the status check, so it runs for every response that
                    // passes autoFromJson.
                    commonAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Holds the last parsed response. Java allows the field to be declared after the callback that
     * assigns it.
     */
    private OrderListBean orderListBean;

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page "OrderFragment", which is paired with the same name in
        // onPause.
        BaiduUtils.onFragementResume(getActivity(), "OrderFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        BaiduUtils.onFragementPause(getActivity(), "OrderFragment");
    }
}
