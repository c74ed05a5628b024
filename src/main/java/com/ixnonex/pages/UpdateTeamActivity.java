/*
 * Edits an existing team's profile. It fills the form from a TeamBean passed in the intent, lets
 * the user change the head image, up to three album photos, city, price, music styles and
 * description, and sends the result back to the server. Saving first checks the nickname, then
 * uploads any newly picked images in one request. The returned ids are mapped back onto the head
 * image and photo slots, and the edit form is posted after that. The activity finishes only when
 * the server reports success.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.ixnonex.adapter.BaseAdapter;
import com.ixnonex.adapter.TeamMembersAdapter;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.ImageNativeBean;
import com.ixnonex.bean.ImageUpBean;
import com.ixnonex.bean.MusicAndStyleBean;
import com.ixnonex.bean.MyActivityManagement;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.bean.TeamBean;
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
 * Several views also store data: their tags hold server-side ids or raw values, and next() reads
 * those tags rather than the displayed text. The music style tag holds comma-joined style ids, the
 * price tag holds the raw price, and each photo slot's tag holds its image id.
 */
public class UpdateTeamActivity extends BaseActivity implements View.OnClickListener{
    //标题栏
    private TextView titlebar_right;
    private ImageView titlebar_back;
    private TextView titlebar_title;
    private RelativeLayout titlebar_layout;
    //乐团头像
    private ImageView updateteam_image;

    private TextView updateteam_image_text;
    private EditText updateteam_nickname;
    private TextView updateteam_address;
    //风格标签
    private ImageView item_style_icon_1;
    private ImageView item_style_icon_2;
    private ImageView item_style_icon_3;
    private LinearLayout updateteam_music_style;
    //价格
    private TextView updateteam_price;
    private ImageView photo_chose_left;

    //成员
    private TextView updateteam_team_left;
    private LinearLayout updateteam_layout;
    private RecyclerView.LayoutManager mLayoutManager;
    private TeamMembersAdapter teamMembersAdapter;
    /**
     * The adapter keeps this same list, so configViews() refills it in place with clear/addAll and
     * then notifies the adapter, instead of replacing the list.
     */
    private ArrayList<TeamBean.DataBean.UserListBean> arrayList;
    private RecyclerView id_listview;

    //乐团简介
    private EditText updateteam_des;

    private ImageView photo_chose_middle;
    private ImageView photo_chose_right;

    /**
     * Read from the "teamBean" intent extra in configViews(). Nearly every method dereferences
     * teamBean.data, so the extra must be present.
     */
    private TeamBean teamBean;

    private Context context = this;
    /**
     * Request code for the head-image gallery pick. The slot codes 1–3 are passed to the photo
     * popup and come back as request codes in onActivityResult.
     */
    private final static int CALLTYPE = 10;
    /**
     * The music style screen is also started with request code 2, the same value as
     * CALLTYPEMIDDLE. Its result is recognised by result code 2, not by request code, so the two
     * do not collide.
     */
    private final int CALLTYPELEFT = 1;
    private final int CALLTYPEMIDDLE = 2;
    private final int CALLTYPERIGHT = 3;
    /**
     * Non-null only after a head image has been picked. When set, its file is uploaded first, so
     * the first returned id is taken as the head id.
     */
    private ImageNativeBean imageNativeBeanHead;
    /**
     * onClick creates a slot bean with only a view and a location, and no path or type. Such a
     * bean is skipped by the upload and by the id mapping. Only a bean rebuilt in
     * onActivityResult, with type "image" and a path, counts as a new photo.
     */
    private ImageNativeBean imageNativeBeanLeft;
    private ImageNativeBean imageNativeBeanMiddle;
    private ImageNativeBean imageNativeBeanRight;
    /**
     * Taken from the intent and only forwarded to the member management screen.
     */
    private String uid;
    /**
     * Set only by an upload when the team had no album ids before. When it is non-empty, next()
     * sends it instead of the slot tags.
     */
    private String photo_ids;
    /**
     * Set from the first returned upload id when a head image was picked. It is read by next()
     * only in that case.
     */
    private String head_photo_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updateteam_main);
        MyActivityManagement.getInstance().addActivity(this);//放入集合中管理
        // initView() must run first, because configViews() writes into the views that initView()
        // looks up.
        initView();
        configViews();
    }


    private void initView(){
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText("编辑乐团资料");
        titlebar_right = (TextView) findViewById(R.id.titlebar_right);
        titlebar_right.setText("保存");
        titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);

        updateteam_image = (ImageView) findViewById(R.id.updateteam_image);
        updateteam_image_text = (TextView) findViewById(R.id.updateteam_image_text);
        updateteam_nickname = (EditText) findViewById(R.id.updateteam_nickname);
        updateteam_address = (TextView) findViewById(R.id.updateteam_address);

        item_style_icon_1 = (ImageView) findViewById(R.id.item_style_icon_1);
        item_style_icon_2 = (ImageView) findViewById(R.id.item_style_icon_2);
        item_style_icon_3 = (ImageView) findViewById(R.id.item_style_icon_3);
        updateteam_music_style = (LinearLayout) findViewById(R.id.updateteam_music_style);

        updateteam_price = (TextView) findViewById(R.id.updateteam_price);

        updateteam_team_left = (TextView) findViewById(R.id.updateteam_team_left);
        updateteam_layout = (LinearLayout) findViewById(R.id.updateteam_layout);
        id_listview = (RecyclerView) findViewById(R.id.id_listview);

        updateteam_des = (EditText) findViewById(R.id.updateteam_des);

        //绑定监听事件
        titlebar_back.setOnClickListener(this);
        titlebar_right.setOnClickListener(this);
        updateteam_image_text.setOnClickListener(this);
        updateteam_address.setOnClickListener(this);
        updateteam_music_style.setOnClickListener(this);
        updateteam_price.setOnClickListener(this);
        updateteam_layout.setOnClickListener(this);
        //成员列表
        mLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        arrayList = new ArrayList<>();
        teamMembersAdapter = new TeamMembersAdapter(context,arrayList);
        id_listview.setAdapter(teamMembersAdapter);
        id_listview.setLayoutManager(mLayoutManager);
        teamMembersAdapter.notifyDataSetChanged();
        teamMembersAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        //选择图片
        photo_chose_left = (ImageView) findViewById(R.id.photo_chose_left);
        photo_chose_middle = (ImageView) findViewById(R.id.photo_chose_middle);
        photo_chose_right = (ImageView) findViewById(R.id.photo_chose_right);
        photo_chose_left.setOnClickListener(this);
        photo_chose_middle.setOnClickListener(this);
        photo_chose_right.setOnClickListener(this);

    }
    private void configViews() {
        // With no "teamBean" extra, teamBean is null and the next line throws.
        teamBean = (TeamBean) getIntent().getSerializableExtra("teamBean");
        uid = getIntent().getStringExtra("uid");

        //乐团头像
        GlideUtils.getInstance().loadContextRoundFitCenter(context,teamBean.data.head_img_show,updateteam_image);
        updateteam_image.setTag(teamBean.data.head_img);
        //昵称
        updateteam_nickname.setText(teamBean.data.nickname);
        updateteam_address.setText(teamBean.data.city);

        //风格
        ArrayList<MusicAndStyleBean.SelectBean> musicstyle = new ArrayList<>();
        ArrayList<String> music_style = teamBean.data.music_style_show;
        if(music_style != null){
            for (int i = 0; i < music_style.size(); i++) {
                MusicAndStyleBean.SelectBean selectBean = new MusicAndStyleBean.SelectBean();
                selectBean.icon = music_style.get(i);
                selectBean.other = false;
                selectBean.uid = "0";
                musicstyle.add(selectBean);
            }
        }
        // The comma-joined style ids kept here are split again when the style picker is opened,
        // and they are sent as-is by next().
        updateteam_music_style.setTag(teamBean.data.music_style);
        loadMusicStyleImage(musicstyle);

        //价格
        updateteam_price.setText(teamBean.data.music_price+"元/人");
        updateteam_price.setTag(teamBean.data.music_price);

        //乐团成员列表
        ArrayList<TeamBean.DataBean.UserListBean> team_list = teamBean.data.user_list;
        // When there is no member list, the list stays empty and the member label keeps its layout
        // text.
        if(team_list != null){
            arrayList.clear();
            arrayList.addAll(team_list);
            teamMembersAdapter.notifyDataSetChanged();
            updateteam_team_left.setText("成员["+team_list.size()+"]");
        }

        //乐团简介
        updateteam_des.setText(teamBean.data.desc);
        //乐团相册背景
        loadPhoto(teamBean.data.music_img,teamBean.data.music_img_show);
    }
    /**
     * Fills up to three photo slots, pairing URL entry i with comma-separated id i and tagging
     * each slot with its id. For example, ids "7,9" with two URLs fill the left slot (tag "7") and
     * the middle slot (tag "9"), and leave the right slot as laid out. The id string must be
     * non-null and hold at least as many ids as there are URLs; entries past the third are
     * ignored.
     */
    public void loadPhoto(String imageId, List<TeamBean.DataBean.MusicImgShowBean> imageUrl){
        if(imageUrl != null){
            int size = imageUrl.size();
            String[] imageIds = imageId.split(",");
            for (int i = 0; i < size; i++) {
                switch (i){
                    case 0:
                        photo_chose_left.setVisibility(View.VISIBLE);
                        UtilsImage.setPhoto(getApplicationContext(), photo_chose_left, imageIds[i], imageUrl.get(i).vo);
                        photo_chose_left.setTag(imageIds[i]);
                        break;
                    case 1:
                        photo_chose_middle.setVisibility(View.VISIBLE);
                        UtilsImage.setPhoto(getApplicationContext(), photo_chose_middle, imageIds[i], imageUrl.get(i).vo);
                        photo_chose_middle.setTag(imageIds[i]);
                        break;
                    case 2:
                        photo_chose_right.setVisibility(View.VISIBLE);
                        UtilsImage.setPhoto(getApplicationContext(), photo_chose_right, imageIds[i], imageUrl.get(i).vo);
                        photo_chose_right.setTag(imageIds[i]);
                        break;
                }
            }
        }
    }
    /**加载音乐风格标签图标（最多三个）**/
    public void loadMusicStyleImage(ArrayList<MusicAndStyleBean.SelectBean> selectBeanArrayList){
        // All three icons are hidden first, so a shorter list than last time leaves no stale icon
        // showing.
        item_style_icon_1.setVisibility(View.GONE);
        item_style_icon_2.setVisibility(View.GONE);
        item_style_icon_3.setVisibility(View.GONE);
        for(int i=0;i<selectBeanArrayList.size();i++){
            MusicAndStyleBean.SelectBean selectBean = selectBeanArrayList.get(i);
            switch (i){
                case 0:
                    item_style_icon_1.setVisibility(View.VISIBLE);
                    // A bean flagged as other, or carrying a uid other than "0", shows the fixed
                    // "other" drawable. Otherwise its icon field is loaded as an image URL.
                    if(selectBean.other || !"0".equals(selectBean.uid)){
                        item_style_icon_1.setImageResource(R.drawable.loaction_music_style_other);
                    }else{
                        GlideUtils.getInstance().loadContextRoundFitCenter(context,selectBean.icon,item_style_icon_1);
                    }
                    break;
                case 1:
                    item_style_icon_2.setVisibility(View.VISIBLE);
                    if(selectBean.other || !"0".equals(selectBean.uid)){
                        item_style_icon_2.setImageResource(R.drawable.loaction_music_style_other);
                    }else{
                        GlideUtils.getInstance().loadContextRoundFitCenter(context,selectBean.icon,item_style_icon_2);
                    }
                    break;
                case 2:
                    item_style_icon_3.setVisibility(View.VISIBLE);
                    if(selectBean.other || !"0".equals(selectBean.uid)){
                        item_style_icon_3.setImageResource(R.drawable.loaction_music_style_other);
                    }else{
                        GlideUtils.getInstance().loadContextRoundFitCenter(context,selectBean.icon,item_style_icon_3);
                    }
                    break;
            }
        }
    }

    /***********提交内容检查**************/
    private boolean submit() {
        boolean submit = false;
        String nickname = updateteam_nickname.getText().toString().trim();
        if(TextUtils.isEmpty(nickname)){
            Toast.makeText(this,"昵称不能为空",Toast.LENGTH_SHORT).show();
        }else{
            submit = true;
        }

        return submit;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebar_back://返回
                finish();
                break;
            case R.id.photo_chose_left:
                // The bean is created lazily so the popup has a target view and location. It gets
                // no path or type here, so opening the popup without choosing a photo adds nothing
                // to the upload.
                if(imageNativeBeanLeft == null){
                    imageNativeBeanLeft = new ImageNativeBean();
                    imageNativeBeanLeft.imageView = photo_chose_left;
                    imageNativeBeanLeft.location = "left";
                }
                PopWindowBottom.showPopFormBottomPhoto(context,CALLTYPELEFT,photo_chose_left,imageNativeBeanLeft);
                break;
            case R.id.photo_chose_middle:
                if(imageNativeBeanMiddle == null){
                    imageNativeBeanMiddle = new ImageNativeBean();
                    imageNativeBeanMiddle.imageView = photo_chose_middle;
                    imageNativeBeanMiddle.location = "middle";
                }
                PopWindowBottom.showPopFormBottomPhoto(context,CALLTYPEMIDDLE,photo_chose_middle,imageNativeBeanMiddle);
                break;
            case R.id.photo_chose_right:
                if(imageNativeBeanRight == null){
                    imageNativeBeanRight = new ImageNativeBean();
                    imageNativeBeanRight.imageView = photo_chose_right;
                    imageNativeBeanRight.location = "right";
                }
                PopWindowBottom.showPopFormBottomPhoto(context,CALLTYPERIGHT,photo_chose_right,imageNativeBeanRight);
                break;
            case R.id.titlebar_right://保存
                // A failed check shows a toast and stays on the page. A passing check starts
                // nextPage(), which may upload images before posting.
                if(submit()){
                    nextPage();
                }
                break;
            case R.id.updateteam_image_text://选择头像
                // The picked image returns to onActivityResult under CALLTYPE.
                UriImage.callSystemGallery(context,CALLTYPE);
                break;
            case R.id.updateteam_address:
                // The chosen city is written into this TextView, and next() reads the city back
                // from its text.
                UtilsView.choseProvinceCity(context,updateteam_address);
                break;
            case R.id.updateteam_music_style:
                Intent intentStyle = new Intent(this,MusicStyleActivity.class);
                intentStyle.putExtra("isEnAdd",true);
                intentStyle.putExtra("isEnDelete",true);
                intentStyle.putExtra("type","update");
                // The current style ids are handed to the picker so it can start with them
                // selected. When there is no tag, no "selectId" extra is sent.
                if(updateteam_music_style.getTag() != null){
                    String[] stringId = updateteam_music_style.getTag().toString().split(",");
                    ArrayList<String> musicStyleId = new ArrayList<>();
                    for (int i = 0; i < stringId.length; i++) {
                        musicStyleId.add(stringId[i]);
                    }
                    intentStyle.putStringArrayListExtra("selectId",musicStyleId);
                }
                // The result comes back with result code 2, which onActivityResult handles
                // separately from image picks.
                startActivityForResult(intentStyle,2);//带返回值

                break;
            case R.id.updateteam_price:
                // The picker writes into the price view. next() sends the price view's tag, not
                // its text.
                UtilsView.choosePrice(context,updateteam_price);
                break;
            case R.id.updateteam_layout:
                //乐团成员管理
                Intent intent = new Intent(context,TeamManagerActivity.class);
                intent.putExtra("uid",uid);
                intent.putExtra("team_id",teamBean.data.id);
                startActivity(intent);
                break;
        }

    }
    /********在此上传图片，再者需要做信息检查***********/
    //这里就需要上传乐团相册背景、乐团昵称等等
    public void nextPage(){
        ArrayList<File> files = new ArrayList<>();
        if(imageNativeBeanHead != null){
            files.add(new File(imageNativeBeanHead.path));
        }
        if(imageNativeBeanLeft != null){
            // Only beans rebuilt from a gallery result have type "image". A bean made on click
            // alone is skipped.
            if(imageNativeBeanLeft.type != null && imageNativeBeanLeft.type.equals("image")){
                files.add(new File(imageNativeBeanLeft.path));
            }
        }
        if(imageNativeBeanMiddle != null){
            if(imageNativeBeanMiddle.type != null && imageNativeBeanMiddle.type.equals("image")){
                files.add(new File(imageNativeBeanMiddle.path));
            }
        }
        if(imageNativeBeanRight != null){
            if(imageNativeBeanRight.type != null && imageNativeBeanRight.type.equals("image")){
                files.add(new File(imageNativeBeanRight.path));
            }
        }
        if(files.size() == 0){
            next();
        }else{
            String url = Config.UPLOAD;
            // A network failure only shows a toast. The form is not posted.
            HttpUtils.postFileImages(context,url, files, new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    T.showShort(context,"网络异常，请求失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String value = response.body().string();
                    if(CommAnay.autoFromJson(context,value)){
                        Gson gson = new Gson();
                        ImageUpBean imageUpBean = gson.fromJson(value, ImageUpBean.class);
                        // When the status is false, nothing more happens: no ids are stored and
                        // next() is not called.
                        if(imageUpBean.status){
                            String img_ids = imageUpBean.data.id;
                            String[] imgs = img_ids.split(",");
                            int index = 0;
                            // The head id, when present, always comes first, so the album ids
                            // start at index 1.
                            if(imageNativeBeanHead != null){
                                head_photo_id = imgs[0];
                                index = 1;
                            }
                            boolean image_left = false;//判断是否上传了左图片数据
                            boolean image_middle = false;//判断是否上传了中图片数据
                            // When the team already had album ids, each new id overwrites the tag
                            // of the next slot that has a picked path, in the order left, middle,
                            // right. For example, new head, left and right images return "h,l,r":
                            // head_photo_id becomes h, left gets l, middle is passed over, and
                            // right gets r.
                            if(teamBean.data.music_img != null){
                                for (int i=index;i<imgs.length;i++){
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
                                if (imageNativeBeanHead != null) {
                                    // Drops the first (head) id, so "a,b,c" becomes "b,c". A lone
                                    // head id leaves no album id.
                                    photo_ids = imgs.length > 1 ? img_ids.substring(img_ids.indexOf(",")+1) : "";
                                }else{
                                    // Without a head image, every returned id is an album id.
                                    photo_ids = img_ids;
                                }
                            }
                            // Runs only after the ids have been stored, so next() sees the updated
                            // tags or photo_ids.
                            next();
                        }
                    }
                }
            });
        }
    }
    /**
     * Builds the edit form from the current view contents and tags, and posts it with the team id.
     */
    private void next() {
        String url = Config.EDIT_TEAM;
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("nickname",updateteam_nickname.getText().toString());
        hashMap.put("city",updateteam_address.getText().toString());
        // A missing style tag is sent as an empty string.
        hashMap.put("music_style",updateteam_music_style.getTag() == null ? "" : updateteam_music_style.getTag().toString());
        // The price tag must be non-null here. configViews() sets it from the team data.
        hashMap.put("music_price",updateteam_price.getTag().toString());
        if(imageNativeBeanHead != null){
            hashMap.put("head_img",head_photo_id);
        }else{
            // With no new head image, the team's original head id is sent back unchanged.
            hashMap.put("head_img",teamBean.data.head_img);
        }
        if(!TextUtils.isEmpty(photo_ids)){
            hashMap.put("music_img",photo_ids);
        }else{
            // The slot tags are joined, skipping null slots. For example, tags "a", null and "c"
            // send "a,c".
            hashMap.put("music_img",joinPhotoTags(photo_chose_left.getTag(),photo_chose_middle.getTag(),photo_chose_right.getTag()));
        }
        // The description is trimmed, but the nickname above is sent untrimmed.
        hashMap.put("desc",updateteam_des.getText() == null?"":updateteam_des.getText().toString().trim());
        hashMap.put("team_id",teamBean.data.id);
        HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context,"网络异常，请求失败");
            }
            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    Gson gson = new Gson();
                    ResultBean resultBean = gson.fromJson(response, ResultBean.class);
                    // The server message is shown whether or not the save succeeded. The page
                    // closes only when the status is true.
                    T.showShort(context, resultBean.msg);
                    if (resultBean.status) {
                        finish();
                    }
                }
            }
        });
    }

    /** Joins the slot tags with commas, skipping slots that hold no image id. */
    private String joinPhotoTags(Object... tags) {
        StringBuilder ids = new StringBuilder();
        for (Object tag : tags) {
            if (tag != null) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(tag);
            }
        }
        return ids.toString();
    }

    /*******图片回调，音乐标签回调**********/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            // The image path is resolved for every OK result before the request code is checked,
            // so such a result must carry data.
            String image_path = UriImage.getImageAbsolutePath(this,data.getData());
            switch (requestCode){
                case CALLTYPE:
                    // A new pick replaces any earlier bean, and its type "image" makes nextPage()
                    // upload it.
                    imageNativeBeanHead = new ImageNativeBean();
                    imageNativeBeanHead.isroad = false;
                    imageNativeBeanHead.path = image_path;
                    imageNativeBeanHead.imageView = updateteam_image;
                    imageNativeBeanHead.type = "image";
                    imageNativeBeanHead.location = "head";
                    UriImage.getGalleryPhoto(this,imageNativeBeanHead);
                    break;
                case CALLTYPELEFT:
                    // This replaces the bean that onClick may have created, now with a path and
                    // type, so the slot is uploaded and receives an id afterwards.
                    imageNativeBeanLeft = new ImageNativeBean();
                    imageNativeBeanLeft.isroad = false;
                    imageNativeBeanLeft.path = image_path;
                    imageNativeBeanLeft.location = "left";
                    imageNativeBeanLeft.type = "image";
                    imageNativeBeanLeft.imageView = photo_chose_left;
                    UriImage.getGalleryPhotoRound(this,imageNativeBeanLeft,5);
                    break;
                case CALLTYPEMIDDLE:
                    imageNativeBeanMiddle = new ImageNativeBean();
                    imageNativeBeanMiddle.isroad = false;
                    imageNativeBeanMiddle.path = image_path;
                    imageNativeBeanMiddle.location = "middle";
                    imageNativeBeanMiddle.type = "image";
                    imageNativeBeanMiddle.imageView = photo_chose_middle;
                    UriImage.getGalleryPhotoRound(this,imageNativeBeanMiddle,5);
                    break;
                case CALLTYPERIGHT:
                    imageNativeBeanRight = new ImageNativeBean();
                    imageNativeBeanRight.isroad = false;
                    imageNativeBeanRight.path = image_path;
                    imageNativeBeanRight.location = "right";
                    imageNativeBeanRight.type = "image";
                    imageNativeBeanRight.imageView = photo_chose_right;
                    UriImage.getGalleryPhotoRound(this,imageNativeBeanRight,5);
                    break;
            }
        }else if(resultCode == 2){
            MusicAndStyleBean musicAndStyleBean = MusicAndStyleBean.getInstance();
            int size = musicAndStyleBean.selectMusicStyleArrayList.size();
            StringBuffer select_id = new StringBuffer();
            for(int i=0;i<size;i++){
                MusicAndStyleBean.SelectBean selectBean = musicAndStyleBean.selectMusicStyleArrayList.get(i);
                // The selected ids are comma-joined. For example, two styles with ids 3 and 7 give
                // "3,7", and an empty selection gives "".
                if(select_id.length() > 0){
                    select_id.append(",");
                }
                select_id.append(selectBean.id);
            }
            updateteam_music_style.setTag(select_id.toString());
            // The same beans drive the icons, so the "other" flag and uid set by the picker decide
            // how each icon is drawn.
            loadMusicStyleImage(musicAndStyleBean.selectMusicStyleArrayList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //百度统计
        BaiduUtils.onActivityResume(context);
    }
    @Override
    protected void onPause() {
        super.onPause();
        //百度统计
        BaiduUtils.onActivityPause(context);
    }
}
