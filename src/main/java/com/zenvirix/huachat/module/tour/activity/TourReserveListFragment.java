/*
 * Lists the user's tour reservations one page of 15 at a time, filtered by a state and a time
 * range taken from the fragment arguments. Each row can open the detail page for a result, or act
 * directly through tagged buttons: cancel, confirm or evaluate. A cancel or a confirm asks for the
 * pay password first. Any action that succeeds resets to page 1 and reloads, as does a RESULT_OK
 * returned from the detail page.
 */
package com.zenvirix.huachat.module.tour.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.TourDataManager;
import com.zenvirix.huachat.model.PayPwdInfo;
import com.zenvirix.huachat.module.tour.adapter.TourReserveListAdapter;
import com.zenvirix.huachat.module.tour.model.TourReserveInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.PayUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

public class TourReserveListFragment extends HHSoftUIBaseListFragment<TourReserveInfo> {
	private static final int REQUEST_CODE_EVALUATION = 10;
	/**
	 * Request code for the detail page. A RESULT_OK reply under it reloads the list.
	 */
	private static final int REQUEST_CODE_INFO = 11;
	/**
	 * state is fixed for the fragment's life. startTime and endTime start from the arguments and
	 * are replaced by filter.
	 */
	private String state;
	private String startTime;
	private String endTime;

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		state = getArguments().getString("state");
		startTime = getArguments().getString("start");
		endTime = getArguments().getString("end");
		topViewManager().topView().removeAllViews();
		// Tapping the no-data view switches back to the loading state.
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v ->
				loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(HHSoftCallBack callBack) {
		addRequestCallToMap("tourReserveList", TourDataManager.tourReserveList(UserInfoUtils.getUserID(getPageContext()),
				getPageIndex(), startTime, endTime, state, (call, response) -> {
					// response.object is handed on whatever the response code. A network failure
					// hands on null instead.
					callBack.callBack(response.object);
				}, (call, t) -> {
					callBack.callBack(null);
				}));
	}

	/**
	 * Changes only the time range, keeps state, and restarts at page 1 so old pages are dropped.
	 */
	protected void filter(String start, String end) {
		startTime = start;
		endTime = end;
		setPageIndex(1);
		onPageLoad();
	}

	@Override
	protected BaseAdapter instanceAdapter(List<TourReserveInfo> list) {
		return new TourReserveListAdapter(getPageContext(), list, new IAdapterViewClickListener() {
			@Override
			public void adapterClickListener(int position, View view) {
				// Views with no tag are ignored. The tag string picks the action.
				if (view.getTag() != null) {
					Intent intent;
					switch ((String) view.getTag()) {
						case "cancel":// 取消预约
							// A cancel needs a yes in the dialog before the password step, with
							// type 1.
							showOptionDialog(position);
							break;
						case "confirm":// 确认完成
							// A confirm goes straight to the password step, with type 2.
							showPayPwd(2, position);
							break;
						case "evaluation":// 评价
							intent = new Intent(getPageContext(), TourCommentAddActivity.class);
							// The reservation is looked up by position in the rows currently
							// loaded.
							intent.putExtra("reserveId", getPageListData().get(position).getReserveId());
							startActivity(intent);
							break;
						default:
							break;
					}
				}

			}

			@Override
			public void adapterClickListener(int position, int typePosition, View view) {

			}
		});
	}

	@Override
	protected void itemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), TourReserveInfoActivity.class);
		intent.putExtra("reserveId", getPageListData().get(position).getReserveId());
		startActivityForResult(intent, REQUEST_CODE_INFO);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			// Either request code triggers a full reload from page 1 so the changed state shows.
			if (REQUEST_CODE_EVALUATION == requestCode || REQUEST_CODE_INFO == requestCode) {
				setPageIndex(1);
				onPageLoad();
			}
		}
	}

	private void showOptionDialog(int position) {
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_cancel_reserve), (dialog, which) -> {
			dialog.dismiss();
			if (HHSoftDialogActionEnum.POSITIVE == which) {
				showPayPwd(1, position);
			}
		});
	}

	private void showPayPwd(int type, int position) {
		PayPwdInfo payPwdInfo = new PayPwdInfo();
		payPwdInfo.setContext(getPageContext());
		payPwdInfo.setKey_id(UserInfoUtils.getUserID(getPageContext()));
		payPwdInfo.setMark(1);
		payPwdInfo.setMoney("");
		payPwdInfo.setListener(value -> {
			// type 1 sends a cancel and type 2 a confirm. Any other value does nothing.
			String pwd = (String) value;
			if (1 == type) {
				projectReserveCancel(position, pwd);
			} else if (2 == type) {
				projectReserveConfirm(position, pwd);
			}
		});
		PayUtils.showPayPwdDialog(payPwdInfo);
	}

	private void projectReserveCancel(int position, String pwd) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		addRequestCallToMap("tourCanCelReserve", TourDataManager.tourCanCelReserve(UserInfoUtils.getUserID(getPageContext()),
				getPageListData().get(position).getReserveId(), pwd, (call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					// The toast shows the server message in every case. Only code 100 reloads from
					// page 1.
					if (100 == response.code) {
						setPageIndex(1);
						onPageLoad();
					}
				}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	private void projectReserveConfirm(int position, String pwd) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		addRequestCallToMap("tourConfirm", TourDataManager.tourConfirm(UserInfoUtils.getUserID(getPageContext()),
				getPageListData().get(position).getReserveId(), pwd, (call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						setPageIndex(1);
						onPageLoad();
					}
				}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}
}
