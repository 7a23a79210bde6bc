/*
 * Lists the current user's saved hotel searches and reopens a tapped search, either on one hotel's
 * detail screen or on the hotel list screen. The list view is built in onCreate. onPageLoad then
 * reads the records on a background thread and sets a new adapter on the UI thread. The records
 * are kept in the list field, which onItemClick reads by position to rebuild the search request.
 */
package com.zenvirix.huachat.module.hotel.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadFragment;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.database.table.TableHotelSearchRecord;
import com.zenvirix.huachat.module.hotel.activity.HotelInfoActivity;
import com.zenvirix.huachat.module.hotel.activity.HotelListActivity;
import com.zenvirix.huachat.module.hotel.adapter.HotelSearchHistoryAdapter;
import com.zenvirix.huachat.module.hotel.model.HotelSearchRecordInfo;
import com.zenvirix.huachat.module.hotel.param.HotelInfoReq;
import com.zenvirix.huachat.module.hotel.param.HotelListReq;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

public class HotelSearchHistoryFragment extends HHSoftUIBaseLoadFragment implements AdapterView.OnItemClickListener{
	private ListView historyListView;
	/**
	 * Written by the background load and read on tap; it stays null until the first load has
	 * finished.
	 */
	private List<HotelSearchRecordInfo> list;

	@Override
	protected void onCreate() {
		topViewManager().topView().removeAllViews();
		initView();
		initListeners();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private void initView() {
		View view=View.inflate(getPageContext(), R.layout.hotel_fragment_search_history,null);
		historyListView=(ListView)getViewByID(view,R.id.lv_hotel_search_history);
		// The list has not been loaded yet at this point; onPageLoad sets a new adapter once the
		// records arrive.
		historyListView.setAdapter(new HotelSearchHistoryAdapter(getPageContext(),list));
		historyListView.setSelector(R.color.transparent);
		containerView().addView(view);
	}

	private void initListeners() {
		historyListView.setOnItemClickListener(this);
	}

	@Override
	protected void onPageLoad() {
		// The database read runs off the UI thread.
		new Thread(()->{
			String userId= UserInfoUtils.getUserID(getContext());
			list= TableHotelSearchRecord.getInstance().getSearchRecords(userId);
			// If the fragment has lost its activity by the time the read finishes, the result is
			// dropped and the load state is left as it was.
			if (getActivity()!=null){
				getActivity().runOnUiThread(()->{
					historyListView.setAdapter(new HotelSearchHistoryAdapter(getPageContext(),list));
					loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
				});
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list has no header view, so the position indexes the records directly.
		HotelSearchRecordInfo info=list.get(position);
		// Type "0" is a saved single-hotel search. It is replayed on the detail screen with the
		// currency fixed to "CNY" and the user ID read fresh rather than taken from the record.
		if ("0".equals(info.getTypeID())){
			HotelInfoReq req=new HotelInfoReq();
			req.setNationalityNameEng(info.getNationalityNameEng());
			req.setNationalityNameChn(info.getNationalityNameChn());
			req.setUserID(UserInfoUtils.getUserID(getPageContext()));
			req.setCityID(info.getCityID());
			req.setCityNameEng(info.getCityNameEng());
			req.setHotelID(info.getHotelID());
			req.setNationality(info.getNationality());
			req.setNumAdult(info.getNumAdult());
			req.setNumChildren(info.getNumChildren());
			req.setRoomCount(info.getRoomCount());
			req.setCurrency("CNY");
			req.setChildrenAge(info.getChildrenAge());
			req.setTotalNight(info.getTotalNight());
			req.setCheckInDate(info.getCheckInDate());
			req.setCheckOutDate(info.getCheckOutDate());
			Intent intent=new Intent(getPageContext(), HotelInfoActivity.class);
			intent.putExtra("req",req);
			startActivity(intent);
			return;
		}
		HotelListReq req=new HotelListReq();
		req.setUserID(UserInfoUtils.getUserID(getContext()));
		req.setNationalityNameEng(info.getNationalityNameEng());
		req.setNationalityNameChn(info.getNationalityNameChn());
		req.setNationality(info.getNationality());
		req.setCityID(info.getCityID());
		req.setCityNameEng(info.getCityNameEng());
		req.setLat(info.getLat());
		req.setLng(info.getLng());
		// Type "-1" restores the brand filter and clears the location name. Any other type
		// restores the location name and clears both brand fields, so only one of the two filters
		// is sent.
		if ("-1".equals(info.getTypeID())){
			req.setBrandIDs(info.getBrandIDs());
			req.setChoosedBrandsName(info.getChoosedBrandsName());
			req.setChoosedLocationName("");
		}else{
			req.setChoosedLocationName(info.getChoosedLocationName());
			req.setChoosedBrandsName("");
			req.setBrandIDs("");
		}
		req.setStars(info.getStars());
		req.setMinPrice(info.getMinPrice());
		req.setMaxPrice(info.getMaxPrice());
		req.setRoomCount(info.getRoomCount());
		req.setNumAdult(info.getNumAdult());
		req.setNumChildren(info.getNumChildren());
		req.setChildrenAge(info.getChildrenAge());
		req.setTotalNight(info.getTotalNight());
		req.setCheckInDate(info.getCheckInDate());
		req.setCheckOutDate(info.getCheckOutDate());
		Intent intent=new Intent(getPageContext(), HotelListActivity.class);
		intent.putExtra("req",req);
		startActivity(intent);
	}
}
