/*
 * Shows the screen that confirms a finished registration: its single button's label depends on the
 * launching intent's "type" extra, and tapping it leads to HomeActivity. The activity registers
 * itself with MyActivityManagement on creation and forwards resume and pause to BaiduUtils.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.ixnonex.R;
import com.ixnonex.bean.MyActivityManagement;
import com.ixnonex.bean.RegisteUpBean;
import com.ixnonex.comm.BaiduUtils;

public class RegisteSuccessActivity extends BaseActivity implements View.OnClickListener {
	private Context context=this;
	private Button  registe_success;
	private String type;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registe_success);
		MyActivityManagement.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		type = getIntent().getStringExtra("type");
		registe_success = (Button) findViewById(R.id.registe_success);
		RegisteUpBean.getInstance();
		// A "type" of "1" picks the first label; any other value picks the second.
		if (type.equals("1")){
			registe_success.setText("你 已 成 为 音 浪 会 员");
		}else{
			registe_success.setText("你 已 成 为 音 浪 乐 手");
		}
	    registe_success.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.registe_success:
				// Opens the home screen and then finishes this one, so pressing back from home
				// does not come back here.
				startActivity(new Intent(context, HomeActivity.class));
				finish();
				break;
			default:
				break;
		}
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
