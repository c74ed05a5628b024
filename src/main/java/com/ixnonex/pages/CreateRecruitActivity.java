/*
 * Screen for adding a recruitment notice to a team. The user picks instruments and music styles in
 * separate picker screens, chooses a sex value and types a description, then the form is posted to
 * Config.ADDRECRUIT. Picker selections come back through the shared MusicAndStyleBean singleton,
 * not through the result Intent. onActivityResult joins their ids into comma-separated strings
 * stored as view tags on the two picker rows. Those tags are both the validation state read by
 * submit and the values sent by nextPage, and a null tag means nothing is selected.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andoridtools.glide.GlideUtils;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.MusicAndStyleBean;
import com.ixnonex.bean.MyActivityManagement;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.ixnonex.comm.UtilsView;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * Registered with MyActivityManagement when created, and handles every click itself through
 * onClick, dispatched by view id.
 */
public class CreateRecruitActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    /**
     * Each picker row has three preview slots; they start hidden and are shown in list order by
     * loadMusicInstrument and loadMusicStyleImage.
     */
    private ImageView titlebar_back, item_icon_1, item_icon_2, item_icon_3, item_style_icon_1, item_style_icon_2, item_style_icon_3;
    private TextView titlebar_title, titlebar_right, recruting_name, recruting_sex;
    private RelativeLayout titlebar_layout, recruting_instrument, recruting_style;
    private EditText recruting_desc;
    private ImageView recruting_instrument_go;
    private ImageView recruting_style_go;
    /**
     * Team the notice is added to, read from the launching Intent's team_id extra; if that extra
     * is absent it stays null and goes into the request params as null.
     */
    private String team_id;

    /**
     * Keeps the activity as a Context for the picker Intents, the toasts and the HTTP callback,
     * which runs inside an anonymous class.
     */
    public CreateRecruitActivity() {
        context = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createrecruit_main);
        MyActivityManagement.getInstance().addActivity(this);
        initView();
    }

    /**
     * Binds the views, hides every preview slot until a selection arrives, and makes this activity
     * the click listener for the back button, the submit text, both picker rows and the sex field.
     */
    private void initView() {

        team_id = getIntent().getStringExtra("team_id");
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText("新增招募信息");
        titlebar_right = (TextView) findViewById(R.id.titlebar_right);
        titlebar_right.setText("新增");
        titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);

        recruting_name = (TextView) findViewById(R.id.recruting_name);


        item_icon_1 = (ImageView) findViewById(R.id.item_icon_1);
        item_icon_2 = (ImageView) findViewById(R.id.item_icon_2);
        item_icon_3 = (ImageView) findViewById(R.id.item_icon_3);
        item_icon_1.setVisibility(View.GONE);
        item_icon_2.setVisibility(View.GONE);
        item_icon_3.setVisibility(View.GONE);

        recruting_instrument_go = (ImageView) findViewById(R.id.recruting_instrument_go);


        recruting_instrument = (RelativeLayout) findViewById(R.id.recruting_instrument);


        item_style_icon_1 = (ImageView) findViewById(R.id.item_style_icon_1);
        item_style_icon_2 = (ImageView) findViewById(R.id.item_style_icon_2);
        item_style_icon_3 = (ImageView) findViewById(R.id.item_style_icon_3);
        item_style_icon_1.setVisibility(View.GONE);
        item_style_icon_2.setVisibility(View.GONE);
        item_style_icon_3.setVisibility(View.GONE);

        recruting_style_go = (ImageView) findViewById(R.id.recruting_style_go);


        recruting_style = (RelativeLayout) findViewById(R.id.recruting_style);

        // Starts with a default label and tag 1; nextPage sends the tag, not the text, so a sex
        // choice only reaches the server if the tag changes with it.
        recruting_sex = (TextView) findViewById(R.id.recruting_sex);
        recruting_sex.setText("男");
        recruting_sex.setTag("1");


        recruting_desc = (EditText) findViewById(R.id.recruting_desc);
        recruting_desc.setText("");


        titlebar_back.setOnClickListener(this);

        titlebar_right.setOnClickListener(this);
        recruting_instrument.setOnClickListener(this);
        recruting_style.setOnClickListener(this);
        recruting_sex.setOnClickListener(this);

    }


    /**
     * Checks in a fixed order (instrument, then style, then a non-blank description) and toasts
     * only the first missing item. Returns true only when all three pass; the sex tag is not
     * checked here because initView gives it a default.
     */
    private boolean submit() {
        boolean ret = false;
        // Trimmed only for this check, so a description of nothing but spaces fails, while
        // nextPage sends the untrimmed text.
        String desc = recruting_desc.getText().toString().trim();
        if (recruting_instrument.getTag() == null) {
            Toast.makeText(this, "请选择擅长乐器", Toast.LENGTH_SHORT).show();
        }
        else if (recruting_style.getTag() == null) {
            Toast.makeText(this, "请选择擅长音乐风格", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(desc)) {
            Toast.makeText(this, "描述不能为空", Toast.LENGTH_SHORT).show();
        } else{
            ret=true;
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back: //返回
                finish();
                break;
            case R.id.titlebar_right:
                // Nothing is posted unless validation passes.
                if(submit())
                    nextPage();
                break;
            case R.id.recruting_instrument: {
                Intent intentInstrument = new Intent(context, MusicActivity.class);
                //此处配置是否允许添加
                intentInstrument.putExtra("isEnAdd", true);
                //此处配置是否允许删除
                intentInstrument.putExtra("isEnDelete", true);
                //此处配置使用场景 update：修改
                intentInstrument.putExtra("type", "update");

                // Passes the current selection back so the picker can pre-mark it; a tag of "4,9"
                // becomes the list ["4", "9"]. On the first open there is no tag and no selectId
                // extra.
                if (recruting_instrument.getTag() != null) {
                    String[] stringId = recruting_instrument.getTag().toString().split(",");
                    ArrayList<String> instrumentleId = new ArrayList<>();
                    for (int index = 0; index < stringId.length; index++) {
                        instrumentleId.add(stringId[index]);
                    }
                    intentInstrument.putStringArrayListExtra("selectId", instrumentleId);
                }

                // The picker's result code 3 is matched by the instrument branch of onActivityResult.
                startActivityForResult(intentInstrument, 3);
            }
            break;

            case R.id.recruting_style: {
                Intent intentStyle = new Intent(this, MusicStyleActivity.class);
                //此处配置是否允许添加
                intentStyle.putExtra("isEnAdd", true);
                //此处配置是否允许删除
                intentStyle.putExtra("isEnDelete", true);
                //此处配置使用场景 update：修改
                intentStyle.putExtra("type", "update");

                // Same as the instrument branch, but with request code 2.
                if (recruting_style.getTag() != null) {
                    String[] stringId = recruting_style.getTag().toString().split(",");
                    ArrayList<String> musicStyleId = new ArrayList<>();
                    for (int index = 0; index < stringId.length; index++) {
                        musicStyleId.add(stringId[index]);
                    }
                    intentStyle.putStringArrayListExtra("selectId", musicStyleId);
                }

                startActivityForResult(intentStyle, 2);
            }
            break;

            case R.id.recruting_sex:
                // UtilsView.chooseSex receives the sex TextView so it can update it in place.
                UtilsView.chooseSex(context, recruting_sex);
                break;


            default:
                break;
        }
    }

    /**
     * Posts the form. It relies on submit having returned true, since it calls toString on both
     * picker tags and on the sex tag without null checks.
     */
    private void nextPage() {

        String url = Config.ADDRECRUIT;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("team_id",team_id);
        params.put("music_style",recruting_style.getTag().toString());
        params.put("instrument",recruting_instrument.getTag().toString());
        params.put("sex",recruting_sex.getTag().toString());
        // Sent as typed, including any leading or trailing spaces.
        params.put("desc",recruting_desc.getText().toString());

        HttpUtils.postWithParams(url, params, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // The body is parsed into ResultBean only when CommAnay.autoFromJson reports it as
                // usable; otherwise nothing is shown here.
                boolean isjson = CommAnay.autoFromJson(context, response);

                if (isjson) {
                    ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                        T.showShort(context, resultBean.msg);
                        // The server's msg is toasted either way; only a true status closes the
                        // screen, so on failure the form stays filled in for another try.
                        if(resultBean.status){
                            finish();
                        }

                }

            }
        });


    }
    /**
     * Refreshes the style preview: hides all three slots, then shows one slot per selection for
     * indexes 0 to 2, so entries beyond the third are not previewed. An entry flagged other, or
     * whose uid is not "0", shows the fixed placeholder drawable; otherwise its icon is loaded as
     * a circle through GlideUtils. An empty list leaves every slot hidden.
     */
    public void loadMusicStyleImage(ArrayList<MusicAndStyleBean.SelectBean> selectBeenArrayList) {
        item_style_icon_1.setVisibility(View.GONE);
        item_style_icon_2.setVisibility(View.GONE);
        item_style_icon_3.setVisibility(View.GONE);
        for (int index = 0; index < selectBeenArrayList.size(); index++) {
            MusicAndStyleBean.SelectBean selectBean = selectBeenArrayList.get(index);
            switch (index) {
                case 0:
                    item_style_icon_1.setVisibility(View.VISIBLE);
                    if (selectBean.other || !"0".equals(selectBean.uid)) {
                        item_style_icon_1.setImageResource(R.drawable.loaction_music_style_other);
                    } else {
                        GlideUtils.getInstance().LoadContextCircleBitmap(context, selectBean.icon, item_style_icon_1);

                    }

                    break;
                case 1:
                    item_style_icon_2.setVisibility(View.VISIBLE);
                    if (selectBean.other || !"0".equals(selectBean.uid)) {
                        item_style_icon_2.setImageResource(R.drawable.loaction_music_style_other);
                    } else {
                        GlideUtils.getInstance().LoadContextCircleBitmap(context, selectBean.icon, item_style_icon_2);

                    }
                    break;
                case 2:
                    item_style_icon_3.setVisibility(View.VISIBLE);
                    if (selectBean.other || !"0".equals(selectBean.uid)) {
                        item_style_icon_3.setImageResource(R.drawable.loaction_music_style_other);
                    } else {
                        GlideUtils.getInstance().LoadContextCircleBitmap(context, selectBean.icon, item_style_icon_3);

                    }
                    break;

            }
        }

    }

    /**
     * Same slot rule as loadMusicStyleImage, applied to the instrument row with its own
     * placeholder, plus one more placeholder case: a non-empty name equal to 其他 also gets the
     * placeholder instead of its icon.
     */
    public void loadMusicInstrument(ArrayList<MusicAndStyleBean.SelectBean> selectBeanArrayList) {
        item_icon_1.setVisibility(View.GONE);
        item_icon_2.setVisibility(View.GONE);
        item_icon_3.setVisibility(View.GONE);
        for (int index = 0; index < selectBeanArrayList.size(); index++) {
            MusicAndStyleBean.SelectBean selectBean = selectBeanArrayList.get(index);
            switch (index) {
                case 0:
                    item_icon_1.setVisibility(View.VISIBLE);
                    if (selectBean.other || (!"0".equals(selectBean.uid) || (!TextUtils.isEmpty(selectBean.name) && selectBean.name.equals("其他")))) {
                        item_icon_1.setImageResource(R.drawable.loaction_music_other);
                    } else {
                        GlideUtils.getInstance().LoadContextCircleBitmap(context, selectBean.icon, item_icon_1);

                    }

                    break;
                case 1:
                    item_icon_2.setVisibility(View.VISIBLE);
                    if (selectBean.other || (!"0".equals(selectBean.uid) || (!TextUtils.isEmpty(selectBean.name) && selectBean.name.equals("其他")))) {
                        item_icon_2.setImageResource(R.drawable.loaction_music_other);
                    } else {
                        GlideUtils.getInstance().LoadContextCircleBitmap(context, selectBean.icon, item_icon_2);

                    }
                    break;
                case 2:
                    item_icon_3.setVisibility(View.VISIBLE);
                    if (selectBean.other || (!"0".equals(selectBean.uid) || (!TextUtils.isEmpty(selectBean.name) && selectBean.name.equals("其他")))) {
                        item_icon_3.setImageResource(R.drawable.loaction_music_other);
                    } else {
                        GlideUtils.getInstance().LoadContextCircleBitmap(context, selectBean.icon, item_icon_3);

                    }
                    break;

            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches on the result code the picker returns, not on the request code passed to
        // startActivityForResult. The chosen items are read from the MusicAndStyleBean singleton;
        // the data Intent is not read.
        if (resultCode == 2)//风格选择回调函数
        {

            MusicAndStyleBean musicAndStyleBean = MusicAndStyleBean.getInstance();
            int size = musicAndStyleBean.selectMusicStyleArrayList.size();
            // Joins the ids, adding a comma only after the first one: ids 4 and 9 give "4,9".
            StringBuffer select_id = new StringBuffer();
            for (int index = 0; index < size; index++) {
                MusicAndStyleBean.SelectBean selectBean = musicAndStyleBean.selectMusicStyleArrayList.get(index);
                if (select_id.length() > 0) {
                    select_id.append(",");
                }
                select_id.append(selectBean.id);
            }

            // An empty selection stores null, so submit treats the style as not chosen.
            recruting_style.setTag(select_id.length() > 0 ? select_id.toString() : null);

            loadMusicStyleImage(musicAndStyleBean.selectMusicStyleArrayList);

        } else if (resultCode == 3)//乐器选择回调函数
        {

            MusicAndStyleBean musicAndStyleBean = MusicAndStyleBean.getInstance();
            int size = musicAndStyleBean.selectInstrumentArrayList.size();
            StringBuffer select_value = new StringBuffer();
            StringBuffer select_id = new StringBuffer();
            for (int index = 0; index < size; index++) {
                MusicAndStyleBean.SelectBean selectBean = musicAndStyleBean.selectInstrumentArrayList.get(index);
                if (select_id.length() > 0) {
                    select_id.append(",");
                }
                select_id.append(selectBean.id);


                if (select_value.length() > 0) {
                    select_value.append(",");
                }
                select_value.append(selectBean.name);
            }
            // The preview and the tag come from the same list, so refreshing the preview before
            // setting the tag does not change either result.
            loadMusicInstrument(musicAndStyleBean.selectInstrumentArrayList);
            // Same null-for-empty rule as the style tag, so clearing every instrument makes submit
            // reject the form again.
            recruting_instrument.setTag(select_id.length() > 0 ? select_id.toString() : null);


        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onActivityPause in onPause, so BaiduUtils is told each time the screen
        // becomes visible and each time it leaves.
        BaiduUtils.onActivityResume(context);

    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context);

    }
}
