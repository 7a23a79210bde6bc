/*
 * Starting screen of the card picker. It lists recent one-to-one conversations from local storage,
 * and its first row opens the full contact picker. onPageLoad builds the entries on the
 * SmackIMClient executor, then sorts them and installs the adapter on the UI thread. Choosing a
 * conversation shows the send dialog; confirming it returns mark 0 with a FriendInfo or mark 1
 * with a GroupInfo. A result from the contact picker, which may itself come from the group picker,
 * is passed back unchanged.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.chat.model.ChatCardChooseListModel;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.huachat.module.group.model.GroupInfo;
import com.zenvirix.huachat.proxy.Indexables;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.GetFirstLetterUtils;
import com.zenvirix.huachat.view.HHIndexListView;
import com.zenvirix.smack.dbtable.TableLastMsg;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.message.HMConversation;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类描述：名片选择 会话列表
 */

public class ChatCardChooseListActivity extends HHSoftUIBaseLoadActivity {
    /**
     * Request code for the contact picker opened from the first row.
     */
    private static final int REQUEST_CODE_NEW_CHAT = 10;
    private HHIndexListView listView;
    /**
     * Written on the worker thread and then read inside the UI-thread callback.
     */
    private List<ChatCardChooseListModel> list;
    private List<Indexables> friendList;
    /**
     * 会话类型
     */
    private int chatType = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.choose_member);
        // -1 when the extra is missing; it is forwarded to the contact picker and checked in
        // showSendCardDialog.
        chatType = getIntent().getIntExtra("chat_type", -1);
        initView();
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        SmackIMClient.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Reads every stored conversation off the UI thread.
                final List<HMConversation> conversations = TableLastMsg.getInstance().getAllConversation();
                list = new ArrayList<>();
                // A blank entry is added first as the new-chat row, and it goes through the same
                // sort as the real entries.
                ChatCardChooseListModel firstModel = new ChatCardChooseListModel();
                list.add(firstModel);
                for (HMConversation hmConversation : conversations) {
                    //类型为0的会话按用户处理
                    if (hmConversation.getConversationType() == 0) {
                        ChatCardChooseListModel model = new ChatCardChooseListModel();
                        TransferParaModel para = hmConversation.parseJsonInfo();
                        // Conversations whose info does not parse to a TransferParaModel are left
                        // out.
                        if (para != null) {
                            model.setUser_id(para.getId());
                            model.setNick_name(para.getName());
                            model.setLogin_name(para.getHxCode());
                            model.setSex(para.getSex());
                            // The shorthand holds the first pinyin letters of the name.
                            model.setShorthand(GetFirstLetterUtils.getFirstPinYinHeadChar(para.getName()));
                            list.add(model);
                        }
                    }

                }
                // The list view and load state are only changed on the UI thread.
                runOnUiThread(() -> {
                    if (list == null) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    } else if (list.size() == 0) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        friendList = new ArrayList<>();
                        Collections.sort(list);
                        friendList.addAll(list);
                        listView.setAdapter(new ChatCardChooseListAdapter(getPageContext(), friendList));
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    }
                });
            }
        });
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_base_listview_index, null);
        listView = (HHIndexListView) getViewByID(view, R.id.listview);
        containerView().addView(view);
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens the contact picker and passes on this screen's chat type and
                // card model.
                if (0 == position) {
                    //新会话
                    Intent intent = new Intent(getPageContext(), ChatCardChooseContactsListActivity.class);
                    intent.putExtra("chat_type", chatType);
                    intent.putExtra("model", getIntent().getSerializableExtra("model"));
                    startActivityForResult(intent, REQUEST_CODE_NEW_CHAT);
                } else {
                    //原会话
                    showSendCardDialog((ChatCardChooseListModel) friendList.get(position));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (REQUEST_CODE_NEW_CHAT == requestCode) {
                // The intent from the contact picker, or from the group picker behind it, goes to
                // the caller unchanged.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * 描述: 发送到会话弹框
     */
    private void showSendCardDialog(final ChatCardChooseListModel user) {
        TransferParaModel model = (TransferParaModel) getIntent().getSerializableExtra("model");
        if (model == null) {
            return;
        }

        TransferParaModel user_model = new TransferParaModel();

        String code_name;
        int c_type;
        // When chatType is -1, the name and type come from the chosen entry (1 for a group, 0 for
        // a user), and the intent's model is kept. Otherwise a new model is built from the entry's
        // group or user fields.
        if (-1 == chatType) {
            //列表调调起来的
            code_name = user.isGroup() ? user.getGroup_name() : user.getNick_name();
            c_type = user.isGroup() ? 1 : 0;

        } else {
            code_name = model.getName();
            c_type = chatType;
            if (!user.isGroup()) {
                user_model.setId(user.getUser_id());
                user_model.setName(user.getNick_name());
                user_model.setHxCode(user.getLogin_name());
                user_model.setSex(user.getSex());
            } else {
                user_model.setId(user.getGroup_id());
                user_model.setName(user.getGroup_name());
            }
            model= user_model;
        }

        DialogUtils.showChatCardSend(getPageContext(), c_type, model, code_name, res -> {
            Intent intent = new Intent();
            // mark tells the caller whether "model" holds a FriendInfo (0) or a GroupInfo (1), the
            // same values the other pickers return.
            intent.putExtra("mark", user.isGroup() ? 1 : 0);
            if (!user.isGroup()) {
                FriendInfo info = new FriendInfo();
                info.setUserID(user.getUser_id());
                info.setNickName(user.getNick_name());
                info.setLoginName(user.getLogin_name());
                info.setSex(user.getSex());
                intent.putExtra("model", info);
            } else {
                GroupInfo info = new GroupInfo();
                info.setGroupID(user.getGroup_id());
                info.setGroupName(user.getGroup_name());
                intent.putExtra("model", info);
            }
            setResult(RESULT_OK, intent);
            finish();
        });
    }
}
