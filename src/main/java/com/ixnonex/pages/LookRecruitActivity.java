/*
 * Shows a team's recruitment entries in a vertical RecyclerView. It loads them from the server by
 * the team_id intent extra and lets the user edit them through other screens, whose results change
 * the in-memory entries and mark them isUpdate. Adding, opening/closing or deleting an entry is
 * posted at once, and on success the list is reloaded by getInitDatas, which copies unsaved local
 * edits onto the fresh server entries with the same id. The title-bar right button posts all
 * edited, non-added entries as one JSON array and then closes the screen. Back asks for
 * confirmation while any entry still carries isUpdate.
 */
package com.ixnonex.pages;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.andoridtools.weidgt.RecyclerItemDecoration;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.adapter.RecrutingAdapter;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.MusicAndStyleBean;
import com.ixnonex.bean.MyActivityManagement;
import com.ixnonex.bean.RecrutingBean;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class LookRecruitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The activity itself; used for toasts, dialogs, the adapter and the analytics hooks.
     */
    private Context context=this;
    /**
     * Read from the intent in initView; it is sent with the load, add and delete requests. If the
     * extra is missing it stays null and is put into those maps as null.
     */
    public String team_id;
    private ImageView titlebar_back;
    private TextView titlebar_right, titlebar_title;
    private LinearLayout recuting_add;
    private RecyclerView id_recyclerview;
    /**
     * The same list instance is handed to the adapter and is only changed in place (clear, addAll,
     * field edits), never reassigned, so notify calls on the adapter reflect it.
     */
    private ArrayList<RecrutingBean.DataBean.ListBean> recrutingBeanArrayList;

    private RecrutingAdapter recrutingAdapter;
    private RecyclerView.LayoutManager recrutingLayoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lookrecruit_main);
        // Registers this activity with the shared MyActivityManagement instance.
        MyActivityManagement.getInstance().addActivity(this);
        // initView must run first: it reads team_id and creates the list and adapter, which
        // getInitDatas sends and its callback fills.
        initView();
        getInitDatas();
    }

    private void initView() {
        team_id = getIntent().getStringExtra("team_id");
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_back.setImageResource(R.drawable.back);

        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText("");
        titlebar_right = (TextView) findViewById(R.id.titlebar_right);
        titlebar_right.setText("发 布");
        recuting_add = (LinearLayout) findViewById(R.id.recuting_add);
        id_recyclerview = (RecyclerView) findViewById(R.id.id_recyclerview);

        recrutingBeanArrayList = new ArrayList<>();
        recrutingAdapter = new RecrutingAdapter(context, recrutingBeanArrayList);
        recrutingAdapter.setEdit(true);

        //列表控制器
        recrutingLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        //设置控制器
        id_recyclerview.setLayoutManager(recrutingLayoutManager);
        id_recyclerview.addItemDecoration(new RecyclerItemDecoration(context, 0, 0, 0xffafafaf));
        //设置适配器
        id_recyclerview.setAdapter(recrutingAdapter);

        titlebar_back.setOnClickListener(this);
        titlebar_right.setOnClickListener(this);
        recuting_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                // Any single entry with isUpdate set counts as unsaved work; the loop stops at the
                // first one found.
                boolean hasUpdate = false;
                for (int i = 0; i < recrutingBeanArrayList.size(); i++) {
                    RecrutingBean.DataBean.ListBean listBean = recrutingBeanArrayList.get(i);
                    if (listBean.isUpdate) {
                        hasUpdate = true;
                        break;
                    }
                }

                if (hasUpdate) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("当前信息没有保存，是否放弃更新");
                    // The negative button carries the confirm label and is the one that finishes;
                    // the positive button with the cancel label has no listener and only dismisses
                    // the dialog.
                    builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.setPositiveButton("取消", null);
                    builder.show();
                } else {
                    finish();
                }

                break;
            case R.id.titlebar_right:
                checkRecrutin();
                break;
            case R.id.recuting_add:
                addLastRecrutin();
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void getInitDatas() {
        // Posts team_id to the list URL and replaces the list's contents with the returned
        // entries, keeping local edits for entries whose id matches.
        String url = Config.LOOKRECRUIT;
        HashMap<String, String> recruiting_male = new HashMap<>();
        recruiting_male.put("team_id", team_id);
        HttpUtils.postWithParams(url, recruiting_male, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // Parsing runs only when CommAnay.autoFromJson accepts the response; otherwise the
                // list is left untouched.
                if (CommAnay.autoFromJson(context, response)) {
                    Gson gson1 = new Gson();
                    RecrutingBean recrutingBean = gson1.fromJson(response, RecrutingBean.class);
                    if (recrutingBean.status) {
                        ArrayList<RecrutingBean.DataBean.ListBean> curListBeens = recrutingBean.data.list;
                        // Merging is skipped on the first load, when the local list is still
                        // empty, and when the server returns no list.
                        if (curListBeens != null && recrutingBeanArrayList.size() > 0) {
                            //新老数据进行匹配
                            int curSize = curListBeens.size();
                            for (int i = 0; i < curSize; i++) {
                                RecrutingBean.DataBean.ListBean curListBean = curListBeens.get(i);
                                int oldSize = recrutingBeanArrayList.size();
                                for (int j = 0; j < oldSize; j++) {
                                    RecrutingBean.DataBean.ListBean oldListBean = recrutingBeanArrayList.get(j);
                                    // Example: locally entry "5" has a new desc and isUpdate true;
                                    // after an add, the server returns "5" and "6". Entry 5 takes
                                    // the local instrument, style, sex, desc, icon lists, isAdd
                                    // and isUpdate, while 6 arrives as sent. is_close is not
                                    // copied, so the server's value wins.
                                    if (oldListBean.id.equals(curListBean.id)) {
                                        //需要修改字段
                                        curListBean.isUpdate = oldListBean.isUpdate;
                                        curListBean.instrument = oldListBean.instrument;
                                        curListBean.music_style = oldListBean.music_style;
                                        curListBean.sex = oldListBean.sex;
                                        curListBean.desc = oldListBean.desc;
                                        curListBean.instrument_show = oldListBean.instrument_show;
                                        curListBean.music_style_show = oldListBean.music_style_show;
                                        curListBean.isAdd = oldListBean.isAdd;
                                        curListBean.isUpdate = oldListBean.isUpdate;
                                    }
                                }
                            }
                        }

                        // The old entries are dropped even when the server list is null, leaving
                        // the screen empty.
                        recrutingBeanArrayList.clear();
                        if (curListBeens != null) {
                            recrutingBeanArrayList.addAll(curListBeens);
                            recrutingAdapter.notifyDataSetChanged();
                        }
                        recrutingAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 收集已修改的数据并提交更新
     */
    public void checkRecrutin() {
        // Collects entries that were edited and are not flagged isAdd, serialises them with Gson
        // and hands the JSON to updateRecruit.
        ArrayList<RecrutingBean.DataBean.ListBean> updateArraylist = new ArrayList<RecrutingBean.DataBean.ListBean>();
        int size = recrutingBeanArrayList.size();
        for (int i = 0; i < size; i++) {
            RecrutingBean.DataBean.ListBean listBean = recrutingBeanArrayList.get(i);
            //更新数据，并且不是新增数据
            if (listBean.isUpdate && !listBean.isAdd) {
                updateArraylist.add(listBean);
            }
        }
        // When nothing qualifies, no request is made and the screen stays open.
        if (updateArraylist.size() > 0) {
            Gson gson = new Gson();
            String value = gson.toJson(updateArraylist);
            updateRecruit(value);//更新组队信息
        }
    }

    /**
     * 在最后点击添加一名新成员
     */
    public void addLastRecrutin() {
        // Builds a blank entry with empty style, instrument and sex. It is not put into the list;
        // the new row appears only after the add succeeds and getInitDatas reloads.
        RecrutingBean.DataBean.ListBean listBean = new RecrutingBean.DataBean.ListBean();
        listBean.music_style = "";
        listBean.instrument = "";
        listBean.sex = "";
        addRecruting(listBean);
    }

    /**
     * 添加一条招募信息
     */
    public void addRecruting(RecrutingBean.DataBean.ListBean listBean) {
        String url = Config.ADDRECRUIT;
        HashMap<String, String> addRecrut = new HashMap<>();
        addRecrut.put("team_id", team_id);
        addRecrut.put("music_style", listBean.music_style);
        addRecrut.put("instrument", listBean.instrument);
        addRecrut.put("sex", listBean.sex);
        // A null or empty desc is sent as an empty string; the other three fields are sent as the
        // bean holds them.
        addRecrut.put("desc", TextUtils.isEmpty(listBean.desc) ? "" : listBean.desc);
        HttpUtils.postWithParams(url, addRecrut, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    Gson gson1 = new Gson();
                    ResultBean resultBean = gson1.fromJson(response, ResultBean.class);
                    // On success the whole list is reloaded, and the merge in getInitDatas keeps
                    // unsaved edits on existing entries.
                    if (resultBean.status) {
                        getInitDatas();
                    }
                    T.showShort(context, resultBean.msg);
                }
            }
        });
    }

    /**
     * 打开或关闭编队信息
     */
    public void closeOpenRecruit(String id) {
        String url = Config.CLOSEOPENRECRUIT;
        HashMap<String, String> closeOpen = new HashMap<>();
        // Only the entry id is sent here, unlike add and delete, which also send team_id. The
        // callback's own id parameter shadows this one inside the callback.
        closeOpen.put("id", id);
        HttpUtils.postWithParams(url, closeOpen, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    Gson gson1 = new Gson();
                    ResultBean resultBean = gson1.fromJson(response, ResultBean.class);
                    if (resultBean.status) {
                        getInitDatas();
                    }
                    T.showShort(context, resultBean.msg);
                }
            }
        });
    }

    /**
     * 删除招募信息
     */
    public void deleteRecruit(String id) {
        String url = Config.DELETERECRUIT;
        HashMap<String, String> deleteEdit = new HashMap<>();
        deleteEdit.put("team_id", team_id);
        // Both the team and the entry id are sent; a successful delete reloads the list.
        deleteEdit.put("id", id);
        HttpUtils.postWithParams(url, deleteEdit, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    Gson gson1 = new Gson();
                    ResultBean resultBean = gson1.fromJson(response, ResultBean.class);
                    if (resultBean.status) {
                        getInitDatas();
                    }
                    T.showShort(context, resultBean.msg);
                }
            }
        });
    }

    /**
     * 发 布
     * 提交当前界面修改的全部数据，完成后关闭界面
     */
    public void updateRecruit(String value) {
        String url = Config.EDITRECRUIT;
        HashMap<String, String> updateEdit = new HashMap<>();
        updateEdit.put("json", value);
        HttpUtils.postWithParams(url, updateEdit, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // The message is shown and the screen finishes once autoFromJson accepts the
                // response, whatever resultBean.status holds.
                if (CommAnay.autoFromJson(context, response)) {
                    Gson gson1 = new Gson();
                    ResultBean resultBean = gson1.fromJson(response, ResultBean.class);
                    T.showShort(context, resultBean.msg);
                    finish();
                }
            }
        });
    }

    /**
     * 检查数据是否可以开启
     */
    public boolean checkData(RecrutingBean.DataBean.ListBean listBean) {
        // Returns true only when instrument, music_style and desc are non-empty and sex is not
        // "0", tested in that order. Example: instrument "1,3", style "2", sex "1", desc "" fails
        // on desc.
        boolean flag = true;
        if (TextUtils.isEmpty(listBean.instrument)) {
            flag = false;
        } else if (TextUtils.isEmpty(listBean.music_style)) {
            flag = false;
        } else if (listBean.sex.equals("0")) {
            flag = false;
        } else if (TextUtils.isEmpty(listBean.desc)) {
            flag = false;
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode alone; requestCode is ignored. 1 brings back a description, 2 a
        // music style selection and 3 an instrument selection.
        if (resultCode == 1) {
            //返回描述文字
            int positon = data.getIntExtra("position", 0);
            String edit = data.getStringExtra("edit");
            RecrutingBean.DataBean.ListBean listBean = recrutingBeanArrayList.get(positon);

            if (listBean != null) {
                listBean.isUpdate = true;
                listBean.desc = edit;
                //数据控件为全部填写完成
                if (checkData(listBean)) {
                    // is_close is only ever set to "1" here, once every field is filled; an
                    // incomplete entry keeps its current value.
                    listBean.is_close = "1";
                }
            }
            recrutingAdapter.notifyItemChanged(positon);

        } else if (resultCode == 2) {
            //选择音乐风格
            MusicAndStyleBean musicAndStyleBean = MusicAndStyleBean.getInstance();

            ArrayList<String> music_style_show = new ArrayList<String>();

            int size = musicAndStyleBean.selectMusicStyleArrayList.size();
            StringBuffer select_id = new StringBuffer();//选择音乐风格
            // Selected ids are joined with commas and no trailing separator; selections with ids 2
            // and 7 give "2,7".
            for (int i = 0; i < size; i++) {
                MusicAndStyleBean.SelectBean selectBean = musicAndStyleBean.selectMusicStyleArrayList.get(i);
                if (select_id.length() > 0) {
                    select_id.append(",");
                }
                select_id.append(selectBean.id);
                // A null icon becomes "" so the icon list stays the same length and order as the
                // id list.
                music_style_show.add(selectBean.icon == null ? "" : selectBean.icon);
            }
            // Styles and instruments are written to the row stored in the adapter's
            // recordPosition, not to a position from the returned intent.
            RecrutingBean.DataBean.ListBean list = recrutingBeanArrayList.get(recrutingAdapter.recordPosition);
            list.music_style = select_id.toString();
            list.music_style_show=music_style_show;
            if (checkData(list)) {
                list.is_close = "1";
            }
            list.isUpdate = true;
            recrutingAdapter.notifyItemChanged(recrutingAdapter.recordPosition);
        } else if (resultCode == 3) {
            //选择乐器
            MusicAndStyleBean musicAndStyleBean = MusicAndStyleBean.getInstance();
            // With no instrument selection nothing changes and no row is refreshed.
            if (musicAndStyleBean.selectInstrumentArrayList != null) {
                int size = musicAndStyleBean.selectInstrumentArrayList.size();
                StringBuffer select_value = new StringBuffer();
                StringBuffer select_id = new StringBuffer();
                ArrayList<String> instrument = new ArrayList<String>();
                for (int i = 0; i < size; i++) {
                    MusicAndStyleBean.SelectBean selectBean = musicAndStyleBean.selectInstrumentArrayList.get(i);
                    if (select_id.length() > 0) {
                        select_id.append(",");
                    }
                    select_id.append(selectBean.id);

                    if (select_value.length() > 0) {
                        select_value.append(",");
                    }
                    select_value.append(selectBean.name);
                    //当前显示的icon图标
                    instrument.add(selectBean.icon == null ? "" : selectBean.icon);
                }
                // The id string and icon list replace the row's previous instrument values
                // entirely rather than being appended.
                RecrutingBean.DataBean.ListBean list = recrutingBeanArrayList.get(recrutingAdapter.recordPosition);
                list.instrument = select_id.toString();
                list.instrument_show = instrument;

                list.isUpdate = true;
                if (checkData(list)) {
                    list.is_close = "1";//选择完成 数据
                }
                recrutingAdapter.notifyItemChanged(recrutingAdapter.recordPosition);
            }
        }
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
