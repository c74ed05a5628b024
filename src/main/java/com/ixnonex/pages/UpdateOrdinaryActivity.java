/*
 * Shows an edit-profile form filled from the launching Intent's extras, lets the user change
 * avatar, city, sex, birthday, music styles and description, and posts the result to the server.
 * Several view tags carry the values that get sent, not the visible text: the avatar tag holds the
 * image id, the sex tag the raw code, and the music-style tag a comma-separated id list. Saving
 * runs submit() first, then either next() directly or nextPage(), which uploads the image and
 * chains into next(). Avatar picks return through onActivityResult with the CALLTYPE codes; style
 * picks return with result code 2 and are read from the MusicAndStyleBean singleton.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andoridtools.glide.GlideUtils;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.T;
import com.andoridtools.weidgt.PopWinBottom;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.ImageNativeBean;
import com.ixnonex.bean.ImageUpBean;
import com.ixnonex.bean.MusicAndStyleBean;
import com.ixnonex.bean.MyActivityManagement;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.ixnonex.comm.PopWindowBottom;
import com.ixnonex.comm.UriImage;
import com.ixnonex.comm.UtilsView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UpdateOrdinaryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds this activity as a Context so the anonymous network callbacks and helper calls can
     * refer to it without Outer.this.
     */
    private Context context = this;
    private ImageView titlebar_back;
    private TextView titlebar_title, titlebar_right;
    private RelativeLayout titlebar_layout;
    private LinearLayout updateinfo_lin;

    private ImageView updateinfo_image;
    private EditText updateinfo_nickname;
    private TextView updateinfo_address;
    private TextView updateinfo_sex;
    private TextView updateinfo_birthday;
    private LinearLayout updateinfo_music_style;

    private ImageView item_style_icon_1;
    private ImageView item_style_icon_2;
    private ImageView item_style_icon_3;
    private EditText updateinfo_des;

    private PopWinBottom popWinBottom = null;

    /**
     * Stays null until a gallery or camera pick arrives in onActivityResult; nextPage then uploads
     * an empty file list.
     */
    private ImageNativeBean imageNativeBeanHead;
    /**
     * The avatar id received at launch, kept to detect on save whether the avatar tag has since
     * changed.
     */
    private String updateinfo_image_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updateordinary_main);
        MyActivityManagement.getInstance().addActivity(this);
        initView();
        configViews();
    }

    private void configViews() {
        Intent intent = getIntent();
        // 加载头像
        GlideUtils.getInstance().LoadContextCircleBitmap(context, intent.getStringExtra("head_img"), updateinfo_image);
        updateinfo_image_id = intent.getStringExtra("head_img_id");
        // The tag starts equal to updateinfo_image_id, so saving goes straight to next() with the
        // old id unless the tag is later changed.
        updateinfo_image.setTag(updateinfo_image_id);
        //昵称
        updateinfo_nickname.setText(intent.getStringExtra("nickname"));
        // 所在城市
        updateinfo_address.setText(intent.getStringExtra("address"));
        // 性别
        String sex = intent.getStringExtra("sex");
        // Any code other than "1", including "2", is shown as 女; the tag keeps the raw code, and
        // next() sends that code rather than the label.
        updateinfo_sex.setText(sex.equals("1") ? "男" : "女");
        updateinfo_sex.setTag(sex);
        //出生日期
        updateinfo_birthday.setText(intent.getStringExtra("birthday"));
        //个人描述
        updateinfo_des.setText(intent.getStringExtra("desc"));

        //音乐风格
        String style = intent.getStringExtra("style");
        // The "style" extra is a comma-separated list of icon URLs, e.g. "a.png,b.png" gives two
        // beans; an empty string splits into one empty entry, so the first slot still becomes
        // visible.
        String[] img = style.split(",");
        ArrayList<MusicAndStyleBean.SelectBean> selectBeanArrayList = new ArrayList<>();
        for (int i = 0; i < img.length; i++) {
            MusicAndStyleBean.SelectBean selectBean = new MusicAndStyleBean.SelectBean();
            selectBean.icon = img[i];
            // Setting other=false and uid="0" makes loadMusicStyleImage load each icon through
            // Glide instead of the placeholder drawable.
            selectBean.other = false;
            selectBean.uid = "0";
            selectBeanArrayList.add(selectBean);
        }
        loadMusicStyleImage(selectBeanArrayList);
        //选中的音乐风格 id
        updateinfo_music_style.setTag(intent.getStringExtra("style_id"));
    }

    private void initView() {
        //头部
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText("编辑个人信息");
        titlebar_right = (TextView) findViewById(R.id.titlebar_right);
        titlebar_right.setText("保存");
        titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);
        //头像
        updateinfo_image = (ImageView) findViewById(R.id.updateinfo_image);
        //用户昵称
        updateinfo_nickname = (EditText) findViewById(R.id.updateinfo_nickname);
        updateinfo_address = (TextView) findViewById(R.id.updateinfo_address);
        updateinfo_sex = (TextView) findViewById(R.id.updateinfo_sex);
        updateinfo_birthday = (TextView) findViewById(R.id.updateinfo_birthday);
        updateinfo_music_style = (LinearLayout) findViewById(R.id.updateinfo_music_style);
        // 音乐风格
        item_style_icon_1 = (ImageView) findViewById(R.id.item_style_icon_1);
        item_style_icon_2 = (ImageView) findViewById(R.id.item_style_icon_2);
        item_style_icon_3 = (ImageView) findViewById(R.id.item_style_icon_3);

        updateinfo_des = (EditText) findViewById(R.id.updateinfo_des);

        //点击
        titlebar_back.setOnClickListener(this);
        updateinfo_image.setOnClickListener(this);
        updateinfo_address.setOnClickListener(this);
        updateinfo_sex.setOnClickListener(this);
        updateinfo_birthday.setOnClickListener(this);
        updateinfo_music_style.setOnClickListener(this);

        updateinfo_lin = (LinearLayout) findViewById(R.id.updateinfo_lin);
        updateinfo_lin.setOnClickListener(this);

        titlebar_right.setOnClickListener(this);
    }

    /**
     * Request codes handed to the avatar popup; onActivityResult switches on them to tell a
     * gallery pick from a camera shot.
     */
    private static final int CALLTYPE = 1;
    private static final int CALLTYPE_CAMERA = 11;

    /**
     * Checks run in order nickname, music style, description, and only the first failure is
     * toasted; city, sex and birthday are not checked. The style check relies on
     * loadMusicStyleImage leaving the first icon GONE when no style is selected.
     */
    private boolean submit() {
        boolean commit = false;
        // validate
        String nickname = updateinfo_nickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
        } else if (item_style_icon_1.getVisibility() == View.GONE) {
            Toast.makeText(this, "请选择音乐风格", Toast.LENGTH_SHORT).show();
        } else {
            String des = updateinfo_des.getText().toString().trim();
            if (TextUtils.isEmpty(des)) {
                Toast.makeText(this, "描述不能为空", Toast.LENGTH_SHORT).show();
            } else {
                commit = true;
            }
        }

        return commit;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back://返回
                finish();
                break;
            case R.id.titlebar_right:
                if (submit()) {
                    // Equal id and tag means the avatar is unchanged, so the form is posted with
                    // the existing id; otherwise the image is uploaded first to obtain a new id.
                    if (updateinfo_image_id.equals(updateinfo_image.getTag().toString())) {
                        next(updateinfo_image_id);
                    } else {
                        nextPage();
                    }
                }
                break;
            case R.id.updateinfo_image://头像
                // The popup is anchored at the root layout and gets both request codes and the
                // current head bean.
                PopWindowBottom.showPopFormBottomHead(context, CALLTYPE, CALLTYPE_CAMERA, updateinfo_lin, imageNativeBeanHead);
                break;
            case R.id.updateinfo_address: //地址
                UtilsView.choseProvinceCity(context, updateinfo_address);
                break;
            case R.id.updateinfo_sex: //性别
                UtilsView.chooseSex(context, updateinfo_sex);
                break;
            case R.id.updateinfo_birthday: //出生日期
                UtilsView.choseDate(context, updateinfo_birthday,2);
                break;
            case R.id.updateinfo_music_style:
                Intent intent = new Intent(this, MusicStyleActivity.class);
                intent.putExtra("isEnAdd", true);
                intent.putExtra("isEnDelete", true);
                intent.putExtra("type", "update");
                // A tag such as "3,7" becomes the list ["3","7"], which the picker receives as the
                // current selection; with a null tag no "selectId" extra is sent.
                if (updateinfo_music_style.getTag() != null) {
                    String strindId = updateinfo_music_style.getTag().toString();
                    String[] stringId = strindId.split(",");
                    ArrayList<String> musicStyleId = new ArrayList<>();
                    for (int i = 0; i < stringId.length; i++) {
                        musicStyleId.add(stringId[i]);
                    }
                    intent.putStringArrayListExtra("selectId", musicStyleId);
                }
                // The result comes back to onActivityResult, which matches result code 2 rather
                // than this request code.
                startActivityForResult(intent, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Two-step save: the upload response supplies the new image id, which is passed to next() to
     * post the whole form.
     */
    private void nextPage() {

        //选完图片后，先提交图片
        String url = Config.UPLOAD;
        ArrayList<File> files = new ArrayList<>();
        if (imageNativeBeanHead != null) {
            File file = new File(imageNativeBeanHead.path);
            files.add(file);
        }
        HttpUtils.postFileImages(context, url, files, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //网络请求返回的数据
                String str = response.body().string();
                // The response is parsed only when CommAnay.autoFromJson returns true for it;
                // otherwise nothing further happens here.
                boolean isLogin = CommAnay.autoFromJson(context, str);
                if (isLogin) {
                    Gson gson = new Gson();
                    ImageUpBean imageUpBean = gson.fromJson(str, ImageUpBean.class);
                    // A false status ends the chain silently: no toast and no call to next().
                    if (imageUpBean.status) {
                        next(imageUpBean.data.id);
                    }
                }
            }
        });
    }

    /**
     * The parameter shadows the field, so the id posted is whichever the caller passes: the
     * original id or the freshly uploaded one.
     */
    private void next(String updateinfo_image_id) {
        String url = Config.EDIT;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("head_img", updateinfo_image_id);
        hashMap.put("nickname", updateinfo_nickname.getText().toString().trim());
        hashMap.put("city", updateinfo_address.getText().toString().trim());
        // Sex and music style come from view tags; music_style is the only value sent without
        // trim().
        hashMap.put("sex", updateinfo_sex.getTag().toString().trim());
        hashMap.put("birthday", updateinfo_birthday.getText().toString().trim());
        hashMap.put("music_style", updateinfo_music_style.getTag().toString());
        hashMap.put("desc", updateinfo_des.getText().toString().trim());
        HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                boolean isLogin = CommAnay.autoFromJson(context, response);
                if (isLogin) {
                    Gson gson = new Gson();
                    ResultBean resultBean = gson.fromJson(response, ResultBean.class);
                    // The server message is toasted whether or not status is true, but only a true
                    // status sets result 1 and closes the screen.
                    T.showShort(context, resultBean.msg);
                    if (resultBean.status) {
                        Intent intent = new Intent();
                        setResult(1, intent);
                        finish();
                    }
                }
            }
        });
    }

    /*显示图片*/
    public void loadMusicStyleImage(ArrayList<MusicAndStyleBean.SelectBean> selectBeanArrayList) {
        item_style_icon_1.setVisibility(View.GONE);
        item_style_icon_2.setVisibility(View.GONE);
        item_style_icon_3.setVisibility(View.GONE);
        for (int i = 0; i < selectBeanArrayList.size(); i++) {
            MusicAndStyleBean.SelectBean selectBean = selectBeanArrayList.get(i);
            switch (i) {
                case 0:
                    item_style_icon_1.setVisibility(View.VISIBLE);
                    // Only a bean with other false and uid "0" is loaded from its icon URL; any
                    // other bean gets the fixed "other" drawable.
                    if (!selectBean.other && "0".equals(selectBean.uid)) {
                        GlideUtils.getInstance().loadContextRoundFitCenter(context, selectBean.icon, item_style_icon_1);
                    } else {
                        item_style_icon_1.setImageResource(R.drawable.loaction_music_style_other);
                    }
                    break;
                case 1:
                    item_style_icon_2.setVisibility(View.VISIBLE);
                    if (!selectBean.other && "0".equals(selectBean.uid)) {
                        GlideUtils.getInstance().loadContextRoundFitCenter(context, selectBean.icon, item_style_icon_2);
                    } else {
                        item_style_icon_2.setImageResource(R.drawable.loaction_music_style_other);
                    }
                    break;
                case 2:
                    item_style_icon_3.setVisibility(View.VISIBLE);
                    if (!selectBean.other && "0".equals(selectBean.uid)) {
                        GlideUtils.getInstance().loadContextRoundFitCenter(context, selectBean.icon, item_style_icon_3);
                    } else {
                        item_style_icon_3.setImageResource(R.drawable.loaction_music_style_other);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            String image_path = null;
            // The path is resolved before the switch but only the gallery branch stores it; the
            // camera branch hands the raw result Intent to UriImage instead.
            image_path = UriImage.getImageAbsolutePath(this, data.getData());
            switch (requestCode) {
                case CALLTYPE://本地
                    // A fresh bean replaces any earlier pick, so only the latest avatar choice is
                    // uploaded on save.
                    imageNativeBeanHead = new ImageNativeBean();
                    imageNativeBeanHead.isroad = true;
                    imageNativeBeanHead.path = image_path;
                    imageNativeBeanHead.imageView = updateinfo_image;
                    imageNativeBeanHead.type = "image";
                    imageNativeBeanHead.location = "head";
                    UriImage.getGalleryPhoto(this, imageNativeBeanHead);
                    break;
                case CALLTYPE_CAMERA:
                    imageNativeBeanHead = new ImageNativeBean();
                    imageNativeBeanHead.isroad = true;
                    imageNativeBeanHead.imageView = updateinfo_image;
                    imageNativeBeanHead.type = "image";
                    imageNativeBeanHead.location = "head";
                    UriImage.getGalleryCamera(this, imageNativeBeanHead, data);
                    break;
                default:
                    break;
            }

        } else if (resultCode == 2) {
            MusicAndStyleBean musicAndStyleBean = MusicAndStyleBean.getInstance();
            int size = musicAndStyleBean.selectMusicStyleArrayList.size();
            StringBuffer select_id = new StringBuffer();
            for (int i = 0; i < size; i++) {
                MusicAndStyleBean.SelectBean selectBean = musicAndStyleBean.selectMusicStyleArrayList.get(i);
                // A comma goes in only between ids, so ids 3 and 7 give "3,7" with no leading or
                // trailing comma; an empty selection gives an empty tag.
                if (select_id.length() > 0) {
                    select_id.append(",");
                }
                select_id.append(selectBean.id);
            }
            updateinfo_music_style.setTag(select_id.toString());
            // Redrawing the icons from the same list keeps the visible slots in step with the id
            // tag, which submit() relies on.
            loadMusicStyleImage(musicAndStyleBean.selectMusicStyleArrayList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics resume here and the pause in onPause are called as a pair, once for each
        // lifecycle transition.
        BaiduUtils.onActivityResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context);
    }
}
