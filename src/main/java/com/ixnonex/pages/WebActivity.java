/*
 * Shows the web page named in the launch intent in a WebView, under a header with a back button
 * and a share button. initView reads the intent extras, sets up the WebView and starts the load.
 * The chrome client copies each page title into the header, and that title plus the URL are what
 * the share popup receives. When the page was opened from the welcome slideshow, the back button
 * also starts a login check whose callback opens the home or login screen. Resume and pause are
 * passed on to analytics and to the WebView.
 */
package com.ixnonex.pages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.MyActivityManagement;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.ixnonex.comm.UtislTool;

import java.lang.reflect.InvocationTargetException;

import okhttp3.Call;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WebActivity extends Activity implements View.OnClickListener {

    private Context context = this;
    private ImageView web_back;
    private TextView web_title;
    private LinearLayout web_share;
    private WebView web_webview;
    private LinearLayout web_layout;
    /**
     * Set once in initView from the intent extra "url" and reused as the share link; it stays null
     * when the extra is absent.
     */
    private String url = "";
    /**
     * True only when the launching intent carries isFromWelcome=true; it defaults to false, so
     * back then just closes the page.
     */
    private boolean isFromWelcome;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the app-wide default font path before setContentView inflates this screen's
        // layout.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/PingFang-Regular.ttf").setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.web_main);
        MyActivityManagement.getInstance().addActivity(this);
        initView();
    }

    /**
     * 设置字体
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the font library apply its font to the text views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * 初始化
     */
    private void initView() {
        isFromWelcome = getIntent().getBooleanExtra("isFromWelcome",false);
        url = getIntent().getStringExtra("url");
        web_layout = (LinearLayout) findViewById(R.id.web_layout);
        web_back = (ImageView) findViewById(R.id.web_back);
        web_title = (TextView) findViewById(R.id.web_title);
        web_share = (LinearLayout) findViewById(R.id.web_share);
        // The share button shows only for a non-empty URL that contains the fixed domain text;
        // isEmpty is tested first, so a null URL never reaches contains.
        if ( TextUtils.isEmpty(url) || !url.contains("ylband.com")) {
            web_share.setVisibility(View.GONE);
        } else {
            web_share.setVisibility(View.VISIBLE);
        }
        web_webview = (WebView) findViewById(R.id.web_webview);
        WebSettings settings = web_webview.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // DOM storage and JavaScript are enabled so script-driven pages work; the wide viewport
        // with overview mode zooms the page out to fit the screen width.
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each title the page reports replaces the header text; the share action reads
                // this text, so sharing before any title arrives uses whatever the layout set.
                web_title.setText(title);
            }
        };
        web_webview.setWebChromeClient(wvcc);
        web_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true drops links that start with either listed prefix: the WebView
                // neither loads them nor hands them to another app. Any other link falls to the
                // default, which lets the WebView load it in place.
                if (url.startsWith("intent") || url.startsWith("youku")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        web_webview.loadUrl(url);
        web_back.setOnClickListener(this);
        web_share.setOnClickListener(this);
    }

    /**
     * 判断是否登录
     */
    private void checkLogin() {
        // 判断是否登录
        String uri = Config.ISLOGIN;// 用户登陆
        // The request is asynchronous; on a network error only the login screen is started, and
        // this activity is not finished here.
        HttpUtils.getWithNullParams(uri, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                startActivity(new Intent(context, LoginActivity.class));
            }

            @Override
            public void onResponse(String response, int id) {
                // When autoFromJson rejects the response, no screen is started.
                if (CommAnay.autoFromJson(context, response)) {
                    ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                    // A parsed status of true means the session is valid and leads home; a null
                    // bean or a false status leads to login.
                    if (resultBean != null && resultBean.status) {
                        startActivity(new Intent(context, HomeActivity.class));
                    } else {
                        startActivity(new Intent(context, LoginActivity.class));
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_back:
                if (isFromWelcome) {
                    // checkLogin only sends the request; finish() below runs at once, and the
                    // callback later starts the next screen from this activity's context.
                    checkLogin();
                }
                finish();
                break;
            case R.id.web_share:
                // Opens the bottom share popup anchored on the root layout, tagged "banner", with
                // the current header title and the intent URL.
                UtislTool.showPopFormBottom(context, web_layout,"banner",
                        web_title.getText().toString(), url);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super .onResume();
        BaiduUtils.onActivityResume(context);
        try {
            // WebView.onResume is looked up by name and invoked reflectively; if the lookup or the
            // call fails, the exception is printed and the resume continues.
            web_webview.getClass().getMethod("onResume").invoke(web_webview,(Object[])null);
        }
        catch ( IllegalAccessException e ) {e.printStackTrace();}
        catch ( InvocationTargetException e ) {e.printStackTrace();}
        catch ( NoSuchMethodException e ) {e.printStackTrace();}
    }

    @Override
    protected void onPause() {
        super . onPause ();
        BaiduUtils.onActivityPause(context);
        try {
            // Mirrors onResume: tells the WebView through reflection that the activity is paused,
            // printing and ignoring any failure.
            web_webview.getClass().getMethod("onPause").invoke(web_webview,(Object[])null);
        }
        catch ( IllegalAccessException e ) {e.printStackTrace();}
        catch ( InvocationTargetException e ) {e.printStackTrace();}
        catch ( NoSuchMethodException e ) {e.printStackTrace();}
    }
}
