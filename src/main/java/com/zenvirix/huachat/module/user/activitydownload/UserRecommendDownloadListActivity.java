/*
 * Shows the server's list of downloadable client apps and opens a web page for the one tapped.
 * onCreate puts a list layout into the container and sets the LOADING state. onPageLoad starts the
 * request, and its callback sets the final load state. The returned list is kept in mList, which
 * both the adapter and the click listener use. A tap opens UserWebUrlActivity with the app's name
 * as the title and its download page as the URL.
 */
package com.zenvirix.huachat.module.user.activitydownload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.module.user.model.UserDownloadInfo;

import java.util.List;

/**
 * 个人-下载客户端
 */
public class UserRecommendDownloadListActivity extends HHSoftUIBaseLoadActivity {

    private ListView mListView;

    /**
     * Set only by the request callback. The same list is handed to the adapter, so a row position
     * is also a valid index here.
     */
    private List<UserDownloadInfo> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.user_download);
        View view = View.inflate(getPageContext(), R.layout.activity_base_listview, null);
        mListView = getViewByID(view, R.id.listview);
        containerView().addView(view);
        initListeners();
        // LOADING stays on screen until the request callback switches to FAILED, NODATA or
        // SUCCESS.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        getDownloadList();
    }

    /**
     * 设置监听
     */
    public void initListeners() {
        // The position indexes mList directly because no header views are added to this ListView.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getPageContext(), UserWebUrlActivity.class);
                intent.putExtra("title", mList.get(position).getAppName());
                intent.putExtra("url", mList.get(position).getAppDownloadHtml());
                startActivity(intent);
            }
        });
    }

    /**
     * 获取下载客户端列表
     */
    private void getDownloadList() {
        // The call is registered under "downloadList" through addRequestCallToMap. A null list
        // gives FAILED, an empty list gives NODATA, and anything else gives SUCCESS. For example,
        // three items show SUCCESS and three rows.
        addRequestCallToMap("downloadList", MainDataManager.downloadList(
                (call, response) -> {
                    mList = response.object;
                    if (null == mList) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    } else if (mList.size() == 0) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                        // The adapter is attached only when the list is non-empty, so no row can
                        // be tapped before mList holds data.
                        mListView.setAdapter(new UserDownloadListAdapter(getPageContext(), mList));
                    }
                }, (call, e) -> {
                    // A network failure shows a toast and also the FAILED state, unlike a null
                    // list, which only shows FAILED.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                }));

    }

    /**
     * Binds each UserDownloadInfo to one row, showing its icon, name and description.
     */
    class UserDownloadListAdapter extends HHSoftBaseAdapter<UserDownloadInfo> {

        public UserDownloadListAdapter(Context context, List<UserDownloadInfo> list) {
            super(context, list);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is passed in. Its child views are then
            // cached in a ViewHolder stored as the view's tag, so reused rows skip the lookups.
            if (null == view) {
                view = View.inflate(getContext(), R.layout.item_user_download_list, null);
                holder = new ViewHolder();
                holder.imageView = getViewByID(view, R.id.iv_download_img);
                holder.titleTextView = getViewByID(view, R.id.tv_download_name);
                holder.briefTextView = getViewByID(view, R.id.tv_download_info);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            UserDownloadInfo info = getList().get(i);
            // Loads the icon URL as a rounded image, with hh_default_image as the placeholder.
            HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.hh_default_image, info.getAppIcon(), holder.imageView);
            holder.titleTextView.setText(info.getAppName());
            holder.briefTextView.setText(info.getAppDesc());
            return view;
        }

        private class ViewHolder {

            ImageView imageView;

            TextView titleTextView;

            TextView briefTextView;
        }
    }

}
