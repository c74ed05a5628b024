/*
 * Lets the user move a balance out to an Alipay account, either their own or a team's when the
 * intent extra type is "team" and teamId names the team. On create, getData() loads the balance
 * and the bound account into extractMoney. That object later supplies the account for the
 * withdrawal and the full amount for the withdraw-all link. Typing an amount updates a live
 * preview of what arrives after the charge. The submit button opens a six-digit password pad, and
 * checkPwd() verifies the password with the server; only on success does it call extractMoney(),
 * which posts the withdrawal and finishes with result code 1.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.mock.alipay.Callback;
import com.mock.alipay.PasswordKeypad;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.ExtractMoney;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;

import java.text.DecimalFormat;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 提现
 */
public class WithdrawalsActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private Context context = this;
    private ImageView titlebar_back;
    private TextView titlebar_title;
    private TextView titlebar_right;
    private RelativeLayout titlebar_layout;
    private LinearLayout withdrawals_pay_username_layout;
    private TextView withdrawals_pay_username;
    private EditText withdrawals_price;
    private TextView withdrawals_all;
    private TextView withdrawals_cur_price;
    private Button withdrawals_btn;
    /**
     * Six-digit payment password pad, shown by the submit button and driven through the callback
     * set in initView().
     */
    private PasswordKeypad mKeypad;
    /**
     * Last response from getData(); null until the first accepted load, and extractMoney() will
     * not post while it or its account is missing.
     */
    private ExtractMoney extractMoney;
    private String type; //team 战队
    /**
     * Team id from the launching intent, sent as team_id only when type is "team".
     */
    private String teamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdrawals_main);
        initView();
        getData();
    }

    private void initView(){
        // Both extras are read here, before getData() runs in onCreate, because getData() branches
        // on type.
        teamId = getIntent().getStringExtra("teamId");
        type = getIntent().getStringExtra("type");
        titlebar_back= (ImageView) findViewById(R.id.titlebar_back);
        titlebar_back.setImageResource(R.drawable.back);
        titlebar_title= (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText("提现到支付宝");
        titlebar_right= (TextView) findViewById(R.id.titlebar_right);
        titlebar_layout= (RelativeLayout) findViewById(R.id.titlebar_layout);
        withdrawals_pay_username_layout = (LinearLayout) findViewById(R.id.withdrawals_pay_username_layout);
        withdrawals_pay_username = (TextView) findViewById(R.id.withdrawals_pay_username);
        withdrawals_price = (EditText) findViewById(R.id.withdrawals_price);
        withdrawals_all = (TextView) findViewById(R.id.withdrawals_all);
        withdrawals_cur_price = (TextView) findViewById(R.id.withdrawals_cur_price);
        withdrawals_btn = (Button) findViewById(R.id.withdrawals_btn);

        mKeypad = new PasswordKeypad();
        mKeypad.setPasswordCount(6);
        // onInputCompleted fires once all six digits are entered and hands the password to
        // checkPwd(), which later reports the server's verdict back to this pad through
        // setPasswordState.
        mKeypad.setCallback(new Callback() {
            @Override
            public void onForgetPassword() {
                Toast.makeText(getApplicationContext(), "忘记密码", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onInputCompleted(CharSequence password) {
                checkPwd(password.toString());
            }

            @Override
            public void onPasswordCorrectly() {
                // Closes the pad when it reports the password as correct.
                mKeypad.dismiss();
            }
        });

        withdrawals_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows ￥0; otherwise any "可转出" prefix is stripped before parsing,
                // and text that is not a number also falls back to ￥0.
                if(s.length()!=0) {
                    s = s.toString().replace("可转出", "");
                    double number;
                    try {
                        number = Double.valueOf(s.toString());
                    } catch (NumberFormatException e) {
                        withdrawals_cur_price.setText("￥0");
                        return;
                    }
                    // The preview deducts 1.1% of the amount, but the deduction is held to at
                    // least 2 and at most 25: for 100 the 1.1% is 1.1, under 2, so 98.00 is shown;
                    // for 1000 it is 11, so 989.00; for 3000 it is 33, over 25, so 2975.00.
                    double price = number * 0.989;
                    double sub_price = (number * 0.011);
                    //使用DecimalFormat格式化
                    DecimalFormat df = new DecimalFormat("#.00");
                    // The minimum applies below about 181.82 and the cap above about 2272.73;
                    // amounts of 2 or less show ￥0.00 rather than a negative value.
                    if (sub_price < 2) {
                        if (number - 2 <= 0) { //防止减出小于0的价格
                            withdrawals_cur_price.setText("￥0.00");
                        } else {
                            withdrawals_cur_price.setText("￥" + df.format(number - 2));
                        }
                    } else if(sub_price > 25) {
                        withdrawals_cur_price.setText("￥" + df.format(number - 25));
                    } else {
                        withdrawals_cur_price.setText("￥" + df.format(price));
                    }
                } else {
                    withdrawals_cur_price.setText("￥0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        titlebar_back.setOnClickListener(this);
        withdrawals_pay_username_layout.setOnClickListener(this);
        withdrawals_all.setOnClickListener(this);
        withdrawals_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            // Opens the account binding page with request code 1; the team id is passed under the
            // key team_id, which is the key ZfbActivity reads.
            case R.id.withdrawals_pay_username_layout:
                Intent intent = new Intent(context, ZfbActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("team_id", teamId);
                startActivityForResult(intent, 1);
                break;
            // Puts the full balance into the field, which fires the text watcher so the preview
            // updates as well; nothing happens before getData() has stored a response.
            case R.id.withdrawals_all:
                if(extractMoney!=null) {
                    withdrawals_price.setText(extractMoney.data.balance);
                }
                break;
            case R.id.withdrawals_btn:
                // Only emptiness is checked before the pad opens; no numeric or balance check is
                // made on this path.
                if(submit()) {
                    mKeypad.show(getSupportFragmentManager(), "PasswordKeypad");
                }
                break;
        }
    }

    /**
     * Returns true when the trimmed amount is non-empty, otherwise shows a prompt and returns
     * false.
     */
    private boolean submit() {
        boolean flag = false;
        String price = withdrawals_price.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            Toast.makeText(this, "请输入提取金额", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * GETs the withdrawal info, scoped to the team when type is "team", and stores it in
     * extractMoney once CommAnay.autoFromJson accepts the response. The bound account fills the
     * account label, and the balance becomes the amount hint, with 0.00 when the balance is empty.
     */
    public void getData() {
        String url = Config.EXTRACTMONEY;
        HashMap<String, String> params = new HashMap<>();
        if(type.equals("team")) {
            params.put("team_id", teamId);
        }
        HttpUtils.getWithParams(url, params, new HttpCallback() {
            @Override public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }
            @Override public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    extractMoney = new Gson().fromJson(response, ExtractMoney.class);
                    if(extractMoney.data!=null){
                        if(extractMoney.data.alipay_account_obj!=null) {
                            withdrawals_pay_username.setText(extractMoney.data.alipay_account_obj.account);
                        }
                        if(!TextUtils.isEmpty(extractMoney.data.balance)) {
                            withdrawals_price.setHint("可转出" + extractMoney.data.balance);
                        } else {
                            withdrawals_price.setHint("可转出0.00");
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts the entered password as old_pwd. A network error closes the pad; a false status keeps
     * the pad open in an error state and shows the server message; a true status marks the pad
     * correct and starts the withdrawal.
     */
    public void checkPwd(String pwd) {
        String url = Config.ISOLDPAYPWD;
        HashMap<String, String> params = new HashMap<>();
        params.put("old_pwd", pwd);
        HttpUtils.postWithParams(url, params, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mKeypad.dismiss();
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                    if(resultBean.status){
                        mKeypad.setPasswordState(true);
                        extractMoney();
                    }else{
                        mKeypad.setPasswordState(false, "密码输入错误");
                        T.showShort(context, resultBean.msg);
                    }
                }
            }
        });
    }

    /**
     * Posts the amount together with the account and name from the last getData() result, using
     * the same URL that getData() reads from. The amount is read from the field at this moment,
     * after the password check has returned.
     */
    public void extractMoney() {
        String price = withdrawals_price.getText().toString().trim();
        String url = Config.EXTRACTMONEY;
        HashMap<String, String> params = new HashMap<>();
        params.put("money", price);
        // Without a loaded account this only asks the user to bind one, and the pad stays as
        // checkPwd() left it.
        if (extractMoney == null || extractMoney.data == null || extractMoney.data.alipay_account_obj == null) {
            T.showShort(context, "请先绑定提现帐号");
            return;
        }
        params.put("account", extractMoney.data.alipay_account_obj.account);
        params.put("name", extractMoney.data.alipay_account_obj.name);
        if(type.equals("team")) {
            params.put("team_id", teamId);
        }
        HttpUtils.postWithParams(url, params, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                    // On success, result 1 is returned to the caller and the page closes; the
                    // server message is shown in both outcomes.
                    if(resultBean.status){
                        setResult(1);
                        finish();
                    }
                    T.showShort(context, resultBean.msg);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 carries the account saved in ZfbActivity: the label is set and the data
        // that extractMoney() sends is loaded again.
        if (resultCode == 1) { //从设置提现帐号返回
            String account = data.getStringExtra("account");
            withdrawals_pay_username.setText(account);
            getData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are reported to BaiduUtils in matching pairs.
        BaiduUtils.onActivityResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context);
    }

}
