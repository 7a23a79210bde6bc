/*
 * Shows the user's relations of one type, taken from the fragment argument, as a sorted, indexed
 * list, first from the local relation table and then from the server. getLocalFriendList reads the
 * argument and the table rows on the SmackIMClient executor, posts back through the main-looper
 * handler, sorts and shows any rows, and then calls getFriendList. A server result is copied and
 * stored locally under the same userType, sorted, and swapped into friendList, which the adapter
 * holds. Pull-to-refresh, OnSetFriendInfoEvent and a broadcast carrying the friend-refresh action
 * each rerun getFriendList. EventBus and the receiver are registered in initValues and released in
 * onDestroy.
 */
package com.zenvirix.huachat.module.contact.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadFragment;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.huachat.proxy.Indexables;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHIndexListView;
import com.zenvirix.smack.dbtable.TableUserRelationList;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能描述：用户关系界面
 */
public class ContactRelationFragment extends HHSoftUIBaseLoadFragment {
    /**
     * Bundle key written by newInstance and read in getLocalFriendList.
     */
    private final static String FLAG_USER_TYPE = "flag_user_type";
    private HHIndexListView listView;
    /**
     * The one list instance given to the adapter; it is only cleared and refilled, so the adapter
     * always sees current rows.
     */
    private List<Indexables> friendList = new ArrayList<>();
    private ContactsListAdapter adapter;
    private List<FriendInfo> list;
    /**
     * The latest server result, kept in the field after the callback returns.
     */
    private List<FriendInfo> tempList;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Sent as the order parameter of every server request; nothing in this class changes it.
     */
    private String orderType = "0";
    /**
     * Holds "0" until getLocalFriendList replaces it with the argument, so a server request made
     * before that read uses the "0" mapping.
     */
    private String userType = "0";
    /**
     * Registered in initValues; the null check in onDestroy covers a destroy that happens before
     * registration.
     */
    private DataUpdateReceiver receiver;
    private Handler handler;

    @Override
    protected void onCreate() {
        topViewManager().topView().removeAllViews();
        handler = new Handler(Looper.getMainLooper());
        containerView().addView(initView());
        initValues();
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        getLocalFriendList(true);

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (receiver != null) {
            // The receiver has to be unregistered from the same Activity it was registered on in
            // initValues.
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    public static ContactRelationFragment newInstance(String userType) {
        ContactRelationFragment fragment = new ContactRelationFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FLAG_USER_TYPE, userType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_region_list, null);
        listView = getViewByID(view, R.id.listview);
        listView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
        swipeRefreshLayout = getViewByID(view, R.id.swipeLayout);
        return view;
    }

    private void initValues() {
        EventBus.getDefault().register(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_base_color));
        receiver = new DataUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // This action string must match the one checked in DataUpdateReceiver.onReceive.
        intentFilter.addAction("com.albetia.business.imaction_friend_refresh_server");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), UserFriendInfoActivity.class);
                // Header views are subtracted from the position, and friendList is indexed
                // directly because the adapter is built on that same list.
                intent.putExtra("id", friendList.get(position - listView.getHeaderViewsCount()).getID());
                startActivity(intent);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes straight to the server; the local table is read only once,
                // from onPageLoad.
                getFriendList();
            }
        });
    }

    private void getLocalFriendList(boolean isClear) {

        SmackIMClient.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The argument is read here and kept in the field, so getFriendList and
                // saveDataToLocalDB both use the same type.
                userType = getArguments().getString(FLAG_USER_TYPE);
                list = TableUserRelationList.getInstance().getLocalFriendList(userType);
                handler.post(() -> {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // An empty or null local result leaves LOADING in place until the server
                    // callback changes it.
                    if (list != null && list.size() > 0) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                        // Rows are sorted by FriendInfo's natural order before they are copied, so
                        // the index list receives them already in order.
                        Collections.sort(list);
                        friendList.clear();
                        friendList.addAll(list);
                        if (adapter == null) {
                            adapter = new ContactsListAdapter(getPageContext(), friendList);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    getFriendList();
                });
            }
        });

    }

    /**
     * Maps userType to the request type: "3" gives "1", "0" gives "2", "1" gives "3", and any
     * other value gives an empty string. With the default userType "0", the request sends "2".
     */
    private void getFriendList() {
        String type = "";
        if (userType.equals("3")) {
            type = "1";
        } else if (userType.equals("0")) {
            type = "2";
        } else if (userType.equals("1")) {
            type = "3";
        } else {
            type = "";
        }
        String userID = UserInfoUtils.getUserID(getPageContext());
        UserRelevantDataManager.relationUserList(getPageContext(), userID, "", orderType, type,
                (call, response) -> {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    tempList = response.object;

                    if (tempList != null) {
                        // A copy is handed to the background insert because tempList is sorted in
                        // place on the main thread a few lines below.
                        saveDataToLocalDB(new ArrayList<>(tempList));
                    }
                    // A null response keeps the current rows, and the no-data hint is shown only
                    // when friendList is empty.
                    if (tempList == null) {
                        if (friendList == null || friendList.size() == 0) {
                            //没有数据
                            loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.FAILED, getString(R.string.hh_no_data));
                        }
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                        // Sorting happens in place, so tempList itself is left in sorted order.
                        Collections.sort(tempList);
                        friendList.clear();
                        friendList.addAll(tempList);
                        if (adapter == null) {
                            adapter = new ContactsListAdapter(getPageContext(), friendList);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, (call, e) -> {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // On failure, rows already loaded stay visible; the FAILED state is used only
                    // when nothing has been shown.
                    if (friendList == null || friendList.size() == 0) {
                        loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.FAILED, getString(R.string.hh_no_data));
                    }
                });
    }
    /**
     * The parameter shadows the list field. userType is read when the task runs on the executor,
     * not when it is queued.
     */
    private void saveDataToLocalDB(final List<FriendInfo> list){
        SmackIMClient.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TableUserRelationList.getInstance().batchInsertFriend(list,userType);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(Event.OnSetFriendInfoEvent event) {

        // Any OnSetFriendInfoEvent reloads the whole list from the server.
        if (event != null) {
            getFriendList();
        }

    }

    private class DataUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again, so only the friend-refresh broadcast triggers a reload.
            if ("com.albetia.business.imaction_friend_refresh_server".equals(intent.getAction())) {
                getFriendList();
            }

        }
    }


}
