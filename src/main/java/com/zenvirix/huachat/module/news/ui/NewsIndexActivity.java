/*
 * Shows a paged list of news items, 15 per page, that the user can narrow by category, order by
 * newest or by popularity, and filter with a search keyword. The base list activity calls
 * getListData for each page, which sends categoryId, orderType, the page index and keyWords to
 * NewsDataManager. A filter change therefore only updates one of those fields, resets the page
 * index to 1 and reloads. Categories are fetched on the first tap of the category bar and kept,
 * and the popup built from them reports the chosen id back through a callback. A category passed
 * in the launching intent highlights the category tab and preselects the popup before the first
 * load.
 */
package com.zenvirix.huachat.module.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.NewsDataManager;
import com.zenvirix.huachat.model.ClazzChildInfo;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.module.baseui.BaseKeyWorldActivity;
import com.zenvirix.huachat.module.news.adapter.NewsInfoAdapter;
import com.zenvirix.huachat.module.news.model.NewsInfo;
import com.zenvirix.huachat.module.news.window.NewsFilterClazzPopupWindow;
import com.zenvirix.huachat.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻首页
 */
public class NewsIndexActivity extends HHSoftUIBaseListActivity<NewsInfo> implements View.OnClickListener {
	private LinearLayout clazzLayout;
	private TextView clazzTextView;
	private TextView newTextView, hotTextView;
	/**
	 * Sent as the category filter with each page request; it starts at "0", the same id given to
	 * the "all" entry that showClazzWindow inserts.
	 */
	private String categoryId = "0";// 分类标识
	private String orderType = "1";// 排序类型（1最新排序;2热度排序）
	private boolean isLoadding = false;
	/**
	 * Stays null until the first category request returns a list, and onClick uses that null to
	 * decide between fetching and showing the popup.
	 */
	private List<ClazzInfo> clazzList;
	/**
	 * Created once and then reused, so the "all" entry is only prepended to clazzList on the first
	 * showing.
	 */
	private NewsFilterClazzPopupWindow popupWindow;
	/**
	 * Only filled when the intent carries both category ids; it is handed to the popup as the
	 * preselection and stays null otherwise.
	 */
	private Map<String, String> receiveClazzIdsMap;
	/**
	 * Sent with each page request and prefilled into the search screen, so the last search keeps
	 * applying until the user changes it.
	 */
	private String keyWords = "";
	private static final int REQUEST_CODE_FOR_SEARCH = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tapping the no-data view retries by switching back to the loading state.
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		topViewManager().titleTextView().setText(R.string.main_index_information);
		topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_big, 0, 0, 0);
		// The search screen receives the current keyword and returns the new one to
		// onActivityResult under REQUEST_CODE_FOR_SEARCH.
		topViewManager().moreTextView().setOnClickListener(v -> {
			Intent intent = new Intent(getPageContext(), BaseKeyWorldActivity.class);
			intent.putExtra("key", keyWords);
			startActivityForResult(intent, REQUEST_CODE_FOR_SEARCH);
		});
		// The filter bar must be added before the intent extras are read below, because they write
		// to clazzTextView.
		topViewManager().topView().addView(initFilterView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				HHSoftDensityUtils.dip2px(getPageContext(), 50)));
		String firstClazzId = getIntent().getStringExtra("firstClazzId");
		String secondClazzId = getIntent().getStringExtra("secondClazzId");
		String clazzName = getIntent().getStringExtra("clazzName");
		if (!TextUtils.isEmpty(clazzName)) {
			clazzTextView.setText(clazzName);
			setTabData(0);// 分类
		}
		// Both ids are required, and the second-level id becomes the filter: first "3" with second
		// "12" gives categoryId "12".
		if (!TextUtils.isEmpty(firstClazzId) && !TextUtils.isEmpty(secondClazzId)) {
			receiveClazzIdsMap = new HashMap<>();
			receiveClazzIdsMap.put("first", firstClazzId);
			receiveClazzIdsMap.put("second", secondClazzId);
			categoryId = secondClazzId;
		}
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	/**
	 * @param callBack 回调
	 * @Title: getListData
	 * @Description: 获取列表数据
	 */
	@Override
	protected void getListData(final HHSoftCallBack callBack) {
		// On success the response object goes to the list callback; on failure the callback
		// receives null.
		NewsDataManager.newsListData(1, categoryId, orderType, getPageIndex(), keyWords, (call, response) -> callBack.callBack(response.object),
				(call, t) -> callBack.callBack(null));
	}

	/**
	 * @param list 泛型集合
	 * @Title: instanceAdapter
	 * @Description: 初始化适配器
	 */
	@Override
	protected BaseAdapter instanceAdapter(List<NewsInfo> list) {
		return new NewsInfoAdapter(getPageContext(), list);
	}

	/**
	 * @param position 点击位置
	 * @Title: itemClickListener
	 * @Description: 列表点击事件
	 */
	@Override
	protected void itemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), NewsInfoActivity.class);
		String title = getPageListData().get(position).getNewsTitle();
		// The title is cut to 10 characters, so "Breaking news today" becomes "Breaking n"; null
		// or short titles pass through unchanged.
		intent.putExtra("title", !TextUtils.isEmpty(title) && title.length() > 10 ? title.substring(0, 10) : title);
		intent.putExtra("url", getPageListData().get(position).getNewsUrl());
		NewsInfo model = getPageListData().get(position);
		// This changes the list's own item before it is put into the intent; in the detail screen
		// a mark of 0 makes sharing send news id "0".
		model.setMark(0);
		intent.putExtra("model", model);
		startActivity(intent);
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with data applies a new keyword, and the list restarts from page 1 so
		// old pages are not mixed with the search results.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
				case REQUEST_CODE_FOR_SEARCH: {
					if (data == null) {
						return;
					}
					keyWords = data.getStringExtra("key");
					setPageIndex(1);
					onPageLoad();
				}
				break;
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (isLoadding) {
			return;
		}
		switch (v.getId()) {
			case R.id.ll_info_filter_clazz:
				// The first tap fetches the categories, and later taps reuse the cached list.
				if (clazzList == null) {
					getInfoClazzData();
				} else {
					showClazzWindow();
				}
				break;
			case R.id.tv_info_filter_hot:
				// The order codes and tab indexes differ: popular is order "2" with tab 1, and
				// newest is order "1" with tab 2.
				orderType = "2";
				setTabData(1);
				setPageIndex(1);
				onPageLoad();
				break;
			case R.id.tv_info_filter_new:
				orderType = "1";
				setTabData(2);
				setPageIndex(1);
				onPageLoad();
				break;
		}
	}

	/**
	 * 初始化筛选布局
	 */
	private View initFilterView() {
		View view = View.inflate(getPageContext(), R.layout.info_include_filter, null);
		clazzLayout = (LinearLayout) getViewByID(view, R.id.ll_info_filter_clazz);
		clazzTextView = (TextView) getViewByID(view, R.id.tv_info_filter_clazz);
		hotTextView = (TextView) getViewByID(view, R.id.tv_info_filter_hot);
		newTextView = (TextView) getViewByID(view, R.id.tv_info_filter_new);
		clazzLayout.setOnClickListener(this);
		hotTextView.setOnClickListener(this);
		newTextView.setOnClickListener(this);
		return view;
	}

	/**
	 * 弹出分类窗口
	 */
	private void showClazzWindow() {
		// An "all" entry with id "0" and no children is prepended unless the first entry already
		// has that name; an empty list gets no entry.
		if (popupWindow == null) {
			popupWindow = new NewsFilterClazzPopupWindow(getPageContext());
			if (clazzList.size() > 0 && !getString(R.string.all).equals(clazzList.get(0).filterName())) {
				ClazzInfo info = new ClazzInfo();
				info.setClazzID("0");
				info.setClazzName(getString(R.string.all));
				info.setClazzChildInfos(new ArrayList<ClazzChildInfo>());
				info.setChildCount(0);
				clazzList.add(0, info);
			}
		}
		// If the user picks position 0 as "all", the default label is shown. If the user picks
		// "all" inside a group, the label shows that group's name from getFirstSelectPosi.
		popupWindow.initData(clazzList, (position, id, name, isAll) -> {
			if (position == 0 && isAll) {
				clazzTextView.setText(R.string.filter_clazz);
			} else {
				clazzTextView.setText(name);
				if (getString(R.string.all).equals(name)) {
					clazzTextView.setText(clazzList.get(popupWindow.getFirstSelectPosi()).filterName());
				}
			}
			setTabData(0);// 分类
			categoryId = id;
			// The page index is reset before reloading, so the new category starts from its first
			// page.
			setPageIndex(1);
			loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		}, receiveClazzIdsMap);
		popupWindow.showAsDropDown(topViewManager().topView());
	}

	/**
	 * Index 0 is category, 1 is popular and 2 is newest; the chosen tab gets the main color and
	 * the other two get black.
	 */
	private void setTabData(int index) {
		switch (index) {
			case 0:// 分类
				clazzTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
				hotTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
				newTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
				break;
			case 1:// 热度
				hotTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
				clazzTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
				newTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
				break;
			case 2:// 最新
				newTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
				clazzTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
				hotTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
				break;
		}
	}

	/**
	 * @Title: getInfoClazzData
	 * @Description: 获取分类
	 */
	private void getInfoClazzData() {
		// The progress dialog cannot be dismissed by the user and stays up until the category
		// response arrives.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		addRequestCallToMap("newsClazzListData", NewsDataManager.newsClazzListData((call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			// A null list shows a network error and leaves clazzList null, so the next tap fetches
			// again.
			clazzList = response.object;
			if (clazzList != null) {
				showClazzWindow();
			} else {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			}
		}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}
}
