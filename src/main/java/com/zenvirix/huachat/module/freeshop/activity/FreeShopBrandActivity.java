/*
 * A shop and brand picker. It loads the shops for the "dutyFreeId" intent extra, lists them on one
 * side and shows the checked shop's brands on the other. It returns the choice through
 * setResult(RESULT_OK) with the extras shopId, shopName, brandId and brandName. onCreate builds
 * the views and listeners and enters LOADING, and onPageLoad fetches the data. Success binds the
 * first shop as checked. A tap on a shop without brands returns at once with brandId "0".
 * Otherwise the tap moves the check and swaps the brand list. shopPosi and brandList carry the
 * current shop between the two click listeners.
 */
package com.zenvirix.huachat.module.freeshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.FreeShopDataManager;
import com.zenvirix.huachat.model.BrandInfo;
import com.zenvirix.huachat.module.freeshop.adapter.FreeShopBrandAdapter;
import com.zenvirix.huachat.module.freeshop.model.FreeShopInfo;

import java.util.List;

import retrofit2.Call;

/**
 * 选择品牌页
 *
 */
public class FreeShopBrandActivity extends HHSoftUIBaseLoadActivity {

	private ListView shopListView;
	private ListView brandListView;

	/**
	 * Replaced by each response. Both click listeners index into it, which is only possible once
	 * bindValue has given the lists items.
	 */
	private List<FreeShopInfo> list;
	private List<BrandInfo> brandList;

	private FreeShopBrandAdapter shopAdapter;

	/**
	 * Index of the checked shop. It starts at 0 to match bindValue checking the first shop, and is
	 * updated only when a shop with brands is tapped.
	 */
	private int shopPosi;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.select_brand);
		initView();
		initListeners();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	protected void onPageLoad() {
		Intent intent = getIntent();
		String id = intent.getStringExtra("dutyFreeId");
		// A null list means FAILED and an empty list means NODATA. Otherwise the lists are bound
		// before the state switches to SUCCESS. A request error also ends in FAILED.
		Call<String> call = FreeShopDataManager.freeShopBrandInfo(id, (requestCall, response) -> {
			list = response.object;
			if (list == null) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			} else if (list.size() == 0) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				bindValue();
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			}
		}, (requestCall, exception) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
		addRequestCallToMap("freeShopBrandInfo", call);
	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.freeshop_activity_shop_brand, null);
		shopListView = getViewByID(view, R.id.lv_fs_shop);
		brandListView = getViewByID(view, R.id.lv_fs_brand);
		containerView().addView(view);
	}

	/**
	 * The caller ensures the list is non-empty. The first shop is checked, and its brands fill the
	 * brand list.
	 */
	private void bindValue() {
		list.get(0).setChecked(true);
		shopAdapter = new FreeShopBrandAdapter(getPageContext(), list);
		shopListView.setAdapter(shopAdapter);
		brandList = list.get(0).getBrandInfos();
		brandListView.setAdapter(new FreeShopBrandAdapter(getPageContext(), brandList));
	}

	private void initListeners() {
		shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				List<BrandInfo> tappedBrands = list.get(position).getBrandInfos();
				// With no brands to pick, this shop is returned directly. brandId "0" and an empty
				// brandName stand for no brand.
				if (tappedBrands == null || tappedBrands.size() <= 0) {
					Intent intent = new Intent();
					intent.putExtra("shopId", list.get(position).getShopId());
					intent.putExtra("shopName", list.get(position).getShopName());
					intent.putExtra("brandId", "0");
					intent.putExtra("brandName", "");
					setResult(RESULT_OK, intent);
					finish();
				} else {
					shopPosi = position;
					// All flags are cleared first, so only the tapped shop stays checked after
					// notifyDataSetChanged.
					for (FreeShopInfo info : list) {
						info.setChecked(false);
					}
					list.get(position).setChecked(true);
					shopAdapter.notifyDataSetChanged();
					brandList = list.get(position).getBrandInfos();
					// A new adapter is built for the tapped shop, since brandList now points to a
					// different list object.
					brandListView.setAdapter(new FreeShopBrandAdapter(getPageContext(), brandList));
				}
			}
		});

		brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// shopPosi and brandList are always updated together, so the shop fields match the
				// brand list the user tapped.
				intent.putExtra("shopId", list.get(shopPosi).getShopId());
				intent.putExtra("shopName", list.get(shopPosi).getShopName());
				intent.putExtra("brandId", brandList.get(position).getBrandId());
				intent.putExtra("brandName", brandList.get(position).getBrandName());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
