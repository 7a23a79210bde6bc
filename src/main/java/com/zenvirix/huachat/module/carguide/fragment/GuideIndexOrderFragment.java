/*
 * Holds the guide's order tabs: a RadioGroup on top and a ViewPager of five order-list fragments.
 * The fragments' "type" arguments are "0" to "4". Two listeners keep the tabs and pages in sync,
 * using the radio button's child index as the page index. The radio children must therefore appear
 * in the same order as the pages.
 */
package com.zenvirix.huachat.module.carguide.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseFragment;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideIndexOrderFragment extends HHSoftUIBaseFragment {
	private RadioGroup radioGroup;
	private ViewPager viewPager;
	
	@Override
	protected void onCreate() {
		containerView().addView(initView());
		// initValues calls initData, which needs the viewPager that initView has just assigned.
		initValues();
		initListeners();
	}
	
	private void initData() {
		List<Fragment> list = new ArrayList<Fragment>();
		
		for (int i = 0; i < 5; i++) {
			GuideOrderListFragment fragment = new GuideOrderListFragment();
			Bundle bundle = new Bundle();
			// The page index becomes the string type argument, so page 0 lists type "0" and page 4
			// lists type "4".
			bundle.putString("type", i+"");
			fragment.setArguments(bundle);
			list.add(fragment);
		}
		
		viewPager.setAdapter(new ViewPagerAdapter(getActivity().getSupportFragmentManager(),list));
		// With the limit equal to the page count (5), every order fragment stays alive while the
		// user switches tabs.
		viewPager.setOffscreenPageLimit(list.size());
	}

	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.guide_fragment_order_index, null);
		viewPager = getViewByID(view, R.id.vp_guide_order);
		radioGroup = getViewByID(view, R.id.rg_guide_order);
		return view;
	}

	private void initValues() {
		topViewManager().titleTextView().setText(R.string.my_order);
		initData();
	}

	private void initListeners() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Checked id to child index to page index. The sync does not loop: the pager then
				// selects the page it is already on, and the radio stays checked.
				viewPager.setCurrentItem(radioGroup.indexOfChild(radioGroup.findViewById(checkedId)));
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// This assumes that every page index has a matching child in the RadioGroup.
				radioGroup.check(radioGroup.getChildAt(position).getId());
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

}
