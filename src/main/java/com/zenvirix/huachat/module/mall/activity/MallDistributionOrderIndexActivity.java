/*
 * Shows a title-bar search box over a four-page pager of MallDistributionOrderListFragment lists,
 * with a radio group kept in step with the pager by two listeners. A search result from
 * MallSellerOrderSearchActivity is stored in keyWord, startTime and endTime, exposed through
 * getters, and the current page's fragment is then told to search again. The public setCount and
 * setOrderCount fill the turnover summary line and the pending-count badge. onCreate must call
 * initView before initValues and initListeners, because both use the views it looks up.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.ViewPagerAdapter;
import com.zenvirix.huachat.module.mall.fragment.MallDistributionOrderListFragment;
import com.zenvirix.huachat.module.mall.model.MallOrderGatherInfo;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

public class MallDistributionOrderIndexActivity extends HHSoftUIBaseActivity {
	/**
	 * Matches the search screen's reply in onActivityResult.
	 */
	private static final int REQUEST_CODE_FOR_SEARCH = 10;
	private ViewPager viewPager;
	private RadioGroup radioGroup;
	private TextView confirmCountTextView;
	private TextView totalTextView;
	List<Fragment> fragments;
	/**
	 * Search filters start as an empty keyword and "0" times. A returned search replaces all
	 * three, and getStringExtra gives null for any extra the result lacks.
	 */
	private String keyWord = "";
	private String startTime = "0";
	private String endTime = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView titleTextView = topViewManager().titleTextView();
		titleTextView.setBackgroundResource(R.drawable.shape_bg_blue_background_90);
		titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.search_gray, 0, 0, 0);
		titleTextView.setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getPageContext(), 8));
		titleTextView.setText(R.string.mall_order_search_hint_sell);
		// Leaves 120dp for the other title-bar items, e.g. a 1080px screen at density 3 gives 1080
		// - 360 = 720px.
		titleTextView.getLayoutParams().width = HHSoftScreenUtils.screenWidth(getPageContext())
				- HHSoftDensityUtils.dip2px(getPageContext(), 120);
		titleTextView.getLayoutParams().height = HHSoftDensityUtils.dip2px(getPageContext(), 35);
		titleTextView.setGravity(Gravity.CENTER_VERTICAL);
		titleTextView.setTextSize(12);
		titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_hint_text));
		titleTextView.setPadding(HHSoftDensityUtils.dip2px(getPageContext(), 10), 0,
				HHSoftDensityUtils.dip2px(getPageContext(), 10), 0);
		titleTextView.setOnClickListener((v) -> {
			Intent intent = new Intent(getPageContext(), MallSellerOrderSearchActivity.class);
			// The search screen is opened with mark 1, and its answer arrives in onActivityResult
			// under REQUEST_CODE_FOR_SEARCH.
			intent.putExtra("mark", 1);
			startActivityForResult(intent, REQUEST_CODE_FOR_SEARCH);
		});
		initView();
		initValues();
		initListeners();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful reply to this screen's own search request is handled. Cancels and
		// other request codes leave the filters unchanged.
		if (RESULT_OK == resultCode && requestCode == REQUEST_CODE_FOR_SEARCH) {
			if (data == null) {
				return;
			}
			// After the filters are stored, the fragment on the visible page is fetched from the
			// adapter and re-runs its search. The cast holds because initData puts a
			// MallDistributionOrderListFragment on every page.
			keyWord = data.getStringExtra("content");
			startTime = data.getStringExtra("startTime");
			endTime = data.getStringExtra("endTime");
			((MallDistributionOrderListFragment) (viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem()))).orderSearch();
		}
	}

	private void initView(){
		View view = View.inflate(getPageContext(), R.layout.mall_activity_distribution_order_index,null);
		viewPager = getViewByID(view, R.id.vp_sell_order);
		radioGroup = getViewByID(view, R.id.rg_sell_order);
		confirmCountTextView = getViewByID(view, R.id.tv_sell_order_confirm_count);
		totalTextView = getViewByID(view, R.id.tv_sell_order_total_hint);
		// Stays hidden until setCount receives non-null summary info.
		totalTextView.setVisibility(View.GONE);
		containerView().addView(view);
	}

	private void initValues(){
		initData();
		// A quarter of the screen width, one share per page.
		int width = HHSoftScreenUtils.screenWidth(getPageContext()) / 4;
		//重新设置margin
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) confirmCountTextView.getLayoutParams();
		// Puts the badge 30dp left of the boundary between the third and fourth quarters. With a
		// 1080px screen at density 3 that is 810 - 90 = 720px from the left, and 15px from the
		// top. This assumes the badge sits in a FrameLayout.
		params.setMargins(width * 3 - HHSoftDensityUtils.dip2px(getPageContext(), 30), HHSoftDensityUtils.dip2px(getPageContext(), 5), 0, 0);
	}
	private void initListeners(){
		radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
			// Maps the checked button's position among the group's children to a page index. The
			// buttons must be in page order, one per page.
			viewPager.setCurrentItem(radioGroup.indexOfChild(group.findViewById(checkedId)));
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// The reverse mapping selects the radio button at the same child index as the
				// newly selected page.
				radioGroup.check(radioGroup.getChildAt(position).getId());
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	private void initData(){
		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < 4; i++) {
			// Page arguments by index: 0 gets "-1", 1 gets "6", 2 gets "7" and 3 gets "0".
			MallDistributionOrderListFragment fragment = MallDistributionOrderListFragment.newInstance(i == 1 ? "6" :(i == 2 ? "7" : (i == 3 ? "0" : "-1")));
			fragments.add(fragment);
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		// The limit equals the page count, so all four fragments stay alive while paging.
		viewPager.setOffscreenPageLimit(fragments.size());
	}


	/**
	 * Builds "label count unit    moneyLabel coinUnit money" and sizes its parts. The count is
	 * 16sp, the coin unit is 12sp, the money string is 16sp except its last three characters,
	 * which are 12sp. For example, turnover "1234.50" shows "1234" large and ".50" small. A null
	 * argument changes nothing.
	 */
	public void setCount(MallOrderGatherInfo orderCountInfo){
		if (orderCountInfo != null) {
			totalTextView.setVisibility(View.VISIBLE);
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append(getString(R.string.mall_order_total_turnover) + " ");
			int start = builder.length();
			builder.append(orderCountInfo.getTotalOrderCount());
			int end = builder.length();
			builder.append(" " + getString(R.string.mall_order_total_turnover_unit) + "    ");
			builder.append(getString(R.string.mall_order_total_turnover_money));
			int startUnit = builder.length();
			builder.append(getString(R.string.hx_coin_unit));
			int endUnit = builder.length();
			int startMoney = builder.length();
			builder.append(orderCountInfo.getTotalTurnover());
			// Stops the large span three characters before the end, so the tail gets the small
			// span applied below.
			int endMoney = builder.length() - 3;
			//设置字体大小
			builder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 16)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 12)), startUnit, endUnit, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 16)), startMoney, endMoney, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 12)), builder.length() - 3, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			totalTextView.setText(builder);
			// The pending count from the same summary drives the badge.
			setOrderCount(orderCountInfo.getToBeOrderCount());
		}
	}

	public void setOrderCount(String count) {
		// The badge shows only when TurnsUtils.getInt, with fallback 0, yields more than zero. For
		// example, "3" shows it, while "0" hides it.
		if (TurnsUtils.getInt(count, 0) > 0) {
			confirmCountTextView.setVisibility(View.VISIBLE);
			confirmCountTextView.setText(count);
		} else {
			confirmCountTextView.setVisibility(View.GONE);
		}
	}

	public String getKeyWord() {
		return keyWord;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
