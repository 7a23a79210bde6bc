/*
 * Lists a group's members 15 per page so the user can pick one to mention; tapping a row returns
 * that member's display name and login name as the result and closes the screen. The search bar
 * opens BaseKeyWorldActivity, and the keyword it returns restarts the list from page 1. When the
 * user's stored duty in this group is "1", an all-people entry with user id "0" is placed at the
 * top of the list.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.module.baseui.BaseKeyWorldActivity;
import com.zenvirix.huachat.module.group.adapter.GroupMemberListAdapter;
import com.zenvirix.huachat.module.group.model.GroupMemberInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.dbtable.TableGroupMemberList;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.List;

/**
 * 功能：群聊@选择群成员页面
 */
public class MutiChatChooseMsgObjectActivity extends HHSoftUIBaseListActivity<GroupMemberInfo> {
    /**
     * Request code for the keyword screen, checked in onActivityResult.
     */
    private static final int REQUEST_CODE_FOR_SEARCH = 10;

    private GroupMemberListAdapter adapter;
    //页面传递参数
    private TransferParaModel paraModel;

    //搜索的关键字
    private String keyWords = "";
    private List<GroupMemberInfo> tempList;

    //是否是群主
    private boolean isHost = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topViewManager().titleTextView().setText(R.string.group_member);

        // Supplies the group id that getListData uses for both the duty lookup and the member
        // request.
        paraModel = (TransferParaModel) getIntent().getSerializableExtra("model");

        addSearchView();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        SmackIMClient.getInstance().execute(() -> {
            String userId = UserInfoUtils.getUserID(getPageContext());
            // The duty is read from the local group member table inside SmackIMClient's execute,
            // and the network request is then made back on the UI thread.
            isHost = "1".equals(TableGroupMemberList.getInstance().getGroupMemberDuty(userId, paraModel.getId()));//判断是否是群主
            runOnUiThread(() -> addRequestCallToMap("groupMemberList", GroupDataManager.groupMemberList(userId, getPageIndex(), paraModel.getId(), keyWords, "2", (call, response) -> {
                callBack.callBack(response.object);
                //群主在列表首位加入“所有人”
                if (getPageListData() != null && getPageListData().size() > 0 && !"0".equals(getPageListData().get(0).getUserID()) && isHost) {
                    GroupMemberInfo information = new GroupMemberInfo();
                    information.setNickName(getString(R.string.all_people));
                    information.setUserID("0");
                    information.setLoginName("0");
                    information.setUserDuty("3");
                    getPageListData().add(0, information);
                    adapter.notifyDataSetChanged();
                }
            }, (call, exception) -> callBack.callBack(call))));

        });
    }

    @Override
    protected BaseAdapter instanceAdapter(List<GroupMemberInfo> list) {
        adapter = new GroupMemberListAdapter(getPageContext(), list);
        return adapter;
    }

    @Override
    protected void itemClickListener(int position) {
        GroupMemberInfo memberInfo = getPageListData().get(position);
        Intent intent = new Intent();
        // Returns the remark name when one is set, otherwise the nickname; for the all-people
        // entry the login name is "0".
        intent.putExtra("name", TextUtils.isEmpty(memberInfo.getRemarks()) ? memberInfo.getNickName() : memberInfo.getRemarks());
        intent.putExtra("login_name", memberInfo.getLoginName());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (REQUEST_CODE_FOR_SEARCH == requestCode) {
                // A cancelled search, or a result with no data, keeps the current keyword and
                // list.
                if (null == data) {
                    return;
                }

                // The returned keyword replaces the old one, and the list reloads from page 1
                // through onPageLoad.
                keyWords = data.getStringExtra("key");
                setPageIndex(1);
                onPageLoad();
            }
        }
    }

    /**
     * 添加搜索框
     */
    private void addSearchView() {
        View searchView = View.inflate(getPageContext(), R.layout.include_search, null);
        LinearLayout layout = (LinearLayout) getViewByID(searchView, R.id.ll_base_search);
        topViewManager().topView().addView(searchView);

        layout.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(getPageContext(), BaseKeyWorldActivity.class);
            // The current keyword goes out under "key", the same extra name that onActivityResult
            // reads back.
            intent.putExtra("key", keyWords);
            startActivityForResult(intent, REQUEST_CODE_FOR_SEARCH);
        });
    }

    @Override
    protected int getPageSize() {
        return 15;
    }
}
