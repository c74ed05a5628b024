/*
 * Sets a new password for the phone number given in the "phoneNumber" intent extra. A tap on the
 * confirm button runs submit, which checks both fields; only then is the extra read and changePwd
 * called to post the number and both passwords to Config.FORGETPWDTWO. A true status in the
 * response closes the screen, and the server's message is shown in both cases. The activity
 * registers itself with MyActivityManagement and forwards resume and pause to BaiduUtils.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.MyActivityManagement;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;

import java.util.HashMap;

import okhttp3.Call;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {
	private Context context=this;
	private ImageView titlebar_back;
	private TextView titlebar_title;
	private EditText resetpwd_newpwd, resetpwd_againpwd;
	private Button  resetpwd_sure;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_main);
		MyActivityManagement.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		titlebar_title.setText("");
		resetpwd_newpwd = (EditText) findViewById(R.id.resetpwd_newpwd);
		resetpwd_againpwd = (EditText) findViewById(R.id.resetpwd_againpwd);
		resetpwd_sure = (Button) findViewById(R.id.resetpwd_sure);

		titlebar_back.setOnClickListener(this);
		resetpwd_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_back:
				finish();
				break;
			case R.id.resetpwd_sure:
				if(submit()){
					// The extra is read at tap time, not in onCreate; if it is absent, a null
					// value is put into the map as mobile.
					String phoneNumber = getIntent().getStringExtra("phoneNumber");
					String newpwd = resetpwd_newpwd.getText().toString().trim();
					String againpwd = resetpwd_againpwd.getText().toString().trim();
					changePwd(phoneNumber, newpwd, againpwd);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure, each with its own toast. Lengths are
	 * measured after trim: "12345 " trims to 5 and is rejected, while " 123456" trims to 6 and
	 * passes.
	 */
	private boolean submit() {
		String newpwd = resetpwd_newpwd.getText().toString().trim();
		if(TextUtils.isEmpty(newpwd)){
			Toast.makeText(this, "输 入 新 密 码", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(newpwd.length()<6){
			Toast.makeText(this, "密 码 不 能 少 于 6 位", Toast.LENGTH_SHORT).show();
			return false;
		}
		String againpwd=resetpwd_againpwd.getText().toString().trim();
		if(TextUtils.isEmpty(againpwd)){
			Toast.makeText(this, "再 次 输 入 密 码", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(againpwd.length()<6){
			Toast.makeText(this, "密 码 不 能 少 于 6 位", Toast.LENGTH_SHORT).show();
			return false;
		}
		// Equality is checked last, after both values have passed the emptiness and length rules.
		if(!newpwd.equals(againpwd)){
			Toast.makeText(this, "密 码 不 一 致", Toast.LENGTH_SHORT).show();
			return false;
		}
		return  true;
	}

	public void changePwd(String phoneNumber, String newpwd, String againpwd) {
		String uri = Config.FORGETPWDTWO;
		HashMap<String,String> hashMap=new HashMap<>();
		hashMap.put("mobile",phoneNumber);
		// Both the trimmed new password and its trimmed repeat are sent, as newPwd and reNewPwd.
		hashMap.put("newPwd", newpwd);
		hashMap.put("reNewPwd", againpwd);
		
		HttpUtils.postWithParams(uri,hashMap, new HttpCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				T.showShort(context, "网络异常，请求失败");
			}

			@Override
			public void onResponse(String response, int id) {
				if (CommAnay.autoFromJson(context, response)) {
					ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
					// finish does not return from this method, so the message toast below still
					// shows after a successful reset.
					if (resultBean.status)
						finish();
					T.showShort(context, resultBean.msg);
					}
				}
			});
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaiduUtils.onActivityResume(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BaiduUtils.onActivityPause(context);
	}
}
