/*
 * Collects a user profile with avatar, nickname, city, sex, birthday, music style, instruments,
 * music age, price, optional languages and three media slots, then registers it in two network
 * steps. Every clickable view routes through onClick to a picker dialog, a media popup or a
 * selection screen. Choices come back either into a view's text and tag, or through
 * onActivityResult into image holders and comma-joined id tags built from the shared
 * MusicAndStyleBean lists. The finish button runs submit, then nextPage uploads the images and,
 * once the upload succeeds, next posts the registration form with the returned image ids.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.andoridtools.bean.DeviceInfo;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.ImageNativeBean;
import com.ixnonex.bean.ImageUpBean;
import com.ixnonex.bean.MusicAndStyleBean;
import com.ixnonex.bean.RegisteUpBean;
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

/**
 * The activity is the single click listener for all tappable views, so a new clickable view needs
 * both a setOnClickListener call in initView and a case in onClick's switch.
 */
public class RegisteRockerActivity extends BaseActivity implements View.OnClickListener{

    private ImageView titlebar_back, rocker_pic, titlebar_right, rocker_chose_left, rocker_chose_middle, rocker_chose_right;

    /**
     * The field initializer runs during construction, so this holds the activity itself; the
     * anonymous HTTP callbacks use it where their own this would be the callback object.
     */
    private Context context = this;

    private RelativeLayout titlebar_layout;

    private TextView titlebar_title, rocker_price, rocker_music_language, rocker_music_age;

    private EditText rocker_nickname, rocker_about_me;

    private TextView rocker_city, rocker_sex, rocker_brithday, rocker_music_style, rocker_instruments;

    private Button orderdetail_sure;
    private LinearLayout ordinary_layout, userinfo_language_layout;

    /**
     * Null until the user picks something. nextPage uploads only the holders whose type is
     * "image", and next adds the paths of holders whose type is "video" to music_img.
     */
    private ImageNativeBean imageNativeBeanHead;
    private ImageNativeBean imageNativeBeanLeft;
    private ImageNativeBean imageNativeBeanMiddle;
    private ImageNativeBean imageNativeBeanRight;

    /**
     * Request codes handed to the popups and matched in onActivityResult under RESULT_OK: 10 and
     * 11 for the avatar, and 1, 2 and 3 for the three media slots. The selection screens are
     * started with codes 2, 3 and 4, but their results are recognised by result code, not request
     * code.
     */
    private static final int CALLTYPE = 10;
    private static final int CALLTYPE_CAMERA = 11;
    private final int CALLTYPELEFT = 1;
    private final int CALLTYPEMIDDLE = 2;
    private final int CALLTYPERIGHT = 3;
    /**
     * Hidden at start. It becomes visible only when a chosen instrument has pid "1", and its
     * visibility decides whether submit requires languages and whether nextPage sends them.
     */
    private LinearLayout rocker_layout_language;

    /**
     * Five badge views show the first character of up to five chosen languages.
     */
    private TextView userinfo_language_1;

    private TextView userinfo_language_2;

    private TextView userinfo_language_3;

    private TextView userinfo_language_4;

    private TextView userinfo_language_5;

    /**
     * The layout must be set before initView, because findViewById looks up views in the content
     * view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registerocker_main);
        initView();
    }

    private void initView() {

        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);

        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        // The title reads "fill in personal details".
        titlebar_title.setText("填写个人资料");

        titlebar_right = (ImageView) findViewById(R.id.titlebar_right);

        titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);

        rocker_pic = (ImageView) findViewById(R.id.rocker_pic);

        rocker_nickname = (EditText) findViewById(R.id.rocker_nickname);

        rocker_city = (TextView) findViewById(R.id.rocker_city);
        //显示默认城市
        UtilsView.displayLocationCity(rocker_city);

        rocker_sex = (TextView) findViewById(R.id.rocker_sex);
        // Sex defaults to the male label with tag "1". nextPage sends the tag, not the text, so
        // any picker that changes the label must also update the tag.
        rocker_sex.setText("男");
        rocker_sex.setTag("1");

        rocker_brithday = (TextView) findViewById(R.id.rocker_brithday);

        rocker_music_style = (TextView) findViewById(R.id.rocker_music_style);

		/*隐藏语种布局*/
        rocker_layout_language = (LinearLayout) findViewById(R.id.rocker_layout_language);
        rocker_layout_language.setVisibility(View.GONE);
        rocker_music_language = (TextView) findViewById(R.id.rocker_music_language);

        rocker_music_age = (TextView) findViewById(R.id.rocker_music_age);

        rocker_instruments = (TextView) findViewById(R.id.rocker_instruments);

        // Badge row for chosen languages, shown once a language result arrives. Its tag holds the
        // comma-joined language ids that submit checks and nextPage sends.
        userinfo_language_layout = (LinearLayout) findViewById(R.id.userinfo_language_layout);
        userinfo_language_layout.setVisibility(View.GONE);

        userinfo_language_1 = (TextView) findViewById(R.id.userinfo_language_1);
        userinfo_language_2= (TextView) findViewById(R.id.userinfo_language_2);
        userinfo_language_3 = (TextView) findViewById(R.id.userinfo_language_3);
        userinfo_language_4 = (TextView) findViewById(R.id.userinfo_language_4);
        userinfo_language_5 = (TextView) findViewById(R.id.userinfo_language_5);

        rocker_price = (TextView) findViewById(R.id.rocker_price);

        rocker_chose_left = (ImageView) findViewById(R.id.rocker_chose_left);

        rocker_chose_middle = (ImageView) findViewById(R.id.rocker_chose_middle);

        rocker_chose_right = (ImageView) findViewById(R.id.rocker_chose_right);

        rocker_about_me = (EditText) findViewById(R.id.rocker_about_me);

        orderdetail_sure = (Button) findViewById(R.id.orderdetail_sure);

        ordinary_layout = (LinearLayout) findViewById(R.id.ordinary_layout);

        // Every listener below is this activity, so each tap lands in onClick and is told apart by
        // view id.
        titlebar_back.setOnClickListener(this);

        rocker_pic.setOnClickListener(this);

        rocker_city.setOnClickListener(this);

        rocker_sex.setOnClickListener(this);

        rocker_brithday.setOnClickListener(this);

        rocker_music_style.setOnClickListener(this);

        rocker_music_age.setOnClickListener(this);

        rocker_music_language.setOnClickListener(this);

        userinfo_language_layout.setOnClickListener(this);

        rocker_instruments.setOnClickListener(this);

        rocker_music_style.setOnClickListener(this);

        rocker_price.setOnClickListener(this);

        rocker_chose_left.setOnClickListener(this);

        rocker_chose_middle.setOnClickListener(this);

        rocker_chose_right.setOnClickListener(this);

        orderdetail_sure.setOnClickListener(this);
    }

    /**
     * Dispatches each tap by view id to a local picker, a media popup or a selection screen.
     * Screen results return through onActivityResult.
     */
    @Override
    public void onClick(View v) {
        Intent intent_instruments;
        Intent intent_style;
        Intent intent_language;
        switch (v.getId()) {
            case R.id.titlebar_back:
                //返回
                finish();
                break;

            case R.id.orderdetail_sure:
                //点击完成
                if(submit()){
                    nextPage();
                }
                break;

            // The avatar popup gets both the album code and the camera code, so its result arrives
            // in onActivityResult under CALLTYPE or CALLTYPE_CAMERA.
            case R.id.rocker_pic:
                //上传个人形象
                PopWindowBottom.showPopFormBottomHead(context, CALLTYPE, CALLTYPE_CAMERA, ordinary_layout, imageNativeBeanHead);
                break;

            case R.id.rocker_city:
                //选择城市
                UtilsView.choseProvinceCity(context, rocker_city);
                break;

            case R.id.rocker_sex:
                //选择性别
                UtilsView.chooseSex(context, rocker_sex);
                break;

            case R.id.rocker_brithday:
                //选择出生年月
                UtilsView.choseDate(context, rocker_brithday, 2);
                break;

            case R.id.rocker_instruments:
                //选择会的乐器
                intent_instruments = new Intent(context, MusicActivity.class);
                intent_instruments.putExtra("isEnAdd", true);//是否可以增加自己没有的
                intent_instruments.putExtra("isEnDelete", false);//是否可以删除自己有的
                intent_instruments.putExtra("type", "update");
                // The tag stores the chosen ids, comma-joined. For example, "4,7" becomes the list
                // ["4","7"] passed as selectId. With no tag, no selectId extra is sent.
                if(rocker_instruments.getTag() != null){
                    String[] stringId = rocker_instruments.getTag().toString().split(",");
                    ArrayList<String> instrumentleId = new ArrayList<String>();
                    for(int i = 0; i < stringId.length; i++){
                        instrumentleId.add(stringId[i]);
                    }
                    intent_instruments.putStringArrayListExtra("selectId", instrumentleId);
                }

                // The instrument screen's answer is handled in the resultCode == 3 branch of
                // onActivityResult.
                startActivityForResult(intent_instruments, 3);
                break;

            case R.id.rocker_music_style:
                //选择音乐风格
                intent_style = new Intent(this, MusicStyleActivity.class);
                intent_style.putExtra("isEnAdd", true);//是否可以增加自己没有的
                intent_style.putExtra("isEnDelete", false);//是否可以删除自己有的
                intent_style.putExtra("type", "update");
                if(rocker_music_style.getTag() != null){
                    String[] stringId = rocker_music_style.getTag().toString().split(",");
                    ArrayList<String> musicStyleId = new ArrayList<String>();
                    for(int i = 0; i < stringId.length; i++){
                        musicStyleId.add(stringId[i]);
                    }
                    intent_style.putStringArrayListExtra("selectId", musicStyleId);
                }
                // The style screen's answer is handled in the resultCode == 2 branch.
                startActivityForResult(intent_style, 2);
                break;

            // The empty-language prompt and the badge row both open the same screen, so languages
            // can be changed again after they are shown.
            case R.id.userinfo_language_layout:
            case R.id.rocker_music_language:
                //点击选择语言
                intent_language = new Intent(context, LanguageActivity.class);
                intent_language.putExtra("type", "update");
                if(userinfo_language_layout.getTag() != null){
                    String[] stringId = userinfo_language_layout.getTag().toString().split(",");
                    ArrayList<String> languageId = new ArrayList<String>();
                    for(int i = 0; i < stringId.length; i++){
                        languageId.add(stringId[i]);
                    }
                    intent_language.putStringArrayListExtra("selectId", languageId);
                }
                // The language screen's answer is handled in the resultCode == 4 branch.
                startActivityForResult(intent_language, 4);
                break;


            case R.id.rocker_music_age:
                //选择乐龄
                UtilsView.choseMusicAge(context, rocker_music_age);
                break;

            case R.id.rocker_price:
                //选择费用
                UtilsView.choosePrice(context, rocker_price);
                break;

            /*上传 音视频*/
            case R.id.rocker_chose_left:
                // The slot holder is created on the first tap only, with its view and location, so
                // the popup has a target. A successful pick later replaces it with a new holder in
                // onActivityResult.
                if(imageNativeBeanLeft == null){
                    imageNativeBeanLeft = new ImageNativeBean();
                    imageNativeBeanLeft.imageView = rocker_chose_left;
                    imageNativeBeanLeft.location = "left";
                }
                PopWindowBottom.showPopFormBottomPhoto(context, CALLTYPELEFT, ordinary_layout, imageNativeBeanLeft);
                break;

            case R.id.rocker_chose_middle:
                if(imageNativeBeanMiddle == null){
                    imageNativeBeanMiddle = new ImageNativeBean();
                    imageNativeBeanMiddle.imageView = rocker_chose_middle;
                    imageNativeBeanMiddle.location = "middle";
                }
                PopWindowBottom.showPopFormBottomPhoto(context, CALLTYPEMIDDLE, ordinary_layout, imageNativeBeanMiddle);
                break;

            case R.id.rocker_chose_right:
                if(imageNativeBeanRight == null){
                    imageNativeBeanRight = new ImageNativeBean();
                    imageNativeBeanRight.imageView = rocker_chose_right;
                    imageNativeBeanRight.location = "right";
                }
                PopWindowBottom.showPopFormBottomPhoto(context, CALLTYPERIGHT, ordinary_layout, imageNativeBeanRight);
                break;
            default:
                break;
        }

    }

    /**
     * Runs only after submit passed, which guarantees the avatar holder and the style and
     * instrument tags are non-null. It copies the form into the shared RegisteUpBean, uploads the
     * image files, and calls next from the upload response.
     */
    public void nextPage() {
        // 将数据添加到注册里

        final RegisteUpBean registeUpBean = RegisteUpBean.getInstance();
        registeUpBean.nickname = rocker_nickname.getText().toString().trim();
        // Expects rocker_pic to carry a tag by this point; a null tag throws here.
        registeUpBean.head_img_path = rocker_pic.getTag().toString().trim();
        // toString on the text never returns null, so both assignments run; the sex value comes
        // from the tag.
        if(rocker_sex.getText().toString() != null){
            registeUpBean.sex = rocker_sex.getTag().toString();
        }
        if(rocker_brithday.getText().toString() != null){
            registeUpBean.birthday =rocker_brithday.getText().toString().trim();
        }

        registeUpBean.city = rocker_city.getText().toString().trim();
        // The style and instrument tags hold only ids of built-in entries. Custom entries are sent
        // by name in the else_ fields below. The music age is read from its tag, while submit
        // checks its text.
        registeUpBean.music_style = rocker_music_style.getTag().toString().trim();
        registeUpBean.instrument = rocker_instruments.getTag().toString().trim();
        registeUpBean.music_age = rocker_music_age.getTag().toString();
        if(rocker_price.getTag() != null){
            //收费
            registeUpBean.music_price = rocker_price.getTag().toString();
        }

        /*添加的自定义风格*/
        StringBuffer stringBuffer_style = new StringBuffer();
        // Only custom entries (other == true) are joined, by name, with commas. For example,
        // built-in Rock plus custom Folk and Blues gives else_music_style "Folk,Blues". Built-ins
        // are skipped because their ids are already in music_style.
        ArrayList<MusicAndStyleBean.SelectBean> selectMusicStyleBeens = MusicAndStyleBean.getInstance().selectMusicStyleArrayList;

        int size_style = selectMusicStyleBeens.size();

        for(int i = 0; i < size_style; i++){
            if(selectMusicStyleBeens.get(i).other){
                //如果是自己增加的
                if(stringBuffer_style.length() > 0){
                    stringBuffer_style.append(",");
                }
                stringBuffer_style.append(selectMusicStyleBeens.get(i).name);
            }
        }
        registeUpBean.else_music_style = stringBuffer_style.toString();

        // The same split for instruments: custom names go to else_music_instrument, built-in ids
        // stay in the instrument tag.
        StringBuffer stringBuffer_instrument = new StringBuffer();
        ArrayList<MusicAndStyleBean.SelectBean> selectInstrumentBeens = MusicAndStyleBean.getInstance().selectInstrumentArrayList;
        int size_instrument = selectInstrumentBeens.size();

        for(int i = 0; i < size_instrument; i++){
            if(selectInstrumentBeens.get(i).other){
                //如果是自己增加的
                if(stringBuffer_instrument.length() > 0){
                    stringBuffer_instrument.append(",");
                }
                stringBuffer_instrument.append(selectInstrumentBeens.get(i).name);
            }
        }
        registeUpBean.else_music_instrument = stringBuffer_instrument.toString();

        registeUpBean.desc = rocker_about_me.getText().toString().trim();
        // Language is copied only when the language row is visible, matching the check in submit;
        // otherwise the bean's field is left as it was.
        if(rocker_layout_language.getVisibility() == View.VISIBLE){
            registeUpBean.language = userinfo_language_layout.getTag().toString();
        }

        /*上传多张图片*/
        ArrayList<File> files = new ArrayList<File>();
        // Order matters. The avatar goes first, then the left, middle and right images, because
        // the response ids are read back in that order and imgs[0] is taken as the avatar. submit
        // guarantees the avatar, so the list is never empty. Video slots are not uploaded here.
        if(imageNativeBeanHead != null){
            files.add(new File(imageNativeBeanHead.path));
        }
        if(imageNativeBeanLeft != null && imageNativeBeanLeft.type != null &&  imageNativeBeanLeft.type.equals("image")){
            files.add(new File(imageNativeBeanLeft.path));
        }
        if(imageNativeBeanMiddle != null && imageNativeBeanMiddle.type != null && imageNativeBeanMiddle.type.equals("image")){
            files.add(new File(imageNativeBeanMiddle.path));
        }
        if(imageNativeBeanRight != null && imageNativeBeanRight.type != null &&  imageNativeBeanRight.type.equals("image")){
            files.add(new File(imageNativeBeanRight.path));
        }

        String url = Config.UPLOAD;

        //上传数据
        HttpUtils.postFileImages(context, url, files, new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string for both the check and
                // the Gson parse.
                String result = response.body().string();
                if(CommAnay.autoFromJson(context, result)){
                    ImageUpBean imageUpBean = new Gson().fromJson(result,ImageUpBean.class);
                    if(imageUpBean.status){
                        // The ids come back comma-joined in upload order. For example, "31,32,33"
                        // gives head_img "31" and music_img "32,33", which is everything after the
                        // first comma. A single id leaves music_img unassigned here.
                        String img_ids = imageUpBean.data.id;

                        String[] imgs = img_ids.split(",");

                        registeUpBean.head_img = imgs[0];
                        if(imgs.length > 1){
                            registeUpBean.music_img = img_ids.substring(img_ids.indexOf(",") + 1);
                        }
                        // Registration continues only when the upload response passes the check
                        // and has status true; otherwise this path ends without a message.
                        next(registeUpBean);
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failure shows a network error toast, and registration is not
                // attempted.
                T.showShort(context, "网络异常，请求失败");
            }
        });

    }

    /**
     * Builds the registration form from the bean. Optional fields that are null become "".
     * reg_type, mobile, pwd, nickname, city and head_img are passed through as they are.
     */
    public void next(RegisteUpBean registeUpBean){

        String uri = Config.REG;
        HashMap<String, String> hashMap = new HashMap<String,String>();
        hashMap.put("reg_type", registeUpBean.reg_type);
        hashMap.put("mobile", registeUpBean.mobile);
        hashMap.put("pwd", registeUpBean.pwd);
        hashMap.put("nickname", registeUpBean.nickname);
        hashMap.put("sex", registeUpBean.sex == null ? "" : registeUpBean.sex);
        hashMap.put("birthday", registeUpBean.birthday == null ? "" : registeUpBean.birthday);
        hashMap.put("city", registeUpBean.city);
        hashMap.put("music_style", registeUpBean.music_style == null ? "" : registeUpBean.music_style);
        hashMap.put("else_music_style", registeUpBean.else_music_style == null ? "" : registeUpBean.else_music_style);
        hashMap.put("desc", registeUpBean.desc == null ? "" : registeUpBean.desc);
        hashMap.put("language", registeUpBean.language == null ? "" : registeUpBean.language);
        hashMap.put("instrument", registeUpBean.instrument == null ? "" : registeUpBean.instrument);
        hashMap.put("else_instrument", registeUpBean.else_music_instrument == null ? "" : registeUpBean.else_music_instrument);
        hashMap.put("music_age", registeUpBean.music_age == null ? "" : registeUpBean.music_age);
        hashMap.put("music_price", registeUpBean.music_price == null ? "" : registeUpBean.music_price);
        hashMap.put("head_img", registeUpBean.head_img);
        hashMap.put("qq_id", registeUpBean.qq_id == null ? "" : registeUpBean.qq_id);
        hashMap.put("we_chat_id", registeUpBean.we_chat_id == null ? "" : registeUpBean.we_chat_id);
        hashMap.put("sina_id", registeUpBean.sina_id == null ? "" : registeUpBean.sina_id);
        // The same device id is sent both as imei and as login_imei.
        hashMap.put("imei", DeviceInfo.getInstance().deviceId);
        hashMap.put("login_imei",DeviceInfo.getInstance().deviceId);
        // The JPush registration id for this app install is sent as reg_id.
        String rid = JPushInterface.getRegistrationID(getApplicationContext());
        hashMap.put("reg_id",rid);
        // music_img starts with the uploaded image ids and then adds the video slot paths in left,
        // middle, right order, comma-separated. For example, "32" plus a middle video path P gives
        // "32,P"; with no image ids and one video, the value is just that path.
        StringBuffer music_img = new StringBuffer("");
        if(registeUpBean.music_img != null){
            music_img.append(registeUpBean.music_img);
        }
        if(imageNativeBeanLeft != null && imageNativeBeanLeft.type != null &&  imageNativeBeanLeft.type.equals("video")){
            if(music_img.length() > 0){
                music_img.append(",");
            }
            music_img.append(imageNativeBeanLeft.path);
        }
        if(imageNativeBeanMiddle != null && imageNativeBeanMiddle.type != null && imageNativeBeanMiddle.type.equals("video")){
            if(music_img.length() > 0){
                music_img.append(",");
            }
            music_img.append(imageNativeBeanMiddle.path);

        }
        if(imageNativeBeanRight != null && imageNativeBeanRight.type != null &&  imageNativeBeanRight.type.equals("video")){
            if(music_img.length() > 0){
                music_img.append(",");
            }

            music_img.append(imageNativeBeanRight.path);
        }

        hashMap.put("music_img", music_img.toString());

        // Posts the form. The response is checked with CommAnay.autoFromJson before it is parsed.
        HttpUtils.postWithParams(uri, hashMap, new HttpCallback() {

            @Override
            public void onResponse(String response, int id) {
                if(CommAnay.autoFromJson(context, response)){

                    ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                    // On success this opens the result screen with dove "0", type "registe" and
                    // money "0". This activity is not finished, so it stays on the back stack.
                    if(resultBean.status){
                        //注册成功 进入成功页面
                        Intent intent = new Intent(context,DovegoldActivity.class);
                        intent.putExtra("dove", "0");
                        intent.putExtra("type","registe");
                        intent.putExtra("money", "0");
                        startActivity(intent);
                    }
                    // The server's message is shown whether status is true or false.
                    T.showShort(context, resultBean.msg);

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport errors show the same network error toast as the upload step.
                T.showShort(context, "网络异常，请求失败");
            }
        });
    }

    /**
     * Checks required fields in order: avatar, nickname, city, style, music age, instruments, then
     * language if its row is visible. The first failure shows a toast and returns false. Style and
     * instruments are checked by tag, which stays null when only custom entries were picked, so at
     * least one built-in entry is needed. Birthday and price are not required.
     */
    private boolean submit() {
        if(imageNativeBeanHead == null){
            Toast.makeText(this, "头像不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        // A holder alone is not enough; its path must be set too, since nextPage builds the upload
        // File from it.
        if(imageNativeBeanHead.path == null){
            Toast.makeText(this, "头像不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        String nickname = rocker_nickname.getText().toString().trim();
        if(TextUtils.isEmpty(nickname)){
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        String city = rocker_city.getText().toString().trim();
        if(TextUtils.isEmpty(city)){
            Toast.makeText(this, "城市不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(rocker_music_style.getTag() == null) {
            Toast.makeText(this, "音乐风格不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(TextUtils.isEmpty(rocker_music_age.getText().toString().trim())){
            Toast.makeText(this, "乐龄不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(rocker_instruments.getTag() == null){
            Toast.makeText(this, "擅长乐器不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Language is required only while its row is visible, which happens when an instrument
        // with pid "1" is chosen.
        if(rocker_layout_language.getVisibility() == View.VISIBLE){
            if(userinfo_language_layout.getTag() == null){
                Toast.makeText(this, "语种不能为空", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /*显示拥有的语种*/
    public void setLanguageView(ArrayList<MusicAndStyleBean.SelectBean> arrayList){
        // Names must be non-empty, because each badge shows substring(0, 1) of its entry's name.
        int size = arrayList.size();

        // Every badge is hidden first, so a list shorter than the previous one leaves no stale
        // badges.
        userinfo_language_1.setVisibility(View.GONE);
        userinfo_language_2.setVisibility(View.GONE);
        userinfo_language_3.setVisibility(View.GONE);
        userinfo_language_4.setVisibility(View.GONE);
        userinfo_language_5.setVisibility(View.GONE);

        // Only indices 0 to 4 have a badge, and later entries are ignored. For example, English
        // and French show "E" and "F", and the other three badges stay hidden.
        for(int i = 0; i < size; i++){
            MusicAndStyleBean.SelectBean selectBean = arrayList.get(i);
            switch(i){
                case 0:
                    userinfo_language_1.setVisibility(View.VISIBLE);
                    userinfo_language_1.setText(selectBean.name.substring(0, 1));
                    break;
                case 1:
                    userinfo_language_2.setVisibility(View.VISIBLE);
                    userinfo_language_2.setText(selectBean.name.substring(0, 1));
                    break;
                case 2:
                    userinfo_language_3.setVisibility(View.VISIBLE);
                    userinfo_language_3.setText(selectBean.name.substring(0, 1));
                    break;
                case 3:
                    userinfo_language_4.setVisibility(View.VISIBLE);
                    userinfo_language_4.setText(selectBean.name.substring(0, 1));
                    break;
                case 4:
                    userinfo_language_5.setVisibility(View.VISIBLE);
                    userinfo_language_5.setText(selectBean.name.substring(0, 1));
                    break;
            }
        }
    }

    /**
     * RESULT_OK results come from the media popups and are told apart by request code. Result
     * codes 2, 3 and 4 come from the style, instrument and language screens, which write their
     * choices into the shared MusicAndStyleBean lists read here.
     */
    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            // The path is resolved for every RESULT_OK result before the switch. The camera branch
            // does not use it and passes the raw intent to getGalleryCamera instead.
            String image_path = UriImage.getImageAbsolutePath(this, data.getData());
            switch (requestCode) {
                // A new avatar holder replaces any previous one. Unlike the album branch, this
                // branch does not set path itself; submit rejects the avatar until the path is
                // set.
                case CALLTYPE_CAMERA:
                    //相机
                    imageNativeBeanHead = new ImageNativeBean();
                    imageNativeBeanHead.isroad = true;
                    imageNativeBeanHead.imageView = rocker_pic;
                    imageNativeBeanHead.type = "image";
                    imageNativeBeanHead.location = "head";
                    UriImage.getGalleryCamera(this, imageNativeBeanHead, data);
                    break;
                // The album avatar holder takes the resolved path directly, with isroad true,
                // unlike the slot holders.
                case CALLTYPE: //相册
                    imageNativeBeanHead = new ImageNativeBean();
                    imageNativeBeanHead.isroad = true;
                    imageNativeBeanHead.path = image_path;
                    imageNativeBeanHead.imageView = rocker_pic;
                    imageNativeBeanHead.type = "image";
                    imageNativeBeanHead.location = "head";
                    UriImage.getGalleryPhoto(this, imageNativeBeanHead);
                    break;
                // Picking a slot replaces its holder with a new one typed "image", so it is
                // uploaded in nextPage instead of being sent as a video path.
                case CALLTYPELEFT:
                    imageNativeBeanLeft = new ImageNativeBean();
                    imageNativeBeanLeft.isroad = false;
                    imageNativeBeanLeft.path = image_path;
                    imageNativeBeanLeft.location = "left";
                    imageNativeBeanLeft.type = "image";
                    imageNativeBeanLeft.imageView = rocker_chose_left;
                    UriImage.getGalleryPhoto(this, imageNativeBeanLeft);
                    break;
                case CALLTYPEMIDDLE:
                    imageNativeBeanMiddle = new ImageNativeBean();
                    imageNativeBeanMiddle.isroad = false;
                    imageNativeBeanMiddle.path = image_path;
                    imageNativeBeanMiddle.location = "middle";
                    imageNativeBeanMiddle.type = "image";
                    imageNativeBeanMiddle.imageView = rocker_chose_middle;
                    UriImage.getGalleryPhoto(this, imageNativeBeanMiddle);
                    break;
                case CALLTYPERIGHT:
                    imageNativeBeanRight = new ImageNativeBean();
                    imageNativeBeanRight.isroad = false;
                    imageNativeBeanRight.path = image_path;
                    imageNativeBeanRight.location = "right";
                    imageNativeBeanRight.type = "image";
                    imageNativeBeanRight.imageView = rocker_chose_right;
                    UriImage.getGalleryPhoto(this, imageNativeBeanRight);
                    break;
                default:
                    break;
            }
        }
        else if(resultCode == 2){

            //选择风格 重新设置
            MusicAndStyleBean musicAndStyleBean = MusicAndStyleBean.getInstance();
            /*将选择的内容重新放值*/
            int size = musicAndStyleBean.selectMusicStyleArrayList.size();

            // Builds the display text from all entries and the tag from built-in ids only. For
            // example, Rock id 5, Jazz id 9 and custom Folk give the text "Rock Jazz Folk" and the
            // tag "5,9". Only custom entries leave the tag null, which submit rejects.
            StringBuffer select_value = new StringBuffer();
            StringBuffer select_id = new StringBuffer();

            for(int i = 0; i < size; i++){
                MusicAndStyleBean.SelectBean selectBean = musicAndStyleBean.selectMusicStyleArrayList.get(i);
                if(!selectBean.other){
                    //添加已经有的id
                    if(select_id.length() > 0){
                        select_id.append(",");
                    }
                    select_id.append(selectBean.id);
                }
                // Display names are joined with spaces, while ids are joined with commas, because
                // the tag is later split on ",".
                if(select_value .length() > 0){
                    select_value.append(" ");
                }
                select_value.append(selectBean.name);
            }

            rocker_music_style.setText(select_value.toString());
            rocker_music_style.setTag(select_id.length() > 0 ? select_id.toString() : null);
        }
        else if(resultCode == 3 ){
            //设置乐器
            MusicAndStyleBean musicAndStyleBean = MusicAndStyleBean.getInstance();

            /*将选择的内容重新放值*/
            int size = musicAndStyleBean.selectInstrumentArrayList.size();

            // Builds the instrument text and id tag the same way as styles, and also decides
            // whether the language row is shown.
            StringBuffer select_value = new StringBuffer();
            StringBuffer select_id = new StringBuffer();
            // The language row is hidden first and shown again only if some entry qualifies, so
            // dropping the last pid "1" instrument hides it.
            rocker_layout_language.setVisibility(View.GONE);

            for(int i = 0; i < size; i++){
                MusicAndStyleBean.SelectBean selectBean = musicAndStyleBean.selectInstrumentArrayList.get(i);
                if(!selectBean.other){
                    //添加已经有的id
                    if(select_id.length() > 0){
                        select_id.append(",");
                    }
                    select_id.append(selectBean.id);
                }

                if(select_value.length() > 0){
                    select_value .append(" ");
                }


                select_value.append(selectBean.name);
                // Any entry with pid "1" shows the language row. For example, guitar with pid 2
                // followed by voice with pid 1 ends with the row visible.
                if(!TextUtils.isEmpty(selectBean.pid) && selectBean.pid.equals("1")){
                    rocker_layout_language.setVisibility(View.VISIBLE);
                }
                else if(rocker_layout_language.getVisibility() != View.VISIBLE && rocker_music_language.getVisibility() == View.GONE){
                    rocker_music_language.setVisibility(View.VISIBLE);
                    rocker_layout_language.setVisibility(View.GONE);
                }
            }
            rocker_instruments.setText(select_value.toString());
            rocker_instruments.setTag(select_id.length() > 0 ? select_id.toString() : null);
        }
        else if(resultCode == 4){
            //设置语种
            MusicAndStyleBean musicAndStyleBean = MusicAndStyleBean.getInstance();
            /*将选择的内容重新放值*/
            int size = musicAndStyleBean.selectLanguageArrayList.size();
            // All language entries are joined by id; unlike styles and instruments, no custom
            // entries are filtered out.
            StringBuffer select_id = new StringBuffer();
            for(int i = 0; i < size; i++){

                MusicAndStyleBean.SelectBean selectBean = musicAndStyleBean.selectLanguageArrayList.get(i);
                if(select_id.length() > 0){
                    select_id.append(",");
                }
                select_id.append(selectBean.id);
            }
            // Badges are rebuilt from the same list whose ids go into the tag, so the two always
            // match in order.
            setLanguageView(musicAndStyleBean.selectLanguageArrayList);
            userinfo_language_layout.setTag(select_id.length() > 0 ? select_id.toString() : null);
            // Shows the badge row and hides the prompt, so later taps reach the language screen
            // through the badge row case.
            userinfo_language_layout.setVisibility(View.VISIBLE);
            rocker_music_language.setVisibility(View.GONE);
        }

    }

    /**
     * Resume and pause both forward to BaiduUtils hooks, paired, so each resume is matched by a
     * pause for this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BaiduUtils.onActivityResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context);
    }
}
