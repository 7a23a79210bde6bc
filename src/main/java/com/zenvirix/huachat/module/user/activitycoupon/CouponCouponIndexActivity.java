/*
 * Coupon home page with three coupon list tabs in a ViewPager and a RadioGroup that stays in step
 * with it in both directions. Each tab is a CouponCouponListFragment whose "sourceType" argument
 * is "0", "1" or "2". onNewIntent rebuilds all tabs, so the lists reload when another page brings
 * this one back to the top.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：优惠券
 */
public class CouponCouponIndexActivity extends HHSoftUIBaseActivity {

	private RadioGroup radioGroup;
	private ViewPager viewPager;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initValues();
		initListeners();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// viewPager is only set after initView, so the null check skips the rebuild if onCreate
		// has not run.
		if(null!=viewPager){
			viewPager.removeAllViews();
			initData();
		}
	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.coupon_activity_coupon_index, null);
		viewPager = getViewByID(view, R.id.vp_coupon_index);
		radioGroup = getViewByID(view, R.id.rg_coupon_index);
		containerView().addView(view);
	}

	private void initValues() {
		topViewManager().titleTextView().setText(R.string.coupon);
		initData();
	}

	private void initListeners() {
		// The checked button's index among the group's children is used as the page index, so the
		// buttons must be direct children in the same order as the pages.
		radioGroup.setOnCheckedChangeListener((group, checkedId) ->
				viewPager.setCurrentItem(radioGroup.indexOfChild(radioGroup.findViewById(checkedId))));

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Checking the button fires the group listener, which sets the page that is
				// already current, so the two listeners do not keep calling each other.
				radioGroup.check(radioGroup.getChildAt(position).getId());
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	private void initData() {
		List<Fragment> list = new ArrayList<>();
		// For i = 0, 1, 2 the fragments get sourceType "0", "1" and "2", one per tab.
		for (int i = 0; i < 3; i++) {
			CouponCouponListFragment fragment = new CouponCouponListFragment();
			Bundle bundle = new Bundle();
			bundle.putString("sourceType",i+"");
			fragment.setArguments(bundle);
			list.add(fragment);

		}
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(),list);
		viewPager.setAdapter(adapter);

		// A limit equal to the page count (3) keeps every tab alive, so switching tabs does not
		// reload them.
		viewPager.setOffscreenPageLimit(list.size());

	}

}
