package com.zenvirix.huachat.module.moment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.baseui.BaseKeyWorldActivity;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.huachat.module.moment.adapter.CPRemindHeadListAdapter;
import com.zenvirix.huachat.module.moment.adapter.CirclePublishRemindChooseListAdapter;
import com.zenvirix.huachat.module.moment.model.MomentsRemindInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.proxy.Indexables;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHIndexListView;
import com.zenvirix.huachat.view.recyclerview.SpacesItemDecoration;
import com.zenvirix.smack.dbtable.TableUserRelationList;
import com.zenvirix.smack.imlib.SmackIMClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 提醒谁看: picks friends for a new moment. The chosen people come in and go back as the
 * Serializable extra "list" (MomentsRemindInfo), the same way the coupon give chooser keeps them.
 */
public class MomentsDynamicPublishRemindChooseListActivity extends HHSoftUIBaseLoadActivity {
    private final int START_TO_KEY_WORD = 11;

    private List<FriendInfo> list;
    private List<Indexables> friendList;
    private HHIndexListView listView;
    private TextView sureTextView, searchTextView;
    private LinearLayout remindLayout;
    private RecyclerView recyclerView;
    private CPRemindHeadListAdapter remindAdapter;

    private String nick_name = "";
    private List<MomentsRemindInfo> remindList;

    private Handler handler;
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.choose_member);
        remindList = (List<MomentsRemindInfo>) getIntent().getSerializableExtra("list");
        if (remindList == null) {
            remindList = new ArrayList<>();
        }
        View view = View.inflate(getPageContext(), R.layout.activity_base_listview_index, null);
        listView = (HHIndexListView) getViewByID(view, R.id.listview);
        containerView().addView(view);
        handler = new Handler(Looper.getMainLooper());
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onPageLoad() {
        // As in the coupon chooser: the local friend table first, the server for a search.
        if (isFirst) {
            isFirst = false;
            SmackIMClient.getInstance().execute(() -> {
                list = TableUserRelationList.getInstance().getLocalFriendList("3");
                handler.post(this::showList);
            });
        } else {
            addRequestCallToMap("relationUserList", UserRelevantDataManager.relationUserList(getPageContext(),
                    UserInfoUtils.getUserID(getPageContext()), nick_name, "0", "5", (call, response) -> {
                        list = response.object;
                        showList();
                    }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
        }
    }

    private void showList() {
        if (list == null) {
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        } else if (list.size() == 0) {
            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
        } else {
            setValueByList();
            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_TO_KEY_WORD && resultCode == RESULT_OK) {
            nick_name = data.getStringExtra("key");
            if (TextUtils.isEmpty(nick_name))
                isFirst = true;
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    private void initTopView() {
        sureTextView = topViewManager().moreTextView();
        sureTextView.setText(R.string.sure);
        sureTextView.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("list", (Serializable) remindList);
            setResult(RESULT_OK, intent);
            finish();
        });
        View topView = View.inflate(getPageContext(), R.layout.include_circle_publish_remind, null);
        remindLayout = (LinearLayout) getViewByID(topView, R.id.ll_remind);
        recyclerView = (RecyclerView) getViewByID(topView, R.id.rv_cp_remind_head);
        searchTextView = (TextView) getViewByID(topView, R.id.tv_cp_remind_search);
        topViewManager().topView().addView(topView);
        int width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 104);
        remindLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width / 7));
        remindLayout.setOrientation(LinearLayout.HORIZONTAL);
        searchTextView.setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), BaseKeyWorldActivity.class);
            intent.putExtra("key", nick_name);
            startActivityForResult(intent, START_TO_KEY_WORD);
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(HHSoftDensityUtils.dip2px(getPageContext(), 2)));
        remindAdapter = new CPRemindHeadListAdapter(getPageContext(), remindList);
        recyclerView.setAdapter(remindAdapter);
    }

    private int isExist(String userID) {
        for (int i = 0; i < remindList.size(); i++) {
            if (userID.equals(remindList.get(i).getUserID())) {
                return i;
            }
        }
        return -1;
    }

    private void setHeadWidth() {
        if (remindList.size() > 0) {
            searchTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            recyclerView.setVisibility(View.VISIBLE);
            int width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 104);
            int size = Math.min(remindList.size(), 7);
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(width / 7 * size + (size - 1) * HHSoftDensityUtils.dip2px(getPageContext(), 4)
                    + HHSoftDensityUtils.dip2px(getPageContext(), 2), width / 7));
        } else {
            searchTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_gray, 0, 0, 0);
            recyclerView.setVisibility(View.GONE);
        }
        remindAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(remindList.size() == 0 ? 0 : remindList.size() - 1);
    }

    private void setValueByList() {
        if (remindLayout == null) {
            initTopView();
        }
        // People chosen before stay ticked.
        for (FriendInfo model : list) {
            model.setIsSelected(isExist(model.getUserID()) == -1 ? "0" : "1");
        }
        setHeadWidth();
        friendList = new ArrayList<>();
        Collections.sort(list);
        friendList.addAll(list);
        listView.setAdapter(new CirclePublishRemindChooseListAdapter(getPageContext(), friendList, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int position, View view) {
                FriendInfo model = (FriendInfo) friendList.get(position);
                int exist = isExist(model.getUserID());
                if ("1".equals(model.getIsSelected())) {
                    model.setIsSelected("0");
                    if (exist != -1) {
                        remindList.remove(exist);
                    }
                } else {
                    model.setIsSelected("1");
                    if (exist == -1) {
                        MomentsRemindInfo headModel = new MomentsRemindInfo();
                        headModel.setUserID(model.getUserID());
                        headModel.setUserName(TextUtils.isEmpty(model.getRemarks()) ? model.getNickName() : model.getRemarks());
                        headModel.setLoginName(model.getLoginName());
                        headModel.setSex(model.getSex());
                        remindList.add(headModel);
                    }
                }
                setHeadWidth();
            }

            @Override
            public void adapterClickListener(int position, int secondPosition, View view) {
            }
        }));
    }
}
