/*
 * Shows the luxury shopping cart as a list of merchants and their goods, split into this view and
 * ShopsCartPresenter. Taps on the list, the bottom bar and the top edit button go to the
 * presenter, which calls the v-methods back to refresh the list, totals, check-all icon and edit
 * state. The presenter is attached in onCreate and detached in onDestroy. Data loads through
 * onPageLoad, and again on each resume while the user is logged in. moreTextView and the
 * bottom-bar listeners are set only in vSetPageInfo, so the edit-state methods depend on it having
 * run first.
 */
package com.zenvirix.huachat.module.mallluxury.shopcart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mallluxury.activity.LuxuryGoodsInfoActivity;
import com.zenvirix.huachat.module.mallluxury.activity.LuxuryOrderActivity;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryOrderConfirmInfo;
import com.zenvirix.huachat.module.mallluxury.shopcart.model.bean.LuxuryShopCartInfo;
import com.zenvirix.huachat.module.mallluxury.shopcart.presenter.ShopsCartPresenter;
import com.zenvirix.huachat.module.mallluxury.shopcart.view.IShopsCartView;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;

public class MallLuxuryShopCartFragment extends HHSoftUIBaseLoadFragment implements IShopsCartView,
		IAdapterViewClickListener, View.OnClickListener,
		ShopCartMerchantGoodsAdapter.OnMerchantGoodsClickListener {
	private static final int REQUEST_CODE_SURE_ORDER = 0;
	private static final int REQUEST_CODE_CONFIRM_ORDER = 1;
	private ListView listView;
	private ShopsCartMerchantAdapter adapter;
	private TextView moreTextView;
	private ImageView checkAllImageView;
	private TextView totalPriceTextView;
	private TextView totalNumTextView;
	private TextView settleTextView;
	private TextView deleteTextView;
	private ShopsCartPresenter presenter;

	@Override
	protected void onCreate() {
		topViewManager().titleTextView().setText(R.string.mall_luxury_shop_cart);
		initView();
		// Tapping the no-data view puts the page back into the loading state.
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState
				(HHSoftLoadStatus.LOADING));

		// The view is attached to the presenter before the page switches to LOADING, so presenter
		// callbacks already have a target.
		presenter = new ShopsCartPresenter();
		presenter.attachView(this);
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	/**
	 * Inflates the cart layout into the base container and caches the list, check-all icon,
	 * settle, delete and total views. Click listeners are not attached here; vSetPageInfo attaches
	 * them.
	 */
	public void initView() {

		View view = View.inflate(getPageContext(), R.layout.mall_luxury_fragment_shop_cart, null);
		containerView().addView(view);
		listView = getViewByID(view, R.id.lv_mlfscart_cart);
		checkAllImageView = getViewByID(view, R.id.iv_mlfscart_check_all);
		settleTextView = getViewByID(view, R.id.tv_mlfscart_settle);
		deleteTextView = getViewByID(view, R.id.tv_mlfscart_delete);
		totalNumTextView = view.findViewById(R.id.tv_mlfscart_total_num);
		totalPriceTextView = view.findViewById(R.id.tv_mlfscart_total_price);
	}

	private void initListeners() {
		checkAllImageView.setOnClickListener(this);
		settleTextView.setOnClickListener(this);
		deleteTextView.setOnClickListener(this);
	}

	@Override
	public void onPageLoad() {
		presenter.initData(UserInfoUtils.getUserID(getPageContext()));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (UserInfoUtils.isLogin(getPageContext())) {
			//如果进入购物车界面并没有登录，是不会去拉数据的
			presenter.initData(UserInfoUtils.getUserID(getPageContext()));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaching stops the presenter from calling back into a fragment that is being destroyed.
		presenter.detachView();
	}


	@Override
	public void vShowToast(String msg) {
		HHSoftTipUtils.getInstance().showToast(getPageContext(), msg);
	}

	@Override
	public void vShowToast(int msgID) {
		HHSoftTipUtils.getInstance().showToast(getPageContext(), msgID);
	}

	@Override
	public void vShowProgressDialog(int resId) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), resId);
	}

	@Override
	public void vDismissProgressDialog() {
		HHSoftTipUtils.getInstance().dismissProgressDialog();
	}

	/**
	 * V改变LoadState
	 *
	 * @param loadStatus
	 */
	@Override
	public void vChangeLoadState(HHSoftLoadStatus loadStatus) {
		loadViewManager().changeLoadState(loadStatus);
	}

	@Override
	public void vSetNodataHint(String hintText) {
		loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.NODATA, hintText);
	}

	@Override
	public void vSetPageInfo(ArrayList<LuxuryShopCartInfo> shopsCartInfos) {
		// Runs each time cart data arrives. It rebuilds the edit toggle, the bar listeners and the
		// adapter, so every load leaves edit mode with nothing checked.
		topViewManager().moreTextView().setText(R.string.mall_luxury_edit);
		moreTextView = topViewManager().moreTextView();

		// The button's own text acts as the mode flag. "Edit" requests state 1 and "finished"
		// requests state 0; any other text does nothing.
		topViewManager().moreTextView().setOnClickListener(v -> {
			String mText = moreTextView.getText().toString().trim();
			if (getString(R.string.mall_luxury_edit).equals(mText)) {
				presenter.pChangeShopsCartState(1);
			} else if (getString(R.string.mall_luxury_finished).equals(mText)) {
				presenter.pChangeShopsCartState(0);
			}
		});
		initListeners();
		// Resets the bar to a count of 0 and a total of 0.00, matching an unchecked cart.
		vSetShopsCartCheckGoodsNumAndMoney(new String[]{"0", "0.00"});
		vChangeShopsCartState(0);
		// Tag 1 pairs with the unchecked icon, and onClick reads this tag to pick the next state
		// to request.
		checkAllImageView.setTag(1);
		checkAllImageView.setImageResource(R.drawable.mall_luxury_shop_cart_unchecked);

		adapter = new ShopsCartMerchantAdapter(getPageContext(), shopsCartInfos, this);
		listView.setAdapter(adapter);
	}

	@Override
	public void vRefreshAdapter() {
		// adapter is null until the first vSetPageInfo, so a refresh before that is ignored.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void adapterClickListener(int posi, View view) {
		// Only the merchant check icon is handled, and posi is that merchant's row.
		switch (view.getId()) {
			case R.id.iv_mliscart_check_state:
				presenter.pChangeMerchantCheckState(posi);
				break;
			default:
				break;
		}
	}

	@Override
	public void adapterClickListener(int groupPosi, int childPosi, View view) {
	}

	@Override
	public void vChangeShopsCartState(int shopsCheckState) {
		// State 1 hides settle and shows delete. State 0 does the reverse. Other values change
		// nothing.
		if (shopsCheckState == 1) {
			moreTextView.setText(R.string.mall_luxury_finished);
			settleTextView.setVisibility(View.GONE);
			deleteTextView.setVisibility(View.VISIBLE);
		} else if (shopsCheckState == 0) {
			moreTextView.setText(R.string.mall_luxury_edit);
			settleTextView.setVisibility(View.VISIBLE);
			deleteTextView.setVisibility(View.GONE);

		}
	}

	@Override
	public void vSetShopsCartCheckGoodsNumAndMoney(String[] checkGoodsNumAndPrice) {
		// Index 0 is the checked goods count and index 1 the total price, both shown as given. The
		// array needs at least two entries.
		totalNumTextView.setText(checkGoodsNumAndPrice[0]);
		totalPriceTextView.setText(checkGoodsNumAndPrice[1]);
	}

	/**
	 * The tag stores the value itself, while the icon is inverted from it: 0 shows the checked
	 * icon and 1 the unchecked one.
	 */
	@Override
	public void vChangeShopsCartAllGoodsState(int allCheckState) {
		checkAllImageView.setTag(allCheckState);
		if (allCheckState == 0) {
			checkAllImageView.setImageResource(R.drawable.mall_luxury_shop_cart_checked);
		} else if (allCheckState == 1) {
			checkAllImageView.setImageResource(R.drawable.mall_luxury_shop_cart_unchecked);
		}
	}


	@Override
	public void onMerchantGoodsClick(int merchantPosition, int goodsPosition, View view) {
		switch (view.getId()) {
			//商家商品勾选状态
			case R.id.iv_mliscsize_check_state:
				presenter.pChangeGoodsCheckState(merchantPosition, goodsPosition);
				break;
			//商品增加数量
			case R.id.iv_mliscsize_num_add:
				// Adding and reducing pass the user ID along with both positions, while the check
				// toggle passes only the positions.
				presenter.pAddGoodsNum(UserInfoUtils.getUserID(getPageContext()), merchantPosition, goodsPosition);
				break;
			//商品减少数量
			case R.id.iv_mliscsize_num_reduce:
				presenter.pReduceGoodsNum(UserInfoUtils.getUserID(getPageContext()), merchantPosition, goodsPosition);
				break;
			case R.id.tv_mliscsize_buy_num:
				String buyNum = ((TextView) view).getText().toString().trim();
				break;
			default:
				break;
		}
	}

	/**
	 * 跳转到商品详情去购买
	 *
	 * @param goodsID          商品ID
	 * @param merchantPosition 商家位置
	 */
	@Override
	public void vToMerchant(String goodsID, String merchantPosition) {
		Intent intent = new Intent(getPageContext(), LuxuryGoodsInfoActivity.class);
		intent.putExtra("goods_id", goodsID);
		startActivity(intent);
	}

	@Override
	public void vSureOrder(LuxuryOrderConfirmInfo orderConfirmInfo) {
		//进入确认订单
		Intent intent = new Intent(getPageContext(), LuxuryOrderActivity.class);
		// The confirm info travels as a Serializable extra under "model". The "shop_cart" flag
		// marks this launch as coming from the cart.
		intent.putExtra("model", orderConfirmInfo);
		intent.putExtra("shop_cart", true);
		startActivityForResult(intent, REQUEST_CODE_CONFIRM_ORDER);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is acted on, so a cancelled order screen leaves the cart untouched. A
		// confirm-request result puts the page back into loading.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_SURE_ORDER) {
				presenter.pDeleteShopCarGoodsAfterOrderSuccess();
			}
			if (requestCode == REQUEST_CODE_CONFIRM_ORDER) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// A tag of 1 means unchecked, so a tap requests 0; any other tag requests 1. The int
			// cast relies on the tag set in vSetPageInfo, which also attaches this listener.
			case R.id.iv_mlfscart_check_all:
				//全部勾选
				if ((int) checkAllImageView.getTag() == 1) {
					presenter.pChangeShopsCartAllGoodsState(0);
				} else {
					presenter.pChangeShopsCartAllGoodsState(1);
				}
				break;
			case R.id.tv_mlfscart_settle:
				presenter.pGoSettle(UserInfoUtils.getUserID(getPageContext()));
				break;
			case R.id.tv_mlfscart_delete:
				// The batch delete runs only after the user confirms in the dialog, and the dialog
				// is dismissed first.
				DialogUtils.showOptionDialog(getPageContext(),
						getString(R.string.mall_luxury_delete_choose_goods),
						(dialog, which) -> {
							dialog.dismiss();
							presenter.pDeleteShopsCartGoodsBatch(UserInfoUtils.getUserID(getPageContext()));
						});
				break;
			default:
				break;
		}
	}
}
