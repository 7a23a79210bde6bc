/*
 * Lets the user enter a delivery address and submit it to the server. onCreate inflates the form
 * and wires three buttons: the area field opens BaseRegionClassListActivity for a result, the
 * default field flips a flag and its icon, and the confirm button runs saveAddressInfo. The picked
 * area arrives in onActivityResult as comma-separated ids and names, which become the areaCode and
 * areaName arrays. saveAddressInfo checks the fields in a fixed order, stops at the first problem
 * with a toast, and on server code 100 returns RESULT_OK. The protected fields are shared with
 * UserAddressEditActivity, which reuses this form.
 */
package com.zenvirix.huachat.module.user.activityaddress;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.module.baseui.BaseRegionClassListActivity;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

public class UserAddressAddActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

    /**
     * Protected so the edit subclass can fill the form from an existing address and rebind the
     * confirm button.
     */
    protected TextView addressTextView, defaultTextView, sureTextView;

    protected EditText detailEditText, userEditText, phoneEditText, codeEditText, realNameEditText, idcardEditText;
    // 地区code和name数组
    protected String[] areaCode = null;
    /**
     * Filled together with areaCode and in the same order, so entry i of each array describes the
     * same region.
     */
    protected String[] areaName = null;
    // 状态码常量
    private static final int GET_REGION_DATA = 1;
    // 是否为默认地址
    protected boolean isDefault = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.address_add);
        containerView().addView(initView());
        addressTextView.setOnClickListener(this);
        defaultTextView.setOnClickListener(this);
        // The confirm button has its own listener instead of a case in onClick, and
        // UserAddressEditActivity replaces it by setting a new one after super.onCreate.
        sureTextView.setOnClickListener(v -> saveAddressInfo());

    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_address_add, null);
        addressTextView = getViewByID(view, R.id.tv_address_select);
        detailEditText = getViewByID(view, R.id.et_address_detail);
        userEditText = getViewByID(view, R.id.et_address_add_user);
        phoneEditText = getViewByID(view, R.id.et_address_add_phone);
        codeEditText = getViewByID(view, R.id.et_address_add_code);
        defaultTextView = getViewByID(view, R.id.tv_address_default);
        realNameEditText = getViewByID(view, R.id.et_address_add_real_name);
        idcardEditText = getViewByID(view, R.id.et_address_add_idcard);
        sureTextView = getViewByID(view, R.id.tv_address_add_sure);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address_select:
                startActivityForResult(new Intent(getPageContext(), BaseRegionClassListActivity.class),
                        GET_REGION_DATA);
                break;
            case R.id.tv_address_default:
                // The icon is updated right after the flip so it matches the value that
                // saveAddressInfo will send.
                isDefault = !isDefault;
                defaultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, isDefault
                        ? R.drawable.pay_way_select_yes : R.drawable.pay_way_select_no, 0);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled picker leaves any previous selection in place.
        if (resultCode == RESULT_OK) {
            String areaId = data.getStringExtra("type_id");
            String areaText = data.getStringExtra("type_name");
            if (!TextUtils.isEmpty(areaId) && !TextUtils.isEmpty(areaText)) {
                // Example: type_id "1,5,23" and type_name "A,B,C" give areaCode {"1","5","23"},
                // areaName {"A","B","C"} and the label "ABC"; if either extra is empty, nothing
                // changes.
                areaCode = areaId.split(",");
                areaName = areaText.split(",");
                addressTextView.setText(areaText.replace(",", ""));
            }
        }
    }

    /**
     * 添加保存方法
     */
    private void saveAddressInfo() {
        // Checks run in this order: consignee, phone, real name with ID number, area, postal code,
        // detail; the first failure shows its toast and returns, so the user sees one message at a
        // time.
        String userNameStr = userEditText.getText().toString().trim();
        if (TextUtils.isEmpty(userNameStr)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_address_add_user);
            return;
        }
        String phoneStr = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_address_add_phone);
            return;
        }
        String realNameStr = realNameEditText.getText().toString().trim();
        String idCart = idcardEditText.getText().toString().trim();
        // Real name and ID number are optional as a pair: both empty sends two empty strings, one
        // without the other is refused, and when both are given the real name must equal the
        // trimmed consignee name exactly.
        if (TextUtils.isEmpty(realNameStr) && TextUtils.isEmpty(idCart)) {
            realNameStr = "";
            idCart = "";
        } else if (TextUtils.isEmpty(realNameStr) && !TextUtils.isEmpty(idCart)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.user_address_real_name_input);
            return;
        } else if (!TextUtils.isEmpty(realNameStr) && TextUtils.isEmpty(idCart)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.user_address_idcard_input);
            return;
        } else if (!realNameStr.equals(userNameStr)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.user_address_clearance_name_error);
            return;
        }
        // areaCode stays null until the picker returns usable ids, so this also catches a form
        // where no area was chosen.
        if (areaCode == null || areaCode.length == 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_select_area);
            return;
        }
        String codeStr = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(codeStr)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_address_add_code);
            return;
        }
        String detailStr = detailEditText.getText().toString().trim();
        if (TextUtils.isEmpty(detailStr)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_address_detail);
            return;
        }
        // The dialog is dismissed in the success callback below.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.save_ing);
        String userID = UserInfoUtils.getUserID(getPageContext());
        //region 服务器请求
        addRequestCallToMap("addAddress", MainDataManager.addAddress(realNameStr, idCart, isDefault, codeStr,
                phoneStr, detailStr, areaCode, userNameStr, userID, (call, response) -> {
                    // The server's message is shown whatever the code; only code 100 sets
                    // RESULT_OK and closes the screen, which makes the address list reload.
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, (call, throwable) -> {
                    // Network failures go to the shared ResponseUtils handler, and the form stays
                    // open for another try.
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                }));
        //endregion
    }
}
