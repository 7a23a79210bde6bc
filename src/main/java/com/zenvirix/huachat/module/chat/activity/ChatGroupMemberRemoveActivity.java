/*
 * Lets the user pick members of a group and remove them from it. onCreate reads the group from the
 * intent's "model" extra, and onPageLoad fetches the member list filtered by keyWords.
 * setValueByList then sorts that list, builds the top bar once and binds
 * ChatGroupRemoveMemberAdapter. Row taps toggle each member's isSelected flag and keep
 * selectedUserList in step; selections outlive search reloads because they are reapplied by user
 * ID. The confirm button sends the selected IDs to the server, and on success it announces the
 * revocation over SmackIMClient and finishes with RESULT_OK.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.module.baseui.BaseKeyWorldActivity;
import com.zenvirix.huachat.module.group.model.GroupMemberInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.proxy.Indexables;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHIndexListView;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.model.TransferUserModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatGroupMemberRemoveActivity extends HHSoftUIBaseLoadActivity {

    private TransferParaModel paraModel;
    private TransferUserModel userModel;
    private HHIndexListView listView;
    /**
     * Members from the latest load; it is replaced on every reload, so selection state that must
     * outlive a search is kept in selectedUserList instead.
     */
    private List<GroupMemberInfo> list;
    /**
     * Same members as list, typed as Indexables for the index adapter; row positions reported by
     * the adapter index into this list.
     */
    private List<Indexables> friendList;
    private final int START_TO_KEY_WORD = 11;
    /**
     * Members ticked for removal, matched by user ID through isExist; kept across keyword reloads.
     */
    private List<GroupMemberInfo> selectedUserList = new ArrayList<>();
    private LinearLayout remindLayout;
    private RecyclerView recyclerView;
    private TextView searchTextView;
    /**
     * Search keyword sent with the member request; it is set from the keyword screen's result and
     * passed back to that screen so it can show the current text.
     */
    private String keyWords = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.chat_group_member);
        paraModel = (TransferParaModel) getIntent().getSerializableExtra("model");
        userModel = UserInfoUtils.getTransferUserInfo(getPageContext());
        initView();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // Requests the members of this group for the current user, filtered by keyWords; the call
        // is registered by name in the base class's request map.
        addRequestCallToMap("getAllMemberList", GroupDataManager.getAllMemberList(userModel.getUserID(), 1, paraModel.getId(), keyWords, "2",
                (call, response) -> {
                    List<GroupMemberInfo> getList = response.object;
                    list = getList;
                    // A null object counts as a failed load and an empty list as no data; only a
                    // non-empty list is bound.
                    if (list == null) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    } else if (list.size() == 0) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        setValueByList();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    }
                }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the keyword screen changes the filter, and the new keyWords
        // is used by the next member request.
        if (requestCode == START_TO_KEY_WORD && resultCode == RESULT_OK) {
            keyWords = data.getStringExtra("key");
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    private void removeGroupMember() {
        // With nothing ticked, a hint toast is shown and no request is made.
        if (selectedUserList == null || selectedUserList.size() == 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_add_member);
            return;
        }
        // Joins the selected user IDs with '^' in selection order, so IDs 12 then 34 give "12^34";
        // the first ID is written bare so the string does not start with the separator.
        String userIds = "";
        for (int i = 0; i < selectedUserList.size(); i++) {
            if (TextUtils.isEmpty(userIds)) {
                userIds = selectedUserList.get(i).getUserID();
            } else {
                userIds += "^" + selectedUserList.get(i).getUserID();
            }
        }
        // The progress dialog cannot be cancelled by the user and is dismissed in the success
        // callback.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.remove_wait, false);
        String userId = UserInfoUtils.getUserID(getPageContext());
        addRequestCallToMap("removeMemberToDiscussGroup",
                GroupDataManager.removeMemberToDiscussGroup(paraModel.getId(), userId, userIds, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // Code 100 means the server removed the members; only then are their login
                    // names sent in a revoke-membership stanza for the group and RESULT_OK
                    // returned.
                    if (100 == response.code) {
                        List<String> loginNames = new ArrayList<>();
                        for (int i = 0; i < selectedUserList.size(); i++) {
                            loginNames.add(selectedUserList.get(i).getLoginName());
                        }
                        SmackIMClient.getInstance().sendRevokeGroupMembershipStanza(paraModel.getId(), loginNames, null);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // Any other code leaves the screen open with the selection intact and
                        // shows the server's message.
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }

                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }


    private void initView() {
        View baseLayout = View.inflate(getPageContext(), R.layout.activity_base_listview_index, null);
        listView = (HHIndexListView) getViewByID(baseLayout, R.id.listview);
        containerView().addView(baseLayout);
    }

    /**
     * Sets the confirm button; setTopHead later replaces its text with the delete label and count,
     * but a click still runs removeGroupMember.
     */
    private void initTopManager() {
        topViewManager().moreTextView().setText(R.string.sure);
        topViewManager().moreTextView().setOnClickListener(v -> {
            removeGroupMember();
        });
    }

    private void addTopView() {
        View topView = View.inflate(getPageContext(), R.layout.include_circle_publish_remind, null);
        remindLayout = (LinearLayout) getViewByID(topView, R.id.ll_remind);
        recyclerView = (RecyclerView) getViewByID(topView, R.id.rv_cp_remind_head);
        searchTextView = (TextView) getViewByID(topView, R.id.tv_cp_remind_search);
        topViewManager().topView().addView(topView);
        // Bar height is one seventh of the screen width less 104 dp; if that leaves 1080 px minus
        // 312 px, the height is 768 / 7 = 109 px.
        int screenWidth = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 104);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 7);
        remindLayout.setLayoutParams(layoutParams);
        remindLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The selected-avatar strip is hidden, leaving only the search entry.
        recyclerView.setVisibility(View.GONE);
        // Opens the keyword screen with the current keyword; its answer arrives in
        // onActivityResult under START_TO_KEY_WORD.
        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getPageContext(),BaseKeyWorldActivity.class);
                intent.putExtra("key",keyWords);
                startActivityForResult(intent,START_TO_KEY_WORD);
            }
        });
    }

    private void setValueByList() {
        // Only addTopView sets remindLayout, so the top bar and confirm button are built on the
        // first successful load and not added again on reloads.
        if (remindLayout == null) {
            initTopManager();
            addTopView();
        }
        friendList = new ArrayList<>();
        // Sorts in place by GroupMemberInfo's natural order before the rows are indexed.
        Collections.sort(list);
        // Marks members that were ticked before a search reload: if user 12 was ticked and a
        // search returns 12 again, the new object for 12 is shown checked.
        for (GroupMemberInfo member : list) {
            if (isExist(member.getUserID()) != -1) {
                member.setIsSelected("1");
            }
        }
        friendList.addAll(list);
        listView.setAdapter(new ChatGroupRemoveMemberAdapter(getPageContext(), friendList, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int postion, View view) {
                // Tapping a checked member unticks it and drops it from selectedUserList; tapping
                // an unchecked one ticks it and adds it once, since isExist guards against
                // duplicates.
                GroupMemberInfo info = (GroupMemberInfo) friendList.get(postion);
                if ("1".equals(info.getIsSelected())) {
                    info.setIsSelected("0");
                    int i = isExist(info.getUserID());
                    if (i != -1) {
                        selectedUserList.remove(i);
                    }
                } else {
                    info.setIsSelected("1");
                    if (isExist(info.getUserID()) == -1) {
                        selectedUserList.add(info);
                    }
                }
                // Refreshes the count on the confirm label after every toggle.
                setTopHead();

            }

            @Override
            public void adapterClickListener(int postion, int index, View view) {

            }
        }));
    }

    /**
     * 判断与Id,是否存在底部集合中
     */
    private int isExist(String id) {
        // Linear scan by user ID that returns the index in selectedUserList or -1; callers use the
        // result both as a membership test and for removal by index.
        for (int i = 0; i < selectedUserList.size(); i++) {
            if (id.equals(selectedUserList.get(i).getUserID())) {
                return i;
            }
        }
        return -1;
    }

    private void setTopHead() {
        // Shows the count when anything is ticked, such as the delete label followed by "(3)" for
        // three members, and the plain label otherwise.
        if (selectedUserList.size() > 0) {
            topViewManager().moreTextView().setText(getString(R.string.del) + "(" + selectedUserList.size() + ")");
        } else {
            topViewManager().moreTextView().setText(R.string.del);
        }
        searchTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_gray, 0, 0,
                0);
    }
}
