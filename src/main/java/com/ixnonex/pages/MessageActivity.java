package com.ixnonex.pages;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.T;
import com.andoridtools.weidgt.NoScrollViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.adapter.RehearsalAdapter;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.HintBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.ixnonex.fragment.MessageFragment;
import com.ixnonex.fragment.NotificationFragment;

import java.util.ArrayList;

import okhttp3.Call;

public class MessageActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private Context context = this;
    private ImageView titlebar_back;
    private TextView titlebar_title;
    private NoScrollViewPager rehearsal_viewpager;
    private String[] mTitles;
    private static SlidingTabLayout slidingtablayou;
    private ArrayList<Fragment> mFragments;
    private RehearsalAdapter rehearsalAdapter;
    private HintBean hintBean;
    private ImageView titlebar_right;
    private RelativeLayout titlebar_layout;
    private MessageFragment messageFragment;
    private NotificationFragment notificationFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_main);
        initView();
        configViews();
    }

    private void initView() {
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_back.setVisibility(View.VISIBLE);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setTextColor(Color.BLACK);
        titlebar_title.setText("我的消息");
        titlebar_right = (ImageView) findViewById(R.id.titlebar_right);
        titlebar_right.setVisibility(View.GONE);
        titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);
        slidingtablayou = (SlidingTabLayout) findViewById(R.id.slidingtablayou);
        rehearsal_viewpager = (NoScrollViewPager) findViewById(R.id.rehearsal_viewpager);
        rehearsal_viewpager.setNoScroll(true);
        titlebar_back.setOnClickListener(this);
    }

    private void configViews() {
        mFragments = new ArrayList<>();
        mTitles = getResources().getStringArray(R.array.message_titles);
        messageFragment = new MessageFragment();
        mFragments.add(0, messageFragment);
        notificationFragment = new NotificationFragment();
        mFragments.add(1, notificationFragment);
        rehearsalAdapter = new RehearsalAdapter(getSupportFragmentManager(), mTitles, mFragments);
        rehearsal_viewpager.setAdapter(rehearsalAdapter);
        slidingtablayou.setViewPager(rehearsal_viewpager);
    }

    public void getHint() {
        String url = Config.HINT;
        HttpUtils.postWithNullParams(url, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    hintBean = new Gson().fromJson(response, HintBean.class);
                    if (hintBean.status) {
                        if (hintBean.data.message_hint == 1) {
                            showDot(0);
                        } else {
                            slidingtablayou.hideMsg(0);
                        }
                        if (hintBean.data.inform_hint == 1) {
                            showDot(1);
                        } else {
                            slidingtablayou.hideMsg(1);
                        }

                    }

                }
            }
        });
    }

    public static void showDot(int index) {
        slidingtablayou.showMsg(index, 0);
        slidingtablayou.setMsgMargin(index, 80, 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getHint();
        // On the first resume the pager has not made the fragments' views yet; they load in onActivityCreated.
        if (messageFragment.getView() != null) messageFragment.getData();
        if (notificationFragment.getView() != null) notificationFragment.getData();
        BaiduUtils.onFragementActivityResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onFragementActivityPause(context);
    }
}
