/*
 * Shows a text page whose kind is chosen by the title passed in the intent. initView shows that
 * title and wires the back button. getData then posts the matching content_type to the text
 * endpoint. On success it renders the returned HTML body as styled text and replaces the header
 * with the server's title. A network failure or a false status shows a short toast.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.WebViewBean;
import com.ixnonex.comm.Config;

import java.util.HashMap;

import okhttp3.Call;

public class WebViewActivity extends BaseActivity {

    private Context context = this;
    private ImageView titlebar_back;
    private TextView titlebar_title;
    private TextView titlebar_right, webview_text;
    private RelativeLayout titlebar_layout;
    /**
     * Intent extra "title"; it is both the first header text and the key that picks content_type.
     */
    private String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_main);
        initView();
        getData();
    }

    /**
     * 初始化
     */
    private void initView() {
        title = getIntent().getStringExtra("title");
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_back.setImageResource(R.drawable.back);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText(title);
        titlebar_right = (TextView) findViewById(R.id.titlebar_right);
        titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);
        webview_text = (TextView) findViewById(R.id.webview_text);
        titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取网络数据
     */
    public void getData() {
        String url = Config.GETSETTEXT;//协议页面
        HashMap<String , String> hashMap = new HashMap<>();
        // Each fixed page title maps to a content_type code from 1 to 6; for example the
        // privacy-policy title sends content_type=1. A title that matches none sends an empty
        // parameter map.
        if (title.equals("隐私政策")) {
            hashMap.put("content_type", "1");
        } else if (title.equals("版权申明")) {
            hashMap.put("content_type", "2");
        } else if (title.equals("商务合作")) {
            hashMap.put("content_type", "3");
        } else if (title.equals("使用条款")) {
            hashMap.put("content_type", "4");
        } else if (title.equals("平台规则")) {
            hashMap.put("content_type", "5");
        } else if (title.equals("反馈")) {
            hashMap.put("content_type", "6");
        }
        HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络连接失败，请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                // When autoFromJson returns false, neither the text nor a toast is shown.
                if (CommAnay.autoFromJson(context, response)) {
                    WebViewBean webViewBean = new Gson().fromJson(response, WebViewBean.class);
                    if (webViewBean.status) {
                        // Html.fromHtml turns the server's markup into styled text for a plain
                        // TextView, and the server's title then overrides the one from the intent.
                        webview_text.setText(Html.fromHtml(webViewBean.data.content));
                        titlebar_title.setText(webViewBean.data.title);
                    } else {
                        // A false status shows the server's own message instead of content.
                        T.showShort(context, webViewBean.msg);
                    }
                }
            }
        });
    }
}
