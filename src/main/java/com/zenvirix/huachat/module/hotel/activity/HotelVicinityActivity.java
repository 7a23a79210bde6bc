/*
 * Shows places near a city, grouped by type, and lets the user pick one. onPageLoad fetches the
 * groups for the intent's cityID through HotelDataManager, keeps them in vicinityList and binds
 * them through HotelVicinityAdapter, which calls back into the three-argument adapterClickListener
 * with a group and child index. A pick either opens HotelInfoActivity with the caller's request or
 * returns the place to the caller and closes. The search bar opens HotelSearchActivity, and an OK
 * result from it is passed straight back to this screen's caller.
 */
package com.zenvirix.huachat.module.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.HotelDataManager;
import com.zenvirix.huachat.module.hotel.adapter.HotelVicinityAdapter;
import com.zenvirix.huachat.module.hotel.model.HotelVicinityInfo;
import com.zenvirix.huachat.module.hotel.param.HotelInfoReq;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;

import java.util.List;

public class HotelVicinityActivity extends HHSoftUIBaseLoadActivity
		implements View.OnClickListener, IAdapterViewClickListener {

	/**
	 * Tags the HotelSearchActivity launch in onClick so that onActivityResult can recognise its
	 * result, so both must use this same value.
	 */
	private static final int REQUEST_CODE_SERACH_HOTEL = 0;
	private TextView backTextView;
	private LinearLayout topSearchLayout;

	private ListView vicinityListView;
	/**
	 * Set only when the load answers with code 100. The child-click handler indexes it by group
	 * and child position, so it has to match the adapter's data.
	 */
	private List<HotelVicinityInfo> vicinityList;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopView();
		View contentView = initView();
		containerView().addView(contentView);
		initValues();
		initListeners();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private void initTopView() {
		topViewManager().topView().removeAllViews();
		View view = View.inflate(getPageContext(), R.layout.hotel_include_vicinity_top, null);
		topViewManager().topView().addView(view);

		backTextView = (TextView) view.findViewById(R.id.tv_hivtop_back);
		topSearchLayout = (LinearLayout) view.findViewById(R.id.ll_hivtop_search);

		backTextView.setOnClickListener(this);
		topSearchLayout.setOnClickListener(this);
	}

	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.hotel_activity_vicinity, null);
		vicinityListView = (ListView) view.findViewById(R.id.lv_hotel_vicinity);
		return view;
	}

	private void initListeners() {

	}

	private void initValues() {

	}

	protected void onPageLoad() {
		// The same cityID extra is forwarded unchanged when the search screen is opened.
		String cityID = getIntent().getStringExtra("cityID");
		addRequestCallToMap("hotelVicinityList", HotelDataManager.hotelVicinityList(cityID, (call, response) -> {
			// Code 100 stores the groups, switches to the success state and only then builds the
			// adapter. 101 shows the empty state, and any other code shows the failure state.
			if (100 == response.code) {
				vicinityList = response.object;
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
				initData();
			} else if (101 == response.code) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (call, t) -> {
			// A call that fails with no response at all also ends in the failure state.
			loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
		}));
	}

	private void initData() {
		HotelVicinityAdapter adapter = new HotelVicinityAdapter(getPageContext(), vicinityList, this);
		vicinityListView.setAdapter(adapter);
	}

	@Override
	public void adapterClickListener(int position, View clickView) {

	}

	/**
	 * typeID is the group's type and typeID2 the tapped child's type source, both read from
	 * vicinityList at the given positions.
	 */
	@Override
	public void adapterClickListener(int groupPosition, int childPosition, View clickView) {
		String typeID = vicinityList.get(groupPosition).getTypeId();
		String typeID2 = vicinityList.get(groupPosition).getLocationList().get(childPosition).getTypeSource();
		HotelInfoReq req = (HotelInfoReq) getIntent().getSerializableExtra("req");
		// The hotel details open only when the caller passed a request and both types are "0". The
		// child's keyId is written into that request as the hotel ID, and this screen stays open.
		// Without a request, the same tap falls through to the result branch.
		if (req != null && "0".equals(typeID) && "0".equals(typeID2)) {
			req.setHotelID(vicinityList.get(groupPosition).getLocationList().get(childPosition).getKeyId());
			Intent intent = new Intent(getPageContext(), HotelInfoActivity.class);
			intent.putExtra("req", req);
			startActivity(intent);
		} else {
			// A group type of "0" defers to the child's type source. Group "0" with child "3"
			// returns typeId "3", while group "2" returns "2" whatever the child holds.
			if ("0".equals(typeID)) {
				typeID = typeID2;
			}
			Intent intent = new Intent();
			intent.putExtra("typeId", typeID);
			intent.putExtra("keyId", vicinityList.get(groupPosition).getLocationList().get(childPosition).getKeyId());
			intent.putExtra("lat", vicinityList.get(groupPosition).getLocationList().get(childPosition).getLat());
			intent.putExtra("lng", vicinityList.get(groupPosition).getLocationList().get(childPosition).getLng());
			intent.putExtra("keyName", vicinityList.get(groupPosition).getLocationList().get(childPosition).getName());
			// The chosen place's type, keyId, coordinates and name go back to the caller as an OK
			// result.
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are acted on, and a search result also needs a non-null intent. Anything
		// else leaves this screen open.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_CODE_SERACH_HOTEL:
				if (data != null) {
					setResult(RESULT_OK, data);
					finish();
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_hivtop_back:
			finish();
			break;
		case R.id.ll_hivtop_search:
			Intent intent = new Intent(getPageContext(), HotelSearchActivity.class);
			// The caller's cityID and req extras are handed on exactly as they arrived.
			intent.putExtra("cityID", getIntent().getStringExtra("cityID"));
			intent.putExtra("req", getIntent().getSerializableExtra("req"));
			startActivityForResult(intent, REQUEST_CODE_SERACH_HOTEL);
			break;

		default:
			break;
		}
	}

}
