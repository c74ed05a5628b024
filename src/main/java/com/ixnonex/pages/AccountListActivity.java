/*
 * Lists the capital-flow entries of the user's own account or of one team. onCreate reads the
 * "type" and "teamId" extras sent by AccountActivity, then getData requests page "1" from
 * Config.LOOKCAPITALFLOW once and refills the list the adapter draws. Rows use the same item
 * layout and text size as the three-entry preview in AccountActivity.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.AccountListBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class AccountListActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;

    private ImageView titlebar_back;
    private TextView titlebar_title;
    private RecyclerView id_recyclerview;

    private AccountListBean accountListBean;
    private ArrayList<AccountListBean.DataBean.CapitalFlowListBean> capitalFlowListBeans;
    private CommonAdapter<AccountListBean.DataBean.CapitalFlowListBean> accountAdapter;
    private String teamId;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountlist_main);
        initView();
        getData();
    }

    private void initView() {
        // Both extras may be absent; teamId is only used when type is "team".
        teamId = getIntent().getStringExtra("teamId");
        type = getIntent().getStringExtra("type");
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_back.setImageResource(R.drawable.back);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText("账户明细");

        id_recyclerview = (RecyclerView) findViewById(R.id.id_recyclerview);
        capitalFlowListBeans = new ArrayList<>();

        id_recyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayout.VERTICAL, false));
        // Bound to capitalFlowListBeans by reference, so getData must change that list in place.
        accountAdapter = new CommonAdapter<AccountListBean.DataBean.CapitalFlowListBean>(context, R.layout.account_item, capitalFlowListBeans) {
            @Override
            protected void convert(ViewHolder viewHolder, AccountListBean.DataBean.CapitalFlowListBean capitalFlowListBean, int i) {
                TextView account_item_date = (TextView) viewHolder.getView(R.id.account_item_date);
                TextView account_item_time = (TextView) viewHolder.getView(R.id.account_item_time);
                TextView account_item_type = (TextView) viewHolder.getView(R.id.account_item_type);
                TextView account_item_price = (TextView) viewHolder.getView(R.id.account_item_price);
                account_item_date.setText(capitalFlowListBean.date_format);
                account_item_date.setTextSize(10);
                account_item_time.setText(capitalFlowListBean.time_format);
                account_item_time.setTextSize(10);
                account_item_type.setText(capitalFlowListBean.remark);
                account_item_type.setTextSize(10);
                account_item_price.setText(capitalFlowListBean.money);
                account_item_price.setTextSize(10);

            }
        };
        id_recyclerview.setAdapter(accountAdapter);

        titlebar_back.setOnClickListener(this);
    }


    /**
     * Only the first page is requested, and only from onCreate, so the list is not refreshed when
     * the user returns to this screen.
     */
    public void getData() {
        String url = Config.LOOKCAPITALFLOW;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("p", "1");
        // A missing type or the value "user" sends no team_id, so the request covers the personal
        // account.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("team")) {
                hashMap.put("team_id", teamId);
            }
        }
        HttpUtils.getWithParams(url, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    accountListBean = new Gson().fromJson(response, AccountListBean.class);
                    // Cleared before refilling so that the adapter's list holds only the latest
                    // reply; a null capital_flow_list leaves it empty.
                    capitalFlowListBeans.clear();
                    if (accountListBean.data.capital_flow_list != null) {
                        capitalFlowListBeans.addAll(accountListBean.data.capital_flow_list);
                    }
                    accountAdapter.notifyDataSetChanged();

                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Only the BaiduUtils hook runs here; the data is not fetched again on resume.
        super.onResume();
        BaiduUtils.onActivityResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context);
    }
}
