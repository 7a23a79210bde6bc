/*
 * Lets the user pick friends, either to start a group chat (chatType 0) or to add people to an
 * existing group (chatType 1). onPageLoad fetches candidates, and setValueByList sorts them, binds
 * the index list and builds the strip of selected heads. Each tap toggles a FriendInfo's
 * isSelected flag and mirrors it into selectedUserList, which setTopHead redraws. The confirm
 * button leads either to addGroupMember, or through createGroupPhoto to createGroup and then
 * doCreateGroup. A keyword from BaseKeyWorldActivity is kept in nick_name and sent with the next
 * load.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.baseui.BaseKeyWorldActivity;
import com.zenvirix.huachat.module.chat.param.DiscussGroupCreateReq;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.huachat.module.moment.adapter.CPRemindHeadListAdapter;
import com.zenvirix.huachat.module.moment.adapter.CirclePublishRemindChooseListAdapter;
import com.zenvirix.huachat.module.moment.model.MomentsRemindInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.proxy.Indexables;
import com.zenvirix.huachat.utils.ApiUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHIndexListView;
import com.zenvirix.huachat.view.recyclerview.SpacesItemDecoration;
import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMPromptMessageBody;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.model.TransferUserModel;
import com.zenvirix.smack.utils.SmackIMUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatFriendListActivity extends HHSoftUIBaseLoadActivity {
    /**
     * Mode switch read from the intent, defaulting to 0: 1 adds members to a group, 0 starts a
     * group chat, and any other value makes the confirm button do nothing.
     */
    private int chatType;
    /**
     * Target from the intent: its id is the group id when chatType is 1 and the current chat
     * partner's id when chatType is 0.
     */
    private TransferParaModel paraModel;
    private TransferUserModel userModel;
    /**
     * Login names of the group's current members, passed in by the caller; may be null.
     * addGroupMember appends to it in place when rebuilding the group avatar.
     */
    private List<String> memberLoginNameList;
    private List<FriendInfo> list;
    /**
     * Holds the same sorted items as list, typed for the index adapter; click positions from the
     * adapter index into this list.
     */
    private List<Indexables> friendList;
    private HHIndexListView listView;
    private RecyclerView recyclerView;
    private TextView searchTextView;
    private CPRemindHeadListAdapter remindAdapter;
    /**
     * Request code that lets onActivityResult tell the keyword search result apart from other
     * results.
     */
    private final int START_TO_KEY_WORD = 11;
    private LinearLayout remindLayout;
    /**
     * Search keyword sent with every candidate request; empty until a search returns.
     */
    private String nick_name = "";
    /**
     * Built by createGroup and read again inside doCreateGroup's callbacks for the group name, so
     * it must be set before doCreateGroup runs.
     */
    DiscussGroupCreateReq createReq;
    private Map<String, String> map = new LinkedHashMap<>();
    /**
     * Chosen users in the order they were picked. The same list instance is handed to the head
     * strip adapter, so notifyDataSetChanged shows changes without rebinding. It survives reloads
     * after a search.
     */
    private List<MomentsRemindInfo> selectedUserList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建群聊 添加成员
        topViewManager().titleTextView().setText(R.string.chat_group_start);
        // chatType and paraModel must be read before initView and the first load, because
        // onPageLoad and the confirm handler both branch on them.
        chatType = getIntent().getIntExtra("chatType", 0);
        paraModel = (TransferParaModel) getIntent().getSerializableExtra("model");
        userModel = UserInfoUtils.getTransferUserInfo(getPageContext());
        memberLoginNameList = getIntent().getStringArrayListExtra("list");
        initView();
        initValues();
        // Putting the page into LOADING starts the first fetch of candidates.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // Both branches store their request under the same key, "relationUserList". Add mode asks
        // for users not yet in group paraModel.getId(); start mode asks for the user's relation
        // list. In both, a null list is treated as a failure and an empty list as no data.
        if (1 == chatType) {
            addRequestCallToMap("relationUserList", GroupDataManager.groupMemberNotInGroup(getPageContext(), userID, nick_name, "0", paraModel.getId(), "0", (call, response) -> {
                list = response.object;
                if (null == list) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                } else if (list.size() == 0) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                } else {
                    // setValueByList must run before SUCCESS is set, so the list and head strip
                    // exist when the content is shown.
                    setValueByList();
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                }
            }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
        } else {
            addRequestCallToMap("relationUserList", UserRelevantDataManager.relationUserList(getPageContext(), userID, nick_name, "0", "1", (call, response) -> {
                list = response.object;
                if (null == list) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                } else if (list.size() == 0) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                } else {
                    setValueByList();
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                }
            }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed search is handled. The returned keyword replaces nick_name, and the
        // page goes back to LOADING so onPageLoad runs again with the new filter.
        if (requestCode == START_TO_KEY_WORD && resultCode == RESULT_OK) {
            nick_name = data.getStringExtra("key");
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    /**
     * Only the index list goes into the content area here; the head strip is added later by
     * addTopView, once data has arrived.
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_base_listview_index, null);
        listView = getViewByID(view, R.id.listview);
        containerView().addView(view);
    }

    /**
     * Replaces the title bar's right text with the confirm action; setTopHead later appends the
     * selection count to this same view.
     */
    public void initValues() {
        topViewManager().moreTextView().setText(R.string.sure);
        topViewManager().moreTextView().setOnClickListener(v -> {
            if (1 == chatType) {//添加成员
                addGroupMember();
            } else if (chatType == 0) {//发起群聊
                createGroupPhoto();
            }
        });
    }

    /**
     * Builds the horizontal head strip plus its search entry inside the title bar. It is called
     * from setValueByList only while remindLayout is still null, so the strip is added once even
     * though reloads repeat.
     */
    private void addTopView() {
        View view = View.inflate(getPageContext(), R.layout.include_circle_publish_remind, null);
        remindLayout = getViewByID(view, R.id.ll_remind);
        recyclerView = getViewByID(view, R.id.rv_cp_remind_head);
        searchTextView = getViewByID(view, R.id.tv_cp_remind_search);
        // 水平
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(HHSoftDensityUtils.dip2px(getPageContext(), 2)));
        topViewManager().topView().addView(view);
        // 高度为可用宽度的 1/7
        int recyclerViewWidth = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 104);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, recyclerViewWidth / 7);
        remindLayout.setLayoutParams(layoutParams);
        remindLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The current keyword is passed along so the search page can open prefilled; its result
        // comes back through onActivityResult.
        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入关键字搜索
                Intent intent = new Intent();
                intent.setClass(getPageContext(), BaseKeyWorldActivity.class);
                intent.putExtra("key", nick_name);
                startActivityForResult(intent, START_TO_KEY_WORD);
            }
        });
    }

    /**
     * Linear search by user id that returns the position in selectedUserList, or -1 if absent;
     * callers use it to avoid duplicate entries and to find the entry to remove.
     */
    private int isExist(String userId) {
        for (int i = 0; i < selectedUserList.size(); i++) {
            if (userId.equals(selectedUserList.get(i).getUserID())) {
                return i;
            }
        }
        return -1;
    }

    // 设置顶部栏的头像
    private void setTopHead() {
        // 设置顶部文本
        if (selectedUserList.size() > 0) {
            topViewManager().moreTextView().setText(getString(R.string.sure) + "(" + selectedUserList.size() + ")");
            searchTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            topViewManager().moreTextView().setText(R.string.sure);
            searchTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_gray, 0, 0, 0);
        }
        // The available width is derived the same way as in addTopView, so each head is as tall as
        // the strip.
        int recyclerViewWidth = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 104);
        // 设置rv的宽度 最多按7个item计算
        if (selectedUserList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // Width grows with the selection up to 7 heads, after which the strip scrolls. Example
            // with 109px slots, 4dp = 12px gaps and 2dp = 6px padding: 3 picks give 327 + 24 + 6 =
            // 357px, and 10 picks are capped at 7, giving 763 + 72 + 6 = 841px.
            int num = 7;
            if (selectedUserList.size() <= 7) {
                num = selectedUserList.size();
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((recyclerViewWidth / 7 * num) + ((num - 1) * HHSoftDensityUtils.dip2px(getPageContext(), 4)) + HHSoftDensityUtils.dip2px(getPageContext(), 2), (recyclerViewWidth / 7));
            recyclerView.setLayoutParams(layoutParams);
            // The adapter is created on the first non-empty selection; after that, the shared list
            // only needs a refresh.
            if (remindAdapter == null) {
                remindAdapter = new CPRemindHeadListAdapter(getPageContext(), selectedUserList);
                recyclerView.setAdapter(remindAdapter);
            } else {
                remindAdapter.notifyDataSetChanged();
            }
            // 显示最后一个
            recyclerView.scrollToPosition(selectedUserList.size() == 0 ? 0 : selectedUserList.size() - 1);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void setValueByList() {
        if (null == remindLayout) {
            addTopView();
        }
        // A fresh adapter and list are built on every load, so a search result fully replaces the
        // previous candidates.
        friendList = new ArrayList<>();
        // Sorting is done in place on list before copying, so the items in friendList come out in
        // sorted order and the adapter's positions map to it.
        Collections.sort(list);
        friendList.addAll(list);
        listView.setAdapter(new CirclePublishRemindChooseListAdapter(getPageContext(), friendList,
                new IAdapterViewClickListener() {
                    @Override
                    public void adapterClickListener(int position, View view) {
                        FriendInfo entity = (FriendInfo) friendList.get(position);
                        // Each tap toggles the flag on the FriendInfo itself and keeps
                        // selectedUserList in step. The shown name is the remark when one is set,
                        // otherwise the nickname.
                        if ("1".equals(entity.getIsSelected())) {
                            entity.setIsSelected("0");
                            // 去掉选中的
                            int loc = isExist(entity.getUserID());
                            if (loc != -1)
                                selectedUserList.remove(loc);
                        } else {
                            entity.setIsSelected("1");
                            if (isExist(entity.getUserID()) == -1) {
                                MomentsRemindInfo info = new MomentsRemindInfo();
                                info.setUserID(entity.getUserID());
                                info.setUserName(TextUtils.isEmpty(entity.getRemarks()) ? entity.getNickName() : entity.getRemarks());
                                info.setLoginName(entity.getLoginName());
                                selectedUserList.add(info);
                            }
                        }
                        //  设置顶部文本
                        setTopHead();
                    }

                    @Override
                    public void adapterClickListener(int view1Id, int position, View view) {
                    }
                }, 1));
        // 发起群聊时预先选中当前会话对象
        if (chatType == 0 && !isSelfSet()) {
            for (FriendInfo item : list) {
                if (item.getUserID().equals(paraModel.getId())) {
                    item.setClickable("0");
                    item.setIsSelected("1");
                    MomentsRemindInfo info = new MomentsRemindInfo();
                    info.setUserID(item.getUserID());
                    // Unlike a tapped pick, this entry uses the nickname rather than the remark
                    // and also carries sex, which createGroup may pass to startPrivateChat.
                    info.setUserName(item.getNickName());
                    info.setLoginName(item.getLoginName());
                    info.setSex(item.getSex());
                    if (isExist(item.getUserID()) == -1) {
                        selectedUserList.add(info);
                    }
                    //  设置顶部文本
                    setTopHead();
                    break;
                }
            }
        }
    }

    // 发起群聊且会话对象是自己
    private boolean isSelfSet() {
        // True when starting a group from a conversation whose partner id equals the signed-in
        // user's id.
        return chatType == 0 && userModel.getUserID().equals(paraModel.getId());
    }

    /**
     * The avatar's login names put the user's own hxCode first, then each pick in order. This runs
     * even with nothing picked; createGroup then shows the add-member hint. An empty URL from
     * createTeamHead stops the flow with a network error toast.
     */
    private void createGroupPhoto() {
        List<String> loginNameList = new ArrayList<>();
        loginNameList.add(userModel.getHxCode());
        for (MomentsRemindInfo item : selectedUserList) {
            loginNameList.add(item.getLoginName());
        }
        ApiUtils.createTeamHead(getPageContext(), loginNameList, o -> {
            String url = (String) o;
            if (TextUtils.isEmpty(url)) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                return;
            }
            createGroup(url);
        });
    }

    private void createGroup(String filePath) {
        // One pick opens a private chat only from a self-chat. Otherwise the single pick is the
        // preselected partner alone, so a group would need more members and the hint is shown.
        if (0 == selectedUserList.size()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_add_member);
        } else if (1 == selectedUserList.size()) {
            if (isSelfSet()) {
                MomentsRemindInfo selectedUserInfo = selectedUserList.get(0);
                SmackIMUtils.startPrivateChat(getPageContext(), selectedUserInfo.getUserID(), selectedUserInfo.getUserName(),
                        selectedUserInfo.getLoginName(), selectedUserInfo.getSex());
                finish();
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_add_member);
            }
        } else {
            // Example: own name "Al" with picks "Bo" (u1) and "Cy" (u2) gives ids "u1^u2",
            // memberNames "Bo、Cy" and groupName "Al、Bo、Cy". The own name is the base of groupName,
            // and pick names replace it only if it is empty.
            createReq = new DiscussGroupCreateReq();
            String groupName = userModel.getUserName();
            String ids = "";
            String memberNames = "";
            for (int i = 0; i < selectedUserList.size(); i++) {
                if (TextUtils.isEmpty(ids)) {
                    ids = selectedUserList.get(i).getUserID();
                    memberNames = selectedUserList.get(i).getUserName();
                } else {
                    ids = ids + "^" + selectedUserList.get(i).getUserID();
                    memberNames = memberNames + "、" + selectedUserList.get(i).getUserName();
                }
                if (TextUtils.isEmpty(groupName)) {
                    groupName = selectedUserList.get(i).getUserName();
                } else {
                    groupName += "、" + selectedUserList.get(i).getUserName();
                }
            }
            //群名称过长时截取前10个字符
            if (!TextUtils.isEmpty(groupName) && groupName.length() > 10) {
                groupName = groupName.substring(0, 10) + "...";
            }
            // filePath is the avatar URL produced by createGroupPhoto; the host id is the
            // signed-in user.
            createReq.setFilePath(filePath);
            createReq.setGroupHostId(UserInfoUtils.getUserID(getPageContext()));
            createReq.setGroupName(groupName);
            createReq.setGroupMembers(ids);
            doCreateGroup(memberNames);
        }
    }

    private void doCreateGroup(String memberNames) {
        // The progress dialog is not cancelable and is closed at the start of the response
        // callback.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.add_group, false);
        addRequestCallToMap("createDiscussGroup", GroupDataManager.createDiscussGroup(createReq, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // Code 100 marks success, and response.object is the new group id. The IM room is then
            // created with the picked login names only, which leaves out the user's own.
            if (100 == response.code) {
                List<String> loginNameList = new ArrayList<>();
                for (int i = 0; i < selectedUserList.size(); i++) {
                    loginNameList.add(selectedUserList.get(i).getLoginName());
                }
                String groupID = response.object;
                SmackIMClient.getInstance().createGroupRoom(groupID, loginNameList, null);
                final TransferParaModel paraModel2 = new TransferParaModel(groupID, createReq.getGroupName());
                TransferUserModel fromUserModel = UserInfoUtils.getTransferUserInfo(getPageContext());
                // A local prompt message saying the user invited memberNames is stored as already
                // sent into the new group conversation.
                HMPromptMessageBody messageBody = new HMPromptMessageBody(0);
                messageBody.setContent(getString(R.string.you) + getString(R.string.invite) + memberNames + getString(R.string.join_group_chat));
                final HMMessage message = HMMessage.createPromptMessage(messageBody);
                message.setChatType(1);
                message.setToInfo(paraModel2);
                message.setFromUserInfo(fromUserModel);
                message.setSendStatus(HMMessage.SendStatus.SEND);
                // The group chat opens and this page closes whether storing the prompt succeeds or
                // fails; only on success is the message posted to EventBus.
                SmackIMClient.getInstance().insertSendMessage(message, new SmackIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        EventBus.getDefault().post(message);
                        SmackIMUtils.startGroupChat(getPageContext(), groupID, createReq.getGroupName());
                        finish();
                    }

                    @Override
                    public void onError(SmackIMClient.ErrorCode error) {
                        SmackIMUtils.startGroupChat(getPageContext(), groupID, createReq.getGroupName());
                        finish();
                    }
                });
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 添加群组成员
     */
    private void addGroupMember() {
        if (selectedUserList.size() == 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_add_member);
            return;
        } else {
            // Member ids are joined with "^", the same separator createGroup uses for a new group.
            String memberIDs = "";
            for (int i = 0; i < selectedUserList.size(); i++) {
                if (TextUtils.isEmpty(memberIDs)) {
                    memberIDs = selectedUserList.get(i).getUserID();
                } else {
                    memberIDs = memberIDs + "^" + selectedUserList.get(i).getUserID();
                }
            }
            // 开始添加
            HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.notice_add_ing, false);
            String userId = UserInfoUtils.getUserID(getPageContext());
            addRequestCallToMap("addMemberToDiscussGroup", GroupDataManager.addMemberToDiscussGroup(paraModel.getId(), userId, memberIDs, (call, response) -> {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                if (100 == response.code) {
                    // lastImageNum is the number of free tiles in the 9-tile group avatar, or -1
                    // when the member list is missing or already has 9 or more. Example: 6 members
                    // and 5 picks give 3, so the first 3 picks are appended and the avatar is
                    // rebuilt from 9 names.
                    int lastImageNum = -1;
                    if (null != memberLoginNameList && memberLoginNameList.size() < 9) {
                        lastImageNum = 9 - memberLoginNameList.size();
                    }
                    List<String> loginNames = new ArrayList<>();
                    // 群头像不足9人时补充新成员并修改群头像
                    for (int i = 0; i < selectedUserList.size(); i++) {
                        loginNames.add(selectedUserList.get(i).getLoginName());
                        if (lastImageNum != -1 && i < lastImageNum) {
                            memberLoginNameList.add(selectedUserList.get(i).getLoginName());
                        }
                    }
                    if (-1 != lastImageNum) {
                        updateGroupPhoto(memberLoginNameList);
                    }
                    // Avatar rebuilding and the IM membership grant are started asynchronously;
                    // the page sets RESULT_OK and finishes without waiting for either.
                    grantMembership(paraModel.getId(), loginNames);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                }
            }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        }
    }

    /**
     * Generates a new avatar image, then stores it as paraModel's group photo. On code 100 it
     * updates the signature time to the current milliseconds as a string, and any failure is
     * ignored.
     */
    private void updateGroupPhoto(List<String> loginNameList) {
        ApiUtils.createTeamHead(getPageContext(), loginNameList, o -> {
            final String filePath = (String) o;
            GroupDataManager.editGroupPhoto(paraModel.getId(), filePath, (call, response) -> {
                        if (100 == response.code) {
                            SmackContext.getInstance().updateSignatureTime(System.currentTimeMillis() + "");
                        }
                    }, (call, e) -> {
                    }
            );
        });
    }

    /**
     * Grants IM room membership to the given login names; both outcomes are ignored, so a failure
     * here does not undo the server-side add.
     */
    private void grantMembership(String groupId, List<String> memberList) {
        SmackIMClient.getInstance().grantMembership(groupId, memberList, new SmackIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onError(SmackIMClient.ErrorCode error) {
            }
        });
    }
}
