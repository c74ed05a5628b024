/*
 * Lets the user pick up to five languages and stores the picks in the MusicAndStyleBean singleton.
 * The "type" extra chooses which CommBean list is shown, "search" or "update". The "selectId"
 * extra, or "selectValue" when there are no ids, marks items as already chosen by id or by name.
 * Each tap toggles an item's select flag and the running count. Saving copies the chosen items
 * into the singleton and returns result code 4.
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

import com.andoridtools.utils.T;
import com.ixnonex.R;
import com.ixnonex.adapter.LanguageAdapter;
import com.ixnonex.adapter.MusicStyleAdapter;
import com.ixnonex.bean.CommBean;
import com.ixnonex.bean.MusicAndStyleBean;
import com.ixnonex.bean.ProvinceCity;

import java.util.ArrayList;

/**
 * 选择语种界面
 */
public class LanguageActivity extends BaseActivity implements MusicStyleAdapter.OnItemClickListener, View.OnClickListener {
    private LanguageAdapter languageAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView id_listview;

    /**
     * Intent extra that picks the source list; a value other than "search" or "update" leaves the
     * list empty.
     */
    private String type;
    private ArrayList<ProvinceCity.Language> languageArrayList;
    private Context context = this;

    private ArrayList<String> selectValue;
    private ArrayList<String> selectId;
    private RelativeLayout titlebar_layout;
    private TextView titlebar_title;
    private TextView titlebar_right;
    private ImageView titlebar_back;

    /**
     * selectNum is the cap of 5 picks; cur_selectNum counts the items whose select flag is
     * currently true.
     */
    private int selectNum = 5;
    private int cur_selectNum =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_main);
        initView();
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        selectValue = getIntent().getStringArrayListExtra("selectValue");
        selectId = getIntent().getStringArrayListExtra("selectId");
        languageArrayList = new ArrayList<>();

        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText("语种");
        titlebar_right = (TextView) findViewById(R.id.titlebar_right);
        titlebar_right.setText("保存");

        titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);
        id_listview = (RecyclerView) findViewById(R.id.id_listview);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        id_listview.setLayoutManager(mLayoutManager);

        // addAll copies only references, so the Language objects are shared with CommBean and
        // their select flags remain changed after this screen closes.
        if(type.equals("search")){
            languageArrayList.clear();
            languageArrayList.addAll(CommBean.getIntance().search_language);
        }else if(type.equals("update")){
            languageArrayList.clear();
            languageArrayList.addAll(CommBean.getIntance().update_language);
        }
        // Because the objects are shared, flags left by an earlier visit are cleared before the
        // preselection runs; the count is reset to 0 here as well.
        for (int i = 0; i <languageArrayList.size() ; i++) {
            ProvinceCity.Language language = languageArrayList.get(i);
            language.select = false;
            cur_selectNum = 0;
        }

       // Ids take precedence: names in selectValue are used only when no selectId list was passed.
       // Preselection does not apply the 5-item cap.
       if(selectId!=null){
           int selectValueSize = selectId.size();
           for (int i = 0; i <selectValueSize ; i++) {
               String value = selectId.get(i);
               for (int j = 0; j < languageArrayList.size() ; j++) {
                   ProvinceCity.Language language = languageArrayList.get(j);
                   if(language.id.equals(value)){
                       cur_selectNum++;
                       language.select = true;
                   }
               }
           }
       }else  if(selectValue!=null){
            int selectValueSize = selectValue.size();
            for (int i = 0; i <selectValueSize ; i++) {
                String value = selectValue.get(i);
                for (int j = 0; j < languageArrayList.size() ; j++) {
                    ProvinceCity.Language language = languageArrayList.get(j);
                    if(language.name.equals(value)){
                        cur_selectNum++;
                        language.select = true;
                    }
                }
            }

        }

        languageAdapter = new LanguageAdapter(context, languageArrayList);
        id_listview.setAdapter(languageAdapter);

        languageAdapter.setOnItemClickListener(this);
        titlebar_back.setOnClickListener(this);
        titlebar_right.setOnClickListener(this);
    }

    /**
     * Deselecting is always allowed; selecting is refused with a toast once the count reaches 5.
     * Example: with 5 chosen, tapping an unchosen item changes nothing, while tapping a chosen one
     * drops the count to 4.
     */
    @Override
    public void onItemClick(View view, int position, boolean isDelete) {
        ProvinceCity.Language language =languageArrayList.get(position);
        if(language.select){
            cur_selectNum--;
            language.select = false;
        }else{
            if(cur_selectNum >= selectNum){
                //达到最大数量
                T.showShort(context,"最多选择5个语种");
            }else {
                language.select = true;
                cur_selectNum++;
            }
        }
        // The whole list is redrawn so the toggled item shows its new state.
        languageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.titlebar_back){
            finish();
        }else if(v.getId() == R.id.titlebar_right){
            // submit always returns true, so saving always finishes with result code 4 and an
            // empty intent; the caller reads the selection from MusicAndStyleBean. Back finishes
            // without touching the singleton.
            if(submit()){
                Intent intent = new Intent();
                setResult(4,intent);
                finish();
            }


        }
    }

    /**
     * 提交
     * @return
     */
    private boolean submit() {
        // Collects the chosen languages as name and id pairs in list order and replaces
        // selectLanguageArrayList with a new list, which is empty when nothing is chosen.
        MusicAndStyleBean musicAndStyleBean = MusicAndStyleBean.getInstance();
        ArrayList<MusicAndStyleBean.SelectBean> selectBeens = new ArrayList<>();
        int size = languageArrayList.size();
        for (int i = 0; i < size; i++) {
            ProvinceCity.Language language = languageArrayList.get(i);
            if(language.select){
                MusicAndStyleBean.SelectBean selectBean = new MusicAndStyleBean.SelectBean();
                selectBean.name = language.name;
                selectBean.id =language.id;
                selectBeens.add(selectBean);
            }
        }
        musicAndStyleBean.selectLanguageArrayList =selectBeens;
        return  true;
    }
}
