/*
 * Shows the collected items in three tabs. Each tab is a UserMyCollectFragment given type 1, 2 or
 * 3, and the tab titles come from array_my_collect. A ViewPager holds the pages and a
 * PagerSlidingTabStrip is bound to it and styled with an indicator and no underline.
 */
package com.zenvirix.huachat.module.user.activitymycollect;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.CommonPSTAdapter;
import com.zenvirix.huachat.utils.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class UserCollectMainActivity extends HHSoftUIBaseActivity {

	private List<Fragment> list;
	private PagerSlidingTabStrip pst;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView()
				.setText(R.string.my_collect);
		containerView().addView(initView());
		initPst();
	}

	private View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_my_collect, null);
		pst = getViewByID(view, R.id.pst_mc);
		viewPager = getViewByID(view, R.id.vp_mc);
		return view;
	}

	private void initPst() {
		list = new ArrayList<>();
		// Types 1, 2 and 3 are the goods, article and shop cases in the fragment's click handling.
		// The order here must match the order of titles in array_my_collect.
		list.add(getFragmentByType(1));
		list.add(getFragmentByType(2));
		list.add(getFragmentByType(3));
		String[] pstStr = getResources().getStringArray(R.array.array_my_collect);
		CommonPSTAdapter commonPSTAdapter = new CommonPSTAdapter(
				getSupportFragmentManager(), getPageContext(), list, pstStr);
		// The offscreen limit equals the title count, so pages are not destroyed when the user
		// swipes between tabs.
		viewPager.setOffscreenPageLimit(pstStr.length);
		viewPager.setAdapter(commonPSTAdapter);
		// Converts 10dp to pixels for the gap between pages, e.g. 30px at a density of 3.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		pst.setViewPager(viewPager);
		pst.setUnderlineColorResource(R.color.main_base_color);
		pst.setIndicatorHeight(HHSoftDensityUtils.dip2px(getPageContext(), 2));
		// A zero underline height hides the full-width line, leaving only the 2dp indicator under
		// the selected tab.
		pst.setUnderlineHeight(0);
		pst.setIndicatorColorResource(R.color.main_base_color);
		pst.setTextColorResource(R.color.gray_text);
		pst.setSelectedTextColorResource(R.color.black_text);
		pst.setSelectedTextSize(HHSoftDensityUtils.sp2px(getPageContext(), 16));
		pst.setShouldExpand(true);
	}

	/**
	 * The type is passed only through the arguments bundle, which the fragment reads both when
	 * loading and when handling a click.
	 */
	private Fragment getFragmentByType(int type) {
		UserMyCollectFragment fragment = new UserMyCollectFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}
}
