/*
 * Lets a user fill in and send a performance order addressed to either a single user or a team,
 * both identified by intent extras. onCreate binds the views and reads the extras in initView.
 * getData then fetches the current user's nickname and mobile from the order endpoint to prefill
 * the contact fields. Typing a price updates a live deposit preview of 30 percent with a floor of
 * 100. The submit button runs submit, which validates the fields in screen order; only when every
 * field passes does it call next, which posts the form to the same endpoint and closes the screen
 * when the server reports success.
 */
package com.ixnonex.pages;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.andoridtools.utils.CheckUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.CreateOrderResult;
import com.ixnonex.bean.OrderUserInfo;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.ixnonex.comm.UtilsView;

import java.text.DecimalFormat;
import java.util.HashMap;

import okhttp3.Call;

/**
 * Handles every clickable view itself through onClick. A view added to the layout needs both a
 * setOnClickListener call in initView and a case in the switch.
 */
public class CreateOrderActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Held so the anonymous callbacks and dialogs can reach the activity without qualifying this.
     */
    private Context context = this;
    /**
     * Recipient identifiers from the launching intent. next sends to_uid when it is non-empty and
     * otherwise falls back to to_team_id.
     */
    private String to_uid;
    private String to_team_id;
    private String name;
    private LinearLayout layout;
    private ImageView titlebar_back;
    private TextView titlebar_title;
    private TextView titlebar_right;
    private RelativeLayout titlebar_layout;

    /**
     * Declared as TextView, though the name, address, price, contact and remark views are cast to
     * EditText in initView. This works because EditText is a TextView subclass, and getText is all
     * the rest of the class needs.
     */
    private TextView create_order_user;
    private TextView create_order_name;
    private TextView create_order_date;
    private TextView create_order_end_date;
    private TextView create_order_city;
    private TextView create_order_address;
    private TextView create_order_price;
    private TextView create_order_before_price;
    private LinearLayout create_order_before_rule;
    private LinearLayout create_order_cancel_rule;
    private TextView create_order_phone_name;
    private TextView create_order_phone_number;
    private TextView create_order_des;
    private Button create_order_btn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createorder_main);
        initView();
        // getData must come after initView, because its response callback writes into the contact
        // fields that initView looks up.
        getData();
    }

    private void initView() {

        to_uid = getIntent().getStringExtra("to_uid");
        to_team_id = getIntent().getStringExtra("to_team_id");
        name = getIntent().getStringExtra("name");
        layout = (LinearLayout)findViewById(R.id.layout);
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText("创建订单");
        titlebar_right = (TextView) findViewById(R.id.titlebar_right);
        titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);

        create_order_user = (TextView) findViewById(R.id.create_order_user);
        create_order_user.setText(name);
        create_order_name = (EditText) findViewById(R.id.create_order_name);
        create_order_date = (TextView) findViewById(R.id.create_order_date);
        create_order_end_date = (TextView) findViewById(R.id.create_order_end_date);
        create_order_city = (TextView) findViewById(R.id.create_order_city);
        // Prefills the city only when a location city is known. Otherwise the field keeps what the
        // layout defines, and submit rejects it if it is empty.
        String locationAddress = UtilsView.getLocationCity();
        if (!TextUtils.isEmpty(locationAddress)){
            create_order_city.setText(locationAddress);
        }
        create_order_address = (EditText) findViewById(R.id.create_order_address);
        create_order_price = (EditText) findViewById(R.id.create_order_price);
        create_order_before_price = (TextView) findViewById(R.id.create_order_before_price);
        create_order_before_rule = (LinearLayout) findViewById(R.id.create_order_before_rule);
        create_order_cancel_rule = (LinearLayout) findViewById(R.id.create_order_cancel_rule);
        create_order_phone_name = (EditText) findViewById(R.id.create_order_phone_name);
        create_order_phone_number = (EditText) findViewById(R.id.create_order_phone_number);
        create_order_des = (EditText) findViewById(R.id.create_order_des);
        create_order_btn = (Button) findViewById(R.id.create_order_btn);

        titlebar_back.setOnClickListener(this);
        create_order_date.setOnClickListener(this);
        create_order_end_date.setOnClickListener(this);
        create_order_city.setOnClickListener(this);
        create_order_btn.setOnClickListener(this);
        create_order_before_rule.setOnClickListener(this);
        create_order_cancel_rule.setOnClickListener(this);

        // Recomputes the deposit preview on every edit of the price field. Only onTextChanged does
        // any work.
        create_order_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field is skipped, so the preview keeps whatever it last showed.
                if (!TextUtils.isEmpty(s)){
                    // A lone 0 is wiped. setText re-enters onTextChanged with empty text, which
                    // the isEmpty check ignores, and the return skips the deposit calculation for
                    // the zero.
                    if (s.toString().equals("0")){
                        create_order_price.setText("");
                        return;
                    }
                    // Non-numeric input or a value beyond int range makes Integer.valueOf throw.
                    // The catch then leaves the preview unchanged.
                    try {
                        int number = Integer.valueOf(s.toString());
                        // The deposit is 30 percent with a minimum of 100. A price of 200 gives
                        // 60, so 100 is shown. A price of 1234 gives 370.2, which #.00 formats as
                        // 370.20.
                        double before_number = number * 0.3;

                        if (before_number < 100){
                            create_order_before_price.setText("100");
                        }else{
                            DecimalFormat df = new DecimalFormat("#.00");
                            create_order_before_price.setText(""+df.format(before_number).toString());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sends a GET to the same CREATEDEAL URL that next posts to. The contact fields are filled
     * only when autoFromJson accepts the response and status is true, and the user can still edit
     * them afterwards.
     */
    public void getData(){
        String url = Config.CREATEDEAL;
        HttpUtils.getWithNullParams(url, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context,"网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context,response)){
                    OrderUserInfo orderUserInfo = new Gson().fromJson(response,OrderUserInfo.class);
                    if (orderUserInfo.status){

                        create_order_phone_name.setText(orderUserInfo.data.user_obj.nickname);
                        create_order_phone_number.setText(orderUserInfo.data.user_obj.mobile);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.create_order_date:
                // The start-date picker also receives the end-date view, while the end-date picker
                // gets only its own view.
                UtilsView.choseDate(context,create_order_date,create_order_end_date,3);
                break;
            case R.id.create_order_end_date:
                UtilsView.choseDate(context,create_order_end_date,3);
                break;
            case R.id.create_order_city:
                UtilsView.choseProvinceCity(context,create_order_city);
                break;
            case R.id.create_order_before_rule:
                showAccountDialog(1);
                break;
            case R.id.create_order_cancel_rule:
                showAccountDialog(2);
                break;
            case R.id.create_order_btn:
                // next runs only after every field passes submit, so a failed check sends nothing.
                if (submit()){
                    next();
                }
                break;
            case R.id.titlebar_back:
                finish();
                break;
        }
    }

    /**
     * Builds a fresh dialog on each call. Type 1 shows the deposit rules, and any other value
     * shows the cancellation rules. The close icon in the inflated layout is the only dismiss
     * handler set here.
     */
    public void showAccountDialog(int type){

        final Dialog accountDialog = new Dialog(context, R.style.Dialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.beforepay_rule_dialog, null);
        TextView rule_title = (TextView) view
                .findViewById(R.id.rule_title);
        TextView rule_content = (TextView) view
                .findViewById(R.id.rule_content);
        if (type == 1){
            rule_title.setText("预付款规则:");
            rule_content.setText("什么是预付款：为保证演出方与邀演方的权利，双方确认订单后，邀演方应向本平台支付相当于订单金额30%的演出预付款。\n" +
                    "预付款的取得：演出结束，双方通过平台确认后，预付款扣除手续费的部分将汇入演出方的平台账户作为演出费用的一部分，剩余费用请线下支付。手续费详见手续费规则。\n" +
                    "预付款的退还：双方依照《订单取消规则》，协商一致取消订单的，声澜将向邀演方账户退回预付款。\n" +
                    "预付款的赔付：邀演方单方面取消已确定的订单，演出方因此产生任何形式的损失从而不同意的情况下，预付款扣除手续费的部分将汇入演出方的平台账户作为取消演出的补偿。");
        }else{
            rule_title.setText("订单取消规则:");
            rule_content.setText("1、订单创建后，任何一方不可单方取消；\n" +
                    "2、演出方与邀演方协商一致后可通过平台取消订单；\n" +
                    "3、任何一方单方面取消已确定的订单，而另一方不同意的情况下，会损失预付到平台的费用，支付到对方账户作为补偿，此指邀演方的预付款，演出方的鸽子金；\n" +
                    "若演出方没有在平台预先交付鸽子金的，邀演方自行承担演出方取消订单的任何风险");
        }
        ImageView account_dialog_goldenpigeon_close = (ImageView) view
                .findViewById(R.id.account_dialog_goldenpigeon_close);
        account_dialog_goldenpigeon_close
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        accountDialog.dismiss();
                    }
                });
        accountDialog.setContentView(view);
        accountDialog.show();
    }

    /**
     * Guards against double submission. next clears it before posting and both callbacks set it
     * back, so taps made while a request is in flight are ignored.
     */
    private boolean islock = true;
    private void next(){
        if (islock){
            islock = false;
            String url = Config.CREATEDEAL;
            HashMap<String,String> hashMap = new HashMap<>();
            // When both identifiers are empty, to_team_id is still sent as it stands.
            if (TextUtils.isEmpty(to_uid)){
                hashMap.put("to_team_id",to_team_id);
            }else{
                hashMap.put("to_uid",to_uid);
            }
            // Every field value is trimmed before it is put in the map, and a HashMap keeps no
            // order, so the position of a put does not matter.
            hashMap.put("name",create_order_name.getText().toString().trim());
            hashMap.put("show_time",create_order_date.getText().toString().trim());
            hashMap.put("show_end_time",create_order_end_date.getText().toString().trim());
            hashMap.put("show_address",create_order_address.getText().toString().trim());
            hashMap.put("show_money",create_order_price.getText().toString().trim());
            hashMap.put("contact_name",create_order_phone_name.getText().toString().trim());
            hashMap.put("contact_mobile",create_order_phone_number.getText().toString().trim());
            hashMap.put("remark",create_order_des.getText().toString().trim());
            hashMap.put("show_city",create_order_city.getText().toString().trim());
            HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    islock = true;
                    T.showShort(context,"网络异常，请求失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    if (CommAnay.autoFromJson(context,response)){
                        CreateOrderResult createOrderResult = new Gson().fromJson(response,CreateOrderResult.class);
                        // On success the activity finishes, but the server message is shown in
                        // both cases, and the lock is released afterwards.
                        if (createOrderResult.status){
                            finish();
                        }
                        T.showShort(context,createOrderResult.msg);
                    }
                    // Reached whether or not autoFromJson accepted the response, so a rejected
                    // reply does not leave submission locked.
                    islock = true;
                }
            });
        }
    }
    /**
     * Checks the fields top to bottom and stops at the first empty one, showing its message and
     * returning false. The remark is required as well.
     */
    private boolean submit() {
        // validate
        String create_order_name_value = create_order_name.getText().toString().toString();
        if (TextUtils.isEmpty(create_order_name_value)) {
            T.showShort(context, "演出名字不能为空");
            return false;
        }

        String create_order_date_value = create_order_date.getText().toString().toString();
        if (TextUtils.isEmpty(create_order_date_value)) {
            T.showShort(context, "演出开始时间不能为空");
            return false;
        }

        String create_order_end_date_value = create_order_end_date.getText().toString().toString();
        if (TextUtils.isEmpty(create_order_end_date_value)) {
            T.showShort(context, "演出结束时间不能为空");
            return false;
        }

        String create_order_city_value = create_order_city.getText().toString().toString();
        if (TextUtils.isEmpty(create_order_city_value)) {
            T.showShort(context, "演出城市不能为空");
            return false;
        }

        String create_order_address_value = create_order_address.getText().toString().toString();
        if (TextUtils.isEmpty(create_order_address_value)) {
            T.showShort(context, "演出地点不能为空");
            return false;
        }

        String create_order_price_value = create_order_price.getText().toString().toString();
        if (TextUtils.isEmpty(create_order_price_value)) {
            T.showShort(context, "演出价格不能为空");
            return false;
        }

        String create_order_phone_name_value = create_order_phone_name.getText().toString().toString();
        if (TextUtils.isEmpty(create_order_phone_name_value)) {
            T.showShort(context, "联系人不能为空");
            return false;
        }

        String create_order_phone_number_value = create_order_phone_number.getText().toString().toString();
        if (TextUtils.isEmpty(create_order_phone_number_value)) {
            T.showShort(context, "联系电话不能为空");
            return false;
        }
        // Besides being non-empty, the number must be exactly 11 characters long and pass
        // CheckUtils.isMobileNO. This is the only check that uses a plain Toast.
        if (create_order_phone_number_value.length() != 11 || !CheckUtils.isMobileNO(create_order_phone_number_value)){
            Toast.makeText(this, "请输入11位有效的手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        String create_order_des_value = create_order_des.getText().toString().toString();
        if (TextUtils.isEmpty(create_order_des_value)) {
            T.showShort(context, "备注不能为空");
            return false;
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause, so each resume reported to BaiduUtils has a matching
        // pause.
        BaiduUtils.onActivityResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context);
    }
}
