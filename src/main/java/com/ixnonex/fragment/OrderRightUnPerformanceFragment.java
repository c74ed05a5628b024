/*
 * Shows one tab of an order list. It reads a type and a status filter from the fragment arguments,
 * requests the first page of matching orders from the deal-list endpoint, and renders them in a
 * vertical RecyclerView. onCreateView inflates the layout and captures the filters and the list
 * view. onActivityCreated then builds the adapter over a shared list and starts the request. The
 * HTTP callback refills that same list in place, refreshes the adapter and writes the item count
 * into the static badge tab_tip_4 held by OrderListRightFragment.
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
import android.widget.TextView;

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

public class OrderRightUnPerformanceFragment extends Fragment {
    /**
     * Last parsed response, replaced on every accepted load.
     */
    private OrderListBean orderListBean;

    /**
     * Request filters copied from the arguments in initView; type also decides which user id the
     * avatar click passes on.
     */
    private String status;
    private String type;



    /**
     * Backing list handed to the adapter. Loads clear and refill this same instance, so assigning
     * a new list would leave the adapter showing the old one.
     */
    private ArrayList<OrderListBean.DataBean.ListBean> arrayList;

    private CommonAdapter<OrderListBean.DataBean.ListBean> commonAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView id_recyclerview;




    //初始化界面
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.orderfragment_main, container, false);
        // Must run here so id_recyclerview and both filters exist before onActivityCreated uses
        // them.
        initView(mView);
        return mView;
    }

    //初始化适配器
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        arrayList = new ArrayList<>();
        //线性布局
        mLayoutManager= new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        // Row binder. convert runs for every bound position, including recycled holders, so the
        // status styling is reapplied on each bind.
        commonAdapter = new CommonAdapter<OrderListBean.DataBean.ListBean>(getContext(), R.layout.orderlist_item,arrayList) {
            @Override
            protected void convert(ViewHolder viewHolder, final OrderListBean.DataBean.ListBean listBean, int position) {
                // Applied before the status checks. Only the final else calls restoreStatusStyle,
                // so labels not listed below get that style instead of an icon and colour.
                UtilsView.keepStatusStyle(viewHolder);
                // status_show must be non-null or equals throws. The first matching label wins,
                // and each branch sets an icon and an opaque ARGB title colour, such as 0xfff17433
                // here.
                if(listBean.status_show.equals("未接单")){
                    viewHolder.setImageResource(R.id.order_item_type_image,R.drawable.order_time1);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xfff17433);
                }else if (listBean.status_show.equals("未支付")){
                    viewHolder.setImageResource(R.id.order_item_type_image,R.drawable.order_time2);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xfff17433);
                }else if (listBean.status_show.equals("对方未接单")){
                    viewHolder.setImageResource(R.id.order_item_type_image,R.drawable.order_time1);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xff177e77);
                }else if (listBean.status_show.equals("对方未支付")){
                    viewHolder.setImageResource(R.id.order_item_type_image,R.drawable.order_time2);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xff177e77);
                }else if (listBean.status_show.equals("订单已取消")){
                    viewHolder.setImageResource(R.id.order_item_type_image,R.drawable.order_time3);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xffafafaf);
                }else if (listBean.status_show.equals("待演出")){
                    viewHolder.setImageResource(R.id.order_item_type_image,R.drawable.order_time4);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xff000000);
                }else if (listBean.status_show.equals("取消中")){
                    viewHolder.setImageResource(R.id.order_item_type_image,R.drawable.order_time5);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xfff17433);
                }else if (listBean.status_show.equals("订单已取消")){
                    viewHolder.setImageResource(R.id.order_item_type_image,R.drawable.order_time3);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xffafafaf);
                }else if (listBean.status_show.equals("待确认")){
                    viewHolder.setImageResource(R.id.order_item_type_image,R.drawable.order_time6);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xfff17433);
                }else if (listBean.status_show.equals("演出完成")||listBean.status_show.equals("订单完成")){
                    viewHolder.setImageResource(R.id.order_item_type_image,R.drawable.order_time7);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xff000000);
                }else if (listBean.status_show.equals("申诉中")){
                    viewHolder.setImageResource(R.id.order_item_type_image,R.drawable.order_time8);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xfff17433);
                }else if (listBean.status_show.equals("申述完成")){
                    viewHolder.setImageResource(R.id.order_item_type_image,R.drawable.order_time3);
                    viewHolder.setTextColor(R.id.order_item_type_title,0xffafafaf);
                }
                else {
                    UtilsView.restoreStatusStyle(viewHolder);
                }

                viewHolder.setText(R.id.order_item_type_title,listBean.status_show);

                ImageView order_item_image= viewHolder.getView(R.id.order_item_image);
                // Loads head_img into the avatar as a circular bitmap through the shared Glide
                // helper.
                GlideUtils.getInstance().LoadContextCircleBitmap(getContext(),listBean.head_img,order_item_image);

                order_item_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getContext(),RockerInfoActivity.class);
                        // With type "sell" the profile opened is uid; any other type uses to_uid.
                        // A null type throws here.
                        if(type.equals("sell")){
                            intent.putExtra("id",listBean.uid);
                        }else{
                            intent.putExtra("id",listBean.to_uid);
                        }
                        getActivity().startActivity(intent);
                    }
                });

                //订单的名称
                viewHolder.setText(R.id.order_item_order_name,listBean.team_user_nickname+"的订单");

                viewHolder.setText(R.id.order_item_title,listBean.name);

                viewHolder.setText(R.id.order_item_sub_title,listBean.current_nickname);
                viewHolder.setText(R.id.order_item_date,listBean.show_time);
                viewHolder.setText(R.id.order_item_address,listBean.show_address);

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(), OrderDetailActivity.class);
                        // The detail screen receives the order's id under the key "id".
                        intent.putExtra("id",listBean.id);
                        startActivity(intent);
                    }
                });
            }
        };
        // The layout manager and adapter are attached before the request, so the callback only has
        // to notify the adapter.
        id_recyclerview.setLayoutManager(mLayoutManager);
        id_recyclerview.setAdapter(commonAdapter);
        getInitDatas();
    }

    //初始化控件
    private void initView(View mView) {
        // getArguments must be non-null. A missing "type" key leaves type null, which later throws
        // in the avatar click.
        type=getArguments().getString("type");
        status=getArguments().getString("status");
        id_recyclerview=(RecyclerView)mView.findViewById(R.id.id_recyclerview);
    }

    //接口
    public void getInitDatas(){
        // Fetches page one of the orders for the current filters; this class never requests later
        // pages.
        String murl= Config.DEALLIST;

        HashMap<String,String> hashMap= new HashMap<>();
        hashMap.put("type",type);
        hashMap.put("status", status);
        // The page number is always "1".
        hashMap.put("p","1");

        HttpUtils.getWithParams(murl, hashMap,new HttpCallback() {
            @Override
            public void onError(Call call, Exception e,int id) {
                // On a network failure only a short toast is shown; the list and the badge keep
                // their previous contents.
                T.showShort(getActivity(), "网络异常，请求失败");
            }
            @Override
            public void onResponse(String response,int id) {
                // Parsing and updates happen only when autoFromJson accepts the response.
                if(CommAnay.autoFromJson(getActivity(),response)){

                    orderListBean = new Gson().fromJson(response, OrderListBean.class);
                    // A false status leaves the list unchanged, but the adapter is still notified
                    // below.
                    if (orderListBean.status) {

                        // Clearing first makes a reload replace the rows instead of appending
                        // duplicates. A null data.list leaves the list empty.
                        arrayList.clear();
                        ArrayList<OrderListBean.DataBean.ListBean> dataBeen = orderListBean.data.list;
                        if (dataBeen != null) {
                            arrayList.addAll(dataBeen);
                        }
                        int size = arrayList.size();
                        // The badge is a static view owned by another fragment and may not exist
                        // yet, hence the null check.
                        if (OrderListRightFragment.tab_tip_4 != null) {
                            // An empty result hides the badge. Otherwise the count is shown as
                            // text, e.g. three orders give "3".
                            if (size <= 0) {
                                OrderListRightFragment.tab_tip_4.setVisibility(View.GONE);
                            } else {
                                OrderListRightFragment.tab_tip_4.setText(size + "");
                                OrderListRightFragment.tab_tip_4.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Runs for every accepted response so the RecyclerView redraws from the shared
                    // list.
                    commonAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Root view created in onCreateView and passed to initView.
     */
    private View mView;
    @Override
    public void onResume() {
        super.onResume();
        // Reports this page to the analytics helper under the name "OrderFragment" when it becomes
        // visible.
        BaiduUtils.onFragementResume(getActivity(),"OrderFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the matching pause under the same name, so each resume report has a closing
        // pair.
        BaiduUtils.onFragementPause(getActivity(),"OrderFragment");
    }
}
