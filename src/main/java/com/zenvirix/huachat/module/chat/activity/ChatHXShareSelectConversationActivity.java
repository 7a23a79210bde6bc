/*
 * Lets another app share content into chat by choosing a conversation. onPageLoad reads all stored
 * conversations through SmackIMClient, keeps single and group chats as ChatCardChooseListModel
 * rows and shows them; a top entry opens a contact chooser for a new chat. Either choice opens
 * ChatHXShareSendMessageActivity with the incoming intent's extras plus the chosen model.
 * shareResult reports success, cancel or failure back to the calling app's entry activity and then
 * finishes. The back button and the back key both report a cancel.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.chat.model.ChatCardChooseListModel;
import com.zenvirix.huachat.module.index.MainActivity;
import com.zenvirix.huachat.utils.GetFirstLetterUtils;
import com.zenvirix.smack.dbtable.TableLastMsg;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.message.HMConversation;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享消息给环信，选择会话
 */
public class ChatHXShareSelectConversationActivity extends HHSoftUIBaseLoadActivity {
    private ListView listView;
    /**
     * Rows built in onPageLoad; item positions from the list view index into this list.
     */
    private List<ChatCardChooseListModel> list;
    /**
     * Request codes that tell the contact chooser's answer apart from the send screen's answer in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_NEW_CHAT = 10;
    private static final int REQUEST_CODE_SEND_MESSAGE = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topViewManager().titleTextView().setText(R.string.choose_member);
        initView();
        initValues();
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initView() {
        View baseLayout = View.inflate(getPageContext(), R.layout.activity_base_listview, null);
        listView = (ListView) getViewByID(baseLayout, R.id.listview);
        containerView().addView(baseLayout);
    }

    private void initValues() {
        addTopView();
    }

    private void initListeners() {
        // The top back button reports a cancel to the source app instead of just closing.
        topViewManager().backTextView().setOnClickListener(v -> shareResult(-2, getString(R.string.share_cancel)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sendMessageToHX(list.get(position));
            }
        });
    }

    @Override
    protected void onPageLoad() {
        // The conversation table is read in a runnable passed to SmackIMClient.execute, and the
        // adapter is set through runOnUiThread because views must be touched on the main thread.
        SmackIMClient.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<HMConversation> conversationList = TableLastMsg.getInstance().getAllConversation();
                // A fresh list on each load, so reloading does not append to earlier rows.
                list = new ArrayList<>();
                for (HMConversation conversation : conversationList) {
                    // 0：单聊，1：群聊
                    if (conversation.getConversationType() == 0 || 1 == conversation.getConversationType()) {
                        ChatCardChooseListModel model = new ChatCardChooseListModel();
                        // Conversations whose stored info parses to null are skipped.
                        TransferParaModel paraModel = conversation.parseJsonInfo();
                        if (1 == conversation.getConversationType()) {
                            if (paraModel != null) {
                                // Group rows carry the group ID and name, with shorthand derived
                                // from the name by GetFirstLetterUtils.
                                model.setGroup_id(paraModel.getId());
                                model.setGroup_name(paraModel.getName());
                                model.setShorthand(GetFirstLetterUtils.getFirstPinYinHeadChar(paraModel.getName()));
                                list.add(model);
                            }
                        } else if (conversation.getConversationType() == 0) {
                            if (paraModel != null) {
                                // Single-chat rows carry the peer's ID, name, HX code as login
                                // name and sex; the row adapter uses the login name and sex to
                                // load the avatar.
                                model.setUser_id(paraModel.getId());
                                model.setNick_name(paraModel.getName());
                                model.setLogin_name(paraModel.getHxCode());
                                model.setSex(paraModel.getSex());
                                model.setShorthand(GetFirstLetterUtils.getFirstPinYinHeadChar(paraModel.getName()));
                                list.add(model);
                            }
                        }
                    }
                }
                runOnUiThread(() -> {
                    if (list == null) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    } else {
                        listView.setAdapter(new ChatHXShareSelectConversationAdapter(getPageContext(), list));
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A contact picked for a new chat is sent exactly as if its row had been tapped.
            if (REQUEST_CODE_NEW_CHAT == requestCode) {
                //选择联系人
                ChatCardChooseListModel model = (ChatCardChooseListModel) data.getSerializableExtra("model");
                sendMessageToHX(model);
            } else if (REQUEST_CODE_SEND_MESSAGE == requestCode) {
                //发送消息
                if (data == null) {
                    Intent intent = new Intent(getPageContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                } else {
                    // A returned response string means the send worked, so it is forwarded to the
                    // source app as a success.
                    shareResult(100, data.getStringExtra("response"));
                }
            }
        }
    }

    /**
     * 发送消息给指定人
     *
     * @param model
     */
    private void sendMessageToHX(ChatCardChooseListModel model) {
        Intent intent = new Intent(getPageContext(), ChatHXShareSendMessageActivity.class);
        // Copies every extra of the incoming intent, including app_package, so the send screen
        // sees the same data as this one, and then adds the chosen target.
        intent.putExtras(getIntent());
        intent.putExtra("model", model);
        startActivityForResult(intent, REQUEST_CODE_SEND_MESSAGE);
    }


    /**
     * 添加顶部布局
     */
    private void addTopView() {
        View topView = View.inflate(getPageContext(), R.layout.include_chat_hxshare_select_conversation_top, null);
        TextView text = (TextView) getViewByID(topView, R.id.tv_select_conversation_create);
        topViewManager().topView().addView(topView);
        text.setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), ChatCardChooseContactsListActivity.class);
            // Passes mark 1 to the contact chooser; its answer comes back under
            // REQUEST_CODE_NEW_CHAT.
            intent.putExtra("mark", 1);
            startActivityForResult(intent, REQUEST_CODE_NEW_CHAT);
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled: it reports a cancel and is consumed, while
        // repeats fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            shareResult(-2, getString(R.string.share_cancel));
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回结果
     *
     * @param result
     */
    private void shareResult(int result, String response) {
        String sourcePackageName = getIntent().getStringExtra("app_package");

        // Without a source package there is no app to reply to, so the screen just closes.
        if (TextUtils.isEmpty(sourcePackageName)) {//如果来源包名为空
            // 直接销毁，不返回结果
            finish();
            return;
        }
        Intent resultIntent = new Intent();
        // Targets the source app's hhapi.HHEntryActivity, so package a.b gives
        // a.b.hhapi.HHEntryActivity.
        resultIntent.setClassName(sourcePackageName, sourcePackageName + ".hhapi.HHEntryActivity");
        // 100 maps to success, -2 to cancel and any other code to fail.
        if (result == 100) {//发送数据成功
            resultIntent.putExtra("result", "success");
        } else if (result == -2) {//分享取消
            resultIntent.putExtra("result", "cancel");
        } else {//发生错误
            resultIntent.putExtra("result", "fail");
        }
        Bundle resultInfoBundle = new Bundle();
        // command_type is always 3 here, and response is added only when it is non-empty.
        resultInfoBundle.putInt("command_type", 3);
        if (!TextUtils.isEmpty(response)) {
            resultInfoBundle.putString("response", response);
        }
        resultIntent.putExtras(resultInfoBundle);


        // Launches the reply in a new task rather than in this app's task.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If the source app has no such activity, the exception is swallowed and the screen
            // still finishes.
            startActivity(resultIntent);
        } catch (Exception e) {
            // 有可能来源端没有对接回调的问题，捕获异常，避免应用程序出错
        }
        finish();
    }
}
