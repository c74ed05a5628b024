/*
 * Hosts a two-page pager holding a RehearsalFragment page and a FacilityFragment page, fed through
 * RehearsalAdapter with titles from the rehearsal_titles string array. initView binds the title
 * bar and the two tab headers and makes this activity their click listener. configViews must run
 * after initView because it needs rehearsal_viewpager already bound. Tab clicks move the pager and
 * toggle which underline shows, but the page-change listener does nothing, so the underline
 * follows clicks and not swipes. Resume and pause are forwarded to the BaiduUtils
 * fragment-activity hooks.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnonex.R;
import com.ixnonex.adapter.RehearsalAdapter;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.fragment.FacilityFragment;
import com.ixnonex.fragment.RehearsalFragment;

import java.util.ArrayList;

public class RehearsalActivity extends BaseAppCompatActivity implements View.OnClickListener {

	private Context context=this;
	private ImageView titlebar_back, titlebar_right;
	private TextView titlebar_title, tab_title_1, tab_title_2;
	private View tab_underline_1, tab_underline_2;
	private LinearLayout rehearsal_tab_1, rehearsal_tab_2;
	private ViewPager rehearsal_viewpager;
	private RehearsalAdapter rehearsalAdapter;
	private ArrayList<Fragment> mFragments;
	private String[] mTitles;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rehearsal_main);

		initView();
		configViews();
	}

	private void initView() {
		titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		titlebar_title.setTextColor(Color.BLACK);
		titlebar_title.setText("排练房&设备租赁");
		titlebar_right = (ImageView) findViewById(R.id.titlebar_right);
		titlebar_right.setVisibility(View.GONE);

		rehearsal_tab_1 = (LinearLayout) findViewById(R.id.rehearsal_tab_1);
		rehearsal_tab_2 = (LinearLayout) findViewById(R.id.rehearsal_tab_2);
		tab_title_1 = (TextView) findViewById(R.id.tab_title_1);
		tab_title_2 = (TextView) findViewById(R.id.tab_title_2);
		tab_underline_1 = findViewById(R.id.tab_underline_1);
		tab_underline_2 = findViewById(R.id.tab_underline_2);
		rehearsal_viewpager = (ViewPager) findViewById(R.id.rehearsal_viewpager);

		titlebar_back.setOnClickListener(this);
		rehearsal_tab_1.setOnClickListener(this);
		rehearsal_tab_2.setOnClickListener(this);
	}

	private void configViews() {
		mFragments = new ArrayList<>();
		mTitles = getResources().getStringArray(R.array.rehearsal_titles);
		RehearsalFragment f1 = new RehearsalFragment();
		// Adding at indices 0 and 1 fixes the page order, and onClick relies on it by sending tab
		// 1 to item 0 and tab 2 to item 1.
		mFragments.add(0, f1);
		FacilityFragment f2 = new FacilityFragment();
		mFragments.add(1, f2);

		rehearsalAdapter = new RehearsalAdapter(getSupportFragmentManager(), mTitles, mFragments);
		rehearsal_viewpager.setAdapter(rehearsalAdapter);
		// A limit of 2 is at least the page count, so the pager keeps both fragments alive and
		// does not destroy the one that is off screen.
		rehearsal_viewpager.setOffscreenPageLimit(2);
		rehearsal_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_back:
				finish();
				break;
			case R.id.rehearsal_tab_1:
				// Only the chosen tab's underline is visible. Both titles stay black whichever tab
				// is picked, so the underline is the only cue that shows the selection.
				tab_underline_1.setVisibility(View.VISIBLE);
				tab_underline_2.setVisibility(View.GONE);
				tab_title_1.setTextColor(Color.BLACK);
				tab_title_2.setTextColor(Color.BLACK);
				rehearsal_viewpager.setCurrentItem(0);
				break;
			case R.id.rehearsal_tab_2:
				tab_underline_1.setVisibility(View.GONE);
				tab_underline_2.setVisibility(View.VISIBLE);
				tab_title_1.setTextColor(Color.BLACK);
				tab_title_2.setTextColor(Color.BLACK);
				rehearsal_viewpager.setCurrentItem(1);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause; uses the fragment-activity variant of the BaiduUtils
		// hooks.
		BaiduUtils.onFragementActivityResume(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BaiduUtils.onFragementActivityPause(context);
	}
}
