/*
 * Shows one band's profile and lets the viewer act on it. onCreate binds the views, reads the team
 * id and uid from the Intent, and loads the recruiting list once; onResume loads the profile each
 * time through getUserInfoData. configViews then fills every view from the parsed TeamBean, which
 * it also keeps in teamBean. Click handlers read that shared teamBean to open other screens or
 * post follow, blacklist, leave and order-switch requests. Follow, blacklist and a failed order
 * switch reload the profile, and a successful leave closes the screen.
 */
package com.ixnonex.pages;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andoridtools.glide.GlideUtils;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.CheckUtils;
import com.andoridtools.utils.DefineDialogUtils;
import com.andoridtools.utils.ScreenUtils;
import com.andoridtools.utils.T;
import com.andoridtools.weidgt.SwitchButton;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.adapter.BaseAdapter;
import com.ixnonex.adapter.TeamMembersAdapter;
import com.ixnonex.adapter.TeamRecrutingAdpter;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.MyActivityManagement;
import com.ixnonex.bean.RecrutingBean;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.bean.TeamBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.ixnonex.comm.UtilsImage;
import com.ixnonex.comm.UtislTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class TeamInfoActivity extends BaseActivity implements BaseAdapter.OnItemClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Backing list of the members adapter, shared by reference. configViews refills it with the
	 * head user moved to the front, so onItemClick positions index the same order the adapter
	 * shows.
	 */
	private ArrayList<TeamBean.DataBean.UserListBean> arrayList;
	private TeamMembersAdapter teamMembersAdapter;
	private RecyclerView id_recyclerview;
	private RecyclerView.LayoutManager mLayoutManager;
	private View userinfo_des_line;
	private TextView display_text;
	private ImageView display_icon;
	private LinearLayout display_layout;
	private RelativeLayout rocker_layout;
	private TextView userinfo_dec;
	private TextView userinfo_tip_text;
	private LinearLayout more_add_black;
	private LinearLayout more_report;
	private View more_line;

	/**
	 * The activity itself, used wherever a Context is needed, including inside the network
	 * callbacks.
	 */
	private Context context = this;
	/**
	 * Last parsed profile response. It is null until the first response arrives, and it is
	 * replaced even when status is false, so most click handlers check it and its data before use.
	 */
	private TeamBean teamBean;
	/**
	 * Team id from the Intent, or "" when absent. Every request except exit, follow and the order
	 * switch's own reload sends this value.
	 */
	private String team_id = "";
	private TextView userinfo_team_left;
	private ImageView item_style_icon_1;
	private ImageView item_style_icon_2;
	private ImageView item_style_icon_3;
	private TextView userinfo_price;
	private ImageView userinfo_image;
	private ImageView userinfo_dove;
	private TextView userinfo_nickname;
	private TextView userinfo_order_number;
	private TextView userinfo_befocus;
	private TextView userinfo_address;
	private Button userinfo_focus_btn;
	private LinearLayout userinfo_befocus_lin;
	private TextView userinfo_team_right;
	private RatingBar userinfo_bottom_ratingbar;
	private Button userinfo_bottom_invitation;
	private Button userinfo_bottom_sms;
	private Button userinfo_bottom_appointment;

	//照片列表
	private LinearLayout userinfo_photo_layout;
	private ImageView photo_chose_left;
	private ImageView photo_chose_middle;
	private ImageView photo_chose_right;
	/**
	 * Comma-split music_img ids, kept parallel to music_img_show. The photo click handlers index
	 * it by slot 0 to 2. It is null until the first profile is shown.
	 */
	private String[] photo_ids;
	private ImageView titlebar_back;
	private RelativeLayout userinfo_active_layout;
	private View userinfo_bottom_conmments_2;
	private TextView rockerteamdetail_title_recruiting_text;
	private LinearLayout rockerteamdetail_title_recruiting;
	private LinearLayout rockerteamdetail_title_share;
	private LinearLayout rockeruserinfo_title_order;
	private SwitchButton rockeruserinfo_switch;
	/**
	 * Recruiting entries filled by getInitDatas and shared with recrutingAdapter.
	 * showRecuitingDialog is offered only when this list is non-empty.
	 */
	private ArrayList<RecrutingBean.DataBean.ListBean> recrutingBeanArrayList;
	private TeamRecrutingAdpter recrutingAdapter;
	private RecyclerView.LayoutManager recrutingLayoutManager;
	private LinearLayout teammanager_layout;
	/**
	 * Static, so the most recently created instance sets it for all of them. It is forwarded to
	 * the edit and team-manager screens.
	 */
	public static String uid = "";
	//语种
	private LinearLayout rocker_layout_language;
	private TextView userinfo_language_1;
	private TextView userinfo_language_2;
	private TextView userinfo_language_3;
	private TextView userinfo_language_4;
	private TextView userinfo_language_5;
	private LinearLayout rockerteamdetail_title_more;
	private LinearLayout view_more_layout;
	private RatingBar middle_ratingbar;
	private RelativeLayout middle_ratingbar_layout;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// This order is required. initView must bind views before initDefaultViews attaches the
		// adapter to id_recyclerview, and getInitDatas reads the team_id that initDefaultViews
		// sets. The profile itself is loaded in onResume, not here.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rockerteamdetail_main);
		MyActivityManagement.getInstance().addActivity(this);
		initView();
		initDefaultViews();
		getInitDatas();
	}

	/**
	 * Binds every view and routes their clicks to this activity's onClick. It also creates the
	 * recruiting list and adapter early, so the recruiting click can check their size even before
	 * any data arrives.
	 */
	private void initView() {
		rocker_layout = (RelativeLayout) findViewById(R.id.rocker_layout);
		titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
		rockeruserinfo_title_order = (LinearLayout) findViewById(R.id.rockeruserinfo_title_order);
		rockeruserinfo_switch = (SwitchButton) findViewById(R.id.rockeruserinfo_switch);
		rockerteamdetail_title_more = (LinearLayout) findViewById(R.id.rockerteamdetail_title_more);
		rockerteamdetail_title_share = (LinearLayout) findViewById(R.id.rockerteamdetail_title_share);
		rockerteamdetail_title_recruiting = (LinearLayout) findViewById(R.id.rockerteamdetail_title_recruiting);
		rockerteamdetail_title_recruiting_text = (TextView) findViewById(R.id.rockerteamdetail_title_recruiting_text);
		userinfo_tip_text = (TextView) findViewById(R.id.userinfo_tip_text);
		userinfo_bottom_conmments_2 = findViewById(R.id.userinfo_bottom_conmments_2);
		userinfo_befocus = (TextView) findViewById(R.id.userinfo_befocus);
		userinfo_des_line = findViewById(R.id.userinfo_des_line);
		userinfo_dec = (TextView) findViewById(R.id.userinfo_dec);

		display_layout = (LinearLayout) findViewById(R.id.display_layout);
		display_text = (TextView) findViewById(R.id.display_text);
		display_icon = (ImageView) findViewById(R.id.display_icon);
		userinfo_team_left = (TextView) findViewById(R.id.userinfo_team_left);
		id_recyclerview = (RecyclerView) findViewById(R.id.id_listview);
		userinfo_price = (TextView) findViewById(R.id.userinfo_price);
		item_style_icon_1 = (ImageView) findViewById(R.id.item_style_icon_1);
		item_style_icon_1.setOnClickListener(this);
		item_style_icon_2 = (ImageView) findViewById(R.id.item_style_icon_2);
		item_style_icon_2.setOnClickListener(this);
		item_style_icon_3 = (ImageView) findViewById(R.id.item_style_icon_3);
		item_style_icon_3.setOnClickListener(this);

		userinfo_image = (ImageView) findViewById(R.id.userinfo_image);
		userinfo_dove = (ImageView) findViewById(R.id.userinfo_dove);
		userinfo_nickname = (TextView) findViewById(R.id.userinfo_nickname);
		userinfo_order_number = (TextView) findViewById(R.id.userinfo_order_number);
		userinfo_order_rela = (LinearLayout) findViewById(R.id.userinfo_order_rela);
		userinfo_befocus_lin = (LinearLayout) findViewById(R.id.userinfo_befocus_lin);
		userinfo_address = (TextView) findViewById(R.id.userinfo_address);
		middle_ratingbar_layout = (RelativeLayout) findViewById(R.id.middle_ratingbar_layout);
		middle_ratingbar = (RatingBar) findViewById(R.id.middle_ratingbar);
		userinfo_focus_btn = (Button) findViewById(R.id.userinfo_focus_btn);
		userinfo_team_right = (TextView) findViewById(R.id.userinfo_team_right);
		userinfo_bottom_ratingbar = (RatingBar) findViewById(R.id.userinfo_bottom_ratingbar);
		userinfo_bottom_appointment = (Button) findViewById(R.id.userinfo_bottom_appointment);
		userinfo_bottom_invitation = (Button) findViewById(R.id.userinfo_bottom_invitation);
		userinfo_bottom_sms = (Button) findViewById(R.id.userinfo_bottom_sms);
		teammanager_layout = (LinearLayout) findViewById(R.id.teammanager_layout);

		userinfo_photo_layout = (LinearLayout) findViewById(R.id.userinfo_photo_layout);
		photo_chose_left = (ImageView) findViewById(R.id.photo_chose_left);
		photo_chose_middle = (ImageView) findViewById(R.id.photo_chose_middle);
		photo_chose_right = (ImageView) findViewById(R.id.photo_chose_right);
		userinfo_active_layout = (RelativeLayout) findViewById(R.id.userinfo_active_layout);

		rocker_layout_language = (LinearLayout) findViewById(R.id.rocker_layout_language);
		userinfo_language_1 = (TextView) findViewById(R.id.userinfo_language_1);
		userinfo_language_2 = (TextView) findViewById(R.id.userinfo_language_2);
		userinfo_language_3 = (TextView) findViewById(R.id.userinfo_language_3);
		userinfo_language_4 = (TextView) findViewById(R.id.userinfo_language_4);
		userinfo_language_5 = (TextView) findViewById(R.id.userinfo_language_5);
		view_more_layout = (LinearLayout) findViewById(R.id.view_more_layout);

		more_add_black = (LinearLayout) findViewById(R.id.more_add_black);
		more_line = findViewById(R.id.more_line);
		more_report = (LinearLayout) findViewById(R.id.more_report);
		more_add_black.setOnClickListener(this);
		more_report.setOnClickListener(this);
		recrutingBeanArrayList = new ArrayList<>();
		recrutingAdapter = new TeamRecrutingAdpter(context, recrutingBeanArrayList);

		titlebar_back.setOnClickListener(this);
		photo_chose_left.setOnClickListener(this);
		photo_chose_middle.setOnClickListener(this);
		photo_chose_right.setOnClickListener(this);
		display_layout.setOnClickListener(this);
		userinfo_image.setOnClickListener(this);
		rockerteamdetail_title_recruiting.setOnClickListener(this);
		userinfo_befocus_lin.setOnClickListener(this);
		userinfo_focus_btn.setOnClickListener(this);
		userinfo_bottom_appointment.setOnClickListener(this);
		userinfo_bottom_invitation.setOnClickListener(this);
		userinfo_bottom_sms.setOnClickListener(this);
		rockerteamdetail_title_share.setOnClickListener(this);
		rockerteamdetail_title_more.setOnClickListener(this);
		userinfo_active_layout.setOnClickListener(this);
		teammanager_layout.setOnClickListener(this);
		userinfo_team_right.setOnClickListener(this);
	}

	private void initDefaultViews() {
		// Either extra may be missing. A null team_id is normalised to "" because it is put into
		// request maps, but uid stays as given.
		uid = getIntent().getStringExtra("uid");
		team_id = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(team_id)) {
			team_id = "";
		}
		// The members strip scrolls horizontally. The list starts empty and is filled in place by
		// configViews.
		mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		arrayList = new ArrayList<>();
		teamMembersAdapter = new TeamMembersAdapter(context, arrayList);
		id_recyclerview.setAdapter(teamMembersAdapter);
		id_recyclerview.setLayoutManager(mLayoutManager);
		teamMembersAdapter.notifyDataSetChanged();
		teamMembersAdapter.setOnItemClickListener(this);
	}

	//取数据
	public void getUserInfoData() {
		// Posts team_id and, when the response passes CommAnay.autoFromJson and has status true,
		// hands it to configViews. On a transport error it only prints the exception, so the
		// screen keeps its previous content.
		String uri = Config.TEAMINFO;
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("team_id", team_id);
		HttpUtils.postWithParams(uri, hashMap, new HttpCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				System.out.println("test error" + e);
			}

			@Override
			public void onResponse(String response, int id) {
				if (CommAnay.autoFromJson(context, response)) {
					teamBean = new Gson().fromJson(response, TeamBean.class);
					if (teamBean.status) {
						configViews(teamBean);
					} else {
						T.showShort(context, teamBean.msg);
					}

				}
			}
		});
	}

	/**
	 * Updates the whole screen from one response. It runs on every refresh, so each block first
	 * resets or overwrites the state left by the previous run, such as hiding style icons and
	 * photos before showing them again.
	 */
	private void configViews(TeamBean teamBean) {
		TeamBean.DataBean dataBean = teamBean.data;
		// 1别人的；2、自己的
		if (dataBean.view_type == 1) {
			// view_type 1 shows the more, share and recruiting entries and the comments area, and
			// hides the middle rating. The owner-only controls are set further down from is_edit.
			rockerteamdetail_title_more.setVisibility(View.VISIBLE);
			rockerteamdetail_title_share.setVisibility(View.VISIBLE);
			rockerteamdetail_title_recruiting.setVisibility(View.VISIBLE);
			userinfo_bottom_conmments_2.setVisibility(View.VISIBLE);
			rockerteamdetail_title_recruiting_text.setText("招募信息");
			middle_ratingbar_layout.setVisibility(View.GONE);
		} else {
			rockerteamdetail_title_recruiting.setVisibility(View.VISIBLE);
			rockerteamdetail_title_share.setVisibility(View.VISIBLE);
			middle_ratingbar_layout.setVisibility(View.VISIBLE);
			// good is read as a percentage and turned into stars. For example, "80" becomes 80 /
			// 100 * 5 = 4.0. The string must parse as a float.
			middle_ratingbar.setRating((Float.valueOf(dataBean.good) / 100) * 5);
			if (dataBean.is_edit == 1) {
				rockerteamdetail_title_recruiting_text.setText("招募成员");
				userinfo_bottom_conmments_2.setVisibility(View.GONE);
			} else {
				rockerteamdetail_title_recruiting_text.setText("招募信息");
				userinfo_bottom_conmments_2.setVisibility(View.VISIBLE);
			}

			//提示
			rockeruserinfo_switch.setOnCheckedChangeListener(null);
			// The order switch is usable only when the team has photos and a description. Even
			// then it needs at least two members, and its checked state then follows is_order ==
			// "1". In every other case it is forced off with the unselected colour.
			if (dataBean.music_img_show != null && !TextUtils.isEmpty(dataBean.desc)) {
				if (dataBean.user_list.size() <= 1) {
					userinfo_tip_text.setVisibility(View.VISIBLE);
					userinfo_tip_text.setText("再添加一个队员就可以接单演出了噢");
					rockeruserinfo_switch.setChecked(false);
					rockeruserinfo_switch.setBackColorRes(R.color.backgrounColor_unselected);
				} else {
					userinfo_tip_text.setVisibility(View.GONE);
					if (dataBean.is_order.equals("1")) {
						rockeruserinfo_switch.setChecked(true);
						rockeruserinfo_switch.setBackColorRes(R.color.backgrounColor_selected);
					} else {
						rockeruserinfo_switch.setChecked(false);
						rockeruserinfo_switch.setBackColorRes(R.color.backgrounColor_unselected);
					}
				}
			} else {
				userinfo_tip_text.setVisibility(View.VISIBLE);
				rockeruserinfo_switch.setChecked(false);
				rockeruserinfo_switch.setBackColorRes(R.color.backgrounColor_unselected);
			}
			// The listener is reattached only after the state is set. Setting checked while it was
			// attached would run onCheckedChanged and post cutorder for a change the user never
			// made.
			rockeruserinfo_switch.setOnCheckedChangeListener(this);
		}

		// Hides the blacklist option and its divider once the team is already blacklisted.
		if (dataBean.is_black == 1) {
			more_add_black.setVisibility(View.GONE);
			more_line.setVisibility(View.GONE);
		} else {
			more_add_black.setVisibility(View.VISIBLE);
			more_line.setVisibility(View.VISIBLE);
		}
		// is_edit takes precedence over view_type. An editor gets the dissolve action and the
		// order switch, a member who is not the editor gets the quit action, and others get
		// neither. onClick later reads this label to decide what to do.
		if (dataBean.is_edit == 1) {
			userinfo_team_right.setText("解散");
			userinfo_team_right.setVisibility(View.VISIBLE);
			rockeruserinfo_title_order.setVisibility(View.VISIBLE);
			rockerteamdetail_title_more.setVisibility(View.GONE);
		} else if (dataBean.view_type == 2) {
			userinfo_team_right.setText("退出");
			userinfo_team_right.setVisibility(View.VISIBLE);
			rockeruserinfo_title_order.setVisibility(View.GONE);
			rockerteamdetail_title_more.setVisibility(View.VISIBLE);
		} else {
			userinfo_team_right.setVisibility(View.GONE);
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) userinfo_image.getLayoutParams();
		// Gives the header image a 16:9 box at full screen width, with integer division. For
		// example, a width of 1080 gives a height of 1080 * 9 / 16 = 607.
		layoutParams.height = (ScreenUtils.getScreenWidth(context) * 9) / 16;
		layoutParams.width = ScreenUtils.getScreenWidth(context);
		userinfo_image.setLayoutParams(layoutParams);
		GlideUtils.getInstance().loadContextRoundFitCenter(context, dataBean.head_img_show, userinfo_image);
		// Values "0", "1" and "2" choose hidden, the first badge or the gold badge. Any other
		// value leaves the view as the previous run left it.
		if (dataBean.dove.equals("0")) {
			userinfo_dove.setVisibility(View.GONE);
		} else if (dataBean.dove.equals("1")) {
			userinfo_dove.setVisibility(View.VISIBLE);
			userinfo_dove.setImageResource(R.drawable.item_icon);
		} else if (dataBean.dove.equals("2")) {
			userinfo_dove.setVisibility(View.VISIBLE);
			userinfo_dove.setImageResource(R.drawable.goldenpigeon_icon);
		}
		userinfo_nickname.setText(dataBean.nickname);
		userinfo_order_number.setText("" + dataBean.deal_count);
		userinfo_befocus.setText("" + dataBean.to_attention);

		//此处为你/自己
		if (dataBean.is_edit == 1) {
			userinfo_focus_btn.setText("编辑");
			userinfo_focus_btn.setVisibility(View.VISIBLE);
			userinfo_focus_btn.setBackgroundResource(R.drawable.btn_foucs_bg);
			teammanager_layout.setVisibility(View.VISIBLE);
		} else if (dataBean.is_attention == 0) {
			//未关注
			teammanager_layout.setVisibility(View.GONE);
			userinfo_focus_btn.setText("关注");
			userinfo_focus_btn.setVisibility(View.VISIBLE);
			userinfo_focus_btn.setBackgroundResource(R.drawable.btn_foucs_bg);
		} else {
			//已关注
			teammanager_layout.setVisibility(View.GONE);
			userinfo_focus_btn.setText("取消关注");
			userinfo_focus_btn.setVisibility(View.VISIBLE);
			userinfo_focus_btn.setBackgroundResource(R.drawable.btn_foucs_cancel_bg);
		}
		userinfo_address.setText(dataBean.city);
		if (TextUtils.isEmpty(dataBean.desc)) {
			userinfo_des_line.setVisibility(View.GONE);
			userinfo_dec.setVisibility(View.GONE);
		} else {
			userinfo_des_line.setVisibility(View.VISIBLE);
			userinfo_dec.setVisibility(View.VISIBLE);
			userinfo_dec.setText(dataBean.desc);
			// The text is first laid out uncapped so its true line count can be measured.
			userinfo_dec.setMaxLines(100);
			display_layout.setVisibility(View.GONE);
			// Posted so it runs after layout, when getLineCount reflects the full text. The expand
			// toggle is shown only for more than two lines. Then the text is clamped to two lines
			// with the toggle reset to its collapsed label. The visibility check skips this reset
			// when the toggle is already showing.
			userinfo_dec.post(new Runnable() {
				@Override
				public void run() {
					if (display_layout.getVisibility() != View.VISIBLE) {
						int displayLines = userinfo_dec.getLineCount();
						if (displayLines > 2) {
							display_layout.setVisibility(View.VISIBLE);
						} else {
							display_layout.setVisibility(View.GONE);
						}
						userinfo_dec.setMaxLines(2);
						display_text.setText("展开");
						display_icon.setRotation(0);
					}
				}
			});
		}

		// If user_list is null the previous members stay on screen.
		ArrayList<TeamBean.DataBean.UserListBean> team_list = dataBean.user_list;
		if (team_list != null) {
			arrayList.clear();
			int size = team_list.size();
			for (int i = 0; i < size; i++) {
				TeamBean.DataBean.UserListBean userListBean = team_list.get(i);
				// The head user is inserted at index 0 and everyone else is appended. For example,
				// [A, B, C] with head B becomes [B, A, C]. If several entries match, the last one
				// ends up first.
				if (dataBean.head_user != null && dataBean.head_user.equals(userListBean.uid)) {
					arrayList.add(0, userListBean);
				} else {
					arrayList.add(userListBean);
				}
			}
			teamMembersAdapter.setHeadId(teamBean.data.head_user);
			teamMembersAdapter.notifyDataSetChanged();
			userinfo_team_left.setText("成 员[" + team_list.size() + "]");
		}
		item_style_icon_1.setVisibility(View.GONE);
		item_style_icon_2.setVisibility(View.GONE);
		item_style_icon_3.setVisibility(View.GONE);
		// Up to three style icons are shown in list order, and any further entries are ignored.
		ArrayList<String> music_style_show = dataBean.music_style_show;
		if (music_style_show != null) {
			for (int i = 0; i < music_style_show.size(); i++) {
				switch (i) {
					case 0:
						item_style_icon_1.setVisibility(View.VISIBLE);
						GlideUtils.getInstance().loadContextRoundFitCenter(context, music_style_show.get(i), item_style_icon_1);
						break;
					case 1:
						item_style_icon_2.setVisibility(View.VISIBLE);
						GlideUtils.getInstance().loadContextRoundFitCenter(context, music_style_show.get(i), item_style_icon_2);
						break;
					case 2:
						item_style_icon_3.setVisibility(View.VISIBLE);
						GlideUtils.getInstance().loadContextRoundFitCenter(context, music_style_show.get(i), item_style_icon_3);
						break;
				}
			}
		}

		if (!TextUtils.isEmpty(dataBean.music_price)) {
			// The price is shown with the suffix 元/人, and an empty price clears the text.
			userinfo_price.setText(dataBean.music_price + "元/人");
		} else {
			userinfo_price.setText("");
		}

		// The ids are kept for the click handlers, and loadPhoto splits the same string again to
		// tag the three photo slots.
		photo_ids = dataBean.music_img.split(",");
		loadPhoto(dataBean.music_img, dataBean.music_img_show);
		userinfo_bottom_ratingbar.setRating((Float.valueOf(dataBean.good) / 100) * 5);

		// The language row is hidden only when language_show is null. An empty list leaves the row
		// visible with all five labels hidden.
		if (dataBean.language_show != null) {
			setLanguageView(dataBean.language_show);
			rocker_layout_language.setVisibility(View.VISIBLE);
		} else {
			rocker_layout_language.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the first character of each language name in up to five labels, hiding all five first.
	 * Entries past the fifth are ignored, and each name needs at least one character for
	 * substring(0, 1).
	 */
	public void setLanguageView(ArrayList<TeamBean.DataBean.Language_show> arrayList) {
		int size = arrayList.size();
		userinfo_language_1.setVisibility(View.GONE);
		userinfo_language_2.setVisibility(View.GONE);
		userinfo_language_3.setVisibility(View.GONE);
		userinfo_language_4.setVisibility(View.GONE);
		userinfo_language_5.setVisibility(View.GONE);
		for (int i = 0; i < size; i++) {
			TeamBean.DataBean.Language_show language_show = arrayList.get(i);
			switch (i) {
				case 0:
					userinfo_language_1.setVisibility(View.VISIBLE);
					userinfo_language_1.setText(language_show.name.substring(0, 1));
					break;
				case 1:
					userinfo_language_2.setVisibility(View.VISIBLE);
					userinfo_language_2.setText(language_show.name.substring(0, 1));
					break;
				case 2:
					userinfo_language_3.setVisibility(View.VISIBLE);
					userinfo_language_3.setText(language_show.name.substring(0, 1));
					break;
				case 3:
					userinfo_language_4.setVisibility(View.VISIBLE);
					userinfo_language_4.setText(language_show.name.substring(0, 1));
					break;
				case 4:
					userinfo_language_5.setVisibility(View.VISIBLE);
					userinfo_language_5.setText(language_show.name.substring(0, 1));
					break;
			}
		}
	}


	//拿到照片
	public void loadPhoto(String imageId, List<TeamBean.DataBean.MusicImgShowBean> imageUrl) {
		// Shows the photo row only when there is at least one image URL, then hides the three
		// slots so a shorter list on refresh leaves no stale photo.
		if (imageUrl != null && imageUrl.size() > 0) {
			userinfo_photo_layout.setVisibility(View.VISIBLE);
		} else {
			userinfo_photo_layout.setVisibility(View.GONE);
		}
		photo_chose_left.setVisibility(View.GONE);
		photo_chose_middle.setVisibility(View.GONE);
		photo_chose_right.setVisibility(View.GONE);
		if (imageUrl != null) {
			int size = imageUrl.size();
			// imageId is a comma-separated list whose positions match imageUrl. Each shown slot
			// gets the id as its tag and as an argument to UtilsImage.setPhoto, and only the first
			// three entries are used.
			String[] imageIds = imageId.split(",");
			for (int i = 0; i < size; i++) {
				switch (i) {
					case 0:
						photo_chose_left.setVisibility(View.VISIBLE);
						UtilsImage.setPhoto(getApplicationContext(), photo_chose_left, imageIds[i], imageUrl.get(i).vo);
						photo_chose_left.setTag(imageIds[i]);
						break;
					case 1:
						photo_chose_middle.setVisibility(View.VISIBLE);
						UtilsImage.setPhoto(getApplicationContext(), photo_chose_middle, imageIds[i], imageUrl.get(i).vo);
						photo_chose_middle.setTag(imageIds[i]);
						break;
					case 2:
						photo_chose_right.setVisibility(View.VISIBLE);
						UtilsImage.setPhoto(getApplicationContext(), photo_chose_right, imageIds[i], imageUrl.get(i).vo);
						photo_chose_right.setTag(imageIds[i]);
						break;
				}
			}
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		// position indexes the reordered arrayList the adapter shows, so the head user is position
		// 0. The member's uid is passed to RockerInfoActivity as "id".
		TeamBean.DataBean.UserListBean dataBean = arrayList.get(position);
		Intent intent = new Intent(context, RockerInfoActivity.class);
		intent.putExtra("id", dataBean.uid);
		startActivity(intent);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_back:
				finish();
				break;
			case R.id.photo_chose_left:
				// photo_ids is null until the first profile has been shown.
				if (photo_ids == null) {
					break;
				}

				// An id that CheckUtils.isWebUrl accepts opens in WebActivity as a link. Otherwise
				// the matching music_img_show entry's vo is opened zoomed, which relies on both
				// lists having the same order.
				if (!CheckUtils.isWebUrl(photo_ids[0])) {
					Intent intent_left = new Intent(context, ZoomImageActivity.class);
					intent_left.putExtra("imageUrl", teamBean.data.music_img_show.get(0).vo);
					startActivity(intent_left);
				} else {
					Intent intent = new Intent(context, WebActivity.class);
					intent.putExtra("url", photo_ids[0]);
					startActivity(intent);
				}
				break;
			case R.id.photo_chose_middle:
				if (photo_ids == null) {
					break;
				}

				if (!CheckUtils.isWebUrl(photo_ids[1])) {
					Intent intent_middle = new Intent(context, ZoomImageActivity.class);
					intent_middle.putExtra("imageUrl", teamBean.data.music_img_show.get(1).vo);
					startActivity(intent_middle);
				} else {
					Intent intent = new Intent(context, WebActivity.class);
					intent.putExtra("url", photo_ids[1]);
					startActivity(intent);
				}
				break;
			case R.id.photo_chose_right:
				if (photo_ids == null) {
					break;
				}

				if (!CheckUtils.isWebUrl(photo_ids[2])) {
					Intent intent_right = new Intent(context, ZoomImageActivity.class);
					intent_right.putExtra("imageUrl", teamBean.data.music_img_show.get(2).vo);
					startActivity(intent_right);
				} else {
					Intent intent = new Intent(context, WebActivity.class);
					intent.putExtra("url", photo_ids[2]);
					startActivity(intent);
				}
				break;
			case R.id.rockerteamdetail_title_more:
				// Toggles the more menu. The blacklist and report entries hide it again when
				// tapped.
				if (view_more_layout.getVisibility() == View.VISIBLE) {
					view_more_layout.setVisibility(View.GONE);
				} else {
					view_more_layout.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.rockerteamdetail_title_share:
				UtislTool.showPopFormBottom(context, rocker_layout);
				break;
			case R.id.rockerteamdetail_title_recruiting:
				// The editor goes to the full recruiting screen. Everyone else gets the dialog
				// built from the list loaded once in onCreate, or a notice when that list is
				// empty.
				if (teamBean.data.is_edit == 1) {
					Intent intent_lookrecruit = new Intent(context, LookRecruitActivity.class);
					intent_lookrecruit.putExtra("team_id", teamBean.data.id);
					startActivity(intent_lookrecruit);
				} else {
					if (recrutingBeanArrayList.size() > 0) {
						showRecuitingDialog();
					} else {
						T.showShort(context, "暂无招募信息");
					}
				}
				break;
			case R.id.userinfo_bottom_appointment:
				if (teamBean == null || teamBean.data == null) {
					break;
				}
				// Booking is offered only for another band (view_type 1). Otherwise a notice says
				// one cannot book one's own band.
				if (teamBean.data != null && teamBean.data.view_type == 1) {
					Intent intent = new Intent(context, CreateOrderActivity.class);
					intent.putExtra("to_team_id", teamBean.data.id);
					intent.putExtra("name", teamBean.data.nickname);
					startActivity(intent);
				} else {
					T.showShort(context, "不能预约自己乐队");
				}
				break;
			case R.id.userinfo_bottom_invitation:
				if (teamBean == null || teamBean.data == null) {
					break;
				}
				// For a blacklisted team nothing happens and no message is shown. Otherwise an
				// invitation to the head user needs photos, a description and is_order other than
				// "2", which mirrors the order switch's photo and description check.
				if (teamBean.data.is_black != 1) {
					if (teamBean.data.music_img_show != null && !TextUtils.isEmpty(teamBean.data.desc)
							&& !teamBean.data.is_order.equals("2")) {
						Intent intent = new Intent(context, CreateOrderActivity.class);
						intent.putExtra("to_uid", teamBean.data.head_user);
						intent.putExtra("name", teamBean.data.nickname);
						startActivity(intent);
					} else {
						T.showShort(context, "目前不接受邀演");
					}
				}
				break;
			case R.id.userinfo_bottom_sms:
				if (teamBean == null || teamBean.data == null) {
					break;
				}
				// Messages go to the head user, and the tap is silently ignored when the team is
				// blacklisted.
				if (teamBean.data.is_black != 1) {
					Intent intent_sms = new Intent(context, MessageDetailActivity.class);
					intent_sms.putExtra("title", teamBean.data.nickname);
					intent_sms.putExtra("uid", teamBean.data.head_user);
					intent_sms.putExtra("type", "teaminfo");
					startActivity(intent_sms);
				}
				break;
			case R.id.userinfo_active_layout:
				Intent intent_active = new Intent(context, ActiveListActivity.class);
				intent_active.putExtra("uid", teamBean.data.id);
				intent_active.putExtra("user_type", "team");
				startActivity(intent_active);
				break;
			case R.id.display_layout:
				// The toggle state is kept only in the label: 展开 means collapsed, so tapping
				// expands to 100 lines, and 收起 collapses back to two.
				if (display_text.getText().toString().equals("展开")) {
					display_text.setText("收起");
					display_icon.setRotation(180f);
					userinfo_dec.setMaxLines(100);
				} else {
					display_text.setText("展开");
					display_icon.setRotation(0);
					userinfo_dec.setMaxLines(2);
				}
				break;
			case R.id.userinfo_focus_btn:
				// Acts on the label configViews set. 编辑 opens the editor with the whole teamBean,
				// 关注 follows (type 1), and 取消关注 unfollows (type 2).
				String value = userinfo_focus_btn.getText().toString().trim();
				if (value.equals("编辑")) {
					Intent intent = new Intent(context, UpdateTeamActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("teamBean", teamBean);
					bundle.putString("uid", uid);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (value.equals("关注")) {
					if (teamBean.data != null) {
						attention(teamBean.data.id, 1);
					}
				} else if (value.equals("取消关注")) {
					if (teamBean.data != null) {
						attention(teamBean.data.id, 2);
					}
				}
				break;
			case R.id.userinfo_team_right:
				if (teamBean.data != null) {
					String value_right = userinfo_team_right.getText().toString();
					// Dissolving is refused while any other member remains, that is while
					// user_list has more than one entry. Leaving has no such check. Both paths
					// confirm in a dialog and then call exitTeam with the team id.
					if (value_right.equals("解散") && teamBean.data.user_list.size() > 1) {
						T.showShort(context, "有其他乐队成员不能解散");
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle(value_right + "提示");
						builder.setMessage("您确认要" + value_right + teamBean.data.nickname + "吗?");
						builder.setNegativeButton("取消", null);
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								exitTeam(teamBean.data.id);
							}
						});
						builder.show();
					}
				}
				break;
			case R.id.teammanager_layout:
				if (teamBean != null && teamBean.data != null) {
					Intent intent = new Intent(context, TeamManagerActivity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("team_id", teamBean.data.id);
					startActivity(intent);
				}
				break;
			case R.id.userinfo_image:
				if (teamBean != null && teamBean.data != null) {
					Intent intent_head = new Intent(context, ZoomImageActivity.class);
					intent_head.putExtra("imageUrl", teamBean.data.head_img_show);
					startActivity(intent_head);
				}
				break;
			case R.id.userinfo_befocus_lin:
				if (teamBean != null && teamBean.data != null) {
					Intent beintent = new Intent(context, FocusListActivity.class);
					beintent.putExtra("attention", false);
					beintent.putExtra("uid", teamBean.data.id);
					beintent.putExtra("isteam", true);
					startActivity(beintent);
				}
				break;
			case R.id.more_add_black:
				// The menu is closed before the null check, so it also closes when no profile is
				// loaded yet.
				view_more_layout.setVisibility(View.GONE);
				if (teamBean == null || teamBean.data == null) {
					break;
				}
				// The blacklist request targets the head user, not the team id.
				addblacklist(teamBean.data.head_user);
				break;
			case R.id.more_report:
				view_more_layout.setVisibility(View.GONE);
				if (teamBean != null && teamBean.data != null) {
					Intent intent = new Intent(context, ReportActivity.class);
					// Uses the team_id from the Intent rather than teamBean.data.id.
					intent.putExtra("to_team_id", team_id);
					intent.putExtra("name", teamBean.data.nickname);
					startActivity(intent);
				}
				break;
		}
	}

	//退出乐队
	public void exitTeam(String team_id) {
		// Posts the given team id. On status true the screen finishes, and the server message is
		// passed to T.showShort either way.
		String url = Config.EXITTEAM;
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("team_id", team_id);
		HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				T.showShort(context, "网络异常，请求失败");
			}

			@Override
			public void onResponse(String response, int id) {
				if (CommAnay.autoFromJson(context, response)) {
					ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
					if (resultBean.status) {
						finish();
					}
					T.showShort(context, resultBean.msg);
				}
			}
		});
	}

	/**
	 * Builds a centred dialog around recrutingAdapter. A new layout manager is created for each
	 * dialog, because the recycler view is new on every call. The dialog's right icon opens the
	 * same share popup as the title bar share button.
	 */
	public void showRecuitingDialog() {
		final Dialog dialog = DefineDialogUtils.DefineCenterDialog(context, R.layout.recruiting_main);
		LinearLayout dialog_titlebar_left_lin = (LinearLayout) dialog.findViewById(R.id.dialog_titlebar_left_lin);
		ImageView dialog_titlebar_right = (ImageView) dialog.findViewById(R.id.dialog_titlebar_right);
		dialog_titlebar_right.setImageResource(R.drawable.article_share_icon);
		RecyclerView recruting_recyclerview = (RecyclerView) dialog.findViewById(R.id.recruting_recyclerview);
		recrutingLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		recruting_recyclerview.setLayoutManager(recrutingLayoutManager);
		recruting_recyclerview.setAdapter(recrutingAdapter);
		dialog_titlebar_left_lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog_titlebar_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UtislTool.showPopFormBottom(context, rocker_layout);
			}
		});
		dialog.show();
	}

	//加入黑名单
	public void addblacklist(String to_uid) {
		// On status true the profile is reloaded, so configViews hides the blacklist option
		// through is_black.
		String url = Config.ADDBLACKLIST;
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("to_uid", to_uid);
		HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				T.showShort(context, "网络异常，请求失败");
			}

			@Override
			public void onResponse(String response, int id) {
				if (CommAnay.autoFromJson(context, response)) {
					ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
					if (resultBean.status) {
						getUserInfoData();
					}
					T.showShort(context, resultBean.msg);
				}
			}
		});
	}

	/**
	 * type 1 posts to the follow endpoint and any other value posts to the cancel endpoint. The id
	 * is sent under the key team_id. On success the profile is reloaded so the button label flips.
	 */
	public void attention(String to_uid, final int type) {
		HashMap<String, String> hashMap = new HashMap<>();
		String url;
		if (type == 1) {
			url = Config.ATTENTION;
		} else {
			url = Config.CANCELATTENTION;
		}
		hashMap.put("team_id", to_uid);
		HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				T.showShort(context, "网络异常，请求失败");
			}

			@Override
			public void onResponse(String response, int id) {
				if (CommAnay.autoFromJson(context, response)) {
					ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
					if (resultBean.status) {
						getUserInfoData();
					}
					T.showShort(context, resultBean.msg);
				}
			}
		});
	}

	private void getInitDatas() {
		// Fetched once per activity creation, unlike the profile. The list is cleared only on
		// status true, and a null list leaves it empty without notifying the adapter.
		String url = Config.LOOKRECRUIT;
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("team_id", team_id);
		HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				T.showShort(context, "网络异常，请求失败");
			}

			@Override
			public void onResponse(String response, int id) {
				if (CommAnay.autoFromJson(context, response)) {
					RecrutingBean recrutingBean = new Gson().fromJson(response, RecrutingBean.class);
					if (recrutingBean.status) {
						recrutingBeanArrayList.clear();
						ArrayList<RecrutingBean.DataBean.ListBean> listBeen = recrutingBean.data.list;
						if (listBeen != null) {
							recrutingBeanArrayList.addAll(listBeen);
							recrutingAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
	}

	//cutorder_team
	public void cutorder() {
		// Sends only team_id, not the switch's new state. On a transport error or status false the
		// profile is reloaded, so configViews puts the switch back to the server's is_order. On
		// success the local state is kept.
		String url = Config.CUTORDER_TEAM;
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("team_id", team_id);
		HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				getUserInfoData();
			}

			@Override
			public void onResponse(String response, int id) {
				if (CommAnay.autoFromJson(context, response)) {
					ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
					if (!resultBean.status) {
						getUserInfoData();
					}
					T.showShort(context, resultBean.msg);
				}
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// A user toggle is undone when the tip is showing or the team has at most one member, so
		// the switch cannot be turned on in those cases. Otherwise the request is posted and the
		// colour follows the new state at once, ahead of the reply.
		if (userinfo_tip_text.getVisibility() == View.VISIBLE || teamBean.data.user_list.size() <= 1) {
			rockeruserinfo_switch.setChecked(false);
		} else {
			cutorder();
			if (isChecked) {
				rockeruserinfo_switch.setBackColorRes(R.color.backgrounColor_selected);
			} else {
				rockeruserinfo_switch.setBackColorRes(R.color.backgrounColor_unselected);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The profile is reloaded on every resume, including the first one after onCreate, so
		// changes made on the edit or management screens show up on return.
		getUserInfoData();
		BaiduUtils.onActivityResume(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BaiduUtils.onActivityPause(context);
	}

	/**
	 * Bound in initView along with the other views.
	 */
	private LinearLayout userinfo_order_rela;
}
