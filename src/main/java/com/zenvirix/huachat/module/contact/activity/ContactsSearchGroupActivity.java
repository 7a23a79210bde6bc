/*
 * Lists the current user's groups, filtered by a search keyword, one page at a time. The "is_chat"
 * extra decides what a tap does. With it, a message from the "model" extra is forwarded or shared
 * into the tapped group after a confirm dialog. Without it, the group chat opens. The keyword is
 * edited in BaseKeyWorldActivity, which is started for a result. Its reply stores the keyword,
 * resets to page 1 and reloads, and getListData sends the keyword and the current page index with
 * each request.
 */
package com.zenvirix.huachat.module.contact.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.module.baseui.BaseKeyWorldActivity;
import com.zenvirix.huachat.module.contact.adapter.ContactGroupListAdapter;
import com.zenvirix.huachat.module.group.model.GroupInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.imlib.ISendMessageCallBack;
import com.zenvirix.smack.imlib.SmackIM;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.model.TransferUserModel;
import com.zenvirix.smack.utils.MessageUtils;
import com.zenvirix.smack.utils.SmackIMUtils;

import java.util.List;

/**
 * 联系-群组-转发界面<br/>
 */
public class ContactsSearchGroupActivity extends HHSoftUIBaseListActivity<GroupInfo> {

    private static final int REQUEST_CODE_FOR_SEARCH = 10;
    private String keyWords = "";
    /**
     * Read from "is_chat": true routes taps to the send dialog, false opens the group chat.
     */
    private boolean isChat = false;
    /**
     * Read from "is_share". It only switches the dialog and toast texts between sharing and
     * forwarding.
     */
    private boolean isShare = false;
    private HMMessage hmMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.search);
        topViewManager().topView().addView(initSearchView());
        isChat = getIntent().getBooleanExtra("is_chat", false);
        isShare = getIntent().getBooleanExtra("is_share", false);
        getPageListView().setDivider(ContextCompat.getDrawable(getPageContext(), R.color.background));
        getPageListView().setDividerHeight(HHSoftDensityUtils.dip2px(getPageContext(), 1));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack back) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // Unlike the friend search, the current page index goes with the request, so each page is
        // asked for by its number. A failure reports null through the same callback.
        addRequestCallToMap("contactGroupList",
                GroupDataManager.contactGroupList(getPageContext(), userID, "0",
                        getPageIndex(), keyWords, "0", 2, (call, response) ->
                                back.callBack(response.object), (call, t) -> back.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<GroupInfo> pageData) {
        return new ContactGroupListAdapter(getPageContext(), pageData);
    }

    @Override
    protected void itemClickListener(int position) {
        GroupInfo info = getPageListData().get(position);
        // The group ID and name become the recipient of a forwarded message.
        TransferParaModel toInfo = new TransferParaModel(info.getGroupID(), info.getGroupName());
        if (isChat) {
            //设置发送者信息
            TransferUserModel userInfo = UserInfoUtils.getTransferUserInfo(getPageContext());
            userInfo.setGroupRemark(info.getRemarks());
            userInfo.setJobName(info.getPositionName());
            showSendDialog(toInfo, userInfo);
        } else {
            // Without is_chat, a tap opens the group chat directly, with no dialog.
            SmackIMUtils.startGroupChat(getPageContext(), info.getGroupID(), info.getGroupName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // Only an OK result with this request code and non-null data replaces the keyword.
            // Page 1 is set first so the new results replace the old ones.
            switch (requestCode) {
                case REQUEST_CODE_FOR_SEARCH:
                    if (null == data) {
                        return;
                    }
                    keyWords = data.getStringExtra("key");
                    setPageIndex(1);
                    onPageLoad();
                    break;
            }
        }
    }

    /**
     * 创建头部布局
     */
    private View initSearchView() {
        View headerView = View.inflate(getPageContext(), R.layout.include_search, null);
        LinearLayout llBaseSearch = getViewByID(headerView, R.id.ll_base_search);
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
    private void showSendDialog(final TransferParaModel toInfo, final TransferUserModel
            hfCircleUserModel) {
        DialogUtils.showOptionDialog(getPageContext(),
                getString(isShare ? R.string.quit_share : R.string.quit_transfer_msg),
                (dialog, action) -> {
                    dialog.dismiss();
                    // Only the positive button sends. The screen closes as soon as sendMessage
                    // returns, and the outcome is reported only by the callback's toasts.
                    if (HHSoftDialogActionEnum.POSITIVE == action) {
                        sendMessage(toInfo, hfCircleUserModel);
                        finish();
                    }
                });
    }

    private void sendMessage(TransferParaModel toInfo, TransferUserModel userModel) {
        // The message from the "model" extra gets a new ID, a new time, direction SEND and status
        // SENDING. Chat type 1 is used here, where the friend screen uses 0.
        hmMessage = getIntent().getParcelableExtra("model");
        hmMessage.setTransfer(true);
        hmMessage.setChatType(1);
        hmMessage.setMsgId(MessageUtils.createMsgID());
        hmMessage.setDirect(HMMessage.Direction.SEND);
        hmMessage.setSendStatus(HMMessage.SendStatus.SENDING);
        hmMessage.setMsgTime(MessageUtils.createMessageTime());
        hmMessage.setToInfo(toInfo);
        hmMessage.setFromUserInfo(userModel);

        // The callback only shows a share or send toast. Progress and attach events are ignored.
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
        // Fifteen groups per page.
        return 15;
    }
}
