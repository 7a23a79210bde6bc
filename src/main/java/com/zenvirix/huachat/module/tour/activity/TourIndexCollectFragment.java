/*
 * Shows the current user's collected tour projects as a paged list, loaded 15 at a time. The base
 * list fragment asks for each page through getListData, builds the rows with
 * TourProjectListAdapter and passes taps to itemClickListener. Tapping a row opens that project's
 * detail page.
 */
package com.zenvirix.huachat.module.tour.activity;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.TourDataManager;
import com.zenvirix.huachat.module.tour.adapter.TourProjectListAdapter;
import com.zenvirix.huachat.module.tour.model.TourProjectInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * 游历收藏列表
 */

public class TourIndexCollectFragment extends HHSoftUIBaseListFragment<TourProjectInfo> {

    @Override
    protected void onCreate() {
        super.onCreate();
        topViewManager().titleTextView().setText(R.string.tour_my_collect);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack mListCall) {
        // On success the page's list is passed to the base class callback. On any failure null is
        // passed, which the base class receives in place of a list.
        addRequestCallToMap("tourCollectList", TourDataManager.tourCollectList(UserInfoUtils.getUserID(getPageContext()), getPageIndex(),
                (response, m) -> mListCall.callBack(m.object), (t, e) -> mListCall.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<TourProjectInfo> mPageList) {
        return new TourProjectListAdapter(getPageContext(), mPageList);
    }

    @Override
    protected void itemClickListener(int position) {
        // Position indexes into the accumulated list held by the base fragment, not into the
        // current page.
        TourProjectInfo info = getPageListData().get(position);
        Intent intent = new Intent(getPageContext(), TourProjectInfoActivity.class);
        // The detail page reads the project under the key "projectId".
        intent.putExtra("projectId", info.getProjectID());
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }
}
