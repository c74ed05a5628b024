/*
 * Shows one page of orders for a given type and status, both taken from the fragment arguments,
 * and styles each row by its status label. onCreateView reads the arguments and finds the
 * RecyclerView, and onActivityCreated then builds the adapter and starts the load. getInitDatas
 * fetches page 1 with a GET, refills the shared arrayList in place and refreshes the adapter. It
 * also writes the row count into a badge held as a static field on OrderListLeftFragment or
 * OrderListRightFragment, chosen by type and status. Tapping a row's avatar opens a profile, and
 * tapping the row opens the order detail.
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

public class OrderFragment extends Fragment {
    private View mView;
    private RecyclerView id_recyclerview;
    /**
     * Must be non-null once set, since the avatar click and the response handler call equals on
     * it; "sell" selects uid and the left-hand badges, and any other value selects to_uid and the
     * right-hand badges.
     */
    private String type;
    private OrderListBean orderListBean;
    private RecyclerView.LayoutManager mLayoutManager;
    private CommonAdapter<OrderListBean.DataBean.ListBean> commonAdapter;
    /**
     * The adapter reads from this instance, so the response handler clears and refills it instead
     * of replacing it.
     */
    private ArrayList<OrderListBean.DataBean.ListBean> arrayList;
    /**
     * Sent as the status query value and also chooses which badge shows the count; it must be
     * non-null because the response handler calls equals on it.
     */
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
        // Built here rather than in onCreateView, which relies on initView having already run so
        // id_recyclerview is set before setLayoutManager is called on it.
        arrayList = new ArrayList<>();

        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        commonAdapter = new CommonAdapter<OrderListBean.DataBean.ListBean>(getContext(), R.layout.orderlist_item, arrayList) {
            @Override
            protected void convert(ViewHolder viewHolder, final OrderListBean.DataBean.ListBean listBean, int i) {
                UtilsView.keepStatusStyle(viewHolder);
                // status_show is matched by exact text and must be non-null. Each matched label
                // sets both the icon and the title colour. A label not listed here gets the row
                // layout's own icon and colour back, while the text below is always set.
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
                } else if (listBean.status_show.equals("订单已取消")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time3);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xFFAFAFAF);
                } else if (listBean.status_show.equals("待确认")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time6);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xFFF17433);
                } else if (listBean.status_show.equals("演出完成")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time7);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xFF000000);
                } else if (listBean.status_show.equals("申诉中")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time8);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xFFF17433);
                } else if (listBean.status_show.equals("申述完成")) {
                    viewHolder.setImageResource(R.id.order_item_type_image, R.drawable.order_time3);
                    viewHolder.setTextColor(R.id.order_item_type_title, 0xFFAFAFAF);
                }
                else {
                    UtilsView.restoreStatusStyle(viewHolder);
                }
                // Set after the style branches, so unlisted labels are still shown, just with the
                // restored style.
                viewHolder.setText(R.id.order_item_type_title, listBean.status_show);

                ImageView order_item_image = viewHolder.getView(R.id.order_item_image);
                // Loads the avatar from head_img into a circular image view.
                GlideUtils.getInstance().LoadContextCircleBitmap(getContext(), listBean.head_img, order_item_image);
                order_item_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), RockerInfoActivity.class);
                        // Decides whose profile opens: for "sell" the order's uid, for any other
                        // type to_uid.
                        if (type.equals("sell")) {
                            intent.putExtra("id", listBean.uid);
                        } else {
                            intent.putExtra("id", listBean.to_uid);
                        }
                        getActivity().startActivity(intent);
                    }
                });
                // Appends a fixed suffix to the team user's nickname to form the order heading.
                viewHolder.setText(R.id.order_item_order_name, listBean.team_user_nickname + "的订单");
                viewHolder.setText(R.id.order_item_title, listBean.name);
                viewHolder.setText(R.id.order_item_sub_title, listBean.current_nickname);
                viewHolder.setText(R.id.order_item_date, listBean.show_time);
                viewHolder.setText(R.id.order_item_address, listBean.show_address);
                // The listener is replaced on every bind and captures this row's listBean, so a
                // recycled row opens the order it now shows.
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
        id_recyclerview.setLayoutManager(mLayoutManager);
        id_recyclerview.setAdapter(commonAdapter);
        // Runs only after the adapter is attached, because the response callback calls
        // notifyDataSetChanged on it.
        getInitDatas();
    }

    private void initView(View mView) {
        // getArguments must be non-null here; a fragment created without arguments fails on this
        // line.
        type = getArguments().getString("type");
        status = getArguments().getString("status");
        id_recyclerview = (RecyclerView) mView.findViewById(R.id.id_recyclerview);
    }

    /**
     * Requests only page 1, so both the list and the badge counts cover that first page and
     * nothing more.
     */
    public void getInitDatas() {
        String url = Config.DEALLIST;
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("status", status);
        params.put("p", "1");
        HttpUtils.getWithParams(url, params, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(getActivity(), "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(getActivity(), response)) {
                    orderListBean = new Gson().fromJson(response, OrderListBean.class);
                    if (orderListBean.status) {
                        arrayList.clear();
                        // orderListBean.data must be non-null whenever status is true; only the
                        // inner list is checked for null, and a null list leaves arrayList empty.
                        ArrayList<OrderListBean.DataBean.ListBean> dataBeen = orderListBean.data.list;
                        if (dataBeen != null) {
                            arrayList.addAll(dataBeen);
                        }
                        // Counted after the list is refilled, so the badge matches the rows now on
                        // screen.
                        int size = arrayList.size();
                        // An empty status updates no badge. Otherwise "0", "1", "2" and "9" map to
                        // tab_tip_2 through tab_tip_5, and any other status updates none. For
                        // example, status "1", type "sell" and 3 rows write "3" into
                        // OrderListLeftFragment.tab_tip_3 and show it, while 0 rows hide it
                        // instead.
                        if (!status.equals("")) {
                            if (status.equals("0")) {
                                if (type.equals("sell")) {
                                    if (size <= 0) {
                                        OrderListLeftFragment.tab_tip_2.setVisibility(View.GONE);
                                    } else {
                                        OrderListLeftFragment.tab_tip_2.setText("" + size);
                                        OrderListLeftFragment.tab_tip_2.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (size <= 0) {
                                        OrderListRightFragment.tab_tip_2.setVisibility(View.GONE);
                                    } else {
                                        OrderListRightFragment.tab_tip_2.setText("" + size);
                                        OrderListRightFragment.tab_tip_2.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (status.equals("1")) {
                                if (type.equals("sell")) {
                                    if (size <= 0) {
                                        OrderListLeftFragment.tab_tip_3.setVisibility(View.GONE);
                                    } else {
                                        OrderListLeftFragment.tab_tip_3.setText("" + size);
                                        OrderListLeftFragment.tab_tip_3.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (size <= 0) {
                                        OrderListRightFragment.tab_tip_3.setVisibility(View.GONE);
                                    } else {
                                        OrderListRightFragment.tab_tip_3.setText("" + size);
                                        OrderListRightFragment.tab_tip_3.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (status.equals("2")) {
                                if (type.equals("sell")) {
                                    if (size <= 0) {
                                        OrderListLeftFragment.tab_tip_4.setVisibility(View.GONE);
                                    } else {
                                        OrderListLeftFragment.tab_tip_4.setText("" + size);
                                        OrderListLeftFragment.tab_tip_4.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (size <= 0) {
                                        OrderListRightFragment.tab_tip_4.setVisibility(View.GONE);
                                    } else {
                                        OrderListRightFragment.tab_tip_4.setText("" + size);
                                        OrderListRightFragment.tab_tip_4.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (status.equals("9")) {
                                if (type.equals("sell")) {
                                    if (size <= 0) {
                                        OrderListLeftFragment.tab_tip_5.setVisibility(View.GONE);
                                    } else {
                                        OrderListLeftFragment.tab_tip_5.setText("" + size);
                                        OrderListLeftFragment.tab_tip_5.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (size <= 0) {
                                        OrderListRightFragment.tab_tip_5.setVisibility(View.GONE);
                                    } else {
                                        OrderListRightFragment.tab_tip_5.setText("" + size);
                                        OrderListRightFragment.tab_tip_5.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                    // Runs for any response the JSON check accepts, even when status is false; in
                    // that case the list is left as it was and is just redrawn.
                    commonAdapter.notifyDataSetChanged();
                }
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Uses the same tag string as onPause, so the resume and pause reports pair up.
        BaiduUtils.onFragementResume(getActivity(), "OrderFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        BaiduUtils.onFragementPause(getActivity(), "OrderFragment");
    }
}
