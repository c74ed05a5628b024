/*
 * Runs the first step of password recovery, where the user enters a mobile number, requests an SMS
 * code, and then submits the number and code. Clicks go through onClick to the validators
 * (checkPhoneNumber, submit) and then to one of two network calls. sendVerify starts a
 * once-per-second countdown on the send button only when the server reports success. findPwd opens
 * ResetPwdActivity with the phone number and closes this screen on success. The countdown Timer is
 * a field shared by registeSendSmsConfigs and onDestroy, which cancels it so it schedules no
 * further ticks once the screen is destroyed.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.andoridtools.bean.DeviceInfo;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.CheckUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.MyActivityManagement;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 找回密码 view
 */

public class FindpwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the activity itself, so the anonymous HttpCallback and Runnable bodies can pass it
     * where `this` would mean the inner object.
     */
    private Context context = this;

    private ImageView titlebar_back;
    private EditText findpwd_phonenumber;
    private EditText findpwd_smscode;

    private Button findpwd_sendsms;
    private Button findpwd_next;
    /**
     * Countdown value shown on the send button. It starts at 119, drops by one per tick and is set
     * back to 119 when it reaches 1. It is only read and written inside runOnUiThread, so all
     * access happens on the UI thread.
     */
    private int secodeNum = 119;
    /**
     * Stays null until the first successful SMS request, and is replaced by a new Timer on each
     * later one.
     */
    private Timer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findpwd_main);
        // Registers this screen with the shared MyActivityManagement instance before the views are
        // bound.
        MyActivityManagement.getInstance().addActivity(this);
        initView();
    }

    private void initView() {

        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        findpwd_phonenumber = (EditText) findViewById(R.id.findpwd_phonenumber);
        findpwd_sendsms = (Button) findViewById(R.id.findpwd_sendsms);
        findpwd_smscode = (EditText) findViewById(R.id.findpwd_smscode);
        findpwd_next = (Button) findViewById(R.id.findpwd_next);

        titlebar_back.setOnClickListener(this);
        findpwd_sendsms.setOnClickListener(this);
        findpwd_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow, send button and next button are given this listener, so these three
        // cases cover every click that arrives.
        switch (v.getId()) {
            case R.id.findpwd_sendsms:
                if (checkPhoneNumber()) {
                    // Reads and trims the number again, giving the same value checkPhoneNumber
                    // just accepted.
                    String phoneNumber = findpwd_phonenumber.getText().toString().trim();
                    sendVerify(phoneNumber);
                }
                break;
            case R.id.findpwd_next:
                if (submit()) {
                    String phoneNumber = findpwd_phonenumber.getText().toString().trim();
                    String smsCode = findpwd_smscode.getText().toString();
                    findPwd(phoneNumber, smsCode);
                }
                break;
            case R.id.titlebar_back:
                finish();
                break;
        }
    }

    /**
     * Returns true only when the trimmed text is non-empty, exactly 11 characters long and
     * accepted by CheckUtils.isMobileNO. Otherwise it shows the toast for the first rule that
     * fails and returns false. submit also calls it.
     */
    public boolean checkPhoneNumber() {
        boolean flag = false;
        String phonenumber = findpwd_phonenumber.getText().toString().trim();
        if (TextUtils.isEmpty(phonenumber)) {
            Toast.makeText(this, "输 入 你 的 手 机 号 码", Toast.LENGTH_SHORT).show();
        } else if (!(phonenumber.length() == 11 && CheckUtils.isMobileNO(phonenumber))) {
            Toast.makeText(this, "请输入11位有效的手机号码", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * Checks the phone first, so an invalid number shows only the phone toast and stops there. The
     * trimmed code must then be non-empty and exactly 5 characters long, so "1234" shows the
     * 5-digit toast and returns false.
     */
    private boolean submit() {
        boolean flag = false;
        if (checkPhoneNumber()) {
            String smscode = findpwd_smscode.getText().toString().trim();
            if (TextUtils.isEmpty(smscode)) {
                Toast.makeText(this, "请 输 入 短 信 验 证 码", Toast.LENGTH_SHORT).show();
            } else if (smscode.length() != 5) {
                Toast.makeText(this, "请 输 入 5 位 有 效 验 证 码", Toast.LENGTH_SHORT).show();
            } else {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * Cancels any earlier timer so two countdowns never drive the button at once, then ticks every
     * 1000 ms starting immediately. Ticks 1 to 118 show 119 down to 2 and keep the button
     * disabled. Tick 119 comes 118 s after the first, finds secodeNum at 1, restores the button
     * and stops the timer.
     */
    private void registeSendSmsConfigs() {
        if (timer != null) {
            timer.cancel();
        }
        secodeNum = 119;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own background thread, so the view changes and the
                // counter update are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (secodeNum == 1) {
                            findpwd_sendsms.setText("获取验证码");
                            findpwd_sendsms.setEnabled(true);
                            findpwd_sendsms.setBackgroundResource(R.drawable.sendverify_blue);
                            secodeNum = 119;
                            timer.cancel();
                        } else {
                            // Post-decrement shows the current value and then lowers it for the
                            // next tick.
                            findpwd_sendsms.setText(String.valueOf(secodeNum--));
                            findpwd_sendsms.setTextColor(Color.WHITE);
                            findpwd_sendsms.setBackgroundResource(R.drawable.sendverify_gay);
                            findpwd_sendsms.setEnabled(false);
                        }

                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * 发送验证码
     *
     * @param phoneNumber
     */
    public void sendVerify(final String phoneNumber) {
        // Sends a GET with the number, the fixed type "forget_pwd" and the device id from
        // DeviceInfo as uid.
        String uri = Config.SENDVERIFY;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile", phoneNumber);
        hashMap.put("type", "forget_pwd");
        hashMap.put("uid", DeviceInfo.getInstance().deviceId);
        HttpUtils.getWithParams(uri, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // Stops here when CommAnay.autoFromJson rejects the response. The countdown only
                // starts when the server reports success, so a network error, a rejected response
                // or a refused number leaves the button usable.
                if (!CommAnay.autoFromJson(context,response)) return;

                Gson gson = new Gson();
                ResultBean resultBean = gson.fromJson(response, ResultBean.class);
                if (resultBean.status) {
                    registeSendSmsConfigs();
                }

                //验证码发送成功
                Toast.makeText(context, resultBean.msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 找回密码(第一步)
     *
     * @param phoneNumber
     * @param code
     */
    public void findPwd(final String phoneNumber, String code) {
        // Posts the number and the untrimmed code to FORGETPWDONE. Nothing is cached here, so each
        // tap on next sends a new request.
        String uri = Config.FORGETPWDONE;

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile", phoneNumber);
        hashMap.put("code", code);
        HttpUtils.postWithParams(uri, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // Uses the same CommAnay.autoFromJson gate as sendVerify, and nothing below runs
                // when it rejects the response.
                if (!CommAnay.autoFromJson(context,response)) return;

                ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                if (resultBean.status) {
                    //跳转
                    Intent intent = new Intent(context, ResetPwdActivity.class);
                    // ResetPwdActivity receives the number under the key "phoneNumber".
                    intent.putExtra("phoneNumber",phoneNumber);
                    startActivity(intent);
                    // Finishing after the start means Back from the reset screen does not return
                    // to this step.
                    finish();
                }
                // Shows the server message whether the status was true or false.
                T.showShort(context, resultBean.msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // BaiduUtils is called in step with the lifecycle, on every resume and on every pause.
        BaiduUtils.onActivityResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context);
    }

    @Override
    protected void onDestroy() {
        // timer is null when no code was ever sent successfully, hence the check before
        // cancelling.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
