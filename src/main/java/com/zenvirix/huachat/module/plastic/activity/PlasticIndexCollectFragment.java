/*
 * Shows a paged list of the current user's collected projects, 15 per page, fetched by
 * projectCollectList using the user id and page index. Success hands the response object to the
 * base list's callback, and failure hands it null. Tapping an item opens the project detail screen
 * for a result, and a RESULT_OK reply reloads the list.
 */
package com.zenvirix.huachat.module.plastic.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.PlasticDataManager;
import com.zenvirix.huachat.module.plastic.adapter.PlasticProjectListAdapter;
import com.zenvirix.huachat.module.plastic.model.PlasticProjectInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * @类description：塑料收藏项目
 */
public class PlasticIndexCollectFragment extends HHSoftUIBaseListFragment<PlasticProjectInfo> {
    /**
     * Marks detail screens opened from this list, so only their results trigger a reload.
     */
    private static final int REQUEST_CODE_FOR_COLLECT = 10;


    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        topViewManager().titleTextView().setText(R.string.my_collect);
        // Tapping the no-data view puts the load view back into LOADING.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack back) {
        // Stored under "projectCollectList"; both outcomes end in back.callBack, so the base list
        // always gets an answer, null on failure.
        addRequestCallToMap("projectCollectList", PlasticDataManager.projectCollectList(UserInfoUtils.getUserID(getPageContext())
                , getPageIndex(), (call, response) -> back.callBack(response.object), (call, t) -> back.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<PlasticProjectInfo> pageList) {
        return new PlasticProjectListAdapter(getPageContext(), pageList);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), PlasticProjectInfoActivity.class);
        intent.putExtra("projectId", getPageListData().get(position).getProjectId());
        // Opened for a result so that returning from the detail screen can refresh this list.
        startActivityForResult(intent, REQUEST_CODE_FOR_COLLECT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Both RESULT_OK and this request code are required; any other result leaves the list as
        // it is.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CODE_FOR_COLLECT) {
                onPageLoad();
            }
        }
    }
}
