/*
 * Lists the current user's related users filtered by a search keyword, and acts on a tapped friend
 * according to the "mark" extra. A tap can return the friend to the caller, forward or share a
 * message taken from the "model" extra, or open the friend's profile. The keyword is edited in
 * BaseKeyWorldActivity, which is started for a result. Its reply stores the keyword and reloads
 * the list, and each request sends that keyword with the "user_type" extra. A forward first passes
 * a confirm dialog. The message is then re-stamped as a new outgoing chat-type-0 message,
 * addressed to the friend and handed to SmackIM, with a toast for the outcome.
 */
package com.zenvirix.huachat.module.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.baseui.BaseKeyWorldActivity;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.huachat.module.user.adapter.UserRelationListAdapter;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.imlib.ISendMessageCallBack;
import com.zenvirix.smack.imlib.SmackIM;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.model.TransferUserModel;
import com.zenvirix.smack.utils.MessageUtils;

import java.util.List;

/**
 * 联系-联系人-转发界面<br/>
 */
public class ContactsSearchFriendActivity extends HHSoftUIBaseListActivity<FriendInfo> {

    /**
     * Request code that links the keyword screen's result back to onActivityResult.
     */
    private static final int REQUEST_CODE_FOR_SEARCH = 10;
    /**
     * Current keyword, empty at first. It goes with every list request and is preloaded into the
     * keyword screen, so the user edits the last search.
     */
    private String keyWords = "";
    /**
     * Relation type sent with the list request, taken from "user_type" and set to "1" when that
     * extra is missing or empty.
     */
    private String userType = "";
    /**
     * Mode set by the caller: 1 returns the tapped friend as a result, 2 forwards a message, 3
     * shares one, and any other value, including the default 0, opens the friend's profile.
     */
    private int mark = 0;
    private boolean isShare = false;
    private boolean isChat = false;
    private HMMessage hmMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.search);
        topViewManager().topView().addView(initHeaderView());
        userType = getIntent().getStringExtra("user_type");
        if (TextUtils.isEmpty(userType)) {
            userType = "1";
        }
        mark = getIntent().getIntExtra("mark", 0);
        // Example: mark 3 sets both isChat and isShare, while mark 2 sets only isChat, so the two
        // differ only in dialog and toast texts.
        if (2 == mark || 3 == mark) {
            isChat = true;
        }
        if (3 == mark) {
            isShare = true;
        }
        getPageListView().setDivider(ContextCompat.getDrawable(getPageContext(), R.color.background));
        getPageListView().setDividerHeight(HHSoftDensityUtils.dip2px(getPageContext(), 1));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack back) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        addRequestCallToMap("relationUserList",
                UserRelevantDataManager.relationUserList(
                        getPageContext(), userID, keyWords, "0", userType, (call, response) ->
                                back.callBack(response.object), (call, t) -> back.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<FriendInfo> pageData) {
        return new UserRelationListAdapter(getPageContext(), pageData);
    }

    @Override
    protected void itemClickListener(int position) {
        FriendInfo info = getPageListData().get(position);
        // The send modes are checked first, so marks 2 and 3 never reach the result or profile
        // branches.
        if (isChat) {
            showSendDialog(info);
            return;
        }
        // Mark 1 puts the chosen FriendInfo under "model" and finishes with RESULT_OK, which hands
        // the friend to the screen that started this one.
        if (1 == mark) {
            Intent data = new Intent();
            data.putExtra("model", info);
            setResult(RESULT_OK, data);
            finish();
        } else {
            Intent intent2 = new Intent(getPageContext(), UserFriendInfoActivity.class);
            intent2.putExtra("id", info.getUserID());
            startActivity(intent2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with this request code and non-null data changes the keyword, so a
        // cancelled search keeps the old keyword and list.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_SEARCH:
                    if (null == data) {
                        return;
                    }
                    keyWords = data.getStringExtra("key");
                    // A new keyword loads as page 1, so its results replace the old keyword's
                    // instead of being appended to them.
                    setPageIndex(1);
                    onPageLoad();
                    break;
            }
        }
    }

    /**
     * 创建头部布局
     */
    private View initHeaderView() {
        View headerView = View.inflate(getPageContext(), R.layout.include_search, null);
        LinearLayout llBaseSearch = getViewByID(headerView, R.id.ll_base_search);
        // Tapping the search bar opens the keyword screen, filled with the current keyword.
        llBaseSearch.setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), BaseKeyWorldActivity.class);
            intent.putExtra("key", keyWords);
            startActivityForResult(intent, REQUEST_CODE_FOR_SEARCH);
        });
        return headerView;
    }

    /**
     * 确认转发对话框
     */
    private void showSendDialog(final FriendInfo model) {
        // The same dialog serves both modes, and only its text changes with isShare.
        DialogUtils.showOptionDialog(getPageContext(),
                getString(isShare ? R.string.quit_share : R.string.quit_transfer_msg),
                (dialog, action) -> {
                    dialog.dismiss();
                    // Only the positive button sends. The screen closes as soon as sendMessage
                    // returns, and the outcome is reported only by the toasts in its callback.
                    if (HHSoftDialogActionEnum.POSITIVE == action) {
                        sendMessage(model);
                        finish();
                    }
                });
    }

    private void sendMessage(FriendInfo info) {
        // The forwarded message comes from the "model" extra. It gets a new ID, a new time,
        // direction SEND and status SENDING, so it goes out as a fresh outgoing message and not
        // with the old one's metadata.
        hmMessage = getIntent().getParcelableExtra("model");
        hmMessage.setChatType(0);
        hmMessage.setTransfer(true);
        hmMessage.setMsgId(MessageUtils.createMsgID());
        hmMessage.setDirect(HMMessage.Direction.SEND);
        hmMessage.setSendStatus(HMMessage.SendStatus.SENDING);
        hmMessage.setMsgTime(MessageUtils.createMessageTime());

        // The display name falls back from remarks to nick name to login name. For example, empty
        // remarks and nick name "Sky" give "Sky", and both empty give the login name.
        String remarks = info.getRemarks();
        if (TextUtils.isEmpty(remarks)) {
            remarks = info.getNickName();
            if (TextUtils.isEmpty(remarks)) {
                remarks = info.getLoginName();
            }
        }
        // The recipient is identified by user ID, with the chosen display name, login name and sex
        // attached.
        TransferParaModel toInfo = new TransferParaModel(info.getUserID(), remarks,
                info.getLoginName(), info.getSex());
        hmMessage.setToInfo(toInfo);
        //设置发送者信息
        TransferUserModel userInfo = UserInfoUtils.getTransferUserInfo(getPageContext());
        hmMessage.setFromUserInfo(userInfo);
        // The callback only shows a share or send toast on success or error. Progress and attach
        // events are ignored.
        SmackIM.getInstance().sendMessage(hmMessage, new ISendMessageCallBack() {
            @Override
            public void onSuccess(HMMessage message) {
                if (isShare) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.share_su);
                } else {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.send_su);
                }
            }

            @Override
            public void onError(HMMessage message, int error) {
                if (isShare) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.share_fa);
                } else {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.send_fa);
                }
            }

            @Override
            public void onProgress(HMMessage message) {

            }

            @Override
            public void onAttached(HMMessage message) {

            }
        });
    }

    @Override
    protected int getPageSize() {
        // 15 rows, the same as the other contact lists.
        return 15;
    }

    @Override
    protected boolean isLoadMore() {
        // The friend list is requested without a page, so each request brings the same friends.
        return false;
    }
}
