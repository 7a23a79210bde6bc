/*
 * Reuses the add-address form to edit an existing address. After the parent builds the form,
 * onCreate retitles the screen, reads the UserAddressInfo passed under "model", fills the fields
 * and the shared isDefault, areaCode and areaName state from it, and rebinds the confirm button to
 * editAddressInfo. editAddressInfo runs the add screen's field checks, except that the real name
 * need not match the consignee, and sends the stored address id with the edited values. On code
 * 100 it shows a fixed success toast and returns RESULT_OK.
 */
package com.zenvirix.huachat.module.user.activityaddress;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.module.user.model.UserAddressInfo;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

public class UserAddressEditActivity extends UserAddressAddActivity {
    private UserAddressInfo model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.edit_address);
        // Read as a Serializable extra; the list screen puts the tapped row's address under this
        // same key.
        model = (UserAddressInfo) getIntent().getSerializableExtra("model");
        if (model != null) {
            setValuesByModel();
        }
        sureTextView.setOnClickListener(v -> editAddressInfo());
    }

    private void setValuesByModel() {
        realNameEditText.setText(model.getRealName());
        idcardEditText.setText(model.getIdCard());
        // The label joins the four region names with no separator, matching how the add screen
        // shows a picked area.
        addressTextView.setText(model.getCountryName() + model.getProvinceName()
                + model.getCityName() + model.getDistrictName());
        detailEditText.setText(model.getAddressDetail());
        userEditText.setText(model.getConsignee());
        phoneEditText.setText(model.getTel());
        codeEditText.setText(model.getZipCode());

        // The stored flag is the string "1" for a default address; any other value counts as not
        // default.
        int res = model.getIsDefault().equals("1") ? R.drawable.t_default_address_select
                : R.drawable.t_default_address;
        defaultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
        // Seeding isDefault lets the inherited toggle in onClick start from the saved state, and
        // the value is sent unchanged if the user never touches it.
        isDefault = model.getIsDefault().equals("1");
        // Rebuilding areaCode from the four stored ids lets the save pass the area check without
        // reopening the picker; a new pick replaces both arrays.
        areaCode = new String[]{model.getCountryID(), model.getProvinceID(), model.getCityID(), model.getDistrictID()};
        areaName = new String[]{model.getCountryName(), model.getProvinceName(),
                model.getCityName(), model.getDistrictName()};
    }

    protected void editAddressInfo() {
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
        // Unlike the add screen, a real name that differs from the consignee name is accepted
        // here.
        if (TextUtils.isEmpty(realNameStr) && TextUtils.isEmpty(idCart)) {
            realNameStr = "";
            idCart = "";
        } else if (TextUtils.isEmpty(realNameStr) && !TextUtils.isEmpty(idCart)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.user_address_real_name_input);
            return;
        } else if (!TextUtils.isEmpty(realNameStr) && TextUtils.isEmpty(idCart)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.user_address_idcard_input);
            return;
        }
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
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.edit_ing);
        String userID = UserInfoUtils.getUserID(getPageContext());
        //region 服务器请求
        addRequestCallToMap("editAddressInfo",
                MainDataManager.editAddressInfo(realNameStr, idCart, model.getAddressID(), isDefault,
                        areaCode, detailStr, phoneStr, userNameStr, codeStr, userID,
                        (call, response) -> {
                            // The address id from the passed model tells the server which record
                            // to replace; on code 100 a fixed toast is shown instead of the server
                            // message.
                            HHSoftTipUtils.getInstance().dismissProgressDialog();
                            if (100 == response.code) {
                                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.edit_su);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                            }
                        }, (call, throwable) -> {
                            // Failures go to the shared handler and the screen stays open.
                            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                        }));
        //endregion
    }
}
