/*
 * Settings page that links to two other pages and to one account-change page whose target depends
 * on the user's reg_type. onCreate fetches the user info in the background only to label the
 * change row, and the fetched UserInfoBean is kept in a field and reused on later taps. If the row
 * is tapped before any bean has arrived, the same fetch runs with isSecond true and opens the page
 * itself once the response comes in. The opened page is started for a result, and onActivityResult
 * updates the cached reg_type and the label from the result code.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.UserInfoBean;
import com.ixnonex.comm.Config;

import java.util.HashMap;

import okhttp3.Call;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;

    /**
     * navbar
     */
    private TextView titlebar_right;
    private TextView titlebar_title;
    private ImageView titlebar_back;
    private RelativeLayout titlebar_layout;

    private RelativeLayout setting_com_layout;
    private RelativeLayout setting_black_layout;
    private UserInfoBean userInfoBean;
    private RelativeLayout setting_change_layout;
    private TextView setting_change_title;
    /**
     * Intent extra used only to pick the type query parameter; it must be present, because
     * getUserInfoData calls equals on it.
     */
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_main);
        initView();
        getUserInfoData(false);
    }

    private void initView() {
        type=getIntent().getStringExtra("type");
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_back.setImageResource(R.drawable.back);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText("设置");
        titlebar_right = (TextView) findViewById(R.id.titlebar_right);
        titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);

        setting_com_layout = (RelativeLayout) findViewById(R.id.setting_com_layout);
        setting_black_layout = (RelativeLayout) findViewById(R.id.setting_black_layout);
        setting_change_title = (TextView) findViewById(R.id.setting_change_title);
        setting_change_layout = (RelativeLayout) findViewById(R.id.setting_change_layout);

        titlebar_back.setOnClickListener(this);
        setting_com_layout.setOnClickListener(this);
        setting_black_layout.setOnClickListener(this);
        setting_change_layout.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.setting_com_layout:
                // The first two rows only open CommActivity and BlacklistActivity, without extras.
                startActivity(new Intent(context, CommActivity.class));
                break;
            case R.id.setting_black_layout:
                startActivity(new Intent(context, BlacklistActivity.class));
                break;
            case R.id.setting_change_layout:
                // A null bean means no accepted response has arrived yet, either because the
                // request is still pending or because it failed, so the tap starts a new fetch.
                if (userInfoBean == null) {
                    getUserInfoData(true);
                } else {
                    // A cached bean with a false status only repeats its message; later taps keep
                    // using it and do not fetch again.
                    if (userInfoBean.status) {
                        //1为升级 否则为注销
                        if (userInfoBean.data.reg_type.equals("1")) {
                            // reg_type exactly 1 opens UpgradeRockerActivity with request code 1;
                            // any other value opens CancellationRockerActivity with request code
                            // 2, and each carries the whole bean as a Serializable extra.
                            Intent intent = new Intent(context, UpgradeRockerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("userInfoBean", userInfoBean);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                        } else {
                            Intent intent = new Intent(context, CancellationRockerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("userInfoBean", userInfoBean);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 2);
                        }
                    } else {
                        T.showShort(context, userInfoBean.msg);
                    }
                }

                break;
        }
    }

    /**
     * 获取数据
     */
    public void getUserInfoData(final boolean isSecond) {

        // With isSecond false this only sets the row label; with true it skips the label and, as
        // the tap handler would, opens the matching page or shows the failure message.
        String url = Config.GETBANDSMAN;
        HashMap<String, String> params = new HashMap();
        // Example: type 1 sends type=2, and any other type value sends type=1.
        params.put("type", type.equals("1")?"2":"1");
        HttpUtils.getWithParams(
                url,
                params,
                new HttpCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        T.showShort(context, "网络异常，请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (CommAnay.autoFromJson(context, response)) {
                            // The bean is stored before status is checked, so even a response with
                            // a false status ends the null branch in onClick.
                            userInfoBean = new Gson().fromJson(response, UserInfoBean.class);
                            if (userInfoBean.status) {
                                //1为升级 否则为注销
                                if (isSecond) {
                                    if (userInfoBean.data.reg_type.equals("1")) {
                                        Intent intent = new Intent(context, UpgradeRockerActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("userInfoBean", userInfoBean);
                                        intent.putExtras(bundle);
                                        // Started for a result, so returning from this page
                                        // updates the label.
                                        startActivityForResult(intent, 1);
                                    } else {
                                        Intent intent = new Intent(context, CancellationRockerActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("userInfoBean", userInfoBean);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, 2);
                                    }
                                } else {
                                    if (userInfoBean.data.reg_type.equals("1")) {
                                        setting_change_title.setText("成为乐手");
                                    } else {
                                        setting_change_title.setText("注销乐手");
                                    }
                                }
                            } else {
                                if (isSecond) {
                                    T.showShort(context, userInfoBean.msg);
                                }
                            }
                        }
                    }
                }
        );

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode: 1 sets reg_type to 1 with the upgrade label, 2 sets it to 2 with
        // the cancel label, and any other code, such as a cancelled return, changes nothing;
        // userInfoBean is set here, because this page starts those pages only after storing it.
        switch (resultCode) {
            case 1:
                userInfoBean.data.reg_type = "1";
                setting_change_title.setText("成为乐手");
                break;
            case 2:
                userInfoBean.data.reg_type = "2";
                setting_change_title.setText("注销乐手");
                break;
        }
    }
}
