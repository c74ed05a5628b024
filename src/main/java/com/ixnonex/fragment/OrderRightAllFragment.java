/*
 * Shows one page of the orders list, loaded from Config.DEALLIST using the "type" and "status"
 * values this fragment receives in its arguments. onCreateView reads those arguments and finds the
 * RecyclerView, and onActivityCreated builds the list, its adapter and the layout manager before
 * it starts the first fetch. getInitDatas replaces the shared list in place and refreshes the
 * adapter, and the parent tab screen may call it again to reload. Each row is styled from its
 * status_show text. Tapping the avatar opens RockerInfoActivity, and tapping the row opens
 * OrderDetailActivity.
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

public class OrderRightAllFragment extends Fragment {
    private View mView;
    private RecyclerView id_recyclerview;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * This is the same list instance that commonAdapter displays. getInitDatas changes it in place
     * and then calls notifyDataSetChanged, so it must never be reassigned after the adapter is
     * built.
     */
    private ArrayList<OrderListBean.DataBean.ListBean> arrayList;
    private CommonAdapter<OrderListBean.DataBean.ListBean> commonAdapter;
    /**
     * Holds the most recently parsed response.
     */
    private OrderListBean orderListBean;
    /**
     * Both values come from the arguments in initView and are sent unchanged as request
     * parameters. type also decides which user id the avatar click opens.
     */
    private String type;
    private String status;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.orderfragment_main, container, false);
        initView(mView);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The response handler in getInitDatas clears this list, so a fetch needs
        // onActivityCreated to have run first.
        arrayList = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        commonAdapter = new CommonAdapter<OrderListBean.DataBean.ListBean>(getContext(), R.layout.orderlist_item, arrayList) {
            @Override
            protected void convert(ViewHolder viewHolder, final OrderListBean.DataBean.ListBean listBean, int i) {
                // This runs for every bound row before the status branches, and the final else
                // below calls restoreStatusStyle on the same holder.
                UtilsView.keepStatusStyle(viewHolder);
                // Icon and colour come from the status_show text. A value matching no branch gets
                // the row layout's own icon and colour back.
                if (listBean.status_show.equals("未接单")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time1);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xFFf17433);
                } else if (listBean.status_show.equals("未支付")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time2);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xFFf17433);
                } else if (listBean.status_show.equals("对方未接单")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time1);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xFF177e77);
                } else if (listBean.status_show.equals("对方未支付")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time2);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xFF177e77);
                } else if (listBean.status_show.equals("订单已取消")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time3);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xffafafaf);
                } else if (listBean.status_show.equals("待演出")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time4);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xff000000);
                } else if (listBean.status_show.equals("取消中")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time5);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xFFf17433);
                } else if (listBean.status_show.equals("订单已取消")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time3);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xffafafaf);
                } else if (listBean.status_show.equals("待确认")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time6);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xFFf17433);
                } else if (listBean.status_show.equals("演出完成") || listBean.status_show.equals("订单完成")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time7);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xff000000);
                } else if (listBean.status_show.equals("申诉中")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time8);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xFFf17433);
                } else if (listBean.status_show.equals("申述完成")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time3);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xffafafaf);
                }
                else {
                    UtilsView.restoreStatusStyle(viewHolder);
                }
                // The raw status text is shown whichever branch matched.
                viewHolder.setText(R.id.order_item_type_title, listBean.status_show);
                ImageView order_item_image = viewHolder.getView(R.id.order_item_image);
                GlideUtils.getInstance().LoadContextCircleBitmap(getContext(), listBean.head_img, order_item_image);
                // Rows are recycled, so new listeners are set on every bind; that way each click
                // uses the listBean of the row now shown.
                order_item_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), RockerInfoActivity.class);
                        // A "sell" list opens the profile for listBean.uid, and any other type
                        // opens it for to_uid. This call requires type to be non-null.
                        if (type.equals("sell")) {
                            intent.putExtra("id", listBean.uid);
                        } else {
                            intent.putExtra("id", listBean.to_uid);
                        }
                        getActivity().startActivity(intent);
                    }
                });
                // The nickname gets a fixed suffix; for example, a nickname "A" is shown as
                // "A的订单".
                viewHolder.setText(R.id.order_item_order_name, listBean.team_user_nickname + "的订单");
                viewHolder.setText(R.id.order_item_title, listBean.name);
                viewHolder.setText(R.id.order_item_sub_title, listBean.current_nickname);
                viewHolder.setText(R.id.order_item_date, listBean.show_time);
                viewHolder.setText(R.id.order_item_address, listBean.show_address);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        // The detail screen receives only the order's id in its "id" extra.
                        intent.putExtra("id", listBean.id);
                        startActivity(intent);
                    }
                });
            }
        };
        // The adapter is attached here before getInitDatas runs, so the response's
        // notifyDataSetChanged always has an adapter to refresh.
        id_recyclerview.setLayoutManager(mLayoutManager);
        id_recyclerview.setAdapter(commonAdapter);
        getInitDatas();
    }

    private void initView(View mView) {
        // Requires the arguments the parent sets in configViews; a fragment created without them
        // throws here.
        type = getArguments().getString("type");
        status = getArguments().getString("status");
        id_recyclerview = (RecyclerView) mView.findViewById(R.id.id_recyclerview);
    }

    /**
     * Always requests page "1", and a successful result replaces the whole list. An error shows a
     * toast, and the list keeps its previous contents.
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
                // On error, only a toast is shown; the list and adapter are left unchanged.
                T.showShort(getActivity(), "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // If autoFromJson returns false, the response is not parsed and the adapter is not
                // notified.
                if (CommAnay.autoFromJson(getActivity(), response)) {
                    orderListBean = new Gson().fromJson(response, OrderListBean.class);
                    // If status is false, the list is not cleared, but the adapter is still
                    // notified below with its previous rows.
                    if (orderListBean.status) {
                        arrayList.clear();
                        ArrayList<OrderListBean.DataBean.ListBean> dataBeen = orderListBean.data.list;
                        // If data.list is null, the list stays empty after the clear, so the page
                        // shows no rows.
                        if (dataBeen != null) {
                            arrayList.addAll(dataBeen);
                        }
                    }
                    commonAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This fragment reports under the name "OrderFragment" on both resume and pause.
        BaiduUtils.onFragementResume(getActivity(), "OrderFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        BaiduUtils.onFragementPause(getActivity(), "OrderFragment");
    }
}
