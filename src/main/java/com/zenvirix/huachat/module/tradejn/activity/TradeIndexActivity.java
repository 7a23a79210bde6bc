/*
 * Shows a paged list of shops that the user can narrow by category and sort by heat or by video,
 * with a filter bar placed under the title. The fields categoryId and orderType are shared state:
 * the three filter handlers set them, and getListData reads them for every page request. The hot
 * and video handlers reset to page 1 and reload at once. The category list is fetched only on the
 * first category click, kept, and then fed to a popup whose selection callback stores the new
 * category id. Tapping a row opens the shop detail screen with its tradeId.
 */
package com.zenvirix.huachat.module.tradejn.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
import com.zenvirix.huachat.manager.TradeDataManager;
import com.zenvirix.huachat.model.ClazzChildInfo;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.module.tradejn.adapter.TradeIndexListAdapter;
import com.zenvirix.huachat.module.tradejn.model.TradeJnShopInfo;
import com.zenvirix.huachat.module.tradejn.window.TradeFilterClazzPopupWindow;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class TradeIndexActivity extends HHSoftUIBaseListActivity<TradeJnShopInfo>
		implements View.OnClickListener {
	/**
	 * The defaults match the initial filter: "0" is the id given to the prepended "all" category,
	 * and "1" is the hot ordering.
	 */
	private String categoryId = "0", orderType = "1";
	// 点击分类时才去获取数据
	private List<ClazzInfo> clazzInfos;
	/**
	 * popupwindow筛选框
	 */
	private TradeFilterClazzPopupWindow popupWindow;
	/**
	 * 列表筛选布局
	 */
	private LinearLayout clazzLayout, videoLayout;
	/**
	 * 分类、热度、视频
	 */
	private TextView clazzTextView, hotTextView, videoTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.main_index_trade_jiangnan);
		// The filter bar is 50dp high; inflating it here also assigns the text view fields that
		// setTabData and the popup callback later touch.
		topViewManager().topView().addView(initFilterView(), new LinearLayout.
                LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 50)));
		topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.
                collect_info, 0, 0, 0);
		topViewManager().moreTextView().setOnClickListener(view -> startActivity(new Intent
                (getPageContext
                        (), TradeCollectListActivity.class)));
		// Starts the page in its loading state; each request reads categoryId and orderType as
		// they are at that moment.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

    @Override
    protected void getListData(final HHSoftCallBack hhSoftCallBack) {
		// Fetches one page using type 1, the user id, the current category, the order and the page
		// index, registered under "tradeJnData". On success response.object goes to the list, and
		// on failure null does.
		addRequestCallToMap("tradeJnData", TradeDataManager.tradeJnData(1,
				UserInfoUtils.getUserID(getPageContext()), categoryId,
				orderType, getPageIndex(), (call, response) -> hhSoftCallBack.callBack(response
                        .object)
                , (call, e) -> hhSoftCallBack.callBack(null)));
	}

	@Override
	protected int getPageSize() {
		// Fifteen items per page.
		return 15;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<TradeJnShopInfo> pageDataList) {
		return new TradeIndexListAdapter(getPageContext(), pageDataList);
	}

	@Override
	protected void itemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), TradeInfoActivity.class);
		// TradeInfoActivity forwards this extra to the comment screen, and its comment fragment
		// reads it from the intent.
		intent.putExtra("tradeId", getPageListData().get(position).getTradeId());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_trade_filter_clazz:
			// 分类筛选
			if (clazzInfos == null) {
				// 联网获取数据
				getTradeClazzData();
				// Returns so that the popup opens from the request callback once data arrives; if
				// that response carries no list, clazzInfos stays null and the next click fetches
				// again.
				return;
			}
			showClazzWindow();
			break;
		case R.id.tv_trade_filter_hot:
			// 热门筛选
			orderType = "1";
			// The category id is kept, so a heat sort still applies the chosen category; page 1 is
			// reset before reloading so that the new order starts from the top.
			setTabData(1);
			setPageIndex(1);
			onPageLoad();
			break;
		case R.id.ll_trade_filter_video:
			// 视频排序筛选
			orderType = "2";
			setTabData(2);
			setPageIndex(1);
			onPageLoad();
			break;
		}
	}

	/**
	 * 获取分类数据
	 */
	private void getTradeClazzData() {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.wait, false);
		addRequestCallToMap("tradeclazzInfos", TradeDataManager.tradeClazzList(
                (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			// A null object here leaves the popup unshown and keeps the fetch-on-click path
			// active.
			clazzInfos = response.object;
			if (clazzInfos != null) {
				showClazzWindow();
			}
		}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext()
                , call)));
	}

	/**
	 * 显示分类窗口
	 */
	private void showClazzWindow() {
		// The popup and its "all" entry are created once per activity, so the entry is never
		// inserted twice into the shared list.
		if (popupWindow == null) {
			popupWindow = new TradeFilterClazzPopupWindow(getPageContext());
			// The entry is added when the list is non-empty and its first item's id differs from
			// the "all" text; its id "0" equals the default categoryId.
			if (clazzInfos.size() > 0 && !getString(R.string.all)
					.equals(clazzInfos.get(0).getClazzID())) {
				ClazzInfo clazzInfo = new ClazzInfo();
				clazzInfo.setClazzID("0");
				clazzInfo.setClazzName(getString(R.string.all));
				clazzInfo.setClazzChildInfos(new ArrayList<ClazzChildInfo>());
				clazzInfos.add(0, clazzInfo);
			}

		}
		// The callback is re-bound on every show. Position 0 with isAll restores the generic
		// filter label. Otherwise the picked name is shown, and a picked "all" is replaced by its
		// parent's name: with getFirstSelectPosi() at 2, clazzInfos.get(2)'s name appears. The
		// category tab is then highlighted and the id is stored, while orderType is kept.
		popupWindow.initData(clazzInfos, (position, categoryId, clazzName, isAll) -> {
            if (position == 0 && isAll) {
                clazzTextView.setText(R.string.filter_clazz);
            } else {
                clazzTextView.setText(clazzName);
                if (getString(R.string.all).equals(clazzName)) {
                    clazzTextView.setText(clazzInfos
                            .get(popupWindow.getFirstSelectPosi()).getClazzName());
                }
            }
            setTabData(0);
            TradeIndexActivity.this.categoryId = categoryId;
            setPageIndex(1);
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
		popupWindow.showAsDropDown(topViewManager().topView());

	}

	/**
	 * @param tabIndex
	 *            index 0-2 <br/>
	 *            0 : 分类排序 <br/>
	 *            1 : 热度排序<br/>
	 *            2: 视频排序
	 */
	private void setTabData(int tabIndex) {
		// Exactly one tab gets the main color and the other two turn black; an index outside 0-2
		// changes nothing.
		switch (tabIndex) {
		case 0:
			// 分类排序
			clazzTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
			hotTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
			videoTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
			break;
		case 1:
			// 热度排序
			hotTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
			clazzTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
			videoTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
			break;
		case 2:
			// 视频排序
			videoTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
			clazzTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
			hotTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
			break;
		}
	}

	/**
	 * 初始化筛选布局
	 * 
	 * @return 筛选布局
	 */
	@SuppressLint("InflateParams")
	private View initFilterView() {
		// The heat tab listens on its text view, while category and video listen on their layouts;
		// these are the ids that onClick switches on.
		View view = View.inflate(getPageContext(), R.layout.trade_include_filter, null);
		clazzLayout = (LinearLayout) getViewByID(view, R.id.ll_trade_filter_clazz);
		clazzTextView = (TextView) getViewByID(view, R.id.tv_trade_filter_clazz);
		hotTextView = (TextView) getViewByID(view, R.id.tv_trade_filter_hot);
		videoLayout = (LinearLayout) getViewByID(view, R.id.ll_trade_filter_video);
		videoTextView = (TextView) getViewByID(view, R.id.tv_trade_filter_video);

		clazzLayout.setOnClickListener(this);
		hotTextView.setOnClickListener(this);
		videoLayout.setOnClickListener(this);
		return view;
	}

}
