/*
 * Lets a user cancel their 鸽子金, for a band or personally, as chosen by the "type" extra. initView
 * fills in the pigeon level and the amount from the "dove" and "type" extras. The button opens a
 * confirmation dialog, and confirming calls canceldove(), which posts to Config.CANCELDOVE with
 * team_id for band accounts or with no parameters otherwise. On success the screen returns result
 * code 1 and closes.
 */
package com.ixnonex.pages;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 注销鸽子金
 * 
 */
public class CancellationActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context = this;

	private Button cancellation_btn;
	/**
	 * "1" means silver and "2" means gold. Both dove and type are compared without null checks, so
	 * the caller must pass them.
	 */
	private String dove;
	private String money;
	private ImageView titlebar_back;
	private TextView titlebar_title;
	private ImageView cancellation_dove_image;
	private TextView cancellation_dove_text;
	private TextView cancellation_money;
	private TextView cancellation_tip;

	private TextView titlebar_right;
	private String type;
	private RelativeLayout titlebar_layout;
	/**
	 * Read only when type is "team", where it is the sole request parameter.
	 */
	private String team_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cancellation_main);
		initView();
	}

	private void initView() {
		dove = getIntent().getStringExtra("dove");
		money = getIntent().getStringExtra("money");
		type = getIntent().getStringExtra("type");
		team_id = getIntent().getStringExtra("team_id");

		titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
		titlebar_back.setImageResource(R.drawable.back);
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		titlebar_title.setText("注销鸽子金");
		titlebar_right = (TextView) findViewById(R.id.titlebar_right);
		titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);

		cancellation_dove_image = (ImageView) findViewById(R.id.cancellation_dove_image);
		cancellation_dove_text = (TextView) findViewById(R.id.cancellation_dove_text);
		cancellation_money = (TextView) findViewById(R.id.cancellation_money);
		cancellation_tip = (TextView) findViewById(R.id.cancellation_tip);

		// The image and label are set only for "1" and "2"; any other value keeps the layout
		// defaults.
		if (dove.equals("1")) {
			cancellation_dove_image.setImageResource(R.drawable.item_icon);
			cancellation_dove_text.setText("银鸽子");
		} else if (dove.equals("2")) {
			cancellation_dove_image
					.setImageResource(R.drawable.goldenpigeon_icon);
			cancellation_dove_text.setText("金鸽子");
		}

		// The amount shown is fixed by type and level: a band shows 500 for silver and 1000
		// otherwise, and a personal account shows 300 for silver and 500 otherwise. For example,
		// type "team" with dove "2" shows ￥1000.
		if(type.equals("team")){
			if(dove.equals("1")){
				cancellation_money.setText("￥500");
			}else{
				cancellation_money.setText("￥1000");
			}
			cancellation_tip.setText("* 鸽子金注销后，金额会转入乐队账户");
		}else{
			if(dove.equals("1")){
				cancellation_money.setText("￥300");
			}else{
				cancellation_money.setText("￥500");
			}
			cancellation_tip.setText("* 鸽子金注销后，金额会转入个人账户");
		}
		cancellation_btn = (Button) findViewById(R.id.cancellation_btn);

		titlebar_back.setOnClickListener(this);
		cancellation_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back:
			finish();
			break;

		case R.id.cancellation_btn:
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("注销鸽子金");
			builder.setMessage("注销鸽子金后，你将失去优先排名特权，以及邀演概率可能降低");
			// The negative button, labelled "确定", confirms and runs canceldove(); the positive
			// "再想想" button has no listener and only closes the dialog.
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							canceldove();
						}
					});
			builder.setPositiveButton("再想想", null);
			builder.show();
			break;

		default:
			break;
		}

	}

	/**
	 * 注销
	 */
	public void canceldove() {
		String url = Config.CANCELDOVE;
		if(type.equals("team")){
			HashMap<String, String> params = new HashMap<String, String>();
			// The band path needs a team_id; an empty or null one only shows a toast and sends
			// nothing.
			if(TextUtils.isEmpty(team_id)){
				T.showShort(context, "teamid 为空");
			}else{
				params.put("team_id", team_id);
				HttpUtils.postWithParams(url, params, new HttpCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						T.showShort(context, "网络异常，请求失败");
					}

					@Override
					public void onResponse(String response, int id) {
						if (CommAnay.autoFromJson(context, response)) {
							Gson gson = new Gson();
							ResultBean resultBean = gson.fromJson(response,
									ResultBean.class);
							// On success, result code 1 asks the caller to refresh before
							// finishing. The server message is shown whether or not the call
							// succeeded.
							if(resultBean.status){
								//刷新 
								setResult(1);
								finish();
							}
							T.showShort(context, resultBean.msg);
						}
					}
				});
			}
		}else{
			// The personal path posts with no parameters and handles the response the same way as
			// the band path.
			HttpUtils.postWithNullParams(url, new HttpCallback() {

				// Network errors on the personal path show a message.
				@Override
				public void onError(Call call, Exception e, int id) {
					T.showShort(context, "网络异常，请求失败");
				}

				@Override
				public void onResponse(String response, int id) {
					if (CommAnay.autoFromJson(context, response)) {
						Gson gson = new Gson();
						ResultBean resultBean = gson.fromJson(response,
								ResultBean.class);
						if(resultBean.status){
							//刷新 
							setResult(1);
							finish();
						}
						T.showShort(context, resultBean.msg);
					}
				}
			});
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause each forward to BaiduUtils, matching the activity lifecycle.
		BaiduUtils.onActivityResume(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BaiduUtils.onActivityPause(context);
	}
}
