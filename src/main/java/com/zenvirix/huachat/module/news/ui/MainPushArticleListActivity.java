/*
 * Shows push-article groups, first from the local table for the current user and, when that yields
 * nothing, from the network. onPageLoad starts the local read, and an empty or null result falls
 * back to getNetData(true), which drives the page-level load states. Pull-to-refresh calls
 * getNetData(false), which reports outcomes with toasts instead. The fields mList, tempList and
 * pageIndex are shared by these paths: mList backs the adapter, tempList holds the last network
 * page, and pageIndex advances only after a full page of 15. Each fetched page is prepended, so it
 * appears above the groups already shown.
 */
package com.zenvirix.huachat.module.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.module.news.model.NewsInfo;
import com.zenvirix.huachat.module.news.model.PushArticleInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.dbtable.extra.TablePushArtical;
import com.zenvirix.smack.imlib.SmackIMClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送的文章列表
 */
public class MainPushArticleListActivity extends HHSoftUIBaseLoadActivity implements IAdapterViewClickListener {
    private SwipeRefreshLayout mRefreshLayout;
    /*列表*/
    private ListView mListView;
    private PushArticleListAdapter mAdapter;
    /**
     * Groups shown in the list; getNetData clears it when loading page 1 and prepends every later
     * page.
     */
    private List<PushArticleInfo> mList;
    /**
     * Last network page; null until a code-100 response stores one (and null again if such a
     * response has no object), while a size of 15 signals another page may follow.
     */
    private List<PushArticleInfo> tempList;
    private final static int GET_LOCAL_DATA = 0;
    private final static int GET_NET_DATA = 1;
    /**
     * Page requested next; starts at 1 and moves forward only when a page comes back with exactly
     * 15 groups.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.push_article);
        View contentView = View.inflate(getPageContext(), R.layout.activity_base_swiperefreshlayput, null);
        mRefreshLayout = (SwipeRefreshLayout) getViewByID(contentView, R.id.swipeLayout);
        mListView = (ListView) getViewByID(contentView, R.id.listview);
        containerView().addView(contentView);

        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_base_color));
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        getLocalArticle();
    }

    public void initListeners() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network page yet and still on page 1, the first pull fetches page 1,
                // which replaces whatever the local read had shown.
                if (tempList == null && pageIndex == 1) {//尚未联网获取过数据
                    getNetData(false);
                    return;
                } else if (tempList != null && tempList.size() == 15) {
                    getNetData(false);
                    return;
                }
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.no_more_data);
            }
        });
    }

    /**
     * 获取本地推送文章
     */
    private void getLocalArticle() {
        // The table query runs inside the Runnable handed to the client's execute, and all view
        // work is posted back through runOnUiThread.
        SmackIMClient.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String userID = UserInfoUtils.getUserID(getPageContext());
                mList = TablePushArtical.getInstance().getArticleInfo(userID);
                runOnUiThread(() -> {
                    // Local rows win when present; otherwise the first network fetch runs with
                    // isFirst true so failures show as page states rather than toasts.
                    if (mList != null && mList.size() > 0) {
                        mAdapter = new PushArticleListAdapter(getPageContext(), mList, MainPushArticleListActivity.this);
                        mListView.setAdapter(mAdapter);
                        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else {
                        getNetData(true);
                    }
                });
            }
        });
    }

    private void getNetData(boolean isFirst) {
        addRequestCallToMap("articleInfo", MainDataManager.articleInfo(pageIndex,
                (call, response) -> {
                    // Only response code 100 carries a page; other codes just end the load.
                    if (100 == response.code) {
                        tempList = response.object;
                        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        // A code-100 response without a list counts as a failure: FAILED state on
                        // the first load, a network-error toast on refresh.
                        if (tempList == null) {
                            if (isFirst) {
                                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                            } else {
                                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_contect_error);
                            }
                        } else if (tempList.size() == 0) {
                            if (isFirst) {
                                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                            } else {
                                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.no_more_data);
                            }
                        } else {
                            if (isFirst)
                                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                            // The list can still be null here when the local read returned null
                            // before this fetch.
                            if (mList == null) {
                                mList = new ArrayList<>();
                            }
                            // Page 1 replaces the contents, so rows from the local table are
                            // dropped once a network page arrives.
                            if (pageIndex == 1) {
                                mList.clear();
                            }
                            // Prepending puts the new page above existing rows; e.g. 15 new groups
                            // ahead of 15 shown ones give 30, with the new ones at indexes 0 to
                            // 14.
                            mList.addAll(0, tempList);
                            HHSoftLogUtils.i("dev","list=="+mList);
                            if (mAdapter == null) {
                                mAdapter = new PushArticleListAdapter(getPageContext(), mList, this);
                                mListView.setAdapter(mAdapter);
                                mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                            } else
                                mAdapter.notifyDataSetChanged();
                            // Selecting index tempList.size() brings back the row that was first
                            // before the insert; with 15 new groups that row is now at index 15.
                            mListView.setSelection(tempList.size());
                            // Only a full page advances paging; a shorter page leaves pageIndex
                            // unchanged, and the refresh listener then reports no more data.
                            if (tempList.size() == 15) {
                                pageIndex++;
                            }
                        }
                    } else {
                        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        if (isFirst) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                        }
                    }
                },
                (call, e) -> {
                    // Transport failures stop the spinner, mark the page FAILED on the first load,
                    // and leave the user message to the shared failure handler.
                    if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    if (isFirst) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                }
        ));
    }

    @Override
    public void adapterClickListener(int position, View view) {

    }

    /**
     * subPosition -1 opens the group's first article as the headline; any other value indexes the
     * remaining articles, so subPosition 0 opens the article at index 1.
     */
    @Override
    public void adapterClickListener(int position, int subPosition, View view) {
        Intent intent = new Intent(getPageContext(), NewsInfoActivity.class);
        intent.putExtra("type", "6");
        intent.putExtra("title", getString(R.string.push_article));
        NewsInfo info;
        if (subPosition == -1) {//主标题
            intent.putExtra("url", mList.get(position).getArticleList().get(0).getNewsUrl());
            info = mList.get(position).getArticleList().get(0);
            info.setMark(2);
            intent.putExtra("model", info);
        } else {
            List<NewsInfo> infos = mList.get(position).getArticleList();
            // The headline is removed from a copy, so the group's own list stays intact; the copy
            // holds the same NewsInfo objects, so setMark(2) below still changes the stored
            // article.
            List<NewsInfo> list = new ArrayList<>();
            list.addAll(infos);
            list.remove(0);
            intent.putExtra("url", list.get(subPosition).getNewsUrl());
            info = list.get(subPosition);
            info.setMark(2);
            intent.putExtra("model", info);
        }
        startActivity(intent);
    }
}
