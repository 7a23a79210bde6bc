/*
 * Shows a paged list of nearby users, 15 per page, with a search bar whose keyword is sent with
 * each list request. getListData fetches the page given by getPageIndex and hands the result to
 * the base class's callback. A keyword returned by BaseKeyWorldActivity replaces keyWords, resets
 * to page 1 and reloads. Tapping a row opens that user's profile.
 */
package com.zenvirix.huachat.module.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.module.baseui.BaseKeyWorldActivity;
import com.zenvirix.huachat.module.near.model.NearUserInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * 功能：通讯录附近人列表
 */
public class ContactNearbyFriendListActivity extends HHSoftUIBaseListActivity<NearUserInfo> {
    private static final int REQUEST_CODE_FOR_SEARCH = 10;
    private LinearLayout searchLayout;
    /**
     * Sent with every list request and passed to the search screen so that screen opens with the
     * current keyword.
     */
    private String keyWords = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.add_friend);
        topViewManager().topView().addView(initHeaderView());
        searchLayout.setOnClickListener(view -> {
            Intent intent = new Intent(getPageContext(), BaseKeyWorldActivity.class);
            intent.putExtra("key", keyWords);
            // The result comes back in onActivityResult under REQUEST_CODE_FOR_SEARCH.
            startActivityForResult(intent, REQUEST_CODE_FOR_SEARCH);
        });
        // Rows are separated by a 1 dp divider drawn in the background colour.
        getPageListView().setDivider(ContextCompat.getDrawable(getPageContext(), R.color.background));
        getPageListView().setDividerHeight(HHSoftDensityUtils.dip2px(getPageContext(), 1));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack back) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // Besides the page and the keyword, the request sends the fixed values "-1", "0" and "0";
        // the response object, or null on failure, goes to the callback.
        addRequestCallToMap("nearUserList", UserDataManager.nearUserList(getPageContext(), userID, getPageIndex(), "-1", keyWords, "0", "0",
                (call, response) -> back.callBack(response.object), (call, e) -> back.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<NearUserInfo> list) {
        return new ContactNearbyFriendListAdapter(getPageContext(), list);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), UserFriendInfoActivity.class);
        intent.putExtra("id", getPageListData().get(position).getUserID());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && requestCode == REQUEST_CODE_FOR_SEARCH) {
            if (data == null) {
                return;
            }
            // The "key" extra replaces the keyword, and the page index is set to 1 before
            // reloading so the new search starts from the first page.
            keyWords = data.getStringExtra("key");
            setPageIndex(1);
            onPageLoad();
        }
    }

    private View initHeaderView() {
        View view = View.inflate(getPageContext(), R.layout.include_search, null);
        searchLayout = getViewByID(view, R.id.ll_base_search);
        return view;
    }

    @Override
    protected int getPageSize() {
        return 15;
    }
}
