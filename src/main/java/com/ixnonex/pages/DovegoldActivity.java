/*
 * Lets a user pick a gold or silver dove tier and pay for it through Alipay or from an account
 * balance, or move on to a cancellation screen. The intent extras read in initView (dove level,
 * balance, source type and team id) decide which buttons, labels and prices appear. onClick then
 * reads the current text of the sure or cancel button to choose between upgrading and cancelling.
 * Upgrading opens showChoseDoveDialog, which either fetches an order string through getPayOrderID
 * and hands it to payV2, or calls upGradedove to pay from the balance. payV2 runs the Alipay task
 * on a worker thread and posts the result to mHandler, which closes the screen on success.
 */
package com.ixnonex.pages;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.DefineDialogUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.PayBean;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.ixnonex.pay.PayResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

//购买鸽子
public class DovegoldActivity extends BaseActivity implements OnClickListener{

	/**
	 * Kept as a field so the anonymous listeners and HTTP callbacks can use the activity as their
	 * Context.
	 */
	private Context context=this;
	private ImageView titlebar_back;
	private TextView titlebar_title;
	private ImageView dovegold_gold_image;
	private TextView dovegold_gold;
	private View dovegold_line;
	private TextView dovegold_title;
	private ImageView dovegold_silver_image;
	private TextView dovegold_silver;
	private Button dovegold_btn_sure;
	private Button dovegold_btn_cancel;
	private LinearLayout dove_gole_layout;
	private LinearLayout dove_silver_layout;
	private TextView dovegold_gold_price,dovegold_silver_price;
	private String dove;//鸽子级别
	private String money;//余额
	/**
	 * The code compares this against registe, createTeam and team; any other value takes the
	 * personal-price labels and the plain back behaviour.
	 */
	private String type;//跳转来源
	/**
	 * May be null; requests send team_id only when it is non-empty, and it is forwarded to
	 * CancellationActivity and CreateTeamResultActivity.
	 */
	private String teamId;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dovegold_main);
		initView();
	}
	private void initView() {
		// dove, type and money are dereferenced below without null checks, so the caller must
		// supply them.
		dove=getIntent().getStringExtra("dove");
		money=getIntent().getStringExtra("money");				
		type=getIntent().getStringExtra("type");
		teamId=getIntent().getStringExtra("teamId");//团队的id
		titlebar_back=(ImageView)findViewById(R.id.titlebar_back);
		titlebar_back.setImageResource(R.drawable.back);
		titlebar_title=(TextView)findViewById(R.id.titlebar_title);
		titlebar_title.setText("鸽子金");
		dovegold_gold_image=(ImageView)findViewById(R.id.dovegold_gold_image);
		dovegold_gold=(TextView)findViewById(R.id.dovegold_gold);
		dovegold_line=findViewById(R.id.dovegold_line);
		dovegold_title=(TextView)findViewById(R.id.dovegold_title);
		dovegold_silver_image=(ImageView)findViewById(R.id.dovegold_silver_image);
		dovegold_silver=(TextView)findViewById(R.id.dovegold_silver);
		dovegold_btn_sure=(Button)findViewById(R.id.dovegold_btn_sure);
		dovegold_btn_cancel=(Button)findViewById(R.id.dovegold_btn_cancel);
		dove_gole_layout=(LinearLayout) findViewById(R.id.dove_gole_layout);
		// The gold row starts selected with the Integer 1, whose toString is "1" and so matches
		// the string tags that onClick writes later. The silver row has no tag until it is
		// clicked, and only the gold tag is ever read.
		dove_gole_layout.setTag(1);
		dove_silver_layout=(LinearLayout) findViewById(R.id.dove_silver_layout);
		dovegold_gold_price=(TextView) findViewById(R.id.dovegold_gold_price);
		dovegold_silver_price=(TextView) findViewById(R.id.dovegold_silver_price);
		// Level 0 offers both tiers. Level 1 disables the silver row, so gold is the only upgrade.
		// Level 2 hides silver, and its sure button becomes the cancellation action.
		if (dove.equals("0")) {
			dovegold_title.setText("选择鸽子金类型");
			// Only the registe and createTeam flows show a skip button at level 0.
			if (type.equals("registe")||type.equals("createTeam")) {
				dovegold_btn_cancel.setText("暂时不要");
				dovegold_btn_sure.setText("升级");
				dovegold_btn_cancel.setVisibility(View.VISIBLE);
			}else {
				dovegold_btn_cancel.setVisibility(View.GONE);
			}
		}else if (dove.equals("1")) {
			dovegold_btn_cancel.setText("注销");
			dovegold_btn_sure.setText("升级");
			dove_silver_layout.setEnabled(false);
		}else if (dove.equals("2")) {
			dovegold_btn_cancel.setVisibility(View.GONE);
			dovegold_btn_sure.setText("注销");
			dovegold_title.setText("你已经是鸽子金啦");
			dove_silver_layout.setVisibility(View.GONE);
			dovegold_line.setVisibility(View.GONE);
		}		
		// Only team gets the higher labels here, while showChoseDoveDialog charges createTeam at
		// those higher prices as well.
		if (type.equals("team")) {
			dovegold_gold_price.setText("￥1000");
			dovegold_silver_price.setText("￥500");
		}else {
			dovegold_gold_price.setText("￥500");
			dovegold_silver_price.setText("￥300");
		}
		dove_gole_layout.setOnClickListener(this);
		dove_silver_layout.setOnClickListener(this);
		dovegold_btn_sure.setOnClickListener(this);
		dovegold_btn_cancel.setOnClickListener(this);
		titlebar_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The two rows act as one radio group: each click styles both rows and sets their tags to
		// "1" and "0", and later code reads the gold tag to know the choice.
		switch (v.getId()) {
		case R.id.dove_gole_layout:
			dovegold_gold_image.setImageResource(R.drawable.radiobutton_checked);
			dovegold_gold.setTextColor(0xfff17433);
			dovegold_silver_image.setImageResource(R.drawable.radiobutton_unchecked);
			dovegold_silver.setTextColor(0xffafafaf);
			dove_gole_layout.setTag("1");
			dove_silver_layout.setTag("0");
			break;
		case R.id.dove_silver_layout:
			dovegold_silver_image.setImageResource(R.drawable.radiobutton_checked);
			dovegold_silver.setTextColor(0xfff17433);
			dovegold_gold_image.setImageResource(R.drawable.radiobutton_unchecked);
			dovegold_gold.setTextColor(0xffafafaf);
			dove_silver_layout.setTag("1");
			dove_gole_layout.setTag("0");
			break;
		case R.id.dovegold_btn_sure:
			// The action follows the button's label rather than its id, because initView gives
			// both buttons different roles depending on the dove level.
			String sure_btn_value=dovegold_btn_sure.getText().toString();
			if (sure_btn_value.equals("注销")) {
				Intent intent=new Intent(context,CancellationActivity.class);
				intent.putExtra("dove", dove);
				intent.putExtra("money", money);
				intent.putExtra("type", type);
				intent.putExtra("team_id", teamId);
				// Request code 1 opens cancellation; onActivityResult closes this screen if that
				// screen returns result code 1.
				startActivityForResult(intent, 1);
			}else if (sure_btn_value.equals("升级")) {
				showChoseDoveDialog();
			}
			break;
		case R.id.dovegold_btn_cancel:
			String cancel_btn_value=dovegold_btn_cancel.getText().toString();
			if (cancel_btn_value.equals("注销")) {
				Intent intent=new Intent(context,CancellationActivity.class);
				intent.putExtra("dove", dove);
				intent.putExtra("money", money);
				intent.putExtra("type", type);
				intent.putExtra("team_id", teamId);
				startActivityForResult(intent, 1);
			}else if (cancel_btn_value.equals("暂时不要")) {
				// Skipping continues the flow that opened this screen: registe goes to the home
				// screen, createTeam to the team result screen with the team id.
				if (type.equals("registe")) {
					Intent intent=new Intent(context,HomeActivity.class);
					startActivity(intent);
				}else if (type.equals("createTeam")) {
					Intent intent =new Intent(context,CreateTeamResultActivity.class);
					intent.putExtra("id", teamId);
					startActivity(intent);
				}
				finish();
			}
			break;
		case R.id.titlebar_back:
			// Back takes the same forward navigation as skipping, so the registration and
			// team-creation flows still reach their next screen.
			if (type.equals("registe")) {
				Intent intent=new Intent(context,HomeActivity.class);
				startActivity(intent);
			}else if (type.equals("createTeam")) {
				Intent intent =new Intent(context,CreateTeamResultActivity.class);
				intent.putExtra("id", teamId);
				startActivity(intent);
			}
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Builds the payment dialog, shows the price for the current selection and wires the Alipay
	 * and balance rows and the confirm button.
	 */
	public void showChoseDoveDialog() {
		final Dialog dialog = DefineDialogUtils.DefineCenterDialog(context, R.layout.chosedovedialog_main);
		TextView choserole_price_title=(TextView)dialog.findViewById(R.id.choserole_price_title);
		if (type.equals("team")) {
			choserole_price_title.setText("使用乐队账户支付");
		}else {
			choserole_price_title.setText("使用个人账户支付");
		}
		 TextView account_dialog_goldenpigeon_price=(TextView)dialog.findViewById(R.id.account_dialog_goldenpigeon_price);
		// Example: dove 0, silver row selected, type createTeam gives a label of ￥500 and a
		// needMoney of 500. Dove 1 with type registe gives ￥200 and 200.
		int needMoney=0;
		// For dove 2 no branch runs and needMoney stays 0. At that level the sure button reads as
		// cancellation, so this dialog is not opened.
		if (dove.equals("0")) {
			if(dove_gole_layout.getTag().toString().equals("1")){
				if (type.equals("team")||type.equals("createTeam")) {
					account_dialog_goldenpigeon_price.setText("￥1000");
					needMoney=1000;
				}else {
					account_dialog_goldenpigeon_price.setText("￥500");
					needMoney=500;
				}
			}else {
				if (type.equals("team")||type.equals("createTeam")) {
					account_dialog_goldenpigeon_price.setText("￥500");
					needMoney=500;
				}else {
					account_dialog_goldenpigeon_price.setText("￥300");
					needMoney=300;
				}
			}
		}else if (dove.equals("1")) {
			if (type.equals("team")||type.equals("createTeam")) {
				account_dialog_goldenpigeon_price.setText("￥500");
				needMoney=500;
			}else {
				account_dialog_goldenpigeon_price.setText("￥200");
				needMoney=200;
			} 
		}		
		 ImageView account_dialog_goldenpigeon_close=(ImageView)dialog.findViewById(R.id.account_dialog_goldenpigeon_close);
		account_dialog_goldenpigeon_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		 final RelativeLayout account_dialog_layout_zfb=(RelativeLayout)dialog.findViewById(R.id.account_dialog_layout_zfb);
		 final ImageView account_dialog_choose=(ImageView)dialog.findViewById(R.id.account_dialog_choose);
		 final RelativeLayout account_dialog_layout_myaccount=(RelativeLayout)dialog.findViewById(R.id.account_dialog_layout_myaccount);
		 TextView account_dialog_mymoney=(TextView)dialog.findViewById(R.id.account_dialog_mymoney);
		 final ImageView account_dialog_myaccount_choose=(ImageView)dialog.findViewById(R.id.account_dialog_myaccount_choose);
		 account_dialog_mymoney.setText("余额："+money+"元");
		 account_dialog_layout_zfb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				account_dialog_layout_zfb.setBackgroundResource(R.drawable.beforepay_btn_click);
				account_dialog_layout_myaccount.setBackgroundResource(R.drawable.beforepay_btn_unclick);
				account_dialog_choose.setVisibility(View.VISIBLE);
				account_dialog_myaccount_choose.setVisibility(View.INVISIBLE);
			}
		});
		 // Example: a balance of "450" against a needMoney of 500 means the balance row gets no
		 // click listener and cannot be chosen.
		 float mymoney=Float.valueOf(money);
		 // 余额足够时才允许选择账户余额支付
		 if (mymoney>=needMoney) {
		 account_dialog_layout_myaccount.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					account_dialog_layout_myaccount.setBackgroundResource(R.drawable.beforepay_btn_click);	
					account_dialog_layout_zfb.setBackgroundResource(R.drawable.beforepay_btn_unclick);
					account_dialog_choose.setVisibility(View.INVISIBLE);
					account_dialog_myaccount_choose.setVisibility(View.VISIBLE);
				}
			});
		}
		 Button account_dialog_goldenpigeon_to_up=(Button)dialog.findViewById(R.id.account_dialog_goldenpigeon_to_up);
		 account_dialog_goldenpigeon_to_up.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				// A visible Alipay check mark selects the Alipay route, which needs a server order
				// first; otherwise the balance route upgrades directly.
				if (account_dialog_choose.getVisibility()==View.VISIBLE) {
					// The tier code is "32" for gold and "31" for silver. At dove 1 the gold
					// amount is the upgrade price (200 or 500), not the full price (500 or 1000).
					if(dove_gole_layout.getTag().toString().equals("1")){//金色
						if (dove.equals("1")) {
							if (type.equals("team")||type.equals("createTeam")) {
								getPayOrderID("500", "32");
							}else {
								getPayOrderID("200", "32");
							}
						}else {
							if (type.equals("team")||type.equals("createTeam")) {
								getPayOrderID("1000", "32");
							}else {
								getPayOrderID("500", "32");
							}
						}
					}else {//银
						if (type.equals("team")||type.equals("createTeam")) {
							getPayOrderID("500", "31");
						}else {
							getPayOrderID("300", "31");
						}
					}
					
				}else{
					// Both type branches send the same code, so only gold versus silver affects
					// the balance upgrade.
					if (dove_gole_layout.getTag().toString().equals("1")) {
						if (dove.equals("1")) {
							if (type.equals("team")||type.equals("createTeam")) {
								upGradedove("32");
							}else {
								upGradedove("32");
							}
						}else {
							if (type.equals("team")||type.equals("createTeam")) {
								upGradedove("32");
							}else {
								upGradedove("32");
							}
						}
					}else {
						if (type.equals("team")||type.equals("createTeam")) {
							upGradedove("31");
						}else {
							upGradedove("31");
						}
					}					
				}						
					// The dialog closes at once; the requests started above report back later
					// through their callbacks.
					dialog.dismiss();
				}
			});
		 dialog.show();
	}
	/**
	 * 获取订单id
	 * @param price
	 * @param payType
	 */
	public void getPayOrderID(String price,String payType) {
		// Posts the amount and tier code (plus team_id when present) to get a signed Alipay order
		// string, and starts payment only when the response status is true.
		String url=Config.ALIPAY;
		HashMap<String,String> hashMap=new HashMap<>();
		hashMap.put("money", price);
		hashMap.put("use_type", payType);
		if (!TextUtils.isEmpty(teamId)) {
			hashMap.put("team_id", teamId);
		}
		HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
			
			@Override
			public void onError(Call call, Exception e, int id) {
				T.showShort(context, "网络异常，请求失败");
			}
			
			@Override
			public void onResponse(String response, int id) {
				// If CommAnay.autoFromJson returns false, the response is not parsed and nothing
				// further happens here.
				if (CommAnay.autoFromJson(context, response)) {
					PayBean payBean=new Gson().fromJson(response, PayBean.class);
					if(payBean.status){
						// Hands the server-built order string straight to payV2; this class adds
						// nothing to it.
						payV2(payBean.data.order_string);
					}else {
						T.showShort(context, payBean.msg);
					}
				}
			}
		});
	}
	/**
	 * 升级鸽子
	 * @param upDove
	 */
	public void upGradedove(String upDove){
		String url=Config.UPGRADEDOVE;
		HashMap<String, String> hashMap=new HashMap<>();
		if (!TextUtils.isEmpty(teamId)) {
			hashMap.put("team_id", teamId);
		}
		hashMap.put("dove", upDove);
		// Upgrades from the account balance without Alipay. The server message is always shown,
		// and the screen closes only on a true status.
		HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
			
			@Override
			public void onError(Call call, Exception e, int id) {
				T.showShort(context, "网络异常，请求失败");
			}
			
			@Override
			public void onResponse(String response, int id) {
				if (CommAnay.autoFromJson(context, response)) {
					ResultBean resultBean=new Gson().fromJson(response, ResultBean.class);
					T.showShort(context, resultBean.msg);
					if (resultBean.status) {
						finish();
					}
				}				
			}
		});
	}
	
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1: {
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            	PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                	 Toast.makeText(context,"支付成功", Toast.LENGTH_SHORT).show();
                	 // On success this follows the same navigation as skip and back, then
                	 // finishes.
                	 if (type.equals("registe")) {
                		 Intent intent=new Intent(context,HomeActivity.class);
 						startActivity(intent);
 					}else if (type.equals("createTeam")) {
 						Intent intent =new Intent(context,CreateTeamResultActivity.class);
 						intent.putExtra("id", teamId);
 						startActivity(intent);
 					}
 					finish(); 
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                	Toast.makeText(context,"支付失败", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
            }
        };
    };
    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts its
     * result map to mHandler with what set to 1.
     */
    public void payV2(final String parOrderContent) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(DovegoldActivity.this);
                Map<String, String> result = alipay.payV2(parOrderContent, true);
                Log.i("msp", result.toString());
                
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    
    }
   
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 from the cancellation screen closes this screen as well; any other result
		// leaves it open.
		if (resultCode==1) {
			finish();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics pause and resume calls are paired across onResume and onPause for this
		// activity.
		BaiduUtils.onActivityResume(context);
	}
	@Override
	protected void onPause() {
		super.onPause();
		BaiduUtils.onActivityPause(context);
	}
	
}
