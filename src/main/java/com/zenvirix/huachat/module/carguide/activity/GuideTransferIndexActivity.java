/*
 * Gathers pick-up point, drop-off point, boarding time and passenger count for a transfer search
 * into one GuideCarReserveReq, then opens GuideCarListActivity with it. The two address fields
 * need location permission: onClick either starts the chooser or asks for permission, recording
 * which field was tapped in permissionType so permissionsGranted can resume the same path.
 * jumpToLocationActivity locates the device, reverse-geocodes it and picks the chooser screen by
 * country, and the chosen place comes back through onActivityResult. The time and count pickers
 * write both the visible text and the request, and checkArgs validates only the visible text.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.PermissionsConstant;
import com.zenvirix.huachat.module.carguide.param.GuideCarReserveReq;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.HHLocationUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description : 接送首页
 */
public class GuideTransferIndexActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
	/**
	 * Request codes that tell onActivityResult whether a returned place is the pick-up or the
	 * drop-off point.
	 */
	private final static int REQUEST_CODE_FOR_GETON_ADDRESS = 10; // 上车点
	private final static int REQUEST_CODE_FOR_GETOFF_ADDRESS = 11; // 下车点
	/**
	 * 1 for pick-up, 2 for drop-off; read by permissionsGranted after the user answers the
	 * permission request.
	 */
	private int permissionType;
	private TextView getonAddressTextView, getoffAddressTextView, timeTextView, numTextView, searchTextView;
	/**
	 * Created empty in initValues and filled field by field by the pickers and the address
	 * results.
	 */
	private GuideCarReserveReq reserveReq;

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
			case R.id.tv_guide_transfer_geton_address:// 上车点
				if (!checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
					permissionType = 1;
					requestPermission(getString(R.string.permission_location_tip), PermissionsConstant.PERMISSIONS_LOCATION);
					return;
				}
				jumpToLocationActivity(1);
				break;
			case R.id.tv_guide_transfer_getoff_address:// 下车点
				if (!checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
					permissionType = 2;
					requestPermission(getString(R.string.permission_location_tip), PermissionsConstant.PERMISSIONS_LOCATION);
					return;
				}
				jumpToLocationActivity(2);
				break;
			case R.id.tv_guide_transfer_time:// 上车时间
				showTimeWindow();
				break;
			case R.id.tv_guide_transfer_num:// 用车人数
				showOptionsWindow();
				break;
			case R.id.tv_guide_transfer_search:// 搜索
				if (checkArgs()) {
					Intent intent = new Intent(getPageContext(), GuideCarListActivity.class);
					// The driver type is set to "2" just before the request is passed on as the
					// "model" extra.
					reserveReq.setDriverType("2");
					intent.putExtra("model", reserveReq);
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String address, name, addressStr;
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case REQUEST_CODE_FOR_GETON_ADDRESS:// 上车点
					if (data == null) {
						return;
					}
					name = data.getStringExtra("name");
					address = data.getStringExtra("address");
					// Stored and shown as "address,name", e.g. "Main St" and "Station" give "Main
					// St,Station"; when both are empty the field becomes "" so checkArgs will
					// reject it.
					addressStr = TextUtils.isEmpty(name) && TextUtils.isEmpty(address) ? "" : address + "," + name;
					reserveReq.setBoardingLocation(addressStr);
					reserveReq.setBoardingLat(data.getStringExtra("lat"));
					reserveReq.setBoardingLng(data.getStringExtra("lng"));
					// 上车点
					getonAddressTextView.setText(addressStr);
					break;
				case REQUEST_CODE_FOR_GETOFF_ADDRESS:// 下车点
					if (data == null) {
						return;
					}
					name = data.getStringExtra("name");
					address = data.getStringExtra("address");
					reserveReq.setDropOffLat(data.getStringExtra("lat"));
					reserveReq.setDropOffLng(data.getStringExtra("lng"));
					addressStr = TextUtils.isEmpty(name) && TextUtils.isEmpty(address) ? "" : address + "," + name;
					reserveReq.setDropOffArea(addressStr);
					getoffAddressTextView.setText(addressStr);
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void permissionsGranted() {
		super.permissionsGranted();
		// Permission is checked again because this callback takes no arguments saying what was
		// granted; permissionType decides which field the chooser fills.
		if (checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
			jumpToLocationActivity(permissionType);
		}
	}

	@Override
	protected void permissionsDenied(List<String> deniedPermissions) {
		super.permissionsDenied(deniedPermissions);
		// The dialog only explains why location is needed; dismissing it leaves the address field
		// unchanged.
		DialogUtils.showPermissionsDeniedDialog(getPageContext(), getString(R.string.permission_apply_location_tip), (dialog, which) -> dialog.dismiss());
	}

	/**
	 * 跳转到定位界面
	 *
	 * @param type 上下车
	 */
	private void jumpToLocationActivity(int type) {
		// The progress dialog stays up across both asynchronous steps, location and geocoding, and
		// is dismissed on each outcome path below.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait,false);
		HHLocationUtils.getInstance().requestLocation(location -> {
			if (location != null) {
				HHLocationUtils.getInstance().geocoder(location.getLatitude(), location.getLongitude(), result -> {
					Address address = (Address) result;
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					if (address != null) {
						// A country code of "CN" leads to the address search screen, any other to
						// the map screen; in both, type 1 maps to the pick-up request code and any
						// other value to drop-off.
						if ("CN".equals(address.getCountryCode())) {
							startActivityForResult(new Intent(getPageContext(), GuideCarAddressSearchActivity.class),
									1 == type ? REQUEST_CODE_FOR_GETON_ADDRESS : REQUEST_CODE_FOR_GETOFF_ADDRESS);
						} else {
							startActivityForResult(new Intent(getPageContext(), GuideMapActivity.class),
									1 == type ? REQUEST_CODE_FOR_GETON_ADDRESS : REQUEST_CODE_FOR_GETOFF_ADDRESS);
						}
					} else {
						// A missing geocoding result, like a missing location, shows the same
						// toast and closes this screen, discarding any fields already entered.
						HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.location_permission_open);
						finish();
					}
				});
			} else {
				HHSoftTipUtils.getInstance().dismissProgressDialog();
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.location_permission_open);
				finish();
			}
		});
	}


	/**
	 * 检测参数
	 */
	private boolean checkArgs() {
		// Validation reads the displayed texts, not reserveReq, and reports only the first empty
		// field.
		if (TextUtils.isEmpty(getonAddressTextView.getText().toString())) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.get_on_address_hint);
			return false;
		}
		if (TextUtils.isEmpty(getoffAddressTextView.getText().toString())) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.get_off_address_hint);
			return false;
		}
		if (TextUtils.isEmpty(timeTextView.getText().toString())) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.get_on_time_hint);
			return false;
		}
		if (TextUtils.isEmpty(numTextView.getText().toString())) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.get_on_num_hint);
			return false;
		}
		return true;
	}

	/**
	 * 显示时间选择器
	 */
	private void showTimeWindow() {
		// 时间选择器
		Calendar selectedDate = Calendar.getInstance();// 选中时间
		Calendar startDate = Calendar.getInstance();// 起始时间
		Calendar endDate = Calendar.getInstance();// 终止时间
		int year = selectedDate.get(Calendar.YEAR);
		// Calendar.set leaves hour and minute at the current time, so the earliest selectable
		// moment is about now; the end is December 31 of next year because month 11 is December in
		// Calendar.
		startDate.set(year, selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE));
		endDate.set(year + 1, 11, 31);
		TimePickerView pvTime = new TimePickerBuilder(getPageContext(), new OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				// Times not later than the current moment are ignored silently, keeping any
				// earlier choice; an accepted time is stored as whole seconds, e.g. 1700000000123
				// ms becomes "1700000000".
				if (date.getTime() > new Date().getTime()) {
					reserveReq.setBoardingTime(TurnsUtils.getInt(date.getTime() / 1000 + "",0)+"");
					String timeStr = HHSoftDateUtils.convertDateToString(date, "MM月dd日 HH:mm");
					timeTextView.setText(timeStr);
				}
			}
		}).setDate(selectedDate)// 如果不设置的话，默认是系统时间
				.setRangDate(startDate, endDate)// 起始终止年月日设定
				.setType(new boolean[]{true, true, true, true, true, false})// 显示年月日时分
				.build();
		pvTime.show();
	}

	/**
	 * 显示人数选择器
	 */
	private void showOptionsWindow() {
		List<String> list = new ArrayList<>();
		// Builds 55 labels, from "1" to "55", each followed by the people string.
		for (int i = 1; i <= 55; i++) {
			list.add(i + getString(R.string.people));
		}
		OptionsPickerView pvOptions = new OptionsPickerBuilder(getPageContext(), new OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				numTextView.setText(list.get(options1));
				// options1 is the zero-based index, so the first entry stores "1" and the third
				// stores "3".
				reserveReq.setPeersNum((options1+1)+"");
			}
		}).build();
		pvOptions.setPicker(list);
		pvOptions.show();
	}

	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.guide_activity_transfer_index, null);
		getonAddressTextView = getViewByID(view, R.id.tv_guide_transfer_geton_address);
		getoffAddressTextView = getViewByID(view, R.id.tv_guide_transfer_getoff_address);
		timeTextView = getViewByID(view, R.id.tv_guide_transfer_time);
		numTextView = getViewByID(view, R.id.tv_guide_transfer_num);
		searchTextView = getViewByID(view, R.id.tv_guide_transfer_search);
		return view;
	}

	private void initValues() {
		topViewManager().titleTextView().setText(R.string.guide_transfer);
		 reserveReq = new GuideCarReserveReq();
	}

	private void initListeners() {
		getonAddressTextView.setOnClickListener(this);
		getoffAddressTextView.setOnClickListener(this);
		timeTextView.setOnClickListener(this);
		numTextView.setOnClickListener(this);
		searchTextView.setOnClickListener(this);
	}
}
