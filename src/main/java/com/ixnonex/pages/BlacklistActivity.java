/*
 * Lists the user's blacklisted accounts and lets each one be removed. onCreate builds a
 * RecyclerView adapter over blackBeanArrayList, then getData fetches the list from
 * Config.BLACKLIST and refills that list in place. Each row's "right" view calls deleteData with
 * the entry's id. When the server accepts the removal, deleteData calls getData again, so the
 * screen shows the server's list rather than removing the row locally.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andoridtools.glide.GlideUtils;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.BlackBean;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.comm.Config;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class BlacklistActivity extends BaseActivity {
    private Context context = this;
    private RecyclerView blacklist_recyclerview;
    private ImageView titlebar_back;
    private TextView titlebar_title, titlebar_right;
    private RelativeLayout titlebar_layout;

    /**
     * The adapter holds this same list object, so it is cleared and refilled, never reassigned;
     * otherwise notifyDataSetChanged would not show the new rows.
     */
    private ArrayList<BlackBean.DataBean> blackBeanArrayList;
    private CommonAdapter<BlackBean.DataBean> commonAdapter;
    private BlackBean blackBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blacklist_main);
        initView();
        getData();
    }

    private void initView() {
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_back.setImageResource(R.drawable.back);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText("黑名单");
        titlebar_right = (TextView) findViewById(R.id.titlebar_right);
        titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);
        blacklist_recyclerview = (RecyclerView) findViewById(R.id.blacklist_recyclerview);

        blackBeanArrayList = new ArrayList<>();
        // convert binds one entry to a recycled row: a round avatar, the nickname, the dove badge
        // and the remove action.
        commonAdapter = new CommonAdapter<BlackBean.DataBean>(context, R.layout.black_item, blackBeanArrayList) {
            @Override
            protected void convert(ViewHolder viewHolder, final BlackBean.DataBean dataBean, int i) {
                ImageView black_item_image = viewHolder.getView(R.id.black_item_image);
                GlideUtils.getInstance().LoadContextCircleBitmap(mContext, dataBean.head_img, black_item_image);
                viewHolder.setText(R.id.black_item_name, dataBean.nickname);
                // A dove of "0" hides the badge, while "1" and "2" show one of two icons; any
                // other value leaves the badge as the recycled row last had it.
                if (dataBean.dove.equals("0")) {
                    viewHolder.setVisible(R.id.black_item_dove, false);
                } else if (dataBean.dove.equals("1")) {
                    viewHolder.setVisible(R.id.black_item_dove, true);
                    viewHolder.setImageResource(R.id.black_item_dove, R.drawable.item_icon);
                } else if (dataBean.dove.equals("2")) {
                    viewHolder.setVisible(R.id.black_item_dove, true);
                    viewHolder.setImageResource(R.id.black_item_dove, R.drawable.goldenpigeon_icon);
                }

                // The listener is set again on every bind so that it captures the entry now in the
                // row; a recycled row therefore removes its current entry, not an earlier one.
                viewHolder.setOnClickListener(R.id.right, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteData(dataBean.id);
                    }
                });
            }
        };
        blacklist_recyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        blacklist_recyclerview.setAdapter(commonAdapter);

        titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //获取黑名单
    public void getData() {
        // Fetches the list with no parameters; a false status leaves the rows as they were.
        String url = Config.BLACKLIST;
        HttpUtils.postWithNullParams(url, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    blackBean = new Gson().fromJson(response, BlackBean.class);
                    if (blackBean.status) {
                        // Clearing first keeps repeat loads, such as the one after a removal, from
                        // adding rows twice; a null data field leaves an empty list.
                        blackBeanArrayList.clear();
                        if (blackBean.data != null) {
                            blackBeanArrayList.addAll(blackBean.data);
                        }
                        commonAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    //删除黑名单
    public void deleteData(String id) {
        // Sends the entry's id as to_uid.
        String url = Config.REMOVEBLACKLIST;
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", id);

        HttpUtils.postWithParams(url, map, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                    // A successful removal reloads the whole list, and the server's msg is shown
                    // whether or not it succeeded.
                    if (resultBean.status) {
                        getData();
                    }
                    T.showShort(context, resultBean.msg);
                }
            }
        });
    }

}
