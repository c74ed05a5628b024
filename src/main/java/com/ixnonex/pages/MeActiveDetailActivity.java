/*
 * Shows the detail page for one order, whose id arrives as the "id" intent extra. The id is posted
 * to Config.LOOKINFO, the reply is parsed with Gson into an OrderDetailBean, and that bean fills
 * the text views, a status-history list and a comment list. Both RecyclerViews keep references to
 * lists owned by this activity, so the code refills those lists in place and then calls
 * notifyDataSetChanged. The status list shows three entries at first and can be expanded or
 * collapsed. initView must run before getDatas, because the network callback writes into the
 * adapters and lists that initView creates.
 */
package com.ixnonex.pages;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andoridtools.glide.GlideUtils;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.CallUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.OrderDetailBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.ixnonex.comm.UtislTool;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class MeActiveDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Order id read from the intent in initView and sent as the only request parameter;
     * getStringExtra gives null when the extra is absent.
     */
    private String id;
    private LinearLayout active_layout;
    private ImageView titlebar_left;
    private TextView titlebar_title;
    private ImageView title_left;
    private TextView title_right;
    private LinearLayout titlebar_layout_right;
    private RelativeLayout titlebar_layout;
    private TextView orderdetail_user;
    private TextView orderdetail_name;
    private TextView orderdetail_time;
    private TextView orderdetail_end_date;
    private TextView orderdetail_city;
    private TextView orderdetail_address;
    private TextView orderdetail_price;
    private TextView orderdetail_before_price;
    private LinearLayout orderdetail_before_rule;
    private LinearLayout orderdetail_cancel_rule;
    private TextView orderdetail_phone_name;
    private TextView orderdetail_phone_number;
    private TextView orderdetail_des;

    private TextView orderdetail_rocker_name;
    private TextView orderdetail_rocker_number;

    private TextView account_item_date;
    private TextView account_item_time;
    private TextView account_item_type;
    private RecyclerView id_listview;
    /**
     * Adapter for the status history; it is bound to arrayList, the visible subset, not to the
     * full history.
     */
    private CommonAdapter<OrderDetailBean.DataBean.DealStatusListBean> commonAdapter;
    /**
     * Kept as a field so the anonymous adapters, listeners and callback can pass the activity as a
     * Context without qualifying it.
     */
    private Context context = this;
    private LinearLayout orderdetail_layout_display;
    private TextView display_text;
    private ImageView display_icon;
    private TextView orderdetail_order_id;
    private RecyclerView orderdetail_comments_recycler;
    private CommonAdapter<OrderDetailBean.DataBean.DealCommentListBean> commentListBeanCommonAdapter;
    /**
     * Holds the last parsed reply; it stays null until a request succeeds and configViews reads
     * it.
     */
    private OrderDetailBean orderDetailBean;

    /**
     * arrayListAll holds the full status history, and arrayList holds the rows currently shown.
     * The adapter keeps arrayList's reference, so it must be cleared and refilled, never replaced
     * by a new list.
     */
    private ArrayList<OrderDetailBean.DataBean.DealStatusListBean> arrayListAll;
    private ArrayList<OrderDetailBean.DataBean.DealStatusListBean> arrayList;
    /**
     * Backing list of the comment adapter, again refilled in place by configViews.
     */
    private ArrayList<OrderDetailBean.DataBean.DealCommentListBean> commentListBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meactivedetail_main);
        // Views and adapters must exist before getDatas, because its callback may call
        // configViews, which uses them.
        initView();
        getDatas();
    }


    private void initView() {
        id = getIntent().getStringExtra("id");
        active_layout = (LinearLayout) findViewById(R.id.active_layout);
        titlebar_left = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        title_left = (ImageView) findViewById(R.id.title_left);
        title_right = (TextView) findViewById(R.id.title_right);
        titlebar_layout_right = (LinearLayout) findViewById(R.id.titlebar_layout_right);
        titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);
        orderdetail_user = (TextView) findViewById(R.id.orderdetail_user);
        orderdetail_name = (TextView) findViewById(R.id.orderdetail_name);
        orderdetail_time = (TextView) findViewById(R.id.orderdetail_time);
        orderdetail_end_date = (TextView) findViewById(R.id.orderdetail_end_date);
        orderdetail_city = (TextView) findViewById(R.id.orderdetail_city);
        orderdetail_address = (TextView) findViewById(R.id.orderdetail_address);
        orderdetail_price = (TextView) findViewById(R.id.orderdetail_price);
        orderdetail_before_price = (TextView) findViewById(R.id.orderdetail_before_price);
        orderdetail_before_rule = (LinearLayout) findViewById(R.id.orderdetail_before_rule);
        orderdetail_cancel_rule = (LinearLayout) findViewById(R.id.orderdetail_cancel_rule);
        orderdetail_phone_name = (TextView) findViewById(R.id.orderdetail_phone_name);
        orderdetail_phone_number = (TextView) findViewById(R.id.orderdetail_phone_number);
        orderdetail_des = (TextView) findViewById(R.id.orderdetail_des);
        orderdetail_rocker_name = (TextView) findViewById(R.id.orderdetail_rocker_name);
        orderdetail_rocker_number = (TextView) findViewById(R.id.orderdetail_rocker_number);
        orderdetail_order_id = (TextView) findViewById(R.id.orderdetail_order_id);
        account_item_date = (TextView) findViewById(R.id.account_item_date);
        account_item_time = (TextView) findViewById(R.id.account_item_time);
        account_item_type = (TextView) findViewById(R.id.account_item_type);
        id_listview = (RecyclerView) findViewById(R.id.id_listview);
        orderdetail_layout_display = (LinearLayout) findViewById(R.id.orderdetail_layout_display);
        display_text = (TextView) findViewById(R.id.display_text);
        display_icon = (ImageView) findViewById(R.id.display_icon);
        // Both lists are created before the adapter below is built, since the adapter captures
        // arrayList when it is constructed.
        arrayListAll = new ArrayList<>();
        arrayList = new ArrayList<>();
        id_listview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        commonAdapter = new CommonAdapter<OrderDetailBean.DataBean.DealStatusListBean>(context, R.layout.orderdetail_item, arrayList) {
            @Override
            protected void convert(ViewHolder viewHolder, OrderDetailBean.DataBean.DealStatusListBean item, int position) {
                viewHolder.setText(R.id.account_item_date, item.date);
                viewHolder.setText(R.id.account_item_time, item.time);
                String status = item.status;
                TextView account_item_type = viewHolder.getView(R.id.account_item_type);
                // Rows are recycled, so the color and text are reset first; a status code not
                // matched below, such as "4", leaves the label empty instead of showing an old
                // row's text.
                account_item_type.setTextColor(0xffafafaf);
                account_item_type.setText("");
                // Maps server status codes to fixed Chinese labels: 0 to 3 and 5 are
                // order-progress steps, and 100 to 116 are timeout, rejection, cancellation and
                // consent outcomes. An empty or null status leaves the label blank.
                if (!TextUtils.isEmpty(status)) {
                    if (status.equals("0")) {
                        account_item_type.setText("创建订单");
                    } else if (status.equals("1")) {
                        account_item_type.setText("确定接单");
                    } else if (status.equals("2")) {
                        account_item_type.setText("待演出");
                    } else if (status.equals("3")) {
                        account_item_type.setText("待评价");
                    } else if (status.equals("5")) {
                        account_item_type.setText("订单完成");
                    } else if (status.equals("100")) {
                        account_item_type.setText("接单超时");
                    } else if (status.equals("101")) {
                        account_item_type.setText("接收方拒绝接单");
                    } else if (status.equals("110")) {
                        account_item_type.setText("已取消");
                    } else if (status.equals("111")) {
                        account_item_type.setText("客户取消");
                    } else if (status.equals("112")) {
                        account_item_type.setText("卖家取消");
                    } else if (status.equals("113")) {
                        account_item_type.setText("客户同意");
                    } else if (status.equals("114")) {
                        account_item_type.setText("卖家同意");
                    } else if (status.equals("115")) {
                        account_item_type.setText("客户拒绝");
                    } else if (status.equals("116")) {
                        account_item_type.setText("卖家拒绝");
                    }
                }
                // Date and time use the same gray as the status label, written here as a color
                // string instead of an ARGB int.
                viewHolder.setTextColor(R.id.account_item_date, Color.parseColor("#afafaf"));
                viewHolder.setTextColor(R.id.account_item_time, Color.parseColor("#afafaf"));


            }
        };
        id_listview.setAdapter(commonAdapter);

        orderdetail_comments_recycler = (RecyclerView) findViewById(R.id.orderdetail_comments_recycler);
        commentListBeans = new ArrayList<>();
        commentListBeanCommonAdapter = new CommonAdapter<OrderDetailBean.DataBean.DealCommentListBean>(context, R.layout.orderdetail_comments_item, commentListBeans) {
            @Override
            protected void convert(ViewHolder viewHolder, OrderDetailBean.DataBean.DealCommentListBean item, int position) {
                // The commenter's avatar is loaded as a circle; this same view later gets the
                // click listener that opens the profile.
                ImageView imageView = (ImageView) viewHolder.getView(R.id.commonts_item_image);
                GlideUtils.getInstance().LoadContextCircleBitmap(context, item.head_img, imageView);
                viewHolder.setText(R.id.commonts_item_title, item.nickname);
                // Only the exact value "1" counts as satisfied, which gives the selected thumb
                // icon and orange text. Any other value shows the unselected icon and gray "不满意".
                if (item.satisfaction.equals("1")) {
                    viewHolder.setImageResource(R.id.orderdetail_comment_zan, R.drawable.zan_select);
                    viewHolder.setText(R.id.orderdetail_comment_status, "满意");
                    viewHolder.setTextColor(R.id.orderdetail_comment_status, Color.parseColor("#F17433"));
                } else {
                    viewHolder.setImageResource(R.id.orderdetail_comment_zan, R.drawable.zan_un_unselect);
                    viewHolder.setText(R.id.orderdetail_comment_status, "不满意");
                    viewHolder.setTextColor(R.id.orderdetail_comment_status, Color.parseColor("#AFAFAF"));
                }
                viewHolder.setText(R.id.orderdetail_comment_time, item.date);
                viewHolder.setText(R.id.orderdetail_comment_content, item.content);
                ImageView orderdetail_chose_left = (ImageView) viewHolder.getView(R.id.orderdetail_chose_left);
                ImageView orderdetail_chose_middle = (ImageView) viewHolder.getView(R.id.orderdetail_chose_middle);
                ImageView orderdetail_chose_right = (ImageView) viewHolder.getView(R.id.orderdetail_chose_right);
                // All three image slots are hidden first, so a recycled row does not keep pictures
                // from an earlier comment.
                orderdetail_chose_left.setVisibility(View.GONE);
                orderdetail_chose_middle.setVisibility(View.GONE);
                orderdetail_chose_right.setVisibility(View.GONE);
                // Attached pictures are shown only when cancel_people equals "sell". The switch
                // fills slots by index 0, 1 and 2 and ignores the rest; with five images, only the
                // first three appear.
                if (item.cancel_people.equals("sell")) {
                    ArrayList<OrderDetailBean.DataBean.DealCommentListBean.ImgShowBean> img_list = item.img_show;
                    if (img_list != null) {
                        for (int i = 0; i < img_list.size(); i++) {
                            OrderDetailBean.DataBean.DealCommentListBean.ImgShowBean showBean = img_list.get(i);
                            switch (i) {
                                case 0:
                                    orderdetail_chose_left.setVisibility(View.VISIBLE);
                                    // The fourth argument is the corner radius passed to the
                                    // rounded-image loader, and all three slots use 5.
                                    GlideUtils.getInstance().LoadContextRoundBitmap(context, showBean.vo, orderdetail_chose_left, 5);
                                    break;
                                case 1:
                                    orderdetail_chose_middle.setVisibility(View.VISIBLE);
                                    GlideUtils.getInstance().LoadContextRoundBitmap(context, showBean.vo, orderdetail_chose_middle, 5);
                                    break;
                                case 2:
                                    orderdetail_chose_right.setVisibility(View.VISIBLE);
                                    GlideUtils.getInstance().LoadContextRoundBitmap(context, showBean.vo, orderdetail_chose_right, 5);
                                    break;
                            }
                        }
                    }

                }

                // Clicking the avatar opens a profile. The screen and id are chosen from the
                // comment item captured by this listener.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        // Team comments (is_team == 1) open the team page with team_id. Otherwise
                        // reg_type "1" opens OrdinaryActivity and any other value opens
                        // RockerInfoActivity. The id is then buy_uid when cancel_people is "buy"
                        // and sell_uid in every other case.
                        if (item.is_team == 1) {
                            intent.setClass(context, TeamInfoActivity.class);
                            intent.putExtra("id", item.team_id);
                        } else {
                            if (item.reg_type.equals("1")) {
                                intent.setClass(context, OrdinaryActivity.class);
                            } else {
                                intent.setClass(context, RockerInfoActivity.class);
                            }
                            if (item.cancel_people.equals("buy")) {
                                intent.putExtra("id", item.buy_uid);
                            } else {
                                intent.putExtra("id", item.sell_uid);
                            }
                        }
                        startActivity(intent);
                    }
                });

            }
        };


        orderdetail_comments_recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        orderdetail_comments_recycler.setAdapter(commentListBeanCommonAdapter);

        // These views share one listener, and onClick tells them apart by view id.
        titlebar_left.setOnClickListener(this);
        titlebar_layout_right.setOnClickListener(this);
        orderdetail_layout_display.setOnClickListener(this);
        orderdetail_cancel_rule.setOnClickListener(this);
        orderdetail_before_rule.setOnClickListener(this);
        orderdetail_rocker_number.setOnClickListener(this);


    }

    /**
     * Posts the order id and, on success, fills the screen. A network error only shows a toast. A
     * reply reaches Gson only when CommAnay.autoFromJson returns true, and configViews runs only
     * when the parsed status flag is true; otherwise the views stay as laid out.
     */
    public void getDatas() {
        String url = Config.LOOKINFO;
        HashMap<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("id", id);
        HttpUtils.postWithParams(url, stringStringMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    orderDetailBean = new Gson().fromJson(response, OrderDetailBean.class);
                    if (orderDetailBean.status) {
                        configViews();
                    }

                }
            }
        });

    }

    /**
     * Copies fields of the parsed order into the views. It assumes data and data.sell_info are
     * present in the reply.
     */
    private void configViews() {
        titlebar_title.setText("订单详情");
        // The right side of the title bar becomes a share button, which onClick handles as
        // titlebar_layout_right.
        titlebar_layout_right.setVisibility(View.VISIBLE);
        title_left.setImageResource(R.drawable.article_share_icon);
        title_right.setText("分享");
        List<OrderDetailBean.DataBean.DealCommentListBean> dealCommentListBeanList = orderDetailBean.data.deal_comment_list;
        // When the reply has no comment list, the previous comments stay and the adapter is still
        // notified.
        if (dealCommentListBeanList != null) {
            commentListBeans.clear();
            commentListBeans.addAll(dealCommentListBeanList);
        }
        commentListBeanCommonAdapter.notifyDataSetChanged();
        orderdetail_user.setText(orderDetailBean.data.contact_name);
        orderdetail_name.setText(orderDetailBean.data.sell_info.nickname);
        orderdetail_time.setText(orderDetailBean.data.show_time);
        orderdetail_end_date.setText(orderDetailBean.data.show_end_time);
        orderdetail_city.setText(orderDetailBean.data.show_city);
        orderdetail_address.setText(orderDetailBean.data.show_address);
        orderdetail_price.setText(orderDetailBean.data.show_money);
        orderdetail_before_price.setText(orderDetailBean.data.advance_money);
        // The contact name fills both orderdetail_user and this field, while the seller's nickname
        // fills both orderdetail_name and orderdetail_rocker_name.
        orderdetail_phone_name.setText(orderDetailBean.data.contact_name);
        orderdetail_phone_number.setText(orderDetailBean.data.contact_mobile);
        orderdetail_des.setText(orderDetailBean.data.remark);
        orderdetail_rocker_name.setText(orderDetailBean.data.sell_info.nickname);
        orderdetail_rocker_number.setText(orderDetailBean.data.sell_info.mobile);
        orderdetail_order_id.setText(orderDetailBean.data.order_id);
        // A null status list leaves both the history rows and the expand toggle as they were.
        if (orderDetailBean.data.deal_status_list != null) {
            arrayList.clear();
            arrayListAll.clear();
            arrayListAll.addAll(orderDetailBean.data.deal_status_list);


            // With more than three entries, only the first three are shown and the toggle appears.
            // For example, five entries give rows 0 to 2 plus the toggle, while exactly three
            // entries are all shown and the toggle is hidden.
            if (arrayListAll.size() > 3) {
                //只显示三条数据 可以收起
                for (int i = 0; i < 3; i++) {
                    arrayList.add(arrayListAll.get(i));
                }
                orderdetail_layout_display.setVisibility(View.VISIBLE);
            } else {
                orderdetail_layout_display.setVisibility(View.GONE);
                arrayList.addAll(arrayListAll);
            }

            commonAdapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks by view id: back, call, the two rule dialogs, the expand toggle and
        // share.
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.orderdetail_rocker_number:
                // Dials whatever number is currently displayed, which is the seller's mobile set
                // in configViews.
                CallUtils.call(context, orderdetail_rocker_number.getText().toString());
                break;
            case R.id.orderdetail_before_rule:
                showAccountDialog(1);
                break;
            case R.id.orderdetail_layout_display:
                // The toggle's state is read from its own label. "展开" means the list is collapsed,
                // so it switches to showing everything, sets the label to "收起" and rotates the
                // arrow 180 degrees. Any other label collapses the list back to three rows.
                if (display_text.getText().equals("展开")) {
                    display_text.setText("收起");
                    display_icon.setRotation(180);
                    arrayList.clear();
                    arrayList.addAll(arrayListAll);
                    commonAdapter.notifyDataSetChanged();

                } else {
                    display_text.setText("展开");
                    display_icon.setRotation(0);
                    arrayList.clear();
                    // The first three entries are copied through a temporary list and then added,
                    // which gives the same rows as adding them directly.
                    ArrayList<OrderDetailBean.DataBean.DealStatusListBean> curArrayList = new ArrayList<>();


                    // Reads indices 0 to 2 of the full history. configViews makes this toggle
                    // visible only when there are more than three entries.
                    for (int i = 0; i < 3; i++) {
                        curArrayList.add(arrayListAll.get(i));
                    }
                    arrayList.addAll(curArrayList);
                    commonAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.titlebar_layout_right:
                // The share popup is anchored on the page's root layout.
                UtislTool.showPopFormBottom(context, active_layout);
                break;
            case R.id.orderdetail_cancel_rule:
                showAccountDialog(2);
                break;

        }
    }

    /**
     * Builds a new rule dialog on each call. Type 1 shows the advance-payment rules, and any other
     * value shows the order-cancellation rules. Both use the same layout, and its close icon
     * dismisses the dialog.
     */
    public void showAccountDialog(int type) {
        final Dialog accountDialog = new Dialog(context, R.style.Dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.beforepay_rule_dialog, null);
        TextView rule_title = (TextView) layout.findViewById(R.id.rule_title);
        TextView rule_content = (TextView) layout.findViewById(R.id.rule_content);
        // Only 1 selects the advance-payment text; the callers pass 1 for the before-rule view and
        // 2 for the cancel-rule view.
        if (type == 1) {
            rule_title.setText("预付款规则:");
            rule_content.setText("什么是预付款：" +
                    "为保证演出方与邀演方的权利，双方确认订单后，邀演方应向本平台支付相当于订单金额30%的演出预付款。\n" +
                    "预付款的取得：演出结束，双方通过平台确认后，预付款扣除手续费的部分将汇入演出方的平台账户作为演出费用的一部分，剩余费用请线下支付。手续费详见手续费规则。\n" +
                    "预付款的退还：双方依照《订单取消规则》，协商一致取消订单的，音浪将向邀演方账户退回预付款。\n" +
                    "预付款的赔付：邀演方单方面取消已确定的订单，演出方因此产生任何形式的损失从而不同意的情况下，预付款扣除手续费的部分将汇入演出方的平台账户作为取消演出的补偿。");
        } else {
            rule_title.setText("订单取消规则:");
            rule_content.setText("1、订单创建后，任何一方不可单方取消；\n" +
                    "2、演出方与邀演方协商一致后可通过平台取消订单；\n" +
                    "3、任何一方单方面取消已确定的订单，而另一方不同意的情况下，会损失预付到平台的费用，支付到对方账户作为补偿，此指邀演方的预付款，演出方的鸽子金；\n" +
                    "若演出方没有在平台预先交付鸽子金的，邀演方自行承担演出方取消订单的任何风险");
        }

        // The close icon's listener captures the final accountDialog, so it dismisses this
        // instance only.
        ImageView account_dialog_goldenpigeon_close = (ImageView) layout.findViewById(R.id.account_dialog_goldenpigeon_close);
        account_dialog_goldenpigeon_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountDialog.dismiss();
            }
        });
        // The view is inflated with a null parent and attached only here, so the dialog supplies
        // the layout's container.
        accountDialog.setContentView(layout);
        accountDialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Analytics resume and pause are called in matching lifecycle callbacks, so each visible
        // period of the page is reported as a pair.
        BaiduUtils.onActivityResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context);
    }
}
