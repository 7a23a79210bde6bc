/*
 * Adds or edits one keyword and reply-content entry of a group on the server. The boolean extra
 * "add" picks the mode. In edit mode the Serializable "model" extra fills both fields and supplies
 * the service ID; in add mode the "group_id" extra names the group. The save button in the top bar
 * checks that both fields are filled, shows a progress dialog and sends the add or update request.
 * Code 100 returns RESULT_OK and closes the screen.
 */
package com.zenvirix.huachat.module.group.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.module.group.model.GroupServiceInfo;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

public class GroupServiceAddActivity extends HHSoftUIBaseActivity {
    private TextView saveTextView;
    private EditText keyEditText;
    private EditText contentEditText;
    private LinearLayout keyLayout;
    /**
     * Set in initValues from the "add" extra, which defaults to false. Without that extra the
     * screen runs in edit mode and reads the "model" extra.
     */
    private boolean isAdd=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initValues, because initValues writes into the edit texts
        // created there.
        containerView().addView(initView());
        initValues();
    }
    private void saveSetting() {
        String key = keyEditText.getText().toString();
        // The key is checked first, so an empty form shows only the key prompt and sends no
        // request.
        if (TextUtils.isEmpty(key)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_question);
            return;
        }
        String content = contentEditText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_machine_content);
            return;
        }

        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.save_ing);
        // The group ID is used only by the add branch; the update branch identifies the entry by
        // its service ID.
        String groupId=getIntent().getStringExtra("group_id");
        String userId= UserInfoUtils.getUserID(getPageContext());
        if(isAdd){
            //添加
            addRequestCallToMap("addGroupService", GroupDataManager.addGroupService(userId,groupId,key,content, (call, response) -> {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                // Every server reply's msg is shown. Only code 100 closes the screen; other codes
                // leave the fields for another try.
                HHSoftTipUtils.getInstance().showToast(getPageContext(),response.msg);
                if(100== response.code){
                    setResult(RESULT_OK);
                    finish();
                }
            }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));

        }else{
            // Edit mode reads the model from the intent again to get the service ID of the entry
            // being changed.
            GroupServiceInfo info=(GroupServiceInfo) getIntent().getSerializableExtra("model");
           String groupServiceId= info.getServiceID();
            info.getMsgGroupID();
            addRequestCallToMap("updateGroupService", GroupDataManager.updateGroupService(userId,groupServiceId,key,content, (call, response) -> {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(),response.msg);
                if(100== response.code){
                    setResult(RESULT_OK);
                    finish();
                }
            }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        }
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_group_service_add, null);
        keyEditText = (EditText) getViewByID(view, R.id.et_key);
        contentEditText = (EditText) getViewByID(view, R.id.et_content);
        keyLayout = (LinearLayout) getViewByID(view, R.id.ll_key);
        return view;
    }
    private void initValues() {
        // The title starts as "add" and is replaced by "edit" below when not in add mode.
        topViewManager().titleTextView().setText(R.string.add);

        saveTextView = topViewManager().moreTextView();
        saveTextView.setText(R.string.save);
        saveTextView.setOnClickListener(view -> saveSetting());

        // The mode is read after the views exist, so edit mode can fill them from the model right
        // away.
        isAdd=getIntent().getBooleanExtra("add",false);
        if(!isAdd){
            //编辑
            topViewManager().titleTextView().setText(R.string.edit);
            GroupServiceInfo info=(GroupServiceInfo) getIntent().getSerializableExtra("model");
            keyEditText.setText(info.getKeyWord());
            contentEditText.setText(info.getReplyContent());
        }

    }
}
