/*
 * Lets the user edit their profile and save it to the server. configViews fills the form from the
 * UserInfoBean passed in the launching intent, keeping server ids in view tags and showing
 * readable text or icons. Clicks open pickers, dialogs or other activities, and their results come
 * back through onActivityResult, which updates the same tags and icons. Saving runs submit to
 * validate, then nextPage uploads any newly picked local images, and next posts every field to
 * Config.EDIT, closing the screen once the server reports success. The view tags are the shared
 * state that next reads at save time.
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
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.ImageNativeBean;
import com.ixnonex.bean.ImageUpBean;
import com.ixnonex.bean.MusicAndStyleBean;
import com.ixnonex.bean.MyActivityManagement;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.bean.UserInfoBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.ixnonex.comm.PopWindowBottom;
import com.ixnonex.comm.UriImage;
import com.ixnonex.comm.UtilsImage;
import com.ixnonex.comm.UtilsView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Each editable field keeps two values: the visible text or icon, and the server value in its tag
 * (an id, a comma-separated id list or a raw code). The save path reads the tags, so anything that
 * changes a field must update its tag as well.
 */
public class UpdateRockerActivity extends BaseActivity implements View.OnClickListener {
  private ImageView titlebar_back;
  private TextView titlebar_title;
  private TextView titlebar_right;
  private RelativeLayout titlebar_layout;
  private ImageView updaterocker_image;
  private EditText updaterocker_nickname;
  private TextView updaterocker_address;
  private TextView updaterocker_sex;
  private TextView updaterocker_birthday;

  private LinearLayout updaterocker_music_style;
  private ImageView item_style_icon_1;
  private ImageView item_style_icon_2;
  private ImageView item_style_icon_3;
  private TextView updaterocker_music_age;

  private LinearLayout updaterocker_instrument_lin;
  private ImageView item_icon_1;
  private ImageView item_icon_2;
  private ImageView item_icon_3;
  private TextView updaterocker_price;

  private EditText updaterocker_des;
  private ImageView photo_chose_left;
  private ImageView photo_chose_middle;
  private ImageView photo_chose_right;
  private LinearLayout updaterocker_lin;


  private LinearLayout rocker_layout_language;
  private TextView userinfo_language_1;
  private TextView userinfo_language_2;
  private TextView userinfo_language_3;
  private TextView userinfo_language_4;
  private TextView userinfo_language_5;
  private LinearLayout rocker_language_layout;

  /**
   * This activity, captured once and used as the Context for dialogs, Glide loads, toasts and
   * intents.
   */
  private Context context = this;
  //调用系统的相机要定义的参数
  private static final int CALLTYPE = 10;
  /**
   * Request codes for picking the head picture, from the gallery (CALLTYPE) or the camera;
   * onActivityResult uses them to tell which bean to build.
   */
  private static final int CALLTYPE_CAMERA = 11;
  /**
   * Request codes for the three extra photo slots; each code maps back to its slot in
   * onActivityResult.
   */
  private final int CALLTYPELEFT = 1;
  private final int CALLTYPEMIDDLE = 2;
  private final int CALLTYPERIGHT = 3;
  /**
   * One bean per image slot. It is created on the first click or replaced when a picture comes
   * back. nextPage reads its path and type to decide what to upload; a null bean means that slot
   * was never changed.
   */
  private ImageNativeBean imageNativeBeanLeft;
  private ImageNativeBean imageNativeBeanHead;
  private ImageNativeBean imageNativeBeanMiddle;
  private ImageNativeBean imageNativeBeanRight;
  /**
   * Current head image id from the profile, also stored as the head view's tag.
   */
  private String updaterocker_image_id;


  private UserInfoBean userInfoBean;
  /**
   * Server id of a newly uploaded head picture, taken from the first id of the upload response.
   * next sends it instead of the profile's head_img.
   */
  private String head_photo_id;
  /**
   * Set only when the profile had no music_img: the ids of the newly uploaded photos, which next
   * sends instead of building the list from the slot tags.
   */
  private String photo_ids;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before initView looks up views, and initView must run before
    // configViews, which writes into those views.
    setContentView(R.layout.updaterocker_main);
    // Registers this screen with the app-wide activity manager.
    MyActivityManagement.getInstance().addActivity(this);
    initView();
    configViews();

  }

  /**
   * Looks up every view, sets the title bar texts to "edit profile" and "save", and makes this
   * activity the click listener for each tappable view, so all taps go through the id switch in
   * onClick.
   */
  private void initView() {
    updaterocker_lin = (LinearLayout) findViewById(R.id.updaterocker_lin);
    titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
    titlebar_title = (TextView) findViewById(R.id.titlebar_title);
    titlebar_title.setText("编辑个人信息");
    titlebar_right = (TextView) findViewById(R.id.titlebar_right);
    titlebar_right.setText("保存");
    titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);
    updaterocker_image = (ImageView) findViewById(R.id.updaterocker_image);
    updaterocker_nickname = (EditText) findViewById(R.id.updaterocker_nickname);
    updaterocker_address = (TextView) findViewById(R.id.updaterocker_address);
    updaterocker_sex = (TextView) findViewById(R.id.updaterocker_sex);
    updaterocker_birthday = (TextView) findViewById(R.id.updaterocker_birthday);

    item_style_icon_1 = (ImageView) findViewById(R.id.item_style_icon_1);
    item_style_icon_2 = (ImageView) findViewById(R.id.item_style_icon_2);
    item_style_icon_3 = (ImageView) findViewById(R.id.item_style_icon_3);
    updaterocker_music_style = (LinearLayout) findViewById(R.id.updaterocker_music_style);
    updaterocker_music_age = (TextView) findViewById(R.id.updaterocker_music_age);

    updaterocker_instrument_lin = (LinearLayout) findViewById(R.id.updaterocker_instrument_lin);
    item_icon_1 = (ImageView) findViewById(R.id.item_icon_1);
    item_icon_2 = (ImageView) findViewById(R.id.item_icon_2);
    item_icon_3 = (ImageView) findViewById(R.id.item_icon_3);
    updaterocker_price = (TextView) findViewById(R.id.updaterocker_price);

    updaterocker_des = (EditText) findViewById(R.id.updaterocker_des);
    photo_chose_left = (ImageView) findViewById(R.id.photo_chose_left);
    photo_chose_middle = (ImageView) findViewById(R.id.photo_chose_middle);
    photo_chose_right = (ImageView) findViewById(R.id.photo_chose_right);

    rocker_layout_language = (LinearLayout) findViewById(R.id.rocker_layout_language);
    rocker_language_layout = (LinearLayout) findViewById(R.id.rocker_language_layout);
    userinfo_language_1 = (TextView) findViewById(R.id.userinfo_language_1);
    userinfo_language_2 = (TextView) findViewById(R.id.userinfo_language_2);
    userinfo_language_3 = (TextView) findViewById(R.id.userinfo_language_3);
    userinfo_language_4 = (TextView) findViewById(R.id.userinfo_language_4);
    userinfo_language_5 = (TextView) findViewById(R.id.userinfo_language_5);

    titlebar_back.setOnClickListener(this);
    titlebar_right.setOnClickListener(this);
    updaterocker_image.setOnClickListener(this);
    updaterocker_address.setOnClickListener(this);
    updaterocker_sex.setOnClickListener(this);
    updaterocker_birthday.setOnClickListener(this);
    updaterocker_music_style.setOnClickListener(this);
    updaterocker_music_age.setOnClickListener(this);
    updaterocker_price.setOnClickListener(this);
    updaterocker_instrument_lin.setOnClickListener(this);
    photo_chose_left.setOnClickListener(this);
    photo_chose_middle.setOnClickListener(this);
    photo_chose_right.setOnClickListener(this);
    rocker_language_layout.setOnClickListener(this);
  }

  /**
   * Copies the profile into the form. The "userInfoBean" extra and its data are dereferenced
   * directly, so the caller must supply both; sex must also be non-null.
   */
  private void configViews() {
    userInfoBean = (UserInfoBean) getIntent().getSerializableExtra("userInfoBean");
    GlideUtils.getInstance().LoadContextCircleBitmap(context, userInfoBean.data.head_img_show, updaterocker_image);
    updaterocker_image_id = userInfoBean.data.head_img;
    updaterocker_image.setTag(updaterocker_image_id);
    updaterocker_nickname.setText(userInfoBean.data.nickname);
    updaterocker_address.setText(userInfoBean.data.city);
    String sex = userInfoBean.data.sex;
    // The sex code "1" shows 男; any other code shows 女. The tag keeps the raw code.
    updaterocker_sex.setText(sex.equals("1") ? "男" : "女");
    updaterocker_sex.setTag(sex);
    updaterocker_birthday.setText(userInfoBean.data.birthday);

    updaterocker_des.setText(userInfoBean.data.desc);

    // Each style URL becomes a SelectBean with other=false and uid "0", so loadMusicStyleImage
    // takes its Glide branch and loads the URL rather than the "other" placeholder.
    List<String> style_show = userInfoBean.data.music_style_show;
    if (style_show != null) {
      ArrayList<MusicAndStyleBean.SelectBean> musicstyle = new ArrayList<>();
      int size = style_show.size();
      for (int i = 0; i < size; i++) {
        MusicAndStyleBean.SelectBean selectBean = new MusicAndStyleBean.SelectBean();
        selectBean.icon = style_show.get(i);
        selectBean.other = false;
        selectBean.uid = "0";
        musicstyle.add(selectBean);
      }
      loadMusicStyleImage(musicstyle);
    }
    // The comma-separated style ids, which next sends as music_style and the style picker receives
    // as selectId.
    updaterocker_music_style.setTag(userInfoBean.data.music_style);


    // The text shows the years with a 年 suffix; the tag keeps the bare value, which next sends as
    // music_age.
    updaterocker_music_age.setText(userInfoBean.data.music_age + "年");
    updaterocker_music_age.setTag(userInfoBean.data.music_age);

    // Instrument icons take the same path as styles, with uid "0" so their URLs are loaded.
    List<String> instrument_show = userInfoBean.data.instrument_show;
    if (instrument_show != null) {
      ArrayList<MusicAndStyleBean.SelectBean> instrument = new ArrayList<>();
      int size = instrument_show.size();
      for (int i = 0; i < size; i++) {
        MusicAndStyleBean.SelectBean selectBean = new MusicAndStyleBean.SelectBean();
        selectBean.icon = instrument_show.get(i);
        selectBean.other = false;
        selectBean.uid = "0";
        instrument.add(selectBean);
      }
      loadMusicInstrument(instrument);
    }
    updaterocker_instrument_lin.setTag(userInfoBean.data.instrument);

    // A price is shown as "value元/场" and tagged with the bare value. With no price the tag stays
    // null, and next then sends an empty string.
    if (!TextUtils.isEmpty(userInfoBean.data.music_price)) {
      updaterocker_price.setText(userInfoBean.data.music_price + "元/场");
      updaterocker_price.setTag(userInfoBean.data.music_price);
    } else {
      updaterocker_price.setText("");
    }

    loadPhoto(userInfoBean.data.music_img, userInfoBean.data.music_img_show);


    // The language ids go in the tag even when there is nothing to show. The language row is
    // visible only when the profile has language_show, and submit demands a language tag only
    // while the row is visible.
    rocker_language_layout.setTag(userInfoBean.data.language);
    if (userInfoBean.data.language_show != null) {
      rocker_layout_language.setVisibility(View.VISIBLE);
      setLanguageView(userInfoBean.data.language_show);
    } else {
      rocker_layout_language.setVisibility(View.GONE);
    }
  }


  /**
   * Fills up to three photo slots by position: the i-th id of the comma-separated imageId goes
   * with the i-th show entry. For example, imageId "a,b" with two entries fills left (tag a) and
   * middle (tag b) and leaves right untouched. When imageUrl is non-null, imageId must be non-null
   * and hold at least as many ids as there are entries, up to three. Entries past the third are
   * ignored.
   */
  public void loadPhoto(String imageId,List<UserInfoBean.DataBean.MusicImgShowBean> imageUrl) {
    if (imageUrl != null) {
      int size = imageUrl.size();
      String[] imageIds=imageId.split(",");
      for (int i = 0; i < size; i++) {
        switch (i) {
          case 0:
            photo_chose_left.setVisibility(View.VISIBLE);
            // UtilsImage draws the picture from its id and vo URL, and the tag keeps the id that
            // next later joins into music_img.
            UtilsImage.setPhoto(getApplicationContext(), photo_chose_left, imageIds[i],imageUrl.get(i).vo);
            photo_chose_left.setTag(imageIds[i]);
            break;
          case 1:
            photo_chose_middle.setVisibility(View.VISIBLE);
            UtilsImage.setPhoto(getApplicationContext(), photo_chose_middle, imageIds[i],imageUrl.get(i).vo);
            photo_chose_middle.setTag(imageIds[i]);
            break;
          case 2:
            photo_chose_right.setVisibility(View.VISIBLE);
            UtilsImage.setPhoto(getApplicationContext(), photo_chose_right, imageIds[i],imageUrl.get(i).vo);
            photo_chose_right.setTag(imageIds[i]);
            break;
          default:
            break;
        }
      }
    }
  }


  /**
   * Hides all five language badges, then shows one per entry, in order, with only the first
   * character of its name; "英语" shows "英". Entries past the fifth are dropped, and each name must
   * be non-empty for substring(0, 1).
   */
  public void setLanguageView(ArrayList<UserInfoBean.DataBean.Language_show> arrayList) {
    int size = arrayList.size();

    userinfo_language_1.setVisibility(View.GONE);
    userinfo_language_2.setVisibility(View.GONE);
    userinfo_language_3.setVisibility(View.GONE);
    userinfo_language_4.setVisibility(View.GONE);
    userinfo_language_5.setVisibility(View.GONE);

    for (int i = 0; i < size; i++) {
      UserInfoBean.DataBean.Language_show language_show = arrayList.get(i);
      switch (i) {
        case 0:
          userinfo_language_1.setVisibility(View.VISIBLE);
          userinfo_language_1.setText(language_show.name.substring(0, 1));
          break;
        case 1:
          userinfo_language_2.setVisibility(View.VISIBLE);
          userinfo_language_2.setText(language_show.name.substring(0, 1));
          break;
        case 2:
          userinfo_language_3.setVisibility(View.VISIBLE);
          userinfo_language_3.setText(language_show.name.substring(0, 1));
          break;
        case 3:
          userinfo_language_4.setVisibility(View.VISIBLE);
          userinfo_language_4.setText(language_show.name.substring(0, 1));
          break;
        case 4:
          userinfo_language_5.setVisibility(View.VISIBLE);
          userinfo_language_5.setText(language_show.name.substring(0, 1));
          break;
      }
    }
  }

  /**
   * Hides the three style icons, then shows one per entry, up to three. An entry flagged other, or
   * with a uid other than "0", gets the built-in "other" drawable; every other entry has its icon
   * URL loaded through Glide.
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
   * Same scheme as loadMusicStyleImage for instruments, except that an entry named 其他 also falls
   * back to the "other" drawable.
   */
  public void loadMusicInstrument(ArrayList<MusicAndStyleBean.SelectBean> selectBeanArrayList) {
    item_icon_1.setVisibility(View.GONE);
    item_icon_2.setVisibility(View.GONE);
    item_icon_3.setVisibility(View.GONE);

    for (int i = 0; i < selectBeanArrayList.size(); i++) {
      MusicAndStyleBean.SelectBean selectBean = selectBeanArrayList.get(i);
      switch (i) {
        case 0:
          item_icon_1.setVisibility(View.VISIBLE);
          // The isEmpty check comes first so a null name never reaches equals.
          if (selectBean.other || !"0".equals(selectBean.uid) || (!TextUtils.isEmpty(selectBean.name) && selectBean.name.equals("其他"))) {
            item_icon_1.setImageResource(R.drawable.loaction_music_other);
          } else {
            GlideUtils.getInstance().loadContextRoundFitCenter(context, selectBean.icon, item_icon_1);
          }
          break;
        case 1:
          item_icon_2.setVisibility(View.VISIBLE);
          if (selectBean.other || !"0".equals(selectBean.uid) || (!TextUtils.isEmpty(selectBean.name) && selectBean.name.equals("其他"))) {
            item_icon_2.setImageResource(R.drawable.loaction_music_other);
          } else {
            GlideUtils.getInstance().loadContextRoundFitCenter(context, selectBean.icon, item_icon_2);
          }
          break;
        case 2:
          item_icon_3.setVisibility(View.VISIBLE);
          if (selectBean.other || !"0".equals(selectBean.uid) || (!TextUtils.isEmpty(selectBean.name) && selectBean.name.equals("其他"))) {
            item_icon_3.setImageResource(R.drawable.loaction_music_other);
          } else {
            GlideUtils.getInstance().loadContextRoundFitCenter(context, selectBean.icon, item_icon_3);
          }
          break;
      }
    }
  }


  /**
   * Returns true only when the trimmed nickname is non-empty and, if the language row is visible,
   * the language tag is non-null. Only the first failing check shows a toast.
   */
  private boolean submit() {
    boolean valid = false;
    // validate
    String nickname = updaterocker_nickname.getText().toString().trim();
    if (TextUtils.isEmpty(nickname)) {
      Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
    } else if (rocker_layout_language.getVisibility() == View.VISIBLE && rocker_language_layout.getTag() == null) {
      Toast.makeText(this, "语种不能为空", Toast.LENGTH_SHORT).show();
    } else {
      valid = true;
    }
    return valid;
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Sends the current language ids, split from the tag, as selectId so the picker can
      // preselect them. The result is handled in the resultCode 4 branch.
      case R.id.rocker_language_layout:
        Intent intent_language = new Intent(context, LanguageActivity.class);
        intent_language.putExtra("type", "update");
        if (rocker_language_layout.getTag() != null) {
          String[] stringId = rocker_language_layout.getTag().toString().split(",");
          ArrayList<String> languageId = new ArrayList<String>();
          for (int i = 0; i < stringId.length; i++) {
            languageId.add(stringId[i]);
          }
          intent_language.putStringArrayListExtra("selectId", languageId);
        }
        startActivityForResult(intent_language, 4);
        break;
      case R.id.titlebar_back:
        // Leaves without saving; edits made so far are discarded.
        finish();
        break;
      // The bean is created on the first tap and records the slot's view and location.
      // PopWindowBottom gets the slot's request code, so the chosen image returns to the matching
      // case in onActivityResult.
      case R.id.photo_chose_left:
        if (imageNativeBeanLeft == null) {
          imageNativeBeanLeft = new ImageNativeBean();
          imageNativeBeanLeft.imageView = photo_chose_left;
          imageNativeBeanLeft.location = "left";
        }
        PopWindowBottom.showPopFormBottomPhoto(context, CALLTYPELEFT, updaterocker_lin, imageNativeBeanLeft);
        break;
      case R.id.photo_chose_middle:
        if (imageNativeBeanMiddle == null) {
          imageNativeBeanMiddle = new ImageNativeBean();
          imageNativeBeanMiddle.imageView = photo_chose_middle;
          imageNativeBeanMiddle.location = "middle";
        }
        PopWindowBottom.showPopFormBottomPhoto(context, CALLTYPEMIDDLE, updaterocker_lin, imageNativeBeanMiddle);
        break;
      case R.id.photo_chose_right:
        if (imageNativeBeanRight == null) {
          imageNativeBeanRight = new ImageNativeBean();
          imageNativeBeanRight.imageView = photo_chose_right;
          imageNativeBeanRight.location = "right";
        }
        PopWindowBottom.showPopFormBottomPhoto(context, CALLTYPERIGHT, updaterocker_lin, imageNativeBeanRight);
        break;
      case R.id.titlebar_right:
        // Uploads and saves only after the local checks pass.
        if (submit()) {
          nextPage();
        }
        break;
      // The head picker receives two request codes, one for the gallery and one for the camera,
      // and onActivityResult handles them differently.
      case R.id.updaterocker_image:
        if (imageNativeBeanHead == null) {
          imageNativeBeanHead = new ImageNativeBean();
          imageNativeBeanHead.imageView = updaterocker_image;
          imageNativeBeanHead.location = "head";
        }
        PopWindowBottom.showPopFormBottomHead(context, CALLTYPE, CALLTYPE_CAMERA, updaterocker_lin, imageNativeBeanHead);
        break;
      case R.id.updaterocker_address:
        // These UtilsView helpers open a picker and write the choice into the given text view;
        // next reads that text back.
        UtilsView.choseProvinceCity(context, updaterocker_address);
        break;
      case R.id.updaterocker_sex:
        UtilsView.chooseSex(context, updaterocker_sex);
        break;
      case R.id.updaterocker_birthday:
        UtilsView.choseDate(context, updaterocker_birthday, 2);
        break;
      // Opens instrument selection with adding and deleting enabled and the current ids as
      // selectId. The result is read in the resultCode 3 branch.
      case R.id.updaterocker_instrument_lin:
        Intent intentInstrument = new Intent(context, MusicActivity.class);
        intentInstrument.putExtra("isEnAdd", true);
        intentInstrument.putExtra("isEnDelete", true);
        intentInstrument.putExtra("type", "update");
        if (updaterocker_instrument_lin.getTag() != null) {
          String[] stringId = updaterocker_instrument_lin.getTag().toString().split(",");
          ArrayList<String> instrumentleId = new ArrayList<String>();
          for (int i = 0; i < stringId.length; i++) {
            instrumentleId.add(stringId[i]);
          }
          intentInstrument.putStringArrayListExtra("selectId", instrumentleId);
        }
        startActivityForResult(intentInstrument, 3);
        break;
      // Style selection works like instruments, with request code 2, and is read in the resultCode
      // 2 branch.
      case R.id.updaterocker_music_style://风格
        Intent intentStyle = new Intent(UpdateRockerActivity.this, MusicStyleActivity.class);
        intentStyle.putExtra("isEnAdd", true);
        intentStyle.putExtra("isEnDelete", true);
        intentStyle.putExtra("type", "update");
        if (updaterocker_music_style.getTag() != null) {
          String[] stringId = updaterocker_music_style.getTag().toString().split(",");
          ArrayList<String> musicStyleId = new ArrayList<String>();
          for (int i = 0; i < stringId.length; i++) {
            musicStyleId.add(stringId[i]);
          }
          intentStyle.putStringArrayListExtra("selectId", musicStyleId);
        }
        startActivityForResult(intentStyle, 2);
        break;
      case R.id.updaterocker_music_age://年龄
        UtilsView.choseMusicAge(context, updaterocker_music_age);
        break;
      case R.id.updaterocker_price:
        UtilsView.choosePrice(context, updaterocker_price);
        break;
    }
  }

  /**
   * Collects new local pictures in a fixed order (head, left, middle, right), because the upload
   * response returns ids in that order and they are mapped back by position. The head is included
   * when its path is set; a slot is included when its type is "image". With nothing to upload it
   * goes straight to next.
   */
  public void nextPage() {
    ArrayList<File> files = new ArrayList<>();
    if (imageNativeBeanHead != null && imageNativeBeanHead.path != null)
      files.add(new File(imageNativeBeanHead.path));
    if (imageNativeBeanLeft != null && imageNativeBeanLeft.type != null && imageNativeBeanLeft.type.equals("image"))
      files.add(new File(imageNativeBeanLeft.path));
    if (imageNativeBeanMiddle != null && imageNativeBeanMiddle.type != null && imageNativeBeanMiddle.type.equals("image"))
      files.add(new File(imageNativeBeanMiddle.path));
    if (imageNativeBeanRight != null && imageNativeBeanRight.type != null && imageNativeBeanRight.type.equals("image"))
      files.add(new File(imageNativeBeanRight.path));
    if (files.size() == 0) {
      next();
    } else {
      String url = Config.UPLOAD;
      // Uploads every file in one request. On failure it only shows a toast, and the profile is
      // not posted.
      HttpUtils.postFileImages(context, url, files, new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
          T.showShort(context, "网络异常，请求失败");
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
          String value = response.body().string();
          // CommAnay.autoFromJson gates the parse; when it returns false nothing further happens
          // and next is not called.
          if (CommAnay.autoFromJson(context, value)) {
            Gson gson = new Gson();
            ImageUpBean imageUpBean = gson.fromJson(value, ImageUpBean.class);
            if (imageUpBean.status) {
              // data.id is a comma-separated id list, in the same order as the files list.
              String img_ids = imageUpBean.data.id;
              String imgs[] = img_ids.split(",");
              int index = 0;
              // When a head picture was uploaded, the first id is the head, and slot ids start at
              // index 1.
              if (imageNativeBeanHead != null && imageNativeBeanHead.path != null) {
                head_photo_id = imgs[0];
                index = 1;
              }
              boolean image_left = false;
              boolean image_middle = false;
              // When the profile already had photos, each remaining id goes to the first slot not
              // yet filled that has a new path, checking left, middle, right in turn. Head plus
              // middle gives ids "h,m": head_photo_id becomes h and middle's tag becomes m.
              if (userInfoBean.data.music_img != null) {
                for (int i = index; i < imgs.length; i++) {
                  if (imageNativeBeanLeft != null && imageNativeBeanLeft.path != null && !image_left) {
                    photo_chose_left.setTag(imgs[i]);
                    image_left = true;
                  } else if (imageNativeBeanMiddle != null && imageNativeBeanMiddle.path != null && !image_middle) {
                    photo_chose_middle.setTag(imgs[i]);
                    image_middle = true;
                  } else if (imageNativeBeanRight != null && imageNativeBeanRight.path != null) {
                    photo_chose_right.setTag(imgs[i]);
                  }
                }
              } else {
                // When the profile had no photos, photo_ids becomes every id after the head.
                // "h,p1,p2" gives "p1,p2", and a lone "h" gives "".
                if (imageNativeBeanHead != null && imageNativeBeanHead.path != null) {
                  photo_ids = imgs.length > 1 ? img_ids.substring(img_ids.indexOf(",") + 1) : "";
                } else {
                  photo_ids = img_ids;
                }
              }
              // The profile is posted only after a successful upload, so the new ids are already
              // in place.
              next();
            }
          }
        }
      });
    }
  }

  /**
   * Builds the edit form from the views and their tags and posts it to Config.EDIT.
   */
  public void next() {
    String url = Config.EDIT;
    HashMap<String, String> hashMap = new HashMap<>();
    // A new head picture sends its uploaded id; otherwise the profile's original head_img is sent
    // again.
    if (imageNativeBeanHead != null && imageNativeBeanHead.path != null) {
      hashMap.put("head_img", head_photo_id);
    } else {
      hashMap.put("head_img", userInfoBean.data.head_img);
    }
    hashMap.put("nickname", updaterocker_nickname.getText().toString().trim());
    hashMap.put("city", updaterocker_address.getText().toString().trim());
    // Sex is derived from the visible text rather than the tag: 男 sends "1" and anything else
    // sends "2".
    hashMap.put("sex", updaterocker_sex.getText().toString().equals("男") ? "1" : "2");
    hashMap.put("birthday", updaterocker_birthday.getText().toString());
    hashMap.put("music_style", updaterocker_music_style.getTag() + "");
    // The music_age tag is set in configViews and has toString called on it here, so it must stay
    // non-null.
    hashMap.put("music_age", updaterocker_music_age.getTag().toString());
    hashMap.put("instrument", updaterocker_instrument_lin.getTag() + "");
    hashMap.put("music_price", updaterocker_price.getTag() == null ? "" : updaterocker_price.getTag().toString());

    // When photo_ids is empty, the slot tags are joined in left, middle, right order, skipping
    // null ones. Tags "a", null, "c" give "a,c".
    if (!TextUtils.isEmpty(photo_ids)) {
      hashMap.put("music_img", photo_ids);
    } else {
      StringBuffer stringBuffer = new StringBuffer();
      if (photo_chose_left.getTag() != null) {
        stringBuffer.append(photo_chose_left.getTag() + "");
      }
      if (photo_chose_middle.getTag() != null) {
        if (stringBuffer.length() > 0) {
          stringBuffer.append(",");
        }
        stringBuffer.append(photo_chose_middle.getTag() + "");
      }
      if (photo_chose_right.getTag() != null) {
        if (stringBuffer.length() > 0) {
          stringBuffer.append(",");
        }
        stringBuffer.append(photo_chose_right.getTag() + "");
      }
      hashMap.put("music_img", stringBuffer.toString());
    }

    hashMap.put("desc", updaterocker_des.getText().toString());

    // An empty language tag is sent as an empty string.
    hashMap.put("language", rocker_language_layout.getTag() == null ? "" : rocker_language_layout.getTag().toString());
    HttpUtils.postWithParams(url, hashMap, new HttpCallback() {

      @Override
      public void onError(Call call, Exception e, int id) {
        T.showShort(context, "网络异常，请求失败");
      }

      @Override
      public void onResponse(String response, int id) {
        // The server message is shown whenever the response passes autoFromJson, but the screen
        // closes only when status is true.
        if (CommAnay.autoFromJson(context, response)) {
          Gson gson = new Gson();
          ResultBean resultBean = gson.fromJson(response, ResultBean.class);
          T.showShort(context, resultBean.msg);
          if (resultBean.status) {
            finish();
          }
        }
      }
    });
  }


  /**
   * Image results arrive with RESULT_OK and are told apart by request code. The style, instrument
   * and language pickers are told apart by their resultCode values 2, 3 and 4, regardless of
   * request code.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      // The path is resolved before the switch for every image case, so data must be non-null
      // here.
      String image_path = UriImage.getImageAbsolutePath(this, data.getData());
      switch (requestCode) {
        case CALLTYPE:
          // A gallery head picture keeps its resolved path, which makes nextPage upload it.
          // UriImage displays it in the head view.
          imageNativeBeanHead = new ImageNativeBean();
          imageNativeBeanHead.isroad = true;
          imageNativeBeanHead.path = image_path;
          imageNativeBeanHead.imageView = updaterocker_image;
          imageNativeBeanHead.type = "image";
          imageNativeBeanHead.location = "head";
          UriImage.getGalleryPhoto(this, imageNativeBeanHead);
          break;
        case CALLTYPE_CAMERA:
          // For a camera head picture, no path is set here; UriImage.getGalleryCamera works from
          // the returned intent. nextPage uploads the head only once its path is non-null.
          imageNativeBeanHead = new ImageNativeBean();
          imageNativeBeanHead.isroad = true;
          imageNativeBeanHead.imageView = updaterocker_image;
          imageNativeBeanHead.type = "image";
          imageNativeBeanHead.location = "head";
          UriImage.getGalleryCamera(this, imageNativeBeanHead, data);
          break;
        case CALLTYPELEFT:
          // A slot picture is shown with corner radius 5. Its type "image" marks it for upload in
          // nextPage.
          imageNativeBeanLeft = new ImageNativeBean();
          imageNativeBeanLeft.isroad = false;
          imageNativeBeanLeft.path = image_path;
          imageNativeBeanLeft.location = "left";
          imageNativeBeanLeft.type = "image";
          imageNativeBeanLeft.imageView = photo_chose_left;
          UriImage.getGalleryPhotoRound(this, imageNativeBeanLeft, 5);
          break;
        case CALLTYPEMIDDLE:
          imageNativeBeanMiddle = new ImageNativeBean();
          imageNativeBeanMiddle.isroad = false;
          imageNativeBeanMiddle.path = image_path;
          imageNativeBeanMiddle.location = "middle";
          imageNativeBeanMiddle.type = "image";
          imageNativeBeanMiddle.imageView = photo_chose_middle;
          UriImage.getGalleryPhotoRound(this, imageNativeBeanMiddle, 5);
          break;
        case CALLTYPERIGHT:
          imageNativeBeanRight = new ImageNativeBean();
          imageNativeBeanRight.isroad = false;
          imageNativeBeanRight.path = image_path;
          imageNativeBeanRight.location = "right";
          imageNativeBeanRight.type = "image";
          imageNativeBeanRight.imageView = photo_chose_right;
          UriImage.getGalleryPhotoRound(this, imageNativeBeanRight, 5);
          break;
      }
    } else if (resultCode == 2) {
      MusicAndStyleBean musicAndStyleBean = MusicAndStyleBean.getInstance();
      int size = musicAndStyleBean.selectMusicStyleArrayList.size();
      StringBuffer select_id = new StringBuffer();
      for (int i = 0; i < size; i++) {
        MusicAndStyleBean.SelectBean selectBean = musicAndStyleBean.selectMusicStyleArrayList.get(i);
        if (select_id.length() > 0) {
          select_id.append(",");
        }
        select_id.append(selectBean.id);
      }
      updaterocker_music_style.setTag(select_id.toString());
      loadMusicStyleImage(musicAndStyleBean.selectMusicStyleArrayList);
    } else if (resultCode == 3) {
      rocker_layout_language.setVisibility(View.GONE);
      MusicAndStyleBean musicAndStyleBean = MusicAndStyleBean.getInstance();
      if (musicAndStyleBean.selectInstrumentArrayList != null) {
        int size = musicAndStyleBean.selectInstrumentArrayList.size();
        StringBuffer select_value = new StringBuffer();
        StringBuffer select_id = new StringBuffer();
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
          if (selectBean.pid != null && selectBean.pid.equals("1")) {
            rocker_layout_language.setVisibility(View.VISIBLE);
          }
        }
        loadMusicInstrument(musicAndStyleBean.selectInstrumentArrayList);
        updaterocker_instrument_lin.setTag(select_id.toString());
      }
    } else if (resultCode == 4) {
      MusicAndStyleBean musicAndStyleBean = MusicAndStyleBean.getInstance();
      int size = musicAndStyleBean.selectLanguageArrayList.size();
      StringBuffer select_id = new StringBuffer();
      ArrayList<UserInfoBean.DataBean.Language_show> language_shows = new ArrayList<>();
      for (int i = 0; i < size; i++) {
        MusicAndStyleBean.SelectBean selectBean = musicAndStyleBean.selectLanguageArrayList.get(i);
        if (select_id.length() > 0) {
          select_id.append(",");
        }
        select_id.append(selectBean.id);
        UserInfoBean.DataBean.Language_show language_show=new UserInfoBean.DataBean.Language_show();
        language_show.name=selectBean.name;
        language_shows.add(language_show);
      }
      setLanguageView(language_shows);
      rocker_language_layout.setTag(select_id.length() > 0 ? select_id.toString() : null);
    }
  }


  @Override
  protected void onResume() {
    super.onResume();
    // Paired with onActivityPause in onPause so BaiduUtils sees each resume and pause of this
    // screen.
    BaiduUtils.onActivityResume(context);
  }

  @Override
  protected void onPause() {
    super.onPause();
    BaiduUtils.onActivityPause(context);
  }
}
