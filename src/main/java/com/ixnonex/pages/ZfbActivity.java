/*
 * Shows and saves the Alipay account and holder name used for withdrawals, for the user or for a
 * team when the intent extra type is "team". On create, getData() fetches any saved account and
 * prefills both fields. The save button in the title bar checks that both fields are filled.
 * alipayAccout() then posts them and hands the account and name back to the caller with result
 * code 1 before closing.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.AlipayAccount;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.comm.Config;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 配置支付宝帐号
 */
public class ZfbActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private ImageView titlebar_back;
    private TextView titlebar_title;
    private TextView titlebar_right;
    private RelativeLayout titlebar_layout;
    private EditText pay_username;
    private EditText pay_name;
    /**
     * Last fetched account; it is only used to prefill the two fields.
     */
    private AlipayAccount alipayAccount;
    private String type; //team 战队
    /**
     * Read from the team_id extra, which WithdrawalsActivity fills from its own teamId.
     */
    private String team_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zfb_main);
        initView();
        getData();
    }

    private void initView(){
        type = getIntent().getStringExtra("type");
        team_id = getIntent().getStringExtra("team_id");
        titlebar_back= (ImageView) findViewById(R.id.titlebar_back);
        titlebar_back.setImageResource(R.drawable.back);
        titlebar_title= (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText("提现至支付宝");
        titlebar_right= (TextView) findViewById(R.id.titlebar_right);
        titlebar_right.setText("保 存");
        titlebar_layout= (RelativeLayout) findViewById(R.id.titlebar_layout);
        pay_username = (EditText) findViewById(R.id.pay_username);
        pay_name = (EditText) findViewById(R.id.pay_name);

        titlebar_back.setOnClickListener(this);
        titlebar_right.setOnClickListener(this);
    }


    /**
     * Checks the account first and then the name, so only the first missing field is reported.
     */
    private boolean submit() {
        boolean flag = false;
        String username = pay_username.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, "输入支付宝账号", Toast.LENGTH_SHORT).show();
        } else {
            String name = pay_name.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, "请输入支付宝姓名", Toast.LENGTH_SHORT).show();
            } else {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.titlebar_right:
                if(submit()) {
                    alipayAccout();
                }
                break;
        }
    }


    /**
     * Both branches fetch from the same URL and prefill only when the returned account is
     * non-empty, so a first-time binding starts with blank fields. The team branch adds team_id
     * and reports network errors; the other branch sends no parameters and shows nothing on error.
     */
    public void getData() {
        String url = Config.ALIPAYACCOUNT;
        HashMap<String, String> params = new HashMap<>();
        if(type.equals("team")) {
            params.put("team_id", team_id);
            HttpUtils.getWithParams(url, params, new HttpCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    T.showShort(context, "网络异常，请求失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    if (CommAnay.autoFromJson(context, response)) {
                        alipayAccount = new Gson().fromJson(response, AlipayAccount.class);
                        if (alipayAccount.data != null && !TextUtils.isEmpty(alipayAccount.data.account)) {
                            pay_username.setText(alipayAccount.data.account);
                            pay_name.setText(alipayAccount.data.name);
                        }
                    }
                }
            });
        } else {
            HttpUtils.getWithNullParams(url, new HttpCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    if (CommAnay.autoFromJson(context, response)) {
                        alipayAccount = new Gson().fromJson(response, AlipayAccount.class);
                        if (alipayAccount.data != null && !TextUtils.isEmpty(alipayAccount.data.account)) {
                            pay_username.setText(alipayAccount.data.account);
                            pay_name.setText(alipayAccount.data.name);
                        }
                    }
                }
            });
        }
    }

    /**
     * username and name are final so that the callback returns exactly the values that were
     * posted.
     */
    public void alipayAccout() {
        final String username = pay_username.getText().toString().trim();
        final String name = pay_name.getText().toString().trim();
        String url = Config.ALIPAYACCOUNT;
        HashMap<String, String> params = new HashMap<>();
        params.put("account", username);
        params.put("name", name);
        if(type.equals("team")) {
            params.put("team_id", team_id);
        }
        HttpUtils.postWithParams(url, params, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // Once CommAnay.autoFromJson accepts the response, the message is shown and result
                // 1 is returned without reading status; WithdrawalsActivity reacts to code 1 by
                // showing the account and reloading its data.
                if (CommAnay.autoFromJson(context, response)) {
                    ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                    T.showShort(context, resultBean.msg);
                    //返回值
                    Intent intent = new Intent();
                    intent.putExtra("account", username);
                    intent.putExtra("name", name);
                    setResult(1, intent);
                    finish();
                }
            }
        });
    }
}
