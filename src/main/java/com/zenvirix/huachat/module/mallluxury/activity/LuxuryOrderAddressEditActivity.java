/*
 * Lets the user change the delivery address of one luxury order, whose id arrives as the
 * "order_id" intent extra. The screen starts in the loading state, and onPageLoad fetches the
 * current address. Only when that succeeds are the fields filled, the save button and region click
 * wired, and the content shown. Choosing a region opens a region picker for a result, and its
 * comma-joined ids and names replace the areaCode and areaName arrays. Saving validates the form,
 * posts it with those arrays for the same order id, and finishes with RESULT_OK on success.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MallLuxuryDataManager;
import com.zenvirix.huachat.module.baseui.BaseRegionClassListActivity;
import com.zenvirix.huachat.module.user.model.UserAddressInfo;
import com.zenvirix.huachat.utils.ResponseUtils;

public class LuxuryOrderAddressEditActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
	/**
	 * Request code that onActivityResult checks so it accepts only the region picker's result.
	 */
	private final static int REQUST_CODE_CHOOSE_REGION = 0;

	protected TextView addressTextView, moreBaseTextView, defaultTextView;
	protected EditText detailEditText, userEditText, phoneEditText, codeEditText;
	/**
	 * Parallel arrays, matched index by index. After a load they hold country, province, city and
	 * district; after a pick they hold whatever levels the picker returned.
	 */
	protected String[] areaCode, areaName;
	/**
	 * Address loaded from the server. It stays null until a load succeeds, so listeners that read
	 * it are set only after that.
	 */
	private UserAddressInfo model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.edit_address);
		containerView().addView(initView());
		// The form stays hidden behind the loading state until the address request reports
		// success.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_address_add, null);
		addressTextView = (TextView) getViewByID(view, R.id.tv_address_select);
		detailEditText = (EditText) getViewByID(view, R.id.et_address_detail);
		userEditText = (EditText) getViewByID(view, R.id.et_address_add_user);
		phoneEditText = (EditText) getViewByID(view, R.id.et_address_add_phone);
		codeEditText = (EditText) getViewByID(view, R.id.et_address_add_code);
		defaultTextView = (TextView) getViewByID(view, R.id.tv_address_default);
		return view;
	}

	private void initValues() {
		topViewManager().moreTextView().setText(R.string.save);
		addressTextView.setOnClickListener(this);
		// Save is wired here, not in onCreate, so it cannot run before model and the area arrays
		// exist.
		topViewManager().moreLayout().setOnClickListener(v -> updateLuxuryOrderAddress());
	}

	@Override
	protected void onPageLoad() {
		luxuryOrderAddress();
	}


	private void luxuryOrderAddress() {
		addRequestCallToMap("luxuryOrderAddress", MallLuxuryDataManager.luxuryOrderAddress(getIntent().getStringExtra("order_id"), (call, response) -> {
			// Code 100 means an address came back and 101 shows the empty state. Any other code,
			// or a network failure, shows the failed state.
			if (100 == response.code) {
				model = response.object;
				initValues();
				setAddressInfo();
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else if (101 == response.code) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	private void setAddressInfo() {
		// The four names are joined with no separator, matching how a picked region is shown once
		// its commas are stripped.
		addressTextView.setText(model.getCountryName() + model.getProvinceName() + model.getCityName() + model.getDistrictName());
		detailEditText.setText(model.getAddressDetail());
		userEditText.setText(model.getConsignee());
		phoneEditText.setText(model.getTel());
		codeEditText.setText(model.getZipCode());
		defaultTextView.setVisibility(View.GONE);
		// Seeds the arrays from the loaded address, so saving without reopening the picker resends
		// the current region.
		areaCode = new String[]{model.getCountryID(), model.getProvinceID(), model.getCityID(), model.getDistrictID()};
		areaName = new String[]{model.getCountryName(), model.getProvinceName(), model.getCityName(), model.getDistrictName()};
	}

	/**
	 * Checks fields in a fixed order: consignee, phone, region, zip code, detail. The first one
	 * that is empty after trimming shows its own toast and stops the save, and only trimmed values
	 * are sent.
	 */
	protected void updateLuxuryOrderAddress() {
		String user = userEditText.getText().toString().trim();
		if (TextUtils.isEmpty(user)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_address_add_user);
			return;
		}
		String phone = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_address_add_phone);
			return;
		}
		if (areaCode == null || areaCode.length == 0) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_select_area);
			return;
		}
		String code = codeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_address_add_code);
			return;
		}
		String detail = detailEditText.getText().toString().trim();
		if (TextUtils.isEmpty(detail)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_address_detail);
			return;
		}
		// The progress dialog is dismissed in the response callback, while a failure goes to the
		// shared failure handler.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.edit_ing);
		String order_id = getIntent().getStringExtra("order_id");
		addRequestCallToMap("updateLuxuryOrderAddress", MallLuxuryDataManager.updateLuxuryOrderAddress(areaCode, areaName, detail, phone, user, code, order_id, (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			if (100 == response.code) {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.edit_su);
				// RESULT_OK tells the screen that started this one for a result that the address
				// changed.
				setResult(RESULT_OK);
				finish();
			} else {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			}
		}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancellations, other request codes and results without data.
		if (resultCode == RESULT_OK && requestCode == REQUST_CODE_CHOOSE_REGION && data != null) {
			String typeId = data.getStringExtra("type_id");
			String typeName = data.getStringExtra("type_name");
			if (!TextUtils.isEmpty(typeId) && !TextUtils.isEmpty(typeName)) {
				// Example: type_id "1,12,130,1301" and type_name "A,B,C,D" give four-element
				// arrays and the label "ABCD". If either extra is empty, the previous selection
				// stays.
				areaCode = typeId.split(",");
				areaName = typeName.split(",");
				addressTextView.setText(typeName.replace(",", ""));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_address_select:
				Intent intent = new Intent(getPageContext(), BaseRegionClassListActivity.class);
				intent.putExtra("flag_mark", 11);
				// model is non-null here because this listener is attached only after a successful
				// load.
				intent.putExtra("address_type", model.getAddressType());
				startActivityForResult(intent, REQUST_CODE_CHOOSE_REGION);
				break;
			default:
				break;
		}
	}
}
