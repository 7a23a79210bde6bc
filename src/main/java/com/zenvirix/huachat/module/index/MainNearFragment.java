/*
 * Hosts the nearby tab: a custom top bar with a two-tab TabLayout switches a ViewPager between
 * NearUserFragment for people and NearBusinessFragment for shops, and setCurrentPosiStatus
 * restyles the bar for the current page. The filter icon opens a popup whose Bundle goes to the
 * user fragment. The search bars open BaseKeyWorldActivity and route the returned keyword to the
 * current tab's fragment. The class bar opens a class popup filled from the shop fragment's
 * classes. Location permission, if missing, is requested on page load and each time the tab is
 * shown again.
 */
package com.zenvirix.huachat.module.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadFragment;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.ViewPagerAdapter;
import com.zenvirix.huachat.constant.PermissionsConstant;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.module.baseui.BaseKeyWorldActivity;
import com.zenvirix.huachat.module.near.fragment.NearBusinessFragment;
import com.zenvirix.huachat.module.near.fragment.NearUserFragment;
import com.zenvirix.huachat.module.near.window.NearIndexFilterPopupWindow;
import com.zenvirix.huachat.module.news.window.NewsFilterClazzPopupWindow;
import com.zenvirix.huachat.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*** 附近 */
public class MainNearFragment extends HHSoftUIBaseLoadFragment
		implements ViewPager.OnPageChangeListener, View.OnClickListener, TabLayout.OnTabSelectedListener {

	@SuppressWarnings("unused")
	private LinearLayout searchLayout, clazzLayout, businessOperationLayout, businessSearchLayout;
	private ViewPager viewPager;
	private List<Fragment> list;
	private TextView nearPeopleTextView, nearShopTextView, moreTextView, clazzTextView;
	private FragmentManager manger;

	private NearUserFragment userFragment;
	private NearBusinessFragment shopFragment;
	/**
	 * Last keyword searched per tab, under "user" and "shop"; it is handed to the keyword screen
	 * as its starting text.
	 */
	private Map<String, String> map = new HashMap<>();
	/**
	 * Request code matched in onActivityResult for the keyword screen.
	 */
	private final int START_TO_KEY_WORD = 10;
	private NewsFilterClazzPopupWindow popupWindow;
	private NearIndexFilterPopupWindow filterPopupWindow;
	private TabLayout tabLayout;

	@Override
	protected void onCreate() {
		topViewManager().titleTextView().setText(R.string.main_tab_near);
		// In the no-data state, a tap switches back to loading.
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		// The base top bar's children are replaced by the inflated fragment_near layout, which
		// holds the tabs, search bars and pager.
		topViewManager().topView().removeAllViews();
		topViewManager().topView().addView(initView());
		// Must be set before addDataToView, which builds the pager adapter on this child manager.
		manger = getChildFragmentManager();
		moreTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.near_index_top_filter, 0, 0, 0);
		addDataToView();
		initListeners();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the tab is shown again without location permission, the permission is
		// requested again.
		if (!hidden && !checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
			requestPermission(getString(R.string.permission_location_tip), PermissionsConstant.PERMISSIONS_LOCATION);
		}
	}

	@Override
	protected void onPageLoad() {
		if (!checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
			requestPermission(getString(R.string.permission_location_tip), PermissionsConstant.PERMISSIONS_LOCATION);
		}
		// The page is marked loaded whether or not permission was granted; a denial is answered in
		// permissionsDenied with an explanatory dialog.
		loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
	}

	@Override
	protected void permissionsDenied(List<String> permissionsList) {
		super.permissionsDenied(permissionsList);
		DialogUtils.showPermissionsDeniedDialog(getPageContext(), getString(R.string.permission_apply_location_tip), (dialog, which) -> dialog.dismiss());
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int posi) {
		// Swipes and tab taps drive each other: this selects the tab, and onTabSelected sets the
		// pager item; the cycle ends because both then point at the same position.
		tabLayout.getTabAt(posi).select();
		setCurrentPosiStatus(posi);
	}

	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.fragment_near, null);
		tabLayout = getViewByID(view, R.id.tl_near_top);
		moreTextView = getViewByID(view, R.id.tv_near_add);
		searchLayout = getViewByID(view, R.id.ll_near_user_search);
		businessOperationLayout = getViewByID(view, R.id.ll_near_business_operation);
		clazzLayout = getViewByID(view, R.id.ll_near_bussiness_clazz);
		businessSearchLayout = getViewByID(view, R.id.ll_near_business_search);
		clazzTextView = getViewByID(view, R.id.tv_near_business_clazz);
		viewPager = getViewByID(view, R.id.viewpager);
		return view;
	}

	private void initListeners() {
		viewPager.addOnPageChangeListener(this);
		moreTextView.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		businessSearchLayout.setOnClickListener(this);
		clazzLayout.setOnClickListener(this);
		tabLayout.addOnTabSelectedListener(this);
	}

	private void addDataToView() {
		View peopleTab = View.inflate(getPageContext(), R.layout.near_item_index_top, null);
		nearPeopleTextView = getViewByID(peopleTab, R.id.tv_tab);
		// The starting styles, a black underline and 18sp for people and a white underline and
		// 14sp for shops, match setCurrentPosiStatus(0), so the bar is right before any page
		// change.
		nearPeopleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_line_near_index_black);
		nearPeopleTextView.setText(getString(R.string.near_people));
		nearPeopleTextView.setTextSize(18f);
		peopleTab.setClickable(false);

		View shopTab = View.inflate(getPageContext(), R.layout.near_item_index_top, null);
		nearShopTextView = getViewByID(shopTab, R.id.tv_tab);
		nearShopTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_line_near_index_white);
		nearShopTextView.setText(getString(R.string.near_business));
		nearShopTextView.setTextSize(14f);
		shopTab.setClickable(false);

		tabLayout.addTab(tabLayout.newTab().setCustomView(peopleTab));
		tabLayout.addTab(tabLayout.newTab().setCustomView(shopTab));
		tabLayout.getTabAt(0).select();
		list = new ArrayList<>();
		userFragment = new NearUserFragment();
		shopFragment = new NearBusinessFragment();
		list.add(userFragment);
		list.add(shopFragment);
		ViewPagerAdapter adapter = new ViewPagerAdapter(manger, list);
		viewPager.setAdapter(adapter);
		// 设置两个界面的间距
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		// 将 pageMargin的px值 设置为页面的间距
		viewPager.setPageMargin(pageMargin);
		viewPager.setCurrentItem(0);
	}

	private void setCurrentPosiStatus(int posi) {
		// Position 0 enlarges the people label and shows the filter icon and the user search bar.
		// Any other position enlarges the shop label, clears the filter icon and shows the
		// business bar with its search and class picker.
		if (posi == 0) {
			nearPeopleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_line_near_index_black);
			nearPeopleTextView.setTextSize(18f);
			nearShopTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_line_near_index_white);
			nearShopTextView.setTextSize(14f);
			moreTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.near_index_top_filter, 0, 0, 0);
			businessOperationLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
		} else {
			nearPeopleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_line_near_index_white);
			nearPeopleTextView.setTextSize(14f);
			nearShopTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_line_near_index_black);
			nearShopTextView.setTextSize(18f);
			moreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			businessOperationLayout.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_near_add:
			// Only the people tab filters, matching the icon being cleared on the shop tab.
			if (tabLayout.getSelectedTabPosition() == 0) {
				showFilterPopuWiondow();
			}
			break;
		case R.id.ll_near_user_search:
		case R.id.ll_near_business_search:
			Intent intent = new Intent();
			intent.setClass(getPageContext(), BaseKeyWorldActivity.class);
			if (tabLayout.getSelectedTabPosition() == 0) {
				// Passes the tab's previous keyword, or an empty string when there is none.
				intent.putExtra("key", !TextUtils.isEmpty(map.get("user")) ? map.get("user") : "");
			} else {
				intent.putExtra("key", !TextUtils.isEmpty(map.get("shop")) ? map.get("shop") : "");
			}
			startActivityForResult(intent, START_TO_KEY_WORD);
			break;
		case R.id.ll_near_bussiness_clazz:
			// The class popup opens only with more than one entry, that is, at least one real
			// class besides the added "all" entry; the label's arrow is switched to up_arrow
			// first.
			currentClazzList();
			if(clazzList.size()>1){
				clazzTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
				showPopuWiondows();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Classes shown in the class popup, rebuilt from the shop fragment on each tap of the class
	 * bar.
	 */
	private List<ClazzInfo> clazzList = new ArrayList<>();

	/*** 获取当前列表 */
	private void currentClazzList(){
		// When the shop fragment has no classes yet, the previous list is kept unchanged.
		// Otherwise the list is rebuilt with an "all" entry of ID "0" at index 0, so three classes
		// from the shop fragment give four entries.
		if(shopFragment.getClazz()!=null){
			clazzList.clear();
			clazzList.addAll(shopFragment.getClazz());
			ClazzInfo allInfo = new ClazzInfo();
			allInfo.setClazzID("0");
			allInfo.setClazzName(getString(R.string.all));
			allInfo.setClazzChildInfos(new ArrayList<>());
			allInfo.setChildCount(0);
			clazzList.add(0,allInfo);
		}
	}

	private void showFilterPopuWiondow() {
		// Created once and reused; its callback hands the filter Bundle to the user fragment's
		// search.
		if (filterPopupWindow == null) {
			filterPopupWindow = new NearIndexFilterPopupWindow(getPageContext(), new HHSoftCallBack() {
				@Override
				public void callBack(Object mObjectData) {
					Bundle dataBundle = (Bundle) mObjectData;
					userFragment.search(dataBundle);
				}
			});
		}
		filterPopupWindow.showAtLocation(contentView(), Gravity.BOTTOM, 0, 0);
	}

	private void showPopuWiondows() {
		if (popupWindow == null) {
			popupWindow = new NewsFilterClazzPopupWindow(getPageContext());
			// Only when the popup is first created, and only if the first entry's filterID is not
			// "0", a further "all" entry with ID "0" is put in front.
			if (clazzList.size() > 0 && !"0".equals(clazzList.get(0).filterID())) {
				ClazzInfo baseFilterEntity = new ClazzInfo();
				baseFilterEntity.setClazzID("0");
				baseFilterEntity.setClazzName(getString(R.string.all));
				baseFilterEntity.setClazzChildInfos(new ArrayList<>());
				clazzList.add(0,baseFilterEntity);
			}
		}
		// initData runs on every show with the current list. Picking position 0 with onlyAll
		// restores the default class label. Picking an "all" entry otherwise labels the bar with
		// the entry at getFirstSelectPosi(), and any other pick shows its own name. The shop
		// search then runs with an empty keyword and the chosen class ID.
		popupWindow.initData(clazzList,(position, clazzID, clazzName, onlyAll) -> {
			if (position == 0 && onlyAll) {
				clazzTextView.setText(R.string.business_clazz);
			} else {
				clazzTextView.setText(clazzName);
				if(getString(R.string.all).equals(clazzName)){
					clazzTextView.setText(clazzList.get(popupWindow.getFirstSelectPosi()).filterName());
				}
			}
			shopFragment.search("",clazzID);//点击子筛选时，传递子筛选ID
		},null);
		popupWindow.showAsDropDown(topViewManager().topView());
	}

	@Override
	public void onTabReselected(TabLayout.Tab arg0) {

	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		viewPager.setCurrentItem(tab.getPosition());
		setCurrentPosiStatus(tab.getPosition());
	}

	@Override
	public void onTabUnselected(TabLayout.Tab arg0) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for the keyword request counts. The keyword is saved for the current
		// tab and searched there; the shop search gets an empty class ID.
		if (getActivity().RESULT_OK == resultCode) {
			if (requestCode == START_TO_KEY_WORD) {
				String info = data.getStringExtra("key");
				if (tabLayout.getSelectedTabPosition() == 0) {
					map.put("user", info);
					userFragment.search(info);
				} else {
					map.put("shop", info);
					shopFragment.search(info,"");
				}
			}
		}
	}

}
