/*
 * Collects the profile for a new account and completes registration. The user picks a head image
 * from the gallery or camera, handled in onActivityResult, and picks city, sex and birthday
 * through UtilsView pickers. Music styles come from MusicStyleActivity, and their chosen ids are
 * kept as a comma list in the style view's tag. On confirm, submit checks the required fields and
 * nextPage fills the shared RegisteUpBean singleton and uploads the head image. Only after a
 * successful upload does next post the registration, and a true status opens HomeActivity and
 * closes this screen.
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

public class RegisteOrdinaryActivity extends BaseActivity implements View.OnClickListener {
    private Context context=this;
    private ImageView titlebar_back,personal_pic,titlebar_right;
    private TextView titlebar_title,personal_city,personal_music_style,personal_brithday,personal_sex;
    private Button orderdetail_sure;
    private RelativeLayout titlebar_layout;
    private LinearLayout ordinary_layout;//所有控件的总布局
    /**
     * Null until the image is tapped or a picture comes back; submit rejects it while it is null
     * or while its path is null.
     */
    private ImageNativeBean imageNativeBeanHead;//本地图片地址信息头像
    private EditText personal_nickname,personal_about_me;
    /**
     * Request codes handed to PopWindowBottom and matched again in onActivityResult; the
     * music-style screen uses request code 2 instead.
     */
    private static final int CALLTYPE=10,CALLTYPE_CAMERA=11;//调用相册，调用相机

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registe_ordinary_main);
        initView();
    }
    private void initView(){
        ordinary_layout=(LinearLayout)findViewById(R.id.ordinary_layout);
        titlebar_back=(ImageView)findViewById(R.id.titlebar_back);
        titlebar_title=(TextView)findViewById(R.id.titlebar_title);
        titlebar_title.setText("填写个人资料");
        titlebar_right=(ImageView)findViewById(R.id.titlebar_right);
        titlebar_layout=(RelativeLayout)findViewById(R.id.titlebar_layout);
        personal_pic=(ImageView)findViewById(R.id.personal_pic);
        personal_nickname=(EditText)findViewById(R.id.personal_nickname);
        personal_city=(TextView)findViewById(R.id.personal_city);
        // The city field is prefilled by UtilsView.displayLocationCity before the user chooses
        // anything.
        UtilsView.displayLocationCity(personal_city);
        personal_music_style=(TextView)findViewById(R.id.personal_music_style);
        personal_sex=(TextView)findViewById(R.id.personal_sex);
        personal_brithday=(TextView)findViewById(R.id.personal_brithday);
        personal_about_me=(EditText)findViewById(R.id.personal_about_me);
        orderdetail_sure=(Button)findViewById(R.id.orderdetail_sure);
        titlebar_back.setOnClickListener(this);
        personal_pic.setOnClickListener(this);
        personal_city.setOnClickListener(this);
        personal_music_style.setOnClickListener(this);
        personal_sex.setOnClickListener(this);
        personal_brithday.setOnClickListener(this);
        orderdetail_sure.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.personal_pic:
                // The holder is created once and reused, bound to the head image view and marked
                // "head". It has no path yet, so opening the picker without picking does not
                // satisfy submit.
                if(imageNativeBeanHead==null){
                    imageNativeBeanHead=new ImageNativeBean();
                    imageNativeBeanHead.imageView=personal_pic;
                    imageNativeBeanHead.location="head";
                }
                PopWindowBottom.showPopFormBottomHead(context, CALLTYPE, CALLTYPE_CAMERA, ordinary_layout,imageNativeBeanHead);
                break;
            case R.id.personal_city:
                UtilsView.choseProvinceCity(context,personal_city);
                break;
            case R.id.personal_music_style:
                Intent intent=new Intent(this,MusicStyleActivity.class);
                intent.putExtra("isEnAdd",true);
                intent.putExtra("isEnDelete",false);
                intent.putExtra("type","update");
                // Earlier choices travel back as "selectId": a tag "3,7" becomes the list of "3"
                // and "7". With no tag the extra is not sent.
                if(personal_music_style.getTag()!=null){
                    String stringId[]=personal_music_style.getTag().toString().split(",");
                    ArrayList<String> musicStyleId=new ArrayList<String>();
                    for(int i=0;i<stringId.length;i++){
                        musicStyleId.add(stringId[i]);
                    }
                    intent.putStringArrayListExtra("selectId",musicStyleId);
                }
                // Request code 2; the reply is recognised in onActivityResult by result code 2,
                // not by this request code.
                startActivityForResult(intent,2);
                break;
            case R.id.personal_sex:
                UtilsView.chooseSex(context,personal_sex);
                break;
            case R.id.personal_brithday:
                UtilsView.choseDate(context,personal_brithday,2);
                break;
            case R.id.orderdetail_sure:
                if(submit()){
                    nextPage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交数据之前验证
     */
    private boolean submit(){
        boolean result=false;
        //判断头像是否为空
        if(imageNativeBeanHead==null){
            Toast.makeText(this,"头像不能为空",Toast.LENGTH_SHORT).show();
        }else{
            if(imageNativeBeanHead.path==null){
                Toast.makeText(this,"头像不能为空",Toast.LENGTH_SHORT).show();
            }else{
                //判断昵称是否为空
                String nickname=personal_nickname.getText().toString().trim();
                if(TextUtils.isEmpty(nickname)){
                    Toast.makeText(this,"昵称不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    String city=personal_city.getText().toString().trim();
                    if(TextUtils.isEmpty(city)){
                        Toast.makeText(this,"城市不能为空",Toast.LENGTH_SHORT).show();
                    }else{
                        if(personal_music_style.getTag()==null){//是否选择音乐风格
                            Toast.makeText(this,"音乐风格不能为空",Toast.LENGTH_SHORT).show();
                        }else{
                            result=true;
                        }
                    }


                }
            }

        }
        return result;
    }

    /**
     * Copies the form into the RegisteUpBean singleton, joins the names of the "other" styles into
     * else_music_style, and uploads the head image. Registration itself happens in next, which is
     * called only from the upload callback. Sex, birthday and about-me are copied only when
     * getText is non-null.
     */
    public void nextPage(){//启动下一页面
        final RegisteUpBean registeUpBean= RegisteUpBean.getInstance();
        registeUpBean.nickname=personal_nickname.getText().toString().trim();
        // The stored path comes from the image view's tag, while the uploaded file below comes
        // from imageNativeBeanHead.path.
        registeUpBean.head_img_path=personal_pic.getTag().toString().trim();
        if(personal_sex.getText()!=null){
            registeUpBean.sex=personal_sex.getText().toString().trim();
        }
        if(personal_brithday.getText()!=null){
            registeUpBean.birthday=personal_brithday.getText().toString().trim();
        }
        registeUpBean.city=personal_city.getText().toString().trim();
        registeUpBean.music_style=personal_music_style.getTag().toString().trim();
        //更多风格
        StringBuffer stringBuffer=new StringBuffer();
        // Example: selections A, B (other) and C (other) give "B,C"; a comma goes in before every
        // name but the first.
        ArrayList<MusicAndStyleBean.SelectBean> selectBeens= MusicAndStyleBean.getInstance().selectMusicStyleArrayList;
        int size=selectBeens.size();
        for(int i=0;i<size;i++){
            if(selectBeens.get(i).other){
                if(stringBuffer.length()>0){
                    stringBuffer.append(",");
                }
                stringBuffer.append(selectBeens.get(i).name);
            }
        }
        registeUpBean.else_music_style=stringBuffer.toString();//更多风格
        if(personal_about_me.getText()!=null){
            registeUpBean.desc=personal_about_me.getText().toString().trim();
        }
        ArrayList<File> files=new ArrayList<File>();
        // submit has already required imageNativeBeanHead and its path, so exactly one file is
        // uploaded.
        if(imageNativeBeanHead!=null){
            files.add(new File(imageNativeBeanHead.path));
        }
        String url= Config.UPLOAD;
        HttpUtils.postFileImages(context,url, files, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                T.showShort(context, "网络异常，请求失败");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once into value, which is then both checked by
                // CommAnay.autoFromJson and parsed from that same string.
                String value=response.body().string();
                if(CommAnay.autoFromJson(context,value)){
                    Gson gson=new Gson();
                    ImageUpBean imageUpBean=gson.fromJson(value,ImageUpBean.class);
                    // The server's image id becomes head_img. When status is false, this callback
                    // shows nothing and registration is not sent.
                    if(imageUpBean.status){
                        registeUpBean.head_img=imageUpBean.data.id;
                        next(registeUpBean);
                    }
                }
            }
        });
    }
    /**
     * Posts every registration field. Optional fields that are null are sent as empty strings,
     * while reg_type, mobile, pwd, nickname, city and head_img are put as they are. The device id
     * fills both imei and login_imei, reg_id is the push registration id from JPushInterface, and
     * music_img is always empty. The server message is shown either way, and on a true status
     * HomeActivity starts and this activity finishes.
     */
    public void next(RegisteUpBean registeUpBean){
        String uri=Config.REG;
        HashMap<String,String> hashMap=new HashMap<String,String>();
        hashMap.put("reg_type",registeUpBean.reg_type);
        hashMap.put("mobile",registeUpBean.mobile);
        hashMap.put("pwd",registeUpBean.pwd);
        hashMap.put("nickname",registeUpBean.nickname);
        hashMap.put("sex",(registeUpBean.sex==null?"":registeUpBean.sex));
        hashMap.put("birthday",(registeUpBean.birthday==null?"":registeUpBean.birthday));
        hashMap.put("city",registeUpBean.city);
        hashMap.put("music_style",(registeUpBean.music_style==null?"":registeUpBean.music_style));
        hashMap.put("else_music_style",(registeUpBean.else_music_style==null?"":registeUpBean.else_music_style));
        hashMap.put("desc",(registeUpBean.desc==null?"":registeUpBean.desc));
        hashMap.put("instrument",(registeUpBean.instrument==null?"":registeUpBean.instrument));
        hashMap.put("music_age",(registeUpBean.music_age==null?"":registeUpBean.music_age));
        hashMap.put("music_price",(registeUpBean.music_price==null?"":registeUpBean.music_price));
        hashMap.put("head_img",registeUpBean.head_img);
        hashMap.put("qq_id",(registeUpBean.qq_id==null?"":registeUpBean.qq_id));
        hashMap.put("we_chat_id",(registeUpBean.we_chat_id==null?"":registeUpBean.we_chat_id));
        hashMap.put("sina_id",(registeUpBean.sina_id==null?"":registeUpBean.sina_id));
        hashMap.put("imei", DeviceInfo.getInstance().deviceId);
        hashMap.put("login_imei", DeviceInfo.getInstance().deviceId);
        String rid = JPushInterface.getRegistrationID(getApplicationContext());
        hashMap.put("reg_id",rid);
        hashMap.put("music_img","");
        HttpUtils.postWithParams(uri, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.println("test "+e);
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    Gson gson = new Gson();
                    ResultBean resultBean = gson.fromJson(response, ResultBean.class);
                    T.showShort(context, resultBean.msg);
                    if (resultBean.status){
                        Intent intent=new Intent(context,HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
        // -1 is Activity.RESULT_OK from the gallery or camera. The path is resolved from data's
        // Uri before branching, though only the gallery branch uses it.
        if (resultCode == -1) {
            String image_path = UriImage.getImageAbsolutePath(this,data.getData());
            switch (requestCode) {
                case CALLTYPE://相册获取
                    imageNativeBeanHead = new ImageNativeBean();
                    imageNativeBeanHead.isroad = true;//大图
                    imageNativeBeanHead.path = image_path;
                    imageNativeBeanHead.imageView=personal_pic;
                    imageNativeBeanHead.type="image";
                    imageNativeBeanHead.location="head";
                    UriImage.getGalleryPhoto(this, imageNativeBeanHead);
                    break;
                case CALLTYPE_CAMERA://调用相机获取
                    // Each pick replaces the holder with a new one. The camera branch sets no path
                    // here, so submit passes only if UriImage.getGalleryCamera fills it.
                    imageNativeBeanHead = new ImageNativeBean();
                    imageNativeBeanHead.isroad = true;//大图
                    imageNativeBeanHead.imageView=personal_pic;
                    imageNativeBeanHead.type="image";
                    imageNativeBeanHead.location="head";
                    UriImage.getGalleryCamera(this,imageNativeBeanHead,data);
                    break;
                default:
                    break;
            }
        }else if(resultCode==2){    //音乐风格
            // Builds two strings from MusicAndStyleBean: the view text lists every selected name
            // separated by spaces, and the tag lists only the ids of non-other selections
            // separated by commas. Example: A (id 3), B (id 7) and C (other) give text "A B C" and
            // tag "3,7"; picking only other styles gives a null tag.
            MusicAndStyleBean musicAndStyleBean=MusicAndStyleBean.getInstance();
            int size=musicAndStyleBean.selectMusicStyleArrayList.size();
            StringBuffer select_value= new StringBuffer();
            StringBuffer select_id=new StringBuffer();
            for (int i = 0; i <size ; i++) {
                MusicAndStyleBean.SelectBean selectBean=musicAndStyleBean.selectMusicStyleArrayList.get(i);
                if(!selectBean.other){
                    if(select_id.length()>0){
                        select_id.append(",");
                    }
                    select_id.append(selectBean.id);//音乐风格id
                }
                if(select_value.length()>0){
                    select_value.append(" ");
                }
                select_value.append(selectBean.name);
            }
            personal_music_style.setText(select_value.toString());
            personal_music_style.setTag(select_id.length() > 0 ? select_id.toString() : null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaiduUtils.onActivityResume(context);//数据统计
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context);//数据统计
    }
}
