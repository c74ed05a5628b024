/*
 * Shows a profile form prefilled from the UserInfoBean passed in the intent, lets the user change
 * it, and posts it as a request to become a musician ("type" "2"). onCreate binds views in
 * initView and then fills them in configViews. Clicks open inline pickers, a photo popup, or
 * picker activities, and onActivityResult stores their results. Chosen local images live in the
 * four ImageNativeBean fields. Server-side ids are kept as view tags. Submitting validates the
 * form, uploads any new images in nextPage, maps the returned ids back, and then next posts the
 * form, sets result 2 and finishes.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.ixnonex.bean.MusicAndStyleBean.SelectBean;
import com.ixnonex.bean.MyActivityManagement;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.bean.UserInfoBean;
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

public class UpgradeRockerActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Server id of a newly uploaded head image, taken from the upload response; next sends it
	 * instead of the profile's head_img whenever imageNativeBeanHead is non-null.
	 */
	private String head_photo_id;
    /**
     * Local image state per slot (head, left, middle, right); onClick creates a bean with only
     * view and location, and onActivityResult replaces it with one holding path and type "image",
     * which is what nextPage checks before uploading.
     */
    private ImageNativeBean imageNativeBeanHead;
    private ImageNativeBean imageNativeBeanLeft;
    private ImageNativeBean imageNativeBeanMiddle;
    private ImageNativeBean imageNativeBeanRight;

	/**
	 * Clickable language row whose tag holds the selected language ids joined by commas, or null
	 * when nothing is selected.
	 */
	private LinearLayout rocker_language_layout;
	private TextView titlebar_title;
	private TextView titlebar_right;
	private RelativeLayout titlebar_layout;
	private ImageView titlebar_back;
	private ImageView updaterocker_image;
	private EditText updaterocker_nickname;
	/**
	 * The inline pickers in onClick write their choice into this view and the sex and birthday
	 * views, and next reads their text back.
	 */
	private TextView updaterocker_address;
	private TextView updaterocker_sex;
	private TextView updaterocker_birthday;
	private ImageView item_style_icon_1;


	private ImageView item_style_icon_2;


	private ImageView item_style_icon_3;


	/**
	 * Tag holds the comma-separated music style ids that next sends and that are passed back to
	 * the style picker as preselection.
	 */
	private LinearLayout updaterocker_music_style;
	/**
	 * Text shows the years with a suffix, while the tag keeps the raw value that next sends.
	 */
	private TextView updaterocker_music_age;
	/**
	 * Tag holds the comma-separated instrument ids.
	 */
	private LinearLayout updaterocker_instrument_lin;

	private ImageView item_icon_1;
	private ImageView item_icon_2;
	private ImageView item_icon_3;
	/**
	 * Tag holds the raw price; it stays null when the profile has no price, and next then sends an
	 * empty string.
	 */
	private TextView updaterocker_price;

	private EditText updaterocker_des;
	/**
	 * Each photo slot's tag holds the server id of the image it shows, set from the profile in
	 * loadPhoto or from the upload response.
	 */
	private ImageView photo_chose_left;
	private ImageView photo_chose_middle;
	private ImageView photo_chose_right;
	private Button upgrade_sure;

	/**
	 * Profile read from the "userInfoBean" extra in configViews; it is read again in next and in
	 * the upload callback.
	 */
	private UserInfoBean userInfoBean;
	private Context context = this;
	/**
	 * Container whose visibility decides whether a language is required in submit; it is hidden or
	 * shown from language_show and from instrument picks.
	 */
	private LinearLayout rocker_layout_language;
	/**
	 * Root view used as the anchor for the bottom photo popups.
	 */
	private LinearLayout updaterocker_lin;
    private TextView userinfo_language_1;
    private TextView userinfo_language_2;
    private TextView userinfo_language_3;
    private TextView userinfo_language_4;
    private TextView userinfo_language_5;

	
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_rocker_main);
        // Registers this activity with the shared activity manager.
        MyActivityManagement.getInstance().addActivity(this);
        // initView must run first because configViews writes into the views it binds.
        initView();
        configViews();

    }

    /**
     * Request codes passed to the head-image popup so onActivityResult can tell a gallery pick
     * from a camera shot.
     */
    private static final int CALLTYPE = 10; // 来源于Gallery的标识
    private static final int CALLTYPE_CAMERA = 11; // 来源于相机拍照的标识

    /**
     * Binds every view, sets the title bar, and routes all clickable views to onClick.
     */
    private void initView() {
    	updaterocker_lin = (LinearLayout) findViewById(R.id.updaterocker_lin);

        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_back.setImageResource(R.drawable.back);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText("成为乐手");
        titlebar_right = (TextView) findViewById(R.id.titlebar_right);
        // The title bar has no right-hand action on this screen.
        titlebar_right.setVisibility(View.GONE);
        
        titlebar_layout=(RelativeLayout)findViewById(R.id.titlebar_layout);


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

        rocker_layout_language=(LinearLayout)findViewById(R.id.rocker_layout_language);
        rocker_language_layout = (LinearLayout) findViewById(R.id.rocker_language_layout);
        userinfo_language_1 = (TextView) findViewById(R.id.userinfo_language_1);
        userinfo_language_2 = (TextView) findViewById(R.id.userinfo_language_2);
        userinfo_language_3 = (TextView) findViewById(R.id.userinfo_language_3);
        userinfo_language_4 = (TextView) findViewById(R.id.userinfo_language_4);
        userinfo_language_5 = (TextView) findViewById(R.id.userinfo_language_5);


        
        upgrade_sure = (Button) findViewById(R.id.upgrade_sure);


        titlebar_back.setOnClickListener(this);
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
        upgrade_sure.setOnClickListener(this);
    }
    
    /**
     * 对文本信息进行初始化
     */
    private void configViews() {
    	// Fills the form from the profile and stores ids as tags so that next can send unchanged
    	// values.
    	userInfoBean = (UserInfoBean) getIntent().getSerializableExtra("userInfoBean");
        //注入用户信息
    	GlideUtils.getInstance().LoadContextCircleBitmap(context,userInfoBean.data.head_img_show,updaterocker_image);
    	// The profile's head image id is kept both in a field and as the tag of the head view.
    	updaterocker_image_id = userInfoBean.data.head_img;
    	updaterocker_image.setTag(updaterocker_image_id);
    	updaterocker_nickname.setText(userInfoBean.data.nickname);
    	updaterocker_address.setText(userInfoBean.data.city);
    	String sex = userInfoBean.data.sex;
        // The code "1" shows as male and any other value shows as female; the raw code is kept as
        // the tag.
        updaterocker_sex.setText(sex.equals("1")?"男":"女");//1--male  2--female
        updaterocker_sex.setTag(sex);
        updaterocker_birthday.setText(userInfoBean.data.birthday);

        updaterocker_des.setText(userInfoBean.data.desc);
        // Wraps each style icon URL in a SelectBean with other false and uid "0", so
        // loadMusicStyleImage loads the URL instead of the placeholder.
        List<String> style_show = userInfoBean.data.music_style_show;
        if(style_show != null){
        	ArrayList<SelectBean> musicstyle = new ArrayList<MusicAndStyleBean.SelectBean>();
        	int size = style_show.size();
           	for(int i=0;i<size;i++){
           		SelectBean selectBean = new SelectBean();
           		selectBean.icon = style_show.get(i);
           		selectBean.other=false;
           		selectBean.uid="0";
           		musicstyle.add(selectBean);
           	}
            loadMusicStyleImage(musicstyle);
        }
        updaterocker_music_style.setTag(userInfoBean.data.music_style);
        // Display text gets a year suffix; next reads the tag, not the text.
        updaterocker_music_age.setText(userInfoBean.data.music_age+"年");
        updaterocker_music_age.setTag(userInfoBean.data.music_age);
        List<String> instrument_show = userInfoBean.data.instrument_show;
        if(instrument_show != null){
        	// Same wrapping as for styles, so loadMusicInstrument loads each instrument icon URL,
        	// because these beans have no name "其他".
        	ArrayList<SelectBean> instrument = new ArrayList<MusicAndStyleBean.SelectBean>();
        	int size = instrument_show.size();
           	for(int i=0;i<size;i++){
           		SelectBean selectBean = new SelectBean();
           		selectBean.icon = instrument_show.get(i);
           		selectBean.other=false;
           		selectBean.uid="0";
           		instrument.add(selectBean);
           	}
            loadMusicInstrument(instrument);
        }
        updaterocker_instrument_lin.setTag(userInfoBean.data.instrument);
        // The price is tagged only when present; otherwise the text is cleared and the tag stays
        // null.
        if(!TextUtils.isEmpty(userInfoBean.data.music_price)){
            updaterocker_price.setText(userInfoBean.data.music_price+"元");
            updaterocker_price.setTag(userInfoBean.data.music_price);
        }else{
            updaterocker_price.setText("");
        }
        loadPhoto(userInfoBean.data.music_img,userInfoBean.data.music_img_show);
        rocker_language_layout.setTag(userInfoBean.data.language);

        // The language section, and with it the language check in submit, is active only when the
        // profile carries a language_show list.
        if(userInfoBean.data.language_show!=null){
            rocker_layout_language.setVisibility(View.VISIBLE);
            setLanguageView(userInfoBean.data.language_show);
        }else{
            rocker_layout_language.setVisibility(View.GONE);
        }

    }
    
    /**
     * 加载图片
     */
    public void loadPhoto(String imageId,List<UserInfoBean.DataBean.MusicImgShowBean> imageUrl){
		// Pairs the i-th entry of the URL list with the i-th comma-separated id, filling left,
		// middle and right in that order; entries past the third are ignored and slots beyond the
		// list size are left as they are. Example: ids "a,b" with two entries puts "a" on left,
		// "b" on middle, and leaves right alone.
		if(imageUrl!=null){
			int size = imageUrl.size();
			String[] imageIds = imageId.split(",");
			for(int i=0;i<size;i++){
				switch (i) {
				case 0://left
					photo_chose_left.setVisibility(View.VISIBLE);
					// The slot view, its id and the entry's vo value are all handed to
					// UtilsImage.setPhoto.
					UtilsImage.setPhoto(getApplicationContext(), photo_chose_left, imageIds[i], imageUrl.get(i).vo);
					// Keeping the id as the tag lets next send profile photos that were not
					// replaced.
					photo_chose_left.setTag(imageIds[i]);
					break;
				case 1://middle
					photo_chose_middle.setVisibility(View.VISIBLE);
					UtilsImage.setPhoto(getApplicationContext(), photo_chose_middle, imageIds[i], imageUrl.get(i).vo);
					photo_chose_middle.setTag(imageIds[i]);
					break;
				case 2://right
					photo_chose_right.setVisibility(View.VISIBLE);
					UtilsImage.setPhoto(getApplicationContext(), photo_chose_right, imageIds[i], imageUrl.get(i).vo);
					photo_chose_right.setTag(imageIds[i]);
					break;
				}
			}
		}
    }

    /**
     * Hides all five labels, then shows the first character of each name in order, so at most five
     * languages appear. Example: two names show labels 1 and 2 and keep labels 3 to 5 hidden.
     */
    public void setLanguageView(ArrayList<UserInfoBean.DataBean.Language_show> languageShows){
        int size = languageShows.size();

        userinfo_language_1.setVisibility(View.GONE);
        userinfo_language_2.setVisibility(View.GONE);
        userinfo_language_3.setVisibility(View.GONE);
        userinfo_language_4.setVisibility(View.GONE);
        userinfo_language_5.setVisibility(View.GONE);
        for (int i=0;i<size;i++){
            UserInfoBean.DataBean.Language_show language_show = languageShows.get(i);
            switch (i){
                case 0:
                    userinfo_language_1.setVisibility(View.VISIBLE);
                    userinfo_language_1.setText(language_show.name.substring(0,1));
                    break;
                case 1:
                    userinfo_language_2.setVisibility(View.VISIBLE);
                    userinfo_language_2.setText(language_show.name.substring(0,1));

                    break;
                case 2:
                    userinfo_language_3.setVisibility(View.VISIBLE);
                    userinfo_language_3.setText(language_show.name.substring(0,1));
                    break;
                case 3:
                    userinfo_language_4.setVisibility(View.VISIBLE);
                    userinfo_language_4.setText(language_show.name.substring(0,1));

                    break;

                case 4:
                    userinfo_language_5.setVisibility(View.VISIBLE);
                    userinfo_language_5.setText(language_show.name.substring(0,1));
                    break;
            }
        }

    }

    /**
     * 加载音乐风格
     */
    public void loadMusicStyleImage(ArrayList<SelectBean>  selectBeanArrayList) {
    	// Hides all three icons, then shows one per bean up to three. A bean marked other or with
    	// a uid other than "0" gets the local placeholder drawable; otherwise its icon is loaded
    	// through Glide.
    	item_style_icon_1.setVisibility(View.GONE);
    	item_style_icon_2.setVisibility(View.GONE);
    	item_style_icon_3.setVisibility(View.GONE);
    	for(int i=0;i<selectBeanArrayList.size();i++){
    		SelectBean selectBean = selectBeanArrayList.get(i);
    		switch (i) {
			case 0:
				item_style_icon_1.setVisibility(View.VISIBLE);
				if(selectBean.other || !"0".equals(selectBean.uid))item_style_icon_1.setImageResource(R.drawable.loaction_music_style_other);
				else GlideUtils.getInstance().loadContextRoundFitCenter(context, selectBean.icon, item_style_icon_1);
				break;
			case 1:
				item_style_icon_2.setVisibility(View.VISIBLE);
				if(selectBean.other || !"0".equals(selectBean.uid))item_style_icon_2.setImageResource(R.drawable.loaction_music_style_other);
				else GlideUtils.getInstance().loadContextRoundFitCenter(context, selectBean.icon, item_style_icon_2);
				break;
				
			case 2:
				item_style_icon_3.setVisibility(View.VISIBLE);
				if(selectBean.other || !"0".equals(selectBean.uid))item_style_icon_3.setImageResource(R.drawable.loaction_music_style_other);
				else GlideUtils.getInstance().loadContextRoundFitCenter(context, selectBean.icon, item_style_icon_3);
				break;
			}
    	}
    }
    
    /**
     * 加载乐器标签展示
     */
    public void loadMusicInstrument(ArrayList<SelectBean>  selectBeanArrayList) {
    	// Works like loadMusicStyleImage, but a bean named "其他" also gets the placeholder, checked
    	// only when the name is non-empty.
    	item_icon_1.setVisibility(View.GONE);
    	item_icon_2.setVisibility(View.GONE);
    	item_icon_3.setVisibility(View.GONE);
    	for(int i=0;i<selectBeanArrayList.size();i++){
    		SelectBean selectBean = selectBeanArrayList.get(i);
    		switch (i) {
			case 0:
				item_icon_1.setVisibility(View.VISIBLE);
				if(selectBean.other || !"0".equals(selectBean.uid) || (!TextUtils.isEmpty(selectBean.name) && selectBean.name.equals("其他")))item_icon_1.setImageResource(R.drawable.loaction_music_other);
				else GlideUtils.getInstance().loadContextRoundFitCenter(context, selectBean.icon, item_icon_1);
				break;
			case 1:
				item_icon_2.setVisibility(View.VISIBLE);
				if(selectBean.other || !"0".equals(selectBean.uid) || (!TextUtils.isEmpty(selectBean.name) && selectBean.name.equals("其他")))item_icon_2.setImageResource(R.drawable.loaction_music_other);
				else GlideUtils.getInstance().loadContextRoundFitCenter(context, selectBean.icon, item_icon_2);
				break;
				
			case 2:
				item_icon_3.setVisibility(View.VISIBLE);
				if(selectBean.other || !"0".equals(selectBean.uid) || (!TextUtils.isEmpty(selectBean.name) && selectBean.name.equals("其他")))item_icon_3.setImageResource(R.drawable.loaction_music_other);
				else GlideUtils.getInstance().loadContextRoundFitCenter(context, selectBean.icon, item_icon_3);
				break;
			}
    	}
    }
    
    /**
     * 提交检查
     */
    private boolean submit(){
    	// Returns true only when the trimmed nickname is non-empty and, while the language section
    	// is visible, a language selection is tagged. Example: the instrument picker shows the
    	// section with no language tag, so a toast appears and false is returned.
    	boolean isnext = false;
        String nickname = updaterocker_nickname.getText().toString().trim();
        if(TextUtils.isEmpty(nickname)){
            Toast.makeText(this,"昵称不能为空",Toast.LENGTH_SHORT).show();
        }else if(rocker_layout_language.getVisibility()==View.VISIBLE && rocker_language_layout.getTag() == null){
            Toast.makeText(this,"语种不能为空",Toast.LENGTH_SHORT).show();
        }else {
            isnext = true;
        }
    	return isnext;
    }
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the picker activities return through
        // onActivityResult.
        switch (v.getId()) {
        case R.id.rocker_language_layout:
            // Opens the language picker with the current ids as preselection; its result is
            // recognised by result code 4.
            Intent intent_language = new Intent(context, LanguageActivity.class);
            intent_language.putExtra("type", "update");
            if(rocker_language_layout.getTag()!=null){
                // The comma-separated tag is split into a list because the picker takes the
                // preselection as a string-list extra.
                String[] stringId = rocker_language_layout.getTag().toString().split(",");
                ArrayList<String> languageId = new ArrayList<>();
                for(int i=0;i<stringId.length;i++){
                    languageId.add(stringId[i]);
                }
                intent_language.putStringArrayListExtra("selectId",languageId);
            }
            startActivityForResult(intent_language, 4);
            break;
		case R.id.titlebar_back:
			finish();
			break;
		case R.id.photo_chose_left:
			// A bean is created lazily with only its view and location for the popup; with no type
			// set, nextPage will not upload it.
			if(imageNativeBeanLeft == null){
				imageNativeBeanLeft = new ImageNativeBean();
				imageNativeBeanLeft.imageView = photo_chose_left;
				imageNativeBeanLeft.location = "left";
			}
			// The popup is given this slot's request code so the picked image comes back to the
			// matching branch in onActivityResult.
			PopWindowBottom.showPopFormBottomPhoto(context,CALLTYPELEFT,updaterocker_lin,imageNativeBeanLeft);
			break;
		case R.id.photo_chose_middle:
			if(imageNativeBeanMiddle == null){
				imageNativeBeanMiddle = new ImageNativeBean();
				imageNativeBeanMiddle.imageView = photo_chose_middle;
				imageNativeBeanMiddle.location = "middle";
			}
			PopWindowBottom.showPopFormBottomPhoto(context,CALLTYPEMIDDLE,updaterocker_lin,imageNativeBeanMiddle);
			break;
		case R.id.photo_chose_right:
			if(imageNativeBeanRight == null){
				imageNativeBeanRight = new ImageNativeBean();
				imageNativeBeanRight.imageView = photo_chose_right;
				imageNativeBeanRight.location = "right";
			}
			PopWindowBottom.showPopFormBottomPhoto(context,CALLTYPERIGHT,updaterocker_lin,imageNativeBeanRight);
			break;
		case R.id.updaterocker_image:
			// A head bean created here has no path, so nextPage drops it and next falls back to
			// the profile's head_img.
			if(imageNativeBeanHead == null){
				imageNativeBeanHead = new ImageNativeBean();
				imageNativeBeanHead.imageView = updaterocker_image;
				imageNativeBeanHead.location = "head";
			}
			// The head popup gets both the gallery and camera request codes.
			PopWindowBottom.showPopFormBottomHead(context,CALLTYPE,CALLTYPE_CAMERA,updaterocker_lin,imageNativeBeanHead);
			break;
		case R.id.updaterocker_address:
			UtilsView.choseProvinceCity(context,updaterocker_address);
			break;
		case R.id.updaterocker_sex:
			UtilsView.chooseSex(context,updaterocker_sex);
			break;
		case R.id.updaterocker_birthday:
			UtilsView.choseDate(context,updaterocker_birthday,2);
			break;
		case R.id.updaterocker_instrument_lin:
			// Opens the instrument picker with request code 3, allowing additions and deletions
			// and preselecting the tagged ids.
			Intent intentInstrument = new Intent(context,MusicActivity.class);
			intentInstrument.putExtra("isEnAdd", true);
			intentInstrument.putExtra("isEnDelete", true);
			intentInstrument.putExtra("type","update");
			 if(updaterocker_instrument_lin.getTag()!=null){
	                String[] stringId = updaterocker_instrument_lin.getTag().toString().split(",");
	                ArrayList<String> instrumentleId = new ArrayList<>();
	                for(int i=0;i<stringId.length;i++){
	                	instrumentleId.add(stringId[i]);
	                }
	                intentInstrument.putStringArrayListExtra("selectId",instrumentleId);
	            }
			startActivityForResult(intentInstrument, 3);
			break;
		case R.id.updaterocker_music_style:
			// Opens the style picker with request code 2; its result is recognised by result code
			// 2.
			Intent intentStyle = new Intent(this,MusicStyleActivity.class);
	        intentStyle.putExtra("isEnAdd", true);
	        intentStyle.putExtra("isEnDelete", true);
	        intentStyle.putExtra("type","update");
	        if(updaterocker_music_style.getTag()!=null){
                String[] stringId = updaterocker_music_style.getTag().toString().split(",");
                ArrayList<String> musicStyleId = new ArrayList<>();
                for(int i=0;i<stringId.length;i++){
                	musicStyleId.add(stringId[i]);
                }
                intentStyle.putStringArrayListExtra("selectId",musicStyleId);
            }
			startActivityForResult(intentStyle, 2);
			break;
		case R.id.updaterocker_music_age:
			UtilsView.choseMusicAge(context,updaterocker_music_age);
			break;
		case R.id.updaterocker_price:
			UtilsView.choosePrice(context,updaterocker_price);
			break;
		case R.id.upgrade_sure:
			// The form is submitted only after validation passes.
			if(submit())nextPage();
			break;
		}
			
	}

    /**
     * Collects the files to upload in the order head, left, middle, right, because the upload
     * response's ids are matched back in that order. With no files it goes straight to next.
     */
    public void nextPage(){
    	final ArrayList<File> files = new ArrayList<File>();
    	// A head bean without a path is discarded, so it is neither uploaded nor used for head_img
    	// in next.
    	if(imageNativeBeanHead != null && imageNativeBeanHead.path == null){
    		imageNativeBeanHead = null;
    	}
    	if(imageNativeBeanHead != null){
    		files.add(new File(imageNativeBeanHead.path));
    	}
    	// Only slot beans filled in onActivityResult have type "image"; beans created by a click
    	// alone are skipped.
    	if(imageNativeBeanLeft != null && imageNativeBeanLeft.type!= null && imageNativeBeanLeft.type.equals("image")){
    		files.add(new File(imageNativeBeanLeft.path));
    	}
    	if(imageNativeBeanMiddle != null && imageNativeBeanMiddle.type!= null && imageNativeBeanMiddle.type.equals("image")){
    		files.add(new File(imageNativeBeanMiddle.path));
    	}
    	if(imageNativeBeanRight != null && imageNativeBeanRight.type!= null && imageNativeBeanRight.type.equals("image")){
    		files.add(new File(imageNativeBeanRight.path));
    	}
    	if(files.size()==0)next();
    	else{
            String url = Config.UPLOAD;
            // One request uploads all files; on failure only a toast is shown and the form is not
            // posted.
            HttpUtils.postFileImages(context,url,files, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                	T.showShort(context,"网络异常，请求失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read once into a string and then parsed.
                    String value = response.body().string();
                    // Parsing continues only when CommAnay.autoFromJson accepts the response.
                    if(CommAnay.autoFromJson(context,value)){
                        Gson gson = new Gson();
                        final ImageUpBean imageUpBean = gson.fromJson(value, ImageUpBean.class);
                        if(imageUpBean.status){
                        	// The returned ids come comma-separated in upload order, so the head's
                        	// id, when a head was uploaded, is first and is consumed by index.
                        	String img_ids = imageUpBean.data.id;
                        	String imgs[] = img_ids.split(",");
                        	int index = 0;
                        	if(imageNativeBeanHead != null) {
                        		head_photo_id = imgs[index++];
                        	}
                        	boolean image_left = false;
                        	boolean image_middle = false;
                        	// When the profile already has photos, each remaining id goes to the
                        	// first slot with a new path that is not yet assigned: left, then
                        	// middle, then right. Example: head and middle uploaded returns "h,m",
                        	// so head_photo_id becomes "h" and the middle tag becomes "m".
                        	if(userInfoBean.data.music_img != null){
                        		for(int i=index;i<imgs.length;i++){
                            		if(imageNativeBeanLeft != null && imageNativeBeanLeft.path != null && !image_left){
                            			photo_chose_left.setTag(imgs[i]);
                            			image_left = true;
                            		}else if(imageNativeBeanMiddle != null && imageNativeBeanMiddle.path != null && !image_middle){
                            			photo_chose_middle.setTag(imgs[i]);
                            			image_middle = true;
                            		}else if(imageNativeBeanRight != null && imageNativeBeanRight.path != null){
                            			photo_chose_right.setTag(imgs[i]);
                            		}
                            	}
                        	}else{
                        		// When the profile has no photos, photo_ids becomes the id list
                        		// without the head's id. Example: "h,p1,p2" gives "p1,p2"; without
                        		// a head, the whole string is used.
                        		if(imageNativeBeanHead != null){
                        			photo_ids = img_ids.indexOf(",") >= 0 ? img_ids.substring(img_ids.indexOf(",") + 1) : "";
                        		}else{
                        			photo_ids = img_ids;
                        		}
                        	}
                        	// The form is posted only after the upload response reports success.
                        	next();
                        }
                    }
                }
            });
    	}
    }
    /**
     * Builds the form from the current views and tags and posts it; on success it marks the home
     * data and closes with result 2.
     */
    public void next(){
        String url = Config.GETBANDSMAN;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("type","2");
        // A surviving head bean means a new head was uploaded; otherwise the profile's head_img is
        // sent.
        if(imageNativeBeanHead != null){
            hashMap.put("head_img",head_photo_id);
        }else{
            hashMap.put("head_img",userInfoBean.data.head_img);
        }
        hashMap.put("nickname",updaterocker_nickname.getText().toString().trim());
        hashMap.put("city",updaterocker_address.getText().toString().trim());
        // The sex code comes from the displayed text: "男" maps to "1", anything else to "2".
        hashMap.put("sex",updaterocker_sex.getText().toString().equals("男")?"1":"2");
        hashMap.put("birthday",updaterocker_birthday.getText().toString());
        hashMap.put("music_style",updaterocker_music_style.getTag()+"");
        hashMap.put("music_age",updaterocker_music_age.getTag().toString());
        hashMap.put("instrument",updaterocker_instrument_lin.getTag()+"");
        hashMap.put("music_price",updaterocker_price.getTag()==null?"":updaterocker_price.getTag().toString());
        // photo_ids, set only in the upload callback, takes precedence. Otherwise the slot tags
        // are joined in left, middle, right order, skipping null ones. Example: left "a", no
        // middle, right "c" gives "a,c".
        if(!TextUtils.isEmpty(photo_ids)){
        	hashMap.put("music_img",photo_ids);
        }else{
        	StringBuffer stringBuffer = new StringBuffer();
            if(photo_chose_left.getTag()!=null){
            	stringBuffer.append(photo_chose_left.getTag()+"");
            }
            if(photo_chose_middle.getTag()!=null){
            	if(stringBuffer.length()>0) stringBuffer.append(",");
            	stringBuffer.append(photo_chose_middle.getTag()+"");
            }
            if(photo_chose_right.getTag()!=null){
            	if(stringBuffer.length()>0) stringBuffer.append(",");
            	stringBuffer.append(photo_chose_right.getTag()+"");
            }
            hashMap.put("music_img",stringBuffer.toString());
        }
        hashMap.put("desc",updaterocker_des.getText().toString());

        // An unset language is sent as an empty string.
        hashMap.put("language",rocker_language_layout.getTag()==null?"":rocker_language_layout.getTag().toString());
        HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // A message is shown for any parsed response, but the screen closes only when
                // status is true.
                if(CommAnay.autoFromJson(context, response)){
                    Gson gson = new Gson();
                    ResultBean resultBean = gson.fromJson(response,ResultBean.class);
                    T.showShort(context, resultBean.msg);
                    if(resultBean.status){
                    	// Updates the shared home data's registration type to "2" and returns
                    	// result 2 to the caller.
                    	HomeActivity.homeBean.data.reg_type ="2";
                    	Intent intent = new Intent();
                    	setResult(2, intent);
                    	finish();
                    }
                }
            }
        });
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The path is resolved for every RESULT_OK result; the camera branch does not use it
			// and passes the raw intent instead.
			String image_path = UriImage.getImageAbsolutePath(this, data.getData());
            switch (requestCode) {
            case CALLTYPE:// 来源于照片（用户头像的）
                imageNativeBeanHead = new ImageNativeBean();
                imageNativeBeanHead.isroad = true;
                imageNativeBeanHead.path = image_path;
                imageNativeBeanHead.imageView = updaterocker_image;
                imageNativeBeanHead.type="image";
                imageNativeBeanHead.location = "head";
                // The filled bean is handed to UriImage together with this activity.
                UriImage.getGalleryPhoto(this,imageNativeBeanHead);
                break;

            // No path is set in this branch; nextPage uploads the head only if the bean's path is
            // non-null by submit time.
            case CALLTYPE_CAMERA:// 来源于拍照（用户头像的）
                imageNativeBeanHead = new ImageNativeBean();
                imageNativeBeanHead.isroad = true;
                imageNativeBeanHead.imageView = updaterocker_image;
                imageNativeBeanHead.type="image";
                imageNativeBeanHead.location = "head";
                UriImage.getGalleryCamera(this, imageNativeBeanHead, data);
                break;
            case CALLTYPELEFT:
            	// Replacing the bean gives the slot a path and type "image", so nextPage uploads
            	// it.
            	imageNativeBeanLeft = new ImageNativeBean();
            	imageNativeBeanLeft.isroad = false;
            	imageNativeBeanLeft.path = image_path;
            	imageNativeBeanLeft.location = "left";
            	imageNativeBeanLeft.type="image";
            	imageNativeBeanLeft.imageView = photo_chose_left;
                UriImage.getGalleryPhotoRound(this,imageNativeBeanLeft,5);
            	break;
            case CALLTYPEMIDDLE:
            	imageNativeBeanMiddle = new ImageNativeBean();
            	imageNativeBeanMiddle.isroad = false;
            	imageNativeBeanMiddle.path = image_path;
            	imageNativeBeanMiddle.location = "middle";
            	imageNativeBeanMiddle.type="image";
            	imageNativeBeanMiddle.imageView = photo_chose_middle;
                UriImage.getGalleryPhotoRound(this,imageNativeBeanMiddle,5);
            	break;
            case CALLTYPERIGHT:
            	imageNativeBeanRight = new ImageNativeBean();
            	imageNativeBeanRight.isroad = false;
            	imageNativeBeanRight.path = image_path;
            	imageNativeBeanRight.location = "right";
            	imageNativeBeanRight.type="image";
            	imageNativeBeanRight.imageView = photo_chose_right;
                UriImage.getGalleryPhotoRound(this,imageNativeBeanRight,5);
            	break;
			default:
				break;
        }
		}else if(resultCode == 2){//音乐风格返回
			MusicAndStyleBean musicAndStyleBean = MusicAndStyleBean.getInstance();
        	int size = musicAndStyleBean.selectMusicStyleArrayList.size();
        	StringBuffer select_id = new StringBuffer();
        	for(int i=0;i<size;i++){
        		SelectBean selectBean = musicAndStyleBean.selectMusicStyleArrayList.get(i);
        		if(select_id.length()>0)select_id.append(",");
        		select_id.append(selectBean.id);
        	}
        	updaterocker_music_style.setTag(select_id.toString());
        	loadMusicStyleImage(musicAndStyleBean.selectMusicStyleArrayList);//加载风格显示
		}else if(requestCode == 3 && resultCode != RESULT_CANCELED){
            rocker_layout_language.setVisibility(View.GONE);
			MusicAndStyleBean musicAndStyleBean = MusicAndStyleBean.getInstance();
        	if(musicAndStyleBean.selectInstrumentArrayList != null){
        		int size = musicAndStyleBean.selectInstrumentArrayList.size();
        		StringBuffer select_value = new StringBuffer();
        		StringBuffer select_id = new StringBuffer();
            	for(int i=0;i<size;i++){
            		SelectBean selectBean = musicAndStyleBean.selectInstrumentArrayList.get(i);
            		if(select_id.length()>0)select_id.append(",");
            		select_id.append(selectBean.id);
            		if(select_value.length()>0)select_value.append(",");
            		select_value.append(selectBean.name);
                    if(!TextUtils.isEmpty(selectBean.pid)  && selectBean.pid.equals("1")){
                        rocker_layout_language.setVisibility(View.VISIBLE);
                    }
            	}
            	loadMusicInstrument(musicAndStyleBean.selectInstrumentArrayList);//加载标签乐器显示
            	// The tag is updated only when the shared list is non-null; otherwise the previous
            	// ids stay.
            	updaterocker_instrument_lin.setTag(select_id.toString());
        	}
        	
		}else if(resultCode == 4){//语种返回

            MusicAndStyleBean musicAndStyleBean = MusicAndStyleBean.getInstance();
            int size = musicAndStyleBean.selectLanguageArrayList.size();
            StringBuffer select_id = new StringBuffer();
            ArrayList<UserInfoBean.DataBean.Language_show> language_shows = new ArrayList<>();
            for(int i=0;i<size;i++){
                SelectBean selectBean = musicAndStyleBean.selectLanguageArrayList.get(i);
                if(select_id.length()>0)select_id.append(",");
                select_id.append(selectBean.id);

                UserInfoBean.DataBean.Language_show language_show = new UserInfoBean.DataBean.Language_show();
                language_show.name = selectBean.name;

                language_shows.add(language_show);
            }
            setLanguageView(language_shows);
            // An empty selection stores null, so submit rejects the form while the language
            // section is visible.
            rocker_language_layout.setTag(select_id.length() > 0 ? select_id.toString() : null);

        }

	}


	/**
	 * Photo id list set in the upload callback only when the profile had no photos; next prefers
	 * it over the slot tags.
	 */
	private String photo_ids;

	/**
	 * The profile's head image id, also set as the head view's tag in configViews.
	 */
	private String updaterocker_image_id;

	/**
	 * Photo slot request codes; 2 and 3 match the style and instrument request codes, so
	 * onActivityResult tells them apart by result code.
	 */
	private final int CALLTYPELEFT = 1;
	private final int CALLTYPEMIDDLE = 2;
	private final int CALLTYPERIGHT = 3;
}
