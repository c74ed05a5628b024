/*
 * Shows a musician's profile screen, whose data is fetched again on every resume and drawn by
 * configViews. onCreate binds the views, reads the profile id and builds the invitation dialog
 * once. onResume posts the id to the info endpoint, and a successful reply replaces userInfoBean
 * and redraws every section. Clicks, the follow, blacklist and order-switch requests, and the
 * team-invitation dialog all read that shared userInfoBean. Follow and blacklist requests call
 * getUserInfoData again when they succeed. A failed order-switch request rolls the switch back
 * without triggering its listener.
 */
package com.ixnonex.pages;

import android.app.Dialog;
import android.content.Context;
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
import com.andoridtools.utils.T;
import com.andoridtools.weidgt.SwitchButton;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.adapter.BaseAdapter;
import com.ixnonex.adapter.RockerMembersAdapter;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.MyActivityManagement;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.bean.TeamListBean;
import com.ixnonex.bean.UserInfoBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.ixnonex.comm.UtilsImage;
import com.ixnonex.comm.UtislTool;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * The activity is its own listener for team-list items, for view clicks and for the
 * order-acceptance switch.
 */
public class RockerInfoActivity extends BaseActivity implements BaseAdapter.OnItemClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Every Toast, Intent, Glide load and dialog in this screen uses this field as its Context.
     */
    private Context context = this;
    private RelativeLayout rocker_layout;
    private LinearLayout rocker_language_layout;
    private LinearLayout rocker_layout_language;
    private ImageView titlebar_back;
    private ImageView userinfo_image;
    private ImageView userinfo_dove;

    /**
     * id_listview and id_recyclerview are both looked up from R.id.id_listview in initView, so
     * they hold the same RecyclerView. One field receives the adapter and the other has its
     * visibility toggled.
     */
    private RecyclerView id_listview;
    private RecyclerView id_recyclerview;

    private TextView  userinfo_address;
    private TextView userinfo_focus;
    private LinearLayout userinfo_focus_lin;
    private LinearLayout userinfo_befocus_lin;

    private ImageView userinfo_active_image;
    private LinearLayout rockerdetail_title_more;
    private LinearLayout rockerdetail_title_share;
    private LinearLayout userinfo_title_order_me;
    private LinearLayout userinfo_title_share_me;
    private LinearLayout userinfo_title_create_me;
    private SwitchButton userinfo_switch;
    private RatingBar userinfo_bottom_ratingbar;
    private TextView userinfo_tip;
    private TextView userinfo_nickname;
    private TextView userinfo_order_number;
    private ImageView userinfo_sex;
    private TextView userinfo_age;
    private ImageView item_icon_3;
    private ImageView item_icon_1;
    private ImageView item_icon_2;
    private RatingBar middle_ratingbar;

    private TextView userinfo_team_left;
    private TextView userinfo_team_right;
    private Button userinfo_focus_btn;
    private View userinfo_des_line;
    private TextView userinfo_dec;
    private LinearLayout display_layout;
    private TextView display_text;
    private ImageView display_icon;
    private ImageView item_style_icon_1;
    private ImageView item_style_icon_2;
    private ImageView item_style_icon_3;
    private TextView userinfo_price;
    private TextView userinfo_music_age;
    private LinearLayout userinfo_photo_layout;
    private ImageView photo_chose_left;
    private ImageView photo_chose_middle;
    private ImageView photo_chose_right;
    private LinearLayout userinfo_active_title_layout;
    private RelativeLayout userinfo_active_layout;
    private TextView userinfo_language_1;
    private TextView userinfo_language_2;
    private TextView userinfo_language_3;
    private TextView userinfo_language_4;
    private TextView userinfo_language_5;

    private View userinfo_bottom_conmments;
    private Button userinfo_bottom_appointment;
    private Button userinfo_bottom_invitation;
    private Button userinfo_bottom_sms;

    /**
     * Holds the last profile reply whose JSON passed CommAnay.autoFromJson. It stays null until
     * the first reply arrives, so click handlers that read it without a null check depend on
     * configViews having run.
     */
    private UserInfoBean userInfoBean;

    private LinearLayout view_more_layout;
    private LinearLayout more_add_black;
    private View more_line;
    private LinearLayout more_report;

    /**
     * Profile id taken from the launching Intent's "id" extra. initDefaultViews turns a missing
     * value into "", and every info, blacklist, report and message request is sent with it.
     */
    private String userinfo_id = "";
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Backing list of the horizontal team RecyclerView. configViews refills it in place and
     * onItemClick indexes into it.
     */
    private ArrayList<UserInfoBean.DataBean.TeamListBean> arrayList;
    private TeamListBean teamListBean;
    /**
     * Team choices shown in the invitation dialog. initMessageList hands this exact instance to
     * messageCommAdapter, so later loads must fill it in place instead of replacing it.
     */
    private ArrayList<TeamListBean.DataBean> dataBeanArrayList;
    private CommonAdapter<TeamListBean.DataBean> messageCommAdapter;
    /**
     * Invitation dialog, built once in initMessageList and reused on every show.
     */
    private Dialog dialog;
    private RockerMembersAdapter rockerMembersAdapter;

    /**
     * Id of the team picked in the invitation dialog. It stays null until an item is tapped, and
     * sendFromTeam refuses to send while it is empty.
     */
    private String inform_id;
    /**
     * Comma-split entries of music_img, indexed in step with the three photo views. It stays null
     * until configViews sees a non-null music_img.
     */
    private String[] photo_ids;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rockerdetail_main);
        // Registers this screen with the app-wide activity list kept by MyActivityManagement.
        MyActivityManagement.getInstance().addActivity(this);
        initView();
        initDefaultViews();
        initMessageList();

    }



    /**
     * Binds every view field and wires the click listeners to this activity. All later methods
     * assume these fields are non-null.
     */
    private void initView() {
        rocker_layout = (RelativeLayout) findViewById(R.id.rocker_layout);
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        rockerdetail_title_more = (LinearLayout) findViewById(R.id.rockerdetail_title_more);
        rockerdetail_title_share = (LinearLayout) findViewById(R.id.rockerdetail_title_share);

        userinfo_bottom_conmments = findViewById(R.id.userinfo_bottom_conmments);
        userinfo_title_order_me = (LinearLayout) findViewById(R.id.userinfo_title_order_me);
        userinfo_switch = (SwitchButton) findViewById(R.id.userinfo_switch);
        userinfo_title_share_me = (LinearLayout) findViewById(R.id.userinfo_title_share_me);
        userinfo_title_create_me = (LinearLayout) findViewById(R.id.userinfo_title_create_me);
        userinfo_tip = (TextView) findViewById(R.id.userinfo_tip);
        userinfo_image = (ImageView) findViewById(R.id.userinfo_image);
        userinfo_dove = (ImageView) findViewById(R.id.userinfo_dove);
        userinfo_nickname = (TextView) findViewById(R.id.userinfo_nickname);
        userinfo_order_number = (TextView) findViewById(R.id.userinfo_order_number);
        userinfo_focus = (TextView) findViewById(R.id.userinfo_focus);
        userinfo_befocus = (TextView) findViewById(R.id.userinfo_befocus);
        userinfo_sex = (ImageView) findViewById(R.id.userinfo_sex);
        userinfo_age = (TextView) findViewById(R.id.userinfo_age);
        userinfo_address = (TextView) findViewById(R.id.userinfo_address);
        // userinfo_focus is looked up a second time with the same id, so the field ends up
        // pointing at the same view.
        userinfo_focus = (TextView) findViewById(R.id.userinfo_focus);

        item_icon_1 = (ImageView) findViewById(R.id.item_icon_1);
        item_icon_2 = (ImageView) findViewById(R.id.item_icon_2);
        item_icon_3 = (ImageView) findViewById(R.id.item_icon_3);
        middle_ratingbar_layout = (RelativeLayout) findViewById(R.id.middle_ratingbar_layout);
        middle_ratingbar = (RatingBar) findViewById(R.id.middle_ratingbar);
        userinfo_team_layout = (RelativeLayout) findViewById(R.id.userinfo_team_layout);

        userinfo_team_right = (TextView) findViewById(R.id.userinfo_team_right);
        userinfo_focus_btn = (Button) findViewById(R.id.userinfo_focus_btn);

        userinfo_des_line = findViewById(R.id.userinfo_des_line);
        userinfo_dec = (TextView) findViewById(R.id.userinfo_dec);
        display_layout = (LinearLayout) findViewById(R.id.display_layout);
        display_text = (TextView) findViewById(R.id.display_text);
        display_icon = (ImageView) findViewById(R.id.display_icon);
        userinfo_team_left = (TextView) findViewById(R.id.userinfo_team_left);

        item_style_icon_1 = (ImageView) findViewById(R.id.item_style_icon_1);
        item_style_icon_2 = (ImageView) findViewById(R.id.item_style_icon_2);
        item_style_icon_3 = (ImageView) findViewById(R.id.item_style_icon_3);
        // Same id as id_listview below, so both fields refer to one RecyclerView.
        id_recyclerview = (RecyclerView) findViewById(R.id.id_listview);

        userinfo_price = (TextView) findViewById(R.id.userinfo_price);
        userinfo_music_age = (TextView) findViewById(R.id.userinfo_music_age);
        userinfo_focus_lin = (LinearLayout) findViewById(R.id.userinfo_focus_lin);
        userinfo_befocus_lin = (LinearLayout) findViewById(R.id.userinfo_befocus_lin);
        userinfo_bottom_ratingbar = (RatingBar) findViewById(R.id.userinfo_bottom_ratingbar);
        userinfo_photo_layout = (LinearLayout) findViewById(R.id.userinfo_photo_layout);
        photo_chose_left = (ImageView) findViewById(R.id.photo_chose_left);
        photo_chose_middle = (ImageView) findViewById(R.id.photo_chose_middle);
        photo_chose_right = (ImageView) findViewById(R.id.photo_chose_right);
        userinfo_active_title_layout = (LinearLayout) findViewById(R.id.userinfo_active_title_layout);
        userinfo_active_layout = (RelativeLayout) findViewById(R.id.userinfo_active_layout);
        userinfo_active_image = (ImageView) findViewById(R.id.userinfo_active_image);

        rocker_layout_language = (LinearLayout) findViewById(R.id.rocker_layout_language);
        rocker_language_layout = (LinearLayout) findViewById(R.id.rocker_language_layout);
        userinfo_language_1 = (TextView) findViewById(R.id.userinfo_language_1);
        userinfo_language_2 = (TextView) findViewById(R.id.userinfo_language_2);
        userinfo_language_3 = (TextView) findViewById(R.id.userinfo_language_3);
        userinfo_language_4 = (TextView) findViewById(R.id.userinfo_language_4);
        userinfo_language_5 = (TextView) findViewById(R.id.userinfo_language_5);
        // Photo clicks read photo_ids and music_img_show by position. These views only become
        // visible after loadPhoto has filled them from a profile reply.
        photo_chose_left.setOnClickListener(this);
        photo_chose_middle.setOnClickListener(this);
        photo_chose_right.setOnClickListener(this);
        userinfo_active_layout.setOnClickListener(this);

        view_more_layout = (LinearLayout) findViewById(R.id.view_more_layout);
        more_add_black = (LinearLayout) findViewById(R.id.more_add_black);
        more_line = findViewById(R.id.more_line);
        more_report = (LinearLayout) findViewById(R.id.more_report);
        id_listview = (RecyclerView) findViewById(R.id.id_listview);
        userinfo_bottom_appointment = (Button) findViewById(R.id.userinfo_bottom_appointment);
        userinfo_bottom_invitation = (Button) findViewById(R.id.userinfo_bottom_invitation);
        userinfo_bottom_sms = (Button) findViewById(R.id.userinfo_bottom_sms);

        titlebar_back.setOnClickListener(this);

        userinfo_image.setOnClickListener(this);
        userinfo_focus_btn.setOnClickListener(this);
        userinfo_focus_lin.setOnClickListener(this);
        userinfo_befocus_lin.setOnClickListener(this);
        rockerdetail_title_share.setOnClickListener(this);
        rockerdetail_title_more.setOnClickListener(this);
        more_add_black.setOnClickListener(this);
        more_report.setOnClickListener(this);
        id_listview.setOnClickListener(this);
        display_layout.setOnClickListener(this);

        userinfo_bottom_appointment.setOnClickListener(this);
        userinfo_bottom_invitation.setOnClickListener(this);
        userinfo_bottom_sms.setOnClickListener(this);

        userinfo_title_share_me.setOnClickListener(this);
        userinfo_title_create_me.setOnClickListener(this);


    }

    /**
     * Reads the target id and attaches an empty team adapter. A missing or empty extra becomes "",
     * so the info request still runs, just with an empty uid.
     */
    private void initDefaultViews() {
        userinfo_id = getIntent().getStringExtra("id");
        if(TextUtils.isEmpty(userinfo_id)){
            userinfo_id = "";
        }
        // Team cards scroll sideways. The adapter wraps arrayList, so configViews only needs to
        // refill that list and notify.
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        arrayList = new ArrayList<>();
        rockerMembersAdapter = new RockerMembersAdapter(context, arrayList);
        id_recyclerview.setAdapter(rockerMembersAdapter);
        id_recyclerview.setLayoutManager(mLayoutManager);
        rockerMembersAdapter.notifyDataSetChanged();
        rockerMembersAdapter.setOnItemClickListener(this);
    }

    /**
     * The position comes from the team adapter, which is backed by arrayList, so it indexes the
     * same list. The team's id is passed to TeamInfoActivity as "id".
     */
    @Override
    public void onItemClick(View view, int position) {
        UserInfoBean.DataBean.TeamListBean teamListBean = arrayList.get(position);
        Intent intent =new Intent(context, TeamInfoActivity.class);
        intent.putExtra("id",teamListBean.id);
        startActivity(intent);

    }

    /**
     * One handler for every clickable view, switching on the view id. Several branches read
     * userInfoBean.data directly and so need a loaded profile.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            // A photo entry that CheckUtils recognises as a web URL opens in WebActivity. Any
            // other entry opens the matching music_img_show image in ZoomImageActivity. Index 0
            // pairs photo_ids[0] with music_img_show.get(0); the middle and right cases use
            // indices 1 and 2.
            case R.id.photo_chose_left:
                if (!CheckUtils.isWebUrl(photo_ids[0])) {
                    Intent intent_left = new Intent(context,ZoomImageActivity.class);
                    intent_left.putExtra("imageUrl",userInfoBean.data.music_img_show.get(0).vo);
                    startActivity(intent_left);
                }else{
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url",photo_ids[0]);
                    startActivity(intent);
                }
                break;
            case R.id.photo_chose_middle:
                if (!CheckUtils.isWebUrl(photo_ids[1])) {
                    Intent intent_middle = new Intent(context,ZoomImageActivity.class);
                    intent_middle.putExtra("imageUrl",userInfoBean.data.music_img_show.get(1).vo);
                    startActivity(intent_middle);
                }else{
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url",photo_ids[1]);
                    startActivity(intent);
                }
                break;
            case R.id.photo_chose_right:
                if (!CheckUtils.isWebUrl(photo_ids[2])) {
                    Intent intent_right = new Intent(context,ZoomImageActivity.class);
                    intent_right.putExtra("imageUrl",userInfoBean.data.music_img_show.get(2).vo);
                    startActivity(intent_right);
                }else{
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url",photo_ids[2]);
                    startActivity(intent);
                }
                break;
            // Toggles the overflow menu. On opening, the add-to-blacklist row and its divider
            // appear only when is_black is 0. Any other value hides them and leaves just the
            // report row.
            case R.id.rockerdetail_title_more:
                if(view_more_layout.getVisibility() == View.VISIBLE){
                    view_more_layout.setVisibility(View.GONE);
                }else {
                    view_more_layout.setVisibility(View.VISIBLE);
                    if (userInfoBean.data.is_black == 0) {
                        more_add_black.setVisibility(View.VISIBLE);
                        more_line.setVisibility(View.VISIBLE);
                    } else {
                        more_add_black.setVisibility(View.GONE);
                        more_line.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.rockerdetail_title_share:
                // The share title button and the share-me title item both open the same bottom
                // popup, anchored on the root layout.
                UtislTool.showPopFormBottom(context, rocker_layout);
                break;
            case R.id.userinfo_title_share_me:
                UtislTool.showPopFormBottom(context, rocker_layout);
                break;
            case R.id.userinfo_title_create_me:
                // Request code 1. No onActivityResult is defined here; the profile is refreshed
                // anyway because onResume runs again on return.
                startActivityForResult(new Intent(context, CreateTeamActivity.class),1);
                break;
            // Booking is refused in three cases: no loaded profile, a blacklisted target (toast),
            // or an incomplete or closed profile (toast). It counts as incomplete when sex,
            // birthday, price or description is empty or the photo list is null, and as closed
            // when is_order is "2". These checks mirror the ones configViews uses to enable the
            // order switch.
            case R.id.userinfo_bottom_appointment:
                if (userInfoBean == null || userInfoBean.data == null){
                    return;
                }
                if (userInfoBean.data.is_black == 1){
                    T.showShort(context,"对方已在黑名单列表");
                    return;
                }
                if(TextUtils.isEmpty(userInfoBean.data.sex)||TextUtils.isEmpty(userInfoBean.data.birthday)||
                        TextUtils.isEmpty(userInfoBean.data.music_price)||userInfoBean.data.music_img_show == null
                 ||TextUtils.isEmpty(userInfoBean.data.desc)||userInfoBean.data.is_order.equals("2")){
                    T.showShort(context,"目前不接受邀演");
                    return;
                }

                if( userInfoBean.data != null){
                    Intent intent = new Intent(context,CreateOrderActivity.class);
                    // CreateOrderActivity receives the target's id as "to_uid" and the nickname as
                    // "name".
                    intent.putExtra("to_uid",userInfoBean.data.id);
                    intent.putExtra("name",userInfoBean.data.nickname);
                    startActivity(intent);
                }
                break;
            // With a cached, non-empty team list the dialog is shown at once. Otherwise
            // getTeamList fetches the teams and opens the dialog itself once the fetch succeeds.
            case R.id.userinfo_bottom_invitation:
                if (userInfoBean == null || userInfoBean.data == null){
                    return;
                }
                if (userInfoBean.data.is_black == 1){
                    T.showShort(context,"对方已在黑名单列表");
                    return;
                }
                if(dataBeanArrayList !=null && dataBeanArrayList.size()>0){
                    showMessageListDialog();
                }else {
                    getTeamList();
                }

                break;
            case R.id.userinfo_bottom_sms:
                if (userInfoBean == null || userInfoBean.data == null){
                    return;
                }
                if (userInfoBean.data.is_black == 1){
                    T.showShort(context,"对方已在黑名单列表");
                    return;
                }
                // Opens a chat with the profile's user. The "type" extra tags the entry point for
                // MessageDetailActivity.
                Intent intent_sms = new Intent(context, MessageDetailActivity.class);
                intent_sms.putExtra("title",userInfoBean.data.nickname);
                intent_sms.putExtra("uid",userInfoBean.data.id);
                intent_sms.putExtra("type","rockerinfo");
                startActivity(intent_sms);
                break;
            // Only becomes visible after configViews has run, so userInfoBean.data is set when
            // this is clicked.
            case R.id.userinfo_active_layout:
                Intent intent_active = new Intent(context,ActiveListActivity.class);
                intent_active.putExtra("uid",userInfoBean.data.id);
                intent_active.putExtra("user_type","user");
                startActivity(intent_active);
                break;
            // The label text doubles as the state: "展开" (expand) means the text is collapsed to
            // two lines. Tapping it lifts the limit to 100 lines and rotates the arrow 180
            // degrees; tapping again restores two lines.
            case R.id.display_layout:
                if (display_text.getText().toString().equals("展开")) {
                    display_text.setText("收起");
                    display_icon.setRotation(180);
                    userinfo_dec.setMaxLines(100);
                } else {
                    display_text.setText("展开");
                    display_icon.setRotation(0);
                    userinfo_dec.setMaxLines(2);
                }
                break;

            // The action follows the label configViews set. "关注" (follow) sends type 1 and "取消关注"
            // (unfollow) sends type 2. "编辑" (edit) passes the whole serialized profile to
            // UpdateRockerActivity. Any other text does nothing.
            case R.id.userinfo_focus_btn:
                String value = userinfo_focus_btn.getText().toString().trim();
                if (value.equals("关注")) {
                    if (userInfoBean.data != null) {
                        attention(userInfoBean.data.id, 1);
                    }
                } else if (value.equals("取消关注")) {
                    if (userInfoBean.data != null) {
                        attention(userInfoBean.data.id, 2);
                    }
                }else if(value.equals("编辑")){
                    Intent intent = new Intent(context, UpdateRockerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfoBean",userInfoBean);
                    intent.putExtras(bundle);
                    // The edited profile is shown after return because onResume fetches it again.
                    startActivityForResult(intent,1);
                }
                break;
            case R.id.userinfo_image:
                if(userInfoBean != null && userInfoBean.data != null){
                    Intent intent_head = new Intent(context,ZoomImageActivity.class);
                    intent_head.putExtra("imageUrl",userInfoBean.data.head_img_show);
                    startActivity(intent_head);
                }
                break;
            // Opens the list of accounts this user follows ("attention" true). This happens only
            // when view_type is 2, so for other view types the tap is ignored.
            case R.id.userinfo_focus_lin:
                if(userInfoBean != null && userInfoBean.data != null){
                    if(userInfoBean.data.view_type == 2){
                        Intent intent = new Intent(context,FocusListActivity.class);
                        intent.putExtra("attention",true);
                        intent.putExtra("uid",userInfoBean.data.id);
                        intent.putExtra("isteam",false);
                        startActivity(intent);
                    }
                }
                break;
            // Opens the follower list ("attention" false), unlike the following list, this one
            // needs no view_type check.
            case R.id.userinfo_befocus_lin:
                if(userInfoBean != null && userInfoBean.data != null){
                    Intent beintent = new Intent(context,FocusListActivity.class);
                    beintent.putExtra("attention",false);
                    beintent.putExtra("uid",userInfoBean.data.id);
                    beintent.putExtra("isteam",false);
                    startActivity(beintent);
                }
                break;
            // The menu is hidden first. The request then uses userinfo_id rather than the loaded
            // profile's id.
            case R.id.more_add_black:
                view_more_layout.setVisibility(View.GONE);
                addblacklist(userinfo_id);
                break;
            // The report screen gets userinfo_id as "to_uid" and the loaded nickname as "name".
            case R.id.more_report:
                view_more_layout.setVisibility(View.GONE);
                if(userInfoBean != null){
                    Intent intent = new Intent(context, ReportActivity.class);
                    intent.putExtra("to_uid",userinfo_id);
                    intent.putExtra("name",userInfoBean.data.nickname);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Posts to_uid to the blacklist endpoint. A network error shows a fixed toast. A reply that
     * passes autoFromJson always shows the server message, and when status is true it also
     * re-fetches the profile so is_black and the menu rows update.
     */
    public void addblacklist(String to_uid){
        String url = Config.ADDBLACKLIST;
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("to_uid", to_uid);
        HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    ResultBean resultBean = new Gson().fromJson(response,ResultBean.class);
                    if(resultBean.status){
                        getUserInfoData(userinfo_id);
                    }
                    T.showShort(context,resultBean.msg);
                }
            }
        });
    }

    /**
     * Type 1 posts to the follow endpoint; any other value posts to the unfollow endpoint. On a
     * true status the profile is re-fetched, so configViews flips the button label and background
     * to match the server.
     */
    public void attention( String to_uid,int type) {
        HashMap<String, String> hashMap = new HashMap<>();
        String url = "";
        if (type == 1) {
            url = Config.ATTENTION;
        } else {
            url = Config.CANCELATTENTION;
        }

        hashMap.put("to_uid", to_uid);
        HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {

                if (CommAnay.autoFromJson(context, response)) {
                    ResultBean resultBean = new Gson().fromJson(response,ResultBean.class);
                    if(resultBean.status){
                        getUserInfoData(userinfo_id);
                    }
                    T.showShort(context,resultBean.msg);
                }
            }
        });
    }

    /**
     * Declared here, away from the other view fields, but bound in initView like the rest.
     */
    private TextView userinfo_befocus;
    private RelativeLayout middle_ratingbar_layout;
    private RelativeLayout userinfo_team_layout;

    /**
     * Posts uid to the info endpoint. A reply that passes autoFromJson replaces userInfoBean even
     * when its status is false; only a true status redraws the views. A network failure is only
     * printed and leaves the screen as it was.
     */
    public void getUserInfoData(String uid) {
        String uri = Config.INFO;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", uid);
        HttpUtils.postWithParams(uri, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.println("test error"+e);
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    userInfoBean = new Gson().fromJson(response, UserInfoBean.class);
                    if (userInfoBean.status) {
                        configViews(userInfoBean);
                    }
                }
            }
        });
    }

    /**
     * Redraws every profile section from one reply. Sections with no data are hidden, and sections
     * driven by lists reset their views before filling them, so calling this repeatedly is
     * expected.
     */
    public void configViews(UserInfoBean userInfoBean) {
        UserInfoBean.DataBean dataBean = userInfoBean.data;
        // view_type 1 shows the more/share menus, the bottom comment bar and a follow or unfollow
        // button chosen by is_attention. Any other value shows the order/share/create title items,
        // the edit button, the middle rating and the order switch.
        if(dataBean.view_type == 1 ){
            rockerdetail_title_more.setVisibility(View.VISIBLE);
            rockerdetail_title_share.setVisibility(View.VISIBLE);
            userinfo_bottom_conmments.setVisibility(View.VISIBLE);
            if (dataBean.is_attention == 0) {
                userinfo_focus_btn.setText("关注");
                userinfo_focus_btn.setVisibility(View.VISIBLE);
                userinfo_focus_btn.setBackgroundResource(R.drawable.btn_foucs_bg);
            } else {
                userinfo_focus_btn.setText("取消关注");
                userinfo_focus_btn.setVisibility(View.VISIBLE);
                userinfo_focus_btn.setBackgroundResource(R.drawable.btn_foucs_cancel_bg);
            }
            middle_ratingbar_layout.setVisibility(View.GONE);
        }else {
            userinfo_title_order_me.setVisibility(View.VISIBLE);
            userinfo_title_share_me.setVisibility(View.VISIBLE);
            userinfo_title_create_me.setVisibility(View.VISIBLE);
            userinfo_focus_btn.setText("编辑");
            userinfo_focus_btn.setVisibility(View.VISIBLE);
            userinfo_focus_btn.setBackgroundResource(R.drawable.btn_foucs_bg);

            middle_ratingbar_layout.setVisibility(View.VISIBLE);
            // good is scaled from a 0 to 100 range onto five stars. For example, good 80 gives
            // 80/100*5 = 4.0 stars.
            middle_ratingbar.setRating((Float.valueOf(dataBean.good)/100)*5);

            // The listener is detached while the switch is set from server data. Otherwise
            // setChecked would reach onCheckedChanged and post a cutorder request for a change the
            // user never made.
            userinfo_switch.setOnCheckedChangeListener(null);
            // An incomplete profile (empty sex, birthday, price or description, or no photo list)
            // shows the tip and forces the switch off. onCheckedChanged later uses the tip's
            // visibility to block toggling.
            if (TextUtils.isEmpty(dataBean.sex) || TextUtils.isEmpty(dataBean.birthday) ||
                    TextUtils.isEmpty(dataBean.music_price) ||
                    dataBean.music_img_show == null||TextUtils.isEmpty(dataBean.desc)) {
                userinfo_tip.setVisibility(View.VISIBLE);
                userinfo_switch.setChecked(false);
                userinfo_switch.setBackColorRes(R.color.backgrounColor_unselected);
            } else {
                userinfo_tip.setVisibility(View.GONE);
                // Once the profile is complete, the switch is on only when is_order is exactly
                // "1".
                if (dataBean.is_order.equals("1")) {
                    userinfo_switch.setChecked(true);
                    userinfo_switch.setBackColorRes(R.color.backgrounColor_selected);
                } else {
                    userinfo_switch.setChecked(false);
                    userinfo_switch.setBackColorRes(R.color.backgrounColor_unselected);
                }
            }
            userinfo_switch.setOnCheckedChangeListener(this);

        }
        if(!TextUtils.isEmpty(dataBean.head_img_show)){
            GlideUtils.getInstance().LoadContextCircleBitmap(context,dataBean.head_img_show,userinfo_image);
        }
        // dove "0" hides the badge, "1" and "2" choose between two icons, and any other value
        // leaves the badge as it was.
        if(dataBean.dove.equals("0")){
            userinfo_dove.setVisibility(View.GONE);
        }else if(dataBean.dove.equals("1")){
            userinfo_dove.setVisibility(View.VISIBLE);
            userinfo_dove.setImageResource(R.drawable.item_icon);
        }else if(dataBean.dove.equals("2")){
            userinfo_dove.setVisibility(View.VISIBLE);
            userinfo_dove.setImageResource(R.drawable.goldenpigeon_icon);
        }

        userinfo_nickname.setText(dataBean.nickname);
        userinfo_order_number.setText(dataBean.deal_count+"");
        userinfo_focus.setText(""+dataBean.attention);
        userinfo_befocus.setText(""+dataBean.to_attention);
        userinfo_team_right.setVisibility(View.GONE);
        // Only "1" picks the boy icon; every other value, including empty, picks the girl icon.
        if(dataBean.sex.equals("1")){
            userinfo_sex.setImageResource(R.drawable.item_sex_boy);
        }else {
            userinfo_sex.setImageResource(R.drawable.item_sex_girl);
        }

        userinfo_age.setText(""+dataBean.age_show);
        userinfo_address.setText(dataBean.city);
        // The instrument list is copied into a fresh list so a null field becomes an empty loop.
        ArrayList<String> instrument = (ArrayList<String>) dataBean.instrument_show;
        ArrayList<String> images = new ArrayList<>();
        if(instrument != null){
            images.addAll(instrument);
        }

        // Up to three icons are filled. Index 0 first hides icons 2 and 3, and later indices show
        // them again, so two instruments leave icon 3 hidden. Entries past the third are ignored.
        // An empty list leaves the icons as they were.
        for(int i = 0;i<images.size();i++){
            String imageUrl = images.get(i);
            switch (i){
                case 0:
                    item_icon_2.setVisibility(View.GONE);
                    item_icon_3.setVisibility(View.GONE);
                    GlideUtils.getInstance().loadContextRoundFitCenter(context,imageUrl,item_icon_1);
                    break;
                case 1:
                    item_icon_2.setVisibility(View.VISIBLE);
                    GlideUtils.getInstance().loadContextRoundFitCenter(context,imageUrl,item_icon_2);
                    break;
                case 2:
                    item_icon_3.setVisibility(View.VISIBLE);
                    GlideUtils.getInstance().loadContextRoundFitCenter(context,imageUrl,item_icon_3);
                    break;
            }
        }
        if(TextUtils.isEmpty(dataBean.desc)){
            userinfo_des_line.setVisibility(View.GONE);
            userinfo_dec.setVisibility(View.GONE);
        }else {
            userinfo_des_line.setVisibility(View.VISIBLE);
            userinfo_dec.setVisibility(View.VISIBLE);
            userinfo_dec.setText(dataBean.desc);
            // The text is first laid out with no practical limit and the toggle hidden, so its
            // real line count can be measured.
            userinfo_dec.setMaxLines(100);
            display_layout.setVisibility(View.GONE);
            display_text.setText("展开");
            display_icon.setRotation(0);
            // The line count is only known after layout, so the check is posted to run after the
            // view has been measured. For example, a five-line description makes the toggle
            // visible and then collapses the text to two lines under "展开". A one-line description
            // keeps the toggle hidden.
            userinfo_dec.post(new Runnable() {
                @Override
                public void run() {
                    if (display_layout.getVisibility() != View.VISIBLE) {
                        int displayLines = userinfo_dec.getLineCount();
                        //如果行数超过2行
                        if (displayLines > 2) {
                            display_layout.setVisibility(View.VISIBLE);
                        } else {
                            display_layout.setVisibility(View.GONE);
                        }
                        userinfo_dec.setMaxLines(2);
                    }
                }
            });

        }

        // A non-null team list replaces arrayList's contents in place, so the adapter created in
        // initDefaultViews sees the new teams. A null list hides the whole team section.
        ArrayList<UserInfoBean.DataBean.TeamListBean> team_list =  (ArrayList<UserInfoBean.DataBean.TeamListBean>) dataBean.team_list;
        if (team_list != null){
            arrayList.clear();
            arrayList.addAll(team_list);
            rockerMembersAdapter.notifyDataSetChanged();
            userinfo_team_left.setText("所 属 乐 队");
            userinfo_team_layout.setVisibility(View.VISIBLE);
            id_listview.setVisibility(View.VISIBLE);
        }else{
            userinfo_team_layout.setVisibility(View.GONE);
            id_listview.setVisibility(View.GONE);
        }

        // Same three-slot pattern as the instrument icons. Index 0 hides slots 2 and 3, and extra
        // styles are ignored.
        ArrayList<String> music_style_show = (ArrayList<String>) dataBean.music_style_show;
        if(music_style_show != null)
        for(int i=0;i<music_style_show.size();i++){
            switch (i){
                case 0:
                    item_style_icon_2.setVisibility(View.GONE);
                    item_style_icon_3.setVisibility(View.GONE);
                    GlideUtils.getInstance().loadContextRoundFitCenter(context,music_style_show.get(i),item_style_icon_1);
                    break;
                case 1:
                    item_style_icon_2.setVisibility(View.VISIBLE);
                    GlideUtils.getInstance().loadContextRoundFitCenter(context,music_style_show.get(i),item_style_icon_2);
                    break;
                case 2:
                    item_style_icon_3.setVisibility(View.VISIBLE);
                    GlideUtils.getInstance().loadContextRoundFitCenter(context,music_style_show.get(i),item_style_icon_3);
                    break;
            }
        }

        if(!TextUtils.isEmpty(dataBean.music_price)){
            // The price gets a "per show" unit suffix ("元/场"); an empty price clears the text.
            userinfo_price.setText(dataBean.music_price+"元/场");
        }else{
            userinfo_price.setText("");
        }
        // The check is on age_show, yet the value shown is music_age with a "years" suffix ("年").
        if(dataBean.age_show != -1){
            userinfo_music_age.setText(dataBean.music_age+"年");
        }else{
            userinfo_music_age.setText("");
        }
        // photo_ids is only replaced when music_img is non-null. Otherwise it keeps the split from
        // the previous reply, or stays null.
        if(userInfoBean.data.music_img != null){
            photo_ids = userInfoBean.data.music_img.split(",");
        }
        loadPhoto(userInfoBean.data.music_img,userInfoBean.data.music_img_show);
        userinfo_active_title_layout.setVisibility(View.VISIBLE);
        userinfo_active_layout.setVisibility(View.VISIBLE);
        userinfo_bottom_ratingbar.setRating((Float.valueOf(dataBean.good)/100)*5);

        // A null language list hides the whole language row; a non-null list fills the five
        // badges.
        if(userInfoBean.data.language_show != null){
            setLanguageView(dataBean.language_show);
            rocker_layout_language .setVisibility(View.VISIBLE);
        }else{
            rocker_layout_language .setVisibility(View.GONE);
        }
        // The invitation button appears only when is_header is "1". A null value hides it, just
        // like any other value.
        if(userInfoBean.data.is_header != null){
            if(userInfoBean.data.is_header.equals("1")){
                userinfo_bottom_invitation.setVisibility(View.VISIBLE);
            }else{
                userinfo_bottom_invitation.setVisibility(View.GONE);
            }
        }else{
            userinfo_bottom_invitation.setVisibility(View.GONE);
        }

    }


    /**
     * Shows up to three photos. Position i pairs imageId's i-th comma-separated entry with
     * imageUrl's i-th item. The photo row is visible only for a non-null, non-empty list, and all
     * three views are hidden first so stale photos from an earlier reply do not remain.
     */
    public void loadPhoto(String imageId,List<UserInfoBean.DataBean.MusicImgShowBean> imageUrl){
        if(imageUrl != null){
            if(imageUrl.size()>0){
                userinfo_photo_layout.setVisibility(View.VISIBLE);
            }else{
                userinfo_photo_layout.setVisibility(View.GONE);
            }
        }else{
            userinfo_photo_layout.setVisibility(View.GONE);
        }

        photo_chose_left.setVisibility(View.GONE);
        photo_chose_middle.setVisibility(View.GONE);
        photo_chose_right.setVisibility(View.GONE);
        if (imageUrl != null) {
            int size = imageUrl.size();
            // Splitting runs only when imageUrl is non-null, which assumes imageId is non-null
            // then too. The split must have at least as many entries as the list, up to three, or
            // imageIds[i] goes out of range.
            String[] imageIds = imageId.split(",");
            for (int i = 0; i < size; i++) {
                switch (i) {
                    case 0:
                        photo_chose_left.setVisibility(View.VISIBLE);
                        UtilsImage.setPhoto(getApplicationContext(), photo_chose_left, imageIds[i], imageUrl.get(i).vo);
                        // The raw entry is stored as the view's tag, separately from photo_ids,
                        // which onClick uses.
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


    /**
     * Hides all five language badges, then shows one per entry, up to five, with the first
     * character of each name. A sixth or later entry is ignored, and an empty name would fail at
     * substring(0,1).
     */
    public void  setLanguageView( ArrayList<UserInfoBean.DataBean.Language_show> arrayList){
        int size = arrayList.size();
        userinfo_language_1.setVisibility(View.GONE);
        userinfo_language_2.setVisibility(View.GONE);
        userinfo_language_3.setVisibility(View.GONE);
        userinfo_language_4.setVisibility(View.GONE);
        userinfo_language_5.setVisibility(View.GONE);
        for(int  i=0;i<size;i++){
            UserInfoBean.DataBean.Language_show language_show = arrayList.get(i);
            switch (i){
                case 0:
                    userinfo_language_1.setVisibility(View.VISIBLE);
                    userinfo_language_1.setText(language_show.name.substring(0,1));
                    break;
                case 1:
                    userinfo_language_2.setVisibility(View.VISIBLE);
                    userinfo_language_2.setText(language_show.name.substring(0,1));
                    break;
                case 2:
                    userinfo_language_3.setVisibility(View.VISIBLE);
                    userinfo_language_3.setText(language_show.name.substring(0,1));
                    break;
                case 3:
                    userinfo_language_4.setVisibility(View.VISIBLE);
                    userinfo_language_4.setText(language_show.name.substring(0,1));
                    break;
                case 4:
                    userinfo_language_5.setVisibility(View.VISIBLE);
                    userinfo_language_5.setText(language_show.name.substring(0,1));
                    break;
            }
        }
    }


    /**
     * Fetches the teams that can send an invitation, with no parameters. On a true status the list
     * is refilled in place, so messageCommAdapter keeps its data, and the dialog opens. Network
     * errors are ignored silently.
     */
    public void getTeamList(){
        String url = Config.TEAMLIST;
        HttpUtils.postWithNullParams(url, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    teamListBean = new Gson().fromJson(response,TeamListBean.class);
                    if(teamListBean.status){
                        if(dataBeanArrayList == null){
                            dataBeanArrayList = new ArrayList<>();
                        }
                        dataBeanArrayList.clear();
                        dataBeanArrayList.addAll(teamListBean.data);
                        showMessageListDialog();
                    }
                }
            }
        });
    }

    /**
     * Builds the invitation dialog once: a close button, a vertical team list with single
     * selection, and a send button that calls sendFromTeam. It runs in onCreate, before any tap
     * can show the dialog.
     */
    public void initMessageList(){
        dialog = DefineDialogUtils.DefineCenterDialog(context, R.layout.message_list_dialog);
        ImageView message_list_dialog_close = (ImageView) dialog.findViewById(R.id.message_list_dialog_close);
        message_list_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView listView = (RecyclerView) dialog.findViewById(R.id.message_list_dialog_list);
        // This is the list instance the adapter binds. getTeamList later reuses it, clears it and
        // fills it, and never reassigns it.
        dataBeanArrayList = new ArrayList<>() ;

        messageCommAdapter = new CommonAdapter<TeamListBean.DataBean>(context,R.layout.message_list_dialog_item_2,dataBeanArrayList) {
            @Override
            protected void convert(ViewHolder viewHolder, final TeamListBean.DataBean dataBean, final int position) {
                viewHolder.setText(R.id.message_list_dialog_item_title,dataBean.nickname);
                System.out.println("test position="+position+" name= "+dataBean.nickname+" select= "+dataBean.select);
                // The check-mark image reflects each item's select flag, which the item click
                // handler below keeps as a single choice.
                if (dataBean.select){
                    viewHolder.setVisible(R.id.message_list_dialog_item_image,true);
                }else{
                    viewHolder.setVisible(R.id.message_list_dialog_item_image,false);
                }
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Marks only the tapped position as selected, clears every other flag and
                        // records the team id for sendFromTeam. The full redraw then moves the
                        // check mark.
                        for(int i=0;i<dataBeanArrayList.size();i++){
                            if(i == position){
                                inform_id = dataBean.id;
                                dataBeanArrayList.get(i).select = true;
                            }else{
                                dataBeanArrayList.get(i).select = false;
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        };
        listView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        listView.setAdapter(messageCommAdapter);
        Button message_list_dialog_btn = (Button) dialog.findViewById(R.id.message_list_dialog_btn);
        message_list_dialog_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFromTeam();
            }
        });

    }

    /**
     * Sends an invitation from the chosen team to userinfo_id, with content_type "from_team".
     * Without a selection it only shows a toast asking to pick a team. The dialog stays open after
     * sending, and the server message is shown as a toast.
     */
    public void sendFromTeam(){
        if (TextUtils.isEmpty(inform_id)) {
            T.showShort(context,"请选择乐队");
            return;
        }
        String url = Config.MESSAGESEND;
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("to_uid",userinfo_id);
        hashMap.put("content_type","from_team");
        hashMap.put("team_id",inform_id);
        HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    ResultBean resultBean = new Gson().fromJson(response,ResultBean.class);
                    T.showShort(context,resultBean.msg);
                }
            }
        });
    }

    /**
     * Refreshes the list before showing it, so teams just loaded by getTeamList appear.
     */
    public void showMessageListDialog(){
        if(dialog != null){
            messageCommAdapter.notifyDataSetChanged();
            dialog.show();
        }
    }


    /**
     * Builds a new dialog on each call, holding only a close button. cutorder shows it after
     * switching to accepting orders succeeds.
     */
    public void showChangeOrderStatusDialog(){
        final Dialog dialog = DefineDialogUtils.DefineCenterDialog(context,R.layout.change_order_status_main);
        ImageView chanage_order_status_close = (ImageView) dialog.findViewById(R.id.chanage_order_status_close);
        chanage_order_status_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts to one endpoint without parameters in both directions; isChecked is the state the user
     * just chose. On a network error or a false status the switch is rolled back to !isChecked. A
     * successful switch-on also shows the status dialog.
     */
    public void cutorder(final boolean  isChecked){
        String url = Config.CUTORDER;
        HttpUtils.postWithNullParams(url, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                restoreSwitch(!isChecked);
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    ResultBean resultBean = new Gson().fromJson(response,ResultBean.class);
                    T.showShort(context,resultBean.msg);
                    if(!resultBean.status){
                        restoreSwitch(!isChecked);
                    }else if(isChecked){
                        showChangeOrderStatusDialog();
                    }
                }
            }
        });
    }

    /**
     * Sets the switch and its colour with the listener detached, so restoring it does not re-enter
     * onCheckedChanged and send another cutorder request.
     */
    private void restoreSwitch(boolean checked) {
        userinfo_switch.setOnCheckedChangeListener(null);
        userinfo_switch.setChecked(checked);
        userinfo_switch.setBackColorRes(checked ? R.color.backgrounColor_selected : R.color.backgrounColor_unselected);
        userinfo_switch.setOnCheckedChangeListener(this);
    }

    /**
     * A visible tip means the profile is incomplete, so the switch is forced off and no request is
     * sent. Otherwise the request is sent and the colour changes at once; cutorder reverts both if
     * the server refuses.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (userinfo_tip.getVisibility() == View.VISIBLE) {
            userinfo_switch.setChecked(false);
        } else {
            cutorder(isChecked);
            if (isChecked) {
                userinfo_switch.setBackColorRes(R.color.backgrounColor_selected);
            } else
                userinfo_switch.setBackColorRes(R.color.backgrounColor_unselected);
        }
    }

    /**
     * Re-fetching here refreshes the profile on first show and after returning from the edit,
     * create-team, order or other screens. The Baidu resume call is paired with the pause call in
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserInfoData(userinfo_id);
        BaiduUtils.onActivityResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context);
    }
}
