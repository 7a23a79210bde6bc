/*
 * Shows nearby users as a paged list fetched from UserDataManager.nearUserList with the current
 * keyword, sex and age-range filters, and opens a user's profile when a row is tapped. Before each
 * page request it asks for a device location until one arrives, then saves the latitude and
 * longitude into user info. The two search overloads change either the keyword or the sex and age
 * filters. Both reset to page 1 and return the view to the loading state that onCreate also sets.
 */
package com.zenvirix.huachat.module.near.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.module.near.model.NearUserInfo;
import com.zenvirix.huachat.utils.HHLocationUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**************************************
 * 类的介绍：附近人首页<br>
 **************************************/
public class NearUserFragment extends HHSoftUIBaseListFragment<NearUserInfo> {
    /**
     * Defaults sent until a filter search changes them: an empty keyword, sex "-1" and both ages
     * "0".
     */
    private String keyWords = "", sex = "-1", startAge = "0", endAge = "0";
    /**
     * Set only after a non-null location arrives, so a failed or empty result lets the next page
     * load ask again.
     */
    private boolean isLocationSu = false;

    @Override
    protected void onCreate() {
        super.onCreate();
        topViewManager().topView().removeAllViews();

        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack back) {
        if (!isLocationSu) {
            HHLocationUtils.getInstance().requestLocation(location -> {
                if (location != null) {
                    isLocationSu = true;
                    UserInfoUtils.saveUserInfo(getContext(), "la", location.getLatitude() + "");
                    UserInfoUtils.saveUserInfo(getContext(), "lo", location.getLongitude() + "");
                }
            });
        }
        String userID = UserInfoUtils.getUserID(getPageContext());
        // The list request is sent right away, without waiting for the location callback above. On
        // success it passes response.object straight to the base fragment; on failure it passes
        // null.
        addRequestCallToMap("nearUserList", UserDataManager.nearUserList(getPageContext(),
                userID, getPageIndex(), sex, keyWords, startAge, endAge,
                (call, response) -> back.callBack(response.object),
                (call, e) -> {
                    back.callBack(null);
                }));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<NearUserInfo> list) {
        return new NearUserAdapter(getPageContext(), list);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), UserFriendInfoActivity.class);
        intent.putExtra("id", getPageListData().get(position).getUserID());
        startActivity(intent);
    }

    /**
     * 描述：首页搜索
     */
    public void search(String keyWords) {
        setPageIndex(1);
        this.keyWords = keyWords;
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * 描述：高级筛选
     */
    public void search(Bundle bundle) {
        // A null bundle changes nothing. A missing key yields null for that filter, and the
        // keyword set by search(String) is kept.
        if (bundle != null) {
            setPageIndex(1);
            sex = bundle.getString("sex");
            startAge = bundle.getString("start_age");
            endAge = bundle.getString("end_age");
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    @Override
    protected int getPageSize() {
        return 15;
    }
}
