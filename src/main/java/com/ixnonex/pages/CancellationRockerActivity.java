/*
 * Shows the current user's profile as read-only views and, when the confirm button is tapped,
 * posts that profile to the server to give up the musician role. The UserInfoBean passed in the
 * launching Intent under "userInfoBean" feeds both the display in configView and the request in
 * cancellationRocker. It must therefore be present before onCreate runs. On a successful reply the
 * shared HomeActivity.homeBean is updated, result code 1 is set for the caller and the screen
 * closes; on any other outcome the screen stays open.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.andoridtools.bean.DeviceInfo;
import com.andoridtools.glide.GlideUtils;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.bean.UserInfoBean;
import com.ixnonex.comm.Config;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class CancellationRockerActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private ImageView titlebar_back;
    private TextView titlebar_title;
    private ImageView titlebar_right;
    private RelativeLayout titlebar_layout;
    private ImageView cancellation_pic;
    private ImageView cancellation_dove;
    private TextView cancellation_nickname;
    private TextView cancellation_city;
    private TextView cancellation_sex;
    private TextView cancellation_brithday;
    private ImageView item_style_icon_1;
    private ImageView item_style_icon_2;
    private ImageView item_style_icon_3;
    private TextView cancellation_about_me;
    private Button cancellation_sure;
    /**
     * Read from the launching Intent in initView; configView and cancellationRocker both read its
     * data field directly, so the extra must be supplied.
     */
    private UserInfoBean userInfoBean;
    private LinearLayout ordinary_layout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancellation_rocker_main);
        // initView must run first because it fills userInfoBean and every view field that
        // configView writes to.
        initView();
        configView();
    }

    private void initView() {
        // The extra is cast to UserInfoBean, so the caller must put a Serializable of that type
        // under this key.
        userInfoBean = (UserInfoBean) getIntent().getSerializableExtra("userInfoBean");
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_back.setImageResource(R.drawable.back);

        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText("注销乐手");
        titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);
        cancellation_pic = (ImageView) findViewById(R.id.cancellation_pic);
        cancellation_dove = (ImageView) findViewById(R.id.cancellation_dove);
        cancellation_nickname = (TextView) findViewById(R.id.cancellation_nickname);
        cancellation_city = (TextView) findViewById(R.id.cancellation_city);
        cancellation_sex = (TextView) findViewById(R.id.cancellation_sex);
        cancellation_brithday = (TextView) findViewById(R.id.cancellation_brithday);
        item_style_icon_1 = (ImageView) findViewById(R.id.item_style_icon_1);
        item_style_icon_2 = (ImageView) findViewById(R.id.item_style_icon_2);
        item_style_icon_3 = (ImageView) findViewById(R.id.item_style_icon_3);
        cancellation_about_me = (TextView) findViewById(R.id.cancellation_about_me);
        cancellation_sure = (Button) findViewById(R.id.cancellation_sure);
        ordinary_layout = (LinearLayout) findViewById(R.id.ordinary_layout);


        titlebar_back.setOnClickListener(this);
        cancellation_sure.setOnClickListener(this);

    }

    public void configView() {
        UserInfoBean.DataBean data = userInfoBean.data;
        GlideUtils.getInstance().LoadContextCircleBitmap(context, data.head_img_show, cancellation_pic);

        // dove selects the badge: "0" hides it, "1" shows item_icon and "2" shows
        // goldenpigeon_icon. Any other value leaves the view as the layout defines it.
        if (data.dove.equals("0")) {
            cancellation_dove.setVisibility(View.GONE);
        } else if (data.dove.equals("1")) {
            cancellation_dove.setVisibility(View.VISIBLE);
            cancellation_dove.setImageResource(R.drawable.item_icon);
        } else if (data.dove.equals("2")) {
            cancellation_dove.setVisibility(View.VISIBLE);
            cancellation_dove.setImageResource(R.drawable.goldenpigeon_icon);
        }

        cancellation_nickname.setText(data.nickname);
        cancellation_city.setText(data.city);
        // Only "1" maps to the first label; every other value, including an empty string, shows
        // the second.
        if (data.sex.equals("1")) {
            cancellation_sex.setText("男");
        } else {
            cancellation_sex.setText("女");
        }
        cancellation_brithday.setText(data.birthday);
        cancellation_about_me.setText(data.desc);


        // All three icons are hidden first and then revealed one per list entry. A list of two
        // shows icons 1 and 2 and leaves icon 3 gone, entries past the third are ignored, and a
        // null list leaves all three hidden.
        ArrayList<String> music_style_show = (ArrayList) data.music_style_show;
        item_style_icon_1.setVisibility(View.GONE);
        item_style_icon_2.setVisibility(View.GONE);
        item_style_icon_3.setVisibility(View.GONE);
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
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.cancellation_sure:
                cancellationRocker();
                break;
        }
    }

    /**
     * Builds the form from the same userInfoBean shown on screen, with type fixed to "1". Each
     * profile field that is null or empty is sent as "" instead.
     */
    public void cancellationRocker() {
        String url = Config.GETBANDSMAN;
        HashMap params = new HashMap<String, String>();
        params.put("type", "1");
        params.put("nickname", TextUtils.isEmpty(userInfoBean.data.nickname) ? "" : userInfoBean.data.nickname);
        params.put("sex", TextUtils.isEmpty(userInfoBean.data.sex) ? "" : userInfoBean.data.sex);
        params.put("birthday", TextUtils.isEmpty(userInfoBean.data.birthday) ? "" : userInfoBean.data.birthday);
        params.put("city", TextUtils.isEmpty(userInfoBean.data.city) ? "" : userInfoBean.data.city);
        params.put("music_style", TextUtils.isEmpty(userInfoBean.data.music_style) ? "" : userInfoBean.data.music_style);
        // JPush registration ID for this install, sent as reg_id.
        String RegistrationID = JPushInterface.getRegistrationID(getApplicationContext());
        params.put("reg_id", RegistrationID);
        // The same device ID fills both imei and login_imei.
        String deviceId = DeviceInfo.getInstance().deviceId;
        params.put("imei", deviceId);
        params.put("login_imei", deviceId);

        HttpUtils.postWithParams(url, params, new HttpCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String responses, int i) {
                // The body is parsed and acted on only when CommAnay.autoFromJson returns true;
                // otherwise nothing more happens here.
                if (CommAnay.autoFromJson(context, responses)) {
                    ResultBean resultBean = new Gson().fromJson(responses, ResultBean.class);
                    T.showShort(context, resultBean.msg);
                    // On success the shared home data is set to reg_type "1", so any later read of
                    // HomeActivity.homeBean sees it. Result code 1 is then returned with an empty
                    // Intent before finish.
                    if (resultBean.status) {
                        HomeActivity.homeBean.data.reg_type = "1";
                        Intent intent = new Intent();
                        setResult(1, intent);
                        finish();
                    }
                }
            }
        });
    }


}
