/*
 * Lists one page of orders vertically and writes their count into a view shared through
 * OrderListRightFragment. onCreateView inflates the layout and reads the "type" and "status"
 * arguments. onActivityCreated creates the list and adapter and then calls getInitDatas, which
 * requests page 1 from Config.DEALLIST using those arguments. A handled response is parsed with
 * Gson, its rows replace the list, static tab_tip_3 gets the count, and the adapter redraws. Rows
 * are styled by their status_show label, the avatar opens a user page and the row opens the order
 * detail page.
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

public class OrderRightUnPayFragment extends Fragment {
    /**
     * Query parameter "type", also read by the avatar tap: "sell" passes uid, and every other
     * value passes to_uid. It must not be null, since onClick calls equals on it.
     */
    private String type;
    /**
     * Passed straight through as the "status" query parameter and used nowhere else here.
     */
    private String status;
    private View mView;
    private RecyclerView id_recyclerview;
    private RecyclerView.LayoutManager mLayoutManager;
    private CommonAdapter<OrderListBean.DataBean.ListBean> commonAdapter;
    /**
     * Shared by reference with the adapter, so onResponse clears and refills this very instance
     * instead of swapping in a new list.
     */
    private ArrayList<OrderListBean.DataBean.ListBean> arrayList;
    /**
     * Holds the most recent parsed response; only onResponse reads it.
     */
    private OrderListBean orderListBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Calling initView here sets type, status and id_recyclerview before onActivityCreated
        // needs them.
        mView = inflater.inflate(R.layout.orderfragment_main, container, false);
        initView(mView);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must exist before the adapter is built, which keeps this reference, and before
        // getInitDatas, whose callback fills it.
        arrayList = new ArrayList<>();
        // 使用线性布局
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        commonAdapter = new CommonAdapter<OrderListBean.DataBean.ListBean>(getContext(), R.layout.orderlist_item, arrayList) {
            @Override
            protected void convert(ViewHolder viewHolder, final OrderListBean.DataBean.ListBean listBean, int i) {
                // Called on every bind ahead of the status checks. Holders are reused, so a
                // recycled row could otherwise show the previous row's icon and color.
                UtilsView.keepStatusStyle(viewHolder);
                // status_show must be non-null. A value matching none of these strings gets the
                // row layout's own icon and color back.
                if (listBean.status_show.equals("未接单")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time1);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xfff17433);
                } else if (listBean.status_show.equals("未支付")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time2);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xfff17433);
                } else if (listBean.status_show.equals("对方未接单")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time1);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xff177e77);
                } else if (listBean.status_show.equals("对方未支付")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time2);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xff177e77);
                } else if (listBean.status_show.equals("订单已取消")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time3);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xffAFAFAF);
                } else if (listBean.status_show.equals("待演出")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time4);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xff000000);
                } else if (listBean.status_show.equals("取消中")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time5);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xfff17433);
                } else if (listBean.status_show.equals("订单已取消")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time3);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xffAFAFAF);
                } else if (listBean.status_show.equals("待确认")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time6);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xfff17433);
                } else if (listBean.status_show.equals("演出完成") || listBean.status_show.equals("订单完成")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time7);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xff000000);
                } else if (listBean.status_show.equals("申诉中")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time8);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xfff17433);
                } else if (listBean.status_show.equals("申述完成")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time3);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xffAFAFAF);
                }
                else {
                    UtilsView.restoreStatusStyle(viewHolder);
                }
                // Every row shows its label text, whichever branch above ran.
                viewHolder.setText(R.id.order_item_type_title, listBean.status_show);

                ImageView order_item_image = ((ImageView) viewHolder.getView(R.id.order_item_image));
                // head_img is loaded through GlideUtils as a circular bitmap into the avatar view.
                GlideUtils.getInstance().LoadContextCircleBitmap(getContext(),
                        listBean.head_img, order_item_image);
                // Re-set on each bind with the final listBean captured, so a recycled view acts on
                // its current row.
                order_item_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), RockerInfoActivity.class);
                        // Example: type "sell" puts listBean.uid under "id"; any other type puts
                        // listBean.to_uid.
                        if (type.equals("sell")) {
                            intent.putExtra("id",listBean.uid);
                        } else {
                            intent.putExtra("id",listBean.to_uid);
                        }

                        getActivity().startActivity(intent);
                    }
                });
                viewHolder.setText(R.id.order_item_order_name, listBean.team_user_nickname + "的订单");
                viewHolder.setText(R.id.order_item_title, listBean.name);
                viewHolder.setText(R.id.order_item_sub_title, listBean.current_nickname);
                viewHolder.setText(R.id.order_item_date, listBean.show_time);
                viewHolder.setText(R.id.order_item_address, listBean.show_address);
                // A tap on the row itself opens OrderDetailActivity, passing listBean.id as the
                // "id" extra.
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
        // Attached before the request starts, so the later notifyDataSetChanged has a list to draw
        // into.
        id_recyclerview.setLayoutManager(mLayoutManager);
        id_recyclerview.setAdapter(commonAdapter);
        getInitDatas();

    }


    private void initView(View mView) {
        // Requires the creator to have set arguments; with none, getArguments returns null and
        // this line throws.
        type = getArguments().getString("type");
        status = getArguments().getString("status");
        id_recyclerview = (RecyclerView) mView.findViewById(R.id.id_recyclerview);
    }


    /**
     * Each successful call replaces the rows, because onResponse clears the list first.
     */
    public void getInitDatas() {
        String url = Config.DEALLIST;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", type);
        hashMap.put("status", status);
        // The page parameter is fixed at "1", so later pages are never fetched.
        hashMap.put("p", "1");
        HttpUtils.getWithParams(url, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only shows a short toast; the rows and the count view stay as
                // they were.
                T.showShort(getActivity(), "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // Only when CommAnay.autoFromJson returns true is the body parsed; otherwise even
                // the adapter refresh is skipped.
                if (CommAnay.autoFromJson(getActivity(), response)) {
                    orderListBean = new Gson().fromJson(response, OrderListBean.class);
                    // With a false status flag the rows stay as they were, but the adapter is
                    // still notified below.
                    if (orderListBean.status){
                        arrayList.clear();
                        ArrayList<OrderListBean.DataBean.ListBean> dataBeen = orderListBean.data.list;
                        // A null list counts as empty, leaving the rows cleared.
                        if (dataBeen != null) {
                            arrayList.addAll(dataBeen);
                        }
                        // Worked example: 5 rows set the text to "5" and make the view VISIBLE; 0
                        // rows, from an empty or null list, set it to GONE.
                        int size = arrayList.size();
                        // tab_tip_3 is static on OrderListRightFragment, so all instances update
                        // the same view; it is left alone while null.
                        if (OrderListRightFragment.tab_tip_3 != null) {
                            if (size <= 0) {
                                OrderListRightFragment.tab_tip_3.setVisibility(View.GONE);
                            } else {
                                OrderListRightFragment.tab_tip_3.setText(""+size);
                                OrderListRightFragment.tab_tip_3.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // Refreshes the whole list from arrayList in one call.
                    commonAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a resume under the fixed name "OrderFragment", shared with
        // OrderRightComplaintFragment and paired with the pause call below.
        BaiduUtils.onFragementResume(getActivity(), "OrderFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matching pause report, using the same page name as onResume.
        BaiduUtils.onFragementPause(getActivity(), "OrderFragment");
    }
}
