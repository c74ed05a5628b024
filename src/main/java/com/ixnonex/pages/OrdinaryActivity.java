/*
 * Shows one user's profile. The user id arrives in the "id" intent extra. initView binds the
 * widgets and click listeners, then getUserInfoData posts the id to Config.INFO and passes a
 * successfully parsed UserInfoBean to configViews, which fills the screen. The parsed bean stays
 * in userInfoBean, and onClick reads it to choose which screen to open or which request to send.
 * Follow, unfollow and blacklist requests reload the profile through getUserInfoData when they
 * succeed, and so does returning from the edit screen with result code 1. Button and toggle labels
 * also act as state, because onClick branches on the exact text that configViews or the toggle
 * wrote.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andoridtools.glide.GlideUtils;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.MyActivityManagement;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.bean.UserInfoBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * One listener serves every clickable view registered in initView, and onClick tells them apart by
 * view id.
 */
public class OrdinaryActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Holds the activity itself so the anonymous HttpCallback and Runnable bodies can pass a
     * Context, since "this" inside them would be the inner object.
     */
    private Context context =OrdinaryActivity.this;
    private ImageView titlebar_back;
    private Button userinfo_focus_sms;
    private LinearLayout ordinary_title_more;
    private ImageView userinfo_image;
    private ImageView userinfo_dove;
    private TextView userinfo_nickname;
    private TextView userinfo_order_number;
    private TextView userinfo_focus;
    private TextView userinfo_order_befocus;
    private ImageView userinfo_sex;
    private TextView userinfo_age;
    private TextView userinfo_address;
    private RatingBar userinof_ratingbar;
    private View userinfo_des_line;
    private LinearLayout display_layout;
    private TextView display_text;
    private ImageView display_icon;
    private ImageView item_style_icon_1;
    private ImageView item_style_icon_2;
    private ImageView item_style_icon_3;
    private Button userinfo_focus_btn;
    private RelativeLayout userinfo_active_title_layout;
    private RelativeLayout userinfo_active_layout;
    private ImageView userinfo_active_image;
    private LinearLayout view_more_layout;
    private LinearLayout more_add_black;
    private View more_line;
    private LinearLayout more_report;
    private TextView userinfo_dec;
    private LinearLayout userinfo_focus_lin;
    private LinearLayout userinfo_befocus_lin;
    /**
     * Uid of the profile being shown. initView turns a missing extra into an empty string, so it
     * is never null after that.
     */
    private String id;
    /**
     * Stays null until the first response is parsed, and each reload replaces it. It is assigned
     * before status is checked, so it can hold a response whose status was false.
     */
    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordinary_main);
        MyActivityManagement.getInstance().addActivity(this);
        // initView must run first because it reads id and binds the views that configViews later
        // fills.
        initView();
        getUserInfoData();
    }
    private void initView() {
        id=getIntent().getStringExtra("id");
        if(TextUtils.isEmpty(id)){
            id="";
        }
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        ordinary_title_more = (LinearLayout) findViewById(R.id.ordinary_title_more);
        view_more_layout = (LinearLayout) findViewById(R.id.view_more_layout);
        more_add_black = (LinearLayout) findViewById(R.id.more_add_black);
        more_line = (View) findViewById(R.id.more_line);
        more_report = (LinearLayout) findViewById(R.id.more_report);
        userinfo_image= (ImageView) findViewById(R.id.userinfo_image);
        userinfo_dove = (ImageView) findViewById(R.id.userinfo_dove);
        // The dove icon is hidden here and nothing in this class shows it again.
        userinfo_dove.setVisibility(View.GONE);
        userinfo_nickname = (TextView) findViewById(R.id.userinfo_nickname);
        userinfo_order_number = (TextView) findViewById(R.id.userinfo_order_number);
        userinfo_focus  = (TextView) findViewById(R.id.userinfo_focus);
        userinfo_focus_lin  = (LinearLayout) findViewById(R.id.userinfo_focus_lin);
        userinfo_order_befocus = (TextView) findViewById(R.id.userinfo_befocus);
        userinfo_befocus_lin = (LinearLayout) findViewById(R.id.userinfo_befocus_lin);
        userinfo_sex  = (ImageView) findViewById(R.id.userinfo_sex);
        userinfo_age  = (TextView) findViewById(R.id.userinfo_age);
        userinfo_address  = (TextView) findViewById(R.id.userinfo_address);
        userinof_ratingbar= (RatingBar) findViewById(R.id.userinfo_ratingbar);
        userinfo_des_line= (View) findViewById(R.id.userinfo_des_line);
        userinfo_dec = (TextView) findViewById(R.id.userinfo_dec);
        display_layout= (LinearLayout) findViewById(R.id.display_layout);
        display_text = (TextView) findViewById(R.id.display_text);
        display_icon = (ImageView) findViewById(R.id.display_icon);
        item_style_icon_1= (ImageView) findViewById(R.id.item_style_icon_1);
        item_style_icon_2= (ImageView) findViewById(R.id.item_style_icon_2);
        item_style_icon_3= (ImageView) findViewById(R.id.item_style_icon_3);
        userinfo_focus_btn= (Button) findViewById(R.id.userinfo_focus_btn);
        userinfo_focus_sms   = (Button) findViewById(R.id.userinfo_focus_sms);
        // Every view registered here must have a matching case in onClick, or its clicks do
        // nothing.
        more_add_black.setOnClickListener(this);
        more_report.setOnClickListener(this);
        userinfo_active_title_layout= (RelativeLayout) findViewById(R.id.userinfo_active_title_layout);
        userinfo_active_layout= (RelativeLayout) findViewById(R.id.userinfo_active_layout);
        userinfo_active_image= (ImageView) findViewById(R.id.userinfo_active_image);
        titlebar_back.setOnClickListener(this);
        ordinary_title_more.setOnClickListener(this);
        userinfo_focus_btn.setOnClickListener(this);
        userinfo_focus_sms.setOnClickListener(this);
        userinfo_focus_lin.setOnClickListener(this);
        userinfo_befocus_lin.setOnClickListener(this);
        display_layout.setOnClickListener(this);
        userinfo_active_layout.setOnClickListener(this);
    }
    public void getUserInfoData() {
        String uri = Config.INFO;
        HashMap<String, String> Params = new HashMap<String, String>();
        Params.put("uid",id);
        // Inside these callbacks the int parameter named id shadows the field id, so the field
        // must not be read there by its bare name.
        HttpUtils.postWithParams(uri, Params, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context,"网络异常，请求失败");
            }
            @Override
            public void onResponse(String response, int id) {
                // Nothing happens unless CommAnay.autoFromJson returns true for the raw response:
                // no parse and no toast from this method.
                if(CommAnay.autoFromJson(context,response)){
                    userInfoBean=new Gson().fromJson(response,UserInfoBean.class);
                    // A response whose status is false leaves every view as it was.
                    if(userInfoBean.status){
                        configViews(userInfoBean);
                    }
                }
            }
        });
    }

    /**
     * Posts the target uid to Config.ADDBLACKLIST. A successful reply triggers a reload so the
     * refreshed is_black value decides what the more menu offers next time.
     */
    public void addblacklist(String to_uid){
        String url= Config.ADDBLACKLIST;
        HashMap<String, String> Params = new HashMap<String, String>();
        Params.put("to_uid", to_uid);
        HttpUtils.postWithParams(url, Params, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context,"网络异常，请求失败");
            }
            @Override
            public void onResponse(String response, int id) {
                if(CommAnay.autoFromJson(context,response)){
                    ResultBean resultBean=new Gson().fromJson(response,ResultBean.class);
                    if(resultBean.status){
                        getUserInfoData();
                    }
                    // The server message is toasted on success and on failure alike, as long as
                    // autoFromJson accepted the response.
                    T.showShort(context,resultBean.msg);
                }
            }
        });
    }

    /**
     * Copies the profile in userInfoBean.data onto the views and reads its fields directly.
     */
    public void configViews(UserInfoBean userInfoBean) {
        UserInfoBean.DataBean dataBean=userInfoBean.data;
        GlideUtils.getInstance().LoadContextCircleBitmap(context, dataBean.head_img_show, userinfo_image);
        userinfo_nickname.setText(dataBean.nickname);
        // If these counts are numeric, concatenating "" picks setText(CharSequence) rather than
        // the setText(int) overload that treats an int as a resource id.
        userinfo_order_number.setText(dataBean.deal_count+"");
        userinfo_focus.setText(dataBean.attention+"");
        userinfo_order_befocus.setText(dataBean.to_attention+"");
        // Only the string "1" selects the boy icon; every other value shows the girl icon.
        if(dataBean.sex.equals("1")){
            userinfo_sex.setImageResource(R.drawable.item_sex_boy);
        }else{
            userinfo_sex.setImageResource(R.drawable.item_sex_girl);
        }
        userinfo_age.setText(dataBean.age_show+"");
        userinfo_address.setText(dataBean.city);
        // A view_type of 1 shows the message button, the more menu and a follow or unfollow button
        // chosen by is_attention. Any other value shows an edit button and hides the message
        // button and the menu.
        if(dataBean.view_type==1){
            userinfo_focus_sms.setVisibility(View.VISIBLE);
            ordinary_title_more.setVisibility(View.VISIBLE);
            if(dataBean.is_attention==0){
                // onClick compares the focus button's text against these exact labels, so they
                // must change together.
                userinfo_focus_btn.setText("关注");
                userinfo_focus_btn.setVisibility(View.VISIBLE);
                userinfo_focus_btn.setBackgroundResource(R.drawable.btn_foucs_bg);
            }else{
                userinfo_focus_btn.setText("取消关注");
                userinfo_focus_btn.setVisibility(View.VISIBLE);
                userinfo_focus_btn.setBackgroundResource(R.drawable.btn_foucs_cancel_bg);
            }
        }else{
            userinfo_focus_sms.setVisibility(View.GONE);
            userinfo_focus_btn.setText("编辑");
            userinfo_focus_btn.setVisibility(View.VISIBLE);
            ordinary_title_more.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(dataBean.desc)){
            userinfo_des_line.setVisibility(View.GONE);
            userinfo_dec.setVisibility(View.GONE);
        }else{
            userinfo_des_line.setVisibility(View.VISIBLE);
            userinfo_dec.setVisibility(View.VISIBLE);
            userinfo_dec.setText(dataBean.desc);
            // Before measuring, the toggle is reset to its collapsed label and arrow, and the text
            // is allowed up to 100 lines so the line count reflects the whole description.
            display_layout.setVisibility(View.GONE);
            userinfo_dec.setMaxLines(100);
            display_text.setText("展开");
            display_icon.setRotation(0);
            // Posting defers the measurement until after layout; before layout, getLineCount would
            // not reflect the wrapped text.
            userinfo_dec.post(new Runnable() {
                @Override
                public void run() {
                    // display_layout was just set to GONE, so on this path the check passes and
                    // the description is measured once and clamped.
                    if (display_layout.getVisibility() != View.VISIBLE) {
                        int displayLines = userinfo_dec.getLineCount();
                        // For example, a description that wraps to 5 lines shows the expand toggle
                        // and is cut to 2 lines. One that fits in 2 lines hides the toggle, and
                        // the 2-line cap changes nothing visible.
                        if (displayLines > 2) {
                            display_layout.setVisibility(View.VISIBLE);
                        } else {
                            display_layout.setVisibility(View.GONE);
                        }
                        userinfo_dec.setMaxLines(2);
                    }
                }});
        }
        // The score is read as a fraction of 100 scaled to five stars. For example, good "80"
        // gives 80 / 100 * 5 = 4.0 stars.
        float good = Float.valueOf(dataBean.good);
        userinof_ratingbar.setRating((Float.valueOf(good)/100)*5);
        List<String> music_style_show=dataBean.music_style_show;
        // Up to three style images fill the three icons in order, and entries past the third are
        // ignored. With one entry, case 0 hides icons 2 and 3. With three entries, case 0 hides
        // them and cases 1 and 2 show them again. An empty list skips the loop and leaves the
        // icons as they were.
        for (int i = 0; i < music_style_show.size(); i++) {
           switch(i){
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
        // The activity section appears only once a profile has been applied.
        userinfo_active_title_layout.setVisibility(View.VISIBLE);
        userinfo_active_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            // Tapping "more" toggles the menu. It opens only when profile data exists, and whether
            // it offers the blacklist entry depends on is_black.
            case R.id.ordinary_title_more:
                if(view_more_layout.getVisibility()==View.VISIBLE){
                    view_more_layout.setVisibility(View.GONE);
                }else if(userInfoBean!=null && userInfoBean.data!=null){
                    view_more_layout.setVisibility(View.VISIBLE);
                    // is_black 0 shows the blacklist entry and its divider; any other value hides
                    // both.
                    if(userInfoBean.data.is_black==0){
                        more_add_black.setVisibility(View.VISIBLE);
                        more_line.setVisibility(View.VISIBLE);
                    }else{
                        more_add_black.setVisibility(View.GONE);
                        more_line.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.userinfo_active_layout:
                // Opens the activity list for this profile's id with user_type "user".
                Intent intent_active=new Intent(context, ActiveListActivity.class);
                intent_active.putExtra("uid",userInfoBean.data.id);
                intent_active.putExtra("user_type","user");
                startActivity(intent_active);
                break;
            case R.id.display_layout:
                // The toggle's expanded or collapsed state is read from its label: "展开" expands to
                // 100 lines with the arrow at 180 degrees, and any other label collapses to 2
                // lines.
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
            case R.id.userinfo_focus_btn:
                // The action depends on the label configViews wrote: the follow label sends type
                // 1, the unfollow label sends type 2, and the edit label opens the edit screen.
                String value = userinfo_focus_btn.getText().toString().trim();
                if(value.equals("关注")){
                    if(userInfoBean.data!=null){
                        attention(userInfoBean.data.id, 1);
                    }
                }else if(value.equals("取消关注")){
                    if(userInfoBean.data!=null){
                        attention(userInfoBean.data.id,2);
                    }
                }else if(value.equals("编辑")){
                    Intent intent = new Intent(context, UpdateOrdinaryActivity.class);
                    intent.putExtra("head_img",userInfoBean.data.head_img_show);
                    intent.putExtra("head_img_id",userInfoBean.data.head_img);
                    intent.putExtra("nickname",userInfoBean.data.nickname);
                    intent.putExtra("address",userInfoBean.data.city);
                    intent.putExtra("sex",userInfoBean.data.sex);
                    intent.putExtra("birthday",userInfoBean.data.birthday);
                    // Joins the style names with commas; for example ["a", "b"] becomes "a,b", and
                    // an empty list gives "".
                    StringBuffer stringBuffer=new StringBuffer();
                    for(int i=0;i<userInfoBean.data.music_style_show.size();i++){
                        if(stringBuffer.length()>0){
                            stringBuffer.append(",");
                        }
                        stringBuffer.append(userInfoBean.data.music_style_show.get(i));
                    }
                    intent.putExtra("style",stringBuffer.toString());
                    intent.putExtra("style_id",userInfoBean.data.music_style);
                    intent.putExtra("desc",userInfoBean.data.desc);
                    // Request code 1 starts the edit screen. onActivityResult reacts to result
                    // code 1 without checking the request code.
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.userinfo_focus_sms:
                // Messaging opens only when profile data exists and is_black is not 1.
                if(userInfoBean!=null && userInfoBean.data!=null && userInfoBean.data.is_black!=1) {
                    Intent intent_sms = new Intent(context, MessageDetailActivity.class);
                    intent_sms.putExtra("title", userInfoBean.data.nickname);
                    intent_sms.putExtra("uid", userInfoBean.data.id);
                    intent_sms.putExtra("type", "ordinary");
                    startActivity(intent_sms);
                }
                break;
            case R.id.userinfo_focus_lin://关注
                if(userInfoBean!=null && userInfoBean.data!=null){
                    Intent intent =new Intent(context, FocusListActivity.class);
                    // The same list screen serves both counters: attention true lists who this
                    // user follows, and the followers case below passes false.
                    intent.putExtra("attention",true);
                    intent.putExtra("uid",userInfoBean.data.id);
                    intent.putExtra("isteam",false);
                    startActivity(intent);
                }
                break;
            case R.id.userinfo_befocus_lin://被关注
                if(userInfoBean!=null && userInfoBean.data!=null){
                    Intent beintent =new Intent(context, FocusListActivity.class);
                    beintent.putExtra("attention",false);
                    beintent.putExtra("uid",userInfoBean.data.id);
                    beintent.putExtra("isteam",false);
                    startActivity(beintent);
                }
                break;
            case R.id.more_add_black:
                // The menu closes before the blacklist request is sent, whatever the request's
                // outcome.
                view_more_layout.setVisibility(View.GONE);
                addblacklist(userInfoBean.data.id);
                break;
            case R.id.more_report:
                view_more_layout.setVisibility(View.GONE);
                // The menu closes, and the report screen opens with the target uid and nickname
                // only when profile data is present.
                if(userInfoBean.data!=null){
                    Intent intent =new Intent(context, ReportActivity.class);
                    intent.putExtra("to_uid",userInfoBean.data.id);
                    intent.putExtra("name",userInfoBean.data.nickname);
                    startActivity(intent);
                }
                break;
         }
    }
    /*
    type:1关注 2取消关注
    **/
    public void attention(String to_uid,int type){
        // Type 1 posts to Config.ATTENTION, and every other value posts to Config.CANCELATTENTION,
        // with the same to_uid parameter either way.
        HashMap<String, String> Params = new HashMap<String, String>();
        String url;
        if(type==1){
            url= Config.ATTENTION;
        }else{
            url= Config.CANCELATTENTION;
        }
        Params.put("to_uid", to_uid);
        HttpUtils.postWithParams(url, Params, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context,"网络异常，请求失败");
            }
            @Override
            public void onResponse(String response, int id) {
                if(CommAnay.autoFromJson(context,response)){
                    ResultBean resultBean=new Gson().fromJson(response,ResultBean.class);
                    // On success the profile reloads, so the focus button label and follower count
                    // reflect the new state. The message is toasted either way.
                    if(resultBean.status){
                        getUserInfoData();
                    }
                    T.showShort(context,resultBean.msg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 triggers a full reload from the server instead of reading the returned
        // Intent.
        if (resultCode == 1) {//修改个人信息成功
            getUserInfoData();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // BaiduUtils resume and pause are called in matching pairs from onResume and onPause.
        BaiduUtils.onActivityResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context);
    }

}
