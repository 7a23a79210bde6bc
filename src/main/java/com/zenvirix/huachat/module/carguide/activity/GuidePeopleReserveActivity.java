/*
 * Collects contact details for a guide booking whose service, price and time arrive in a
 * GuidePeopleReserveReq passed as the "model" extra, then places the order after the user enters a
 * payment password. onCreate builds the form, fills it from the request and wires the area-code
 * and pay buttons. Tapping pay runs checkArgs, which copies the validated fields into that same
 * request object, then opens the password dialog, and guideReserve sends the request. A successful
 * reply returns to GuideIndexActivity, while the area code comes back from
 * BaseChooseRegionActivity through onActivityResult.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GuideDataManager;
import com.zenvirix.huachat.module.baseui.BaseChooseRegionActivity;
import com.zenvirix.huachat.module.carguide.param.GuidePeopleReserveReq;
import com.zenvirix.huachat.proxy.OnDealDialogClickListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.Date;

/**
 * Description : 人工导游预约下单
 */
public class GuidePeopleReserveActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
	/**
	 * Request code that ties the region picker's result to onActivityResult.
	 */
	private static final int REQUEST_CODE_AREA_NUM = 10;// 区域号码
	/**
	 * Shared request object: filled from the intent, then completed by checkArgs and the pay
	 * dialog before it is sent.
	 */
	private GuidePeopleReserveReq reserveReq;
	private TextView serviceNameTextView, reserveTimeTextView, areaNumTextView;
	private EditText contactEditText, phoneEditText, emileEditText;
	private TextView moneyTextView, payTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().lineViewVisibility(View.GONE);
		// Order matters: initView must run first because initValues and initListeners use the
		// views it finds, and initValues creates the bottom bar holding payTextView before
		// initListeners attaches to it.
		containerView().addView(initView());
		initValues();
		initListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_guide_people_reserve_area_num:// 区号
				startActivityForResult(new Intent(getPageContext(), BaseChooseRegionActivity.class),
						REQUEST_CODE_AREA_NUM);
				break;
			case R.id.tv_guide_people_reserve_pay:// 支付
				if (checkArgs()) {
					// The dialog shows the amount already displayed in the bottom bar; the
					// password it returns is stored on reserveReq, which checkArgs has just
					// filled, and only then is the order sent.
					DialogUtils.showPayPwdDialog(getPageContext(), moneyTextView.getText().toString(),
							new OnDealDialogClickListener() {
								@Override
								public void onClick(Dialog dialog, View view, String payPwd) {
									dialog.dismiss();
									reserveReq.setPayPwd(payPwd);
									guideReserve();
								}
							});
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			if (REQUEST_CODE_AREA_NUM == requestCode) {
				// The "+" prefix is added here and stripped again by checkArgs when building the
				// phone number.
				areaNumTextView.setText("+" + data.getStringExtra("code"));
			}
		}
	}

	/**
	 * 底部布局
	 */
	private void initBottomView() {
		View view = View.inflate(getPageContext(), R.layout.guide_include_people_reserve_bottom, null);
		moneyTextView = getViewByID(view, R.id.tv_guide_people_reserve_money);
		payTextView = getViewByID(view, R.id.tv_guide_people_reserve_pay);
		// Sets moneyTextView and payTextView, which initValues and initListeners rely on.
		contentView().addView(view);
	}

	/**
	 * 检验参数
	 */
	private boolean checkArgs() {
		// Contact name and phone are required; the first empty one shows its toast and returns
		// false before anything is written to reserveReq.
		String contact = contactEditText.getText().toString().trim();
		if (TextUtils.isEmpty(contact)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_add_member);
			return false;
		}
		String phone = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone_num);
			return false;
		}
		String emile = emileEditText.getText().toString().trim();
		// Email is optional: when blank, setMail is skipped so the request keeps whatever value it
		// already held.
		if (!TextUtils.isEmpty(emile)) {
			reserveReq.setMail(emile);
		}
		reserveReq.setUserName(contact);
		String areaNum = areaNumTextView.getText().toString().trim();
		// Drops the leading "+" and joins area code and number with no separator, e.g. "+86" and
		// "12345678" give "8612345678".
		reserveReq.setUserTel(areaNum.substring(1) + phone);
		reserveReq.setUserId(UserInfoUtils.getUserID(getPageContext()));
		return true;
	}

	/**
	 * 预约下单
	 */
	private void guideReserve() {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		addRequestCallToMap("guideReserve", GuideDataManager.guideReserve(reserveReq, (call1, model) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(), model.msg);
			// Code 100 is treated as success: the message is toasted either way, and on success an
			// existing GuideIndexActivity is brought to the front with everything above it
			// cleared, then this screen finishes.
			if (100 == model.code) {
				Intent intent = new Intent(getPageContext(), GuideIndexActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		}, (call12, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call12)));
	}

	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.guide_activity_people_reserve, null);
		serviceNameTextView = getViewByID(view, R.id.tv_guide_people_reserve_service_name);
		reserveTimeTextView = getViewByID(view, R.id.tv_guide_people_reserve_time);
		contactEditText = getViewByID(view, R.id.et_guide_people_reserve_contact);
		areaNumTextView = getViewByID(view, R.id.tv_guide_people_reserve_area_num);
		phoneEditText = getViewByID(view, R.id.et_guide_people_reserve_phone);
		emileEditText = getViewByID(view, R.id.et_guide_people_reserve_emile);
		return view;
	}

	private void initValues() {
		topViewManager().titleTextView().setText(R.string.order_write);
		topViewManager().backTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white, 0, 0, 0);
		topViewManager().topView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
		topViewManager().titleTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
		initBottomView();
		// The starting intent must carry the request under "model", since the lines below read
		// from it at once.
		reserveReq = (GuidePeopleReserveReq) getIntent().getSerializableExtra("model");
		serviceNameTextView.setText(reserveReq.getServiceName());
		moneyTextView.setText(reserveReq.getPrice());
		// The reserve time is stored in seconds and multiplied by 1000 for Date, e.g. "1700000000"
		// becomes 1700000000000 ms.
		Date date = new Date(TurnsUtils.getLong(reserveReq.getReserveTime(), 0) * 1000);
		reserveTimeTextView.setText(getString(R.string.guide_reserve_time_hint)
				+ HHSoftDateUtils.convertDateToString(date, "MM月dd日 HH:mm"));
		// Default area code shown until the user picks another region.
		areaNumTextView.setText("+86");
	}

	private void initListeners() {
		areaNumTextView.setOnClickListener(this);
		payTextView.setOnClickListener(this);
	}

}
