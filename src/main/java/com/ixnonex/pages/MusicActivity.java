/*
 * Lets the user pick instruments from a grouped, expandable list and hands the picks back to the
 * caller through a shared singleton. initView reads the launch extras and binds the title bar.
 * configViews then copies the instrument groups from CommBean, clears their flags, re-marks the
 * preselected entries, counts them and wires the adapter's header and child listeners. Those
 * listeners, the add dialog and the network add and delete calls keep cur_selectNum in step with
 * the isExpand flags so the selectNum limit holds. Saving runs submit, which gathers every flagged
 * entry into MusicAndStyleBean before the activity finishes with result code 3.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andoridtools.adapter.GroupedRecyclerViewAdapter;
import com.andoridtools.holder.BaseViewHolder;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.T;
import com.andoridtools.weidgt.RecyclerItemDecoration;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.adapter.ExpandableAdapter;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.AddResulteBean;
import com.ixnonex.bean.CommBean;
import com.ixnonex.bean.MusicAndStyleBean;
import com.ixnonex.bean.MyActivityManagement;
import com.ixnonex.bean.ProvinceCity;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class MusicActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    //基类控件
    private ImageView titlebar_back;
    private TextView titlebar_title;
    private RelativeLayout titlebar_layout;
    private TextView titlebar_right;

    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView id_recyclerview;
    private ExpandableAdapter adapter;
    /**
     * Working copy of the groups, holding the same Music objects as the CommBean list it was
     * filled from, so flag changes made here are also seen through that singleton. On a childless
     * group isExpand means selected. On a group with children isExpand means expanded, has means
     * at least one child is selected, and each child's isExpand means that child is selected.
     */
    private ArrayList<ProvinceCity.Music> arrayList;
    //控制是否可添和删除
    private boolean isEnAdd;
    /**
     * When true, deletes and adds go through the server and also update the CommBean list; when
     * false, deletions only touch arrayList and additions become local entries without an id.
     */
    private boolean isEnDelete;

    //选择数目，默认为1
    private int selectNum = 1;
    /**
     * Number of currently selected leaf entries, that is selected children plus selected childless
     * groups; the click handlers compare it with selectNum before allowing a new selection.
     */
    private int cur_selectNum = 0;
    /**
     * Must be "search" or "update" for any groups to load, and it also picks which CommBean list
     * the network adds and deletes update; equals is called on it directly, so the extra has to be
     * present.
     */
    private String type;

    //已选中的乐器
    private ArrayList<String> selectValue;
    /**
     * Ids take priority for preselection; selectValue, matched by name, is used only when no id
     * list was passed.
     */
    private ArrayList<String> selectId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.musicstyle_main);
        MyActivityManagement.getInstance().addActivity(this);
        initView();
        configViews();
    }

    /**
     * Reads all launch extras before configViews runs, because configViews depends on type, the
     * preselection lists and selectNum.
     */
    private void initView() {
        isEnAdd = getIntent().getBooleanExtra("isEnAdd", false);
        isEnDelete = getIntent().getBooleanExtra("isEnDelete", false);
        type = getIntent().getStringExtra("type");
        selectValue = getIntent().getStringArrayListExtra("selectValue");
        selectId = getIntent().getStringArrayListExtra("selectId");
        // Allowing custom entries raises the limit to three picks, otherwise one; the warning text
        // switches between the two numerals on the same selectNum == 1 test.
        if (isEnAdd) selectNum = 3;
        else selectNum = 1;
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText("乐器");

        titlebar_right = (TextView) findViewById(R.id.titlebar_right);
        titlebar_right.setText("保存");

        titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);
        id_recyclerview = (RecyclerView) findViewById(R.id.id_listview);

        //设置监听器
        titlebar_back.setOnClickListener(this);
        titlebar_right.setOnClickListener(this);
    }

    private void configViews() {
        // A fresh list is built on each call, so a type other than the two handled ones leaves it
        // empty and the screen shows no groups.
        arrayList = new ArrayList<>();

        //从单例中进行获取
        if (type.equals("search")) {
            arrayList.clear();
            arrayList.addAll(CommBean.getIntance().search_music);
        } else if (type.equals("update")) {
            arrayList.clear();
            arrayList.addAll(CommBean.getIntance().update_music);
        }

        //将所有的值置为false
        for (int i = 0; i < arrayList.size(); i++) {
            // The flags live on the shared objects and persist between launches, so they are
            // cleared before the current preselection is applied.
            ProvinceCity.Music music = arrayList.get(i);
            music.isExpand = false;
            music.has = false;
            ArrayList<ProvinceCity.MusicChildBean> musicChildBeanList = music.child;
            if (musicChildBeanList != null) {
                for (int j = 0; j < musicChildBeanList.size(); j++) {
                    ProvinceCity.MusicChildBean musicChildBean = musicChildBeanList.get(j);
                    musicChildBean.isExpand = false;
                }
            }
        }

        //将已选中的乐器标记为true
        if (selectId != null)
            for (int i = 0; i < selectId.size(); i++) {
                // Each preselected id is compared against every child, or against the group itself
                // when it has no children; a matching child also marks its parent as expanded and
                // holding a selection.
                String value = selectId.get(i);
                for (int j = 0; j < arrayList.size(); j++) {
                    ProvinceCity.Music music = arrayList.get(j);
                    ArrayList<ProvinceCity.MusicChildBean> musicChildBeanList = music.child;
                    if (musicChildBeanList != null) { //存在子类
                        for (int k = 0; k < musicChildBeanList.size(); k++) {
                            ProvinceCity.MusicChildBean musicChildBean = musicChildBeanList.get(k);
                            if (musicChildBean.id.equals(value)) {
                                musicChildBean.isExpand = true;

                                //设置父项的状态
                                music.has = true;
                                music.isExpand = true;
                            }
                        }
                    } else {
                        if (music.id.equals(value)) {
                            music.isExpand = true;//设置父项的状态
                        }
                    }
                }
            }
        else if (selectValue != null)
            for (int i = 0; i < selectValue.size(); i++) {
                // Same matching as the id pass, but by name, for callers that only pass display
                // names.
                String value = selectValue.get(i);
                for (int j = 0; j < arrayList.size(); j++) {
                    ProvinceCity.Music music = arrayList.get(j);
                    ArrayList<ProvinceCity.MusicChildBean> musicChildBeanList = music.child;
                    if (musicChildBeanList != null) { //存在子类
                        for (int k = 0; k < musicChildBeanList.size(); k++) {
                            ProvinceCity.MusicChildBean musicChildBean = musicChildBeanList.get(k);
                            if (musicChildBean.name.equals(value)) {
                                musicChildBean.isExpand = true;

                                //设置父项的状态
                                music.has = true;
                                music.isExpand = true;
                            }
                        }
                    } else {
                        if (music.name.equals(value)) {
                            music.isExpand = true;//设置父项的状态
                        }
                    }
                }
            }

        //统计已选中的数目
        int size = arrayList.size();
        // The count is rebuilt from the flags rather than from the preselection lists, so
        // duplicate ids or names that match nothing do not inflate it. Example: group A with
        // children x and y both selected, plus childless group B selected, gives cur_selectNum =
        // 3, which already meets the limit of three.
        for (int i = 0; i < size; i++) {
            ProvinceCity.Music music = arrayList.get(i);
            List<ProvinceCity.MusicChildBean> musicChildBeanList = music.child;
            if (musicChildBeanList != null) {
                for (int j = 0; j < musicChildBeanList.size(); j++) {
                    if (musicChildBeanList.get(j).isExpand) {
                        cur_selectNum = cur_selectNum + 1;
                    }
                }
            } else if (music.isExpand) {
                cur_selectNum = cur_selectNum + 1;
            }
        }

        // The add pseudo-entry goes last and later inserts use size() - 1 so it stays at the end;
        // it is added after size was captured, so the loops bounded by size skip it.
        if (isEnAdd) {
            addAddMusic();
        }
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        id_recyclerview.setLayoutManager(mLayoutManager);
        // The adapter receives arrayList itself, so removals and inserts on the list appear after
        // notifyDataSetChanged.
        adapter = new ExpandableAdapter(MusicActivity.this, arrayList);
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, boolean isDelete) {
                // A header tap either deletes the group (isDelete) or toggles it; for a childless
                // group toggling is selecting, while for a group with children it only opens or
                // closes the child list and leaves the count alone.
                final ProvinceCity.Music music = arrayList.get(groupPosition);
                if (isDelete) { //删除操作
                    // A deleted group gives back one slot if it was itself selected or, for a
                    // group with children, if has marks a selected child.
                    if (cur_selectNum > 0 && (music.child == null ? music.isExpand : music.has)) {
                        cur_selectNum = cur_selectNum - 1;
                    }
                    if (isEnDelete) {
                        removeMusic(music); //网络删除
                    } else {
                        arrayList.remove(groupPosition); //本地删除
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Collapsing a childless group releases its selection; the flag on the list
                    // item is cleared before collapseGroup so later counting and submit see the
                    // same state.
                    ExpandableAdapter expandableAdapter = (ExpandableAdapter) adapter;
                    if (expandableAdapter.isExpand(groupPosition)) {
                        if (music.child == null && cur_selectNum > 0) {
                            cur_selectNum = cur_selectNum - 1;
                        }
                        arrayList.get(groupPosition).isExpand = false;
                        expandableAdapter.collapseGroup(groupPosition);
                    } else {
                        // The add pseudo-entry never expands; it opens the add dialog only while a
                        // slot is free, because a new entry is created already selected.
                        if (music.add) {
                            if (cur_selectNum >= selectNum) {
                                T.showShort(context, "最多选择" + (selectNum == 1 ? "一" : "三") + "个乐器");
                            } else {
                                showAddDialog();
                            }
                        } else if (music.child == null && cur_selectNum >= selectNum) {
                            T.showShort(context, "最多选择" + (selectNum == 1 ? "一" : "三") + "个乐器");
                        } else {
                            // Only childless groups consume a slot here; expanding a group with
                            // children selects nothing until a child is tapped.
                            if (music.child == null) {
                                cur_selectNum = cur_selectNum + 1;
                            }
                            arrayList.get(groupPosition).isExpand = true;
                            expandableAdapter.expandGroup(groupPosition);
                        }
                    }
                }
            }
        });

        // A child tap deletes or toggles one instrument, and each selected child takes one slot.
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition, boolean isDelete) {
                ProvinceCity.Music music = arrayList.get(groupPosition);
                if (isDelete) { //删除操作
                    // The selected state is read before any removal, because afterwards the child
                    // at childPosition is a different one or gone.
                    if (cur_selectNum > 0 && music.child.get(childPosition).isExpand) {
                        cur_selectNum = cur_selectNum - 1;
                    }
                    if (isEnDelete) {
                        //网络删除
                        removeChildMusic(music, groupPosition, childPosition);
                    } else {
                        //本地删除
                        arrayList.get(groupPosition).child.remove(childPosition);
                        adapter.notifyDataSetChanged();
                    }

                } else { //选中或取消选中
                    ExpandableAdapter expandableAdapter = (ExpandableAdapter) adapter;
                    //是否选中
                    if (expandableAdapter.isChildExpand(groupPosition, childPosition)) {
                        // Deselecting only happens while the count is above zero, so cur_selectNum
                        // never drops below zero on this path.
                        if (cur_selectNum > 0) {
                            expandableAdapter.isDisplayChild(groupPosition, childPosition, false);
                            cur_selectNum = cur_selectNum - 1;
                        }
                    } else {
                        //条件不满足
                        if (cur_selectNum >= selectNum) {
                            T.showShort(context, "最多选择" + (selectNum == 1 ? "一" : "三") + "个乐器");
                        } else {
                            expandableAdapter.isDisplayChild(groupPosition, childPosition, true);
                            cur_selectNum = cur_selectNum + 1;
                        }
                    }
                    //判断自行节点判断父项的标注方式
                    ArrayList<ProvinceCity.MusicChildBean> childs = arrayList.get(groupPosition).child;
                    // Recomputes has from the children: the loop stops at the first selected child
                    // with has true, and each unselected child before it leaves has false.
                    // Example: children [off, on] set has to false, then true, then stop. An empty
                    // child list leaves has unchanged.
                    for (int i = 0; i < childs.size(); i++) {
                        ProvinceCity.MusicChildBean musicChildBean = childs.get(i);
                        if (musicChildBean.isExpand) {
                            music.has = true;
                            break;
                        } else {
                            music.has = false;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        //设置分割线
        id_recyclerview.addItemDecoration(new RecyclerItemDecoration(context, 1, 2, Color.RED));
        // Groups are expanded only after the adapter is attached, from the isExpand flags set
        // above, so preselected items open visibly.
        id_recyclerview.setAdapter(adapter);

        //展开选中的分组
        for (int i = 0; i < size; i++) {
            ProvinceCity.Music music = arrayList.get(i);
            if (music.isExpand) adapter.expandGroup(i);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 从网络删除乐器
     *
     * @param music
     */
    public void removeMusic(final ProvinceCity.Music music) {
        // The group id is sent as the "id" parameter. Both lists are trimmed only when
        // CommAnay.autoFromJson accepts the response and status is true, while the server message
        // is shown on any accepted response.
        String url = Config.DELETEMUSICINSTRUMENT;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", music.id);
        HttpUtils.getWithParams(url, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    AddResulteBean addResulteBean = new Gson().fromJson(response, AddResulteBean.class);
                    if (addResulteBean.status) {
                        // Removal is by object, which also works on the CommBean list because both
                        // lists hold the same Music references.
                        arrayList.remove(music);
                        if (type.equals("search")) {
                            CommBean.getIntance().search_music.remove(music);
                        } else if (type.equals("update")) {
                            CommBean.getIntance().update_music.remove(music);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    T.showShort(context, addResulteBean.msg);
                }
            }
        });
    }

    /**
     * 从网络删除子类乐器
     *
     * @param music
     */
    public void removeChildMusic(final ProvinceCity.Music music, final int grounPosition, final int childPosition) {
        // Sends the child's id rather than the group's to the same delete endpoint.
        String url = Config.DELETEMUSICINSTRUMENT;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", music.child.get(childPosition).id);
        HttpUtils.getWithParams(url, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    AddResulteBean addResulteBean = new Gson().fromJson(response, AddResulteBean.class);
                    if (addResulteBean.status) {
                        // Removal is by position in both lists, so it relies on arrayList and the
                        // CommBean list holding their groups and children in the same order.
                        arrayList.get(grounPosition).child.remove(childPosition);
                        if (type.equals("search")) {
                            CommBean.getIntance().search_music.get(grounPosition).child.remove(childPosition);
                        } else if (type.equals("update")) {
                            CommBean.getIntance().update_music.get(grounPosition).child.remove(childPosition);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    T.showShort(context, addResulteBean.msg);
                }
            }
        });
    }

    /**
     * 添加添加按键(添加类型)
     */
    public void addAddMusic() {
        // The pseudo-entry has only add set, with no name, id or children, so header taps route it
        // to the dialog branch instead of selection.
        ProvinceCity.Music music = new ProvinceCity.Music();
        music.add = true;
        arrayList.add(music);
    }

    public void showAddDialog() {
        // The dialog view is the inflated layout cast directly to EditText, so addstyle_main must
        // have an EditText as its root.
        AlertDialog.Builder buidler = new AlertDialog.Builder(context);
        buidler.setTitle("擅长乐器添加");
        final EditText editText = (EditText) LayoutInflater.from(context).inflate(R.layout.addstyle_main, null);
        buidler.setView(editText);
        buidler.setNegativeButton("取消", null);
        buidler.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The counter is raised only once an entry is actually added, on both the network
                // and the local path.
                final String value = editText.getText().toString().trim();
                // In network mode the empty check is left to addMusic; in local mode an empty
                // value is rejected here.
                if (isEnDelete) {
                    //网络添加乐器
                    addMusic(value);
                } else if (TextUtils.isEmpty(value)) {
                    T.showShort(context, "添加的类型不能为空");
                } else {
                    // The local entry gets uid "-1", no id and other = true, and is created
                    // selected, which is why its slot is counted at once.
                    cur_selectNum = cur_selectNum + 1;
                    final ProvinceCity.Music music = new ProvinceCity.Music();
                    music.name = value;
                    music.uid = "-1";
                    music.isExpand = true;
                    music.other = true;
                    // Inserted before the last element so the add pseudo-entry stays at the end of
                    // the list.
                    arrayList.add(arrayList.size() - 1, music);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        buidler.show();
    }

    /**
     * 网络添加乐器
     */
    public void addMusic(final String value) {
        if (TextUtils.isEmpty(value)) {
            T.showShort(context, "添加的类型不能为空");
        } else {
            // Posts the trimmed name. Only on status true is an entry built, using the id the
            // server returns; it is inserted before the add pseudo-entry, appended to the CommBean
            // list for the current type and counted as selected. Unlike the delete calls, no
            // message is shown on success.
            String url = Config.ADDMUSICINSTRUMENT;
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("name", value);
            HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    T.showShort(context, "网络异常，请求失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    if (CommAnay.autoFromJson(context, response)) {
                        AddResulteBean addResulteBean = new Gson().fromJson(response, AddResulteBean.class);
                        if (addResulteBean.status) {
                            final ProvinceCity.Music music = new ProvinceCity.Music();
                            music.name = value;
                            music.id = addResulteBean.data.id;
                            music.uid = "-1";
                            music.isExpand = true;
                            music.other = true;
                            arrayList.add(arrayList.size() - 1, music);
                            if (type.equals("search")) {
                                CommBean.getIntance().search_music.add(music);
                            } else if (type.equals("update")) {
                                CommBean.getIntance().update_music.add(music);
                            }
                            cur_selectNum = cur_selectNum + 1;
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.titlebar_right:
                // submit always returns true, so saving always ends with result code 3 and an
                // empty intent; the caller reads the selection from MusicAndStyleBean rather than
                // from the intent.
                if (submit()) {
                    Intent intent = new Intent();
                    setResult(3, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 返回时，将数据传递过去
     */
    public boolean submit() {
        // Walks every group. For a group with children, each selected child becomes a SelectBean
        // with its pid and icon_2; a childless group is taken itself when isExpand is set. The add
        // pseudo-entry has no children and is never flagged, so it is never collected.
        MusicAndStyleBean musicAndStyleBean = MusicAndStyleBean.getInstance();
        ArrayList<MusicAndStyleBean.SelectBean> selectBeens = new ArrayList<>();
        //遍历获取到被选中的乐器
        for (int i = 0; i < arrayList.size(); i++) {
            ProvinceCity.Music music = arrayList.get(i);
            if (music.child != null) {
                for (int j = 0; j < music.child.size(); j++) {
                    ProvinceCity.MusicChildBean musicChildBean = music.child.get(j);
                    if (musicChildBean.isExpand) {
                        MusicAndStyleBean.SelectBean selectBean = new MusicAndStyleBean.SelectBean();
                        selectBean.id = musicChildBean.id;
                        selectBean.name = musicChildBean.name;
                        selectBean.uid = musicChildBean.uid;
                        selectBean.pid = musicChildBean.pid;

                        // A child without icon_2 is marked other, the same flag that locally added
                        // entries carry.
                        if (TextUtils.isEmpty(musicChildBean.icon_2)) {
                            selectBean.other = true;
                        } else {
                            selectBean.other = false;
                        }
                        selectBean.icon = musicChildBean.icon_2;
                        selectBeens.add(selectBean);
                    }
                }
            } else {
                if (music.isExpand) {
                    MusicAndStyleBean.SelectBean selectBean = new MusicAndStyleBean.SelectBean();
                    selectBean.id = music.id;
                    selectBean.name = music.name;
                    selectBean.uid = music.uid;
                    // Childless groups carry no pid or icon; other is copied as set when the entry
                    // was created.
                    selectBean.other = music.other;
                    selectBeens.add(selectBean);
                }
            }
        }
        // The new list replaces the previous selection entirely, so saving with nothing selected
        // leaves it empty.
        musicAndStyleBean.selectInstrumentArrayList = selectBeens;
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle events go to BaiduUtils with this activity's context, called in pairs from
        // onResume and onPause.
        BaiduUtils.onActivityResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context);
    }
}
