/*
 * Runs the launch screen: a welcome image, then a slideshow fetched from the server, then the home
 * or login screen chosen by a session check. onCreate sends three image requests, loads
 * registration info and reads a cached location, filling the shared CommBean singleton. Type 1
 * feeds the slideshow, while types 3 and 4 are only stored. A Handler moves one page forward after
 * each image's show_time seconds and calls checkLogin after the last page. When there are no
 * images, a two-second Timer checks login instead. onDestroy clears islock so a waiting timer
 * skips its check.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.andoridtools.glide.GlideUtils;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.ClassFileHelper;
import com.andoridtools.utils.SPUtils;
import com.andoridtools.weidgt.NoScrollViewPager;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.analytic.RegistInfoAnalytic;
import com.ixnonex.bean.CommBean;
import com.ixnonex.bean.LocationBean;
import com.ixnonex.bean.MyActivityManagement;
import com.ixnonex.bean.ProvinceCity;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.bean.WelcomBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomActivity extends InstrumentedActivity {

    private Context context = this;
    /**
     * One ImageView per slide, built in configViews; it stays null until a type 1 request returns
     * data, and MyAdapter then reports zero pages.
     */
    private ArrayList<ImageView> mImageViews;
    private NoScrollViewPager noScrollViewPager;
    private WelcomBean welcomBean;
    private ImageView welcome_image;
    /**
     * Seconds the first slide stays up, read from the first item's show_time.
     */
    private int startTime;
    /**
     * True while the activity lives; onDestroy sets it false so the two-second timers skip
     * checkLogin once the screen is gone.
     */
    private boolean islock = true;
    /**
     * Seconds the slide just shown stays up, read from that slide's show_time.
     */
    private int delaytime;
    /**
     * SharedPreferences key under which the raw registration-info JSON is cached.
     */
    private static String REGINFO = "reginfo";
    /**
     * Created in getLoaction; onDestroy releases it and sets it back to null.
     */
    private AMapLocationClient locationClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_main);
        MyActivityManagement.getInstance().addActivity(this);
        initView();
        // Three independent requests to the same endpoint whose answers may arrive in any order;
        // only type 1 drives this screen's flow.
        getDatas("1");
        getDatas("3");
        getDatas("4");
        callRegisteDate();
        getLoaction();
        ClassFileHelper classFileHelper = new ClassFileHelper(context);
        classFileHelper.copyImage2Data(R.drawable.soundwave_logo);
        // The push registration ID is only read and printed here.
        String rid = JPushInterface.getRegistrationID(getApplicationContext());
        System.out.println("test rid=" + rid);
    }

    private void initView() {
        // The push service is set up here, before onCreate reads the registration ID.
        JPushInterface.init(getApplicationContext());
        noScrollViewPager = (NoScrollViewPager) findViewById(R.id.welcome_viewpager);
        welcome_image = (ImageView) findViewById(R.id.welcome_image);
        welcome_image.setImageResource(R.drawable.welcome);
    }

    /**
     * 获取位置信息
     */
    private void getLoaction() {
        locationClient = new AMapLocationClient(getApplicationContext());
        // Only the cached last fix is read and no new fix is requested, so this can be null;
        // CommBean's location is then left unchanged.
        AMapLocation location = locationClient.getLastKnownLocation();//获取最后一次获取到的位置
        LocationBean locationBean = new LocationBean();
        if (location != null) {
            locationBean.province = location.getProvince();
            locationBean.city = location.getCity();
            CommBean.getIntance().locationBean = locationBean;
        }
    }

    /**
     * 获取欢迎页图片数据
     */
    private void getDatas(final String type) {
        String url = Config.ADIMG;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("type", type);
        HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
            //1 ,开机时间结束了需要判断是否登陆
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only a failed type 1 request affects navigation, going straight to the login
                // check; failures of types 3 and 4 are ignored.
                if (type.equals("1")) {
                    checkLogin();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                WelcomBean bean = new Gson().fromJson(response, WelcomBean.class);
                if (bean.status) {
                    // A type 1 success builds the slideshow; types 3 and 4 are kept in CommBean as
                    // banners and adv for other screens.
                    if (type.equals("1")) {
                        welcomBean = bean;
                        configViews();
                    } else if (type.equals("3")) {
                        CommBean.getIntance().banners = bean;
                    } else if(type.equals("4")) {
                        CommBean.getIntance().adv = bean;
                    }
                } else {
                    if (type.equals("1")) {
                        // A false status for type 1 waits two seconds on a Timer thread, then
                        // checks login unless the activity was destroyed; the timer cancels itself
                        // after its one run.
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (islock) {
                                    checkLogin();
                                }
                                timer.cancel();
                            }
                        }, 2000);
                    }
                }
            }
        });
    }

    /**
     * 配置图片
     */
    private void configViews() {
        ArrayList<WelcomBean.DataBean> data = welcomBean.data;
        // A null or empty list falls back to the same two-second login check used for a false
        // status.
        if (data != null && data.size() > 0) {
            int size = data.size();
            mImageViews = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                final WelcomBean.DataBean dataBean = data.get(i);
                // Always reads item 0, so each pass stores the same value; show_time "3" gives a
                // 3000 ms first delay below. Integer.valueOf throws NumberFormatException if the
                // text is not a whole number.
                startTime = Integer.valueOf(data.get(0).show_time);
                ImageView imageView = new ImageView(this);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, WebActivity.class);
                        // A slide with no link opens its own image URL in the web page instead.
                        if (TextUtils.isEmpty(dataBean.url)) {
                            intent.putExtra("url", dataBean.img_url);
                        } else {
                            intent.putExtra("url", dataBean.url);
                        }
                        // The page takes over: its back button checks the session, so the slideshow stops here.
                        intent.putExtra("isFromWelcome", true);
                        startActivity(intent);
                        // Drops the queued advance message, so the handler cannot later call
                        // checkLogin from this finished screen.
                        handler.removeMessages(0);
                        finish();
                    }
                });
                GlideUtils.getInstance().loadContextRoundFitCenter(context, dataBean.img_url, imageView);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageViews.add(imageView);
            }
            // Swiping is turned off, so only the handler moves between slides.
            noScrollViewPager.setNoScroll(true);
            noScrollViewPager.setAdapter(new MyAdapter());
            // Schedules the first advance; startTime is in seconds, hence the multiplication by
            // 1000.
            handler.sendEmptyMessageDelayed(0, startTime * 1000);
        } else {
            //判断是否登录
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (islock) {
                        checkLogin();
                    }
                    timer.cancel();
                }
            }, 2000);
        }
    }

    /**
     * The pages are the prebuilt ImageViews, and each view is its own page key, which is why
     * isViewFromObject is an identity test.
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageViews != null ? mImageViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                // addView throws if the view already has a parent; the empty catch ignores that,
                // and the same view is still returned.
                container.addView(mImageViews.get(position));
            } catch (Exception e) {
            }
            return mImageViews.get(position);
        }

        /**
         * Pages are never taken out of the container, which is how instantiateItem can meet a view
         * that is already attached.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {

        }

    }

    /**
     * 判断是否登录
     */
    private void checkLogin() {
        // 判断是否登录
        String uri = Config.ISLOGIN;// 用户登陆
        // In this version every answer, error or status, also finishes the launch screen; when
        // autoFromJson rejects the response, nothing happens.
        HttpUtils.getWithNullParams(uri, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.println("");
                startActivity(new Intent(context, LoginActivity.class));
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                    if (resultBean != null && resultBean.status) {
                        startActivity(new Intent(context, HomeActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(context, LoginActivity.class));
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 定时器Handler
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Built without a Looper, so messages run on the thread that created the activity.
            // Each message shows the next slide and schedules the following one with that slide's
            // own show_time. With show_time 3, 5 and 2, the pages change at 3 s and 8 s, and
            // checkLogin runs at 10 s. On the last page it checks login instead of rescheduling,
            // which ends the chain.
            int curItem = noScrollViewPager.getCurrentItem();
            if (curItem != mImageViews.size() - 1) {
                ArrayList<WelcomBean.DataBean> data = welcomBean.data;
                delaytime = Integer.valueOf(data.get(curItem + 1).show_time);
                noScrollViewPager.setCurrentItem(curItem + 1);
                sendEmptyMessageDelayed(0, delaytime * 1000);
            } else {
                checkLogin();
            }
        }
    };


    /**
     * 获取注册所需的基本信息
     */
    private void callRegisteDate() {
        // The cached JSON is used whenever present, so the network is used only until one good
        // response is stored; this method never refreshes a cached copy.
        String reginfo = (String) SPUtils.get(context, REGINFO, "");
        if (!TextUtils.isEmpty(reginfo)) {
            getRegInfoData(reginfo);
        } else {
            String uri = Config.REGINFO;
            HttpUtils.getWithNullParams(uri, new HttpCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    System.out.println("test ");
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        // Only a body whose status field is true is cached and parsed; a missing
                        // field or malformed JSON throws JSONException, which is printed and
                        // leaves CommBean as it was.
                        boolean status = new JSONObject(response).getBoolean("status");
                        if (status) {
                            SPUtils.put(context, REGINFO, response);
                            getRegInfoData(response);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 解析数据 然后参数缓存到CommBean
     */
    public void getRegInfoData(String response) {
        try {
            // RegistInfoAnalytic parses the JSON, and its JSONException is the one the catch at
            // the end handles.
            ProvinceCity provinceCity = RegistInfoAnalytic.getProvinceCityData(response);
            CommBean.getIntance().provinceCity = provinceCity;
            // The lists are cleared first, so calling this again replaces their items instead of
            // appending to them.
            CommBean.getIntance().search_music.clear();
            CommBean.getIntance().update_music.clear();
            CommBean.getIntance().search_style.clear();
            CommBean.getIntance().update_style.clear();
            CommBean.getIntance().search_language.clear();
            CommBean.getIntance().update_language.clear();
            ArrayList<ProvinceCity.Music> musics = provinceCity.data.reg_music;

            int musics_size = musics.size();
            // Builds a fresh Music with fresh child objects for each parsed item, so search_music
            // shares no objects with update_music or with the parsed data.
            for (int i = 0; i < musics_size; i++) {
                ProvinceCity.Music music = new ProvinceCity.Music();
                music.id = musics.get(i).id;
                music.name = musics.get(i).name;
                music.uid = musics.get(i).uid;
                music.icon_1 = musics.get(i).icon_1;
                music.icon_2 = musics.get(i).icon_2;
                music.icon_3 = musics.get(i).icon_3;
                music.img_id = musics.get(i).img_id;
                List<ProvinceCity.MusicChildBean> musicChildBeans = musics.get(i).child;
                // A null child list is skipped, so the copy keeps whatever child a new Music
                // starts with.
                if (musicChildBeans != null) {
                    int size_musicChildBean = musicChildBeans.size();
                    ArrayList<ProvinceCity.MusicChildBean> my_musicChildBeans = new ArrayList<>();
                    for (int j = 0; j < size_musicChildBean; j++) {
                        ProvinceCity.MusicChildBean musicChildBean = new ProvinceCity.MusicChildBean();
                        musicChildBean.id = musicChildBeans.get(j).id;
                        musicChildBean.icon_1 = musicChildBeans.get(j).icon_1;
                        musicChildBean.icon_2 = musicChildBeans.get(j).icon_2;
                        musicChildBean.icon_3 = musicChildBeans.get(j).icon_3;
                        musicChildBean.uid = musicChildBeans.get(j).uid;
                        musicChildBean.name = musicChildBeans.get(j).name;
                        musicChildBean.pid = musicChildBeans.get(j).pid;
                        musicChildBean.img_id = musicChildBeans.get(j).img_id;
                        my_musicChildBeans.add(musicChildBean);
                    }
                    music.child = my_musicChildBeans;
                }
                CommBean.getIntance().search_music.add(music);
            }

            // A second, separate copy of the same items, field for field, for update_music.
            for (int i = 0; i < musics_size; i++) {
                ProvinceCity.Music music = new ProvinceCity.Music();
                music.id = musics.get(i).id;
                music.name = musics.get(i).name;
                music.uid = musics.get(i).uid;
                music.icon_1 = musics.get(i).icon_1;
                music.icon_2 = musics.get(i).icon_2;
                music.icon_3 = musics.get(i).icon_3;
                music.img_id = musics.get(i).img_id;
                List<ProvinceCity.MusicChildBean> musicChildBeans = musics.get(i).child;
                if (musicChildBeans != null) {
                    int size_musicChildBean = musicChildBeans.size();
                    ArrayList<ProvinceCity.MusicChildBean> my_musicChildBeans = new ArrayList<>();
                    for (int j = 0; j < size_musicChildBean; j++) {
                        ProvinceCity.MusicChildBean musicChildBean = new ProvinceCity.MusicChildBean();
                        musicChildBean.id = musicChildBeans.get(j).id;
                        musicChildBean.icon_1 = musicChildBeans.get(j).icon_1;
                        musicChildBean.icon_2 = musicChildBeans.get(j).icon_2;
                        musicChildBean.icon_3 = musicChildBeans.get(j).icon_3;
                        musicChildBean.uid = musicChildBeans.get(j).uid;
                        musicChildBean.name = musicChildBeans.get(j).name;
                        musicChildBean.pid = musicChildBeans.get(j).pid;
                        musicChildBean.img_id = musicChildBeans.get(j).img_id;
                        my_musicChildBeans.add(musicChildBean);
                    }
                    music.child = my_musicChildBeans;
                }
                CommBean.getIntance().update_music.add(music);
            }

            // Styles follow the same pattern without children: one new object per item for
            // search_style, then another for update_style.
            ArrayList<ProvinceCity.MusicStyle> music_styles = provinceCity.data.reg_music_style;
            for (int i = 0; i < music_styles.size(); i++) {
                ProvinceCity.MusicStyle musicStyle = new ProvinceCity.MusicStyle();
                musicStyle.id = music_styles.get(i).id;
                musicStyle.icon_1 = music_styles.get(i).icon_1;
                musicStyle.icon_2 = music_styles.get(i).icon_2;
                musicStyle.img_id = music_styles.get(i).img_id;
                musicStyle.name = music_styles.get(i).name;
                musicStyle.uid = music_styles.get(i).uid;
                CommBean.getIntance().search_style.add(musicStyle);
            }

            for (int i = 0; i < music_styles.size(); i++) {
                ProvinceCity.MusicStyle musicStyle = new ProvinceCity.MusicStyle();
                musicStyle.id = music_styles.get(i).id;
                musicStyle.icon_1 = music_styles.get(i).icon_1;
                musicStyle.icon_2 = music_styles.get(i).icon_2;
                musicStyle.img_id = music_styles.get(i).img_id;
                musicStyle.name = music_styles.get(i).name;
                musicStyle.uid = music_styles.get(i).uid;
                CommBean.getIntance().update_style.add(musicStyle);
            }

            // Languages copy only id and name, again as two separate lists for search and update.
            ArrayList<ProvinceCity.Language> languages = provinceCity.data.language;
            for (int i = 0; i < languages.size(); i++) {
                ProvinceCity.Language language = new ProvinceCity.Language();
                language.id = languages.get(i).id;
                language.name = languages.get(i).name;
                CommBean.getIntance().search_language.add(language);
            }
            for (int i = 0; i < languages.size(); i++) {
                ProvinceCity.Language language = new ProvinceCity.Language();
                language.id = languages.get(i).id;
                language.name = languages.get(i).name;
                CommBean.getIntance().update_language.add(language);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is reported under a fixed screen name.
        BaiduUtils.onActivityResume(context,"WelcomActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context,"WelcomActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending slide message so handleMessage does not run after destroy; islock
        // then stops any waiting Timer from checking login.
        handler.removeCallbacksAndMessages(null);
        islock = false;
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
