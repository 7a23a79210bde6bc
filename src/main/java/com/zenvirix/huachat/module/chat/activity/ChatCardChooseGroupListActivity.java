/*
 * Lists the user's groups 15 per page for card sharing, with a search bar that sets keyWords and
 * reloads from page 1. The base list activity supplies paging and clicks: getListData fetches a
 * page, instanceAdapter wraps the data, and itemClickListener handles the choice. In chat mode
 * (mark 0) a send dialog is shown, and confirming it returns mark 1 with the GroupInfo; in any
 * other mode a ChatCardChooseListModel is returned at once.
 */
package com.zenvirix.huachat.module.chat.activity;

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
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.module.baseui.BaseKeyWorldActivity;
import com.zenvirix.huachat.module.chat.model.ChatCardChooseListModel;
import com.zenvirix.huachat.module.contact.adapter.ContactGroupListAdapter;
import com.zenvirix.huachat.module.group.model.GroupInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.List;

/**
 * 类描述：名片选择 群聊
 */

public class ChatCardChooseGroupListActivity extends HHSoftUIBaseListActivity<GroupInfo> {
    /**
     * Request code for the keyword screen; it is local to this activity.
     */
    private static final int START_TO_KEY_WORD = 14;
    /**
     * 搜索内容
     */
    private String keyWords = "";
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
        topViewManager().titleTextView().setText(R.string.select_group);
        mark = getIntent().getIntExtra("mark", 0);
        // chatType is only read in chat mode; otherwise it stays 0 and the send dialog is never
        // used.
        if (mark == 0) {
            chatType = getIntent().getIntExtra("chat_type", -1);
        }
        addTopView();

        //添加分割线
        getPageListView().setDivider(ContextCompat.getDrawable(getPageContext(), R.color.background));
        // The divider is 1dp, converted to pixels for this screen.
        getPageListView().setDividerHeight(HHSoftDensityUtils.dip2px(getPageContext(), 1));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // Both outcomes go to the base callback: the response body on success, null on failure.
        addRequestCallToMap("contactGroupList", GroupDataManager.contactGroupList(getPageContext(),
                userID, "0", getPageIndex(), keyWords, "0", 2,
                (call, response) -> callBack.callBack(response.object),
                (call, throwable) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<GroupInfo> dataList) {
        return new ContactGroupListAdapter(getPageContext(), dataList);
    }

    @Override
    protected void itemClickListener(int position) {
        // This list has no placeholder row, so the position indexes the page data directly.
        GroupInfo info = getPageListData().get(position);
        if (mark == 0) {
            //会话所在界面  选择用户  会唤起发送对话框
            showSendDialog( info);
        } else {
            //群发界面  直接返回
            ChatCardChooseListModel model = new ChatCardChooseListModel(info);
            Intent intent = new Intent();
            intent.putExtra("model", model);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (START_TO_KEY_WORD == requestCode) {
                // A result without an intent leaves the current search as it is.
                if (data == null) {
                    return;
                }
                keyWords = data.getStringExtra("key");
                // The page index goes back to 1 so the new search starts from the first page.
                setPageIndex(1);
                onPageLoad();
            }
        }
    }

    /**
     * 描述:添加顶部view
     */
    private void addTopView() {
        View grouprView = View.inflate(getPageContext(), R.layout.include_search, null);
        LinearLayout ll_base_search = (LinearLayout) getViewByID(grouprView, R.id.ll_base_search);

        topViewManager().topView().addView(grouprView);

        ll_base_search.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(getPageContext(), BaseKeyWorldActivity.class);
            intent.putExtra("key", keyWords);
            startActivityForResult(intent, START_TO_KEY_WORD);
        });
    }

    /**
     * 描述: 发送到会话弹框
     */
    private void showSendDialog(final GroupInfo info) {
        TransferParaModel model = (TransferParaModel) getIntent().getSerializableExtra("model");
        if (model == null) {
            return;
        }

        TransferParaModel group_model = new TransferParaModel();

        String code_name;
        int c_type;
        // When chatType is -1, the dialog gets the intent's model with the group's name and type
        // 1. Otherwise it gets a new model holding the group's ID and name, with the intent's name
        // and chatType.
        if (-1 == chatType) {
            //列表调调起来的
            code_name = info.getGroupName();
            c_type = 1;
        } else {
            code_name = model.getName();
            c_type = chatType;
            group_model.setId(info.getGroupID());
            group_model.setName(info.getGroupName());
            model = group_model;
        }

        DialogUtils.showChatCardSend(getPageContext(), c_type,model, code_name, res -> {
            Intent intent = new Intent();
            // mark 1 tells the caller that "model" holds a GroupInfo.
            intent.putExtra("mark", 1);
            intent.putExtra("model", info);
            setResult(RESULT_OK, intent);
            finish();
        });
    }
}
