/*
 * Lets the user change the login password by typing the old password and the new one twice,
 * checking the input locally before posting it. Tapping the confirm button runs submit, and only
 * when that returns true does changePwd read the fields again and post them. The screen closes
 * only when the server reports success.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.ixnonex.bean.ResultBean;
import com.ixnonex.comm.Config;

import java.util.HashMap;

import okhttp3.Call;

public class ChangeLoginPwdActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private ImageView titlebar_back;
    private TextView titlebar_title;
    private TextView titlebar_right;
    private RelativeLayout titlebar_layout;
    private EditText changepwd_oldpwd;
    private EditText changepwd_newpwd;
    private EditText changepwd_renewpwd;
    private Button changepwd_sure;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepwd_main);
        initView();


    }

    private void initView() {
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_back.setImageResource(R.drawable.back);

        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText("更改登录密码");
        titlebar_right = (TextView) findViewById(R.id.titlebar_right);
        titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);
        changepwd_oldpwd = (EditText) findViewById(R.id.changepwd_oldpwd);
        changepwd_newpwd = (EditText) findViewById(R.id.changepwd_newpwd);
        changepwd_renewpwd = (EditText) findViewById(R.id.changepwd_renewpwd);
        changepwd_sure = (Button) findViewById(R.id.changepwd_sure);

        titlebar_back.setOnClickListener(this);
        changepwd_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.changepwd_sure:
                // submit shows its own message for the first failing check, so nothing is sent on
                // invalid input.
                if (submit()) {
                    changePwd();
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: old password non-empty, new password
     * non-empty, new password at least 6 characters, confirmation non-empty, confirmation equal to
     * new password. Every value is trimmed first, so "  12345 " counts as 5 characters and is
     * rejected, while "123456" passes.
     */
    private boolean submit() {
        String oldpwd = changepwd_oldpwd.getText().toString().trim();
        if (TextUtils.isEmpty(oldpwd)) {
            Toast.makeText(this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        String newpwd = changepwd_newpwd.getText().toString().trim();
        if (TextUtils.isEmpty(newpwd)) {
            Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (newpwd.length() < 6) {
            Toast.makeText(this, "密码必须是6位以上", Toast.LENGTH_SHORT).show();
            return false;
        }
        String renewpwd = changepwd_renewpwd.getText().toString().trim();
        if (TextUtils.isEmpty(renewpwd)) {
            Toast.makeText(this, "再次新密码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!newpwd.equals(renewpwd)) {
            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void changePwd() {
        // The fields are read again rather than passed from submit. Both run in the same click
        // with no chance for edits in between, so the values match what was validated.
        String oldpwd = changepwd_oldpwd.getText().toString().trim();
        String renewpwd = changepwd_renewpwd.getText().toString().trim();

        String url = Config.UPDATEPWD;
        HashMap params = new HashMap<String, String>();
        params.put("old_pwd", oldpwd);
        // The confirmation is sent as new_pwd; submit has already made it equal to the
        // new-password field.
        params.put("new_pwd", renewpwd);
        HttpUtils.postWithParams(url, params, new HttpCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String responses, int i) {
                if (CommAnay.autoFromJson(context, responses)) {
                    ResultBean resultBean = new Gson().fromJson(responses, ResultBean.class);
                    T.showShort(context, resultBean.msg);
                    // On a failed status the screen stays open with the fields as typed, so the
                    // user can correct them.
                    if (resultBean.status) {
                        finish();
                    }
                }
            }
        });
    }
}
