/*
 * Builds a search screen for finding bands or musicians. It keeps a list of filter rows whose text
 * the user edits through picker dialogs or child selection screens, then packs them into an Intent
 * for SearchResultActivity. The rows live in arrayList as SearchBean items, and every handler
 * finds its row by comparing the Chinese title string. The intent extra "type" picks the team-up
 * (1) or invitation layout, and the switch picks musician (user_type 1) or team (user_type 2)
 * rows, which are rebuilt through addSearchList. Multi-choice results come back through
 * onActivityResult, which reads them from the MusicAndStyleBean singleton.
 */
package com.ixnonex.pages;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.andoridtools.dialog.DataDoublePickerDialog;
import com.andoridtools.dialog.DataPickerDialog;
import com.andoridtools.dialog.LoopListener;
import com.andoridtools.dialog.LoopView;
import com.andoridtools.utils.DefineDialogUtils;
import com.andoridtools.weidgt.SwitchButton;
import com.ixnonex.R;
import com.ixnonex.bean.CommBean;
import com.ixnonex.bean.MusicAndStyleBean;
import com.ixnonex.bean.MyActivityManagement;
import com.ixnonex.bean.ProvinceCity;
import com.ixnonex.bean.SearchBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.UtilsView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：搜索界面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Activity reference used as the Context for the adapter, dialogs and intents.
	 */
	private Context context = SearchActivity.this;

	private RecyclerView id_listview;
	private TextView titlebar_title;
	private ImageView titlebar_back;
	private Button search_create_team;
	private SwitchButton open;
	private TextView open_des;
	private EditText titlebar_edit;

	/**
	 * Filter rows shown by the list, rebuilt by addSearchList and edited in place by the pickers
	 * and onActivityResult; order matters because onActivityResult inserts or removes a 语种 row at
	 * index 2.
	 */
	private ArrayList<SearchBean> arrayList;
	private CommonAdapter<SearchBean> commonAdapter;

	/**
	 * Holds whichever single-column picker was opened last (scale, dove or price); each call
	 * replaces it.
	 */
	private Dialog choosePriceDialog;
	private Dialog chooseProvinceCityDialog;

	private int type = 1; // 模块类型 1为组队2为演出
	private int user_type = 2; // 预设为音乐团队搜索，乐手1团队2
	/**
	 * These display texts carry choices across a rebuild: onCheckedChanged copies row text into
	 * them and addSearchList copies them back into the new rows; "不限" means no filter and onClick
	 * skips it.
	 */
	private String music_style = "不限"; // 音乐风格
	private String music = "不限"; // 乐器
	private String language = "不限"; // 语种
	/**
	 * Ids kept beside the texts so rebuilt style, instrument and language rows get their ids back
	 * after a switch change.
	 */
	private String music_style_id; // 风格id
	private String music_id; // 乐器id
	private String language_id; // 语种id
	private String music_age = "不限"; // 经验
	private String address = "不限"; // 地址
	private String numbers = "不限"; // 规模
	private String price = "不限"; // 乐团费
	private String dove = "不限"; // 鸽子金
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_main);
		// Registers this screen with the app-wide activity list kept by MyActivityManagement.
		MyActivityManagement.getInstance().addActivity(this);

		// initView must run first because configViews uses the views it looks up and the type it
		// reads.
		initView();
		configViews();
	}

	private void initView() {

		// A missing extra falls back to 1, the team-up layout.
		type = getIntent().getIntExtra("type", 1);

		open = (SwitchButton) findViewById(R.id.open);
		open_des = (TextView) findViewById(R.id.open_des);
		titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);

		id_listview = (RecyclerView) findViewById(R.id.id_listview);
		search_create_team = (Button) findViewById(R.id.search_create_team);

		titlebar_back.setOnClickListener(this);

		open.setOnCheckedChangeListener(this);

		search_create_team.setOnClickListener(this);
		titlebar_edit = (EditText) findViewById(R.id.titlebar_edit);

		// Type 1 gets the green theme and title; any other value gets the orange invitation theme.
		if (type == 1) {
			titlebar_title.setText("组 队 搜 索");
			titlebar_edit.setHint("请输入乐队的名字");

			open_des.setTextColor(Color.parseColor("#177E77"));
			open.setBackColorRes(R.color.mygreen);
			search_create_team.setBackgroundResource(R.drawable.search_btn_green_bg);
		} else {
			titlebar_title.setText("邀 演 搜 索");
			titlebar_edit.setHint("请输入乐队的名字");

			open_des.setTextColor(Color.parseColor("#F17433"));
			open.setBackColorRes(R.color.myorange);
			search_create_team.setBackgroundResource(R.drawable.search_btn_orange_bg);
		}
		titlebar_edit.setOnClickListener(this);
	}

	private void configViews() {

		// Pre-fills the region row with the located city when one is known; otherwise it stays
		// "不限".
		String temp = UtilsView.getLocationCity();
		if (!TextUtils.isEmpty(temp)) {
			address = temp;
		}

		// The listener is detached while checking the switch, because onCheckedChanged reads
		// arrayList.size() and arrayList is still null here; user_type is already 2, which matches
		// the checked state.
		open.setOnCheckedChangeListener(null);
		open.setChecked(true);
		open.setOnCheckedChangeListener(this);

		// Rows must exist before the adapter is built, since the adapter is handed this list
		// instance and later edits show after notifyDataSetChanged.
		addSearchList();

		commonAdapter = new CommonAdapter<SearchBean>(context,
				R.layout.search_item, arrayList) {
			@Override
			protected void convert(ViewHolder vh, final SearchBean search,
					int position) {
				// Listeners are set on every bind because holders are recycled across rows; the
				// closure captures the bean for this position.
				if (vh.itemView != null) {
					vh.itemView.setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									itemClick(search);
								}
							});
				}
				vh.setText(R.id.search_title, search.title);
				vh.setText(R.id.search_text, search.other);

				// Only the 鸽子金 row shows the tip icon; other rows hide it explicitly because a
				// recycled holder may still show it from an earlier bind.
				if (search.title.equals("鸽子金")) {
					vh.setVisible(R.id.search_tip, true);
					vh.setOnClickListener(R.id.search_tip,
							new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// A new centered dialog is built per tap and closed by its own
									// close icon.
									final Dialog dialog = DefineDialogUtils
											.DefineCenterDialog(context,
													R.layout.search_dialog);
									ImageView id_close = (ImageView) dialog
											.findViewById(R.id.search_dialog_close);
									id_close.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											dialog.dismiss();
										}
									});
									dialog.show();
								}
							});
				} else {
					vh.setVisible(R.id.search_tip, false);
				}
			}
		};
		id_listview.setLayoutManager(new LinearLayoutManager(context,
				LinearLayoutManager.VERTICAL, false));
		id_listview.setAdapter(commonAdapter);

		// Starting text matches the switch being checked, which means team search.
		search_create_team.setText("找 乐 队");
	}

	/**
	 * 初始化请求的搜索参数
	 */
	public void addSearchList() {
		// The list is created once and then cleared, so the instance the adapter holds stays the
		// same; replacing it would leave the adapter showing stale rows.
		if (arrayList == null) {
			arrayList = new ArrayList<SearchBean>();
		}
		arrayList.clear();

		// Type 1 gives four rows for either user_type; type 2 gives six, adding a price row and
		// 鸽子金. For example, type 2 with user_type 2 yields 风格, 语种, 规模, 人均参考价, 地区, 鸽子金. The new
		// rows get texts from the fields but no ids.
		if (type == 1) {
			if (user_type == 1) {
				SearchBean search_style = new SearchBean();
				search_style.title = "风格";
				search_style.other = music_style;
				arrayList.add(search_style);

				SearchBean search_music = new SearchBean();
				search_music.title = "乐器";
				search_music.other = music;
				arrayList.add(search_music);

				SearchBean search_age = new SearchBean();
				search_age.title = "经验";
				search_age.other = music_age;
				arrayList.add(search_age);

				SearchBean search_address = new SearchBean();
				search_address.title = "地区";
				search_address.other = address;
				arrayList.add(search_address);
			} else {
				SearchBean search_style = new SearchBean();
				search_style.title = "风格";
				search_style.other = music_style;
				arrayList.add(search_style);

				SearchBean search_language = new SearchBean();
				search_language.title = "语种";
				search_language.other = language;
				arrayList.add(search_language);

				SearchBean search_scale = new SearchBean();
				search_scale.title = "规模";
				search_scale.other = numbers;
				arrayList.add(search_scale);

				SearchBean search_address = new SearchBean();
				search_address.title = "地区";
				search_address.other = address;
				arrayList.add(search_address);
			}
		} else {
			if (user_type == 1) {
				SearchBean search_style = new SearchBean();
				search_style.title = "风格";
				search_style.other = music_style;
				arrayList.add(search_style);

				SearchBean search_music = new SearchBean();
				search_music.title = "乐器";
				search_music.other = music;
				arrayList.add(search_music);

				SearchBean search_age = new SearchBean();
				search_age.title = "经验";
				search_age.other = music_age;
				arrayList.add(search_age);

				SearchBean search_price = new SearchBean();
				search_price.title = "参考价";
				search_price.other = price;
				arrayList.add(search_price);

				SearchBean search_address = new SearchBean();
				search_address.title = "地区";
				search_address.other = address;
				arrayList.add(search_address);

				SearchBean search_compensate = new SearchBean();
				search_compensate.title = "鸽子金";
				search_compensate.other = dove;
				arrayList.add(search_compensate);
			} else {
				SearchBean search_style = new SearchBean();
				search_style.title = "风格";
				search_style.other = music_style;
				arrayList.add(search_style);

				SearchBean search_language = new SearchBean();
				search_language.title = "语种";
				search_language.other = language;
				arrayList.add(search_language);

				SearchBean search_scale = new SearchBean();
				search_scale.title = "规模";
				search_scale.other = numbers;
				arrayList.add(search_scale);

				SearchBean search_price = new SearchBean();
				search_price.title = "人均参考价";
				search_price.other = price;
				arrayList.add(search_price);

				SearchBean search_address = new SearchBean();
				search_address.title = "地区";
				search_address.other = address;
				arrayList.add(search_address);

				SearchBean search_compensate = new SearchBean();
				search_compensate.title = "鸽子金";
				search_compensate.other = dove;
				arrayList.add(search_compensate);
			}
		}
	}

	// /////////////////////////////button点击事件/////////////////////////////////
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebar_back:
			finish();
			break;
		case R.id.search_create_team:
			// Each row is turned into one extra, and each extra's name depends on the row title.
			Intent intent = new Intent(context, SearchResultActivity.class);
			// Both modes are sent as words: type 1 becomes "team", and user_type 1 becomes "user"
			// while 2 becomes "team".
			intent.putExtra("type", type == 1 ? "team" : "user");
			intent.putExtra("user_type", user_type == 1 ? "user" : "team");
			for (int index = 0; index < arrayList.size(); index++) {
				SearchBean searchBean = arrayList.get(index);
				// Rows still at "不限" are skipped, so only chosen filters become extras.
				if (!searchBean.other.equals("不限")) {
					// Scale, instrument, experience and language are sent only for the user_type
					// whose layout has that row. Range texts map to codes, for example "4-7人"
					// becomes scale "12"; any other text adds nothing.
					if (searchBean.title.equals("规模") && user_type == 2) {
						if (searchBean.other.equals("1-3人")) {
							intent.putExtra("scale", "11");
						} else if (searchBean.other.equals("4-7人")) {
							intent.putExtra("scale", "12");
						} else if (searchBean.other.equals("8人以上")) {
							intent.putExtra("scale", "21");
						}
					} else if (searchBean.title.equals("乐器") && user_type == 1) {
						// recodId holds the comma-joined ids built in onActivityResult, for
						// example "5,9".
						intent.putExtra("instrument", searchBean.recodId);
					} else if (searchBean.title.equals("经验") && user_type == 1) {
						if (searchBean.other.equals("1-5年")) {
							intent.putExtra("music_age", "11");
						} else if (searchBean.other.equals("6-10年")) {
							intent.putExtra("music_age", "12");
						} else if (searchBean.other.equals("11年以上")) {
							intent.putExtra("music_age", "21");
						}
					} else if (searchBean.title.equals("风格")) {
						intent.putExtra("music_style", searchBean.recodId);
					} else if (searchBean.title.equals("价格")
							|| searchBean.title.equals("人均参考价")
							|| searchBean.title.equals("参考价")) {
						// The trailing 元 is dropped, for example "1000-2000元" becomes "1000-2000";
						// unrecognised text is sent unchanged.
						String price_temp = searchBean.other;
						if (price_temp.equals("<1000元")) {
							price_temp = "<1000";
						} else if (price_temp.equals("1000-2000元")) {
							price_temp = "1000-2000";
						} else if (price_temp.equals(">2000元")) {
							price_temp = ">2000";
						}
						intent.putExtra("music_price", price_temp);
					} else if (searchBean.title.equals("地区")) {
						// The display text is sent as city, which can be a province name when the
						// picker had no city.
						intent.putExtra("city", searchBean.other);
					} else if (searchBean.title.equals("鸽子金")) {
						if (searchBean.other.equals("金鸽子")) {
							intent.putExtra("dove", "11");
						} else if (searchBean.other.equals("银鸽子")) {
							intent.putExtra("dove", "12");
						} else if (searchBean.other.equals("无")) {
							intent.putExtra("dove", "21");
						}
					} else if (searchBean.title.equals("语种")
							&& user_type == 2) {
						intent.putExtra("language", searchBean.recodId);
					}
				}
			}
			// The keyword is trimmed and left out when blank.
			String key_value = titlebar_edit.getText().toString().trim();
			if (!TextUtils.isEmpty(key_value)) {
				intent.putExtra("key", key_value);
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// /////////////////////////////开关状态发生变化/////////////////////////////////
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		// Checked means team search (user_type 2) and unchecked means musician search (1).
		if (isChecked) {
			user_type = 2;
			titlebar_edit.setHint("请输入乐队的名字");
			search_create_team.setText("找 乐 队");
		} else {
			user_type = 1;
			titlebar_edit.setHint("请输入乐手的名字");
			search_create_team.setText("找 乐 手");
		}
		// Before the rebuild, each row's display text is copied back into its field so choices
		// survive the switch between the musician and team layouts. The style, instrument and
		// language rows also keep their ids.
		int size = arrayList.size();
		for (int index = 0; index < size; index++) {
			SearchBean searchBean = arrayList.get(index);
			if (searchBean.title.equals("风格")) {
				music_style = searchBean.other;
				music_style_id = searchBean.recodId;
			} else if (searchBean.title.equals("经验")) {
				music_age = searchBean.other;
			} else if (searchBean.title.equals("乐器")) {
				music = searchBean.other;
				music_id = searchBean.recodId;
			} else if (searchBean.title.equals("语种")) {
				language = searchBean.other;
				language_id = searchBean.recodId;
			} else if (searchBean.title.equals("地区")) {
				address = searchBean.other;
			} else if (searchBean.title.equals("价格")
					|| searchBean.title.equals("人均参考价")
					|| searchBean.title.equals("参考价")) {
				price = searchBean.other;
			} else if (searchBean.title.equals("规模")) {
				numbers = searchBean.other;
			} else if (searchBean.title.equals("鸽子金")) {
				dove = searchBean.other;
			}
		}
		// The rebuild switches between the four-row or six-row layouts for the new user_type.
		addSearchList();
		// The new rows carry no ids, so the ids saved above are put back onto the matching titles.
		for (SearchBean searchBean : arrayList) {
			if (searchBean.title.equals("风格")) {
				searchBean.recodId = music_style_id;
			} else if (searchBean.title.equals("乐器")) {
				searchBean.recodId = music_id;
			} else if (searchBean.title.equals("语种")) {
				searchBean.recodId = language_id;
			}
		}
		// The adapter is created in configViews, and this guard covers any call before that.
		if (commonAdapter != null) {
			commonAdapter.notifyDataSetChanged();
		}
	}

	// //////////////////////////////////// 选择经验 //////////////////////////////
	public void choseDate() {
		// This local list shadows the field, which is why the callback uses
		// SearchActivity.this.arrayList.
		final ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add("不限");
		arrayList.add("1-5年");
		arrayList.add("6-10年");
		arrayList.add("11年以上");

		DataPickerDialog.Builder builder = new DataPickerDialog.Builder(context);
		// Position 1 is passed as the initial selection, whatever the row currently shows.
		Dialog dialog = builder
				.setData(arrayList)
				.setSelection(1)
				.setTitle("取消")
				.setOnDataSelectedListener(
						new DataPickerDialog.OnDataSelectedListener() {
							@Override
							public void onDataSelected(String resultData,
									int position) {
								// 更新item的数据
								for (int index = 0; index < SearchActivity.this.arrayList
										.size(); index++) {
									SearchBean searchBean = SearchActivity.this.arrayList
											.get(index);
									if (searchBean.title.equals("经验")) {
										searchBean.other = resultData;
										commonAdapter.notifyDataSetChanged();
										break;
									}
								}
							}

							@Override
							public void onCancel() {
							}
						}).create();
		dialog.show();
	}

	/**
	 * 使用人数
	 * 
	 */
	public void chooseTeamNumbers() {
		// 使用datapick控件
		final ArrayList<String> arrayList = new ArrayList<String>();
		// Options match the texts onClick maps to the scale codes 11, 12 and 21.
		arrayList.add("不限");
		arrayList.add("1-3人");
		arrayList.add("4-7人");
		arrayList.add("8人以上");

		DataPickerDialog.Builder builder = new DataPickerDialog.Builder(this);
		// The scale picker is kept in choosePriceDialog too, so the field holds the latest picker
		// of any kind.
		choosePriceDialog = builder
				.setData(arrayList)
				.setSelection(1)
				.setTitle("取消")
				.setOnDataSelectedListener(
						new DataPickerDialog.OnDataSelectedListener() {
							@Override
							public void onDataSelected(String resultData,
									int position) {
								// 更新item的数据
								for (int index = 0; index < SearchActivity.this.arrayList
										.size(); index++) {
									SearchBean searchBean = SearchActivity.this.arrayList
											.get(index);
									// Only team layouts have a 规模 row, and this picker is only
									// opened from that row.
									if (searchBean.title.equals("规模")) {
										searchBean.other = resultData;
										commonAdapter.notifyDataSetChanged();
										break;
									}
								}
							}

							@Override
							public void onCancel() {
							}
						}).create();
		choosePriceDialog.show();
	}

	/**
	 * 鸽子金信息
	 */
	public void chooseDove() {
		// 使用datapick控件
		final ArrayList<String> arrayList = new ArrayList<String>();
		// Options match the texts onClick maps to the dove codes 11, 12 and 21.
		arrayList.add("不限");
		arrayList.add("金鸽子");
		arrayList.add("银鸽子");
		arrayList.add("无");

		DataPickerDialog.Builder builder = new DataPickerDialog.Builder(this);
		choosePriceDialog = builder
				.setData(arrayList)
				.setSelection(1)
				.setTitle("取消")
				.setOnDataSelectedListener(
						new DataPickerDialog.OnDataSelectedListener() {
							@Override
							public void onDataSelected(String resultData,
									int position) {
								// 更新item的数据
								for (int index = 0; index < SearchActivity.this.arrayList
										.size(); index++) {
									SearchBean searchBean = SearchActivity.this.arrayList
											.get(index);
									if (searchBean.title.equals("鸽子金")) {
										searchBean.other = resultData;
										commonAdapter.notifyDataSetChanged();
										break;
									}
								}
							}

							@Override
							public void onCancel() {
							}
						}).create();
		choosePriceDialog.show();
	}

	/**
	 * 选择价格 数据
	 */
	public void chosePrice() {
		// 使用datapick控件
		final ArrayList<String> arrayList = new ArrayList<String>();
		// The option texts must equal those onClick checks when it strips 元.
		arrayList.add("不限");
		arrayList.add("<1000元");
		arrayList.add("1000-2000元");
		arrayList.add(">2000元");

		DataPickerDialog.Builder builder = new DataPickerDialog.Builder(this);
		choosePriceDialog = builder
				.setData(arrayList)
				.setSelection(1)
				.setTitle("取消")
				.setOnDataSelectedListener(
						new DataPickerDialog.OnDataSelectedListener() {
							@Override
							public void onDataSelected(String resultData,
									int position) {
								// 更新item的数据
								for (int index = 0; index < SearchActivity.this.arrayList
										.size(); index++) {
									SearchBean searchBean = SearchActivity.this.arrayList
											.get(index);
									// The price row is titled 参考价 or 人均参考价 depending on user_type,
									// so every price title is matched.
									if (searchBean.title.equals("价格")
											|| searchBean.title.equals("人均参考价")
											|| searchBean.title.equals("参考价")) {
										searchBean.other = resultData;
										commonAdapter.notifyDataSetChanged();
										break;
									}
								}
							}

							@Override
							public void onCancel() {
							}
						}).create();
		choosePriceDialog.show();
	}

	// //////////////////////////////////////// 获取省份 /////////////////////////////////////////////
	public ArrayList<String> getProvince() {
		// Province names come from the CommBean singleton; the list is empty when provinceCity is
		// null or has no provinces.
		ArrayList<String> arrayList = new ArrayList<String>();
		CommBean comBean = CommBean.getIntance();
		ProvinceCity provinceCity = comBean.provinceCity;
		if (provinceCity != null
				&& provinceCity.data.province_city.province != null) {
			for (int index = 0; index < provinceCity.data.province_city.province
					.size(); index++) {
				ProvinceCity.ProvinceCityBean.ProvinceBean provinceBean = provinceCity.data.province_city.province
						.get(index);
				arrayList.add(provinceBean.name);
			}
		}
		return arrayList;
	}

	// /////////////////////////////////////////// 获取城市 ////////////////////////////////////////
	public ArrayList<String> getCity(
			List<ProvinceCity.ProvinceCityBean.ProvinceBean.CityBean> array) {
		ArrayList<String> arrayList = new ArrayList<String>();
		if (array != null) {
			for (int index = 0; index < array.size(); index++) {
				ProvinceCity.ProvinceCityBean.ProvinceBean.CityBean citysBean = array
						.get(index);
				arrayList.add(citysBean.name);
			}
		} else {
			// A null city list yields ten single-space entries, so the city wheel still has rows.
			for (int index = 0; index < 10; index++) {
				arrayList.add(" ");
			}
		}
		return arrayList;
	}

	// ///////////////////////////// 选择地区 ////////////////////////////////
	public void choseProvinceCity() {
		DataDoublePickerDialog.Builder builder = new DataDoublePickerDialog.Builder(
				this);
		CommBean commBean = CommBean.getIntance();
		final ProvinceCity provinceCity = commBean.provinceCity;
		ArrayList<String> arrayList = getProvince();
		// "不限" is put first, which moves every province one position up from its index in the
		// data.
		arrayList.add(0, "不限");
		// The first city column comes from the first province and also starts with "不限"; this
		// needs provinceCity already loaded.
		ArrayList<String> array_city = getCity(provinceCity.data.province_city.province
				.get(0).city);
		array_city.add(0, "不限");

		chooseProvinceCityDialog = builder
				.setProvincesData(arrayList) // 传入省份数据即可
				.setCitysData(array_city) // 传入省份城市
				.setSelectionProvince(1) // 默认item
				.setSelectionCity(1) // 默认item
				.setTitle("取消")
				.setProvinLoopListener(new LoopListener() { // 省份滑轮监听器
					@Override
					public void onItemSelect(int item) {
				}
				}).setOnDataSelectedListener(
						new DataDoublePickerDialog.OnDataSelectedListener() {
						@Override
						public void onDatasSelected(String provience,
								int proviencePosition, String city,
								int cityPosition) {
							for (int index = 0; index < SearchActivity.this.arrayList.size(); index++) {
								SearchBean searchBean = SearchActivity.this.arrayList.get(index);
								if (searchBean.title.equals("地区")) {
									// An empty or blank city falls back to the province name, so the 地区
									// row may hold a province, and onClick sends that as city.
									if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(city.trim())) {
										searchBean.other = city;
									} else {
										searchBean.other = provience;
									}
									// 更新item的数据
									commonAdapter.notifyDataSetChanged();
									break;
								}
							}
						}
						@Override
						public void onLoopLinstener(LoopView secloopView,
								int proviencePosition) {
							// 根据省份的滑动更新城市列表（第0项为"不限"）
							if (proviencePosition > 0) {
								secloopView
										.setArrayList(getCity(provinceCity.data.province_city.province
												.get(proviencePosition - 1).city));
							}
						}

						@Override
						public void onCancel() {
						}
					}).create();
			chooseProvinceCityDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 有数据返回的前提
		if (resultCode == 2) {
			StringBuffer select_value = new StringBuffer();
			StringBuffer select_id = new StringBuffer();
			// 获取单利中存储的值
			MusicAndStyleBean musicAndStyle = MusicAndStyleBean.getInstance();
			// Selected ids are joined with commas and names with spaces; styles 5 "摇滚" and 9 "爵士"
			// give recodId "5,9" and text "摇滚 爵士".
			int size_style = musicAndStyle.selectMusicStyleArrayList.size();
			if (size_style != 0) {
				for (int index = 0; index < size_style; index++) {
					MusicAndStyleBean.SelectBean style = musicAndStyle.selectMusicStyleArrayList
							.get(index);
					if (select_id.length() > 0) {
						select_id.append(",");
					}
					select_id.append(style.id);
					if (select_value.length() > 0) {
						select_value.append(" ");
					}
					select_value.append(style.name);
				}
				for (int index = 0; index < arrayList.size(); index++) {
					SearchBean searchBean = arrayList.get(index);
					if (searchBean.title.equals("风格")) {
						searchBean.other = select_value.toString();
						searchBean.recodId = select_id.toString();
						commonAdapter.notifyDataSetChanged();
						break;
					}
				}
			} else {
				// An empty selection resets the row to "不限" with an empty id.
				for (int index = 0; index < arrayList.size(); index++) {
					SearchBean searchBean = arrayList.get(index);
					if (searchBean.title.equals("风格")) {
						searchBean.other = "不限";
						searchBean.recodId = "";
						commonAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		} else if (resultCode == 3) {
			StringBuffer select_value = new StringBuffer();
			StringBuffer select_id = new StringBuffer();
			// 获取单利中存储的值
			MusicAndStyleBean musicAndStyle = MusicAndStyleBean.getInstance();
			int size_instrument = musicAndStyle.selectInstrumentArrayList.size();
			if (size_instrument != 0) {
				// 选中了乐器，需要看下是不是添加了其他语言条目
				for (int index = 0; index < size_instrument; index++) {
					MusicAndStyleBean.SelectBean style = musicAndStyle.selectInstrumentArrayList.get(index);
					if (select_id.length() > 0) {
						select_id.append(",");
					}
					select_id.append(style.id);
					if (select_value.length() > 0) {
						select_value.append(" ");
					}
					select_value.append(style.name);
					
					// An instrument whose pid is "1" makes sure a 语种 row sits at index 2, and any
					// other pid removes a 语种 row found there. This runs for each selected
					// instrument, so the last one decides: with pids [1, 2] the row is added and
					// then removed. Index 2 exists in every layout, since each has at least four
					// rows.
					if(!TextUtils.isEmpty(style.pid)&&style.pid.equals("1")) {
						SearchBean languageBean = arrayList.get(2);
						if(!languageBean.title.equals("语种")) {
							SearchBean searchBean_language = new SearchBean();
							searchBean_language.title = "语种";
							searchBean_language.other = "不限";
							// The inserted row starts at "不限" with no id, pushing the former third
							// row down one place.
							arrayList.add(2, searchBean_language);
						}
					} else {
						SearchBean languageBean = arrayList.get(2);
						if(languageBean.title.equals("语种")) {
							arrayList.remove(2);
						}
					}
				}
				for (int index = 0; index < arrayList.size(); index++) {
					SearchBean searchBean = arrayList.get(index);
					if (searchBean.title.equals("乐器")) {
						searchBean.other = select_value.toString();
						searchBean.recodId = select_id.toString();
						commonAdapter.notifyDataSetChanged();
						break;
					}
				}
			} else {
				for (int index = 0; index < arrayList.size(); index++) {
					SearchBean searchBean = arrayList.get(index);
					if (searchBean.title.equals("乐器")) {
						searchBean.other = "不限";
						searchBean.recodId = "";
						commonAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		} else if (resultCode == 4) {
			StringBuffer select_id = new StringBuffer();
			StringBuffer select_value = new StringBuffer();

			MusicAndStyleBean musicAndStyle = MusicAndStyleBean.getInstance();
			int size_language = musicAndStyle.selectLanguageArrayList.size();
			if (size_language != 0) {
				for (int index = 0; index < size_language; index++) {
					MusicAndStyleBean.SelectBean style = musicAndStyle.selectLanguageArrayList.get(index);
					if (select_id.length() > 0) {
						select_id.append(",");
					}
					select_id.append(style.id);
					if (select_value.length() > 0) {
						select_value.append(" ");
					}
					select_value.append(style.name);
				}
				// Musician layouts have no 语种 row unless an instrument added one, so when none is
				// found a row is inserted at index 2 with the selection.
				boolean isHas = false;
				for (int index = 0; index < arrayList.size(); index++) {
					SearchBean searchBean = arrayList.get(index);
					if (searchBean.title.equals("语种")) {
						isHas = true;
						searchBean.other = select_value.toString();
						searchBean.recodId = select_id.toString();
						commonAdapter.notifyDataSetChanged();
						break;
					}
				}
				if(!isHas) {
					SearchBean searchBean_language = new SearchBean();
					searchBean_language.title = "语种";
					searchBean_language.other = select_value.toString();
					searchBean_language.recodId = select_id.toString();
					arrayList.add(2, searchBean_language);
					commonAdapter.notifyDataSetChanged();
				}
			} else {
				for (int index = 0; index < arrayList.size(); index++) {
					SearchBean searchBean = arrayList.get(index);
					if (searchBean.title.equals("语种")) {
						searchBean.other = "不限";
						searchBean.recodId = "";
						commonAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}

	/**
	 * Dispatches on the row title: instrument, language and style open selection screens for a
	 * result, while the others open in-place pickers.
	 */
	public void itemClick(SearchBean searchBean) {
		String title = searchBean.title;

		if (title.equals("乐器")) {
			Intent intent = new Intent(context, MusicActivity.class);
			intent.putExtra("isEnAdd", true);
			intent.putExtra("isEnDelete", false);
			intent.putExtra("type", "search");
			if (!TextUtils.isEmpty(searchBean.other)) {
				// The current text is split on spaces to pass the names to preselect; "不限" goes
				// over as a single entry.
				String[] music = searchBean.other.split(" ");
				ArrayList<String> music_list = new ArrayList<String>();
				for (int index = 0; index < music.length; index++) {
					music_list.add(music[index]);
				}
				intent.putStringArrayListExtra("selectValue", music_list);
			}
			// Request code 3 pairs with the instrument branch of onActivityResult.
			startActivityForResult(intent, 3);
		} else if (title.equals("语种")) {
			Intent intent_language = new Intent(context,LanguageActivity.class);
			intent_language.putExtra("type", "search");
			if (!TextUtils.isEmpty(searchBean.other)) {
				String[] language = searchBean.other.split(" ");
				ArrayList<String> selectLanguage = new ArrayList<String>();
				for (int index = 0; index < language.length; index++) {
					selectLanguage.add(language[index]);
				}
				intent_language.putStringArrayListExtra("selectValue", selectLanguage);
			}
			startActivityForResult(intent_language, 4);
		} else if (title.equals("规模")) {
			chooseTeamNumbers();
		} else if (title.equals("经验")) {
			choseDate();
		} else if (title.equals("风格")) {
			// Request code 2 below pairs with the style branch of onActivityResult.
			Intent intent = new Intent(this, MusicStyleActivity.class);
			intent.putExtra("isEnAdd", true);
			intent.putExtra("isEnDelete", false);
			intent.putExtra("type", "search");
			if (!TextUtils.isEmpty(searchBean.other)) {
				String[] style = searchBean.other.split(" ");
				ArrayList<String> style_list = new ArrayList<String>();
				for (int index = 0; index < style.length; index++) {
					style_list.add(style[index]);
				}
				intent.putStringArrayListExtra("selectValue", style_list);
			}
			startActivityForResult(intent, 2);
		} else if (title.equals("价格") || title.equals("人均参考价")
				|| title.equals("参考价")) {
			chosePrice();
		} else if (title.equals("地区")) {
			choseProvinceCity();
		} else if (title.equals("鸽子金")) {
			chooseDove();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the resume to BaiduUtils, and onPause below forwards the matching pause.
		BaiduUtils.onActivityResume(context);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		BaiduUtils.onActivityPause(context);
	}
}
