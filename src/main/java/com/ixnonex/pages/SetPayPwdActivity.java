/*
 * Collects a six-character payment password twice through one PasswordEditText and, when both
 * entries match, posts it to Config.SETPAYPWD. The TextWatcher holds the flow in two fields: the
 * first full entry is saved in paypwd_first and the field is cleared for a repeat, the second
 * entry is compared with it, and a mismatch resets both to start over. After a response that
 * CommAnay.autoFromJson accepts, the page shows the server message, opens WithdrawalsActivity when
 * launched from the account flow with a successful status, and closes.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.KeyBoardUtils;
import com.andoridtools.utils.T;
import com.andoridtools.weidgt.PasswordEditText;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.comm.Config;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 设置支付密码
 */
public class SetPayPwdActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;

    /**
     * navbar
     */
    private TextView titlebar_right;
    private TextView titlebar_title;
    private ImageView titlebar_back;
    private RelativeLayout titlebar_layout;

    private TextView pay_pwd_text;
    private PasswordEditText pay_pwd_edit;
    /**
     * A null or empty paypwd_first means the next six characters are the first entry; a non-empty
     * one means they are the confirmation.
     */
    private String paypwd_first;
    private String paypwd_second;
    /**
     * fromType, type and teamId come from the launching Intent and are read only after a
     * successful save, to choose where to go next.
     */
    private String fromType;
    private String type;
    private String teamId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pay_pwd_main);
        initView();
    }

    private void initView() {
        fromType = getIntent().getStringExtra("fromType");
        type = getIntent().getStringExtra("type");
        teamId = getIntent().getStringExtra("teamId");

        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_back.setImageResource(R.drawable.back);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText("设置支付密码");
        titlebar_right = (TextView) findViewById(R.id.titlebar_right);
        titlebar_right.setVisibility(View.GONE);
        titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);

        pay_pwd_text = (TextView) findViewById(R.id.pay_pwd_text);
        pay_pwd_text.setText("请输入支付密码");
        pay_pwd_edit = (PasswordEditText) findViewById(R.id.pay_pwd_edit);
        pay_pwd_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a complete six-character entry acts; clearing the field with setText runs
                // this method again with length 0, which this check ignores.
                if (s.length() == 6) {
                    // Typing 123456 stores it and prompts again; typing 123456 a second time calls
                    // setPayPwd, while typing 654321 clears both fields, restores the first prompt
                    // and shows the mismatch message.
                    if (!TextUtils.isEmpty(paypwd_first)) {
                        paypwd_second = s.toString();
                        if (paypwd_first.equals(paypwd_second)) {
                            setPayPwd();
                        }else{
                            paypwd_first = "";
                            paypwd_second = "";
                            pay_pwd_text.setText("请输入支付密码");
                            pay_pwd_edit.setText("");
                            T.showShort(context, "两次密码不一致");
                        }
                    } else {
                        paypwd_first = s.toString();
                        pay_pwd_text.setText("请再次输入支付密码");
                        pay_pwd_edit.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        KeyBoardUtils.openKeybord(pay_pwd_edit, context);
        titlebar_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
        }
    }

    /**
     * 设置支付密码
     */
    public void setPayPwd() {

        // Sends type set with paypwd_first as new_pwd; when called from the watcher, paypwd_first
        // equals paypwd_second.
        String url = Config.SETPAYPWD;
        HashMap<String, String> params = new HashMap();
        params.put("type", "set");
        params.put("new_pwd", paypwd_first);
        HttpUtils.postWithParams(
                url,
                params,
                new HttpCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error the page stays open with the second entry still in
                        // the field.
                        T.showShort(context, "网络异常，请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (CommAnay.autoFromJson(context, response)) {
                            ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                            T.showShort(context, resultBean.msg);
                            // The page finishes whenever the response passes autoFromJson, whether
                            // status is true or false; only a true status with fromType account
                            // first opens WithdrawalsActivity, passing type team with teamId, or
                            // type user for any other type.
                            if (resultBean.status) {
                                if (fromType != null && fromType.equals("account")) {
                                    Intent intent_with = new Intent();
                                    intent_with.setClass(context, WithdrawalsActivity.class);
                                    if (type!=null&&type.equals("team")){
                                        intent_with.putExtra("type", "team");
                                        intent_with.putExtra("teamId", teamId);
                                    }else{
                                        intent_with.putExtra("type", "user");
                                    }
                                    startActivity(intent_with);
                                }
                            }
                            finish();
                        }
                    }
                }
        );

    }

}
