/*
 * Shows the signed-in user's referral earnings, count and invite code in a header that replaces
 * the top bar, with a paged list of referred users below it. getUserAccount requests page
 * pageIndex with type "1". Page 1 fills the header and builds a new adapter, while later pages are
 * added to the same list. onScroll records how many data rows are visible, and
 * onScrollStateChanged asks for the next page once the last row is on screen after a full page of
 * 15. Row taps come back through adapterClickListener.
 */
package com.zenvirix.huachat.module.user.activityextend;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.view.pulltorefresh.HHSoftRefreshListView;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.module.user.model.MyExtendFirstListInfo;
import com.zenvirix.huachat.module.user.model.MyExtendMainInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的推广
 */
public class UserExtendMainActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener,
		HHSoftRefreshListView.OnRefreshListener, AbsListView.OnScrollListener, IAdapterViewClickListener {
	private TextView profitTextView, firstProfitTextView, secondProfitTextView, backTextView, countTextView,
			codeTextView, copyTextView;
	private HHSoftRefreshListView listView;
	/**
	 * list backs the adapter and holds every page loaded so far; tempList holds only the page just
	 * received.
	 */
	private List<MyExtendFirstListInfo> list, tempList;
	private UserExtendListAdapter adapter;
	/**
	 * pageCount is the size of the last page received (0 while the next page loads), and 15 means
	 * a full page so more may follow. visibleCount counts data rows up to the last visible one.
	 */
	private int pageIndex = 1, pageCount = 0, visibleCount = 0;
	/**
	 * Replaced by every response, so copyToBoard always uses the invite code from the latest page
	 * received; it stays null until the first response arrives.
	 */
	private MyExtendMainInfo model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		containerView().addView(initView());
		listView.setDivider(getResources().getDrawable(R.color.background));
		// The divider is a colour resource, and its height of 1dp is converted to pixels for the
		// current screen density.
		listView.setDividerHeight(HHSoftDensityUtils.dip2px(getPageContext(), 1));
		initListeners();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		getUserAccount();
	}

	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_base_refresh_listview, null);
		// The top bar's usual contents are removed and the referral header put in their place, so
		// the header's back text is what closes the page.
		topViewManager().topView().removeAllViews();
		View headerView = View.inflate(getPageContext(), R.layout.head_user_extend, null);
		profitTextView = (TextView) getViewByID(headerView, R.id.tv_extend_money);
		firstProfitTextView = (TextView) getViewByID(headerView, R.id.tv_extend_first);
		secondProfitTextView = (TextView) getViewByID(headerView, R.id.tv_extend_second);
		backTextView = (TextView) getViewByID(headerView, R.id.tv_extend_back);
		countTextView = (TextView) getViewByID(headerView, R.id.tv_extend_count);
		codeTextView = (TextView) getViewByID(headerView, R.id.tv_extend_code);
		copyTextView = (TextView) getViewByID(headerView, R.id.tv_extend_copy);
		topViewManager().topView().addView(headerView);
		listView = (HHSoftRefreshListView) getViewByID(view, R.id.hh_lv_base);
		return view;
	}

	private void initListeners() {
		backTextView.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		copyTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_extend_back:
			finish();
			break;
		case R.id.tv_extend_copy:
			copyToBoard();
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// All three must hold: the last page was full, every adapter row has been scrolled into
		// view (for example 15 rows with visibleCount 15), and scrolling has stopped. pageCount is
		// set to 0 before the request so that another idle event can't ask for the same page again
		// while it loads.
		if (pageCount == 15) {
			if (adapter.getCount() == visibleCount) {
				if (scrollState == SCROLL_STATE_IDLE) {
					pageIndex += 1;
					pageCount = 0;
					getUserAccount();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Header and footer views are subtracted so the result can be compared with
		// adapter.getCount(). For example, first 3, 13 visible, 1 header and 1 footer gives 3 + 13
		// - 1 - 1 = 14.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}

	@Override
	public void onRefresh() {
		// Going back to page 1 also refills the header and replaces the adapter in getUserAccount.
		pageIndex = 1;
		getUserAccount();
	}

	/**
	 * 请求服务器获取用户账户信息
	 */
	private void getUserAccount() {
		String userID = UserInfoUtils.getUserID(getPageContext());
		addRequestCallToMap("myExtendFirstList",
				UserRelevantDataManager.myExtendFirstList(userID, "1", pageIndex, (call, response) -> {
					model = response.object;
					if (listView != null) {
						listView.onRefreshComplete();
					}
					// A response with no object shows the failed state, and an empty model shows
					// the no-data state; in both cases list and adapter are left as they were.
					if (model == null) {
						loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					} else if (model.isEmpty()) {
						loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
					} else {
						loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
						tempList = model.getUserList();
						// The size of this page decides whether the footer is kept and whether
						// onScrollStateChanged may ask for another page.
						pageCount = tempList == null ? 0 : tempList.size();
						if (pageIndex == 1) {
							profitTextView.setText(model.getTotalProfit());
							firstProfitTextView.setText(model.getFirstProfit());
							secondProfitTextView.setText(model.getSecondProfit());
							countTextView.setText(String.format(getString(R.string.format_extend_count), model.getFirstCount()));
							codeTextView.setText(String.format(getString(R.string.format_invite_code), model.getInviteCode()));
						}

						// A page with fewer than 15 rows means nothing more follows.
						if (pageCount != 15) {// 去除加载更多视图
							if (listView.getFooterViewsCount() > 0) {
								listView.removeFooterView();
							}
						}

						// An empty later page only shows a toast and keeps the rows already
						// loaded.
						if (tempList.size() == 0) {
							if (pageIndex != 1) {
								HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.no_more_data);
							} else {
								// 总数为0无数据时也要“清空”所有数据
								list = new ArrayList<>();
								list.addAll(tempList);
								adapter = new UserExtendListAdapter(getPageContext(), list, UserExtendMainActivity.this);
								listView.setAdapter(adapter);
							}
						} else {
							if (pageIndex == 1) {
								// The load-more footer is added only when the first page is full
								// and no footer is there yet.
								if (pageCount == 15 && listView.getFooterViewsCount() == 0) {
									listView.addFooterView();
								}
								list = new ArrayList<>();
								list.addAll(tempList);
								adapter = new UserExtendListAdapter(getPageContext(), list, UserExtendMainActivity.this);
								listView.setAdapter(adapter);
							} else {
								// The new rows are added to the same list object the adapter
								// holds, so notifying the adapter is enough to show them.
								list.addAll(tempList);
								adapter.notifyDataSetChanged();
							}
						}
					}
				}, (call, e) -> {
					if (listView != null) {
						listView.onRefreshComplete();
					}
					// When a later page fails, the page index steps back and pageCount is set to
					// 15, so the next idle scroll at the bottom tries that page again. A failed
					// first page shows the failed state instead.
					if (pageIndex != 1) {
						pageIndex -= 1;
						pageCount = 15;
					} else {
						loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}
				}));
	}

	/**
	 * 复制到剪贴板
	 */
	private void copyToBoard() {
		// Nothing is copied before a response has arrived.
		if (model == null) {
			return;
		}
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(model.getInviteCode());
		HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.copy_yes);
	}

	@Override
	public void adapterClickListener(int position, View view) {
		// The ids match the views on which UserExtendListAdapter sets its listener. The avatar
		// opens the profile, and the row opens the nested list through the "user_id" extra that
		// UserExtendListActivity reads. Both use position directly as an index into list.
		switch (view.getId()) {
		case R.id.iv_extend_photo:
			Intent intent = new Intent(getPageContext(), UserFriendInfoActivity.class);
			intent.putExtra("id", list.get(position).getUserID());
			startActivity(intent);
			break;
		case R.id.ll_extend:
			Intent intent2 = new Intent(getPageContext(), UserExtendListActivity.class);
			intent2.putExtra("user_id", list.get(position).getUserID());
			startActivity(intent2);
			break;
		}
	}

	/**
	 * UserExtendListAdapter only calls the two-argument form, so this grouped form is never
	 * reached from this page.
	 */
	@Override
	public void adapterClickListener(int group_position, int child_position, View view) {
	}

}
