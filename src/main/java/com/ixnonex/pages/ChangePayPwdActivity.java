/*
 * Changes the six-digit payment password using one input field that is reused for three entries:
 * the old password, the new password and the new password again. A TextWatcher advances through
 * the stages each time the field reaches six characters. It stores each entry in old_pwd, new_pwd
 * and agian_pwd and clears the field in between, and a matching confirmation triggers
 * changePayPwd. The request callbacks reset those same fields so entry resumes at the right stage,
 * and the screen closes only when the server reports success.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.os.Bundle;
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

public class ChangePayPwdActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private ImageView titlebar_back;
    private TextView titlebar_title;
    private TextView titlebar_right;
    private RelativeLayout titlebar_layout;
    private TextView pay_pwd_text;
    private PasswordEditText pay_pwd_edit;
    /**
     * These three strings hold the entry state: the first empty one decides which entry the next
     * six characters complete.
     */
    private String old_pwd;
    private String new_pwd;
    private String agian_pwd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pay_pwd_main);
        initView();
    }

    private void initView() {
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_back.setImageResource(R.drawable.back);

        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText("修改支付密码");
        titlebar_right = (TextView) findViewById(R.id.titlebar_right);
        titlebar_right.setVisibility(View.GONE);
        titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);
        pay_pwd_text = (TextView) findViewById(R.id.pay_pwd_text);
        pay_pwd_edit = (PasswordEditText) findViewById(R.id.pay_pwd_edit);
        pay_pwd_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Acts only at exactly six characters; clearing the field with setText("") fires
                // this watcher again with length 0, which this check ignores. For example, typing
                // 123456 stores old_pwd, 654321 stores new_pwd, and 654321 again matches and sends
                // the request. Typing 654320 as the confirmation instead clears only agian_pwd, so
                // the next six digits are checked against new_pwd again.
                if (charSequence.length() == 6) {
                    if (TextUtils.isEmpty(old_pwd)) {
                        pay_pwd_text.setText("请输入新密码");
                        old_pwd = charSequence.toString();
                        pay_pwd_edit.setText("");
                    } else if (TextUtils.isEmpty(new_pwd)) {
                        pay_pwd_text.setText("请再次新密码");
                        new_pwd = charSequence.toString();
                        pay_pwd_edit.setText("");
                    } else if (TextUtils.isEmpty(agian_pwd)) {
                        agian_pwd = charSequence.toString();
                        if (agian_pwd.equals(new_pwd)) {
                            // After a match the field is not cleared, and with all three strings
                            // set, later edits do nothing. This lasts until a failed response
                            // resets them or a network error clears the confirmation.
                            changePayPwd();
                        } else {
                            agian_pwd = "";
                            pay_pwd_edit.setText("");
                            T.showShort(context, "两次新密码不一致");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        titlebar_back.setOnClickListener(this);

        // The keyboard opens on the field at start because the screen has no submit button and
        // advances only through the watcher.
        KeyBoardUtils.openKeybord(pay_pwd_edit, context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
        }
    }


    public void changePayPwd() {
        String url = Config.SETPAYPWD;
        HashMap params = new HashMap<String, String>();
        // type "edit" is sent with the old, new and confirmation values collected by the watcher.
        params.put("type", "edit");
        params.put("new_pwd", new_pwd);
        params.put("old_pwd", old_pwd);
        params.put("re_new_pwd", agian_pwd);

        HttpUtils.postWithParams(url, params, new HttpCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                // On a network error only the confirmation is cleared. The next six digits are
                // then taken as a new confirmation and sent with the stored old and new passwords.
                agian_pwd = "";
                pay_pwd_edit.setText("");
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String responses, int i) {
                if (CommAnay.autoFromJson(context, responses)) {
                    ResultBean bean = new Gson().fromJson(responses, ResultBean.class);
                    if (bean.status) {
                        finish();
                    } else {
                        old_pwd = "";
                        new_pwd = "";
                        agian_pwd = "";
                        pay_pwd_text.setText("请输入旧密码");
                        pay_pwd_edit.setText("");
                    }
                    // The server message is shown for both outcomes, after finish has already been
                    // called on success.
                    T.showShort(context, bean.msg);
                }
            }
        });
    }
}
