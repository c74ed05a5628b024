/*
 * Contact screen with a back button and two rows. Each row opens WebViewActivity, and the rows
 * differ only in the title extra they pass.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnonex.R;

/**
 * 联系我们
 */

public class ContactActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;
    private ImageView titlebar_back;
    private RelativeLayout titlebar_layout;
    private TextView titlebar_title;
    private TextView titlebar_right;
    private RelativeLayout contact_cooperation_layout;
    private RelativeLayout contact_feedback_layout;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_main);
        initView();
    }

    /**
     * Sets the back icon and the fixed title, then routes the back button and both rows to
     * onClick.
     */
    private void initView() {
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_back.setImageResource(R.drawable.back);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText("联系我们");
        titlebar_right = (TextView) findViewById(R.id.titlebar_right);
        titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);
        contact_cooperation_layout = (RelativeLayout) findViewById(R.id.contact_cooperation_layout);
        contact_feedback_layout = (RelativeLayout) findViewById(R.id.contact_feedback_layout);

        titlebar_back.setOnClickListener(this);
        contact_cooperation_layout.setOnClickListener(this);
        contact_feedback_layout.setOnClickListener(this);
    }

    public void onClick(View v) {
        // One intent aimed at WebViewActivity is built for every click. Each row branch only adds
        // its own title before starting it, and the back branch just finishes.
        Intent intent = new Intent(context, WebViewActivity.class);
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.contact_cooperation_layout:
                intent.putExtra("title", "商务合作");
                startActivity(intent);
                break;
            case R.id.contact_feedback_layout:
                intent.putExtra("title", "反馈");
                startActivity(intent);
                break;
        }
    }

}
