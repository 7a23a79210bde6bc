/*
 * Lets the user search places near their current position and returns the chosen place to the
 * caller. initValues swaps in a search top bar and creates the location client and the PoiSearch.
 * Location starts at once if permission is held, or later from permissionsGranted. Each successful
 * fix stores the coordinates and sets isLocationSu, and each text change starts a nearby search
 * around that point. Search results arrive asynchronously in onGetPoiResult, which refills the
 * shared list and adapter. Tapping a row returns its name, address and coordinates as the result,
 * and onDestroy stops location and releases the search.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.PermissionsConstant;
import com.zenvirix.huachat.module.carguide.model.NewStoryPosiInfoModel;
import com.zenvirix.huachat.utils.LocationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索位置
 */
public class GuideCarAddressSearchActivity extends HHSoftUIBaseActivity
		implements View.OnClickListener {

	private ListView listView;

	private EditText contentEditText;
	private ImageView backImageView;
	private ImageView clearImageView;

	/**
	 * Both coordinates stay 0.0 until the first successful fix, and search ignores them until
	 * isLocationSu is true.
	 */
	private double la = 0.0;
	private double lo = 0.0;
	private LatLng latLng;
	private List<NewStoryPosiInfoModel> list;
	private GuideCarAddressListAdapter adapter;
	private PoiSearch search;
	protected LocationClient locationClient;
	/**
	 * Set on the first successful fix and never reset, so later failures keep the last good
	 * coordinates usable.
	 */
	private boolean isLocationSu = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = View.inflate(getPageContext(),
				R.layout.activity_base_listview, null);
		listView = (ListView) getViewByID(contentView, R.id.listview);
		containerView().addView(contentView);
		initValues();
		initListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_search_back:
				finish();
				break;
			case R.id.iv_search_clear:
				contentEditText.setText("");
				break;

			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationClient != null) {
			// Stopping the client and destroying the search releases the SDK resources held by
			// this page.
			locationClient.stop();
		}
		if (search != null) {
			search.destroy();
		}
	}

	@Override
	protected void permissionsGranted() {
		super.permissionsGranted();
		// The guard avoids a second start when location already began in initValues, and it
		// confirms the permission is actually held.
		if (locationClient != null && !locationClient.isStarted()
				&& checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
			locationClient.start();
		}
	}

	/**
	 * 初始化头部数据
	 */
	private void initTopView() {
		// The default top bar content is removed and replaced by a 48dp search bar holding the
		// back, input and clear controls.
		topViewManager().topView().removeAllViews();
		View topView = View.inflate(getPageContext(),
				R.layout.guide_include_car_search_top, null);
		backImageView = (ImageView) getViewByID(topView, R.id.iv_search_back);
		contentEditText = (EditText) getViewByID(topView, R.id.et_search_content);
		clearImageView = (ImageView) getViewByID(topView, R.id.iv_search_clear);
		topViewManager().topView().addView(topView,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						HHSoftDensityUtils.dip2px(getPageContext(), 48F)));
	}

	/**
	 * 定位设置
	 */
	private void initLocationOptions() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		// Fixes come in bd09ll (Baidu latitude/longitude) and go unchanged into the nearby search,
		// so both use the same coordinate system.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(500);
		option.setAddrType("all");
		locationClient.setLocOption(option);
	}

	/** 异步搜索 **/
	private void search() {
		String content = contentEditText.getText().toString();
		// With empty text or no fix yet, nothing is sent and nothing is shown. Clearing the field
		// therefore leaves the old results in place.
		if (!TextUtils.isEmpty(content) && isLocationSu) {
			LatLng dttestpoint = new LatLng(la, lo);
			// A false return means the request could not be sent, which gives an error toast.
			// Integer.MAX_VALUE with page 0 asks for all hits on one page, within a 5000 metre
			// radius.
			if (!search.searchNearby((new PoiNearbySearchOption())
					.location(dttestpoint)
					.pageCapacity(Integer.MAX_VALUE).pageNum(0).keyword(content)
					.radius(5000))) {
				HHSoftTipUtils.getInstance().showToast(getPageContext(),
						R.string.search_error);
			}
		}
	}

	/**
	 * 初始化参数
	 */
	private void initValues() {
		initTopView();
		// The application context is used here rather than the page context.
		locationClient = new LocationClient(getApplicationContext());
		initLocationOptions();
		// The search must exist before initListeners attaches the result listener to it.
		search = PoiSearch.newInstance();
		// Location starts here only if permission is already granted. Otherwise the request is
		// made and location starts once it is granted.
		if (!checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
			requestPermission(getString(R.string.permission_location_tip),
					PermissionsConstant.PERMISSIONS_LOCATION);
		} else {// 定位
			locationClient.start();
		}
	}

	/**
	 * 添加监听器
	 */
	private void initListeners() {
		contentEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon shows only while the field has text.
				if (s.length() > 0) {
					clearImageView.setVisibility(View.VISIBLE);
				} else {
					clearImageView.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A search runs after every edit, including each typed character.
				search();
			}
		});
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				HHSoftTipUtils.getInstance().dismissProgressDialog();
				// A failed fix only shows a toast. It keeps the previous coordinates and flag.
				if (LocationUtils.idLocationSuccess(location)) {// 定位成功后调用
					isLocationSu= true;
					la = location.getLatitude();
					lo = location.getLongitude();
				} else {
					HHSoftTipUtils.getInstance().showToast(
							getPageContext(),
							R.string.location_permission_open);
				}
			}
		});
		search.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
			@Override
			public void onGetPoiResult(PoiResult result) {
				// On a null result or an error, a no-data toast is shown and the current list
				// stays unchanged.
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					HHSoftTipUtils.getInstance()
							.showToast(getPageContext(),
									R.string.search_no_data);
				} else {
					if (result != null) {
						List<PoiInfo> poiList = result.getAllPoi();
						if (poiList == null || poiList.size() <= 0) {
							HHSoftTipUtils.getInstance().showToast(
									getPageContext(),
									R.string.search_no_data);
						} else {
							// The list is created on the first results and then cleared in place.
							// The adapter holds this same instance, so a notify shows the new
							// rows.
							if (list == null) {
								list = new ArrayList<NewStoryPosiInfoModel>();
							} else {
								list.clear();
							}
							if (poiList != null && poiList.size() > 0) {
								for (PoiInfo poiInfo : poiList) {
									// Places without a location are skipped, so the list can be
									// shorter than poiList. Coordinates are stored as text, for
									// example 39.9 becomes "39.9".
									if (poiInfo.location != null) {
										list.add(new NewStoryPosiInfoModel(
												poiInfo.name, poiInfo.address,
												poiInfo.location.latitude + "",
												poiInfo.location.longitude + "",
												poiInfo.city, false));
									}
								}
							}
							// The adapter is created on the first results, so there are no rows to
							// tap before then.
							if (adapter == null) {
								adapter = new GuideCarAddressListAdapter(
										getPageContext(), list);
								listView.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						}
					}
				}
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {}

			@Override
			public void onGetPoiDetailResult(PoiDetailSearchResult result) {}

			@Override
			public void onGetPoiIndoorResult(PoiIndoorResult result) {}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The position indexes the same list the adapter shows. The coordinates return in
				// the form they were stored in when the row was built.
				intent.putExtra("name", list.get(position).getName());
				intent.putExtra("address", list.get(position).getInfo());
				intent.putExtra("lat", list.get(position).getLa());
				intent.putExtra("lng", list.get(position).getLo());
				setResult(RESULT_OK,intent);
				finish();
			}
		});
		backImageView.setOnClickListener(this);
		clearImageView.setOnClickListener(this);
	}

}
