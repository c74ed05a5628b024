/*
 * Lets a new user pick a registration role by tapping one of two images and opens the matching
 * registration screen. Each choice first writes reg_type on the shared RegisteUpBean singleton,
 * "1" for the personal image and "2" for the musician image, then starts the next activity. This
 * screen does not call finish there, so it stays on the back stack.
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
import com.ixnonex.bean.MyActivityManagement;
import com.ixnonex.bean.RegisteUpBean;
import com.ixnonex.comm.BaiduUtils;

public class ChoseRoleActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private ImageView titlebar_back;
    private TextView titlebar_title;
    private ImageView titlebar_right;
    private RelativeLayout titlebar_layout;
    private ImageView choserole_personal;
    private ImageView choserole_rocker;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choserole_main);
        // Registers this activity with MyActivityManagement before the views are set up.
        MyActivityManagement.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);

        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_right = (ImageView) findViewById(R.id.titlebar_right);
        titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);
        // The title text is hidden on this screen.
        titlebar_title.setVisibility(View.GONE);
        choserole_personal= (ImageView) findViewById(R.id.choserole_personal);
        choserole_rocker= (ImageView) findViewById(R.id.choserole_rocker);

        choserole_personal.setOnClickListener(this);
        choserole_rocker.setOnClickListener(this);
        titlebar_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.choserole_personal:
                // reg_type is set before startActivity, so the value is already in place when
                // RegisteOrdinaryActivity is created.
                RegisteUpBean.getInstance().reg_type="1";
                startActivity(new Intent(context,RegisteOrdinaryActivity.class));
                break;
            case R.id.choserole_rocker:
                RegisteUpBean.getInstance().reg_type="2";
                startActivity(new Intent(context,RegisteRockerActivity.class));
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // BaiduUtils is called in onResume and onPause as a pair, each after the super call.
        BaiduUtils.onActivityResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context);
    }
}
