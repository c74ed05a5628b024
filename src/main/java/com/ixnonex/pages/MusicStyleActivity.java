/*
 * Lets the user pick music styles from a shared list and hands the picks back. The rows are copied
 * from one of two lists held by the CommBean singleton, chosen by the "type" extra. Every row is
 * then cleared, and rows named by the "selectId" or "selectValue" extras are marked. cur_selectNum
 * counts the marked rows, and taps that would mark another row check it against selectNum first.
 * When adding is allowed, a placeholder row is kept last and new styles go just before it; adds
 * and deletes happen either locally or after the server answers. Save copies the marked rows into
 * the MusicAndStyleBean singleton and finishes with result code 2.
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

import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.T;
import com.andoridtools.weidgt.RecyclerItemDecoration;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.adapter.MusicStyleAdapter;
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

import okhttp3.Call;

public class MusicStyleActivity extends BaseActivity implements MusicStyleAdapter.OnItemClickListener,View.OnClickListener {

    private Context context = this;
    private ImageView titlebar_back;
    private TextView titlebar_right,titlebar_title;
    private RecyclerView id_recyclerview;
    private RelativeLayout titlebar_layout;
    private RecyclerView.LayoutManager mLayoutManager;
    private MusicStyleAdapter musicStyleAdapter;
    /**
     * Rows shown by the adapter. addAll copies references, so these are the same MusicStyle
     * objects as in the CommBean list, and setting select here changes them there too. With
     * isEnAdd true, the last element is the add placeholder.
     */
    private ArrayList<ProvinceCity.MusicStyle>arrayList;
    /**
     * isEnAdd raises the cap to three and adds the placeholder row. isEnDelete sends both deletes
     * and adds to the server instead of keeping them local.
     */
    private boolean isEnAdd;
    private boolean isEnDelete;
    /**
     * Preselected style ids or names from the caller. Either may be null, and ids win when both
     * are given.
     */
    private ArrayList<String>selectValue,selectId;
    /**
     * Either "search" or "update", which picks the CommBean list to read and keep in step. It must
     * be present, since equals is called on it.
     */
    private String type;
    /**
     * cur_selectNum is not capped during preselection, so it can start above selectNum: two
     * preselected ids with selectNum 1 give 2, and every further select is refused until one is
     * cleared.
     */
    private int  selectNum=1,cur_selectNum=0;//音乐风格最多选择个数 默认是一个，传入的参数不是1就是三

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_main);
        MyActivityManagement.getInstance().addActivity(this);
        // initView must run before configViews, because configViews reads type and the selection
        // extras that initView loads.
        initView();
        configViews();
    }

    private void initView() {
        isEnAdd =getIntent().getBooleanExtra("isEnAdd",false);
        isEnDelete =getIntent().getBooleanExtra("isEnDelete",false);
        type=getIntent().getStringExtra("type");
        if(isEnAdd){//是否能添加
            selectNum=3;
        }
        else{
            selectNum=1;
        }

        selectValue=getIntent().getStringArrayListExtra("selectValue");
        selectId=getIntent().getStringArrayListExtra("selectId");
        titlebar_back=findViewById(R.id.titlebar_back);
        titlebar_title=findViewById(R.id.titlebar_title);
        titlebar_title.setText("音乐风格");
        titlebar_right=findViewById(R.id.titlebar_right);
        titlebar_right.setText("保存");
        titlebar_layout=findViewById(R.id.titlebar_layout);
        id_recyclerview=findViewById(R.id.id_listview);
        titlebar_back.setOnClickListener(this);
        titlebar_right.setOnClickListener(this);
    }

    private void configViews() {
        arrayList=new ArrayList<>();
        // Any other type leaves the list empty, so only the placeholder row, if any, is shown.
        if(type.equals("search")){//是否是搜索的
            arrayList.clear();
            arrayList.addAll(CommBean.getIntance().search_style);
        }
        else  if(type.equals("update")){//是否修改
            arrayList.clear();
            arrayList.addAll(CommBean.getIntance().update_style);
        }
        // Clears every mark so only the caller's selection shows. cur_selectNum is reset on each
        // pass, so it ends at zero either way.
        for(int i=0;i<arrayList.size();i++){
            ProvinceCity.MusicStyle musicStyle=arrayList.get(i);
            musicStyle.select=false;
            cur_selectNum=0;
        }
        // A non-null selectId, even an empty one, means selectValue is ignored. Each match adds
        // one to cur_selectNum, so an id listed twice counts twice.
        if(selectId!=null){//确定是否选择
            int selectValueSize = selectId.size();
            for (int i = 0; i < selectValueSize; i++) {
                String value = selectId.get(i);
                for (int j = 0; j < arrayList.size(); j++) {
                    ProvinceCity.MusicStyle musicStyle = arrayList.get(j);
                    if (musicStyle.id.equals(value)) {
                        cur_selectNum++;
                        musicStyle.select = true;
                    }
                }
            }
        }
        else {
            // Matching by name marks every row with that name, so two rows sharing a name both
            // count toward the cap.
            if (selectValue != null) {
                int selectValueSize = selectValue.size();
                for (int i = 0; i < selectValueSize; i++) {
                    String value = selectValue.get(i);
                    for (int j = 0; j < arrayList.size(); j++) {
                        ProvinceCity.MusicStyle musicStyle = arrayList.get(j);
                        if (musicStyle.name.equals(value)) {
                            cur_selectNum++;
                            musicStyle.select = true;
                        }
                    }
                }
            }
        }
        // The placeholder is appended after marking, so it is never matched. It must stay last,
        // because inserts use size() - 1.
        if(isEnAdd){//是否能添加
            addAddMusicStyle();
        }
        mLayoutManager=new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        id_recyclerview.setLayoutManager(mLayoutManager);
        // The adapter is given arrayList itself, so later add and remove calls on the list only
        // need notifyDataSetChanged.
        musicStyleAdapter =new MusicStyleAdapter(context,arrayList);
        id_recyclerview.addItemDecoration(new RecyclerItemDecoration(context,1,2,Color.RED));
        id_recyclerview.setAdapter(musicStyleAdapter);
        musicStyleAdapter.notifyDataSetChanged();
        musicStyleAdapter.setOnItemClickListener(this);
    }

    /**
     * Appends a row flagged add. onItemClick treats it as the button that opens the add dialog,
     * not as a style to toggle.
     */
    private void addAddMusicStyle() {
        //添加音乐风格
        ProvinceCity.MusicStyle musicStyle=new ProvinceCity.MusicStyle();
        musicStyle.add=true;
        arrayList.add(musicStyle);
    }

    /**
     * Branch order matters: a delete tap is handled before the add-row check, and the add row is
     * never toggled. With selectNum 3 and three rows marked, tapping the add row or an unmarked
     * row shows the limit toast, while tapping a marked row clears it and drops the count to 2.
     */
    @Override
    public void onItemClick(final View view, final int position, boolean isDelete) {//风格的某一个点击事件
        final ProvinceCity.MusicStyle musicStyle=arrayList.get(position);
        if(isDelete){//是否删除 传入的是删除状态则可删除
            // With isEnDelete set, the row is removed only after the server confirms; otherwise it
            // is dropped at once.
            if(isEnDelete){//是否能删除
                removeMusicStyle(musicStyle);
            }
            else {
                // Removing a marked row also lowers the count, which keeps cur_selectNum equal to
                // the number of marked rows still listed.
                if(musicStyle.select){
                    cur_selectNum--;
                }
                arrayList.remove(musicStyle);
                // The shared CommBean list is edited too, so configViews will not bring the row
                // back when the page is opened again with the same type.
                if(type.equals("search")){//是否是搜索
                    CommBean.getIntance().search_style.remove(musicStyle);
                }
                else  if(type.equals("update")){//是否修改
                    CommBean.getIntance().update_style.remove(musicStyle);
                }
                musicStyleAdapter.notifyDataSetChanged();
            }
        }
        else  if(musicStyle.add){//添加项
            // Added styles arrive already marked, so the add row is blocked once the cap is
            // reached.
            if(cur_selectNum>=selectNum){//是否达到最多选择个数
                // The toast names the cap as one or three, the two values selectNum can take.
                T.showShort(context,"最多选择"+(selectNum==1?"一":"三")+"个音乐风格");
            }
            else {
                showAddDialog();
            }
        }
        else if(musicStyle.select){//已选择则取消选择
            musicStyle.select= !musicStyle.select;
            musicStyleAdapter.notifyDataSetChanged();
            cur_selectNum--;
        }
        else {
            if(cur_selectNum>=selectNum){//是否达到最多选择个数
                T.showShort(context,"最多选择"+(selectNum==1?"一":"三")+"个音乐风格");
            }
            else {
                cur_selectNum++;
                musicStyle.select= !musicStyle.select;
                musicStyleAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends the row's id as a GET request and, on a true status, repeats the local removal. The
     * server's msg is toasted whether status is true or false, as long as CommAnay.autoFromJson
     * accepts the response.
     */
    public void removeMusicStyle(final ProvinceCity.MusicStyle musicStyle){ //删除添加的音乐风格
        String url=Config.DELETEMUSICSTYLE;
        HashMap<String,String> params=new HashMap<>();
        params.put("id",musicStyle.id);
        HttpUtils.getWithParams(url, params, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int idd) {
                if(CommAnay.autoFromJson(context,response)){
                    Gson gson=new Gson();
                    AddResulteBean addResulteBean=gson.fromJson(response,AddResulteBean.class);
                    if(addResulteBean.status){
                        if(musicStyle.select){
                            cur_selectNum--;
                        }
                        arrayList.remove(musicStyle);
                        if(type.equals("search")){//是否是搜索
                            CommBean.getIntance().search_style.remove(musicStyle);
                        }
                        else  if(type.equals("update")){//是否修改
                            CommBean.getIntance().update_style.remove(musicStyle);
                        }
                        musicStyleAdapter.notifyDataSetChanged();
                    }
                    T.showShort(context,addResulteBean.msg);
                }
            }
        });
    }

    /**
     * The entered text is trimmed, so whitespace-only input is refused as empty, by addMusicStyle
     * or, for a local add, here.
     */
    public void showAddDialog(){
        //添加音乐风格的对话框
        //初始化构建者
        AlertDialog.Builder buidler=new AlertDialog.Builder(context);
        //设置标题
        buidler.setTitle("音乐风格添加");
        //加载自定义输入框
        final EditText editText = (EditText) LayoutInflater.from(context)
                .inflate(R.layout.addstyle_main, null);
        // The inflated layout root is cast to EditText and becomes the whole dialog body.
        buidler.setView(editText);

        //设置消极按钮
        buidler.setNegativeButton("取消", null);
        //设置积极按钮
        buidler.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String style = editText.getText().toString().trim();
                // isEnDelete also decides where adds go. The server path leaves the empty check to
                // addMusicStyle.
                if(isEnDelete){//是否能删除
                    addMusicStyle(style);
                }
                else if(TextUtils.isEmpty(style)){//判断内容是否为空
                    T.showShort(context,"添加的类型不能为空");
                }
                else {
                    //只在本地添加
                    cur_selectNum++;
                    // A local style gets uid "-1" and other set but no server id. It is not put
                    // into the CommBean list, so it lasts only until save copies it into
                    // MusicAndStyleBean.
                    ProvinceCity.MusicStyle musicStyle = new ProvinceCity.MusicStyle();
                    musicStyle.name = style;
                    musicStyle.uid ="-1";
                    musicStyle.select=true;
                    musicStyle.other=true;
                    // Inserting at size() - 1 keeps the add row last. For example, with five
                    // styles plus the add row (size 6), the new style goes to index 5 and the add
                    // row moves to 6.
                    arrayList.add(arrayList.size() - 1, musicStyle);
                    musicStyleAdapter.notifyDataSetChanged();
                }
            }
        });
        buidler.show();
    }

    @Override
    public void onClick(View v) {//点击事件
        switch (v.getId()){
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.titlebar_right:
                // submit always returns true, so saving always finishes. Result code 2 comes with
                // an empty intent, so the picks travel only through MusicAndStyleBean.
                if(submit()){//提交音乐风格
                    Intent intent=new Intent();
                    setResult(2,intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Builds one SelectBean per marked row in list order, copying icon_2 into icon. It replaces
     * the singleton's list outright, so rows from an earlier save that are no longer marked are
     * dropped.
     */
    private boolean submit(){
        MusicAndStyleBean musicAndStyleBean= MusicAndStyleBean.getInstance();
        ArrayList<MusicAndStyleBean.SelectBean>selectBeans=new ArrayList<>();
        for(int i=0;i<arrayList.size();i++){
            ProvinceCity.MusicStyle musicStyle=arrayList.get(i);
            if(musicStyle.select){//是否被选择
                MusicAndStyleBean.SelectBean selectBean=new MusicAndStyleBean.SelectBean();
                selectBean.id=musicStyle.id;
                selectBean.name=musicStyle.name;
                selectBean.icon=musicStyle.icon_2;
                selectBean.uid=musicStyle.uid;
                selectBean.other=musicStyle.other;
                selectBeans.add(selectBean);
            }
        }
        musicAndStyleBean.selectMusicStyleArrayList=selectBeans;
        return true;
    }

    /**
     * Posts the name and, on a true status, inserts a marked row carrying the response's id just
     * before the add row, adding it to the shared CommBean list as well. Unlike removeMusicStyle,
     * it shows no message when the server refuses the add.
     */
    public void addMusicStyle(final String value){//添加音乐风格
        if(TextUtils.isEmpty(value)){//判断内容是否为空
            T.showShort(context,"添加的类型不能为空");
        }
        else {
            String url= Config.ADDMUSICSTYLE;
            HashMap<String,String> params=new HashMap<>();
            params.put("name",value);
            HttpUtils.postWithParams(url, params, new HttpCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    T.showShort(context,"网络异常，请求失败");
                }

                @Override
                public void onResponse(String response, int idd) {
                    if(CommAnay.autoFromJson(context,response)){
                        Gson gson=new Gson();
                        AddResulteBean addResulteBean=gson.fromJson(response,AddResulteBean.class);
                        if(addResulteBean.status){
                            ProvinceCity.MusicStyle musicStyle=new ProvinceCity.MusicStyle();
                            musicStyle.name=value;
                            musicStyle.id=addResulteBean.data.id;
                            // The count rises only once the server confirms, so a failed request
                            // leaves it unchanged.
                            cur_selectNum++;
                            musicStyle.uid ="-1";
                            musicStyle.select=true;
                            musicStyle.other=true;
                            arrayList.add(arrayList.size()-1,musicStyle);
                            if(type.equals("search")){//是否是搜索
                                CommBean.getIntance().search_style.add(musicStyle);
                            }
                            else  if(type.equals("update")){//是否修改
                                CommBean.getIntance().update_style.add(musicStyle);
                            }
                            musicStyleAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }
    @Override
    protected void onResume() {//页面出现
        super.onResume();
        // Reports the page to BaiduUtils; this is paired with the call in onPause.
        BaiduUtils.onActivityResume(context);
    }

    @Override
    protected void onPause() {//页面消失
        super.onPause();
        BaiduUtils.onActivityPause(context);
    }
}
