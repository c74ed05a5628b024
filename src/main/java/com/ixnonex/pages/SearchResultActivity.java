/*
 * Shows search results as a vertical list, built from filter values passed in the launching
 * Intent. onCreate reads the extras and wires the views in initView, attaches an initially empty
 * adapter in configSetting, then posts the search in getInitData, whose callback fills the adapter
 * or shows the empty view. The four sort buttons share the order and order_type fields: each tap
 * flips that button's own asc/desc tag, sets order to a column name and posts the search again
 * with all the original filters. Tapping a row opens one of two detail pages, chosen by the row's
 * user_type.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andoridtools.adapter.BaseRecyclerAdapter;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.weidgt.RecyclerItemDecoration;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.adapter.SearchResultAdapter;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.MyActivityManagement;
import com.ixnonex.bean.SearchResultBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 搜索结果页面
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Holds this activity so the anonymous callbacks and listeners can pass it wherever a Context
     * is needed.
     */
    private Context context = this;

    /**
     * navbar
     */
    private TextView titlebar_right;
    private TextView titlebar_title;
    private ImageView titlebar_back;
    private ImageView titlebar_left;
    private RelativeLayout titlebar_layout;
    private ImageView search_order_image;
    private ImageView search_age_image;
    private ImageView search_good_image;
    private ImageView search_model_image;

    /**
     * RecyclerView
     */
    private RecyclerView id_recyclerview;
    private SearchResultAdapter searchResultAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Starts empty and is handed to the adapter only once, in configSetting; search results reach
     * the adapter through changeDatas instead.
     */
    private ArrayList<SearchResultBean.DataBean> arrayList;

    private LinearLayout search_order;
    private LinearLayout search_age;
    private LinearLayout search_good;
    private LinearLayout search_model;
    /**
     * Shown when a search returns no rows or a false status, and hidden when rows arrive.
     */
    private View view_empty_layou;

    /**
     * Intent extra that decides, together with user_type, which sort buttons show; it alone picks
     * the title text, and it is passed to the adapter.
     */
    private String type;
    /**
     * Sent as the request's type parameter, and together with type decides which sort buttons are
     * visible.
     */
    private String user_type;
    /**
     * 搜索结果参数
     */
    private String instrument;
    private String scale;
    private String music_age;
    private String music_style;
    private String music_price;
    private String language;
    private String city;
    private String dove;
    // 排序
    private String order;
    private String key;
    /**
     * Sent with every search and starts as asc; every sort tap overwrites it from the tapped
     * button's tag, so all four buttons write this one field, while order stays null until a sort
     * button is tapped and the first request carries no order key.
     */
    private String order_type = "asc";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchresult_main);
        // Registers this page with the MyActivityManagement singleton before any views are set up.
        MyActivityManagement.getInstance().addActivity(this);
        // The order matters: initView finds id_recyclerview, configSetting attaches the adapter to
        // it, and getInitData's callback writes into that adapter, so swapping these calls would
        // reach fields that are still null.
        initView();
        configSetting();
        getInitData();
    }

    private void initView() {
        // Any filter extra may be absent; getInitData leaves absent or empty ones out of the
        // request, but type and user_type are compared with equals below and must be present.
        user_type = getIntent().getStringExtra("user_type");
        type = getIntent().getStringExtra("type");
        scale = getIntent().getStringExtra("scale");
        instrument = getIntent().getStringExtra("instrument");
        music_age = getIntent().getStringExtra("music_age");
        music_style = getIntent().getStringExtra("music_style");
        music_price = getIntent().getStringExtra("music_price");
        language = getIntent().getStringExtra("language");
        city = getIntent().getStringExtra("city");
        dove = getIntent().getStringExtra("dove");
        key = getIntent().getStringExtra("key");

        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        search_order = (LinearLayout) findViewById(R.id.search_order);
        // Each sort button starts tagged asc and onClick reads this tag, so the first tap on any
        // button flips it to desc and sorts descending.
        search_order.setTag("asc");
        search_age = (LinearLayout) findViewById(R.id.search_age);
        search_age.setTag("asc");
        search_good = (LinearLayout) findViewById(R.id.search_good);
        search_good.setTag("asc");
        search_model = (LinearLayout) findViewById(R.id.search_model);
        search_model.setTag("asc");
        view_empty_layou = findViewById(R.id.view_empty_layou);

        search_order_image = (ImageView) findViewById(R.id.search_order_image);
        search_age_image = (ImageView) findViewById(R.id.search_age_image);
        search_good_image = (ImageView) findViewById(R.id.search_good_image);
        search_model_image = (ImageView) findViewById(R.id.search_model_image);

        // A team search shows only the age button for user_type user and only the model button
        // otherwise; any other type shows order and good, plus model when user_type is not user.
        if (type.equals("team")) {
            if (user_type.equals("user")) {
                search_order.setVisibility(View.GONE);
                search_good.setVisibility(View.GONE);
                search_model.setVisibility(View.GONE);
                search_age.setVisibility(View.VISIBLE);
            } else {
                search_order.setVisibility(View.GONE);
                search_good.setVisibility(View.GONE);
                search_age.setVisibility(View.GONE);
                search_model.setVisibility(View.VISIBLE);
            }

        } else {
            if (user_type.equals("user")) {
                search_order.setVisibility(View.VISIBLE);
                search_good.setVisibility(View.VISIBLE);
                search_model.setVisibility(View.GONE);
                search_age.setVisibility(View.GONE);
            } else {
                search_order.setVisibility(View.VISIBLE);
                search_good.setVisibility(View.VISIBLE);
                search_model.setVisibility(View.VISIBLE);
                search_age.setVisibility(View.GONE);
            }
        }


        id_recyclerview = (RecyclerView) findViewById(R.id.id_listview);
        id_recyclerview.setOnClickListener(this);

        // titlebar_left and titlebar_back are found by the same id, so they are one view: the icon
        // is set through one field and the click listener through the other.
        titlebar_left = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_left.setImageResource(R.drawable.back);
        titlebar_back.setOnClickListener(this);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);

        // The title is chosen from type alone, not from user_type: exactly user gives the first
        // string, and anything else gives the second.
        if (type.equals("user")) {
            titlebar_title.setText("邀演搜索结果");
        } else {
            titlebar_title.setText("组队搜索结果");
        }
        titlebar_title.setOnClickListener(this);
        search_order.setOnClickListener(this);
        search_good.setOnClickListener(this);
        search_model.setOnClickListener(this);
        search_age.setOnClickListener(this);

    }

    /**
     * Gives the RecyclerView an adapter with an empty list so it can be laid out before the search
     * returns; the adapter is also given type.
     */
    private void configSetting() {
        arrayList = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        searchResultAdapter = new SearchResultAdapter(context, type);
        searchResultAdapter.addDatas(arrayList);
        id_recyclerview.setLayoutManager(mLayoutManager);
        id_recyclerview.addItemDecoration(new RecyclerItemDecoration(context, 0, 1, -5263441));
        id_recyclerview.setItemAnimator(new DefaultItemAnimator());
        // Row taps come back to this activity and are handled in onItemClick.
        searchResultAdapter.setOnItemClickListener(this);
        id_recyclerview.setAdapter(searchResultAdapter);
        searchResultAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the search form from the current fields and posts it; it runs once from onCreate and
     * again on every sort tap, each time with the same filters and the latest order and
     * order_type.
     */
    private void getInitData() {
        String url = Config.SEARCH;
        HashMap<String, String> params = new HashMap();
        // type is always put, even when user_type is null; each optional filter below is added
        // only when TextUtils.isEmpty is false, so null and empty strings both drop out.
        params.put("type", user_type);
        if (!TextUtils.isEmpty(instrument)) {
            params.put("instrument", instrument);
        }
        if (!TextUtils.isEmpty(scale)) {
            params.put("scale", scale);
        }
        if (!TextUtils.isEmpty(music_age)) {
            params.put("music_age", music_age);
        }
        if (!TextUtils.isEmpty(music_style)) {
            params.put("music_style", music_style);
        }
        if (!TextUtils.isEmpty(music_price)) {
            params.put("music_price", music_price);
        }
        if (!TextUtils.isEmpty(language)) {
            params.put("language", language);
        }
        if (!TextUtils.isEmpty(city)) {
            params.put("city", city);
        }
        if (!TextUtils.isEmpty(order)) {
            params.put("order", order);
        }
        if (!TextUtils.isEmpty(dove)) {
            params.put("dove", dove);
        }
        if (!TextUtils.isEmpty(key)) {
            params.put("key", key);
        }
        // Sent on every call, so the first request asks for asc even though no order column is
        // set.
        params.put("order_type", order_type);

        HttpUtils.postWithParams(
                url,
                params,
                new HttpCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request prints and shows a short message; the list and empty
                        // view are left as they were.
                        System.out.println("test onerror");
                        Toast.makeText(context, "搜索失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Goes on only when CommAnay.autoFromJson returns true; otherwise the
                        // response is dropped without touching the list or the empty view.
                        if (CommAnay.autoFromJson(context, response)) {
                            SearchResultBean resultBean = new Gson().fromJson(response, SearchResultBean.class);
                            if (resultBean.status) {
                                // A non-empty data list goes to the adapter through changeDatas
                                // and hides the empty view; a null or empty list only shows the
                                // empty view.
                                if (resultBean.data != null && resultBean.data.size() > 0) {
                                    searchResultAdapter.changeDatas((ArrayList<SearchResultBean.DataBean>) resultBean.data);
                                    view_empty_layou.setVisibility(View.GONE);
                                } else {
                                    view_empty_layou.setVisibility(View.VISIBLE);
                                }
                                searchResultAdapter.notifyDataSetChanged();
                            } else {
                                // A false status shows the empty view without calling
                                // notifyDataSetChanged.
                                view_empty_layou.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
        );


    }


    @Override
    public void onClick(View v) {

        // Trace for the order button: the first tap finds tag asc, so it sets tag desc, arrow
        // rotation 0 and order_type desc, then requests order deal_count with order_type desc; a
        // second tap sees desc and switches to asc with the arrow turned 180 degrees.
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.search_order:
                // The order and good buttons reset each other's arrow to 0 before flipping their
                // own; the age and model cases leave the other arrows alone.
                search_good_image.setRotation(0.0f);
                if (search_order.getTag().toString().equals("desc")) {
                    search_order.setTag("asc");
                    search_order_image.setRotation(180.0f);
                    order_type = "asc";
                } else {
                    search_order.setTag("desc");
                    search_order_image.setRotation(0.0f);
                    order_type = "desc";
                }
                // Both order and order_type are set before getInitData reads them on the next
                // line.
                order = "deal_count";//成交排序
                getInitData();
                break;
            case R.id.search_age:
                // Each button toggles only its own tag, so a button keeps its last direction while
                // another is used: one last left at desc goes to asc on its next tap, whatever was
                // tapped in between.
                if (search_age.getTag().toString().equals("desc")) {
                    search_age.setTag("asc");
                    search_age_image.setRotation(180.0f);
                    order_type = "asc";
                } else {
                    search_age.setTag("desc");
                    search_age_image.setRotation(0.0f);
                    order_type = "desc";
                }
                order = "music_age";//演奏年龄
                getInitData();
                break;
            case R.id.search_good:
                search_order_image.setRotation(0.0f);
                if (search_good.getTag().toString().equals("desc")) {
                    search_good.setTag("asc");
                    search_good_image.setRotation(180.0f);
                    order_type = "asc";
                } else {
                    search_good.setTag("desc");
                    search_good_image.setRotation(0.0f);
                    order_type = "desc";
                }
                order = "good";//好评
                getInitData();
                break;
            case R.id.search_model:
                if (search_model.getTag().toString().equals("desc")) {
                    search_model.setTag("asc");
                    search_model_image.setRotation(180.0f);
                    order_type = "asc";
                } else {
                    search_model.setTag("desc");
                    search_model_image.setRotation(0.0f);
                    order_type = "desc";
                }
                order = "scale";//编制
                getInitData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position, Object data) {
        // The adapter must pass the row's DataBean, because data is cast to it; user_type 1 opens
        // RockerInfoActivity and any other value opens TeamInfoActivity, both with the row id
        // under the id extra.
        SearchResultBean.DataBean dataBean = (SearchResultBean.DataBean) data;
        if (dataBean.user_type == 1) {
            Intent intent = new Intent(context, RockerInfoActivity.class);
            intent.putExtra("id", dataBean.id);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, TeamInfoActivity.class);
            intent.putExtra("id", dataBean.id);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The BaiduUtils resume and pause calls are made from onResume and onPause, so each resume
        // call has a matching pause call.
        BaiduUtils.onActivityResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context);
    }
}
