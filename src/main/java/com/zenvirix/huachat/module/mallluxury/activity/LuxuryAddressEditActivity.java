/*
 * Reuses the add form to change an existing address passed in as the serialized UserAddressInfo
 * extra "model". onCreate prefills every field, the default flag and the region arrays from that
 * object. It then points the save action at editAddressInfo, which repeats the parent's checks and
 * sends the address ID with the new values. Code 100 shows a success toast and finishes with
 * RESULT_OK; any other code shows the server message and keeps the page open.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MallLuxuryDataManager;
import com.zenvirix.huachat.module.user.model.UserAddressInfo;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

public class LuxuryAddressEditActivity extends LuxuryAddressAddActivity {

	/**
	 * Address being edited; its ID identifies the record in the update request.
	 */
	private UserAddressInfo model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent builds the form and sets the add title, which the next line overwrites.
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.edit_address);
		model = (UserAddressInfo) getIntent().getSerializableExtra("model");
		if (model != null) {
			setValuesByModel();
		}
		// Replaces the parent's saveAddressInfo listener, so saving updates this record instead of
		// creating a new one.
		moreBaseTextView.setOnClickListener(v -> editAddressInfo());
	}

	private void setValuesByModel() {

		// Region names are joined without separators, like the label a fresh region pick produces.
		addressTextView
				.setText(model.getCountryName() + model.getProvinceName()
						+ model.getCityName() + model.getDistrictName());
		detailEditText.setText(model.getAddressDetail());
		userEditText.setText(model.getConsignee());
		phoneEditText.setText(model.getTel());
		codeEditText.setText(model.getZipCode());
		int resId = model.getIsDefault().equals("1") ? R.drawable.t_default_address_select
				: R.drawable.t_default_address;
		defaultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
		// Only the string "1" counts as default; any other value leaves the flag false.
		isDefault = model.getIsDefault().equals("1") ? true : false;

		// Seeding the arrays in country, province, city, district order lets the region check pass
		// without a new pick. A later pick overwrites both arrays through the inherited
		// onActivityResult.
		areaCode = new String[] { model.getCountryID(), model.getProvinceID(),
				model.getCityID(), model.getDistrictID(), };
		areaName = new String[] { model.getCountryName(),
				model.getProvinceName(), model.getCityName(),
				model.getDistrictName() };
	}

	/**
	 * Uses the same check order and early returns as the parent's saveAddressInfo, but calls the
	 * edit request with the stored address ID.
	 */
	protected void editAddressInfo() {
		String username = userEditText.getText().toString().trim();// 收货人
		if (TextUtils.isEmpty(username)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_address_add_user);
			return;
		}
		String phone = phoneEditText.getText().toString().trim();// 电话
		if (TextUtils.isEmpty(phone)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_address_add_phone);
			return;
		}
		if (null == areaCode || areaCode.length == 0) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_select_area);
			return;
		}
		String code = codeEditText.getText().toString().trim();// 邮政编码
		if (TextUtils.isEmpty(code)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_address_add_code);
			return;
		}
		String detail = detailEditText.getText().toString().trim();// 详细地址
		if (TextUtils.isEmpty(detail)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_address_detail);
			return;
		}

		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.edit_ing);
		String userID = UserInfoUtils.getUserID(getPageContext());

		addRequestCallToMap(
				"editAddressInfo",
				MallLuxuryDataManager.editAddressInfo(model.getAddressID(), isDefault,
						areaCode, areaName, detail, phone, username, code, userID,
						(call, response) -> {
							HHSoftTipUtils.getInstance().dismissProgressDialog();
							if (100 == response.code) {
								HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.edit_su);
								setResult(RESULT_OK);
								finish();
							} else {
								HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
							}
						}, (call, e) -> ResponseUtils
								.defaultFailureCallBack(getPageContext(), call)));
	}
}
