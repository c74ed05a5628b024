/*
 * Shows one order's details, fetched from the server by the "id" intent extra, and lets the viewer
 * act on it: accept or refuse, cancel, pay, confirm, appeal, call the contact, share or add the
 * show to the device calendar. onCreate wires the views and adapters in initView, then getDatas
 * posts the id and, on a successful reply, stores the parsed OrderDetailBean and calls
 * configViews. configViews sets the buttons, the ticket image, the countdown and both lists from
 * the order status, the viewer side and any cancel request. onClick then picks an action by the
 * text currently shown on a button. Every server action and every child screen started with
 * request code 1 leads back to getDatas, so configViews runs again on the same views.
 */
package com.ixnonex.pages;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andoridtools.glide.GlideUtils;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.CallUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.OrderDetailBean;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.ixnonex.comm.UtislTool;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The activity itself, kept in a field so the anonymous adapters, callbacks and listeners
	 * below can reach a Context.
	 */
	private Context context = this;
	private LinearLayout orderdetail_layout;
	private ImageView titlebar_left;

	private TextView titlebar_title;
	private ImageView title_left;
	private TextView title_right;
	private RelativeLayout titlebar_layout;
	private LinearLayout titlebar_layout_right;
	private LinearLayout orderdetail_layout_time;
	private TextView  orderdetail_day;
	private TextView orderdetail_hour;
	private TextView orderdetail_mintes;
	private TextView orderdetail_second;
	private TextView orderdetail_user;
	private TextView orderdetail_name;
	private TextView orderdetail_time;
	private TextView orderdetail_city;
	private TextView orderdetail_address;
	private TextView orderdetail_price;
	private TextView orderdetail_before_price;
	private TextView orderdetail_phone_name;
	private TextView orderdetail_phone_number;
	private TextView orderdetail_des;
	private TextView orderdetail_rocker_name;
	private TextView orderdetail_rocker_number;
	private TextView orderdetail_order_id;
	private RecyclerView id_listview;
	/**
	 * Adapter for the status history, bound to arrayList, which it shares with this class rather
	 * than copying.
	 */
	private CommonAdapter<OrderDetailBean.DataBean.DealStatusListBean> commonAdapter;
	private TextView display_text;
	private ImageView display_icon;
	private LinearLayout orderdetail_layout_display;
	private LinearLayout orderdetail_comments_layout;
	private RecyclerView orderdetail_comments_recycler;
	/**
	 * Comments shown in the comment list, cleared and refilled from each loaded response in
	 * configViews.
	 */
	private ArrayList<OrderDetailBean.DataBean.DealCommentListBean> commentListBeans;
	/**
	 * Full status history from the last load; arrayList below is the part of it on screen, either
	 * its first three entries or all of them.
	 */
	private ArrayList<OrderDetailBean.DataBean.DealStatusListBean> arrayListAll;
	private ArrayList<OrderDetailBean.DataBean.DealStatusListBean> arrayList;
	private CommonAdapter<OrderDetailBean.DataBean.DealCommentListBean> commentListBeanCommonAdapter;
	private ImageView orderdetail_ticket;
	/**
	 * Status code of the last history entry, set on each load in configViews.
	 */
	private String lastStatus;
	private Button orderdetail_btn_left;
	private Button orderdetail_btn_right;
	private LinearLayout orderdetail_bottom_layout;
	/**
	 * Drives the countdown. setDescTime replaces it on each load, and onDestroy cancels it.
	 */
	private Timer timer;
	/**
	 * Seconds left on the countdown. It is only decremented on the timer thread, once per tick.
	 */
	private int times;
	private LinearLayout orderdetail_before_rule;
	private LinearLayout orderdetail_cancel_rule;
	/**
	 * Last parsed server response. It is null until getDatas gets a successful reply, and the
	 * click handlers and actions all read the order from it.
	 */
	private OrderDetailBean orderDetailBean;
	private ImageView create_order_add_date;
	/**
	 * Order id from the intent extra "id", sent by getDatas to load the order.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdetail_main);
		// initView must run first: it reads the id that getDatas sends, and it creates the views
		// and lists that the response callback fills.
		initView();
		getDatas();
	}

	private void initView() {
		 id = getIntent().getStringExtra("id");
		 orderdetail_layout = (LinearLayout) findViewById(R.id.orderdetail_layout);
		 titlebar_left = (ImageView) findViewById(R.id.titlebar_back);
		  title_left = (ImageView) findViewById(R.id.title_left);
		  titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		titlebar_title.setText("订单详情");
		  title_right = (TextView) findViewById(R.id.title_right);
		  titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);
		 titlebar_layout_right = (LinearLayout) findViewById(R.id.titlebar_layout_right);
		 // Hidden until configViews shows it for states that offer a share or complaint action in
		 // the title bar.
		 titlebar_layout_right.setVisibility(View.GONE);
		orderdetail_layout_time = (LinearLayout) findViewById(R.id.orderdetail_layout_time);
		 orderdetail_day = (TextView) findViewById(R.id.orderdetail_day);
		 orderdetail_end_date = (TextView) findViewById(R.id.orderdetail_end_date);
		 orderdetail_hour = (TextView) findViewById(R.id.orderdetail_hour);
		 orderdetail_mintes = (TextView) findViewById(R.id.orderdetail_mintes);
		 orderdetail_second = (TextView) findViewById(R.id.orderdetail_second);
		 create_order_add_date = (ImageView) findViewById(R.id.create_order_add_date);
		 orderdetail_user = (TextView) findViewById(R.id.orderdetail_user);
		 orderdetail_name = (TextView) findViewById(R.id.orderdetail_name);
		 orderdetail_time = (TextView) findViewById(R.id.orderdetail_time);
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
		 id_listview = (RecyclerView) findViewById(R.id.id_listview);
		orderdetail_layout_display = (LinearLayout) findViewById(R.id.orderdetail_layout_display);
		display_text = (TextView) findViewById(R.id.display_text);
		display_icon = (ImageView) findViewById(R.id.display_icon);
		orderdetail_ticket = (ImageView) findViewById(R.id.orderdetail_ticket);
		 orderdetail_btn_left = (Button) findViewById(R.id.orderdetail_btn_left);
		 orderdetail_btn_right = (Button) findViewById(R.id.orderdetail_btn_right);
		 orderdetail_bottom_layout = (LinearLayout) findViewById(R.id.orderdetail_bottom_layout);

		 arrayListAll = new ArrayList<>();
		 arrayList = new ArrayList<>();
		// Status history list. Its rows are built by the adapter below from arrayList.
		id_listview.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false));
		commonAdapter = new CommonAdapter<OrderDetailBean.DataBean.DealStatusListBean>(context,R.layout.orderdetail_item,arrayList) {
			@Override
			protected void convert(ViewHolder viewHolder, OrderDetailBean.DataBean.DealStatusListBean dealStatusListBean, int i) {
				viewHolder.setText(R.id.account_item_date,dealStatusListBean.date);
				viewHolder.setText(R.id.account_item_time,dealStatusListBean.time);
				String status = dealStatusListBean.status;
				TextView account_item_type = viewHolder.getView(R.id.account_item_type);
				// Rows are recycled, so the color and the label text are set again on every bind.
				account_item_type.setTextColor(0xffafafaf);
				// Codes not listed here and empty statuses leave the label blank.
				account_item_type.setText("");
				// Maps each status code to its label. The codes match the legend in configViews,
				// for example "0" becomes the created-order label and "110" the cancelled label.
				if (!TextUtils.isEmpty(status)) {
					if (status.equals("0")) {
						account_item_type.setText("创建订单");
					}else if (status.equals("1")){
						account_item_type.setText("确定接单");
					}else if (status.equals("2")){
						account_item_type.setText("待演出");
					}else if (status.equals("3")){
						account_item_type.setText("待评价");
					}else if (status.equals("5")){
						account_item_type.setText("订单完成");
					}else if (status.equals("100")){
						account_item_type.setText("接单超时");
					}else if (status.equals("101")){
						account_item_type.setText("接收方拒绝接单");
					}else if (status.equals("110")){
						account_item_type.setText("已取消");
					}else if (status.equals("111")){
						account_item_type.setText("客户取消");
					}else if (status.equals("112")){
						account_item_type.setText("卖家取消");
					}else if (status.equals("113")){
						account_item_type.setText("客户同意");
					}else if (status.equals("114")){
						account_item_type.setText("卖家同意");
					}else if (status.equals("115")){
						account_item_type.setText("客户拒绝");
					}else if (status.equals("116")){
						account_item_type.setText("卖家拒绝");
					}
				}
				viewHolder.setTextColor(R.id.account_item_date, Color.parseColor("#afafaf"));
				viewHolder.setTextColor(R.id.account_item_time, Color.parseColor("#afafaf"));
			}
		};
		id_listview.setAdapter(commonAdapter);

		orderdetail_comments_layout = (LinearLayout) findViewById(R.id.orderdetail_comments_layout);
		orderdetail_comments_recycler = (RecyclerView) findViewById(R.id.orderdetail_comments_recycler);
		commentListBeans = new ArrayList<>();
		// Comment list adapter. Each row shows avatar, nickname, satisfaction, date, text and up
		// to three images, and tapping the avatar opens that commenter's profile.
		commentListBeanCommonAdapter = new CommonAdapter<OrderDetailBean.DataBean.DealCommentListBean>(context,R.layout.orderdetail_comments_item,commentListBeans) {

			@Override
			protected void convert(ViewHolder viewHolder, final OrderDetailBean.DataBean.DealCommentListBean dealCommentListBean, final int i) {
				ImageView imageView = viewHolder.getView(R.id.commonts_item_image);
				GlideUtils.getInstance().LoadContextCircleBitmap(context, dealCommentListBean.head_img, imageView);
				viewHolder.setText(R.id.commonts_item_title,dealCommentListBean.nickname);
				// "1" shows the filled thumb and the satisfied label in orange. Any other value
				// shows the grey unsatisfied look.
				if (dealCommentListBean.satisfaction.equals("1")) {
					viewHolder.setImageResource(R.id.orderdetail_comment_zan,R.drawable.zan_select);
					viewHolder.setText(R.id.orderdetail_comment_status, "满意");
					viewHolder.setTextColor(R.id.orderdetail_comment_status, Color.parseColor("#F17433"));
				}else {
					viewHolder.setImageResource(R.id.orderdetail_comment_zan,R.drawable.zan_un_unselect);
					viewHolder.setText(R.id.orderdetail_comment_status, "不满意");
					viewHolder.setTextColor(R.id.orderdetail_comment_status, Color.parseColor("#AFAFAF"));
				}
				viewHolder.setText(R.id.orderdetail_comment_time,dealCommentListBean.date);
				viewHolder.setText(R.id.orderdetail_comment_content,dealCommentListBean.content);
				ImageView orderdetail_chose_left = viewHolder.getView(R.id.orderdetail_chose_left);
				ImageView orderdetail_chose_middle = viewHolder.getView(R.id.orderdetail_chose_middle);
				ImageView orderdetail_chose_right = viewHolder.getView(R.id.orderdetail_chose_right);
				// All three image slots are hidden first because row views are reused, so a row
				// with fewer images would otherwise keep images from an earlier row.
				orderdetail_chose_left.setVisibility(View.GONE);
				orderdetail_chose_middle.setVisibility(View.GONE);
				orderdetail_chose_right.setVisibility(View.GONE);
				// Images are shown only on comments whose cancel_people is "sell". Rows with any
				// other value keep all three slots hidden.
				if (dealCommentListBean.cancel_people.equals("sell")) {
					ArrayList<OrderDetailBean.DataBean.DealCommentListBean.ImgShowBean> img_list = dealCommentListBean.img_show;
					if (img_list != null) {
						// Image j fills slot j for j from 0 to 2. A fourth or later image falls to
						// the default case and is not shown, so five images still show three.
						for (int j = 0; j < img_list.size(); j++) {
							OrderDetailBean.DataBean.DealCommentListBean.ImgShowBean imgShowBean = img_list.get(j);
							switch (j) {
								case 0:
									orderdetail_chose_left.setVisibility(View.VISIBLE);
									GlideUtils.getInstance().LoadContextRoundBitmap(context, imgShowBean.vo, orderdetail_chose_left,5);
									break;
								case 1:
									orderdetail_chose_middle.setVisibility(View.VISIBLE);
									GlideUtils.getInstance().LoadContextRoundBitmap(context, imgShowBean.vo, orderdetail_chose_middle,5);
									break;
								case 2:
									orderdetail_chose_right.setVisibility(View.VISIBLE);
									GlideUtils.getInstance().LoadContextRoundBitmap(context, imgShowBean.vo, orderdetail_chose_right,5);
									break;

								default:
									break;
							}
						}
					}
				}

				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// A team comment opens the team page with team_id. Otherwise reg_type "1"
						// opens the ordinary-user page and any other value opens the performer
						// page. The id passed is buy_uid when cancel_people is "buy" and sell_uid
						// otherwise.
						if (dealCommentListBean.is_team == 1) {
							intent.setClass(context, TeamInfoActivity.class);
							intent.putExtra("id", dealCommentListBean.team_id);
						}else {

						  if (dealCommentListBean.reg_type.equals("1")) {
							intent.setClass(context, OrdinaryActivity.class);
							}else {
							intent.setClass(context, RockerInfoActivity.class);
							}
						if (dealCommentListBean.cancel_people.equals("buy")) {
							intent.putExtra("id", dealCommentListBean.buy_uid);
						}else {
							intent.putExtra("id", dealCommentListBean.sell_uid);
						}
						}
						startActivity(intent);
					}
				});
			}
		};
		orderdetail_comments_recycler.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false));
		orderdetail_comments_recycler.setAdapter(commentListBeanCommonAdapter);


		// One listener, this activity, serves all these views. onClick tells them apart by view
		// id.
		titlebar_left.setOnClickListener(this);
		titlebar_layout_right.setOnClickListener(this);
		create_order_add_date.setOnClickListener(this);
		orderdetail_layout_display.setOnClickListener(this);
		orderdetail_phone_number.setOnClickListener(this);
		orderdetail_btn_left.setOnClickListener(this);
		orderdetail_btn_right.setOnClickListener(this);
		orderdetail_cancel_rule.setOnClickListener(this);
		orderdetail_before_rule.setOnClickListener(this);
	}
	/**
	 * Loads or reloads the order. It runs once from onCreate and again after accept or refuse,
	 * after a cancel-request reply and after any child screen returns. Because of this,
	 * configViews clears its lists and setDescTime cancels the previous timer.
	 */
	public void getDatas() {
		final String url = Config.DEALINFO;
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("id",  id);
		HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
					T.showShort(context, "网络异常，请求失败");
			}
			@Override
			public void onResponse(String response, int id) {
				// The response is parsed only when this check returns true. Otherwise the callback
				// does nothing more here.
				boolean isObj =  CommAnay.autoFromJson(context,response);
				if (isObj) {
					orderDetailBean = new Gson().fromJson(response, OrderDetailBean.class);
					// status false leaves the screen as it is and shows the server's msg.
					if (orderDetailBean.status) {
						configViews();
					}else {
						T.showShort(context, orderDetailBean.msg);
					}
				}
			}

		});
	}

	/**
	 * Sets up every view from orderDetailBean. First come the title and countdown. Next the status
	 * code picks the buttons, ticket image and sections, with the viewer side (data.type) and any
	 * cancel request refining it. Last come the text fields and the status history. onClick
	 * depends on the labels set here, so button texts must match the strings it compares.
	 */
	private void configViews() {
		int size = orderDetailBean.data.deal_status_list.size();
		// Reads the last history entry by index size-1, so deal_status_list must hold at least one
		// entry here.
		OrderDetailBean.DataBean.DealStatusListBean dealStatusListBean = orderDetailBean.data.deal_status_list.get(size - 1);
		lastStatus = dealStatusListBean.status;
		titlebar_title.setText(orderDetailBean.data.status_show);
		// Shown on every load. Statuses 5, 110 and 100 hide it again below, and the timer hides it
		// when the remaining time reaches zero.
		orderdetail_layout_time.setVisibility(View.VISIBLE);
		setDescTime();
		// Refilled from this response before the status branches, because status 3 decides its
		// buttons from the first comment.
		commentListBeans.clear();
		if (orderDetailBean.data.deal_comment_list != null) {
			commentListBeans.addAll(orderDetailBean.data.deal_comment_list);
		}
		commentListBeanCommonAdapter.notifyDataSetChanged();
//		0:等待接单，1：接收方确认接单，2：待演出，3：待评价，5：完成
		//100：接单超时 101：接收方拒绝接单 110：双方取消成功
		//111：客户取消 112：卖家取消   113：客户确认取消  114: 卖家确认取消，115：客户拒绝取消，116：卖家拒绝取消
		String status_show = orderDetailBean.data.status_show;
		if(status_show.equals("未接单")  ||
				status_show.equals("未支付")  ||
				status_show.equals("对方未接单")  ||
				status_show.equals("对方未支付") ||
				status_show.equals("订单已取消") ||
				status_show.equals("待演出") ||
				status_show.equals("取消中") ||
				status_show.equals("订单已取消") ||
				status_show.equals("待确认") ||
				status_show.equals("演出完成") ||
				status_show.equals("申诉中")
				) {

		}else if(status_show.equals("申述完成") ){

		}
		// Buttons are only changed where a branch touches them. Visibility, label and styling set
		// by an earlier load stay on any view that the chosen branch leaves alone.
		if (orderDetailBean.data.status.equals("0")) {
			//待接单
			orderdetail_ticket.setImageResource(R.drawable.order_ticket2);
			// Waiting for acceptance: the buyer side gets a single cancel button, and the other
			// side gets accept and reject.
			if (orderDetailBean.data.type.equals("buy")) {
			orderdetail_btn_right.setVisibility(View.GONE);
			orderdetail_btn_left.setText("取消订单");
			}else {
				orderdetail_btn_right.setVisibility(View.VISIBLE);
				orderdetail_btn_left.setText("接受");
				orderdetail_btn_right.setText("拒绝");
			}
			orderdetail_comments_layout.setVisibility(View.GONE);

		}else if(orderDetailBean.data.status.equals("1")){
			//已接单
			orderdetail_ticket.setImageResource(R.drawable.order_ticket2);
			orderdetail_comments_layout.setVisibility(View.GONE);
			// Order accepted: the buyer gets pay on the left and cancel on the right, and the
			// seller gets only cancel.
			if (orderDetailBean.data.type.equals("buy")) {
				orderdetail_btn_right.setVisibility(View.VISIBLE);
				orderdetail_btn_right.setText("取消订单");
				orderdetail_btn_left.setText("支付");
			}else {
				orderdetail_btn_right.setVisibility(View.GONE);
				orderdetail_btn_left.setText("取消订单");
			}

		}else if(orderDetailBean.data.status.equals("2")){
			//待演出
			orderdetail_ticket.setImageResource(R.drawable.order_ticket3);
			orderdetail_comments_layout.setVisibility(View.GONE);
			// The add-to-calendar icon appears only while status_show reads the waiting-for-show
			// text.
			if (orderDetailBean.data.status_show.equals("待演出")) {
				create_order_add_date.setVisibility(View.VISIBLE);
			}

		   // When a cancel request exists, the buttons follow it instead of the is_show_end check.
		   // cancel_people is the side that asked, type is the side viewing, and the request's
		   // status "0" marks it as pending, as the inline comments say.
		   OrderDetailBean.DataBean.DealCancelObjBean dealCancelObjBean = orderDetailBean.data.deal_cancel_obj;
			if (dealCancelObjBean != null) {
				titlebar_layout_right.setVisibility(View.VISIBLE);
				// The other side's pending request offers accept and reject, which onClick sends
				// to cancelFeedback because the order status is not "0". With request status "2",
				// both buttons are hidden.
				if (dealCancelObjBean.cancel_people.equals("buy") && orderDetailBean.data.type.equals("sell")) {
					//买家取消订单, 卖家看到的
					if (dealCancelObjBean.status.equals("0")) {
						//待确认
						titlebar_layout_right.setVisibility(View.VISIBLE);
						orderdetail_btn_right.setVisibility(View.VISIBLE);
						orderdetail_btn_left.setText("接受");
						orderdetail_btn_right.setText("拒绝");
					}else if (dealCancelObjBean.status.equals("2")) {
					    orderdetail_btn_right.setVisibility(View.GONE);
						orderdetail_btn_left.setVisibility(View.GONE);
					}
				}else if (dealCancelObjBean.cancel_people.equals("sell") && orderDetailBean.data.type.equals("buy")) {
					//卖家取消订单
					if (dealCancelObjBean.status.equals("0")) {
						   orderdetail_btn_right.setVisibility(View.VISIBLE);
							orderdetail_btn_left.setText("接受");
							orderdetail_btn_right.setText("拒绝");
					}else if (dealCancelObjBean.status.equals("2")) {
						orderdetail_btn_right.setVisibility(View.GONE);
						orderdetail_btn_left.setVisibility(View.GONE);
					}
				}else if (dealCancelObjBean.cancel_people.equals("buy") && orderDetailBean.data.type.equals("buy")) {
					//买家取消订单
					if (dealCancelObjBean.status.equals("0")) {
						//待确认
						titlebar_layout_right.setVisibility(View.VISIBLE);
						orderdetail_btn_right.setVisibility(View.GONE);
						orderdetail_btn_left.setVisibility(View.GONE);
					}else if (dealCancelObjBean.status.equals("2")) {
						titlebar_layout_right.setVisibility(View.VISIBLE);
						orderdetail_btn_right.setVisibility(View.GONE);
						orderdetail_btn_left.setText("申诉");
						orderdetail_btn_left.setBackgroundResource(R.drawable.btn_orderdetail_bg);
						orderdetail_btn_left.setTextColor(0xfff17433);
					}
				}else if (dealCancelObjBean.cancel_people.equals("sell") && orderDetailBean.data.type.equals("sell")) {
					//卖家取消订单
					if (dealCancelObjBean.status.equals("0")) {
						//待确认
						orderdetail_btn_right.setVisibility(View.GONE);
						orderdetail_btn_left.setVisibility(View.GONE);
					}else if (dealCancelObjBean.status.equals("2")) {
						orderdetail_btn_right.setVisibility(View.GONE);
						orderdetail_btn_left.setText("申诉");
						orderdetail_btn_left.setBackgroundResource(R.drawable.btn_orderdetail_bg);
						orderdetail_btn_left.setTextColor(0xfff17433);
					}
				}
			}else {
				// With no cancel request, is_show_end 0 offers cancel, which leads to the cancel
				// screen since the status is not 0 or 1. is_show_end 1 offers appeal and confirm.
				// Any other value leaves the buttons as they were.
				if (orderDetailBean.data.is_show_end == 0) {
			  	orderdetail_btn_right.setVisibility(View.GONE);
				orderdetail_btn_left.setText("取消订单");
				}else if (orderDetailBean.data.is_show_end == 1) {
					//演出结束
					orderdetail_btn_left.setVisibility(View.VISIBLE);
					orderdetail_btn_right.setVisibility(View.VISIBLE);
					orderdetail_btn_left.setText("申诉");
					orderdetail_btn_right.setText("确认");
					orderdetail_btn_left.setBackgroundResource(R.drawable.btn_orderdetail_bg);
					orderdetail_btn_left.setTextColor(0xfff17433);
					orderdetail_btn_right.setBackgroundResource(R.drawable.btn_foucs_bg);
					orderdetail_btn_right.setTextColor(0xffffffff);
				}
			}

		}else if(orderDetailBean.data.status.equals("3")){
			// 待评论
			orderdetail_ticket.setImageResource(R.drawable.order_ticket4);
			titlebar_layout_right.setVisibility(View.GONE);
			// Status 3 decides from the first comment only. If the side that commented is the side
			// viewing, both buttons are hidden. Otherwise the viewer gets appeal and confirm. With
			// no comments, both sides get appeal and confirm.
			int commSize = commentListBeans.size();
			if (commSize > 0) {
				orderdetail_comments_layout.setVisibility(View.VISIBLE);
				if (commentListBeans.get(0).cancel_people.equals("sell")) {

					if (orderDetailBean.data.type.equals("sell")) {
						orderdetail_btn_left.setVisibility(View.GONE);
						orderdetail_btn_right.setVisibility(View.GONE);
					}else {
						orderdetail_btn_left.setVisibility(View.VISIBLE);
						orderdetail_btn_right.setVisibility(View.VISIBLE);
						orderdetail_btn_left.setText("申诉");
						orderdetail_btn_right.setText("确认");
						orderdetail_btn_left.setBackgroundResource(R.drawable.btn_orderdetail_bg);
						orderdetail_btn_left.setTextColor(0xfff17433);
						orderdetail_btn_right.setBackgroundResource(R.drawable.btn_foucs_bg);
						orderdetail_btn_right.setTextColor(0xffffffff);
					}
				}else if (commentListBeans.get(0).cancel_people.equals("buy")) {
					if (orderDetailBean.data.type.equals("buy")) {
						orderdetail_btn_left.setVisibility(View.GONE);
						orderdetail_btn_right.setVisibility(View.GONE);
					}else {
						orderdetail_btn_left.setVisibility(View.VISIBLE);
						orderdetail_btn_right.setVisibility(View.VISIBLE);
						orderdetail_btn_left.setText("申诉");
						orderdetail_btn_right.setText("确认");
						orderdetail_btn_left.setBackgroundResource(R.drawable.btn_orderdetail_bg);
						orderdetail_btn_left.setTextColor(0xfff17433);
						orderdetail_btn_right.setBackgroundResource(R.drawable.btn_foucs_bg);
						orderdetail_btn_right.setTextColor(0xffffffff);
					}
				}
			}else {
				orderdetail_comments_layout.setVisibility(View.GONE);
				orderdetail_btn_left.setVisibility(View.VISIBLE);
				orderdetail_btn_right.setVisibility(View.VISIBLE);
				orderdetail_btn_left.setText("申诉");
				orderdetail_btn_right.setText("确认");
				orderdetail_btn_left.setBackgroundResource(R.drawable.btn_orderdetail_bg);
				orderdetail_btn_left.setTextColor(0xfff17433);
				orderdetail_btn_right.setBackgroundResource(R.drawable.btn_foucs_bg);
				orderdetail_btn_right.setTextColor(0xffffffff);
			}
		}else if(orderDetailBean.data.status.equals("5")){
			// 完成
			orderdetail_ticket.setImageResource(R.drawable.order_ticket6);
			orderdetail_layout_time.setVisibility(View.GONE);
			orderdetail_btn_left.setVisibility(View.GONE);
			orderdetail_btn_right.setVisibility(View.GONE);
			orderdetail_comments_layout.setVisibility(View.VISIBLE);
			orderdetail_bottom_layout.setVisibility(View.GONE);
			titlebar_layout_right.setVisibility(View.VISIBLE);
			// Completed orders turn the title action into share. onClick checks for this label on
			// title_right.
			title_left.setImageResource(R.drawable.article_share_icon);
			title_right.setText("分享");
		}else if(orderDetailBean.data.status.equals("9")){
			orderdetail_ticket.setImageResource(R.drawable.order_ticket6);
			orderdetail_btn_left.setVisibility(View.GONE);
			orderdetail_btn_right.setVisibility(View.GONE);
			// Shows the title action without changing its label. onClick opens the complaint
			// screen for any label other than the share text.
			titlebar_layout_right.setVisibility(View.VISIBLE);
			orderdetail_comments_layout.setVisibility(View.GONE);
			orderdetail_bottom_layout.setVisibility(View.GONE);
		}else if(orderDetailBean.data.status.equals("110") ||
				orderDetailBean.data.status.equals("100")){
			// 取消
			orderdetail_ticket.setImageResource(R.drawable.order_ticket6);
			orderdetail_layout_time.setVisibility(View.GONE);
			orderdetail_comments_layout.setVisibility(View.GONE);
			orderdetail_btn_left.setVisibility(View.GONE);
			orderdetail_btn_right.setVisibility(View.GONE);
			orderdetail_bottom_layout.setVisibility(View.GONE);
		}else if(orderDetailBean.data.status.equals("111")){
			// 取消
			orderdetail_ticket.setImageResource(R.drawable.order_ticket6);
			titlebar_layout_right.setVisibility(View.VISIBLE);
			orderdetail_btn_left.setVisibility(View.GONE);
			orderdetail_btn_right.setVisibility(View.GONE);
			orderdetail_comments_layout.setVisibility(View.GONE);
			orderdetail_bottom_layout.setVisibility(View.GONE);
		}

		//买家呢称:
		orderdetail_user.setText(orderDetailBean.data.contact_name);
		//乐团名字:
		orderdetail_name.setText(orderDetailBean.data.name);
		//演出时间:
		orderdetail_time.setText(orderDetailBean.data.show_time);
		// Declared further down the class and found in initView. It shows the show's end time next
		// to its start time.
		orderdetail_end_date.setText(orderDetailBean.data.show_end_time);
		//演出城市:
		orderdetail_city.setText(orderDetailBean.data.show_city);
		//演出地点:
		orderdetail_address.setText(orderDetailBean.data.show_address);
		//总费用:
		orderdetail_price.setText(orderDetailBean.data.show_money);
		//预付款
		orderdetail_before_price.setText(orderDetailBean.data.advance_money);
		//联系人呢称:
		orderdetail_phone_name.setText(orderDetailBean.data.contact_name);
		//联系人手机
		orderdetail_phone_number.setText(orderDetailBean.data.contact_mobile);
		//备注信息:
		orderdetail_des.setText(orderDetailBean.data.remark);
		//演出者信息:
		orderdetail_rocker_name.setText(orderDetailBean.data.sell_info.nickname);
		// Reads sell_info without a null check, so the response must always carry it.
		orderdetail_rocker_number.setText(orderDetailBean.data.sell_info.mobile);
		//订单编号:
		orderdetail_order_id.setText(orderDetailBean.data.order_id);


		// Collapsed view: with more than three entries only the first three are shown and the
		// expand toggle appears. For example, five entries show three, and expanding shows all
		// five. Three or fewer are all shown with no toggle.
		if (orderDetailBean.data.deal_status_list != null) {
			arrayList.clear();
			arrayListAll.clear();
			arrayListAll.addAll(orderDetailBean.data.deal_status_list);
			if(arrayListAll.size() > 3){
				for (int i = 0; i < 3; i++) {
					arrayList.add(arrayListAll.get(i));
				}
				orderdetail_layout_display.setVisibility(View.VISIBLE);
			}else {
				orderdetail_layout_display.setVisibility(View.GONE);
				arrayList.addAll(arrayListAll);
			}
			commonAdapter.notifyDataSetChanged();
		}
		// Status 0 hides the comment section again after the shared updates above.
		if (orderDetailBean.data.status.equals("0")) {
			orderdetail_comments_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts the countdown from deal_residue_time, in seconds. The first tick runs one second
	 * after the call and then once a second, and each tick posts the split-up time to the UI
	 * thread.
	 */
	public void setDescTime() {
		times = orderDetailBean.data.deal_residue_time;
		// 重新加载时停掉上一次的倒计时
		if (timer != null) {
			timer.cancel();
		}
		// A load reply can arrive after the activity is gone. Returning here means no new timer is
		// created for a destroyed screen.
		if (isDestroyed()) {
			return;
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Splits the remaining seconds into days, hours, minutes and seconds. For 90061:
				// day 1, hour (90061-86400)/3600 = 1, minutes (3661-3600)/60 = 1, seconds 1.
				if (times > 0) {
					final int day = times/3600/24;
					final int hour = (times-86400*day)/3600;
					final int mintes = (times-86400*day-hour*3600)/60;
					final int seconde = times-86400*day-hour*3600-mintes*60;
					// The count drops after its parts are computed, so each tick shows the value
					// it started with and the next tick shows one second less.
					times--;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							orderdetail_day.setText(day+"");
							orderdetail_hour.setText(hour+"");
							orderdetail_mintes.setText(mintes+"");
							orderdetail_second.setText(seconde+"");
						}
					});

				} else {

					// At zero the timer cancels itself on the UI thread and the countdown row is
					// hidden. No further ticks arrive after that.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							timer.cancel();
							orderdetail_layout_time.setVisibility(View.GONE);

						}
					});
				}
			}
		}, 1000, 1000);
	}

	private TextView orderdetail_end_date;


	@Override
	public void onClick(View view) {

		// Dispatches by view id to the rule dialogs, the phone call, the history toggle, the
		// calendar, the two action buttons, back and the title action.
		switch (view.getId()) {
			case R.id.orderdetail_before_rule:
				showAccountDialog(1);
				break;
			case R.id.orderdetail_cancel_rule:
				//取消说明
				showAccountDialog(2);
				break;
			case R.id.orderdetail_phone_number:
				// Dials whatever text is currently shown, which is the contact_mobile value set in
				// configViews.
				CallUtils.call(context,orderdetail_phone_number.getText().toString());
				break;
			case  R.id.orderdetail_layout_display:
			    // The toggle state is read from its own label. Expanding shows all entries and
			    // turns the arrow 180 degrees. Collapsing shows the first three again.
			    if (display_text.getText().equals("展开")) {
					display_text.setText("收起");
					display_icon.setRotation(180);
					arrayList.clear();
					arrayList.addAll(arrayListAll);
					commonAdapter.notifyDataSetChanged();
				}else {
					display_text.setText("展开");
					display_icon.setRotation(0);
					arrayList.clear();
					final ArrayList<OrderDetailBean.DataBean.DealStatusListBean> arrayList1 = new ArrayList<>();
					// Reads indexes 0 to 2. This is only reachable while the toggle is visible,
					// which configViews allows only when there are more than three entries.
					for (int i = 0; i < 3; i++) {
						arrayList1.add(arrayListAll.get(i));
					}
					arrayList.addAll(arrayList1);
					commonAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.create_order_add_date:
				addToDate();
			break;
			case R.id.orderdetail_btn_left:
				// The left button's action depends on its current label, not on the order state.
				// Each label string here must equal one set in configViews.
				String value = orderdetail_btn_left.getText().toString();

				 if (value.equals("取消订单")){
					 // Before acceptance or payment (status 0 or 1), cancelling is a direct server
					 // call. Later statuses go to the cancel screen, which returns with request
					 // code 1 and triggers a reload.
					 if (orderDetailBean.data.status.equals("1") || orderDetailBean.data.status.equals("0")) {
						 cancelOrder();
					 }else {
					 Intent intent = new Intent(context,CancelOrderActivity.class);
					 intent.putExtra("orderDetailBean",orderDetailBean);
					 intent.putExtra("isFromLeft",false);
					 intent.putExtra("title","取消订单");
					 startActivityForResult(intent,1);
				 	}
				}else if (value.equals("接受")){
					// Accept means accepting the order itself only in status 0. In any other
					// status it accepts the other side's cancel request.
					if (orderDetailBean.data.status.equals("0")) {
					  acceptRefused(true);
					}else {
					  cancelFeedback(true);
					}
				}else if (value.equals("确认")){
					 // Confirm opens the same child screen titled for a comment, with isFromLeft
					 // true. The cancel path passes false.
					 Intent intent = new Intent(context,CancelOrderActivity.class);
					 intent.putExtra("orderDetailBean",orderDetailBean);
					intent.putExtra("isFromLeft",true);
					intent.putExtra("title","评论");
					startActivityForResult(intent,1);
				}else if (value.equals("申诉")) {
					Intent intent = new Intent(context,CancelOrderActivity.class);
					 intent.putExtra("orderDetailBean",orderDetailBean);
					intent.putExtra("title","申诉");
					startActivityForResult(intent,1);
				}else if (value.equals("支付")){
					Intent intent = new Intent(context, BeforePayActivity.class);
					intent.putExtra("orderDetailBean",orderDetailBean);
					startActivityForResult(intent,1);
				}
				break;
			case R.id.orderdetail_btn_right:
				 String orderdetail_btn_right_value = orderdetail_btn_right.getText().toString();
				 // Reject mirrors accept: status 0 refuses the order, and other statuses reject
				 // the cancel request. The return stops the label checks that follow.
				 if (orderdetail_btn_right_value.equals("拒绝")) {
					 if (orderDetailBean.data.status.equals("0")) {
						 acceptRefused(false);
					 }else {
						 cancelFeedback(false);
					 }
					 return;
				}
				 // After cancelOrder, control falls through to the appeal and confirm checks,
				 // which cannot match this label, and then reaches the break.
				 if (orderdetail_btn_right_value.equals("取消订单")) {
					 if (orderDetailBean.data.status.equals("1") || orderDetailBean.data.status.equals("0")) {
						 cancelOrder();
					 }else {
						 Intent intent = new Intent(context,CancelOrderActivity.class);
						 intent.putExtra("orderDetailBean",orderDetailBean);
						 intent.putExtra("isFromLeft",false);
						 intent.putExtra("title","取消订单");
						 startActivityForResult(intent,1);
						 return;
					 }
				}
				 if (orderdetail_btn_right_value.equals("申诉")) {
					 Intent intent = new Intent(context,CancelOrderActivity.class);
						// Sends the same keys as the other appeal path but through a Bundle.
						// Neither appeal path sets isFromLeft.
						Bundle bundle = new Bundle();
						bundle.putSerializable("orderDetailBean",orderDetailBean);
						bundle.putString("title","申诉");
						intent.putExtras(bundle);
					startActivityForResult(intent,1);
				}
				if (orderdetail_btn_right_value.equals("确认")) {
					Intent intent = new Intent(context,CancelOrderActivity.class);
					 intent.putExtra("orderDetailBean",orderDetailBean);
					intent.putExtra("isFromLeft",true);
					intent.putExtra("title","评论");
					startActivityForResult(intent,1);
					return;
				}
				break;
			case R.id.titlebar_back:
				finish();
				break;
			case R.id.titlebar_layout_right:
				  // Local string that shadows the field of the same name. It holds the title
				  // action's label.
				  String titlebar_layout_right = title_right.getText().toString();
				if (titlebar_layout_right.equals("分享")) {
					UtislTool.showPopFormBottom(context,orderdetail_layout);
				}else {
					// Any label other than share opens the complaint screen with the order's
					// data.id.
					Intent intent = new Intent(context,ComplaintActivity.class);
					intent.putExtra("id",orderDetailBean.data.id);
					startActivity(intent);
				}

				break;

		}

	}
	/**
	 * 把演出加入系统日历，提前10分钟提醒
	 */
	public void addToDate(){
		  // Raw content URIs for the calendar provider's calendars, events and reminders tables.
		  String calanderURL = "content://com.android.calendar/calendars";
		  String calanderEventURL = "content://com.android.calendar/events";
		  String calanderRemiderURL = "content://com.android.calendar/reminders";

			Cursor userCursor = getContentResolver().query(Uri.parse(calanderURL), null,
					null, null, null);
		   // With no calendar rows, it creates one through initCalendars and asks the user to add
		   // an account. No event is inserted on this call, so the user has to tap again.
		   if (userCursor.getCount() > 0) {
			  // Takes the last calendar row's _ID as the calendar for the new event.
			  userCursor.moveToLast();
			  String calId = userCursor.getString(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
			  userCursor.close();

			  ContentValues event = new ContentValues();
			  event.put(CalendarContract.Events.TITLE, "日历");
			  event.put(CalendarContract.Events.DESCRIPTION, "演出结束后记得给对方好评噢~\n线上确认预付款，线下结清剩余款项。\n音浪祝大家演出顺利");
			  event.put(CalendarContract.Events.CALENDAR_ID, calId);
			  System.out.println("calId: " + calId);
			  // The show address becomes the event location. The title and description are fixed
			  // text.
			  event.put(CalendarContract.Events.EVENT_LOCATION, orderDetailBean.data.show_address);
			  // Start and end are 11:45 and 12:45 on the show's day (show_time, year/MM/DD), in the
			  // device's default zone. Seconds and milliseconds are kept from the current time.
			  String[] showDate = orderDetailBean.data.show_time.split("/");
			  Calendar mCalendar = Calendar.getInstance();
			  // show_time is split on "/" as year, month and day. Calendar months start at zero,
			  // so a month part of "5" becomes 4.
			  mCalendar.set(Integer.parseInt(showDate[0]), Integer.parseInt(showDate[1]) - 1, Integer.parseInt(showDate[2]));
			  mCalendar.set(Calendar.HOUR_OF_DAY, 11);
			  mCalendar.set(Calendar.MINUTE, 45);
			  long start = mCalendar.getTime().getTime();
			  mCalendar.set(Calendar.HOUR_OF_DAY, 12);
			  // Only the hour changes before end is read, so the event lasts exactly one hour.
			  long end = mCalendar.getTime().getTime();

			  event.put(CalendarContract.Events.DTSTART, start);
			  event.put(CalendarContract.Events.DTEND, end);
			  event.put(CalendarContract.Events.HAS_ALARM, 1);
			  event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");//时区
				Uri newEvent = getContentResolver().insert(Uri.parse(calanderEventURL), event);
			  // The provider returns the new event's URI, and its last path segment is the numeric
			  // id that the reminder row needs.
			  long id = Long.parseLong(newEvent.getLastPathSegment());

			  ContentValues values = new ContentValues();
			  values.put(CalendarContract.Reminders.EVENT_ID, id);
			  // 提前10分钟有提醒
			  values.put(CalendarContract.Reminders.MINUTES, 10);
			  getContentResolver().insert(Uri.parse(calanderRemiderURL), values);
		     Toast.makeText(context, "插入事件成功!!!", Toast.LENGTH_LONG).show();
		  }else {
		   userCursor.close();
		   initCalendars();
			   Toast.makeText(this, "没有账户，请先添加账户", Toast.LENGTH_LONG).show();
		   return;
		  }

	}

	/**
	 * Creates a local calendar. The provider lets calendar rows be inserted only by a sync
	 * adapter, so the URI carries CALLER_IS_SYNCADAPTER and the same account name and type as the
	 * row values. Its time zone is the device default.
	 */
	private void initCalendars() {
	  TimeZone timeZone = TimeZone.getDefault();
	  ContentValues value = new ContentValues();
	  value.put(CalendarContract.Calendars.NAME, "yy");

	  value.put(
	    CalendarContract.Calendars.ACCOUNT_NAME,
	    "mygmailaddress@gmail.com");
	  value.put(
	    CalendarContract.Calendars.ACCOUNT_TYPE,
	    "com.android.exchange");
	  value.put(
	    CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
	    "mytt");
	  value.put(
	    CalendarContract.Calendars.VISIBLE, 1);
	  value.put(
	    CalendarContract.Calendars.CALENDAR_COLOR,
	    -9206951);
	  value.put(
	    CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
	    CalendarContract.Calendars.CAL_ACCESS_OWNER);
	  value.put(
	    CalendarContract.Calendars.SYNC_EVENTS, 1);
	  value.put(
	    CalendarContract.Calendars.CALENDAR_TIME_ZONE,
	    timeZone.getID());
	  value.put(
	    CalendarContract.Calendars.OWNER_ACCOUNT,
	    "mygmailaddress@gmail.com");
	  value.put(
	    CalendarContract.Calendars.CAN_ORGANIZER_RESPOND,
	    0);

	  // The insert targets this built URI, not CONTENT_URI alone, because of the sync-adapter rule
	  // above.
	  Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
	  calendarUri = calendarUri
	    .buildUpon()
	    .appendQueryParameter(
	      android.provider.CalendarContract.CALLER_IS_SYNCADAPTER,
	      "true")
	    .appendQueryParameter(
	      CalendarContract.Calendars.ACCOUNT_NAME,
	      "mygmailaddress@gmail.com")
	    .appendQueryParameter(
	      CalendarContract.Calendars.ACCOUNT_TYPE,
	      "com.android.exchange").build();

	  getContentResolver().insert(calendarUri, value);
	 }

	/**
	 * 取消订单
	 */
	public void cancelOrder(){
		// Posts the order's data.id to the cancel endpoint and shows the server msg. On success
		// the screen closes instead of reloading, and on failure it stays as it is.
		final String url = Config.CANCELDEAL;
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("id", orderDetailBean.data.id);
		HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				T.showShort(context, "网络异常，请求失败");
			}

			@Override
			public void onResponse(String response, int id) {
			   boolean isObj = CommAnay.autoFromJson(context, response);
				if (isObj) {
					ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
					T.showShort(context,resultBean.msg);
					if (resultBean.status) {
						finish();
					}
				}
			}

		});
	}




	/**
	 * 处理对方的取消订单申请
	 */
	public void cancelFeedback(final boolean isAccept){
		// Answers the other side's cancel request: feedback "1" accepts and "2" rejects. The order
		// is reloaded whatever the server answers, as long as the reply parses.
		final String url = Config.CANCELFEEDBACK;
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("id", orderDetailBean.data.id);
		hashMap.put("feedback", isAccept ? "1" : "2");
		HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				T.showShort(context, "网络异常，请求失败");
			}

			@Override
			public void onResponse(String response, int id) {
				boolean isObj = CommAnay.autoFromJson(context, response);
				if (isObj) {
					ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
					T.showShort(context,resultBean.msg);
					getDatas();

				}
			}

		});
	}
	/**
	 * 接单处理
	 */
	public void acceptRefused(boolean isAccept){
		// Accepts or refuses a new order by sending status "1" or "110", the codes the history
		// labels as accepted and cancelled. The order is reloaded after any reply that parses.
		final String url = Config.AFFIRMDEAL;
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("id", orderDetailBean.data.id);
		hashMap.put("status", isAccept ? "1" : "110");
		 HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
		      @Override
		      public void onError(Call call, Exception e, int id) {
				  T.showShort(context, "网络异常，请求失败");
		      }

		      @Override
		      public void onResponse(String response, int id) {
				  boolean isObj = CommAnay.autoFromJson(context, response);
				  if (isObj) {
					  ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
					  T.showShort(context,resultBean.msg);
					  getDatas();

				  }
		      }
		    });
	}
	/**
	 * Shows a rules dialog. Type 1 shows the advance-payment rules, and any other type shows the
	 * cancellation rules. The close icon dismisses it.
	 */
	public void showAccountDialog(int type) {
		final Dialog accountDialog = new Dialog(context,R.style.Dialog);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.beforepay_rule_dialog, null);
		TextView rule_title = (TextView) view.findViewById(R.id.rule_title);
		TextView rule_content = (TextView) view.findViewById(R.id.rule_content);
		if (type == 1) {
			rule_title.setText("预付款规则:");
			rule_content.setText("什么是预付款：为保证演出方与邀演方的权利，双方确认订单后，邀演方应向本平台支付相当于订单金额30%的演出预付款。\n" +
					"预付款的取得：演出结束，双方通过平台确认后，预付款扣除手续费的部分将汇入演出方的平台账户作为演出费用的一部分，剩余费用请线下支付。手续费详见手续费规则。\n" +
					"预付款的退还：双方依照《订单取消规则》，协商一致取消订单的，音浪将向邀演方账户退回预付款。\n" +
					"预付款的赔付：邀演方单方面取消已确定的订单，演出方因此产生任何形式的损失从而不同意的情况下，预付款扣除手续费的部分将汇入演出方的平台账户作为取消演出的补偿。");

		}else {
			rule_title.setText("订单取消规则:");
			rule_content.setText("1、订单创建后，任何一方不可单方取消；\n2、演出方与邀演方协商一致后可通过平台取消订单；\n3、任何一方单方面取消已确定的订单，而另一方不同意的情况下，会损失预付到平台的费用，支付到对方账户作为补偿，此指邀演方的预付款，演出方的鸽子金；\n若演出方没有在平台预先交付鸽子金的，邀演方自行承担演出方取消订单的任何风险");
		}
		ImageView account_dialog_goldenpigeon_close = (ImageView) view.findViewById(R.id.account_dialog_goldenpigeon_close);
		account_dialog_goldenpigeon_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accountDialog.dismiss();
			}
		});
		accountDialog.setContentView(view);
		accountDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every child screen is started with request code 1, so any return reloads the order
		// whatever resultCode is.
		if (requestCode == 1) {
			getDatas();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Passes the resume event, and below the pause event, to the lifecycle helper from
		// com.ixnonex.comm.
		BaiduUtils.onActivityResume(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BaiduUtils.onActivityPause(context);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its ticks no longer post updates after the activity is destroyed.
		if (timer != null) {
			timer.cancel();
		}
	}
}
