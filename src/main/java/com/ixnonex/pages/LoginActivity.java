/*
 * Runs the login screen, where a phone number and password, or a QQ, Weibo or WeChat authorization
 * through ShareSDK, all end in login(). login() posts the account, the password field, a login
 * type and the JPush registration id to Config.LOGIN. submit() gates the password path, while each
 * platform path stores the returned user id on the shared RegisteUpBean singleton before calling
 * login(). WeChat results are first posted to handler and processed there, whereas QQ and Weibo
 * call login() straight from their listeners. A successful response opens HomeActivity and
 * finishes this screen, and a failure flagged with jump_reg opens RegisteActivity instead.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.andoridtools.bean.LoginBean;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.CheckUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.MyActivityManagement;
import com.ixnonex.bean.RegisteUpBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the activity itself so the anonymous listeners and the HTTP callback can pass it
     * wherever a Context is needed.
     */
    private Context context = this;
    private EditText login_phonenumber, login_password;
    private Button login_login, login_registe;
    private ImageView login_qq, login_wechat, login_weibo;
    private TextView login_forgetpwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_main);
        MyActivityManagement.getInstance().addActivity(this);//添加到Activity的栈管理
        initView();
    }

    /**
     * Looks up the inputs and buttons in login_main and points all six clickable views at onClick,
     * which tells them apart by view id.
     */
    private void initView() {
        login_phonenumber = (EditText) findViewById(R.id.login_phonenumber);
        login_password = (EditText) findViewById(R.id.login_password);
        login_login = (Button) findViewById(R.id.login_login);
        login_registe = (Button) findViewById(R.id.login_registe);
        login_qq = (ImageView) findViewById(R.id.login_qq);
        login_wechat = (ImageView) findViewById(R.id.login_wechat);
        login_weibo = (ImageView) findViewById(R.id.login_weibo);
        login_login.setOnClickListener(this);
        login_registe.setOnClickListener(this);
        login_qq.setOnClickListener(this);
        login_wechat.setOnClickListener(this);
        login_weibo.setOnClickListener(this);
        login_forgetpwd = (TextView) findViewById(R.id.login_forgetpwd);
        login_forgetpwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_login://登录
                // submit() shows its own toast for each rejected case, so nothing more is done
                // here when it returns false. The trimmed number becomes the account with login
                // type "1", and the password is read later inside login().
                if (submit()) {
                    String phonenumber = login_phonenumber.getText().toString().trim();
                    login(phonenumber, null, "1");
                }
                break;
            case R.id.login_registe://注册
                // Resets the shared RegisteUpBean before a new registration or authorization
                // starts, as the platform cases below also do, so a user id stored by an earlier
                // authorization is dropped.
                RegisteUpBean.getInstance().clear();
                Intent registe = new Intent(this.context, RegisteActivity.class);
                registe.putExtra("title", "手机快速注册");
                startActivity(registe);
                break;
            case R.id.login_qq://QQ授权登录
                RegisteUpBean.getInstance().clear();
                loginByQQ();
                break;
            case R.id.login_wechat://微信
                RegisteUpBean.getInstance().clear();
                loginByWechat();
                break;
            case R.id.login_weibo://新浪微博
                RegisteUpBean.getInstance().clear();
                loginBySina();
                break;
            case R.id.login_forgetpwd://忘记登录密码
                Intent intent = new Intent(LoginActivity.this, FindpwdActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 验证用户输入信息
     *
     * @return
     */
    private boolean submit() {
        // Returns true only when the number is non-empty, passes the phone checks, and the trimmed
        // password has at least six characters. For example, a five-character password shows the
        // length toast and returns false, while six characters pass.
        boolean isUse = false;
        String phonenumber = login_phonenumber.getText().toString().trim();
        if (TextUtils.isEmpty(phonenumber)) {
            Toast.makeText(LoginActivity.this, "输 入 你 的 手 机 号", Toast.LENGTH_SHORT).show();
        } else if (phonenumber.length() != 11 || !CheckUtils.isMobileNO(phonenumber)) {
            if (!CheckUtils.isMobileNO(phonenumber)) {
                Toast.makeText(LoginActivity.this, "请输入11位有效的手机号", Toast.LENGTH_SHORT).show();
            } else {
                String password = login_password.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(LoginActivity.this, "输 入 密 码", Toast.LENGTH_SHORT).show();
                } else {
                    if (password.length() < 6) {
                        Toast.makeText(LoginActivity.this, "密码必须是6位以上", Toast.LENGTH_SHORT).show();
                    } else {
                        isUse = true;
                    }
                }
            }

        } else {
            // Reached only for an 11-character number that CheckUtils accepts; the password rules
            // are the same as in the inner branch above.
            String password = login_password.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(LoginActivity.this, "输 入 密 码", Toast.LENGTH_SHORT).show();
            } else {
                if (password.length() < 6) {
                    Toast.makeText(LoginActivity.this, "密码必须是6位以上", Toast.LENGTH_SHORT).show();
                } else {
                    isUse = true;
                }
            }
        }
        return isUse;
    }

    /**
     * qq授权登录
     */
    public void loginByQQ() {
        // The listener is set before authorize() so that the outcome arrives in onComplete,
        // onError or onCancel. On success, the platform's stored user id becomes the login account
        // with type "2".
        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // A null user id means no request is sent and no message is shown.
                if (platform.getDb().getUserId() != null) {
                    RegisteUpBean.getInstance().qq_id = platform.getDb().getUserId();
                    login(platform.getDb().getUserId(), "QQ登录成功", "2");
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                T.showShort(LoginActivity.this.context, "qq登录失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                // Cancelling only writes to standard output, so the user sees no toast.
                System.out.println("test:789");
            }
        });
        plat.authorize();
        plat.showUser(null);
        plat.removeAccount(true);
    }

    /**
     * 新浪授权登录
     */
    public void loginBySina() {
        // Follows the same flow as loginByQQ, with the Weibo user id saved as sina_id and sent
        // with login type "4".
        Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (platform.getDb().getUserId() != null) {
                    RegisteUpBean.getInstance().sina_id = platform.getDb().getUserId();
                    login(platform.getDb().getUserId(), "新浪登录成功", "4");
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                T.showShort(LoginActivity.this.context, "新浪登录失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                System.out.println("test:789");
            }
        });
        plat.authorize();
        plat.showUser(null);
        plat.removeAccount(true);
    }

    /**
     * 微信授权登录
     */
    public void loginByWechat() {
        // Unlike QQ and Weibo, each outcome is turned into a message with arg1 set to 1 for
        // success, 2 for error and 3 for cancel, and is handled in handler. The platform object
        // travels in msg.obj.
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                System.out.println("test onComplete");
                Message msg = handler.obtainMessage();
                msg.obj = platform;
                msg.arg1 = 1;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                System.out.println("test onError=" + throwable);
                Message msg = handler.obtainMessage();
                msg.obj = platform;
                msg.arg1 = 2;
                handler.sendMessage(msg);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                System.out.println("test onCancel");
                Message msg = handler.obtainMessage();
                msg.obj = platform;
                msg.arg1 = 3;
                handler.sendMessage(msg);
            }
        });
        plat.authorize();
    }

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that builds the
     * activity, and handleMessage runs on that thread. A message whose arg1 is not 1, 2 or 3 is
     * ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    Platform platform = (Platform) msg.obj;
                    System.out.println("test onComplete");
                    // Case 1 mirrors the QQ path: the WeChat id is saved as we_chat_id and sent
                    // with login type "3".
                    if (platform.getDb().getUserId() != null) {
                        RegisteUpBean.getInstance().we_chat_id = platform.getDb().getUserId();
                        login(platform.getDb().getUserId(), "微信登录成功", "3");
                    }
                    break;
                case 2:
                    T.showShort(LoginActivity.this.context, "onError");
                    break;
                case 3:
                    T.showShort(LoginActivity.this.context, "onCancel");
                    break;
            }
        }
    };

    /**
     * 登录请求
     *
     * @param phonenumber 手机号
     * @param descpt      登录提示语
     * @param login_type  登录方式： 1账号密码 2qq 3wechat 4sina
     */
    public void login(String phonenumber, final String descpt, final String login_type) {
        // login_type tells the server which kind of login this is. pwd is always taken from the
        // password field, so for platform logins it carries whatever the user typed there,
        // possibly an empty string.
        String url = Config.LOGIN;
        HashMap<String, String> pairs = new HashMap<>();
        pairs.put("account", phonenumber);
        pairs.put("pwd", login_password.getText().toString().trim());
        pairs.put("login_type", login_type);
        //设置jpush的deviceid
        String reg_id = JPushInterface.getRegistrationID(getApplicationContext());
        pairs.put("reg_id", reg_id);

        HttpUtils.postWithParams(url, pairs, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // The body is parsed into LoginBean only when CommAnay.autoFromJson returns true;
                // otherwise nothing further happens here.
                if (CommAnay.autoFromJson(context, response)) {
                    LoginBean bean = new Gson().fromJson(response, LoginBean.class);
                    if (bean.isStatus()) {
                        T.showShort(context, bean.getMsg());
                        // finish() removes this screen from the back stack, so pressing Back in
                        // HomeActivity does not return to it.
                        startActivity(new Intent(context, HomeActivity.class));
                        finish();
                    } else {
                        // When a failed login carries jump_reg, the user is sent to registration:
                        // a password login gets the phone registration title and a platform login
                        // gets the binding title. The server's message is shown only for password
                        // logins, so a failed platform login without jump_reg gives no visible
                        // feedback.
                        if (bean.getData() != null && bean.getData().getJump_reg()) {
                            Intent register = new Intent(context, RegisteActivity.class);
                            if (login_type.equals("1"))
                                register.putExtra("title", "手机快速注册");
                            else
                                register.putExtra("title", "手机快速绑定");
                            startActivity(register);
                        }
                        if (login_type.equals("1"))
                            T.showShort(context, bean.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Reports each resume and pause of this screen to BaiduUtils, keeping the two calls paired
     * across the activity lifecycle.
     */
    protected void onResume() {
        super.onResume();
        BaiduUtils.onActivityResume(context);
    }

    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ShareSDK when this screen is destroyed, after the superclass has run its own
        // teardown.
        ShareSDK.stopSDK();
    }
}
