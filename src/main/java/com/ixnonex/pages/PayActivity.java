/*
 * Lets the user pick a top-up amount, asks the server for an Alipay order string for that amount,
 * then hands that string to the Alipay SDK and reports the outcome. Taps on the five amount rows
 * update select_type and the radio images. The pay button validates the input, resolves the amount
 * and calls getPayOrderID. That call's HTTP callback parses a PayBean and, when its status is
 * true, calls payV2, which runs PayTask on a new thread and posts the result map to mHandler for
 * display on the main thread. The type and teamId extras read in initView decide whether a team id
 * is sent and whether the screen closes after a successful payment.
 */
package com.ixnonex.pages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.PayBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.ixnonex.pay.PayResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 充值
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
    private Context context=this;
    private ImageView titlebar_back;
    private TextView titlebar_title,titlebar_right;
    private RelativeLayout titlebar_layout,pay_layout_300,pay_layout_500,
            pay_layout_800,pay_layout_1200,pay_layout_price;
    private ImageView pay_layout_300_image,pay_layout_500_image,pay_layout_800_image,
            pay_layout_1200_image,pay_layout_price_image;
    private TextView pay_price;
    private Button pay_btn;
    private EditText pay_edit;

    /**
     * Holds the chosen preset amount as a string ("300", "500", "800" or "1200"), or the marker
     * "define" when the custom-amount row is chosen. It starts at "300" to match the default row,
     * and it is sent as the money value unless it is "define".
     */
    private String select_type="300";
    /**
     * Both are read from the intent extras in initView. type is compared with "team" when the
     * order is requested and with "account" after a successful payment.
     */
    private String type,teamId;
    @Override
    protected void onCreate(Bundle onSaveInstance){
        super.onCreate(onSaveInstance);
        setContentView(R.layout.pay_main);
        // initView must run after setContentView, because every findViewById inside it searches
        // the layout set here.
        initView();
    }

    private void initView() {
        Intent intent=getIntent();
        type=intent.getStringExtra("type");
        teamId=intent.getStringExtra("teamId");
        titlebar_back=(ImageView)findViewById(R.id.titlebar_back);
        titlebar_back.setImageResource(R.drawable.back);

        titlebar_title=(TextView)findViewById(R.id.titlebar_title);
        titlebar_title.setText("充值");
        titlebar_right=(TextView)findViewById(R.id.titlebar_right);
        titlebar_layout=(RelativeLayout)findViewById(R.id.titlebar_layout);

        pay_price=(TextView)findViewById(R.id.pay_price);
        pay_layout_300=(RelativeLayout)findViewById(R.id.pay_layout_300);
        pay_layout_300.setOnClickListener(this);
        pay_layout_500=(RelativeLayout)findViewById(R.id.pay_layout_500);
        pay_layout_500.setOnClickListener(this);
        pay_layout_800=(RelativeLayout)findViewById(R.id.pay_layout_800);
        pay_layout_800.setOnClickListener(this);
        pay_layout_1200=(RelativeLayout)findViewById(R.id.pay_layout_1200);
        pay_layout_1200.setOnClickListener(this);
        pay_layout_price=(RelativeLayout)findViewById(R.id.pay_layout_price);
        pay_layout_price.setOnClickListener(this);
        pay_btn=(Button)findViewById(R.id.pay_btn);

        pay_layout_300_image=(ImageView)findViewById(R.id.pay_layout_300_image);
        pay_layout_500_image=(ImageView)findViewById(R.id.pay_layout_500_image);
        pay_layout_800_image=(ImageView)findViewById(R.id.pay_layout_800_image);
        pay_layout_1200_image=(ImageView)findViewById(R.id.pay_layout_1200_image);
        pay_layout_price_image=(ImageView)findViewById(R.id.pay_layout_price_image);

        titlebar_back.setOnClickListener(this);
        pay_btn.setOnClickListener(this);

        pay_edit=(EditText)findViewById(R.id.pay_edit);
        // The custom-amount field starts disabled because the initial selection is the 300 preset.
        // Only the custom row enables it.
        pay_edit.setEnabled(false);

        pay_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each amount case sets select_type, enables the edit field only for the custom row, and
        // marks only its own image as checked, so exactly one row ever shows the checked state.
        switch (v.getId()){
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.pay_layout_300:
                select_type="300";
                pay_edit.setEnabled(false);
                pay_layout_300_image.setImageResource(R.drawable.radiobutton_checked);
                pay_layout_500_image.setImageResource(R.drawable.radiobutton_unchecked);
                pay_layout_800_image.setImageResource(R.drawable.radiobutton_unchecked);
                pay_layout_1200_image.setImageResource(R.drawable.radiobutton_unchecked);
                pay_layout_price_image.setImageResource(R.drawable.radiobutton_unchecked);
                break;
            case R.id.pay_layout_500:
                select_type="500";
                pay_edit.setEnabled(false);
                pay_layout_300_image.setImageResource(R.drawable.radiobutton_unchecked);
                pay_layout_500_image.setImageResource(R.drawable.radiobutton_checked);
                pay_layout_800_image.setImageResource(R.drawable.radiobutton_unchecked);
                pay_layout_1200_image.setImageResource(R.drawable.radiobutton_unchecked);
                pay_layout_price_image.setImageResource(R.drawable.radiobutton_unchecked);
                break;
            case R.id.pay_layout_800:
                select_type="800";
                pay_edit.setEnabled(false);
                pay_layout_300_image.setImageResource(R.drawable.radiobutton_unchecked);
                pay_layout_500_image.setImageResource(R.drawable.radiobutton_unchecked);
                pay_layout_800_image.setImageResource(R.drawable.radiobutton_checked);
                pay_layout_1200_image.setImageResource(R.drawable.radiobutton_unchecked);
                pay_layout_price_image.setImageResource(R.drawable.radiobutton_unchecked);
                break;
            case R.id.pay_layout_1200:
                select_type="1200";
                pay_edit.setEnabled(false);
                pay_layout_300_image.setImageResource(R.drawable.radiobutton_unchecked);
                pay_layout_500_image.setImageResource(R.drawable.radiobutton_unchecked);
                pay_layout_800_image.setImageResource(R.drawable.radiobutton_unchecked);
                pay_layout_1200_image.setImageResource(R.drawable.radiobutton_checked);
                pay_layout_price_image.setImageResource(R.drawable.radiobutton_unchecked);
                break;
            case R.id.pay_layout_price:
                // "define" is the marker that makes submit and the pay branch read the amount from
                // pay_edit instead of using select_type itself.
                select_type="define";
                pay_edit.setEnabled(true);
                pay_layout_300_image.setImageResource(R.drawable.radiobutton_unchecked);
                pay_layout_500_image.setImageResource(R.drawable.radiobutton_unchecked);
                pay_layout_800_image.setImageResource(R.drawable.radiobutton_unchecked);
                pay_layout_1200_image.setImageResource(R.drawable.radiobutton_unchecked);
                pay_layout_price_image.setImageResource(R.drawable.radiobutton_checked);
                break;
            case R.id.pay_btn:
                // When submit returns false, nothing is sent. Otherwise the amount is the preset
                // string, or the trimmed custom text; for example, with the custom row chosen and
                // " 50 " typed, "50" is sent.
                if (submit()){
                    String price=select_type;
                    if (select_type.equals("define")){
                        price=pay_edit.getText().toString().trim();
                    }
                    getPayOrderID(price);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fails, with a toast, only when the custom row is chosen and its text is empty after
     * trimming. Preset selections always pass, and the custom text is not checked for being
     * numeric here.
     */
    private boolean submit() {
        if (select_type.equals("define")){
            String edit=pay_edit.getText().toString().trim();
            if (TextUtils.isEmpty(edit)){
                Toast.makeText(PayActivity.this,"请输入金额",Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Posts money and use_type to Config.ALIPAY, and adds team_id only when the screen was opened
     * with type "team". The reply is handled asynchronously in the callback below.
     */
    public void getPayOrderID(String price){
        String url = Config.ALIPAY;
        HashMap<String,String> hashMap=new HashMap<String, String>();
        hashMap.put("money",price);
        hashMap.put("use_type","1");
        if (type.equals("team")){
            hashMap.put("team_id",teamId);
        }
        HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only shows a toast. No retry is made and the selection stays
                // as it was.
                com.andoridtools.utils.T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // The body is parsed only when CommAnay.autoFromJson accepts it; otherwise nothing
                // further happens here.
                if (CommAnay.autoFromJson(context,response)){
                    Gson gson = new Gson();
                    PayBean postBean=gson.fromJson(response,PayBean.class);
                    // A true status hands the order string to payV2, while a false status shows
                    // the server's msg to the user.
                    if (postBean.status){
                        payV2(postBean.data.order_string);
                    }else {
                        com.andoridtools.utils.T.showShort(context,postBean.msg);
                    }
                }

            }

        });
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so the Handler is
     * bound to the main looper. Its handleMessage therefore runs on that thread, where showing a
     * Toast and calling finish are allowed. msg.obj is expected to be the result map produced by
     * PayTask.payV2.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {

                // Only the "account" type closes the screen after a successful payment; for other
                // types the screen stays open, and the success toast appears in both cases.
                if (type.equals("account")){
                    finish();
                }
                Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

            } else {
                // 判断resultStatus 为非"9000"则代表支付失败
                Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

            }
        }

        ;
    };

    /**
     * PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread started for
     * each call, and the result reaches the UI only through mHandler. The true flag asks the SDK
     * to show its loading view.
     */
    public void payV2(final String parOrderContent) {
        // 支付请求在子线程中执行，结果交给 mHandler 处理
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(parOrderContent, true);
                Log.i("msp", result.toString());

                // Wraps the result map in a Message so the main-thread handler can build a
                // PayResult from it.
                Message msg = new Message();
                msg.what = 1 ;
                msg.obj=result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onActivityPause in onPause, so each resume reported to BaiduUtils is matched
        // by a pause.
        BaiduUtils.onActivityResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context);
    }
}
