/*
 * Shows the user's coin balance, with income and spending totals, in a list header, and below it a
 * paged list of balance change records. getListData fetches one page at a time; the first page
 * also carries the balance, which setUserAccount writes into the header and stores. Header buttons
 * lead to recharge, extract and transfer, but extract and transfer first require real-name state
 * "2" and otherwise offer the verification page. A top-right menu opens record pages, and a result
 * carrying a recharge, extract or transfer flag reloads from page 1 so that both the header and
 * the list are current.
 */
package com.zenvirix.huachat.module.user.activityfunds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.module.baseui.BaseListActivity;
import com.zenvirix.huachat.module.packet.activity.PacketRecordListActivity;
import com.zenvirix.huachat.module.user.activityinfo.UserRealNameAuthenActivity;
import com.zenvirix.huachat.module.user.activityrecord.UserExtractRecordListActivity;
import com.zenvirix.huachat.module.user.activityrecord.UserTransferRecordListActivity;
import com.zenvirix.huachat.module.user.adapter.UserExtendListAdapter;
import com.zenvirix.huachat.module.user.model.UserCoinBasicInfo;
import com.zenvirix.huachat.module.user.model.UserCoinDetailInfo;
import com.zenvirix.huachat.module.user.model.UserCoinInfo;
import com.zenvirix.huachat.proxy.FilterCondition;
import com.zenvirix.huachat.proxy.IRecyclerViewClickListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.window.CommonTopPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * description: 我的华夏币
 */
public class UserCoinListActivity extends BaseListActivity<UserCoinDetailInfo> implements View.OnClickListener {
	private TextView balanceTextView, rechargeTextView, extractTextView, transferTextView, incomeTextView, costTextView;
	/**
	 * Real-name verification state, read from saved user info once in initTopView. "2" unlocks
	 * extract and transfer, and "1" marks a review in progress; the value is not read again when
	 * returning to this page.
	 */
	private String certificate_state = "";
	private UserExtendListAdapter adapter;
	private CommonTopPopupWindow mCommonPopupWindow;
	private List<FilterCondition> filterList;
	private UserCoinInfo coinInfo;
	/**
	 * Balance info from the last first-page load. It stays null until one succeeds, and onClick
	 * ignores extract taps until then.
	 */
	private UserCoinBasicInfo model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopView();
		// initView must run before addHeaderView because it assigns mListView, and initHeaderView
		// must run before initLinstener, which binds listeners to the header text views it finds.
		containerView().addView(initView());
		mListView.addHeaderView(initHeaderView());
		mListView.setDivider(getResources().getDrawable(R.color.background));
		mListView.setDividerHeight(HHSoftDensityUtils.dip2px(getPageContext(), 1));
		initLinstener();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void getListData(final HHSoftCallBack callBack) {
		String userID = UserInfoUtils.getUserID(getPageContext());
		// This request passes the current page index, so each load asks for a different page of
		// records.
		addRequestCallToMap("accountList", UserRelevantDataManager.accountList(getPageIndex(), userID,
				(call, response) -> {
					// Code 100 is the only success; any other code, or a failed request, passes
					// null to the callback.
					if (100 == response.code) {
						coinInfo = response.object;
						// 第一页显示头部信息
						if (1 == getPageIndex()) {
							setUserAccount();
						}
						callBack.callBack(coinInfo.getAccountChangeRecordList());
						// An empty first page still gets an adapter and the success state. This is
						// set after the callback so that it takes effect last, which keeps the
						// balance header on screen when there are no records.
						if (coinInfo.getAccountChangeRecordList().size() == 0 && 1 == getPageIndex()) {
							mAdapter = instanceAdapter(coinInfo.getAccountChangeRecordList());
							mListView.setAdapter(mAdapter);
							loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
						}
					} else {
						callBack.callBack(null);
					}
				}, (call, t) -> callBack.callBack(null)));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<UserCoinDetailInfo> infolist) {
		adapter = new UserExtendListAdapter(getPageContext(), infolist);
		return adapter;
	}

	@Override
	protected void itemClickListener(int position) {
	}
	private void initTopView() {
		topViewManager().titleTextView().setText(R.string.my_coin);
		// 设置右边按钮图片
		TextView moreBaseTextView = topViewManager().moreTextView();
		moreBaseTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.more, 0);
		int padding = HHSoftDensityUtils.dip2px(getPageContext(), 8);
		moreBaseTextView.setPadding(padding, padding, padding, padding);
		moreBaseTextView.setClickable(false);
		moreBaseTextView.setOnClickListener(v -> {
			// The menu entries are built once from the string array, each with its index as its
			// ID; for example, the third entry gets ID "2".
			if (filterList == null) {
				filterList = new ArrayList<>();

				List<String> popList = Arrays.asList(getResources().getStringArray(R.array.coin_top_popup_list));

				List<ClazzInfo> tempfilterList = new ArrayList<>();
				for (int i = 0; i < popList.size(); i++) {
					ClazzInfo clazzInfo = new ClazzInfo();
					clazzInfo.setClazzID(i + "");
					clazzInfo.setClazzName(popList.get(i));
					tempfilterList.add(clazzInfo);
				}

				filterList.addAll(tempfilterList);
			}
			// 设置弹窗条目的点击事件
			if (mCommonPopupWindow == null) {
				mCommonPopupWindow = new CommonTopPopupWindow(getPageContext(), filterList,
						new IRecyclerViewClickListener() {

							@Override
							public void onItemClick(int position, View childView) {
								// Positions follow the string array order. Only the transfer
								// record page is started for a result, so only its return reaches
								// onActivityResult.
								switch (position) {
									case (0):
										// 转账记录
										Intent intent = new Intent(getPageContext(), UserTransferRecordListActivity.class);
										startActivityForResult(intent, 0);
										break;
									case (1):
										// 提现记录
										Intent intent2 = new Intent(getPageContext(), UserExtractRecordListActivity.class);
										startActivity(intent2);
										break;
									case (2):
										// 收到的红包
										Intent intent3 = new Intent(getPageContext(), PacketRecordListActivity.class);
										startActivity(intent3);
										break;
									default:
										break;
								}
							}

							@Override
							public void onItemLongClick(int position, View childView) {
							}
						});
			}
			// The menu drops down below the whole top bar, not below the button.
			mCommonPopupWindow.showAsDropDown(topViewManager().topView());
		});
		// 获取实名认证状态
		certificate_state = UserInfoUtils.getUserInfo(getPageContext(), "user_certificate_state");
	}

	private View initHeaderView() {
		View view = View.inflate(getPageContext(), R.layout.head_user_coin, null);

		balanceTextView = getViewByID(view, R.id.tv_coin_balance);
		rechargeTextView = getViewByID(view, R.id.tv_coin_recharge);
		extractTextView = getViewByID(view, R.id.tv_coin_extract);
		transferTextView = getViewByID(view, R.id.tv_coin_transfer);
		incomeTextView = getViewByID(view, R.id.tv_coin_income);
		costTextView = getViewByID(view, R.id.tv_coin_cost);
		return view;
	}
	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_base_refresh_listview, null);
		mListView = getViewByID(view, R.id.hh_lv_base);
		return view;
	}

	@Override
	protected void initLinstener() {
		super.initLinstener();
		rechargeTextView.setOnClickListener(this);
		extractTextView.setOnClickListener(this);
		transferTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_coin_recharge:// 充值
				// 跳转到自己的充值页面
				Intent intent = new Intent(getPageContext(), UserRechangeMoneyEditActivity.class);
				startActivityForResult(intent, 0);
				break;
			case R.id.tv_coin_extract:// 提现
				// Any state other than "2", including an empty one, leads to the confirm dialog
				// instead of the target page.
				if (!"2".equals(certificate_state)) {// 弹出提示框跳转到"实名认证"界面
					String title = getString(R.string.authen_info_tip);
					DialogUtils.showOptionDialog(getPageContext(), title, (dialog, actionEnum) -> {
						dialog.dismiss();
						if (actionEnum == HHSoftDialogActionEnum.POSITIVE) {
							Intent intent2 = new Intent(getPageContext(), UserRealNameAuthenActivity.class);
							// 1为审核中，不需要提交
							if (certificate_state.equals("1")) {
								intent2.putExtra("is_load", false);
							}
							startActivity(intent2);
						}
					});
				} else {
					// 余额尚未加载时不处理
					if (model == null) {
						break;
					}
					// 判断余额是否为0
					if (model.getUserFees().equals("0.00")) {
						HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.balance_no_extract);
					} else {
						// 跳转到提现页面
						Intent intent2 = new Intent(getPageContext(), UserExtractActivity.class);
						startActivityForResult(intent2, 0);
					}
				}

				break;
			case R.id.tv_coin_transfer:// 转账
				if (!"2".equals(certificate_state)) {// 弹出提示框跳转到"实名认证"界面
					String title = getString(R.string.authen_info_tip);
					DialogUtils.showOptionDialog(getPageContext(), title, (dialog, actionEnum) -> {
						dialog.dismiss();
						if (actionEnum == HHSoftDialogActionEnum.POSITIVE) {
							Intent intent4 = new Intent(getPageContext(), UserRealNameAuthenActivity.class);
							// 1为审核中，不需要提交
							if (certificate_state.equals("1")) {
								intent4.putExtra("is_load", false);
							}
							startActivity(intent4);
						}
					});
				} else {
					// 跳转到转账界面
					Intent intent3 = new Intent(getPageContext(), UserTransferAccountActivity.class);
					startActivityForResult(intent3, 0);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode && data != null) {
			// 充值、提现、转账完成，需要刷新界面
			if (data.getBooleanExtra("recharge", false) || data.getBooleanExtra("extract", false)
					|| data.getBooleanExtra("transfer", false)) {
				// Resetting to page 1 makes getListData call setUserAccount again, so the header
				// shows the new balance along with the first page of records.
				setPageIndex(1);
				onPageLoad();
			}
		}
	}

	/**
	 * 显示用户余额数据
	 */
	private void setUserAccount() {
		model = coinInfo.getUserInfo();
		if (model != null) {
			// The balance is also saved under "fees" in user info, and it is updated on each
			// first-page load.
			UserInfoUtils.saveUserInfo(getPageContext(), "fees", model.getUserFees());
			balanceTextView.setText(getString(R.string.hx_coin_unit) + model.getUserFees());
			// The unit string is put in front of the amount before formatting, and Html.fromHtml
			// renders any markup in the formatted string.
			incomeTextView.setText(Html.fromHtml(String.format(getString(R.string.t_format_coin_income),
					getString(R.string.hx_coin_unit) + model.getTotalInc())));
			costTextView.setText(Html.fromHtml(String.format(getString(R.string.t_format_coin_cost),
					getString(R.string.hx_coin_unit) + model.getTotalExp())));
		}
	}

}
