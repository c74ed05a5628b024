/*
 * Shows a vertical list of orders fetched from the Config.DEALLIST endpoint, filtered by the
 * "type" and "status" strings passed in the fragment arguments. onCreateView inflates the layout
 * and reads the arguments. onActivityCreated then builds the adapter over the shared arrayList,
 * attaches it, and requests page 1. The HTTP callback refills that same list and calls
 * notifyDataSetChanged, so the adapter and the callback must keep sharing one list instance. Each
 * row opens an order detail page, and its avatar opens a user page.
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
 * A list fragment whose two callers are the lifecycle methods and the public getInitDatas, which
 * reloads the first page on demand.
 */
public class OrderLeftAllFragment extends Fragment {
    private View mView;
    /**
     * Both come from the arguments and are sent as query parameters; type also decides which user
     * id an avatar tap passes on.
     */
    private String type, status;

    private RecyclerView id_recyclerview;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The adapter holds this exact instance, so responses clear and refill it rather than replace
     * it.
     */
    private ArrayList<OrderListBean.DataBean.ListBean> arrayList;
    private CommonAdapter<OrderListBean.DataBean.ListBean> commonAdapter;

    private OrderListBean orderListBean;

    @Override
    public View onCreateView(LayoutInflater inflater, final @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.orderfragment_main, container, false);
        // Arguments and the RecyclerView are read here, before onActivityCreated needs
        // id_recyclerview and type.
        initView(mView);
        return mView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list must exist before the adapter is built, because the adapter keeps the reference
        // it is given.
        arrayList = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        commonAdapter = new CommonAdapter<OrderListBean.DataBean.ListBean>(getContext(), R.layout.orderlist_item, arrayList) {
            @Override
            protected void convert(ViewHolder viewHolder, final OrderListBean.DataBean.ListBean listBean, int i) {
                // Every bind starts with keepStatusStyle; only status texts that match no branch
                // fall through to restoreStatusStyle. Rows are recycled, so each matched branch
                // sets both the icon and the title colour, leaving nothing from the previous row.
                UtilsView.keepStatusStyle(viewHolder);
                // The first branch whose text equals status_show wins. For example, "演出完成" and
                // "订单完成" both get order_time7 with 0xff000000. status_show is dereferenced
                // directly, so a null value throws here.
                if (listBean.status_show.equals("未接单")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time1);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xfff17433);
                } else if (listBean.status_show.equals("未支付")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time2);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xfff17433);
                } else if (listBean.status_show.equals("对方未接单")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time1);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xff177e77);
                } else if (listBean.status_show.equals("对方未支付")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time2);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xff177e77);
                } else if (listBean.status_show.equals("订单已取消")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time3);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xffafafaf);
                } else if (listBean.status_show.equals("待演出")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time4);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xff000000);
                } else if (listBean.status_show.equals("取消中")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time5);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xfff17433);
                } else if (listBean.status_show.equals("订单已取消")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time3);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xffafafaf);
                } else if (listBean.status_show.equals("待确认")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time6);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xfff17433);
                } else if (listBean.status_show.equals("演出完成") || listBean.status_show.equals("订单完成")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time7);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xff000000);
                } else if (listBean.status_show.equals("申诉中")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time8);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xfff17433);
                } else if (listBean.status_show.equals("申述完成")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time3);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xffafafaf);
                }
                else {
                    UtilsView.restoreStatusStyle(viewHolder);
                }

                // The raw status text is always shown, whichever style branch ran.
                viewHolder.setText(R.id.order_item_type_title, listBean.status_show);

                final ImageView order_item_image = viewHolder.getView(R.id.order_item_image);
                // The avatar is loaded as a circle from head_img into the recycled ImageView.
                GlideUtils.getInstance().LoadContextCircleBitmap(getContext(), listBean.head_img, order_item_image);
                order_item_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), RockerInfoActivity.class);
                        // With type "sell" the profile page gets listBean.uid; any other type
                        // sends to_uid. A missing "type" argument makes this equals call throw on
                        // tap.
                        if (type.equals("sell")) {
                            intent.putExtra("id", listBean.uid);
                        } else {
                            intent.putExtra("id", listBean.to_uid);
                        }
                        getActivity().startActivity(intent);
                    }
                });

                // The heading is team_user_nickname with a fixed suffix appended.
                viewHolder.setText(R.id.order_item_order_name, listBean.team_user_nickname + "的订单");
                viewHolder.setText(R.id.order_item_title, listBean.name);
                viewHolder.setText(R.id.order_item_sub_title, listBean.current_nickname);
                viewHolder.setText(R.id.order_item_date, listBean.show_time);
                viewHolder.setText(R.id.order_item_address, listBean.show_address);

                // Tapping anywhere on the row opens OrderDetailActivity with the order's id; the
                // avatar's own listener takes taps on the image.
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

        // The layout manager and adapter are attached before the fetch, so the refresh in the
        // callback always has a bound view.
        id_recyclerview.setLayoutManager(mLayoutManager);
        id_recyclerview.setAdapter(commonAdapter);

        // The list starts empty and is filled only when the first response arrives.
        getInitDatas();
    }

    /**
     * getArguments() is assumed non-null; a fragment created without a Bundle fails here.
     */
    private void initView(View mView) {
        type = getArguments().getString("type");
        status = getArguments().getString("status");
        id_recyclerview = (RecyclerView) mView.findViewById(R.id.id_recyclerview);
    }

    /**
     * Always requests page "1", so each call replaces the list with the first page and loads no
     * further pages.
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
                // On failure only a short message is shown; the current list stays as it was.
                T.showShort(getActivity(), "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // Parsing happens only when autoFromJson accepts the response; otherwise the list
                // and view are left untouched.
                if (CommAnay.autoFromJson(getActivity(), response)) {
                    orderListBean = new Gson().fromJson(response, OrderListBean.class);
                    // The list is cleared only when status is true; a null data.list then leaves
                    // it empty. notifyDataSetChanged runs in both cases.
                    if (orderListBean.status) {
                        arrayList.clear();
                        ArrayList<OrderListBean.DataBean.ListBean> dataBeen = orderListBean.data.list;
                        if (dataBeen != null) arrayList.addAll(dataBeen);
                    }
                    commonAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resume and pause calls pass the same page label, so analytics pairs them as one
        // visit.
        BaiduUtils.onFragementResume(getActivity(), "OrderFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        BaiduUtils.onFragementPause(getActivity(), "OrderFragment");
    }
}
