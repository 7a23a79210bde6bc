/*
 * Lists the signed-in user's mall goods page by page, switching between two sources from tabs
 * built into the title bar and narrowing by shelf state and category from a filter bar. Every
 * filter change writes clazzID, goodsState or sourceState and reloads from page 1, and getListData
 * reads all three on each request. The filter bar and category list come from the first successful
 * list response. Row actions from the adapter either call the server directly (shelf toggle,
 * delete) or open other screens, and returning from the add, edit and clone screens reloads page
 * 1.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.model.ClazzChildInfo;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.module.mall.model.MallGoodsGatherInfo;
import com.zenvirix.huachat.module.mall.model.MallGoodsInfo;
import com.zenvirix.huachat.module.mall.window.MallGoodsFilterClazzPopupWindow;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.ShareUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的商品列表
 * <p>
 * 我的库+仓中仓
 */
public class MallUserGoodsListActivity extends HHSoftUIBaseListActivity<MallGoodsInfo> {

	/** 添加商品 */
	private static final int REQUEST_CODE_FOR_ADD = 10;
	/** 克隆添加 */
	private static final int REQUEST_CODE_FOR_CLONE_EDIT = 11;

	private MallUserGoodsListAdapter adapter;
	private RadioGroup filterRadioGroup;
	private LinearLayout clazzLayout;
	/**
	 * Category tree taken from the first code-100 list response; it is handed to the popup each
	 * time the popup opens, and it stays null until that response arrives.
	 */
	private List<ClazzInfo> clazzList;
	private TextView clazzTextView;
	/**
	 * Created on the first tap of the category bar and reused on later taps.
	 */
	private MallGoodsFilterClazzPopupWindow clazzPopupWindow;
	/** 是否第一次进入，用于获取分类信息 */
	private boolean isFirst = true;
	/** 分类编号 */
	private String clazzID = "0";
	/** 商品筛选列表，1已上架，2已售出，3已下架 */
	private String goodsState = "1";
	/** 商品来源，1我的商品，2仓中货商品 */
	private String sourceState = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first value pads the top and bottom of both tabs and the second pads the left and
		// right; the first tab starts highlighted, which matches the initial sourceState "1".
		int paddingHorizontal = HHSoftDensityUtils.dip2px(getPageContext(), 10F);
		int paddingLeft = HHSoftDensityUtils.dip2px(getPageContext(), 12F);
		LinearLayout radioGroup = new LinearLayout(getPageContext());
		radioGroup.setOrientation(LinearLayout.HORIZONTAL);
		radioGroup.setBackgroundResource(R.drawable.shape_bg_gray_90);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView myGoodsRadio = new TextView(getPageContext());
		myGoodsRadio.setText(getString(R.string.my_goods));
		myGoodsRadio.setTextSize(15F);
		myGoodsRadio.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
		myGoodsRadio.setPadding(paddingLeft, paddingHorizontal, paddingLeft, paddingHorizontal);
		myGoodsRadio.setBackgroundResource(R.drawable.shape_bg_blue_90);
		radioGroup.addView(myGoodsRadio, new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		TextView mallGoodsCloneRadio = new TextView(getPageContext());
		mallGoodsCloneRadio.setText(getString(R.string.mall_goods_clone_title));
		mallGoodsCloneRadio.setTextSize(15F);
		mallGoodsCloneRadio.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
		mallGoodsCloneRadio.setPadding(paddingLeft, paddingHorizontal, paddingLeft, paddingHorizontal);
		radioGroup.addView(mallGoodsCloneRadio, new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		topViewManager().topTitleView().addView(radioGroup, layoutParams);
		// Selecting a tab swaps the highlight: the chosen tab gets white text on the blue
		// background, and the other gets black text with resource 0, which clears its background.
		// The list then reloads from page 1 with the new source.
		myGoodsRadio.setOnClickListener(v -> {
			sourceState = "1";
			myGoodsRadio.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
			myGoodsRadio.setBackgroundResource(R.drawable.shape_bg_blue_90);
			mallGoodsCloneRadio.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
			mallGoodsCloneRadio.setBackgroundResource(0);
			refresh();
		});

		// Mirrors the first tab and selects source "2".
		mallGoodsCloneRadio.setOnClickListener(v -> {
			sourceState = "2";
			mallGoodsCloneRadio.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
			mallGoodsCloneRadio.setBackgroundResource(R.drawable.shape_bg_blue_90);
			myGoodsRadio.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
			myGoodsRadio.setBackgroundResource(0);
			refresh();
		});

		//选择上传商品，是虚拟还是实体
		topViewManager().moreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.add_top, 0, 0, 0);
		topViewManager().moreTextView().setOnClickListener(v -> {
			// Adding goods is allowed only when the stored certificate state is exactly "2"; any
			// other value, including a missing one, only shows a toast.
			if ("2".equals(UserInfoUtils.getUserInfo(getPageContext(), "user_certificate_state"))) {
				startActivityForResult(new Intent(getPageContext(), MallGoodsPublishChooseTypeActivity.class), REQUEST_CODE_FOR_ADD);
			} else {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.no_realy);
			}
		});
		topViewManager().lineView().setVisibility(View.GONE);
		// Puts the page into its loading state; no request is sent directly from here.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(final HHSoftCallBack back) {
		// The request sends the current category, shelf state and source, an empty string as the
		// fifth argument, and the base class's page index. The result goes back through back: code
		// 100 passes the goods list, code 101 passes an empty list, and any other code or a
		// network failure passes null.
		addRequestCallToMap("mallUserGoodsList", MallDataManager.mallUserGoodsList(UserInfoUtils.getUserID(getPageContext()),
				clazzID, goodsState, sourceState, "", getPageIndex(),
				(call, response) -> {
					if (100 == response.code) {
						MallGoodsGatherInfo mallGoodsGatherInfo = response.object;
						// isFirst is cleared only on a code-100 response. If earlier responses are
						// 101 or fail, the filter bar is built when the first 100 arrives, and it
						// is never built twice.
						if (isFirst) {
							isFirst = false;
							clazzList = mallGoodsGatherInfo.getClazzList();
							initFilterView();
						}
						back.callBack(mallGoodsGatherInfo.getGoodsList());
					} else if (101 == response.code) {
						back.callBack(new ArrayList<>());
					} else {
						back.callBack(null);
					}
				}, (call, ex) -> back.callBack(null)));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<MallGoodsInfo> pageList) {
		adapter = new MallUserGoodsListAdapter(getPageContext(), pageList, new IAdapterViewClickListener() {
			@Override
			public void adapterClickListener(int position, View v) {
				// The position comes from the listener the adapter attached to this row when it
				// was bound.
				MallGoodsInfo mallGoodsInfo = getPageListData().get(position);
				switch (v.getId()) {
					case R.id.ll_mall_goods_shelf_state:
						updateGoodsShelfState(position);
						break;
					case R.id.ll_mall_goods_recommend:
						Intent recommendIntent = new Intent(getPageContext(), MallRecommendSetActivity.class);
						recommendIntent.putExtra("goods_id", mallGoodsInfo.getGoodsId());
						recommendIntent.putExtra("goods_name", mallGoodsInfo.getGoodsName());
						startActivity(recommendIntent);
						break;
					case R.id.ll_mall_goods_translate:
						Intent translateIntent = new Intent(getPageContext(), MallTranslateListActivity.class);
						translateIntent.putExtra("goods_id", mallGoodsInfo.getGoodsId());
						startActivity(translateIntent);
						break;
					case R.id.ll_mall_goods_share:
						ShareUtils.shareGoods(getPageContext(), contentView(), mallGoodsInfo);
						break;
					case R.id.iv_mall_goods_delete:
						showDeleteDialog(mallGoodsInfo.getGoodsId());
						break;
					case R.id.iv_mall_goods_edit:
						Intent editIntent;
						// Goods with isVirtual "1" open the virtual editor with "virtual" set, and
						// all others open the regular editor. Both use REQUEST_CODE_FOR_ADD, so a
						// saved edit reloads the list the same way an add does.
						if ("1".equals(mallGoodsInfo.getIsVirtual())) {
							editIntent = new Intent(getPageContext(), MallVirtualGoodsPublishActivity.class);
							editIntent.putExtra("virtual", true);
						} else {
							editIntent = new Intent(getPageContext(), MallGoodsPublishActivity.class);
						}
						editIntent.putExtra("edit", true);
						editIntent.putExtra("goods_id", mallGoodsInfo.getGoodsId());
						startActivityForResult(editIntent, REQUEST_CODE_FOR_ADD);
						break;
					case R.id.ll_mall_goods_edit:
						// Clone-edit is the only one of these actions the adapter shows for
						// warehouse goods; it passes the current user as agentUserId.
						Intent cloneEditIntent = new Intent(getPageContext(), MallGoodsCloneActivity.class);
						cloneEditIntent.putExtra("goodsId", mallGoodsInfo.getGoodsId());
						cloneEditIntent.putExtra("agentUserId", UserInfoUtils.getUserID(getPageContext()));
						cloneEditIntent.putExtra("mark", 2);
						startActivityForResult(cloneEditIntent, REQUEST_CODE_FOR_CLONE_EDIT);
						break;
				}
			}

			// The three-argument callback is not used by this page and is left empty.
			@Override
			public void adapterClickListener(int position, int what, View v) {
			}
		});
		return adapter;
	}

	@Override
	protected void itemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), MallGoodsInfoActivity.class);
		intent.putExtra("id", getPageListData().get(position).getGoodsId());
		startActivity(intent);
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK returns reload the list. Both request codes reset to page 1 and reload;
		// cancelled or unknown results leave the list as it is.
		if (RESULT_OK == resultCode) {
			if (REQUEST_CODE_FOR_ADD == requestCode) {
				setPageIndex(1);
				onPageLoad();
			} else if (REQUEST_CODE_FOR_CLONE_EDIT == requestCode) {
				setPageIndex(1);
				onPageLoad();
			}
		}
	}

	private void refresh() {
		setPageIndex(1);
		// With no rows shown, the page switches to its loading state; otherwise it triggers the
		// list view's manual refresh. The page index is reset first in both cases.
		if (getPageListData() == null || getPageListData().size() == 0) {
			loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		} else {
			getPageListView().onManualRefresh();
		}
	}

	/**
	 * 更改上架状态
	 *
	 * @param position 位置
	 */
	private void updateGoodsShelfState(final int position) {
		// Sends the opposite of the row's current shelf flag: isShelves "1" sends "0", and any
		// other value, including null, sends "1". The server's message is always toasted, and only
		// code 100 reloads from page 1.
		addRequestCallToMap("goodsUpOrDown", MallDataManager.goodsUpOrDown(UserInfoUtils.getUserID(getPageContext()),
				getPageListData().get(position).getGoodsId(), "1".equals(getPageListData().get(position).getIsShelves()) ? "0" : "1",
				(call, response) -> {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						setPageIndex(1);
						getPageListView().onManualRefresh();
					}
				}, (call, ex) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 展示删除商品对话框
	 *
	 * @param goodsId 商品编号
	 */
	private void showDeleteDialog(final String goodsId) {
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.goods_del),
				(dialog, which) -> {
					// The dialog closes on any action, and only the positive action deletes.
					dialog.dismiss();
					if (HHSoftDialogActionEnum.POSITIVE == which) {
						delGoodsInfo(goodsId);
					}
				});
	}

	/**
	 * 请求删除商品信息
	 *
	 * @param goodsId 商品编号
	 */
	private void delGoodsInfo(String goodsId) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling, false);
		// The progress dialog is dismissed in the success callback before the toast, and a
		// code-100 reply reloads from page 1.
		addRequestCallToMap("delGoods", MallDataManager.delGoods(goodsId, (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			if (100 == response.code) {
				setPageIndex(1);
				onPageLoad();
			}
		}, (call, ex) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 初始化过滤控件
	 */
	private void initFilterView() {
		View filterView = View.inflate(getPageContext(), R.layout.mall_include_user_goods_filter, null);
		filterRadioGroup = (RadioGroup) getViewByID(filterView, R.id.rg_mall_goods_filter);
		clazzLayout = (LinearLayout) getViewByID(filterView, R.id.ll_mall_goods_filter_clazz);
		clazzTextView = (TextView) getViewByID(filterView, R.id.tv_mall_goods_filter_clazz);
		// The filter bar is added to the top view at full width and 50dp high; this runs once,
		// from the first successful list response.
		topViewManager().topView().addView(filterView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				HHSoftDensityUtils.dip2px(getPageContext(), 50F)));
		filterRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
			// Checked ids map to goodsState: sold gives "2", the obtained button gives "3", and
			// any other id falls back to "1". Every change reloads from page 1.
			if (R.id.rb_mall_goods_filter_sold == checkedId) {
				goodsState = "2";
			} else if (R.id.rb_mall_goods_filter_obtained == checkedId) {
				goodsState = "3";
			} else {
				goodsState = "1";
			}
			refresh();
		});
		clazzLayout.setOnClickListener(v -> showClazzWindow());
	}

	private void showClazzWindow() {
		if (clazzPopupWindow == null) {
			clazzPopupWindow = new MallGoodsFilterClazzPopupWindow(getPageContext());
		}
		// The popup is re-initialised on each open with the current clazzID and list. It calls
		// back with either a top-level or a child category. The label uses the remark when it is
		// non-empty and the name otherwise, clazzID takes the picked id, and the list reloads from
		// page 1. Any other object is ignored.
		clazzPopupWindow.initData(clazzID, clazzList, object -> {
			if (object instanceof ClazzInfo) {
				ClazzInfo clazzInfo = (ClazzInfo) object;
				clazzTextView.setText(TextUtils.isEmpty(clazzInfo.getRemark()) ? clazzInfo.getClazzName() : clazzInfo.getRemark());
				clazzID = clazzInfo.getClazzID();
				setPageIndex(1);
				onPageLoad();
			} else if (object instanceof ClazzChildInfo) {
				ClazzChildInfo clazzChildInfo = (ClazzChildInfo) object;
				clazzTextView.setText(TextUtils.isEmpty(clazzChildInfo.getRemark()) ? clazzChildInfo.getChildClazzName() : clazzChildInfo.getRemark());
				clazzID = clazzChildInfo.getChildClazzID();
				setPageIndex(1);
				onPageLoad();
			}
		});
		clazzPopupWindow.showAsDropDown(topViewManager().topView());
	}
}
