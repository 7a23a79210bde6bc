/*
 * Lets the user pick a contact to share as a card, from a sorted, indexed friend list loaded from
 * the server, or go on to the group picker from the first row. onCreate reads "mark" and
 * "chat_type" from the launching intent, builds the list and search bar, then sets the LOADING
 * state; onPageLoad fetches friends filtered by keyWorld and installs the adapter. A click on a
 * friend shows the send dialog when mark is 0, and otherwise returns a ChatCardChooseListModel at
 * once. A result from the group picker is passed back unchanged, and a result from the keyword
 * screen stores the new keyword and sets LOADING again.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.baseui.BaseKeyWorldActivity;
import com.zenvirix.huachat.module.chat.model.ChatCardChooseListModel;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.huachat.proxy.Indexables;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHIndexListView;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类描述：名片选择 联系人
 */

public class ChatCardChooseContactsListActivity extends HHSoftUIBaseLoadActivity {
    /**
     * 群组选择
     */
    private static final int REQUEST_CODE_SELECT_GROUP = 10;
    /**
     * 进入关键字
     */
    private final int START_TO_KEY_WORD = 11;
    /**
     * Indexed list view; every click position is an index into friendList.
     */
    private HHIndexListView listView;
    /**
     * Friends as returned by the server; it is sorted in place before being copied.
     */
    private List<FriendInfo> list;
    /**
     * Adapter data: the sorted friends with one placeholder entry inserted at index 0.
     */
    private List<Indexables> friendList;
    /**
     * 关键字
     */
    private String keyWorld = "";
    /**
     * 会话类型
     */
    private int chatType;
    /**
     * 0  会话所在界面，选择后弹出发送对话框
     * 其他  群发界面，选择后直接返回
     */
    private int mark = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.choose_member);
        // With no extra, mark is 0 (chat mode), and chatType is only read in that mode, so it
        // stays 0 otherwise.
        mark = getIntent().getIntExtra("mark", 0);
        if (mark == 0) {
            // -1 when the extra is missing; showSendCardDialog treats -1 as the case launched from
            // the list.
            chatType = getIntent().getIntExtra("chat_type", -1);
        }
        initView();
        initValues();
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPageLoad() {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // The call is registered under "relationUserList"; a null body means FAILED and an empty
        // one NODATA.
        addRequestCallToMap("relationUserList", UserRelevantDataManager.relationUserList(getPageContext(),
                userID, keyWorld, "0", "1", (call, response) -> {
                    list = response.object;
                    if (list == null) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    } else if (list.size() == 0) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        friendList = new ArrayList<>();
                        // Sorting before the copy keeps friends grouped by index letter; this
                        // relies on FriendInfo being Comparable.
                        Collections.sort(list);
                        friendList.addAll(list);

                        // The placeholder with userID "0" is what the adapter draws as the group
                        // row. With 3 friends, friendList holds 4 entries and the first sorted
                        // friend sits at position 1.
                        FriendInfo info = new FriendInfo();
                        info.setUserID("0");
                        friendList.add(0, info);

                        listView.setAdapter(new ChatCardChooseContactsListAdapter(getPageContext(), friendList));
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    }
                }, (call, throwable) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_base_listview_index, null);
        listView = (HHIndexListView) getViewByID(view, R.id.listview);
        containerView().addView(view);
    }

    private void initValues() {
        addTopView();
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is always the placeholder, so it opens the group picker instead of
                // picking a friend.
                if (0 == position) {
                    Intent intent = new Intent(getPageContext(), ChatCardChooseGroupListActivity.class);
                    // The chat type and the card model are only forwarded in chat mode, where the
                    // group picker needs them for its own send dialog.
                    if (mark == 0) {
                        intent.putExtra("chat_type", chatType);
                        intent.putExtra("model", getIntent().getSerializableExtra("model"));
                    }
                    intent.putExtra("mark", mark);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_GROUP);
                } else {
                    if (mark == 0) {
                        //会话所在界面  选择用户  会唤起发送对话框
                        showSendCardDialog((FriendInfo) friendList.get(position));
                    } else {
                        //群发界面  直接返回
                        ChatCardChooseListModel model = new ChatCardChooseListModel((FriendInfo) friendList.get(position));
                        Intent intent = new Intent();
                        intent.putExtra("model", model);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves this screen and its keyword unchanged.
        if (resultCode == RESULT_OK) {
            if (REQUEST_CODE_SELECT_GROUP == requestCode) {
                // The group picker's intent is passed upward as it is, so in chat mode the caller
                // receives mark 1 with a GroupInfo.
                setResult(RESULT_OK, data);
                finish();
            } else if (START_TO_KEY_WORD == requestCode) {
                // The new keyword replaces the old one and is sent with the next relationUserList
                // request.
                keyWorld = data.getStringExtra("key");
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        }
    }

    /**
     * 描述: 发送到会话弹框
     */
    private void showSendCardDialog(final FriendInfo user) {
        // Without a "model" extra no dialog is shown and the click does nothing.
        TransferParaModel model = (TransferParaModel) getIntent().getSerializableExtra("model");
        if (model == null) {
            return;
        }

        TransferParaModel user_model = new TransferParaModel();

        String code_name;
        int c_type;
        // When chatType is -1, the dialog gets the intent's model with the chosen friend's name
        // and type 0. Otherwise it gets a new model describing the friend, with the name taken
        // from the intent's model and chatType as the type.
        if (-1 == chatType) {
            //列表调调起来的
            code_name = user.getUserName();
            c_type = 0;
        } else {
            code_name = model.getName();
            c_type = chatType;
            user_model.setId(user.getUserID());
            user_model.setName(user.getUserName());
            user_model.setHxCode(user.getLoginName());
            user_model.setSex(user.getSex());
            model = user_model;

        }
        // On confirmation the caller receives mark 0 and the chosen FriendInfo, and this screen
        // finishes.
        DialogUtils.showChatCardSend(getPageContext(), c_type, model, code_name, res -> {
            Intent intent = new Intent();
            intent.putExtra("mark", 0);
            intent.putExtra("model", user);
            setResult(RESULT_OK, intent);
            finish();
        });
    }


    /**
     * 描述:添加顶部view
     */
    private void addTopView() {
        View grouprView = View.inflate(getPageContext(), R.layout.include_search, null);
        LinearLayout ll_base_search = (LinearLayout) getViewByID(grouprView, R.id.ll_base_search);

        topViewManager().topView().addView(grouprView);

        // Opens the keyword screen with the current keyword filled in; its answer comes back under
        // START_TO_KEY_WORD.
        ll_base_search.setOnClickListener(v -> {
            if (listView == null) {
                return;
            }

            Intent intent = new Intent();
            intent.setClass(getPageContext(), BaseKeyWorldActivity.class);
            intent.putExtra("key", keyWorld);
            startActivityForResult(intent, START_TO_KEY_WORD);
        });
    }
}
