/*
 * Lists a user's activity records by date. It reads a user id and user type from the launching
 * intent, posts them to Config.ACTIVELIST and loads the parsed ActiveBean data into the list that
 * backs a RecyclerView. Tapping a row opens a detail screen for that record, chosen by its
 * look_type. Network and status errors are shown as short toasts.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.ixnonex.bean.ActiveBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class ActiveListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Activity reference used inside the anonymous adapter, listener and callback, where this
     * would mean the inner object.
     */
    private Context context = this;
    private ImageView titlebar_back;
    private TextView titlebar_title;
    private TextView titlebar_right;
    private RelativeLayout titlebar_layout;

    private RecyclerView active_list;
    private View view_empty_layou;
    private ActiveBean activeBean;
    private CommonAdapter<ActiveBean.DataBean> commonAdapter;
    /**
     * User id from the intent extra "uid"; it is sent to the server under the key "id".
     */
    private String id;
    /**
     * Backing list owned by this activity and shared with the adapter. getData clears and refills
     * it in place.
     */
    private ArrayList<ActiveBean.DataBean> list;
    /**
     * Passed through unchanged as the user_type request parameter; it is null if the extra is
     * missing.
     */
    private String user_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_main);
        initView();
        getData();
    }

    private void initView() {
        id = getIntent().getStringExtra("uid");
        user_type = getIntent().getStringExtra("user_type");
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText("活动记录");
        titlebar_right = (TextView) findViewById(R.id.titlebar_right);
        titlebar_right.setVisibility(View.GONE);
        titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);
        view_empty_layou = (View) findViewById(R.id.view_empty_layou);
        active_list = (RecyclerView) findViewById(R.id.active_list);
        list = new ArrayList<ActiveBean.DataBean>();
        commonAdapter = new CommonAdapter<ActiveBean.DataBean>(context, R.layout.active_item, list) {
            @Override
            protected void convert(ViewHolder viewHolder, final ActiveBean.DataBean dataBean, int i) {
                // Each row shows only the record's date, and the whole row is the click target.
                viewHolder.setText(R.id.userinfo_active_date, dataBean.date);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // A look_type of "info" opens MeActiveDetailActivity. Any other value
                        // opens ActiveDetailActivity, which reads this id from its own "id" extra.
                        if (dataBean.look_type.equals("info")) {
                            intent.setClass(ActiveListActivity.this.context, MeActiveDetailActivity.class);
                        } else {
                            intent.setClass(ActiveListActivity.this.context, ActiveDetailActivity.class);
                        }
                        intent.putExtra("id", dataBean.id);
                        startActivity(intent);
                    }
                });
            }
        };
        // Vertical list that stays empty until the first successful response.
        active_list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        active_list.setAdapter(commonAdapter);
        titlebar_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
        }
    }

    public void getData() {
        String url = Config.ACTIVELIST;
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("user_type", user_type);
        // The callback runs after getData returns, so the list is filled later, when the reply
        // arrives.
        HttpUtils.postWithParams(url, params, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    activeBean = new Gson().fromJson(response, ActiveBean.class);
                    if (activeBean.status) {
                        // The list is cleared before it is filled, so a successful reply with null
                        // or empty data leaves the screen with no rows.
                        list.clear();
                        if (activeBean.data != null) {
                            if (activeBean.data.size() > 0) {
                                list.addAll(activeBean.data);
                            }
                        }
                        commonAdapter.notifyDataSetChanged();
                    } else {
                        // A false status keeps any rows already shown and displays a fixed
                        // no-records message rather than the server's text.
                        T.showShort(context, "暂无活动记录");
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are forwarded to BaiduUtils in matching pairs.
        BaiduUtils.onActivityResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context);
    }
}
