/*
 * Shows the outcome of a luxury order payment using the pay_type, pay_price, order_id and
 * goodsType intent extras. For pay_type "3", the screen stays in the loading state until
 * onPageLoad fetches the remittance details and setValueByModel builds the page with the offline
 * section visible. For any other type the page is built at once. Either way, initValue sets up the
 * header, shows the amount and starts sysOrderPay, which sends the order's payment sync request
 * with a bounded retry. Each link opens another screen and closes this one.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MallLuxuryDataManager;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryPayOfflineInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;

public class LuxuryPayResultActivity extends HHSoftUIBaseLoadActivity {

	private TextView amountTextView, orderTextView, goodsTextView;
	private LinearLayout offlineLayout;
	private TextView explainTextView, accountNameTextView, accountNumberTextView, bankTextView, confirmCodeTextView, memoTextView;
	/**
	 * Counts sysOrderPay attempts across retries and is never reset.
	 */
	private int sysOrderPayCount=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Offline payments need the remittance details before anything is drawn, so only the
		// loading state is shown here.
		if ("3".equals(getIntent().getStringExtra("pay_type"))) {
			loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		} else {
			initView();
			initValue();
			initListener();
		}
	}

	@Override
	protected void onPageLoad() {
		// Fetches remittance details for the order in the intent. Code 100 builds the page through
		// setValueByModel, while any other code or a transport failure shows the failed state.
		addRequestCallToMap("luxuryPayOfflineInfo", MallLuxuryDataManager.luxuryPayOfflineInfo(getIntent().getStringExtra("order_id"), (call, response) -> {
			if (100 == response.code) {
				setValueByModel(response.object);
			} else {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.mall_luxury_activity_pay_result, null);
		amountTextView = (TextView) getViewByID(view, R.id.tv_luxury_pay_result_amount);
		orderTextView = (TextView) getViewByID(view, R.id.tv_luxury_pay_result_order);
		goodsTextView = (TextView) getViewByID(view, R.id.tv_luxury_pay_result_more);

		offlineLayout = (LinearLayout) getViewByID(view, R.id.ll_luxury_pay_result_offline);
		explainTextView = (TextView) getViewByID(view, R.id.tv_luxury_pay_result_explain);
		accountNameTextView = (TextView) getViewByID(view, R.id.tv_luxury_pay_result_account_name);
		accountNumberTextView = (TextView) getViewByID(view, R.id.tv_luxury_pay_result_account_number);
		bankTextView = (TextView) getViewByID(view, R.id.tv_luxury_pay_result_bank);
		confirmCodeTextView = (TextView) getViewByID(view, R.id.tv_luxury_pay_result_confirm_code);
		memoTextView = (TextView) getViewByID(view, R.id.tv_luxury_pay_result_memo);
		containerView().addView(view);
	}

	private void initValue() {
		// Hides the header's back text, leaving Finish as the header's action.
		topViewManager().backTextView().setVisibility(View.INVISIBLE);
		topViewManager().moreTextView().setText(R.string.luxury_finish);
		topViewManager().moreTextView().setOnClickListener(v -> {
			Intent intent = new Intent(getPageContext(), LuxuryGoodsInfoActivity.class);
			intent.putExtra("mark", 1);
			// Adding these two distinct bit flags equals OR-ing them. Together they bring an
			// existing goods info screen to the top and clear screens above it, instead of
			// stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		});
		topViewManager().lineView().setVisibility(View.GONE);
		amountTextView.setText(getString(R.string.rmb_price_unit) + getIntent().getStringExtra("pay_price"));
		sysOrderPay();
	}

	private void initListener() {
		orderTextView.setOnClickListener(v -> {
			Intent intent = new Intent(getPageContext(), LuxuryOrderInfoActivity.class);
			intent.putExtra("order_id", getIntent().getStringExtra("order_id"));
			startActivity(intent);
			finish();
		});
		goodsTextView.setOnClickListener(v -> {
			Intent intent = new Intent(getPageContext(), LuxuryGoodsListActivity.class);
			intent.putExtra("goodsType",getIntent().getStringExtra("goodsType"));
			startActivity(intent);
			finish();
		});
	}

	private void sysOrderPay() {
		// The counter is incremented before each call. Example: calls run with counts 1, 2, 3 and
		// 4, and after the fourth fails, 4 <= 3 is false, so at most four calls are made.
		sysOrderPayCount++;
		MallLuxuryDataManager.luxurySysOrderPay(UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("order_id"), (call1, response) -> {
			// A non-100 reply and a transport failure both retry under the same limit, and code
			// 100 stops the loop.
			if(100!= response.code && sysOrderPayCount<=3){
				sysOrderPay();
			}
		}, (call1, e) -> {
			if(sysOrderPayCount<=3){
				sysOrderPay();
			}
		});
	}
	private void setValueByModel(LuxuryPayOfflineInfo model) {
		// In the offline path the view is inflated only now, so the offline fields exist before
		// they are filled.
		initView();
		initValue();
		initListener();
		offlineLayout.setVisibility(View.VISIBLE);
		explainTextView.setText(model.getRemittanceMemo());
		accountNameTextView.setText(model.getAccountHolder());
		accountNumberTextView.setText(model.getBankAccount());
		bankTextView.setText(model.getOpeningBank());
		confirmCodeTextView.setText(model.getConfirmCode());
		memoTextView.setText(model.getMemo());
		loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
	}
}
