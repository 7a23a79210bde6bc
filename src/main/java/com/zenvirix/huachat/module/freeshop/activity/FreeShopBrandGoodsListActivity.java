/*
 * Shows the goods of one duty-free id and time span, grouped by brand, in an ExpandableListView.
 * The id and span come from the "dutyFreeId" and "timeSpan" intent extras, and the title comes
 * from "time". onCreate inflates the list and enters LOADING, and onPageLoad issues the request
 * and sets the final load state from the response.
 */
package com.zenvirix.huachat.module.freeshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.FreeShopDataManager;
import com.zenvirix.huachat.module.freeshop.adapter.FreeShopBrandGoodsListAdapter;
import com.zenvirix.huachat.module.freeshop.model.FreeShopBrandGoodsInfo;

import java.util.List;

import retrofit2.Call;

public class FreeShopBrandGoodsListActivity extends HHSoftUIBaseLoadActivity {

	private ExpandableListView listView;

	private List<FreeShopBrandGoodsInfo> brandGoodsInfos;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(getIntent().getStringExtra("time"));
		initView();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	protected void onPageLoad() {
		Call<String> call = FreeShopDataManager.invoiceBrandGoodsInfo(
				getIntent().getStringExtra("dutyFreeId"),
				getIntent().getStringExtra("timeSpan"), (requestCall, response) -> {
			// A null list means FAILED and an empty list means NODATA. Otherwise the adapter is
			// attached before the state switches to SUCCESS. A request error also ends in FAILED.
			brandGoodsInfos = response.object;
			if (brandGoodsInfos == null) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			} else if (brandGoodsInfos.size() == 0) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				listView.setAdapter(new FreeShopBrandGoodsListAdapter(getPageContext(),
						brandGoodsInfos));
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			}
		}, (requestCall, exception) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
		addRequestCallToMap("invoiceBrandGoodsInfo", call);
	}

	public void initView() {
		// Uses the generic expandable-list layout; the list view is found by R.id.listview and
		// added to the base container.
		View view = View.inflate(getPageContext(), R.layout.activity_base_listview_expandable, null);
		listView = getViewByID(view, R.id.listview);
		containerView().addView(view);
	}

}
