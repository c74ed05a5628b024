/*
 * Shows one activity record. It reads a record id from the launching intent, posts it to
 * Config.LOOKINFO and parses the reply into an OrderDetailBean. On a successful reply, configViews
 * fills the contact, seller nickname, time, city and address fields, and copies the comment list
 * into the list that backs the RecyclerView adapter. Each comment row shows an avatar, a nickname,
 * a satisfied or dissatisfied badge, the date, the text and up to three photos. Tapping the avatar
 * opens a team or user profile. The title text and the share control in the title bar are set only
 * after data arrives, so until then they keep their layout defaults.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andoridtools.glide.GlideUtils;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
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

public class ActiveDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the activity itself so the anonymous adapter, listeners and callback below can reach
     * it, where a bare this would mean the inner object.
     */
    private Context context = this;

    private ImageView titlebar_left, title_left;
    private TextView titlebar_title, title_right;
    private TextView orderdetail_user, orderdetail_phone_name, orderdetail_time, orderdetail_city, orderdetail_address;
    /**
     * Record id taken from the intent extra "id" in initView and sent as the request parameter of
     * the same name; it is null if the extra is absent.
     */
    private String id;
    private RecyclerView orderdetail_comments_recycler;
    private CommonAdapter<OrderDetailBean.DataBean.DealCommentListBean> commentListBeanCommonAdapter;
    /**
     * Backing list handed to the adapter. configViews edits it in place rather than replacing it,
     * so the adapter keeps seeing the same object.
     */
    private ArrayList<OrderDetailBean.DataBean.DealCommentListBean> commentListBeans;
    private LinearLayout titlebar_layout_right;
    private LinearLayout active_layout;
    /**
     * Assigned in the network callback and read by configViews, which is called only after it is
     * assigned and its status is true.
     */
    private OrderDetailBean orderDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activedetail_main);
        initView();
        getDatas();
    }

    private void initView() {
        // This must run before getDatas, which reads id when it builds the request.
        id = getIntent().getStringExtra("id");
        active_layout = (LinearLayout) findViewById(R.id.active_layout);
        titlebar_left = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        title_left = (ImageView) findViewById(R.id.title_left);
        title_right = (TextView) findViewById(R.id.title_right);
        titlebar_layout_right = (LinearLayout) findViewById(R.id.titlebar_layout_right);
        orderdetail_user = (TextView) findViewById(R.id.orderdetail_user);
        orderdetail_phone_name = (TextView) findViewById(R.id.orderdetail_phone_name);
        orderdetail_time = (TextView) findViewById(R.id.orderdetail_time);
        orderdetail_city = (TextView) findViewById(R.id.orderdetail_city);
        orderdetail_address = (TextView) findViewById(R.id.orderdetail_address);
        orderdetail_comments_recycler = (RecyclerView) findViewById(R.id.orderdetail_comments_recycler);
        commentListBeans = new ArrayList<>();
        commentListBeanCommonAdapter = new CommonAdapter<OrderDetailBean.DataBean.DealCommentListBean>(context, R.layout.orderdetail_comments_item, commentListBeans) {

            // Binds one comment row. The adapter calls it for each shown position and reuses row
            // views, so every view it changes must be set again for each comment.
            @Override
            protected void convert(ViewHolder viewHolder, final OrderDetailBean.DataBean.DealCommentListBean dealCommentListBean, int i) {
                ImageView imageView = viewHolder.getView(R.id.commonts_item_image);
                GlideUtils.getInstance().LoadContextCircleBitmap(ActiveDetailActivity.this.context, dealCommentListBean.head_img, imageView);
                viewHolder.setText(R.id.commonts_item_title, dealCommentListBean.nickname);
                // Only the string "1" counts as satisfied. Any other value, such as "0" or "2",
                // gets the grey unselected badge and the dissatisfied label.
                if (dealCommentListBean.satisfaction.equals("1")) {
                    viewHolder.setImageResource(R.id.orderdetail_comment_zan, R.drawable.zan_select);
                    viewHolder.setText(R.id.orderdetail_comment_status, "满意");
                    viewHolder.setTextColor(R.id.orderdetail_comment_status, Color.parseColor("#F17433"));
                } else {
                    viewHolder.setImageResource(R.id.orderdetail_comment_zan, R.drawable.zan_un_unselect);
                    viewHolder.setText(R.id.orderdetail_comment_status, "不满意");
                    viewHolder.setTextColor(R.id.orderdetail_comment_status, Color.parseColor("#AFAFAF"));
                }
                viewHolder.setText(R.id.orderdetail_comment_time, dealCommentListBean.date);
                viewHolder.setText(R.id.orderdetail_comment_content, dealCommentListBean.content);
                ImageView orderdetail_chose_left = viewHolder.getView(R.id.orderdetail_chose_left);
                ImageView orderdetail_chose_middle = viewHolder.getView(R.id.orderdetail_chose_middle);
                ImageView orderdetail_chose_right = viewHolder.getView(R.id.orderdetail_chose_right);
                String cancel_people = dealCommentListBean.cancel_people;
                // All three photo slots are hidden first, so a reused row never keeps images from
                // the comment it showed before.
                orderdetail_chose_left.setVisibility(View.GONE);
                orderdetail_chose_middle.setVisibility(View.GONE);
                orderdetail_chose_right.setVisibility(View.GONE);
                // Photos are shown only when cancel_people is "sell". For any other value the
                // slots stay hidden even if img_show has entries.
                if (cancel_people.equals("sell")) {
                    ArrayList<OrderDetailBean.DataBean.DealCommentListBean.ImgShowBean> img_list = dealCommentListBean.img_show;
                    if (img_list != null) {
                        for (int j = 0; j < img_list.size(); j++) {
                            OrderDetailBean.DataBean.DealCommentListBean.ImgShowBean imgShowBean = img_list.get(j);
                            // The index maps to a slot: 0 is left, 1 is middle and 2 is right, and
                            // each is loaded with a corner radius of 5. Entries from index 3 on
                            // match no case and are skipped. So a list of five shows three photos,
                            // and a list of two shows left and middle while right stays hidden.
                            switch (j) {
                                case 0:
                                    orderdetail_chose_left.setVisibility(View.VISIBLE);
                                    GlideUtils.getInstance().LoadContextRoundBitmap(ActiveDetailActivity.this.context, imgShowBean.vo, orderdetail_chose_left, 5);
                                    break;
                                case 1:
                                    orderdetail_chose_middle.setVisibility(View.VISIBLE);
                                    GlideUtils.getInstance().LoadContextRoundBitmap(ActiveDetailActivity.this.context, imgShowBean.vo, orderdetail_chose_middle, 5);
                                    break;
                                case 2:
                                    orderdetail_chose_right.setVisibility(View.VISIBLE);
                                    GlideUtils.getInstance().LoadContextRoundBitmap(ActiveDetailActivity.this.context, imgShowBean.vo, orderdetail_chose_right, 5);
                                    break;
                            }
                        }
                    }
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // A team comment, where is_team equals 1, goes to TeamInfoActivity with
                        // team_id. Any other comment picks a user screen by reg_type and passes a
                        // user id.
                        if (dealCommentListBean.is_team == 1) {
                            intent.setClass(ActiveDetailActivity.this.context, TeamInfoActivity.class);
                            intent.putExtra("id", dealCommentListBean.team_id);
                        } else {
                            // A reg_type of "1" opens OrdinaryActivity; anything else opens
                            // RockerInfoActivity.
                            if (dealCommentListBean.reg_type.equals("1")) {
                                intent.setClass(ActiveDetailActivity.this.context, OrdinaryActivity.class);
                            } else {
                                intent.setClass(ActiveDetailActivity.this.context, RockerInfoActivity.class);
                            }
                            // cancel_people decides whose id is sent: "buy" passes buy_uid, and
                            // any other value passes sell_uid.
                            if (dealCommentListBean.cancel_people.equals("buy")) {
                                intent.putExtra("id", dealCommentListBean.buy_uid);
                            } else {
                                intent.putExtra("id", dealCommentListBean.sell_uid);
                            }
                        }
                        startActivity(intent);
                    }
                });
            }
        };
        // Vertical, non-reversed list. The adapter starts empty and is filled when configViews
        // runs.
        orderdetail_comments_recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        orderdetail_comments_recycler.setAdapter(commentListBeanCommonAdapter);
        titlebar_left.setOnClickListener(this);
        titlebar_layout_right.setOnClickListener(this);
    }

    /**
     * Posts the record id and handles the reply in the callback. The callback's own id parameter
     * shadows the field, which is read only while the params map is built.
     */
    public void getDatas() {
        //加载数据
        String url = Config.LOOKINFO;
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpUtils.postWithParams(url, params, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure shows a short network-error toast and leaves the screen
                // unfilled.
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                System.out.println("test response=" + response);
                // The reply is parsed only when CommAnay.autoFromJson returns true; otherwise
                // nothing further happens here.
                if (CommAnay.autoFromJson(context, response)) {
                    orderDetailBean = new Gson().fromJson(response, OrderDetailBean.class);
                    // A false status shows the server's msg text instead of filling the views.
                    if (orderDetailBean.status) {
                        configViews();
                    } else {
                        T.showShort(context, orderDetailBean.msg);
                    }
                }
            }
        });
    }

    private void configViews() {
        titlebar_title.setText("活动记录");
        // The share control in the title bar becomes visible only here, after a successful load.
        titlebar_layout_right.setVisibility(View.VISIBLE);
        title_left.setImageResource(R.drawable.article_share_icon);
        title_right.setText("分享");
        orderdetail_user.setText(orderDetailBean.data.contact_name);
        orderdetail_phone_name.setText(orderDetailBean.data.sell_info.nickname);
        orderdetail_time.setText(orderDetailBean.data.show_time);
        orderdetail_city.setText(orderDetailBean.data.show_city);
        orderdetail_address.setText(orderDetailBean.data.show_address);
        List<OrderDetailBean.DataBean.DealCommentListBean> dealCommentListBeanList = orderDetailBean.data.deal_comment_list;
        // A null comment list keeps whatever rows were already there, while an empty one clears
        // them.
        if (dealCommentListBeanList != null) {
            commentListBeans.clear();
            commentListBeans.addAll(dealCommentListBeanList);
        }
        // This is called even when the list is unchanged, so the rows redraw after each load.
        commentListBeanCommonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen. The right title-bar layout passes the root active_layout to
        // UtislTool.showPopFormBottom.
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.titlebar_layout_right:
                UtislTool.showPopFormBottom(context, active_layout);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause, so BaiduUtils gets a resume and a pause call for each
        // period this screen is in front.
        BaiduUtils.onActivityResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context);
    }
}
