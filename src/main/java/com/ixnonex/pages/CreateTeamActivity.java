/*
 * Collects the details for a new band (an icon, name, city, music styles, price, description and
 * up to three album pictures) and submits them in two network steps. Each tappable area starts a
 * picker or chooser. Picker results come back through onActivityResult, which stores the chosen
 * files in per-slot ImageNativeBean fields and the chosen style ids in the style row's view tag.
 * The next button runs submit to validate, then nextPage uploads the icon and album images, and
 * its success callback calls next, which posts the form with the returned image ids. When creation
 * succeeds the screen opens DovegoldActivity and finishes.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andoridtools.glide.GlideUtils;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.CreateTeamBean;
import com.ixnonex.bean.ImageNativeBean;
import com.ixnonex.bean.ImageUpBean;
import com.ixnonex.bean.MusicAndStyleBean;
import com.ixnonex.bean.MyActivityManagement;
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

public class CreateTeamActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;


    private ImageView titlebar_back;
    private LinearLayout createteam_lin;


    private TextView titlebar_title;

    private LinearLayout createteam_head_layout;
    private ImageView createteam_head_pic, createteam_pic;
    private EditText createteam_teamname;
    private TextView createteam_address;
    private LinearLayout createteam_music_style;
    private TextView createteam_price;
    private EditText personal_desc;
    private ImageView createteam_chose_left, createteam_chose_middle, createteam_chose_right;
    private Button createteam_next;


    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createteam_main);
        MyActivityManagement.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        createteam_lin = (LinearLayout) findViewById(R.id.createteam_lin);

        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText("填写乐队信息");
        titlebar_title.setTextColor(Color.BLACK);

        createteam_head_layout = (LinearLayout) findViewById(R.id.createteam_head_layout);
        createteam_head_pic = (ImageView) findViewById(R.id.createteam_head_pic);
        createteam_pic = (ImageView) findViewById(R.id.createteam_pic);
        createteam_teamname = (EditText) findViewById(R.id.createteam_teamname);
        createteam_address = (TextView) findViewById(R.id.createteam_address);
        // UtilsView fills the city text before the user picks anything; submit still rejects the
        // form if this text ends up empty.
        UtilsView.displayLocationCity(createteam_address);

        createteam_music_style = (LinearLayout) findViewById(R.id.createteam_music_style);
        item_style_icon_1 = (ImageView) findViewById(R.id.item_style_icon_1);
        item_style_icon_2 = (ImageView) findViewById(R.id.item_style_icon_2);
        item_style_icon_3 = (ImageView) findViewById(R.id.item_style_icon_3);
        createteam_price = (TextView) findViewById(R.id.createteam_price);
        personal_desc = (EditText) findViewById(R.id.personal_desc);
        createteam_chose_left = (ImageView) findViewById(R.id.createteam_chose_left);
        createteam_chose_middle = (ImageView) findViewById(R.id.createteam_chose_middle);
        createteam_chose_right = (ImageView) findViewById(R.id.createteam_chose_right);
        createteam_next = (Button) findViewById(R.id.createteam_next);


        // Every listener routes to onClick, which dispatches on view id; createteam_lin has no
        // case there, so a tap on it falls through the switch, though it still serves as the
        // anchor view for the album pop-ups.
        titlebar_back.setOnClickListener(this);
        createteam_lin.setOnClickListener(this);
        createteam_head_layout.setOnClickListener(this);
        createteam_address.setOnClickListener(this);
        createteam_music_style.setOnClickListener(this);
        createteam_price.setOnClickListener(this);
        createteam_chose_left.setOnClickListener(this);
        createteam_chose_middle.setOnClickListener(this);
        createteam_chose_right.setOnClickListener(this);
        createteam_next.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The icon uses request code CALLTYPE (10), which onActivityResult maps to the head
            // slot.
            case R.id.createteam_head_layout:
                UriImage.callSystemGallery(context, CALLTYPE);

                break;
            case R.id.createteam_address:
                UtilsView.choseProvinceCity(context, createteam_address);
                break;
            // Reopens the style picker with the current selection: the tag holds ids joined by
            // commas, e.g. "3,7", which are split back into the "selectId" list. The answer is
            // recognised in onActivityResult by result code 2, not by this request code 2, which
            // the middle album slot also uses.
            case R.id.createteam_music_style:
                Intent intent = new Intent(this, MusicStyleActivity.class);
                intent.putExtra("isEnAdd", true);
                intent.putExtra("isEnDelete", true);
                intent.putExtra("type", "update");
                if (createteam_music_style.getTag() != null) {
                    String[] stringId = createteam_music_style.getTag().toString().split(",");
                    ArrayList<String> musicStyleId = new ArrayList<>();
                    for (int i = 0; i < stringId.length; i++) {
                        musicStyleId.add(stringId[i]);
                    }
                    intent.putStringArrayListExtra("selectId", musicStyleId);
                }
                startActivityForResult(intent, 2);
                break;
            case R.id.createteam_price:
                UtilsView.choosePrice(context, createteam_price);
                break;
            // The slot's bean is created on the first tap with only its view and position and
            // handed to the bottom pop-up; a gallery pick under CALLTYPELEFT later replaces it
            // with a fresh bean in onActivityResult.
            case R.id.createteam_chose_left:
                if (imageNativeBeanLeft == null) {
                    imageNativeBeanLeft = new ImageNativeBean();
                    imageNativeBeanLeft.imageView = createteam_chose_left;
                    imageNativeBeanLeft.location = "left";
                }
                PopWindowBottom.showPopFormBottomPhoto(context, CALLTYPELEFT, createteam_lin, imageNativeBeanLeft);

                break;
            // Works like the left slot, using request code CALLTYPEMIDDLE (2).
            case R.id.createteam_chose_middle:
                if (imageNativeBeanMiddle == null) {
                    imageNativeBeanMiddle = new ImageNativeBean();
                    imageNativeBeanMiddle.imageView = createteam_chose_middle;
                    imageNativeBeanMiddle.location = "middle";
                }
                PopWindowBottom.showPopFormBottomPhoto(context, CALLTYPEMIDDLE, createteam_lin, imageNativeBeanMiddle);

                break;
            // Works like the left slot, using request code CALLTYPERIGHT (3).
            case R.id.createteam_chose_right:
                if (imageNativeBeanRight == null) {
                    imageNativeBeanRight = new ImageNativeBean();
                    imageNativeBeanRight.imageView = createteam_chose_right;
                    imageNativeBeanRight.location = "right";
                }
                PopWindowBottom.showPopFormBottomPhoto(context, CALLTYPERIGHT, createteam_lin, imageNativeBeanRight);

                break;
            case R.id.createteam_next:
                // Nothing is uploaded unless every check in submit passes; nextPage relies on the
                // icon bean that submit has required.
                if (submit()) {
                    nextPage();
                }
                break;
            case R.id.titlebar_back:
                finish();
                break;
        }

    }

    /**
     * Sends all files in one upload: the icon first, then each album slot whose type is "image".
     * Slots of other types are not uploaded here; next adds the "video" ones by path. The order
     * matters because the response's first id is taken as the icon.
     */
    private void nextPage() {

        ArrayList<File> files = new ArrayList<>();
        // After submit passes, this bean is non-null, so the icon file is always the first entry
        // of the list.
        if (imageNativeBeanHead != null) {
            files.add(new File(imageNativeBeanHead.path));
        }
        if (imageNativeBeanLeft != null && imageNativeBeanLeft.type != null && imageNativeBeanLeft.type.equals("image")) {
            files.add(new File(imageNativeBeanLeft.path));
        }
        if (imageNativeBeanMiddle != null && imageNativeBeanMiddle.type != null && imageNativeBeanMiddle.type.equals("image")) {
            files.add(new File(imageNativeBeanMiddle.path));
        }
        if (imageNativeBeanRight != null && imageNativeBeanRight.type != null && imageNativeBeanRight.type.equals("image")) {
            files.add(new File(imageNativeBeanRight.path));
        }
        String url = Config.UPLOAD;
        HttpUtils.postFileImages(context, url, files, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String value = response.body().string();
                // The body is parsed only when CommAnay.autoFromJson accepts it; otherwise the
                // callback ends without calling next.
                if (CommAnay.autoFromJson(context, value)) {
                    ImageUpBean imageUpBean = new Gson().fromJson(value, ImageUpBean.class);
                    if (imageUpBean.status) {

                        // An empty id string also ends the flow here, with no toast and no call to
                        // next.
                        if (!TextUtils.isEmpty(imageUpBean.data.id)) {
                            String imageId = imageUpBean.data.id;
                            String[] images = imageId.split(",");
                            if (images.length > 0) {
                                // Worked example: ids "12,34,56" give image_top_id "12" and
                                // image_other_id "34,56", the text after the first comma. Ids "12"
                                // alone give a null album part.
                                image_top_id = images[0];
                                // the first id is the team icon, the rest belong to the album
                                image_other_id = imageId.length() > images[0].length()
                                        ? imageId.substring(images[0].length() + 1) : null;
                                next();
                            }
                        }

                    } else {
                        // A false status shows the server's message and stops before the form is
                        // posted.
                        T.showShort(context, imageUpBean.msg);
                    }
                }
            }
        });


    }

    /**
     * Posts the form using the uploaded ids. music_style and music_price read the view tags, which
     * submit has already checked are non-null, so toString is safe to call here only after that
     * check.
     */
    private void next() {
        String url = Config.CREATETEAM;

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("nickname", createteam_teamname.getText().toString().trim());
        hashMap.put("city", createteam_address.getText().toString().trim());
        hashMap.put("music_style", createteam_music_style.getTag().toString().trim());
        hashMap.put("music_price", createteam_price.getTag().toString().trim());
        hashMap.put("head_img", image_top_id);
        hashMap.put("desc", personal_desc.getText().toString().trim());

        // music_img joins the uploaded album ids with the path of each slot typed "video", adding
        // a comma only between entries. For example, ids "34,56" plus a left video give
        // "34,56,<left path>". No album ids and only a right video give just that path.
        StringBuffer music_img = new StringBuffer("");
        if (image_other_id != null) {
            music_img.append(image_other_id);
        }
        if (imageNativeBeanLeft != null && imageNativeBeanLeft.type != null && imageNativeBeanLeft.type.equals("video")) {
            if (music_img.length() > 0) {
                music_img.append(",");
            }
            music_img.append(imageNativeBeanLeft.path);
        }
        if (imageNativeBeanMiddle != null && imageNativeBeanMiddle.type != null && imageNativeBeanMiddle.type.equals("video")) {
            if (music_img.length() > 0) {
                music_img.append(",");
            }
            music_img.append(imageNativeBeanMiddle.path);
        }
        if (imageNativeBeanRight != null && imageNativeBeanRight.type != null && imageNativeBeanRight.type.equals("video")) {
            if (music_img.length() > 0) {
                music_img.append(",");
            }
            music_img.append(imageNativeBeanRight.path);
        }
        hashMap.put("music_img", music_img.toString());
        HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    CreateTeamBean createTeamBean = new Gson().fromJson(response, CreateTeamBean.class);
                    // On success the next screen gets the new team id with fixed "0" dove and
                    // money values and type "createTeam". This screen finishes so that Back does
                    // not return to the filled form.
                    if (createTeamBean.status) {
                        Intent intent = new Intent(context, DovegoldActivity.class);
                        intent.putExtra("teamId", createTeamBean.data.id);
                        intent.putExtra("dove", "0");
                        intent.putExtra("type", "createTeam");
                        intent.putExtra("money", "0");
                        startActivity(intent);
                        finish();
                    }
                    // The server's msg is shown after both a successful and a failed status.
                    T.showShort(context, createTeamBean.msg);
                }
            }
        });
    }

    /**
     * Checks the fields in screen order and stops at the first gap with a toast: icon, name, city,
     * style tag, price tag, description, then at least one album slot with a path. It returns true
     * only when all of them pass.
     */
    private boolean submit() {

        // validate
        if (imageNativeBeanHead == null) {
            Toast.makeText(this, "请选择团队图标", Toast.LENGTH_SHORT).show();
            return false;
        }
        String teamname = createteam_teamname.getText().toString().trim();
        if (TextUtils.isEmpty(teamname)) {
            Toast.makeText(this, "请输入乐队名称", Toast.LENGTH_SHORT).show();
            return false;
        }

        String address = createteam_address.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(this, "请选择地区", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The tag, not the label text, marks a style choice. onActivityResult sets it to the
        // joined ids, or to null when nothing is selected.
        if (createteam_music_style.getTag() == null) {
            Toast.makeText(this, "请选择音乐风格", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Only the view's tag counts here, not its displayed text; this class never sets that tag
        // itself.
        if (createteam_price.getTag() == null) {
            Toast.makeText(this, "请选择价格", Toast.LENGTH_SHORT).show();
            return false;
        }

        String desc = personal_desc.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            Toast.makeText(this, "乐队介绍", Toast.LENGTH_SHORT).show();
            return false;
        }
        // One filled slot is enough. A slot counts when it has a non-empty path, whatever its
        // type.
        if (!checkImageNativeBean(imageNativeBeanLeft) && !checkImageNativeBean(imageNativeBeanMiddle) && !checkImageNativeBean(imageNativeBeanRight)) {
            Toast.makeText(this, "请选择团队相册", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * A bean counts as chosen only when it exists and has a non-empty path. A bean that onClick
     * created on a tap, with no path set afterwards, fails here.
     */
    public boolean checkImageNativeBean(ImageNativeBean imageNativeBean) {
        if (imageNativeBean == null) {
            return false;
        }
        if (TextUtils.isEmpty(imageNativeBean.path)) {
            return false;
        }

        return true;
    }

    /**
     * Per-slot picks. Each stays null until its slot is tapped or a picture comes back, and
     * onActivityResult replaces the bean rather than updating it.
     */
    private ImageNativeBean imageNativeBeanLeft, imageNativeBeanMiddle, imageNativeBeanRight;
    private ImageNativeBean imageNativeBeanHead;
    private String selectMusicStyleId, selectMusicStyle, selectMusicStyleOther;
    /**
     * Request code for the icon picker, kept apart from the album codes 1 to 3 below.
     */
    private static final int CALLTYPE = 10;

    /**
     * Album slot request codes passed to the pop-up. The value 2 is the same as the style picker's
     * request code.
     */
    private final int CALLTYPELEFT = 1;
    private final int CALLTYPEMIDDLE = 2;
    private final int CALLTYPERIGHT = 3;

    /**
     * nextPage fills these from the upload response and next reads them: the icon's id, and the
     * remaining album ids joined by commas, or null when there are none.
     */
    private String image_top_id, image_other_id;
    private ImageView item_style_icon_1, item_style_icon_2, item_style_icon_3;

    /**
     * A successful pick is routed by request code to its slot. The slot gets a fresh bean typed
     * "image" that holds the resolved absolute path and the target view, and
     * UriImage.getGalleryPhoto receives that bean. For the icon, the placeholder is hidden and the
     * picture view is shown first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String path = UriImage.getImageAbsolutePath(this, uri);
            switch (requestCode) {


                case CALLTYPELEFT:
                    imageNativeBeanLeft = new ImageNativeBean();
                    imageNativeBeanLeft.isroad = false;
                    imageNativeBeanLeft.path = path;
                    imageNativeBeanLeft.location = "left";
                    imageNativeBeanLeft.type = "image";
                    imageNativeBeanLeft.imageView = createteam_chose_left;
                    UriImage.getGalleryPhoto(this, imageNativeBeanLeft);
                    break;
                case CALLTYPEMIDDLE:
                    imageNativeBeanMiddle = new ImageNativeBean();
                    imageNativeBeanMiddle.isroad = false;
                    imageNativeBeanMiddle.path = path;
                    imageNativeBeanMiddle.location = "middle";
                    imageNativeBeanMiddle.type = "image";
                    imageNativeBeanMiddle.imageView = createteam_chose_middle;
                    UriImage.getGalleryPhoto(this, imageNativeBeanMiddle);
                    break;
                case CALLTYPERIGHT:
                    imageNativeBeanRight = new ImageNativeBean();
                    imageNativeBeanRight.isroad = false;
                    imageNativeBeanRight.path = path;
                    imageNativeBeanRight.location = "right";
                    imageNativeBeanRight.type = "image";
                    imageNativeBeanRight.imageView = createteam_chose_right;
                    UriImage.getGalleryPhoto(this, imageNativeBeanRight);
                    break;
                case CALLTYPE:
                    createteam_head_pic.setVisibility(View.GONE);
                    createteam_pic.setVisibility(View.VISIBLE);
                    imageNativeBeanHead = new ImageNativeBean();
                    imageNativeBeanHead.isroad = false;
                    imageNativeBeanHead.path = path;
                    imageNativeBeanHead.imageView = createteam_pic;
                    imageNativeBeanHead.type = "image";
                    imageNativeBeanHead.location = "head";
                    UriImage.getGalleryPhoto(this, imageNativeBeanHead);
                    break;
            }
        } else if (resultCode == 2) {
            MusicAndStyleBean musicAndStyleBean = MusicAndStyleBean.getInstance();
            int size = musicAndStyleBean.selectMusicStyleArrayList.size();
            // Names are collected in select_value, but only the ids are stored. Picks with ids 3
            // and 7 set the tag to "3,7", and an empty selection sets null so submit rejects the
            // form.
            StringBuffer select_value = new StringBuffer();
            StringBuffer select_id = new StringBuffer();
            for (int i = 0; i < size; i++) {
                MusicAndStyleBean.SelectBean selectBean = musicAndStyleBean.selectMusicStyleArrayList.get(i);
                if (select_id.length() > 0) {
                    select_id.append(",");
                }
                select_id.append(selectBean.id);
                if (select_value.length() > 0) {
                    select_value.append(",");
                }
                select_value.append(selectBean.name);

            }
            createteam_music_style.setTag(select_id.length() > 0 ? select_id.toString() : null);
            loadMusicStyleImage(musicAndStyleBean.selectMusicStyleArrayList);
        }
    }

    /**
     * Hides all three icons, then shows one per selected style in list order; entries past the
     * third are not drawn. A style flagged other, or with a uid other than "0", gets the fixed
     * drawable; otherwise its icon is loaded through Glide, rounded and fit to centre.
     */
    public void loadMusicStyleImage(ArrayList<MusicAndStyleBean.SelectBean> selectBeanArrayList) {
        item_style_icon_1.setVisibility(View.GONE);
        item_style_icon_2.setVisibility(View.GONE);
        item_style_icon_3.setVisibility(View.GONE);
        for (int i = 0; i < selectBeanArrayList.size(); i++) {
            MusicAndStyleBean.SelectBean selectBean = selectBeanArrayList.get(i);
            switch (i) {
                case 0:
                    item_style_icon_1.setVisibility(View.VISIBLE);
                    if (selectBean.other || !"0".equals(selectBean.uid)) {
                        item_style_icon_1.setImageResource(R.drawable.loaction_music_style_other);
                    } else {
                        GlideUtils.getInstance().loadContextRoundFitCenter(context, selectBean.icon, item_style_icon_1);
                    }
                    break;
                case 1:
                    item_style_icon_2.setVisibility(View.VISIBLE);
                    if (selectBean.other || !"0".equals(selectBean.uid)) {
                        item_style_icon_2.setImageResource(R.drawable.loaction_music_style_other);
                    } else {
                        GlideUtils.getInstance().loadContextRoundFitCenter(context, selectBean.icon, item_style_icon_2);
                    }
                    break;
                case 2:
                    item_style_icon_3.setVisibility(View.VISIBLE);
                    if (selectBean.other || !"0".equals(selectBean.uid)) {
                        item_style_icon_3.setImageResource(R.drawable.loaction_music_style_other);
                    } else {
                        GlideUtils.getInstance().loadContextRoundFitCenter(context, selectBean.icon, item_style_icon_3);
                    }
                    break;
            }
        }
    }

    /**
     * Resume and pause are forwarded to BaiduUtils as a pair, so every resume it sees is later
     * matched by a pause.
     */
    protected void onResume() {
        super.onResume();
        BaiduUtils.onActivityResume(context);
    }

    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context);
    }
}
