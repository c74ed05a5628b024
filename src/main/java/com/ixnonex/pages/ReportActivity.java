/*
 * Lets the user report another user or team. The target's name, uid and team id arrive as intent
 * extras, and the form collects a reason, free text and up to three photos. Each photo slot opens
 * a bottom picker popup with its own request code, and onActivityResult stores the chosen file
 * path in that slot's ImageNativeBean. On submit the form is checked, then the picked images are
 * uploaded to Config.UPLOAD, and only inside that upload's success callback is the returned image
 * id sent with the reason and text to Config.REPORT. The screen closes when the report response
 * has a true status.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.ImageNativeBean;
import com.ixnonex.bean.ImageUpBean;
import com.ixnonex.bean.ResultBean;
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

public class ReportActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private ImageView titlebar_back;
    private TextView titlebar_title, titlebar_right;
    private RelativeLayout titlebar_layout;
    private TextView report_nickname, report_reason;
    private EditText report_content;
    private ImageView photo_chose_left, photo_chose_middle, photo_chose_right;
    private Button report_sure;
    private ImageNativeBean imageNativeBeanLeft, imageNativeBeanMiddle, imageNativeBeanRight;
    /**
     * Request codes passed to the photo popup; onActivityResult switches on them to tell which of
     * the three slots a result belongs to.
     */
    private final int CALLTYPELEFT = 0x0001;
    private final int CALLTYPEMIDDLE = 0x0002;
    private final int CALLTYPERIGHT = 0x0003;
    private String name;
    private String to_uid;
    private String to_team_id;
    private LinearLayout report_lin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_main);
        initView();
    }

    /**
     * Either to_uid or to_team_id may be missing; report sends only the ones that are non-empty.
     */
    private void initView() {
        name = getIntent().getStringExtra("name");
        to_uid = getIntent().getStringExtra("to_uid");
        to_team_id = getIntent().getStringExtra("to_team_id");
        report_lin=(LinearLayout)findViewById(R.id.report_lin);
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_back.setImageResource(R.drawable.back);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText("举报");
        titlebar_right = (TextView) findViewById(R.id.titlebar_right);
        titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);

        report_nickname = (TextView) findViewById(R.id.report_nickname);
        report_nickname.setText(name);
        report_reason = (TextView) findViewById(R.id.report_reason);
        report_content = (EditText) findViewById(R.id.report_content);
        photo_chose_left = (ImageView) findViewById(R.id.photo_chose_left);
        photo_chose_middle = (ImageView) findViewById(R.id.photo_chose_middle);
        photo_chose_right = (ImageView) findViewById(R.id.photo_chose_right);
        report_sure = (Button) findViewById(R.id.report_sure);

        titlebar_back.setOnClickListener(this);
        report_reason.setOnClickListener(this);
        photo_chose_left.setOnClickListener(this);
        photo_chose_middle.setOnClickListener(this);
        photo_chose_right.setOnClickListener(this);
        report_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.photo_chose_left:
                // The bean is created on the first tap with only its view and location, then
                // reused on later taps until a picked photo replaces it in onActivityResult.
                if (imageNativeBeanLeft == null) {
                    imageNativeBeanLeft = new ImageNativeBean();
                    imageNativeBeanLeft.imageView = photo_chose_left;
                    imageNativeBeanLeft.location = "left";
                }
                PopWindowBottom.showPopFormBottomPhoto(context, CALLTYPELEFT,report_lin, imageNativeBeanLeft);
                break;
            case R.id.photo_chose_middle:
                if (imageNativeBeanMiddle == null) {
                    imageNativeBeanMiddle = new ImageNativeBean();
                    imageNativeBeanMiddle.imageView = photo_chose_middle;
                    imageNativeBeanMiddle.location = "middle";
                }
                PopWindowBottom.showPopFormBottomPhoto(context, CALLTYPEMIDDLE,report_lin, imageNativeBeanMiddle);
                break;
            case R.id.photo_chose_right:
                if (imageNativeBeanRight == null) {
                    imageNativeBeanRight = new ImageNativeBean();
                    imageNativeBeanRight.imageView = photo_chose_right;
                    imageNativeBeanRight.location = "right";
                }
                PopWindowBottom.showPopFormBottomPhoto(context, CALLTYPERIGHT,report_lin, imageNativeBeanRight);
                break;
            case R.id.report_reason:
            	// chooseReason is given the reason TextView, whose text submit and report later
            	// read as the chosen reason.
            	UtilsView.chooseReason(context,report_reason);
                break;
            case R.id.report_sure:
                // Both network steps, the upload and then the report, start only when submit
                // passes.
                if (submit()) {
                    nextPage();
                }
                break;
            default:
                break;
        }
    }

    //表单提交之前判断
    private boolean submit() {
        String report_reason_valuew = report_reason.getText().toString();
        if (TextUtils.isEmpty(report_reason_valuew)) {
            Toast.makeText(this, "举报理由不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        String report_content_valuew = report_content.getText().toString();
        if (TextUtils.isEmpty(report_content_valuew)) {
            Toast.makeText(this, "举报内容不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        // At least one slot must hold a path. A slot that was tapped but never given a photo has a
        // bean with a null path, so it counts as empty. For example, left tapped and cancelled
        // with middle and right never touched gives this toast.
        if ((imageNativeBeanLeft == null || imageNativeBeanLeft.path == null)
                && (imageNativeBeanMiddle == null || imageNativeBeanMiddle.path == null)
                && (imageNativeBeanRight == null || imageNativeBeanRight.path == null)) {
            Toast.makeText(this, "图片不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void nextPage() {
        ArrayList<File> files = new ArrayList<>();
        // Only beans marked type "image" are added, and only onActivityResult sets that. A bean
        // created by a tap alone has a null type and is skipped.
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
        //返回存储在后台的图片的ID
        HttpUtils.postFileImages(context, url, files, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as a string once and reused for both the CommAnay check and the
                // Gson parse.
                String value = response.body().string();
                if (CommAnay.autoFromJson(context, value)) {
                    ImageUpBean imageUpBean = new Gson().fromJson(value, ImageUpBean.class);
                    if (imageUpBean.status) {
                        // The single id from data.id is what report sends as img_id. report is
                        // called only from here, so it runs only after an upload that returned a
                        // true status.
                        String img_ids = imageUpBean.data.id;
                        report(img_ids);
                    }
                }
            }
        });
    }

    /**
     * Takes the image id from the upload response; the reason, content and target ids are read
     * when this runs, after the upload has returned.
     */
    public void report(String img_ids) {
        String url = Config.REPORT;
        HashMap<String, String> hashMap = new HashMap<>();
        // Each target id is put only when non-empty, so a report may carry one, both or neither.
        if (!TextUtils.isEmpty(to_team_id)) {
            hashMap.put("to_team_id", to_team_id);
        }
        if (!TextUtils.isEmpty(to_uid)) {
            hashMap.put("to_uid", to_uid);
        }

        hashMap.put("content", report_content.getText().toString());
        hashMap.put("reason", report_reason.getText().toString());
        hashMap.put("img_id", img_ids);
        HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                    // The server message is shown whether or not the status is true; only a true
                    // status closes the screen.
                    T.showShort(context,resultBean.msg);
                    if (resultBean.status) {
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the slot's current bean untouched.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            // The returned Uri is turned into an absolute file path, which nextPage later wraps in
            // a File for upload.
            String image_path = UriImage.getImageAbsolutePath(this, uri);

            // Each case builds a fresh bean that replaces the one made in onClick. It holds isroad
            // false, the path, type "image" and the slot's view, and is passed to
            // UriImage.getGalleryPhotoRound with 5.
            switch (requestCode) {
                case CALLTYPELEFT:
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
                default:
                    break;
            }
        }
    }
}
