/*
 * Collects a new delivery address from a form and submits it through
 * MallLuxuryDataManager.addAddress. Tapping the region field opens BaseRegionClassListActivity for
 * a result. onActivityResult splits the returned comma-joined IDs and names into areaCode and
 * areaName, which the save step requires. The save action in the title bar checks the inputs in a
 * fixed order, and a response code of 100 finishes the page with RESULT_OK. The views and state
 * are protected so LuxuryAddressEditActivity can reuse the same form and rebind the save action.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MallLuxuryDataManager;
import com.zenvirix.huachat.module.baseui.BaseRegionClassListActivity;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

public class LuxuryAddressAddActivity extends HHSoftUIBaseActivity implements
		View.OnClickListener {

	/**
	 * Form views assigned in initView; the edit subclass prefills and reads these same fields.
	 */
	protected EditText codeEditText, phoneEditText, detailEditText,
			userEditText;
	protected TextView addressTextView, defaultTextView, moreBaseTextView;
	/**
	 * Region IDs and names are kept index for index. They stay null until a region is picked or
	 * the subclass seeds them, and saving rejects a null or empty areaCode.
	 */
	protected String[] areaCode = null;
	protected String[] areaName = null;
	/**
	 * Toggled by the default row and sent unchanged with the save request.
	 */
	protected boolean isDefault = false;// 是否为默认地址
	/**
	 * Forwarded to the region picker; the intent extra read in onCreate replaces this initial
	 * value.
	 */
	private String addressType = "2";
	/**
	 * Request code for the region picker; onActivityResult acts on any RESULT_OK without checking
	 * it.
	 */
	private static final int GET_REGION_DATA = 0x01;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addressType = getIntent().getStringExtra("address_type");
		topViewManager().titleTextView().setText(R.string.address_add);
		moreBaseTextView = topViewManager().moreTextView();
		moreBaseTextView.setText(R.string.save);
		// initView must run before the listeners below are attached, because it is what assigns
		// addressTextView and defaultTextView.
		containerView().addView(initView());
		addressTextView.setOnClickListener(this);
		defaultTextView.setOnClickListener(this);
		// The edit subclass replaces this listener after super.onCreate, since a view keeps only
		// one click listener.
		moreBaseTextView.setOnClickListener(v -> saveAddressInfo());
	}

	private View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_user_address_add, null);
		addressTextView = (TextView) getViewByID(view, R.id.tv_address_select);
		detailEditText = (EditText) getViewByID(view, R.id.et_address_detail);
		userEditText = (EditText) getViewByID(view, R.id.et_address_add_user);
		phoneEditText = (EditText) getViewByID(view, R.id.et_address_add_phone);
		codeEditText = (EditText) getViewByID(view, R.id.et_address_add_code);
		defaultTextView = (TextView) getViewByID(view, R.id.tv_address_default);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_address_select:// 选择地址
			Intent intent = new Intent(getPageContext(),
					BaseRegionClassListActivity.class);
			intent.putExtra("flag_mark", 11);
			intent.putExtra("address_type", addressType);
			startActivityForResult(intent, GET_REGION_DATA);
			break;
		case R.id.tv_address_default:// 设置默认地址
			// Each tap flips the flag and swaps the trailing drawable in the same step, so the
			// icon always matches the flag that will be sent.
			isDefault = !isDefault;
			defaultTextView
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							0,
							isDefault ? R.drawable.t_default_address_select
									: R.drawable.t_default_address, 0);
			break;
		}

	}

	/**
	 * 接收选择地区页面传递回来的数据
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick keeps the previous selection, and both extras must be non-empty for
		// anything to change.
		if (resultCode == RESULT_OK) {
			String id = data.getStringExtra("type_id");
			String name = data.getStringExtra("type_name");
			if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
				// Example: type_id "1,2,3" and type_name "A,B,C" give areaCode {1,2,3}, areaName
				// {A,B,C} and the label "ABC".
				areaCode = id.split(",");
				areaName = name.split(",");
				addressTextView.setText(name.replace(",", ""));
			}
		}
	}

	/**
	 * Checks receiver, phone, region, postal code and detail in that order. The first empty one
	 * shows its toast and returns before any dialog or request.
	 */
	private void saveAddressInfo() {
		String username = userEditText.getText().toString().trim();// 收货人
		if (TextUtils.isEmpty(username)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(),
					R.string.input_address_add_user);
			return;
		}
		String phone = phoneEditText.getText().toString().trim();// 电话
		if (TextUtils.isEmpty(phone)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(),
					R.string.input_address_add_phone);
			return;
		}
		if (null == areaCode || areaCode.length == 0) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(),
					R.string.please_select_area);
			return;
		}
		String code = codeEditText.getText().toString().trim();// 邮政编码
		if (TextUtils.isEmpty(code)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(),
					R.string.input_address_add_code);
			return;
		}
		String detail = detailEditText.getText().toString().trim();// 详细地址
		if (TextUtils.isEmpty(detail)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(),
					R.string.input_address_detail);
			return;
		}
		// The success callback dismisses this dialog; the failure path is handed to ResponseUtils.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.save_ing);
		String userID = UserInfoUtils.getUserID(getPageContext());

		addRequestCallToMap(
				"addAddress",
				MallLuxuryDataManager.addAddress(isDefault, code, phone, detail,
						areaCode, areaName, username, userID,
						(call, response) -> {
							HHSoftTipUtils.getInstance()
									.dismissProgressDialog();
							// The server message is shown for every answer, but only code 100
							// closes the page with RESULT_OK, which makes the address list reload.
							HHSoftTipUtils.getInstance().showToast(
									getPageContext(), response.msg);
							if (100 == response.code) {
								setResult(RESULT_OK);
								finish();
							}
						}, (call, e) -> ResponseUtils
								.defaultFailureCallBack(getPageContext(), call)));
	}
}
