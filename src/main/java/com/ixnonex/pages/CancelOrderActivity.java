/*
 * Serves one screen for three order actions chosen by the "title" extra: cancelling an order
 * ("取消订单"), filing an appeal ("申诉"), or posting a comment with a satisfaction rating ("评论").
 * initView reads the order bean and the title, then shows or hides the reason picker, the rating
 * buttons and the proof-image slots for that mode. On submit, submit() checks the inputs.
 * Depending on the mode, the form is then posted straight through next(), or nextPage() first
 * uploads the gallery images and passes the returned file id on to next(). Images arrive through
 * onActivityResult, which fills one ImageNativeBean per slot, and a successful post returns result
 * code 1 and closes the screen.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.ixnonex.bean.OrderDetailBean;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.ixnonex.comm.UriImage;
import com.ixnonex.comm.UtilsView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 取消订单 / 申诉 / 评论
 * 
 */

public class CancelOrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Held as a field so the anonymous HTTP callbacks and the helper calls can use the activity as
	 * their context.
	 */
	private Context context = this;

	/**
	 * Order passed in by the caller as the "orderDetailBean" extra. Its data supplies the id,
	 * name, time and address shown, the id sent to the server, and the type ("buy" or "sell") that
	 * decides whether comment mode needs proof images.
	 */
	private OrderDetailBean orderDetailBean;

	private Button canceloreder_btn;
	private TextView titlebar_title;
	private TextView canceloreder_id;
	private TextView canceloreder_name;
	private TextView canceloreder_date;
	private TextView canceloreder_address;
	private RelativeLayout canceloreder_layout;
	private EditText canceloreder_edit;
	/**
	 * Mode string from the "title" extra; every branch compares it to the three literal titles, so
	 * a value matching none of them keeps the default layout and the submit button does nothing
	 * after validation.
	 */
	private String title;
	private ImageView titlebar_back;

	private LinearLayout cancelorder_layout_good_fail;
	private ImageView cancelorder_good_image;
	private TextView cancelorder_good;
	private ImageView cancelorder_fail_image;
	private TextView cancelorder_fail;

	private LinearLayout cancelorder_layout_credentials;
	private TextView cancelorder_credentials_title;
	private TextView cancelorder_complaint_title;

	private LinearLayout canceloreder_layout_reason;
	private TextView cancel_reason;
	private ImageView canceloreder_chose_left;
	private ImageView canceloreder_chose_middle;
	private ImageView canceloreder_chose_right;

	// 上传时候需要的imagebean
	private ImageNativeBean imageNativeBeanLeft;
	private ImageNativeBean imageNativeBeanMiddle;
	private ImageNativeBean imageNativeBeanRight;

	// 上传的部位
	private final int CALLTYPELEFT = 1;
	/**
	 * These values double as the request codes for the gallery picker and are matched again in
	 * onActivityResult to find the slot the picked image belongs to.
	 */
	private final int CALLTYPEMIDDLE = 2;
	private final int CALLTYPERIGHT = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.canceloreder_main);
		initView();
	}

	private void initView() {
		// The bean is dereferenced right below without a null check, so callers must always supply
		// it.
		orderDetailBean = (OrderDetailBean) getIntent().getSerializableExtra(
				"orderDetailBean");
		title = getIntent().getStringExtra("title");
		titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
		titlebar_back.setImageResource(R.drawable.back);
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		titlebar_title.setText(title);

		canceloreder_id = (TextView) findViewById(R.id.canceloreder_id);
		canceloreder_id.setText(orderDetailBean.data.order_id);

		canceloreder_name = (TextView) findViewById(R.id.canceloreder_name);
		canceloreder_name.setText(orderDetailBean.data.name);

		canceloreder_date = (TextView) findViewById(R.id.canceloreder_date);
		canceloreder_date.setText(orderDetailBean.data.show_time);

		canceloreder_address = (TextView) findViewById(R.id.canceloreder_address);
		canceloreder_address.setText(orderDetailBean.data.show_address);

		canceloreder_layout = (RelativeLayout) findViewById(R.id.canceloreder_layout);
		canceloreder_edit = (EditText) findViewById(R.id.canceloreder_edit);
		canceloreder_btn = (Button) findViewById(R.id.canceloreder_btn);

		cancelorder_layout_good_fail = (LinearLayout) findViewById(R.id.cancelorder_layout_good_fail);
		cancelorder_good_image = (ImageView) findViewById(R.id.cancelorder_good_image);
		cancelorder_good = (TextView) findViewById(R.id.cancelorder_good);
		cancelorder_fail_image = (ImageView) findViewById(R.id.cancelorder_fail_image);
		cancelorder_fail = (TextView) findViewById(R.id.cancelorder_fail);
		// Tags "0"/"1" record which rating is selected. Both start at "0" so submit() can tell
		// that no rating was chosen, and onClick keeps exactly one at "1" once either is tapped.
		cancelorder_good_image.setTag("0");
		cancelorder_fail_image.setTag("0");

		cancelorder_layout_credentials = (LinearLayout) findViewById(R.id.cancelorder_layout_credentials);
		cancelorder_credentials_title = (TextView) findViewById(R.id.cancelorder_credentials_title);
		cancelorder_complaint_title = (TextView) findViewById(R.id.cancelorder_complaint_title);

		canceloreder_layout_reason = (LinearLayout) findViewById(R.id.canceloreder_layout_reason);
		cancel_reason = (TextView) findViewById(R.id.cancel_reason);
		canceloreder_chose_left = (ImageView) findViewById(R.id.canceloreder_chose_left);
		canceloreder_chose_middle = (ImageView) findViewById(R.id.canceloreder_chose_middle);
		canceloreder_chose_right = (ImageView) findViewById(R.id.canceloreder_chose_right);

		// Cancel mode hides the rating and proof-image areas, relabels the content box and shows
		// the reason picker.
		if (title.equals("取消订单")) {
			cancelorder_layout_good_fail.setVisibility(View.GONE);

			cancelorder_layout_credentials.setVisibility(View.GONE);
			cancelorder_complaint_title.setText("取消内容");

			canceloreder_layout_reason.setVisibility(View.VISIBLE);
			cancelorder_layout_good_fail.setVisibility(View.GONE);

		} else if (title.equals("申诉")) {
			// Appeal mode keeps the proof-image area and content box but hides the rating and the
			// reason picker.
			cancelorder_layout_good_fail.setVisibility(View.GONE);
			canceloreder_layout_reason.setVisibility(View.GONE);
		} else if (title.equals("评论")) {
			// Comment mode hides canceloreder_layout and the reason picker; proof images are shown
			// only for orders whose type is not "buy".
			cancelorder_credentials_title.setText("上传演出现场");
			canceloreder_layout.setVisibility(View.GONE);
			cancelorder_complaint_title.setText("评论内容");
			canceloreder_layout_reason.setVisibility(View.GONE);
			if (orderDetailBean.data.type.equals("buy")) {
				cancelorder_layout_credentials.setVisibility(View.GONE);
			} else {
				cancelorder_layout_credentials.setVisibility(View.VISIBLE);
			}

		}

		// 设置监听事件
		titlebar_back.setOnClickListener(this);
		// Every clickable view shares this activity as its listener, and onClick dispatches by
		// view id.
		canceloreder_btn.setOnClickListener(this);

		cancelorder_good_image.setOnClickListener(this);
		cancelorder_fail_image.setOnClickListener(this);

		canceloreder_chose_left.setOnClickListener(this);
		canceloreder_chose_middle.setOnClickListener(this);
		canceloreder_chose_right.setOnClickListener(this);
		canceloreder_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back:
			finish();
			break;
		case R.id.canceloreder_btn:
			// Validation runs first. For a valid form, cancel posts at once with no file id,
			// appeal always uploads images first, and comment uploads only for "sell" orders,
			// matching the image rule submit() enforces for each mode.
			if (submit()) {
				if (title.equals("取消订单")) {
					// 取消订单
					next("");
				} else if (title.equals("申诉")) {
					nextPage();

				} else if (title.equals("评论")) {
					if (orderDetailBean.data.type.equals("sell")) {
						nextPage();
					} else {
						next("");
					}
				}
			}
			break;

		// Selecting "good" swaps both icons and text colours and flips the tags, so next() later
		// sends satisfaction "1". The branch below does the reverse, which yields "2".
		case R.id.cancelorder_good_image:
			cancelorder_good_image.setImageResource(R.drawable.zan_select);
			cancelorder_fail_image.setImageResource(R.drawable.zan_un_unselect);
			cancelorder_good.setTextColor(0xFFF17433);
			cancelorder_fail.setTextColor(0xFFAFAFAF);
			cancelorder_good_image.setTag("1");
			cancelorder_fail_image.setTag("0");
			break;
		case R.id.cancelorder_fail_image:
			cancelorder_good_image
					.setImageResource(R.drawable.zan_unselect);
			cancelorder_fail_image.setImageResource(R.drawable.zan_un_select);
			cancelorder_fail.setTextColor(0xFFF17433);
			cancelorder_good.setTextColor(0xFFAFAFAF);
			cancelorder_good_image.setTag("0");
			cancelorder_fail_image.setTag("1");
			break;
		case R.id.canceloreder_layout:
			// The chooser writes its choice into cancel_reason, whose text next() later maps to a
			// cancel_type code.
			UtilsView.chooseCancelReason(context,cancel_reason);
			break;
		case R.id.canceloreder_chose_left:
			// Each slot opens the gallery with its own request code; the picked image is handled
			// in onActivityResult.
			UriImage.callSystemGallery(context, CALLTYPELEFT);
			break;
		case R.id.canceloreder_chose_middle:
			UriImage.callSystemGallery(context, CALLTYPEMIDDLE);
			break;
		case R.id.canceloreder_chose_right:
			UriImage.callSystemGallery(context, CALLTYPERIGHT);
			break;
		default:
			break;
		}
	}

	/**
	 * 上传凭证图片，成功后提交
	 */
	private void nextPage() {
		// Collects files in left, middle, right order, skipping slots never filled or whose path
		// is null, so up to three files are sent.
		ArrayList<File> files = new ArrayList<File>();
		if (imageNativeBeanLeft != null && imageNativeBeanLeft.path != null) {
			files.add(new File(imageNativeBeanLeft.path));
		}
		if (imageNativeBeanMiddle != null && imageNativeBeanMiddle.path != null) {
			files.add(new File(imageNativeBeanMiddle.path));
		}
		if (imageNativeBeanRight != null && imageNativeBeanRight.path != null) {
			files.add(new File(imageNativeBeanRight.path));
		}

		String url = Config.UPLOAD;
		// The upload callback chains into next(). The form is posted, with the returned data.id as
		// file_id, only when the parsed ImageUpBean reports success; otherwise the server message
		// is shown and nothing is posted.
		HttpUtils.postFileImages(context, url, files, new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				T.showShort(context, "网络异常，请求失败");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String outString = response.body().string();
				// The body is parsed only when CommAnay.autoFromJson returns true for the raw
				// string.
				if (CommAnay.autoFromJson(context, outString)) {
					Gson gson = new Gson();
					ImageUpBean imageUpBean = gson.fromJson(outString,
							ImageUpBean.class);
					if (imageUpBean.status) {
						next(imageUpBean.data.id);
					} else {
						T.showShort(context, imageUpBean.msg);
					}
				}
			}
		});
	}

	/**
	 * Builds the form for the current mode and posts it. The id and trimmed content are always
	 * sent, plus file_id for appeals and "sell" comments, satisfaction for comments, and
	 * cancel_type for cancellations. imageId is "" when no upload happened.
	 */
	private void next(final String imageId) {
		String url = "";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", orderDetailBean.data.id);
		params.put("content", canceloreder_edit.getText().toString().trim());
		if (title.equals("申诉")) {

			url = Config.APPEALDEAL;

			params.put("file_id", imageId);

		} else if (title.equals("评论")) {

			url = Config.COMMENTDEAL;
			// Reads only the good button's tag: "1" sends satisfaction "1", anything else sends
			// "2". submit() has already ensured that one of the two was chosen.
			params.put("satisfaction",
					cancelorder_good_image.getTag().toString().equals("1") ? "1"
							: "2");
			if (orderDetailBean.data.type.equals("sell")) {
				params.put("file_id", imageId);
			}
		} else if (title.equals("取消订单")) {
			url = Config.CANCELDEAL;
			String cancel_reason_value = cancel_reason.getText().toString();
			// Maps the chosen reason text to its code; for example, "个人原因" becomes cancel_type "3"
			// and "其他" becomes "99". Text matching none of the seven entries sends no cancel_type.
			if (cancel_reason_value.equals("计划有变")) {
				params.put("cancel_type", "1");
			} else if (cancel_reason_value.equals("订单信息有误")) {
				params.put("cancel_type", "2");
			} else if (cancel_reason_value.equals("个人原因")) {
				params.put("cancel_type", "3");
			} else if (cancel_reason_value.equals("天气不好")) {
				params.put("cancel_type", "4");
			} else if (cancel_reason_value.equals("预算被砍")) {
				params.put("cancel_type", "5");
			} else if (cancel_reason_value.equals("乐队变动")) {
				params.put("cancel_type", "6");
			} else if (cancel_reason_value.equals("其他")) {
				params.put("cancel_type", "99");
			}
			String canceloreder_edit_value = canceloreder_edit.getText()
					.toString();
			// This replaces the trimmed content put earlier with the text as typed, so
			// cancellations send it untrimmed.
			params.put("content", canceloreder_edit_value);
		}
		HttpUtils.postWithParams(url, params, new HttpCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				T.showShort(context, "网络异常，请求失败");
			}

			@Override
			public void onResponse(String response, int id) {
				if (CommAnay.autoFromJson(context, response)) {
					Gson gson = new Gson();
					ResultBean resultBean = gson.fromJson(response, ResultBean.class);
					T.showShort(context, resultBean.msg);
					if (resultBean.status) {
						// 跳转到上个页面，请求刷新
						setResult(1, new Intent());
						finish();
					}
				}
			}
		});
	}

	/**
	 * 对输入的值进行判断
	 */
	private boolean submit() {
		// 申诉备注
		String edit = canceloreder_edit.getText().toString().trim();
		// The content box is required in all three modes and capped at 300 characters after
		// trimming, so a 301-character entry is rejected.
		if (TextUtils.isEmpty(edit)) {
			Toast.makeText(this, "请填写申诉", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (edit.length() > 300) {
			Toast.makeText(this, "申诉内容不能超过300字", Toast.LENGTH_SHORT).show();
			return false;
		}

		// Appeals need at least one proof slot whose ImageView carries a non-null tag.
		if (title.equals("申诉")) {
			// 凭证 例如发货单
			if (canceloreder_chose_left.getTag() == null
					&& canceloreder_chose_middle.getTag() == null
					&& canceloreder_chose_right.getTag() == null) {
				Toast.makeText(this, "请上传凭证", Toast.LENGTH_SHORT).show();
				return false;
			}
		} else if (title.equals("评论")) {
			// Both tags still "0" means neither rating was tapped.
			if (cancelorder_good_image.getTag().toString().equals("0")
					&& cancelorder_fail_image.getTag().toString().equals("0")) {
				Toast.makeText(this, "请选择满意度", Toast.LENGTH_SHORT).show();
				return false;
			}
			// "sell" comments also need a proof image, matching the upload path onClick takes for
			// them.
			if (orderDetailBean.data.type.equals("sell")) {
				// 凭证 例如发货单
				if (canceloreder_chose_left.getTag() == null
						&& canceloreder_chose_middle.getTag() == null
						&& canceloreder_chose_right.getTag() == null) {
					Toast.makeText(this, "请上传凭证", Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		} else if (title.equals("取消订单")) {
			String cancel_reason_value = cancel_reason.getText().toString();
			// A reason must be chosen, since next() derives cancel_type from this text.
			if (TextUtils.isEmpty(cancel_reason_value)) {
				Toast.makeText(this, "请选择取消理由", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// A cancelled pick or missing data leaves the slot unchanged. Otherwise the Uri is
		// resolved to a file path, and a fresh ImageNativeBean carrying the target ImageView
		// replaces any earlier pick in the slot named by the request code.
		if (resultCode == RESULT_OK && intent != null) {
			Uri uri = intent.getData();
			String filePath = UriImage.getImageAbsolutePath(this, uri);
			switch (requestCode) {
			case CALLTYPELEFT:
				imageNativeBeanLeft = new ImageNativeBean();
				imageNativeBeanLeft.isroad = false;
				imageNativeBeanLeft.path = filePath;
				imageNativeBeanLeft.location = "left";
				imageNativeBeanLeft.type = "image";
				imageNativeBeanLeft.imageView = canceloreder_chose_left;
				UriImage.getGalleryPhoto(this,imageNativeBeanLeft);
				break;
			case CALLTYPEMIDDLE:
				imageNativeBeanMiddle = new ImageNativeBean();
				imageNativeBeanMiddle.isroad = false;
				imageNativeBeanMiddle.path = filePath;
				imageNativeBeanMiddle.location = "middle";
				imageNativeBeanMiddle.type = "image";
				imageNativeBeanMiddle.imageView = canceloreder_chose_middle;
				UriImage.getGalleryPhoto(this,imageNativeBeanMiddle);
				break;
			case CALLTYPERIGHT:
				imageNativeBeanRight = new ImageNativeBean();
				imageNativeBeanRight.isroad = false;
				imageNativeBeanRight.path = filePath;
				imageNativeBeanRight.location = "right";
				imageNativeBeanRight.type = "image";
				imageNativeBeanRight.imageView = canceloreder_chose_right;
				UriImage.getGalleryPhoto(this,imageNativeBeanRight);
				break;

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause each forward to BaiduUtils, keeping the two calls paired with the
		// activity lifecycle.
		BaiduUtils.onActivityResume(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BaiduUtils.onActivityPause(context);
	}
}
