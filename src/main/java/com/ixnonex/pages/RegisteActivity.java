/*
 * Runs the first registration step: the user enters a phone number, requests an SMS code, then
 * enters that code and a password twice. The send-code button checks the number with
 * checkPhoneNumber, and sendVerify asks the server for a code. When the server returns a true
 * status, registeSendSmsConfigs starts a one-second countdown that keeps the button disabled. The
 * next button runs submit's chain of checks, then registe verifies the code with the server. On
 * success it stores the number and password in the shared RegisteUpBean singleton and opens
 * ChoseRoleActivity, while the timer field is shared by the countdown and onDestroy.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.ixnonex.bean.RegisteUpBean;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class RegisteActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Lets the anonymous HTTP callbacks pass this activity to toasts and Intents without
     * qualifying this.
     */
    private Context context=this;
    private EditText registe_phonenumber,registe_smscode,registe_pwd,registe_againpwd;
    private ImageView titlebar_back,titlebar_right;
    private TextView titlebar_title,registe_title;
    private Button registe_next,registe_sendsms;
    private RelativeLayout titlebar_layout;
    /**
     * Replaced by each countdown start, and cancelled before replacement, when the countdown ends
     * and in onDestroy.
     */
    private Timer timer;
    /**
     * Value shown on the send-code button during the countdown; reset to 119 at each start and
     * again when the countdown ends.
     */
    private int secodeNum=119;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registe_main);
        MyActivityManagement.getInstance().addActivity(this);
        initView();
    }
    private void initView(){
        // The heading comes from the launching Intent's "title" extra; without that extra
        // getStringExtra returns null.
        String title_value=getIntent().getStringExtra("title");
        registe_title=(TextView)findViewById(R.id.registe_title);
        registe_title.setText(title_value);
        registe_phonenumber=(EditText)findViewById(R.id.registe_phonenumber);
        registe_sendsms=(Button) findViewById(R.id.registe_sendsms);
        registe_smscode=(EditText)findViewById(R.id.registe_smscode);
        registe_pwd=(EditText)findViewById(R.id.registe_pwd);
        registe_againpwd=(EditText)findViewById(R.id.registe_againpwd);
        registe_next=(Button) findViewById(R.id.registe_next);
        registe_sendsms.setOnClickListener(this);
        registe_next.setOnClickListener(this);
        titlebar_back=(ImageView)findViewById(R.id.titlebar_back);
        titlebar_back.setOnClickListener(this);
        titlebar_title=(TextView)findViewById(R.id.titlebar_title);
        // The title bar's own title view is hidden; the heading is shown by registe_title instead.
        titlebar_title.setVisibility(View.GONE);
        titlebar_right=(ImageView)findViewById(R.id.titlebar_right);
        titlebar_layout=(RelativeLayout)findViewById(R.id.titlebar_layout);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.registe_sendsms:
                // checkPhoneNumber shows its own toast on failure. The number sent below is the
                // same trimmed value that was checked.
                if(checkPhoneNumber()){
                    String phoneNumber=registe_phonenumber.getText().toString().trim();
                    sendVerify(phoneNumber);
                }
                break;
            case R.id.registe_next:
                // submit shows a toast for the first failed check and returns false, so registe
                // runs only when every field has passed.
                if(submit()){
                    registe();

                }
                break;
        }
    }

    /**
     * Checks the trimmed number. Empty input gets one message; otherwise a number is rejected when
     * it is not 11 characters long or not accepted by CheckUtils.isMobileNO. Both tests must
     * pass.
     */
    public boolean checkPhoneNumber(){
        boolean result=false;
        String phonenumber=registe_phonenumber.getText().toString().trim();
        if(TextUtils.isEmpty(phonenumber)){
            Toast.makeText(this,"输 入 你 的 手 机 号",Toast.LENGTH_SHORT).show();
        }else{//判断手机号是否正确
            if(phonenumber.length()!=11||!CheckUtils.isMobileNO(phonenumber)){
                Toast.makeText(this,"请输入11位有效的手机号", Toast.LENGTH_SHORT).show();
            }else{
                result=true;
            }
        }
        return result;
    }

    /**
     * Validates in a fixed order and stops at the first failure with one toast: number via
     * checkPhoneNumber, SMS code present and exactly 5 characters, password present and at least
     * 6, repeat present and at least 6, then both equal. Example: code "1234" fails the length
     * test, so the password fields are never read; pwd "abc123" with repeat "abc124" passes both
     * length tests and fails only equality.
     */
    private boolean submit(){
        boolean result=false;
        if(checkPhoneNumber()){
            String smscode=registe_smscode.getText().toString().trim();
            if(TextUtils.isEmpty(smscode)){
                Toast.makeText(this,"请 输 入 短 信 验 证 码",Toast.LENGTH_SHORT).show();
            }else{
                if(smscode.length()!=5){
                    Toast.makeText(this,"请 输 入 5 位 验 证 码",Toast.LENGTH_SHORT).show();
                }else{
                    String pwd=registe_pwd.getText().toString().trim();
                    if(TextUtils.isEmpty(pwd)){
                        Toast.makeText(this,"请 输 入 密 码",Toast.LENGTH_SHORT).show();
                    }else{
                        if(pwd.length()<6){
                            Toast.makeText(this,"密 码 不 能 少 于 6 位",Toast.LENGTH_SHORT).show();
                        }else{
                            String againpwd=registe_againpwd.getText().toString().trim();
                            if(TextUtils.isEmpty(againpwd)){
                                Toast.makeText(this,"再 次 输 入 密 码",Toast.LENGTH_SHORT).show();
                            }else{
                                if(againpwd.length()<6){
                                    Toast.makeText(this,"密 码 不 能 少 于 6 位",Toast.LENGTH_SHORT).show();
                                }else{
                                    if(!pwd.equals(againpwd)){
                                        Toast.makeText(this,"两个密码不一致",Toast.LENGTH_SHORT).show();
                                    }else{
                                        result=true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
    /**
     * Starts or restarts the countdown, cancelling any previous timer first so two tasks never
     * decrement secodeNum together. The task fires at once and then every 1000 ms, and each tick
     * moves to the UI thread because views may only be touched there. Trace: the ticks show 119,
     * 118 and so on down to 2 while the button stays disabled and grey. The tick after 2 finds
     * secodeNum at 1, restores the button and cancels the timer, about 118 seconds after the
     * start.
     */
    private void registeSendSmsConfigs(){
        if(timer!=null){
            timer.cancel();
        }
        secodeNum=119;
        timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(secodeNum==1){
                            registe_sendsms.setText("获取验证码");
                            registe_sendsms.setEnabled(true);
                            registe_sendsms.setBackgroundResource(R.drawable.sendverify_blue);
                            secodeNum=119;
                            timer.cancel();
                        }else{
                            // Post-decrement: the label shows the current value, then the counter
                            // drops by one for the next tick.
                            registe_sendsms.setText("已发送 "+String.valueOf(secodeNum--));
                            registe_sendsms.setTextColor(Color.WHITE);
                            registe_sendsms.setBackgroundResource(R.drawable.sendverify_gay);
                            registe_sendsms.setEnabled(false);
                        }
                    }
                });
            }
        },0,1000);
    }
    /**
     * Requests an SMS code by GET with the number, type "reg" and the device id as uid.
     * CommAnay.autoFromJson gates parsing of the reply. The server's msg is shown whether status
     * is true or false, but the countdown starts only on true, so a rejected request leaves the
     * button enabled.
     */
    public void sendVerify(String phoneNumber){
        String uri= Config.SENDVERIFY;
        HashMap<String,String> hashMap=new HashMap<String,String>();
        hashMap.put("mobile",phoneNumber);
        hashMap.put("type","reg");
        hashMap.put("uid", DeviceInfo.getInstance().deviceId);
        HttpUtils.getWithParams(uri,hashMap,new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context,"网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if(CommAnay.autoFromJson(context,response)){
                    Gson gson=new Gson();
                    ResultBean resultBean=gson.fromJson(response,ResultBean.class);
                    if(resultBean.status){
                        registeSendSmsConfigs();
                    }
                    Toast.makeText(context,resultBean.msg,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the trimmed number and code with type "reg" to the verify endpoint. The number and
     * password are read into final locals here, so the callback stores the values as they were at
     * submit time even if the fields change meanwhile. On a true status they are written to the
     * RegisteUpBean singleton before ChoseRoleActivity starts. This activity is not finished, so
     * back returns to it.
     */
    public void registe(){
        final String phonenumber=registe_phonenumber.getText().toString().trim();
        String yan=registe_smscode.getText().toString().trim();
        final String pwd=registe_pwd.getText().toString().trim();
        String uri=Config.MOBILEVERIFY;
        HashMap<String,String> hashMap=new HashMap<String,String>();
        hashMap.put("mobile",phonenumber);
        hashMap.put("code",yan);
        hashMap.put("type","reg");
        HttpUtils.getWithParams(uri, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }
            @Override
            public void onResponse(String response, int id) {
                if(CommAnay.autoFromJson(context,response)){
                    Gson gson=new Gson();
                    ResultBean resultBean=gson.fromJson(response,ResultBean.class);
                    if(resultBean.status){
                        RegisteUpBean registeUpBean= RegisteUpBean.getInstance();
                        registeUpBean.mobile=phonenumber;
                        registeUpBean.pwd=pwd;
                        startActivity(new Intent(context,ChoseRoleActivity.class));
                    }
                    T.showShort(context,resultBean.msg);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaiduUtils.onActivityResume(context);//数据统计
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context);//数据统计
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no task keeps posting updates to this activity's views after it
        // is destroyed.
        if(timer!=null){
            timer.cancel();
        }
        super.onDestroy();
    }
}
