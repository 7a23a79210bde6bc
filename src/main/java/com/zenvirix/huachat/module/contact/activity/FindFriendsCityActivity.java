/*
 * Pages through the users returned by cityCommonFriends for the stored location, 15 rows per page,
 * and opens a tapped user's profile. Rows are drawn by FindCityCommonFriendsAdapter.
 */
package com.zenvirix.huachat.module.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.module.contact.model.FindCityCommonFriendsInfo;
import com.zenvirix.huachat.utils.LocationUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * 发现—同城—同城人界面<br/>
 */
public class FindFriendsCityActivity extends HHSoftUIBaseListActivity<FindCityCommonFriendsInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.msg_city_friend);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack back) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // Latitude and longitude are read from LocationUtils on every request, so a location saved
        // later applies to the next page loaded. The page index goes with the request.
        String latitudes = LocationUtils.getLa(getPageContext());
        String longitude = LocationUtils.getLo(getPageContext());
        addRequestCallToMap("cityCommonFriends", UserDataManager.cityCommonFriends(userID,
                latitudes, longitude, getPageIndex(), (call, response) ->
                        back.callBack(response.object), (call, t) -> back.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<FindCityCommonFriendsInfo> pageData) {
        return new FindCityCommonFriendsAdapter(getPageContext(), pageData);
    }

    @Override
    protected void itemClickListener(int position) {
        // The tapped row's user ID is passed as "id" to the profile screen.
        Intent intent2 = new Intent(getPageContext(), UserFriendInfoActivity.class);
        intent2.putExtra("id", getPageListData().get(position).getUserID());
        startActivity(intent2);
    }

    @Override
    protected int getPageSize() {
        // Fifteen users per page.
        return 15;
    }
}
