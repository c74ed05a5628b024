/*
 * Shows the advance-payment screen for the order passed in the intent and pays it either from the
 * account balance or through Alipay. onCreate reads the OrderDetailBean extra, then getData posts
 * the order id to Config.PAY. The parsed PayPageBean fills the views and is read again by onClick
 * when the pay button is pressed. On the Alipay path, getPayOrderID fetches an order string from
 * the server, payV2 runs the PayTask on a background thread, and mHandler receives the result map
 * back on the main thread.
 */
package com.ixnonex.pages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.OrderDetailBean;
import com.ixnonex.bean.PayBean;
import com.ixnonex.bean.PayPageBean;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.ixnonex.pay.PayResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class BeforePayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the activity itself, so toasts and the HTTP callbacks can use it without a qualified
     * this.
     */
    private Context context = this;
    private ImageView titlebar_back, titlebar_right;
    private RelativeLayout titlebar_layout, beforepay_layout_zfb, beforepay_layout_myaccount;
    private TextView titlebar_title;
    private TextView beforepay_orderid, beforepay_user, beforepay_name, beforepay_start_date, beforepay_address,
            beforepay_price, beforepay_mymoney;
    private Button beforepay_btn_pay;
    private ImageView beforepay_choose, beforepay_myaccount_choose;
    private LinearLayout beforepay_myaccount;

    /**
     * Set from the "orderDetailBean" intent extra in initView; getData, balancePay and
     * getPayOrderID all read its data.id, so the activity needs that extra to be present.
     */
    private OrderDetailBean orderDetailBean;
    /**
     * Stays null until getData gets a response with status true, which is why onClick checks it
     * before either payment path.
     */
    private PayPageBean payPageBean;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage may show toasts and call finish.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the result map that payV2 posts; mHandler gets no other messages here, so
            // msg.what is not checked.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // Only the exact string "9000" shows the success toast and closes the screen; any
            // other status, or null, shows the failure toast and leaves the user on the page to
            // try again.
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beforepay_main);
        initView();
        getData();
    }

    private void initView() {
        // Read first, because getData, which runs right after initView, needs it.
        orderDetailBean = (OrderDetailBean) getIntent().getSerializableExtra("orderDetailBean");

        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText("支付预付款");
        titlebar_right = (ImageView) findViewById(R.id.titlebar_right);
        titlebar_right.setVisibility(View.GONE);
        titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);

        beforepay_orderid = (TextView) findViewById(R.id.beforepay_orderid);
        beforepay_user = (TextView) findViewById(R.id.beforepay_user);
        beforepay_name = (TextView) findViewById(R.id.beforepay_name);
        beforepay_start_date = (TextView) findViewById(R.id.beforepay_start_date);
        beforepay_address = (TextView) findViewById(R.id.beforepay_address);
        beforepay_price = (TextView) findViewById(R.id.beforepay_price);
        beforepay_layout_zfb = (RelativeLayout) findViewById(R.id.beforepay_layout_zfb);

        beforepay_myaccount = (LinearLayout) findViewById(R.id.beforepay_myaccount);
        beforepay_mymoney = (TextView) findViewById(R.id.beforepay_mymoney);
        beforepay_layout_myaccount = (RelativeLayout) findViewById(R.id.beforepay_layout_myaccount);

        beforepay_choose = (ImageView) findViewById(R.id.beforepay_choose);
        beforepay_myaccount_choose = (ImageView) findViewById(R.id.beforepay_myaccount_choose);

        beforepay_btn_pay = (Button) findViewById(R.id.beforepay_btn_pay);

        // The back arrow, both payment choices and the pay button all route to onClick, which
        // tells them apart by view id.
        titlebar_back.setOnClickListener(this);
        beforepay_layout_zfb.setOnClickListener(this);
        beforepay_layout_myaccount.setOnClickListener(this);
        beforepay_btn_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The chosen payment method is kept only as the visibility of the two check marks; the pay
        // button reads it back from them.
        switch (v.getId()) {
            case R.id.beforepay_layout_zfb:
                beforepay_layout_zfb.setBackgroundResource(R.drawable.beforepay_btn_click);
                beforepay_layout_myaccount.setBackgroundResource(R.drawable.beforepay_btn_unclick);
                beforepay_choose.setVisibility(View.VISIBLE);
                beforepay_myaccount_choose.setVisibility(View.INVISIBLE);
                break;
            case R.id.beforepay_layout_myaccount:
                beforepay_layout_myaccount.setBackgroundResource(R.drawable.beforepay_btn_click);
                beforepay_layout_zfb.setBackgroundResource(R.drawable.beforepay_btn_unclick);
                beforepay_choose.setVisibility(View.INVISIBLE);
                beforepay_myaccount_choose.setVisibility(View.VISIBLE);
                break;
            case R.id.beforepay_btn_pay:
                // With the balance option marked, the request goes out only when is_balance_pay is
                // 1; if it is 0, or the page data has not loaded yet, only the
                // insufficient-balance toast appears.
                if (beforepay_myaccount_choose.getVisibility() == View.VISIBLE) {
                    if (payPageBean != null && payPageBean.data.is_balance_pay==1){
                        balancePay();
                    }else {
                        T.showShort(context, "抱歉您的余额不足以支付");
                    }
                } else if (payPageBean != null) {
                    // The Alipay amount is the advance_money the server returned; if payPageBean
                    // is still null, pressing pay does nothing.
                    getPayOrderID(payPageBean.data.advance_money);
                }
                break;
            case R.id.titlebar_back:
                finish();
                break;
        }
    }

    //请求数据
    public void getData() {
        // Posts the order id; a false status shows the server's msg and leaves the views empty.
        String url = Config.PAY;
        HashMap<String, String> map = new HashMap<>();
        map.put("id", orderDetailBean.data.id);

        HttpUtils.postWithParams(url, map, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // The response is parsed only when CommAnay.autoFromJson accepts it.
                if (CommAnay.autoFromJson(context, response)) {
                    payPageBean = new Gson().fromJson(response, PayPageBean.class);
                    if (payPageBean.status) {
                        configDataViews();
                    } else {
                        T.showShort(context, payPageBean.msg);
                    }
                }
            }
        });
    }

    //配置界面显示
    private void configDataViews() {
        // Copies the server's fields into the views as plain text; the balance line gets the "余额："
        // label prepended.
        beforepay_orderid.setText(payPageBean.data.order_id);
        beforepay_user.setText(payPageBean.data.sell_name);
        beforepay_name.setText(payPageBean.data.name);
        beforepay_start_date.setText(payPageBean.data.show_time);
        beforepay_address.setText(payPageBean.data.show_address);
        beforepay_price.setText(payPageBean.data.advance_money);
        beforepay_mymoney.setText("余额："+payPageBean.data.balance);
    }

    //余额支付
    public void balancePay() {
        // Pays the whole order from the balance using only the order id; a network error shows no
        // message.
        String url = Config.BALANCEPAY;
        HashMap<String, String> map = new HashMap<>();
        map.put("id", orderDetailBean.data.id);
        HttpUtils.postWithParams(url, map, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                    // On success the screen closes, and the server's msg is toasted in both cases
                    // through the saved context.
                    if (resultBean.status) {
                        finish();
                    }
                    T.showShort(context, resultBean.msg);
                }
            }
        });
    }

    //获取支付宝订单号
    public void getPayOrderID(final String price) {
        // Sends the amount, the order id as deal_id and a fixed use_type of "2" to get a signed
        // order string.
        String url = Config.ALIPAY;
        HashMap<String, String> map = new HashMap<>();
        map.put("money", price);
        map.put("deal_id", orderDetailBean.data.id);
        map.put("use_type", "2");

        HttpUtils.postWithParams(url, map, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error here prints only to standard output and shows the user nothing.
                System.out.println("test");
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    PayBean payBean = new Gson().fromJson(response, PayBean.class);
                    if (payBean.status) {
                        // The returned order_string is passed to the SDK unchanged.
                        payV2(payBean.data.order_string);
                    } else {
                        T.showShort(context, payBean.msg);
                    }
                }
            }
        });
    }

    //支付宝支付
    public void payV2(final String parOrderContent) {
        // PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread instead of
        // the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(BeforePayActivity.this);
                Map<String, String> result = alipay.payV2(parOrderContent, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // The worker thread cannot touch the UI, so the result map travels to mHandler on
                // the main thread.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // BaiduUtils is called in pairs, on resume here and on pause below.
        BaiduUtils.onActivityResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context);
    }
}
