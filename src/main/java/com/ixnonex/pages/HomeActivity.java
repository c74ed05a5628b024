/*
 * Runs the home screen: a side drawer whose header items open other screens, a server-filled list
 * with an image banner as its header and an ad image as its footer, and two search shortcuts.
 * onCreate calls initView to find and inflate the views, then configSetting to wire the drawer,
 * banner and list adapter; configSetting depends on fields set by initView, so that order is
 * required. Each onResume fetches the message hint flags and the list data and restarts the
 * banner, and onPause stops it. The fetched HomeBean is kept in a static field that the drawer and
 * menu handlers read for reg_type, and those handlers do nothing until a fetch has produced data.
 * Leaving the app takes two back presses within 2000 ms.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.andoridtools.glide.GlideUtils;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.AppUtils;
import com.andoridtools.utils.ScreenUtils;
import com.andoridtools.utils.T;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.adapter.HomeListviewAdapter;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.CommBean;
import com.ixnonex.bean.HintBean;
import com.ixnonex.bean.HomeBean;
import com.ixnonex.bean.MyActivityManagement;
import com.ixnonex.bean.ProvinceCity;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.bean.WelcomBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.ixnonex.viewholder.ImageViewHolder;

import java.util.ArrayList;
import java.util.Timer;

import okhttp3.Call;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 首页
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, ListView.OnItemClickListener{

    /**
     * Holds this activity so the anonymous HTTP and dialog callbacks can use it as their Context
     * for toasts, intents and parsing.
     */
    private Context context = this;
    private Toolbar id_toolbar;

    private View header;
    private View footer;



    private NavigationView id_navigationview;

    private DrawerLayout id_drawerlayout;

    private LinearLayout header_account;
    private LinearLayout header_order;
    private LinearLayout header_message;
    private LinearLayout header_key;
    private LinearLayout header_setting;
    private LinearLayout header_help;
    private LinearLayout header_contact;
    private LinearLayout header_exit;
    private TextView header_versionname;
    private ListView id_recyclerview;

    private ImageView header_message_tip;

    private ImageView home_team;
    private ImageView home_performance;

    private ImageView home_adv;


    private AppBarLayout appbarlayout;

    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 makes the first
     * press always show the toast.
     */
    private long exitTime =0;

    /**
     * Backing list shared with homeListviewAdapter; getInitData replaces its contents in place so
     * the adapter keeps the same reference. It is created in configSetting, so nothing may fill it
     * before onCreate finishes.
     */
    private ArrayList<HomeBean.DataBean.ListBean> arrayList;
    private HomeListviewAdapter homeListviewAdapter;

    private int cur_viewpage = 0;

    private ArrayList<WelcomBean.DataBean> bannerArray;


    /**
     * Banner page interval in ms passed to startTurning; stays 2000 when there are no banners,
     * otherwise becomes the first banner's show_time in seconds times 1000, e.g. "3" gives 3000.
     */
    private long cb_time = 2000;

    private ConvenientBanner home_cb;

    /**
     * Last index response, static so it outlives this instance; null until the first successful
     * fetch, and read by onClick and onOptionsItemSelected for reg_type.
     */
    public static HomeBean homeBean;
    private Timer timer;

    private HintBean hintBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default font config is built before setContentView so that views inflated from
        // home_main pick it up through the wrapped context from attachBaseContext.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/PingFang-Bold.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.home_main);
        // Registers this activity with the shared manager whose exit() is called on the second
        // back press.
        MyActivityManagement.getInstance().addActivity(this);
        // initView must run first: configSetting uses id_toolbar, id_drawerlayout,
        // id_navigationview, home_cb, header, footer and id_recyclerview, which are all assigned
        // there.
        initView();
        configSetting();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Fetches the index data with a GET; on a network error only a toast is shown and the list
     * keeps its previous contents and visibility.
     */
    private void getInitData() {
        String url = Config.INDEX;
        HttpUtils.getWithNullParams(url, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // The response is parsed only when CommAnay.autoFromJson returns true for it.
                if (CommAnay.autoFromJson(context, response)) {
                    // homeBean is replaced before status is checked, so a response with status
                    // false still overwrites the shared value that the click handlers read.
                    homeBean = new Gson().fromJson(response, HomeBean.class);
                    if(homeBean.status){
                        // With status true and a non-null list, the rows are swapped in, the list
                        // hidden by initView is shown, and home_team is hidden when reg_type is
                        // "1" and shown for any other value.
                        ArrayList<HomeBean.DataBean.ListBean> listBeanArrayList = homeBean.data.list;
                        if(listBeanArrayList!=null){
                            arrayList.clear();
                            arrayList.addAll(listBeanArrayList);
                            homeListviewAdapter.notifyDataSetChanged();
                            id_recyclerview.setVisibility(View.VISIBLE);
                            if(homeBean.data.reg_type.equals("1")){
                                home_team.setVisibility(View.GONE);
                            }else{
                                home_team.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }
            }
        });
    }


    /**
     * 配置ActionBarDrawer和侧拉栏
     */
    private void configSetting() {
        // The toolbar becomes the action bar first, so the options menu from onCreateOptionsMenu
        // and the drawer toggle attach to it.
        setSupportActionBar(id_toolbar); //将toolbar显示到界面
        //实例化ActionBarDrawerToggle，并指定相关的参数
        ActionBarDrawerToggle mActionBarDrawerToggle = new ActionBarDrawerToggle(this, id_drawerlayout, id_toolbar, R.string.open, R.string.close);
        //同步drawerlayout的状态
        mActionBarDrawerToggle.syncState();//同步状态
        //将ActionBarDrawerToggle的实例设置到drawerlayout中
        id_drawerlayout.setDrawerListener(mActionBarDrawerToggle);
        //获取一个侧拉菜单的内容布局
        View headview = id_navigationview.inflateHeaderView(R.layout.header_nav);
        header_account = (LinearLayout) headview.findViewById(R.id.header_account);
        header_order = (LinearLayout) headview.findViewById(R.id.header_order);
        header_message = (LinearLayout) headview.findViewById(R.id.header_message);

        header_message_tip = (ImageView) headview.findViewById(R.id.header_message_tip);

        header_key = (LinearLayout) headview.findViewById(R.id.header_key);
        header_setting = (LinearLayout) headview.findViewById(R.id.header_setting);
        header_help = (LinearLayout) headview.findViewById(R.id.header_help);
        header_contact = (LinearLayout) headview.findViewById(R.id.header_contact);
        header_exit = (LinearLayout) headview.findViewById(R.id.header_exit);

        // The version label is looked up in the activity's own layout and shows a leading space
        // and "V" before versionName, e.g. " V1.2".
        header_versionname = (TextView) findViewById(R.id.header_versionname);
        header_versionname.setText(" V"+ AppUtils.getInatll().versionName);

        header_account.setOnClickListener(this);
        header_order.setOnClickListener(this);
        header_message.setOnClickListener(this);
        header_key.setOnClickListener(this);
        header_setting.setOnClickListener(this);
        header_help.setOnClickListener(this);
        header_contact.setOnClickListener(this);
        header_exit.setOnClickListener(this);

        id_navigationview.setItemTextColor(ColorStateList.valueOf(Color.BLACK));//字体颜色
        id_navigationview.setBackgroundResource(R.color.mywhite);

        id_toolbar.setNavigationIcon(R.drawable.setting_icon);

        // Banners come from the shared CommBean; when they are missing or empty, the banner is
        // given no pages and cb_time stays at 2000.
        bannerArray = new ArrayList<>();
        if(CommBean.getIntance().banners == null || CommBean.getIntance().banners.data==null || CommBean.getIntance().banners.data.isEmpty()){

        }else{
            bannerArray.addAll(CommBean.getIntance().banners.data);
            cb_time = (Integer.valueOf(bannerArray.get(0).show_time))*1000;
            // Each banner item is shown through an ImageViewHolder; the two indicator drawables
            // mark the pages, centred horizontally.
            home_cb.setPages(new CBViewHolderCreator<ImageViewHolder>(){
                public ImageViewHolder createHolder() {
                    return new ImageViewHolder();
                }
            }, bannerArray).setPageIndicator(new int[] { R.drawable.home_point,
                    R.drawable.home_point_red }).setPageIndicatorAlign(
                    ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        }


        arrayList = new ArrayList<>();

        // The adapter wraps arrayList, which starts empty; rows appear only after getInitData
        // fills it.
        homeListviewAdapter = new HomeListviewAdapter(context,R.layout.listview_item,arrayList);
        // Header and footer are added before setAdapter. The footer is added as not selectable, so
        // taps on it never reach onItemClick, while the header stays selectable and is filtered
        // there by its null item.
        id_recyclerview.addHeaderView(header);
        id_recyclerview.addFooterView(footer, null, false);
        id_recyclerview.setAdapter(homeListviewAdapter);
        id_recyclerview.setOnItemClickListener(this);
        homeListviewAdapter.notifyDataSetChanged();
    }



    /**
     * banner跳转
     * @param dataBean
     */
    public void toNextPage(WelcomBean.DataBean dataBean) {
        // Opens WebActivity for a banner item, passing its url, or img_url when url is empty.
        Intent intent = new Intent(context,WebActivity.class);
        if(TextUtils.isEmpty(dataBean.url)){
            intent.putExtra("url",dataBean.img_url);
        }else{
            intent.putExtra("url",dataBean.url);
        }
        startActivity(intent);

    }

    /**
     * 初始化界面
     */
    private void initView(){
        // Push service initialisation runs before any view lookup, using the application context.
        JPushInterface.init(getApplicationContext());
        id_toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        id_toolbar.setTitle("");

        id_navigationview = (NavigationView) findViewById(R.id.id_navigationview);

        id_drawerlayout = (DrawerLayout) findViewById(R.id.id_drawerlayout);

        id_toolbar.setOnClickListener(this);
        id_navigationview.setOnClickListener(this);
        id_drawerlayout.setOnClickListener(this);

        // The header is inflated with no parent so it can later be added to the ListView.
        header = LayoutInflater.from(context).inflate(R.layout.header,null);

        home_cb = (ConvenientBanner) header.findViewById(R.id.home_cb);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) home_cb.getLayoutParams();
        // Banner height is screen width times 9/16 in integer maths, e.g. 1080 px wide gives
        // 1080*9/16 = 607 px.
        layoutParams.height = ScreenUtils.getScreenWidth(context)*9/16;
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        home_cb.setLayoutParams(layoutParams);


        footer = LayoutInflater.from(context).inflate(R.layout.footer,null);
        home_adv = (ImageView) footer.findViewById(R.id.home_adv);
        // Only the first ad's image is loaded into the footer; the loop acts only at index 0, and
        // a missing or empty ad list leaves the image unset.
        WelcomBean adv = CommBean.getIntance().adv;
        if(adv == null || adv.data==null){
        }else{
            int size = adv.data.size();
            for (int i = 0; i < size; i++) {
                WelcomBean.DataBean dataBean = adv.data.get(i);
                if(i==0) {
                    GlideUtils.getInstance().loadContextRoundFitCenter(context, dataBean.img_url,home_adv);
                }
            }
        }
        home_adv.setOnClickListener(this);

        // These two shortcut images and the list come from the activity layout, unlike the banner
        // and ad image, which sit in the inflated header and footer.
        home_team = (ImageView) findViewById(R.id.home_team);
        home_performance = (ImageView) findViewById(R.id.home_performance);

        appbarlayout = (AppBarLayout) findViewById(R.id.appbarlayout);
        id_recyclerview = (ListView) findViewById(R.id.id_listview);

        home_team.setOnClickListener(this);
        home_performance.setOnClickListener(this);
        appbarlayout.setOnClickListener(this);



        // The list stays hidden until getInitData receives a non-null list.
        id_recyclerview.setVisibility(View.GONE);


    }



    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Clicks from the toolbar, navigation view, drawer and app bar registered in initView also
        // arrive here and match no case, so they do nothing.
        switch (v.getId()){
            case R.id.home_adv:
                // Mirrors the footer image: opens WebActivity with the first ad's url, falling
                // back to its img_url; nothing happens when there are no ads.
                WelcomBean adv = CommBean.getIntance().adv;
                if(adv == null || adv.data==null || adv.data.isEmpty()){
                }else{
                    Intent intent = new Intent(context,WebActivity.class);
                    if(TextUtils.isEmpty(adv.data.get(0).url)){
                        intent.putExtra("url",adv.data.get(0).img_url);
                    }else{
                        intent.putExtra("url",adv.data.get(0).url);
                    }
                    startActivity(intent);

                }
                break;
            case R.id.header_account:
                startActivity(new Intent(context, AccountActivity.class));
                break;
            case R.id.header_order:
                // Orders and settings both pass reg_type, so their clicks are ignored until
                // homeBean holds data.
                if(homeBean == null || homeBean.data == null) break;
                Intent orderListOrderIntent = new Intent(context, OrderListActivity.class);
                orderListOrderIntent.putExtra("type",homeBean.data.reg_type);
                startActivity(orderListOrderIntent);
                break;
            case R.id.header_message:
                startActivity(new Intent(context, MessageActivity.class));
                break;
            case R.id.header_key:
                startActivity(new Intent(context, RehearsalActivity.class));
                break;
            case R.id.header_setting:
                if(homeBean == null || homeBean.data == null) break;
                Intent intent = new Intent(context, SettingActivity.class);
                intent.putExtra("type",homeBean.data.reg_type);
                startActivity(intent);
                break;
            case R.id.header_help:
                startActivity(new Intent(context, HelpActivity.class));
                break;
            case R.id.header_contact:
                startActivity(new Intent(context, ContactActivity.class));
                break;
            case R.id.header_exit:

                // Asks for confirmation before logging out; the cancel button has no listener and
                // only closes the dialog, while confirm calls loginOut.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("您确定要退出吗");

                builder.setNegativeButton("取消", null);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        loginOut();
                    }
                });
                builder.show();
                break;

            case R.id.home_team:
                // Both shortcuts open SearchActivity, told apart by an int "type" extra: 1 for
                // home_team and 2 for home_performance.
                Intent intent_type_1 = new Intent(context, SearchActivity.class);
                intent_type_1.putExtra("type",1);
                startActivity(intent_type_1);
                break;
            case R.id.home_performance:
                Intent intent_type_2 = new Intent(context, SearchActivity.class);
                intent_type_2.putExtra("type",2);
                startActivity(intent_type_2);
                break;
        }
    }


    /**
     * 退出登录
     */
    public void loginOut() {
        // Calls the logout endpoint with a GET; only a successful status resets the shared
        // selections, opens LoginActivity and finishes this screen.
        String uri = Config.LOGOUT;
        // On error a network message is shown and the user stays logged in here.
        HttpUtils.getWithNullParams(uri, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if(CommAnay.autoFromJson(context, response)) {
                    ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                    if (resultBean != null && resultBean.status) {
                        ProvinceCity provinceCity = CommBean.getIntance().provinceCity;
                        // The search and update music, style and language selections in CommBean
                        // are reset to the full lists from provinceCity only when provinceCity and
                        // its reg_music list are present; otherwise they keep their current
                        // values.
                        if (provinceCity != null&& provinceCity.data.reg_music != null) {
                            CommBean.getIntance().search_music = provinceCity.data.reg_music;
                            CommBean.getIntance().update_music = provinceCity.data.reg_music;
                            CommBean.getIntance().search_style = provinceCity.data.reg_music_style;
                            CommBean.getIntance().update_style = provinceCity.data.reg_music_style;
                            CommBean.getIntance().search_language = provinceCity.data.language;
                            CommBean.getIntance().update_language = provinceCity.data.language;
                        }
                        startActivity(new Intent(context,LoginActivity.class));
                       HomeActivity.this.finish();

                    }
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition accounts for the header row, so position does not need offsetting.
        // The header row itself has no data and yields null.
        HomeBean.DataBean.ListBean listBean = (HomeBean.DataBean.ListBean) parent.getItemAtPosition(position);
        if(listBean == null) return;
        // user_type 1 opens RockerInfoActivity; any other value opens TeamInfoActivity; both
        // receive the row's id under "id".
        if(listBean.user_type == 1){
            //摇滚详情
            Intent intent =new Intent();
            intent.setClass(context,RockerInfoActivity.class);
            intent.putExtra("id",listBean.id);
            startActivity(intent);
        }else{
            //团队详情
            Intent intent = new Intent();
            intent.setClass(context,TeamInfoActivity.class);
            intent.putExtra("id",listBean.id);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_user) {
            // Before data is loaded the tap is still consumed (true) but nothing opens; reg_type
            // "1" opens OrdinaryActivity and any other value opens RockerInfoActivity.
            if(homeBean == null || homeBean.data == null) return true;
            if(homeBean.data.reg_type.equals("1")){
                startActivity(new Intent(context,OrdinaryActivity.class));
            }else{
                startActivity(new Intent(context,RockerInfoActivity.class));
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 获取标记
     */
    public void getHint() {
        // Fetches the unread flags with a POST; network errors are ignored silently, leaving the
        // current markers as they are.
        String url = Config.HINT;
        HttpUtils.postWithNullParams(url, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if(CommAnay.autoFromJson(context, response)){
                    hintBean = new Gson().fromJson(response, HintBean.class);
                    if(hintBean.status){
                        // Either flag equal to 1 shows the red dot in the drawer header and the
                        // highlighted toolbar icon, e.g. inform_hint 0 with message_hint 1 still
                        // shows both; otherwise both return to their plain state.
                        if(hintBean.data.inform_hint == 1||hintBean.data.message_hint == 1){
                            header_message_tip.setVisibility(View.VISIBLE);
                            id_toolbar.setNavigationIcon(R.drawable.setting_icon_select);
                        }else{
                            header_message_tip.setVisibility(View.GONE);
                            id_toolbar.setNavigationIcon(R.drawable.setting_icon);
                        }
                    }
                }
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so returning from another screen refreshes the hint
        // markers and the list.
        getHint();
        getInitData();
        if(home_cb!=null){
            // Banner rotation starts here and is stopped in onPause, so it only turns while the
            // screen is in the foreground.
            home_cb.startTurning(cb_time);
        }

        // Analytics resume and pause calls are paired across onResume and onPause.
        BaiduUtils.onActivityResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(home_cb!=null){
            home_cb.stopTurning();
        }
        BaiduUtils.onActivityPause(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's ACTION_DOWN is handled. True is returned for every back key
        // event; other keys reach the default dispatch.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)&&(event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: presses at 10000 ms and 11500 ms differ by 1500, which is not over 2000, so
            // the second press exits; a gap of 2500 shows the toast again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                // 如果两次按键时间间隔大于2000毫秒，则不退出
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show(); // 提示用户退出提示
                exitTime = System.currentTimeMillis(); // 更新exitTime
            } else {
                // This activity finishes first, then the shared manager's exit() is called.
                finish();
                MyActivityManagement.getInstance().exit();
            }
        }
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }
}
