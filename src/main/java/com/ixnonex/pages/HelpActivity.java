/*
 * Shows the help and terms menu, whose three rows open the FAQ screen or WebViewActivity and whose
 * back arrow closes the screen. The two web pages differ only in the "title" extra passed to
 * WebViewActivity, "使用条款" or "平台规则". Each row's click goes through the single onClick switch keyed
 * by view id.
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
 * 帮助与条款
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;

    private RelativeLayout titlebar_layout;
    private ImageView titlebar_back;
    private TextView titlebar_title;
    private TextView titlebar_right;

    private RelativeLayout contact_ask_layout;//常见问题
    private RelativeLayout contact_terms_layout;
    private RelativeLayout contact_rule_layout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_main);
        initView();
    }

    private void initView() {

        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        // The back icon is set from code rather than relying on the layout.
        titlebar_back.setImageResource(R.drawable.back);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText("帮助&条款");
        titlebar_right = (TextView) findViewById(R.id.titlebar_right);
        titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);

        contact_ask_layout = (RelativeLayout) findViewById(R.id.contact_ask_layout);
        contact_terms_layout = (RelativeLayout) findViewById(R.id.contact_terms_layout);
        contact_rule_layout = (RelativeLayout) findViewById(R.id.contact_rule_layout);

        // The back arrow and the three rows share this activity as their listener, so onClick
        // tells them apart by id.
        titlebar_back.setOnClickListener(this);
        contact_ask_layout.setOnClickListener(this);
        contact_terms_layout.setOnClickListener(this);
        contact_rule_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_ask_layout:
                //常见问题
                Intent intent = new Intent(context, ProblemsActivity.class);
                startActivity(intent);
                break;
            case R.id.contact_terms_layout:
                //使用条款
                intent = new Intent(context, WebViewActivity.class);
                // WebViewActivity receives only the "title" extra, and it is the sole difference
                // between the terms and rules entries.
                intent.putExtra("title", "使用条款");
                startActivity(intent);
                break;
            case R.id.contact_rule_layout:
                //平台规则
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "平台规则");
                startActivity(intent);
                break;
            case R.id.titlebar_back:
                finish();
                break;
        }
    }

}
