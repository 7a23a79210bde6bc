/*
 * Lets the group host pick verified joining (type "1") or paid joining (type "2") and switch
 * real-name authentication on or off. The starting state comes from the "model", "type" and "auth"
 * intent extras. Picking verification sends the change at once with price "0". Picking fees
 * requires the auth box to be checked and opens GroupJoinFeesSetActivity, which submits the price
 * itself. isChange records any successful change and becomes RESULT_OK when the user leaves
 * through the back key or the top back button.
 */
package com.zenvirix.huachat.module.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.model.TransferParaModel;

/**
 * 群加入方式设置界面
 */
public class GroupJoinWaySetActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

    private LinearLayout firstLayout, secondLayout, authLayout;

    private RadioButton firstButton;
    private RadioButton secondButton;
    private CheckBox authBox;

    /**
     * Kept equal to the selected radio button by setViewClick: "1" means verification and "2"
     * means fees.
     */
    private String join_type = "";
    private TransferParaModel paraModel;
    /**
     * Raw "auth" extra, and only "1" checks the box at start.
     */
    private String is_auth = "0";
    /**
     * Set by a successful join-way request or an OK result from the fee screen, and read only when
     * leaving.
     */
    private boolean isChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerView().addView(initView());
        initValues();
        initListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_group_join_verify://验证入群
                // The radio selection changes locally before the request, and a failed request
                // does not undo it.
                setViewClick(1);
                setJoinWay();
                break;
            case R.id.ll_group_join_fees://入群费用
                // Fee joining is only offered while real-name auth is checked.
                if (!authBox.isChecked()) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.join_group_fees_before);
                    return;
                }
                // The fee option is selected before the fee screen returns, and a cancelled fee
                // screen leaves it selected.
                setViewClick(2);
                Intent intent = new Intent(getPageContext(), GroupJoinFeesSetActivity.class);
                intent.putExtra("group_id", paraModel.getId());
                // Request code 0; onActivityResult here ignores the request code and checks only
                // the result.
                startActivityForResult(intent, 0);
                break;
            case R.id.ll_group_join_auth://实名验证
                // Auth cannot be switched off while fee joining is selected, because fee joining
                // depends on it.
                if (authBox.isChecked() && secondButton.isChecked()) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.join_group_edit);
                    authBox.setChecked(true);
                    return;
                } else {
                    // Sends the box's current state, and the box flips only after the server
                    // answers 100.
                    setJoinAuth();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from the fee screen counts as a change and re-selects the fee option.
        if (resultCode == Activity.RESULT_OK) {
            isChange = true;
            setViewClick(2);
        }
    }

    @Override
    public void onBackPressed() {
        // Back-key path; the top back button in initValues does the same check.
        if (isChange) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * 设置选项的选中
     *
     * @param flag
     */
    private void setViewClick(int flag) {
        // Keeps the two radio buttons mutually exclusive by hand and keeps join_type in step with
        // them; any other flag does nothing.
        switch (flag) {
            case 1:
                firstButton.setChecked(true);
                secondButton.setChecked(false);
                join_type = "1";
                break;
            case 2:
                firstButton.setChecked(false);
                secondButton.setChecked(true);
                join_type = "2";
                break;

        }
    }

    /**
     * 设置群验证方式
     */
    private void setJoinWay() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
        String userId = UserInfoUtils.getUserID(getPageContext());
        String group_id = paraModel.getId();
        // Price "0" goes with the current join_type, which the verify click has just set to "1".
        addRequestCallToMap("setGroupJoinWithFees", GroupDataManager.setGroupJoinWithFees(userId, group_id, join_type, "0", (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                isChange = true;
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 设置实名认证
     */
    private void setJoinAuth() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
        String userId = UserInfoUtils.getUserID(getPageContext());
        String group_id = paraModel.getId();
        addRequestCallToMap("setJoinGroupAuth", GroupDataManager.setJoinGroupAuth(userId, group_id, authBox.isChecked(), (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                // The checkbox flips only after a successful reply, so it keeps showing the last
                // state the server accepted.
                if (authBox.isChecked()) {
                    authBox.setChecked(false);
                } else {
                    authBox.setChecked(true);
                }
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private View initView(){
        View view = View.inflate(getPageContext(), R.layout.activity_group_join_way_set, null);
        firstLayout = getViewByID(view, R.id.ll_group_join_verify);
        secondLayout = getViewByID(view, R.id.ll_group_join_fees);
        firstButton = getViewByID(view, R.id.rb_group_join_verify);
        secondButton = getViewByID(view, R.id.rb_group_join_fees);
        authLayout = getViewByID(view, R.id.ll_group_join_auth);
        authBox = getViewByID(view, R.id.cb_group_join_auth);
        return view;
    }

    private void initValues() {
        topViewManager().titleTextView().setText(R.string.join_group_set);
        topViewManager().backTextView().setOnClickListener(v -> {
            if (isChange) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        });
        // A missing "auth" extra leaves the box unchecked, and a "type" other than "1" or "2"
        // leaves both options unselected with join_type as given.
        paraModel = (TransferParaModel) getIntent().getSerializableExtra("model");
        join_type = getIntent().getStringExtra("type");
        is_auth = getIntent().getStringExtra("auth");
        authBox.setChecked("1".equals(is_auth));
        if ("1".equals(join_type)) {
            setViewClick(1);
        } else if ("2".equals(join_type)) {
            setViewClick(2);
        }
    }

    private void initListeners(){
        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        authLayout.setOnClickListener(this);
    }

}
