/*
 * Settings screen that shows the cache size and lets the user clear it, opens the login and
 * payment password screens, a rating page and two web pages, and keeps a push-notification switch
 * in step with the server. Each onResume fetches the push flag and the account data. That account
 * data later decides which payment password screen a tap opens. The switch's listener posts user
 * toggles to the server. Both network paths detach the listener while they set the switch from
 * code, so a programmatic change does not cause another post.
 */
package com.ixnonex.pages;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.DataCleanManager;
import com.andoridtools.utils.DefineDialogUtils;
import com.andoridtools.utils.T;
import com.andoridtools.weidgt.SwitchButton;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.ExtractMoney;
import com.ixnonex.bean.PushOpenBean;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.comm.Config;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 通用
 */

public class CommActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the activity itself so that the anonymous listeners and HTTP callbacks can pass a
     * Context without using their own `this`.
     */
    private Context context = this;
    private ImageView titlebar_back;

    private TextView titlebar_title;
    private TextView titlebar_right;

    private SwitchButton comm_push_switch;
    private RelativeLayout comm_push_layout;

    private LinearLayout comm_layout;

    private RelativeLayout setting_cache_layout;
    private RelativeLayout setting_changepwd_layout;
    private RelativeLayout setting_change_pay_pwd_layout;
    private RelativeLayout setting_score_layout;
    private RelativeLayout setting_copyright_layout;
    private RelativeLayout setting_privacy_layout;
    private TextView comm_cache_title;

    /**
     * Filled by getPayAccount and left null until a response is accepted; onClick treats null the
     * same as is_pay_pwd == 0.
     */
    private ExtractMoney extractMoney;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_main);
        initView();
    }

    private void initView() {
        comm_layout = (LinearLayout) findViewById(R.id.comm_layout);
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_back.setImageResource(R.drawable.back);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText("通用");
        titlebar_right = (TextView) findViewById(R.id.titlebar_right);
        comm_push_switch = (SwitchButton) findViewById(R.id.comm_push_switch);
        comm_push_layout = (RelativeLayout) findViewById(R.id.comm_push_layout);
        setting_cache_layout = (RelativeLayout) findViewById(R.id.setting_cache_layout);
        comm_cache_title = (TextView) findViewById(R.id.comm_cache_title);
        // Starts empty so that a failed size lookup shows no text. A result of "0K" is also
        // blanked, so an empty cache shows nothing instead of a zero size.
        String cache_value = "";
        try {
            cache_value = DataCleanManager.getTotalCacheSize(context);
            if (cache_value.equals("0K")) {
                cache_value = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        comm_cache_title.setText(cache_value);

        setting_changepwd_layout = (RelativeLayout) findViewById(R.id.setting_change_login_pwd_layout);
        setting_change_pay_pwd_layout = (RelativeLayout) findViewById(R.id.setting_change_pay_pwd_layout);
        setting_score_layout = (RelativeLayout) findViewById(R.id.setting_score_layout);
        setting_copyright_layout = (RelativeLayout) findViewById(R.id.setting_copyright_layout);
        setting_privacy_layout = (RelativeLayout) findViewById(R.id.setting_privacy_layout);

        // Every row registered here goes to the shared onClick, which dispatches on the view id.
        // The switch is not registered here; its checked listener is attached in getPushopen.
        titlebar_back.setOnClickListener(this);
        comm_push_layout.setOnClickListener(this);
        setting_cache_layout.setOnClickListener(this);
        setting_changepwd_layout.setOnClickListener(this);
        setting_change_pay_pwd_layout.setOnClickListener(this);
        setting_score_layout.setOnClickListener(this);
        setting_copyright_layout.setOnClickListener(this);
        setting_privacy_layout.setOnClickListener(this);
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.setting_cache_layout:
                showCleanCache();
                break;
            case R.id.setting_change_login_pwd_layout:
                startActivity(new Intent(context, ChangeLoginPwdActivity.class));
                break;
            case R.id.setting_change_pay_pwd_layout:
                // The change-password screen opens only when the account data has loaded and
                // is_pay_pwd is nonzero. Otherwise the set-password screen opens with fromType
                // "update". For example, a tap before getPayAccount returns leads to
                // SetPayPwdActivity.
                if (extractMoney == null || extractMoney.data == null || extractMoney.data.is_pay_pwd == 0) {
                    intent.setClass(context, SetPayPwdActivity.class);
                    intent.putExtra("fromType", "update");
                    startActivity(intent);
                } else {
                    intent.setClass(context, ChangePayPwdActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.setting_score_layout:
                Intent intentWeb = new Intent();
                // The implicit VIEW intent lets the system choose which installed app shows the
                // rating page.
                intentWeb.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://android.myapp.com/myapp/detail.htm?apkName=com.ixnonex");
                intentWeb.setData(content_url);
                startActivity(intentWeb);
                break;
            case R.id.setting_copyright_layout:
                // Both legal rows reuse WebViewActivity and differ only in the "title" extra.
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("title", "版权申明");
                startActivity(intent);
                break;
            case R.id.setting_privacy_layout:
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
                break;
        }
    }

    //清除缓存
    public void showCleanCache() {
        // The bottom dialog is built from cleancache_main, and both of its buttons dismiss it
        // before doing anything else.
        final Dialog dialog = DefineDialogUtils.DefineBottomDialog(context, R.layout.cleancache_main);
        Button cleancache_sure = (Button) dialog.findViewById(R.id.cleancache_sure);
        cleancache_sure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                // After clearing, the label is blanked directly rather than measured again, which
                // matches how initView shows an empty cache.
                DataCleanManager.clearAllCache(context);
                comm_cache_title.setText("");
            }
        });
        Button cleancache_cancel = (Button) dialog.findViewById(R.id.cleancache_cancel);
        cleancache_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reads the push flag from PUSHOPEN. Only a push_open of "1" checks the switch, and any other
     * value unchecks it. Network errors are ignored, so the switch keeps its current state.
     */
    public void getPushopen() {
        String url = Config.PUSHOPEN;
        HttpUtils.getWithNullParams(url, new HttpCallback() {
            public void onError(Call call, Exception e, int id) {

            }

            public void onResponse(String response, int id) {
                // The response is parsed only when CommAnay.autoFromJson accepts it; otherwise the
                // switch is left untouched.
                if (CommAnay.autoFromJson(context, response)) {
                    PushOpenBean pushOpenBean = new Gson().fromJson(response, PushOpenBean.class);
                    if (pushOpenBean.status) {
                        // The listener is removed while the switch is set from server data, so
                        // this sync does not post the same value back. It is first attached
                        // here, so toggles made before the first successful fetch send nothing.
                        comm_push_switch.setOnCheckedChangeListener(null);
                        if (pushOpenBean.data.push_open.equals("1")) {
                            comm_push_switch.setChecked(true);
                        } else {
                            comm_push_switch.setChecked(false);
                        }
                        // The background colour is chosen after setChecked, so it follows the
                        // state the server just reported.
                        if (comm_push_switch.isChecked()) {
                            comm_push_switch.setBackColorRes(R.color.backgrounColor_selected);
                        } else {
                            comm_push_switch.setBackColorRes(R.color.backgrounColor_unselected);
                        }
                        comm_push_switch.setOnCheckedChangeListener(onCheckedChangeListener);
                    }
                }
            }
        });
    }

    /**
     * Sends the new push setting. The colour changes only when status is true, but the server
     * message is shown whether or not it succeeded. A network error puts the switch back and
     * shows a short message.
     */
    public void postPushopen(String push_open) {
        String url = Config.PUSHOPEN;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("push_open", push_open);
        // The requested value is the new state, so the state before the toggle is its opposite.
        // For example, "1" gives false and "2" gives true. onError restores this value.
        final boolean previousChecked = !"1".equals(push_open);
        HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
            public void onError(Call call, Exception e, int id) {
                // The listener is detached while the switch is put back, so the rollback does not
                // post the old value again.
                comm_push_switch.setOnCheckedChangeListener(null);
                comm_push_switch.setChecked(previousChecked);
                comm_push_switch.setOnCheckedChangeListener(onCheckedChangeListener);
                T.showShort(context, "设置失败");
            }

            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                    if (resultBean.status) {
                        // By the time a response arrives the switch already shows the toggled
                        // state, so the colour is read from it rather than from push_open.
                        if (comm_push_switch.isChecked()) {
                            comm_push_switch.setBackColorRes(R.color.backgrounColor_selected);
                        } else {
                            comm_push_switch.setBackColorRes(R.color.backgrounColor_unselected);
                        }
                    }
                    // The message is shown whenever the response passes autoFromJson, including
                    // when status is false.
                    T.showShort(context, resultBean.msg);
                }
            }
        });
    }

    /**
     * Maps the switch state to server codes. Checked sends "1" and unchecked sends "2", the same
     * values getPushopen reads back.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                postPushopen("1");
            } else {
                postPushopen("2");
            }
        }
    };

    /**
     * Sends an empty parameter map. The parsed result replaces extractMoney only when autoFromJson
     * accepts it, and errors leave the previous value in place.
     */
    public void getPayAccount() {
        String url = Config.EXTRACTMONEY;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        HttpUtils.getWithParams(url, hashMap, new HttpCallback() {
            public void onError(Call call, Exception e, int id) {

            }

            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    extractMoney = new Gson().fromJson(response, ExtractMoney.class);
                }
            }
        });
    }

    /**
     * Both fetches run on every resume, so returning from a password screen loads the account data
     * again before the next tap on the pay-password row.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPushopen();
        getPayAccount();
    }

}
