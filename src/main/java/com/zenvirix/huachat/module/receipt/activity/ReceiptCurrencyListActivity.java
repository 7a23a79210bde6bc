/*
 * Fetches the currencies a receipt can be set in and lets the user pick one, returning it to the
 * caller. The page starts in the loading state, and onPageLoad requests the list. Only when the
 * list holds at least one item are the views built, the adapter attached and the state set to
 * success. A null or empty list, or a failed request, sets the failed state instead.
 */
package com.zenvirix.huachat.module.receipt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserReceiptDataManager;
import com.zenvirix.huachat.module.receipt.model.ReceiptCurrencyInfo;

import java.util.List;

/**
 * 收款设置收款的币种
 */
public class ReceiptCurrencyListActivity extends HHSoftUIBaseLoadActivity {

	private ListView listView;

	/**
	 * Filled by the request callback and read later by the item click listener to find the chosen
	 * currency.
	 */
	private List<ReceiptCurrencyInfo> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.receipt);
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		addRequestCallToMap("receiptCurrency", UserReceiptDataManager.receiptCurrency((call, response) -> {
			list = response.object;
			if (list != null && list.size() > 0) {
				// Views are inflated only after data arrives, so listView stays unset until this
				// branch runs.
				initView();
				initValues();
				initListeners();
				listView.setAdapter(new ReceiptCurrencyListAdapter(getPageContext(), list));
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.receipt_activity_country, null);
		listView = getViewByID(view, R.id.lv_receipt_currency);

		containerView().addView(view);
	}

	/**
	 * 初始化页面资源
	 */
	private void initValues() {
		topViewManager().topView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
		topViewManager().backTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white, 0, 0, 0);
		topViewManager().titleTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
		topViewManager().lineViewVisibility(View.GONE);

	}

	/**
	 * 设置监听
	 */
	private void initListeners() {
		listView.setOnItemClickListener((parent, view, position, id) -> {
			Intent intent = new Intent();
			// The tapped currency goes back under the "model" extra, the key
			// ReceiptAmountSetActivity reads.
			intent.putExtra("model", list.get(position));
			setResult(Activity.RESULT_OK, intent);
			finish();
		});
	}

}
