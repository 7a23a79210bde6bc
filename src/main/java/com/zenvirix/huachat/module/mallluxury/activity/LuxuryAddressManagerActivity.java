/*
 * Lists the user's addresses of one type page by page, with add, edit, delete, set-default, search
 * and pick actions. The list base class calls getListData, and the first response also installs
 * the search bar. Add and edit screens are started with request code SUCCESS, and their RESULT_OK
 * triggers onRefreshData. The search screen returns a keyword that restarts loading at page 1. Any
 * refresh sets isChangeAddress, so leaving by the back button or key reports RESULT_OK, while
 * tapping a row returns that address as the "model" extra.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MallLuxuryDataManager;
import com.zenvirix.huachat.module.baseui.BaseKeyWorldActivity;
import com.zenvirix.huachat.module.user.model.UserAddressInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.List;

public class LuxuryAddressManagerActivity extends
		HHSoftUIBaseListActivity<UserAddressInfo> {
	/**
	 * Set by every onRefreshData call and never cleared; read only when the page is left.
	 */
	private boolean isChangeAddress = false;// 是否改变地址
	private LuxuryAddressManagerAdapter adapter;
	private TextView backTextView;
	private TextView moreBaseTextView;
	public static final int REQUEST_CODE_FOR_SEARCH = 0x0a;
	public static final int SUCCESS = 0;
	/**
	 * Sent with each list request and replaced by the search screen's result.
	 */
	private String keyWord = "";// 搜索关键字
	private String addressType = "2";
	/**
	 * Guards initSearchView so the search bar is added to the top view only once.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addressType = getIntent().getStringExtra("address_type");
		topViewManager().titleTextView().setText(R.string.user_address);
		moreBaseTextView = topViewManager().moreTextView();
		moreBaseTextView.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.add_top, 0, 0, 0);
		backTextView = topViewManager().backTextView();
		moreBaseTextView.setOnClickListener(v -> {
			Intent intent = new Intent(getPageContext(),
					LuxuryAddressAddActivity.class);
			intent.putExtra("address_type", addressType);
			startActivityForResult(intent, SUCCESS);
		});
		backTextView.setOnClickListener(v -> {
			if (isChangeAddress) {
				setResult(RESULT_OK);
			}
			finish();
		});
		getPageListView().setDivider(null);
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(HHSoftCallBack back) {
		addRequestCallToMap(
				"addressList",
				MallLuxuryDataManager.addressList(UserInfoUtils.getUserID(getPageContext()),
						addressType, keyWord, getPageIndex(), (call, response) -> {
							if (isFirst) {
								isFirst = false;
								initSearchView();
							}
							// The failure callback passes null to this same callback.
							back.callBack(response.object);
							// Only an empty list on page 1 switches to the no-data state with the
							// no-address hint.
							if (null != getPageListData()
									&& 0 == getPageListData().size()
									&& 1 == getPageIndex()) {
								loadViewManager().changeLoadStateWithHint(
										HHSoftLoadStatus.NODATA, getString(R.string.luxury_no_address));
							}
						}, (call1, e) -> back.callBack(null)));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<UserAddressInfo> list) {
		adapter = new LuxuryAddressManagerAdapter(getPageContext(), list,
				new IAdapterViewClickListener() {

					@Override
					public void adapterClickListener(int position, View v) {
						switch (v.getId()) {
						case R.id.tv_address_default:// 默认地址
							// 当点击 的是默认地址就不响应点击事件
							if (!"1".equals(getPageListData().get(position)
									.getIsDefault())) {
								changeDefaultState(position);
							}
							break;
						case R.id.tv_address_edit:// 编辑地址
							Intent intent = new Intent(getPageContext(),
									LuxuryAddressEditActivity.class);
							// The row object is passed whole, and the edit page gets that row's
							// own address type rather than this page's.
							intent.putExtra("model", (Serializable) getPageListData()
									.get(position));
							intent.putExtra("address_type", getPageListData()
									.get(position).getAddressType());
							startActivityForResult(intent, SUCCESS);
							break;
						case R.id.tv_address_del:// 删除地址
							deleteDialog(position);
							break;
						default:
							break;
						}
					}

					@Override
					public void adapterClickListener(int position, int p2, View v) {

					}
				});

		return adapter;
	}

	@Override
	protected void itemClickListener(int position) {
		Intent intent = new Intent();
		intent.putExtra("model", (Serializable) getPageListData().get(position));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SUCCESS:
				// An add or edit succeeded, so the list is reloaded.
				onRefreshData(0);
				break;
			case REQUEST_CODE_FOR_SEARCH:
				// A missing result intent keeps the current keyword and list.
				if (null == data) {
					return;
				}
				keyWord = data.getStringExtra("key");
				// Paging restarts at 1 so the keyword's results replace the old list.
				setPageIndex(1);
				onPageLoad();
				break;
			}
		}
	}

	private void initSearchView() {
		View view = View.inflate(getPageContext(), R.layout.include_search,
				null);
		((LinearLayout) getViewByID(view, R.id.ll_base_search))
				.setOnClickListener(view1 -> {
					Intent intent = new Intent(getPageContext(),
							BaseKeyWorldActivity.class);
					intent.putExtra("key", keyWord);
					startActivityForResult(intent, REQUEST_CODE_FOR_SEARCH);
				});
		topViewManager().topView().addView(view);
	}

	/**
	 * 修改地址的默认状态
	 *
	 * @param position
	 */
	private void changeDefaultState(final int position) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.operting);
		String userID = UserInfoUtils.getUserID(getPageContext());
		String defaultState = getPageListData().get(position).getIsDefault()
				.equals("1") ? "0" : "1";
		final String addressID = getPageListData().get(position)
				.getAddressID();

		addRequestCallToMap(
				"changeAddressDefaultState",
				MallLuxuryDataManager.changeAddressDefaultState(userID, defaultState, addressID,
						(call, response) -> {
							if (100 == response.code) {
								HHSoftTipUtils.getInstance()
										.dismissProgressDialog();
								for (int i = 0; i < getPageListData().size(); i++) {
									if (!getPageListData().get(i).getAddressID()
											.equals(addressID)) {
										getPageListData().get(i).setIsDefault("0");
									}
								}
								if ("1".equals(defaultState)) {
									getPageListData().get(position).setIsDefault(defaultState);
									UserAddressInfo info = getPageListData().get(position);
									// Example: position 2 is inserted at 0, which shifts the
									// original to index 3, and remove(position + 1) deletes it,
									// leaving a single copy at the top.
									getPageListData().add(0, info);
									getPageListData().remove(position + 1);
								}
								adapter.notifyDataSetChanged();
								HHSoftTipUtils.getInstance().showToast(getPageContext(),
										R.string.set_success);
							} else {
								HHSoftTipUtils.getInstance().dismissProgressDialog();
								HHSoftTipUtils.getInstance().showToast(
										getPageContext(), response.msg);
							}
						}, (call, e) -> ResponseUtils
								.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 删除收货地址
	 *
	 * @param position
	 */
	private void deleteDialog(final int position) {
		// The dialog is closed for any action, and only the positive one deletes.
		DialogUtils.showOptionDialog(getPageContext(),
				getString(R.string.is_del), (dialog, action) -> {
					dialog.dismiss();
					switch (action) {
					case POSITIVE:
						deleteAddress(position);
						break;
					}
				});
	}

	/**
	 * 删除收货地址
	 *
	 * @param position
	 */
	private void deleteAddress(final int position) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling);

		addRequestCallToMap(
				"deleteAddress",
				MallLuxuryDataManager.deleteAddress(UserInfoUtils.getUserID(getPageContext()),
						getPageListData().get(position).getAddressID(),
						(call, response) -> {
							HHSoftTipUtils.getInstance().dismissProgressDialog();
							HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
							if (100 == response.code) {
								// The row is removed locally without a reload. Flag -1 only marks
								// the list as changed, while an emptied list goes to the no-data
								// state through flag 1.
								getPageListData().remove(position);
								if (getPageListData().size() > 0) {
									adapter.notifyDataSetChanged();
									onRefreshData(-1);
								} else {
									onRefreshData(1);
								}
							}
						}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 *
	 * @param flag
	 *            标识 1表示无数据，0表示刷新
	 */
	public void onRefreshData(int flag) {
		// Every flag, including -1, which no case handles, marks the list changed for the
		// RESULT_OK sent on exit.
		isChangeAddress = true;
		switch (flag) {
		case 1:
			loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			break;
		case 0:
			// With rows on screen the list view's manual refresh is triggered; otherwise the page
			// goes back to its loading state.
			if (null != getPageListData() && getPageListData().size() != 0) {
				getPageListView().onManualRefresh();
			} else {
				loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the title-bar back button: report RESULT_OK if anything changed, close the page,
		// and consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (isChangeAddress) {
				setResult(RESULT_OK);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getPageSize() {
		return 0;
	}
}
