/*
 * Shows the user's groups in a pull-to-refresh list, filling it first from the local group table
 * and then from the server. onPageLoad reads the table on the SmackIMClient executor and posts the
 * result back through the main-looper handler. Any local rows are shown, and getGroupList then
 * runs every time. A server result is written back to the table and replaces the contents of the
 * shared list the adapter holds. isLoadFromServer marks a request in flight, so refresh gestures
 * and join events do not start another one. The EventBus registration in initValues is paired with
 * the unregister in onDestroy.
 */
package com.zenvirix.huachat.module.contact.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadFragment;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.module.contact.adapter.ContactGroupListAdapter;
import com.zenvirix.huachat.module.group.model.GroupInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.dbtable.TableGroupList;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.Event;
import com.zenvirix.smack.utils.SmackIMUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContactGroupFragment extends HHSoftUIBaseLoadFragment {
    private List<GroupInfo> list;
    private List<GroupInfo> tempList;
    private ContactGroupListAdapter adapter;
    private SwipeRefreshLayout mRefreshLayout;
    private ListView listView;
    /**
     * True only from the start of getGroupList until either of its callbacks runs.
     */
    private boolean isLoadFromServer = false;
    /**
     * Bound to the main looper so that database results read on the executor are applied to views
     * on the UI thread.
     */
    private Handler handler;
    @Override
    protected void onCreate() {
        topViewManager().topView().removeAllViews();
        // Created before anything is posted to it, since getLocalGroupsList relies on it.
        handler=new Handler(Looper.getMainLooper());
        containerView().addView(initView());
        initValues();
        initListeners();
        // LOADING stays until a local or server result switches it to SUCCESS or FAILED.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPageLoad() {
     getLocalGroupsList();
    }

    public static ContactGroupFragment newInstance(String group){
        ContactGroupFragment fragment = new ContactGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putString("class_id", group);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void getLocalGroupsList(){
        SmackIMClient.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Assigned on the executor thread and read later on the main thread inside the
                // posted runnable.
                list = TableGroupList.getInstance().getLocalGroupList();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        // When the local table has no rows, no adapter is set and LOADING stays;
                        // the server call below then decides between showing data and the no-data
                        // state.
                        if (list.size() > 0) {
                            adapter = new ContactGroupListAdapter(getPageContext(), list);
                            listView.setAdapter(adapter);
                            //3、表示加载完成
                            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                        }
                        // The server fetch always follows the local pass, so cached groups appear
                        // first and are then replaced by fresh ones.
                        getGroupList();
                    }
                });
            }
        });
    }

    /**
     * 获取群组列表信息
     */
    private void getGroupList() {
        isLoadFromServer = true;
        String userID = UserInfoUtils.getUserID(getPageContext());
        GroupDataManager.contactGroupList(getContext(), userID, "0", 1, "", "0", 2,
                (call, response) -> {
                    if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    tempList = response.object;
                    isLoadFromServer = false;
                    if (tempList != null) {
                        // The insert runs on the executor; the same tempList object is also copied
                        // into list below.
                        saveDataToLocalBD(tempList);
                    }
                    // A null response keeps whatever rows are already shown. The failure hint
                    // appears only when there is nothing to show.
                    if (tempList == null) {
                        if (list == null || list.size() == 0) {
                            loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.FAILED, getString(R.string.hh_no_data));
                        }
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                        // Clearing and refilling the same list instance lets the adapter, which
                        // wraps that instance, pick up the new rows through notifyDataSetChanged.
                        list.clear();
                        list.addAll(tempList);
                        // The adapter is still null when the local table was empty, so the first
                        // server result creates it here.
                        if (adapter == null) {
                            adapter = new ContactGroupListAdapter(getPageContext(), list);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, (call, e) -> {
                    if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    // Clearing the flag on failure lets the next refresh or join event issue a new
                    // request.
                    isLoadFromServer = false;
                    if (list == null || list.size() == 0) {
                        loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.FAILED, getString(R.string.hh_no_data));
                    }
                });
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_base_swiperefreshlayput, null);
        listView = getViewByID(view, R.id.listview);
        mRefreshLayout = getViewByID(view, R.id.swipeLayout);
        return view;
    }

    private void initValues() {
        EventBus.getDefault().register(this);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_base_color));
    }

    private void initListeners() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a request is in flight the gesture starts nothing new, and the spinner
                // keeps turning until that request's callback stops it.
                if (!isLoadFromServer) {
                    getGroupList();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header views, so the header count is subtracted to get
                // the index into list.
                GroupInfo info = list.get(position - listView.getHeaderViewsCount());
                SmackIMUtils.startGroupChat(getPageContext(), info.getGroupID(), info.getGroupName());
            }
        });

    }

    /**
     * The batch insert runs on the SmackIMClient executor, off the main thread.
     */
    private void saveDataToLocalBD(final List<GroupInfo> data) {
        SmackIMClient.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TableGroupList.getInstance().batchInsertGroup(data);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(Event.JoinGroupEvent event) {
        // Joining a group reloads the whole list from the server unless a load is already pending.
        if (!isLoadFromServer) {
            getGroupList();
        }
    }

    @Subscribe
    public void onEventMainThread(Event.QuitGroupEvent event) {
        if (list != null && list.size() > 0) {
            // The break right after remove is what stops the for-each loop from throwing
            // ConcurrentModificationException on its next step. Only the in-memory list changes;
            // the local table is not touched here.
            for (GroupInfo info : list) {
                if (info.getGroupID().equals(event.getGroupId())) {
                    list.remove(info);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }
}
