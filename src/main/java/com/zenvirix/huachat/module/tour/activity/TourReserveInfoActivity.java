/*
 * Shows one tour reservation, fetched by the id passed in the intent, and lets the user act on it
 * according to its state. onPageLoad requests the reservation. On success it stores the result in
 * model, builds the views in initView and then fills them in initValues. The bottom button's label
 * and visibility come from the reservation state, and onClick uses the same state to pick the
 * action. A cancel or a confirm asks for the pay password, sends it with the request, and on
 * success returns RESULT_OK and closes the page.
 */
package com.zenvirix.huachat.module.tour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.TourDataManager;
import com.zenvirix.huachat.model.PayPwdInfo;
import com.zenvirix.huachat.module.tour.adapter.TourReserveInfoTravellerAdapter;
import com.zenvirix.huachat.module.tour.model.TourReserveInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.PayUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHAtMostListView;

public class TourReserveInfoActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
	private TextView bottomTextView, priceTextView, nameTextView, travelAgencyTextView;
	/**
	 * Read once from the intent extra "reserveId" and reused for the detail request, the cancel
	 * and confirm requests, and the comment page.
	 */
	private String reserveId;
	private ImageView imgImageView;
	private LinearLayout projectLayout;
	private TextView timeStartTextView, timeEndTextView;
	private TextView contactTextViw, contactPhoneTextViw, contactEmailTextViw, travellerNumTextView;
	private HHAtMostListView travellerListView;
	/**
	 * Null until the detail request succeeds. Every click listener is attached in initView, which
	 * runs only after this is set, so onClick can read it without a null check.
	 */
	TourReserveInfo model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		reserveId = getIntent().getStringExtra("reserveId");
		// The page stays in the loading state until the callback in onPageLoad moves it to
		// SUCCESS, NODATA or FAILED.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		// Registered under the key "tourReserveInfo". Code 100 means the reservation arrived and
		// 101 means there is none. Any other code, or a network error, shows the failed state.
		addRequestCallToMap("tourReserveInfo", TourDataManager.tourReserveInfo(reserveId, (call, response) -> {
			if (100 == response.code) {
				model = response.object;
				// initView must come first, because initValues writes into the views that initView
				// looks up.
				initView();
				initValues();
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else if (101 == response.code) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	private void initView() {
		topViewManager().topView().setBackground(getResources().getDrawable(R.drawable.base_shape_bg_blue));
		topViewManager().lineViewVisibility(View.INVISIBLE);
		// The bottom bar is inflated on its own and added to contentView at the end of this
		// method, apart from the detail layout.
		View bottomView = View.inflate(getPageContext(), R.layout.tour_include_my_reserve_info_bottom, null);
		bottomTextView = getViewByID(bottomView, R.id.tv_tour_my_reserve_cancel);
		bottomTextView.setOnClickListener(this);
		// The title is the order-state prefix followed by one suffix chosen by state. For example,
		// state "2" gives the prefix plus the waiting-for-confirmation text, and the button gets
		// the order_check label.
		String state = getString(R.string.order_state);
		if ("1".equals(model.getReserveState())) {
			state += getString(R.string.reserve_yes);
			bottomTextView.setText(R.string.order_state_cancel);
		} else if ("2".equals(model.getReserveState())) {
			state += getString(R.string.order_state_confirm_wait);
			bottomTextView.setText(R.string.order_check);
		} else if ("3".equals(model.getReserveState())) {
			state += getString(R.string.order_state_comment_wait);
			bottomTextView.setText(R.string.tour_my_reserve_info_evaluate);
		} else if ("4".equals(model.getReserveState())) {
			state += getString(R.string.finish_yes);
			bottomTextView.setVisibility(View.GONE);
		} else if ("5".equals(model.getReserveState())) {
			state += getString(R.string.order_state_cancel_yes);
			bottomTextView.setVisibility(View.GONE);
		} else {
			state += getString(R.string.packet_over_time);
			bottomTextView.setVisibility(View.GONE);
		}
		topViewManager().titleTextView().setText(state);
		topViewManager().titleTextView().setTextColor(getResources().getColor(R.color.white_text));
		topViewManager().backTextView()
				.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.base_back_white), null, null, null);
		View view = View.inflate(getPageContext(), R.layout.tour_activity_reserve_info, null);
		projectLayout = getViewByID(view, R.id.ll_tour_project);
		projectLayout.setOnClickListener(this);
		imgImageView = getViewByID(view, R.id.iv_tour_my_reserve_info_img);
		nameTextView = getViewByID(view, R.id.tv_tour_my_reserve_info_name);
		travelAgencyTextView = getViewByID(view, R.id.tv_tour_my_reserve_info_travel_agency);
		priceTextView = getViewByID(view, R.id.tv_tour_my_reserve_info_price);
		timeStartTextView = getViewByID(view, R.id.tv_tour_reserve_info_time_start);
		timeEndTextView = getViewByID(view, R.id.tv_tour_reserve_info_time_end);
		contactTextViw = getViewByID(view, R.id.tv_tour_my_reserve_info_contact);
		contactPhoneTextViw = getViewByID(view, R.id.tv_tour_my_reserve_info_contact_phone);
		contactEmailTextViw = getViewByID(view, R.id.tv_tour_my_reserve_info_contact_email);
		travellerNumTextView = getViewByID(view, R.id.tv_tour_my_reserve_info_traveller_num);
		travellerListView = getViewByID(view, R.id.lv_tour_reserve_info_traveller_list);
		// The detail layout goes into containerView, while the bottom bar goes into contentView.
		containerView().addView(view);
		contentView().addView(bottomView);
	}

	private void initValues() {
		HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_round_5_4, model.getProjectImg(),
				imgImageView);
		nameTextView.setText(model.getProjectName());
		travelAgencyTextView.setText(model.getTravelAgencyName());
		priceTextView.setText(model.getProjectPrice());
		// The start time is followed by the tour_start text, and the end time on the next line by
		// the tour_return text.
		timeStartTextView.setText(model.getStartTime() + getString(R.string.tour_start));
		timeEndTextView.setText(model.getEndTime() + getString(R.string.tour_return));
		contactTextViw.setText(model.getContact());
		contactPhoneTextViw.setText(model.getContactPhone());
		contactEmailTextViw.setText(model.getContactEmail());
		// The traveller count is passed as the format argument of the
		// tour_my_reserve_info_traveller string.
		travellerNumTextView.setText(getString(R.string.tour_my_reserve_info_traveller, model.getTravellerNUm()));
		TourReserveInfoTravellerAdapter adapter = new TourReserveInfoTravellerAdapter(getPageContext(), model.getTravellerInfos());
		travellerListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.ll_tour_project:
				intent = new Intent(getPageContext(), TourProjectInfoActivity.class);
				// The project page is keyed by the project id from the loaded reservation, not by
				// reserveId.
				intent.putExtra("projectId", model.getProjectID());
				startActivity(intent);
				break;
			case R.id.tv_tour_my_reserve_cancel:
				// The button does what its label says: cancel in state 1, confirm in state 2, evaluate in
				// state 3.
				if ("1".equals(model.getReserveState())) {
					// A cancel first needs a yes in the option dialog.
					showOptionDialog();
				} else if ("2".equals(model.getReserveState())) {
					// A confirm goes straight to the password dialog without a yes/no step. States
					// 4, 5 and others need no branch, since the button is hidden then.
					showPayPwd(false);
				} else if ("3".equals(model.getReserveState())) {
					intent = new Intent(getPageContext(), TourCommentAddActivity.class);
					intent.putExtra("reserveId", reserveId);
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	private void showOptionDialog() {
		// The dialog is dismissed on any choice, but only the positive choice goes on to the
		// password step, with the cancel flag set.
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_cancel_reserve), (dialog, which) -> {
			dialog.dismiss();
			if (HHSoftDialogActionEnum.POSITIVE == which) {
				showPayPwd(true);
			}
		});
	}

	/**
	 * cancel chooses which request the entered password is sent with: true for a cancel, false for
	 * a confirm.
	 */
	private void showPayPwd(boolean cancel) {
		PayPwdInfo payPwdInfo = new PayPwdInfo();
		payPwdInfo.setContext(getPageContext());
		// key_id is set to the logged-in user's id.
		payPwdInfo.setKey_id(UserInfoUtils.getUserID(getPageContext()));
		payPwdInfo.setMark(1);
		// No amount is passed for a cancel or a confirm. Mark 1 is the same value the list page uses for both
		// cancel and confirm.
		payPwdInfo.setMoney("");
		// The dialog hands back the entered password as a String, which is sent with the cancel
		// or confirm request.
		payPwdInfo.setListener(value -> {
			if (cancel) {
				projectReserveCancel((String) value);
			} else {
				projectReserveConfirm((String) value);
			}
		});
		PayUtils.showPayPwdDialog(payPwdInfo);
	}

	private void projectReserveCancel(String pwd) {
		// The progress dialog stays up until the response callback dismisses it.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		addRequestCallToMap("tourCanCelReserve", TourDataManager.tourCanCelReserve(UserInfoUtils.getUserID(getPageContext()),
				reserveId, pwd, (call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					// The server message is shown as a toast whatever the code. Only code 100 ends
					// the page, so on any other code the user stays here and can try again.
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						setResult(RESULT_OK);
						finish();
					}
				}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	private void projectReserveConfirm(String pwd) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		// The same flow as a cancel, but against the confirm request, registered under
		// "tourConfirm".
		addRequestCallToMap("tourConfirm", TourDataManager.tourConfirm(UserInfoUtils.getUserID(getPageContext()),
				reserveId, pwd, (call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					// As for a cancel, RESULT_OK makes the list reload.
					if (100 == response.code) {
						setResult(RESULT_OK);
						finish();
					}
				}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}
}
