/*
 * Shows a list of followed accounts or followers for one user or team, loaded once when the screen
 * opens. Intent extras choose what is fetched. "isteam" selects the team endpoint keyed by
 * team_id, and otherwise the user endpoint is called with uid and an atn_type taken from
 * "attention", which also sets the title. onCreate calls initView, configSetting and getInitData
 * in that order, because the network callback fills the list and adapter that configSetting
 * creates. Each row binds one DataBean, and tapping a row opens a team, ordinary-user or other
 * profile screen with the item's id.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.andoridtools.glide.GlideUtils;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.T;
import com.andoridtools.weidgt.RecyclerItemDecoration;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.FoucsRockerBean;
import com.ixnonex.bean.MyActivityManagement;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class FocusListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The activity itself, passed from inside the adapter and HTTP callbacks where `this` would
     * mean the inner object.
     */
    private Context context = this;

    private RecyclerView id_recyclerview;
    private ImageView focus_back;
    private RecyclerView.LayoutManager mLayoutManager;

    private CommonAdapter<FoucsRockerBean.DataBean> commonAdapter;
    /**
     * Backing list handed to commonAdapter. Its contents are replaced, but the object never is, so
     * the adapter always reads the current data.
     */
    private ArrayList<FoucsRockerBean.DataBean> arrayList;
    /**
     * Holds the last parsed response.
     */
    private FoucsRockerBean foucsRockerBean;
    private String uid;
    /**
     * true shows the accounts being followed and false shows the followers. It chooses both the
     * title and, for users, the atn_type.
     */
    private boolean isAttention = false;
    private boolean isteam = false;
    private boolean isFromTeamManage = false;

    private TextView focus_title;

    private String teamName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.focus_main);
        MyActivityManagement.getInstance().addActivity(this);
        initView();
        // getInitData's callback writes into arrayList and commonAdapter, both of which
        // configSetting creates, so configSetting has to run first.
        configSetting();
        getInitData();
    }

    private void initView() {
        Intent intent = getIntent();
        // Holds a team id when "isteam" is true and a user id otherwise. It is sent under the
        // matching key in getInitData.
        uid = intent.getStringExtra("uid");
        teamName = intent.getStringExtra("teamName");
        focus_title = (TextView) findViewById(R.id.focus_title);
        isAttention = intent.getBooleanExtra("attention", false);
        isteam = intent.getBooleanExtra("isteam", false);
        isFromTeamManage = intent.getBooleanExtra("isFromTeamManage", false);
        if (isAttention) {
            focus_title.setText("关注列表");
        } else {
            focus_title.setText("粉丝列表");
        }

        focus_back = (ImageView) findViewById(R.id.focus_back);
        focus_back.setOnClickListener(this);

        id_recyclerview = (RecyclerView) findViewById(R.id.id_listview);
        id_recyclerview.setOnClickListener(this);
    }

    private void getInitData() {
        HashMap<String, String> hashMap = new HashMap<>();
        String url = "";
        // The team request sends no attention flag, though the title still depends on "attention".
        if (isteam) {
            url = Config.TEAMATTENTIONLIST;
            hashMap.put("team_id", uid);
        } else {
            url = Config.USERATTENTIONLIST;
            hashMap.put("uid", uid);
            hashMap.put("atn_type", isAttention ? "attention" : "to_attention");
        }

        HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // The response is dropped when CommAnay.autoFromJson rejects it.
                if (!CommAnay.autoFromJson(context,response)) return;

                foucsRockerBean = new Gson().fromJson(response, FoucsRockerBean.class);
                // A false status or null data leaves the list unchanged (empty on first load) and
                // shows no message.
                if (foucsRockerBean.status) {
                    ArrayList<FoucsRockerBean.DataBean> arrayList = foucsRockerBean.data;
                    if (arrayList != null) {
                        // Qualified because the local arrayList shadows the field. Clearing and
                        // refilling the field keeps the object the adapter was built with.
                        FocusListActivity.this.arrayList.clear();
                        FocusListActivity.this.arrayList.addAll(arrayList);
                        commonAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.focus_back:
                finish();
                break;
        }
    }

    private void configSetting() {
        //定义LinearLayoutManager
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        arrayList = new ArrayList<>();
        // convert binds one DataBean into a recycled foucsrocker_item row. That is why every
        // optional view below is set to visible or hidden on each call rather than only when
        // needed.
        commonAdapter = new CommonAdapter<FoucsRockerBean.DataBean>(context, R.layout.foucsrocker_item, arrayList) {
            @Override
            protected void convert(ViewHolder viewHolder, final FoucsRockerBean.DataBean dataBean, int position) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // A type of "team" opens TeamInfoActivity. Otherwise a reg_type of "1"
                        // opens OrdinaryActivity and anything else opens RockerInfoActivity, so
                        // non-team rows need a non-null reg_type. All three screens receive the
                        // item id under "id".
                        if (!TextUtils.isEmpty(dataBean.type) && dataBean.type.equals("team")) {
                            intent.setClass(context, TeamInfoActivity.class);
                            intent.putExtra("id", dataBean.id);
                        } else if (dataBean.reg_type.equals("1")) {
                            intent.setClass(context, OrdinaryActivity.class);
                            intent.putExtra("id", dataBean.id);
                        } else {
                            intent.setClass(context, RockerInfoActivity.class);
                            intent.putExtra("id", dataBean.id);
                        }

                        startActivity(intent);
                    }
                });

                //Head portrait
                ImageView item_image = viewHolder.getView(R.id.item_image);
                // mContext is the context held by CommonAdapter. The head image is loaded as a
                // circle.
                GlideUtils.getInstance().LoadContextCircleBitmap(mContext, dataBean.head_img_show, item_image);
                //username
                viewHolder.setText(R.id.item_name, dataBean.nickname);
                //scale
                if (!TextUtils.isEmpty(dataBean.type) && dataBean.type.equals("team")) {
                    // Team rows show member count and user rows show years of music, e.g. scale
                    // "12" gives "12人" and music_age "3" gives "3年". Only one of the two labels is
                    // visible at a time.
                    viewHolder.setVisible(R.id.item_btn_age, true);
                    viewHolder.setVisible(R.id.item_btn_scale, false);
                    viewHolder.setText(R.id.item_btn_age, dataBean.scale + "人");
                } else {
                    viewHolder.setVisible(R.id.item_btn_age, false);
                    viewHolder.setVisible(R.id.item_btn_scale, true);
                    viewHolder.setText(R.id.item_btn_scale, dataBean.music_age + "年");
                }

                //address
                viewHolder.setText(R.id.item_address, dataBean.city);
                //Gender
                String sex = dataBean.sex;
                // An empty sex hides the icon, "1" shows the boy icon and any other non-empty
                // value shows the girl icon.
                if (TextUtils.isEmpty(sex)) {
                    viewHolder.setVisible(R.id.item_sex, false);
                } else {
                    viewHolder.setVisible(R.id.item_sex, true);
                    if (sex.equals("1")) {
                        viewHolder.setImageResource(R.id.item_sex, R.drawable.item_sex_boy);
                    } else {
                        viewHolder.setImageResource(R.id.item_sex, R.drawable.item_sex_girl);
                    }
                }

                //鸽子
                if (!TextUtils.isEmpty(dataBean.dove)) {
                    // "0" hides the badge, while "1" and "2" show it with two different icons.
                    if (dataBean.dove.equals("0")) {
                        viewHolder.setVisible(R.id.userinfo_dove, false);
                    } else if (dataBean.dove.equals("1")) {
                        viewHolder.setVisible(R.id.userinfo_dove, true);
                        viewHolder.setImageResource(R.id.userinfo_dove, R.drawable.item_icon);
                    } else if (dataBean.dove.equals("2")) {
                        viewHolder.setVisible(R.id.userinfo_dove, true);
                        viewHolder.setImageResource(R.id.userinfo_dove, R.drawable.goldenpigeon_icon);
                    }
                } else {
                    viewHolder.setVisible(R.id.userinfo_dove, false);
                }

                //six picture
                ArrayList<String> images = new ArrayList<>();
                if (!TextUtils.isEmpty(dataBean.type) && !dataBean.type.equals("team")) {
                    if (dataBean.instrument_show != null)
                        images.addAll(dataBean.instrument_show);
                    if (dataBean.music_style_show != null)
                        images.addAll(dataBean.music_style_show);
                } else {
                    if (dataBean.instrument_show != null)
                        images.addAll(dataBean.instrument_show);
                    if (dataBean.music_style_show != null)
                        images.addAll(dataBean.music_style_show);
                }

                // Hides all six slots first so a recycled row keeps no icons from an earlier item.
                // The loop then reveals one slot per URL. With 4 instruments and 3 styles, the
                // first six are shown and the seventh URL has no case, so it is dropped.
                viewHolder.setVisible(R.id.item_icon_1, false);
                viewHolder.setVisible(R.id.item_icon_2, false);
                viewHolder.setVisible(R.id.item_icon_3, false);
                viewHolder.setVisible(R.id.item_icon_4, false);
                viewHolder.setVisible(R.id.item_icon_5, false);
                viewHolder.setVisible(R.id.item_icon_6, false);
                for (int i = 0; i < images.size(); i++) {
                    String url = images.get(i);
                    switch (i) {
                        case 0:
                            //one picture
                            viewHolder.setVisible(R.id.item_icon_1, true);
                            ImageView item_icon_1 = viewHolder.getView(R.id.item_icon_1);
                            GlideUtils.getInstance().LoadContextCircleBitmap(mContext, url, item_icon_1);
                            break;
                        case 1:
                            viewHolder.setVisible(R.id.item_icon_2, true);
                            ImageView item_icon_2 = viewHolder.getView(R.id.item_icon_2);
                            GlideUtils.getInstance().LoadContextCircleBitmap(mContext, url, item_icon_2);
                            break;
                        case 2:
                            viewHolder.setVisible(R.id.item_icon_3, true);
                            ImageView item_icon_3 = viewHolder.getView(R.id.item_icon_3);
                            GlideUtils.getInstance().LoadContextCircleBitmap(mContext, url, item_icon_3);
                            break;
                        case 3:
                            viewHolder.setVisible(R.id.item_icon_4, true);
                            ImageView item_icon_4 = viewHolder.getView(R.id.item_icon_4);
                            GlideUtils.getInstance().LoadContextCircleBitmap(mContext, url, item_icon_4);
                            break;
                        case 4:
                            viewHolder.setVisible(R.id.item_icon_5, true);
                            ImageView item_icon_5 = viewHolder.getView(R.id.item_icon_5);
                            GlideUtils.getInstance().LoadContextCircleBitmap(mContext, url, item_icon_5);
                            break;
                        case 5:
                            viewHolder.setVisible(R.id.item_icon_6, true);
                            ImageView item_icon_6 = viewHolder.getView(R.id.item_icon_6);
                            GlideUtils.getInstance().LoadContextCircleBitmap(mContext, url, item_icon_6);
                            break;
                    }
                }

                //number of orders
                viewHolder.setText(R.id.item_order_number, dataBean.deal_count + "单");
                //好评率
                RatingBar ratingBar = viewHolder.getView(R.id.item_ratingbar);
                // Converts a percentage to the five-star scale, e.g. "80" gives 80 / 100 * 5 =
                // 4.0. sell_good is used when good is empty, and when both are empty the rating is
                // zero. A non-empty value has to parse as a number or Float.valueOf throws.
                if (TextUtils.isEmpty(dataBean.good)) {
                    ratingBar.setRating(TextUtils.isEmpty(dataBean.sell_good) ? 0 : (Float.valueOf(dataBean.sell_good) / 100) * 5);
                } else {
                    ratingBar.setRating((Float.valueOf(dataBean.good) / 100) * 5);
                }
            }
        };

        // Wires the vertical layout manager, a divider decoration and the default item animator,
        // then attaches the adapter.
        id_recyclerview.setLayoutManager(mLayoutManager);
        id_recyclerview.addItemDecoration(new RecyclerItemDecoration(context, 0, 1, 0xffafafaf));
        id_recyclerview.setItemAnimator(new DefaultItemAnimator());
        id_recyclerview.setAdapter(commonAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls BaiduUtils on every resume, paired with the call in onPause.
        BaiduUtils.onActivityResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context);
    }
}
