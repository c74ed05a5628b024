/*
 * Shows one notification in full. The bean passed in the "dataBean" extra supplies the id to
 * request and the image, and a POST to LOOK_INFORM supplies the time and body text. The views stay
 * empty until that response succeeds, and a network error only shows a toast.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andoridtools.glide.GlideUtils;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.NotificationBean;
import com.ixnonex.bean.NotificationDetailBean;
import com.ixnonex.comm.Config;

import java.util.HashMap;

import okhttp3.Call;

public class NotificationDetailActivity extends BaseActivity implements View.OnClickListener{

    private Context context=this;
    private ImageView titlebar_back;
    private TextView titlebar_title,titlebar_right;
    private RelativeLayout titlebar_layout;
    private TextView notification_time,notification_content;
    private ImageView notification_image;
    /**
     * Passed by the opener as a Serializable. getData reads its id and img_show, so the extra must
     * be present.
     */
    private NotificationBean.DataBean dataBean;
    private NotificationDetailBean notificationDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificationdetail_main);
        // initView must run first, because getData reads dataBean, which initView loads.
        initView();
        getData();
    }

    private void initView() {
        dataBean= (NotificationBean.DataBean) getIntent().getSerializableExtra("dataBean");
        titlebar_back=findViewById(R.id.titlebar_back);
        titlebar_back.setImageResource(R.drawable.back);
        titlebar_title=findViewById(R.id.titlebar_title);
        titlebar_title.setText("音浪事集");
        titlebar_right=findViewById(R.id.titlebar_right);
        titlebar_layout=findViewById(R.id.titlebar_layout);
        notification_time=findViewById(R.id.notification_time);
        notification_image=findViewById(R.id.notification_image);
        notification_content=findViewById(R.id.notification_content);
        titlebar_back.setOnClickListener(this);
    }

    private void getData() {
        String url= Config.LOOK_INFORM;
        HashMap<String,String>params=new HashMap<>();
        // The notification's id is sent under the key inform_id.
        params.put("inform_id",dataBean.id);
        HttpUtils.postWithParams(url, params, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context,"网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int idd) {
                if(CommAnay.autoFromJson(context,response)){
                    Gson gson=new Gson();
                    notificationDetailBean=gson.fromJson(response,NotificationDetailBean.class);
                    if(notificationDetailBean.status){
                        // The image comes from the intent's bean, not the response, and is drawn
                        // as a circle. The time and text come from the response's data.
                        GlideUtils.getInstance().LoadContextCircleBitmap(context,dataBean.img_show,notification_image);
                        notification_time.setText(notificationDetailBean.data.create_time);
                        notification_content.setText(notificationDetailBean.data.content);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button gets this listener, so this is the only case. titlebar_right is
        // looked up but gets no text or listener.
        switch (v.getId()){
            case R.id.titlebar_back:
                finish();
                break;
        }
    }
}
