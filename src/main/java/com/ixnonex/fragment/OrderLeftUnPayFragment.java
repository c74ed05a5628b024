/*
 * Shows one filtered first page of orders in a vertical list and keeps a count badge on the parent
 * order screen in step with it. onCreateView inflates the layout and, through initView, reads the
 * "type" and "status" arguments. onActivityCreated then builds the backing list and adapter and
 * calls getInitDatas, which requests page 1 from Config.DEALLIST with those values. An accepted
 * response replaces the list contents, writes the row count into the static
 * OrderListLeftFragment.tab_tip_3 view and refreshes the adapter. Each row is styled from its
 * status text, and taps open either a user page or the order detail page.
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

public class OrderLeftUnPayFragment extends Fragment
{
    private View mView;
    private RecyclerView id_recyclerview;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Backing list bound to commonAdapter; getInitDatas clears and refills this same instance
     * rather than replacing it, so the adapter keeps seeing the current rows.
     */
    private ArrayList<OrderListBean.DataBean.ListBean> arrayList;
    private CommonAdapter<OrderListBean.DataBean.ListBean> commonAdapter;
    private OrderListBean orderListBean;

    /**
     * Filter values read from the arguments in initView and sent unchanged as the "status" and
     * "type" query parameters; type also decides which user id an avatar tap opens.
     */
    private String status;
    private String type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.orderfragment_main, container, false);
        // Arguments and the RecyclerView lookup are done here, before onActivityCreated, which
        // relies on id_recyclerview being set.
        initView(mView);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The list is created before the adapter so the adapter is bound to it, and getInitDatas
        // runs only after both exist.
        arrayList = new ArrayList<OrderListBean.DataBean.ListBean>();
        mLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        // convert runs for every bound row, including recycled views, so each matched branch sets
        // both the icon and the title color.
        commonAdapter = new CommonAdapter<OrderListBean.DataBean.ListBean>(getContext(), R.layout.orderlist_item, arrayList)
        {
            @Override
            protected void convert(ViewHolder viewHolder, final OrderListBean.DataBean.ListBean listBean, int position)
            {
                UtilsView.keepStatusStyle(viewHolder);
                // Style is chosen by exact match on the server-supplied label. Colors are ARGB
                // ints: 0xfff17433 is fully opaque (alpha ff) with red f1, green 74, blue 33.
                if (listBean.status_show.equals("未接单"))
                {
                    viewHolder.setImageResource(R.id.order_item_type_image,R.drawable.order_time1);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xfff17433);
                }
                else if (listBean.status_show.equals("未支付"))
                {
                    viewHolder.setImageResource(R.id.order_item_type_image,R.drawable.order_time2);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xfff17433);
                }
                else if (listBean.status_show.equals("对方未接单"))
                {
                    viewHolder.setImageResource(R.id.order_item_type_image,R.drawable.order_time1);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xff177e77);
                }
                else if (listBean.status_show.equals("对方未支付"))
                {
                    viewHolder.setImageResource(R.id.order_item_type_image,R.drawable.order_time2);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xff177e77);
                }
                else if (listBean.status_show.equals("订单已取消"))
                {
                    viewHolder.setImageResource(R.id.order_item_type_image,R.drawable.order_time3);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xffafafaf);
                }
                else if (listBean.status_show.equals("待演出"))
                {
                    viewHolder.setImageResource(R.id.order_item_type_image,R.drawable.order_time4);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xff000000);
                }
                else if (listBean.status_show.equals("取消中"))
                {
                    viewHolder.setImageResource(R.id.order_item_type_image,R.drawable.order_time5);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xfff17433);
                }
                else if (listBean.status_show.equals("订单已取消"))
                {
                    viewHolder.setImageResource(R.id.order_item_type_image,R.drawable.order_time3);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xffafafaf);
                }
                else if (listBean.status_show.equals("待确认"))
                {
                    viewHolder.setImageResource(R.id.order_item_type_image,R.drawable.order_time6);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xfff17433);
                }
                else if (listBean.status_show.equals("演出完成") || listBean.status_show.equals("订单完成"))
                {
                    viewHolder.setImageResource(R.id.order_item_type_image,R.drawable.order_time7);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xff000000);
                }
                else if (listBean.status_show.equals("申诉中"))
                {
                    viewHolder.setImageResource(R.id.order_item_type_image,R.drawable.order_time8);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xfff17433);
                }
                else if (listBean.status_show.equals("申述完成"))
                {
                    viewHolder.setImageResource(R.id.order_item_type_image,R.drawable.order_time3);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xffafafaf);
                }
                else
                {
                    // Labels matched by no branch above take their style from
                    // UtilsView.restoreStatusStyle; the label text is still shown below.
                    UtilsView.restoreStatusStyle(viewHolder);
                }
                viewHolder.setText(R.id.order_item_type_title, listBean.status_show);

                ImageView order_item_image = viewHolder.getView(R.id.order_item_image);
                GlideUtils.getInstance().LoadContextCircleBitmap(OrderLeftUnPayFragment.this.getContext(), listBean.head_img, order_item_image);
                order_item_image.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(getContext(), RockerInfoActivity.class);
                        // For type "sell" the avatar opens the profile of listBean.uid; any other
                        // type opens listBean.to_uid, both under the extra key "id".
                        if(type.equals("sell"))
                        {
                            intent.putExtra("id", listBean.uid);
                        }
                        else
                        {
                            intent.putExtra("id", listBean.to_uid);
                        }
                        getActivity().startActivity(intent);
                    }
                });
                viewHolder.setText(R.id.order_item_order_name, listBean.team_user_nickname + "的订单");
                viewHolder.setText(R.id.order_item_title, listBean.name);
                viewHolder.setText(R.id.order_item_sub_title, listBean.current_nickname);
                viewHolder.setText(R.id.order_item_date, listBean.show_time);
                viewHolder.setText(R.id.order_item_address, listBean.show_address);

                // Tapping elsewhere on the row opens OrderDetailActivity with the order id under
                // "id".
                viewHolder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("id",listBean.id);
                        startActivity(intent);
                    }
                });
            }
        };

        id_recyclerview.setLayoutManager(mLayoutManager);
        id_recyclerview.setAdapter(commonAdapter);
        getInitDatas();
    }

    private void initView(View mView)
    {
        // The fragment must be created with an arguments Bundle holding "type" and "status".
        type = getArguments().getString("type");
        status = getArguments().getString("status");
        id_recyclerview = mView.findViewById(R.id.id_recyclerview);
    }

    /**
     * Fetches only page "p" = 1, so the list and badge reflect that first page's rows, not a
     * server-side total. Each call replaces the list contents, so it can be called again to
     * reload.
     */
    public void getInitDatas()
    {
        String url = Config.DEALLIST;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type",type);
        hashMap.put("status",status);
        hashMap.put("p","1");
        HttpUtils.getWithParams(url, hashMap, new HttpCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                // On network failure the list and badge keep their previous state; only a short
                // toast is shown.
                T.showShort(getActivity(), "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id)
            {
                // The response is parsed only when CommAnay.autoFromJson accepts it.
                if (CommAnay.autoFromJson(getActivity(), response))
                {
                    orderListBean = new Gson().fromJson(response, OrderListBean.class);
                    if (orderListBean.status)
                    {
                        // Clearing first makes each successful load a full replacement, so
                        // repeated calls do not duplicate rows; a null list leaves it empty.
                        arrayList.clear();
                        ArrayList<OrderListBean.DataBean.ListBean> dataBeen = orderListBean.data.list;

                        if (dataBeen!=null)
                        {
                            arrayList.addAll(dataBeen);
                        }

                        int size = arrayList.size();
                        // The badge is a static view owned by OrderListLeftFragment; when it is
                        // null the count is not shown anywhere.
                        if (OrderListLeftFragment.tab_tip_3 != null)
                        {
                            // Example: 3 rows sets the badge text to "3" and shows it; 0 rows
                            // hides it with GONE so it takes no space.
                            if (size <= 0)
                            {
                                OrderListLeftFragment.tab_tip_3.setVisibility(View.GONE);
                            }
                            else
                            {
                                OrderListLeftFragment.tab_tip_3.setText("" + size);
                                OrderListLeftFragment.tab_tip_3.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Runs for any accepted response, so the list is redrawn even when status was
                    // false and the rows are unchanged.
                    commonAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Resume and pause are reported to BaiduUtils under the same page name "OrderFragment", so
        // the two calls pair up.
        BaiduUtils.onFragementResume(getActivity(), "OrderFragment");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        BaiduUtils.onFragementPause(getActivity(), "OrderFragment");
    }
}
