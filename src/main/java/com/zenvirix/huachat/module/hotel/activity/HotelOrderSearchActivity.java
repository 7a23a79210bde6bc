/*
 * Lets the user fill in hotel-order search filters and hands them back to the page that opened it
 * as an activity result. Text fields are typed in directly. The four date views and the
 * order-state view are filled through wheel pickers opened from onClick. The chosen order state is
 * kept as a numeric code in orderStateCode. Only when the top-bar confirm button is tapped are all
 * values copied into one HotelOrderListReq. That request is then returned under the "model" extra
 * with RESULT_OK, and the page closes.
 */
package com.zenvirix.huachat.module.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.param.HotelOrderListReq;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HotelOrderSearchActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
	private TextView checkInStartTextView, bookEndTextView, orderStateTextView, checkInEndTextView,
			bookStartTextView;
	private EditText hotelNameEditText, familyNameEditText, nameEditText, orderNumberEditText,
			contactEditText;
	private HotelOrderListReq req;
	/**
	 * Code sent as the state filter; "-1" is the same value the picker produces for its first
	 * entry ("all"), so an untouched picker means no state restriction.
	 */
	private String orderStateCode = "-1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.hotel_order_search);
		topViewManager().moreTextView().setText(R.string.sure);
		// Created once per page; its fields are only written in the confirm handler, so nothing
		// typed is stored until confirm is tapped.
		req = new HotelOrderListReq(getPageContext());
		// initView must run before initListener, because initListener attaches listeners to the
		// view fields that initView assigns.
		containerView().addView(initView());
		initListener();
	}

	@Override
	public void onClick(View v) {
		// The four date views share one picker method; the mark 1 to 4 decides which view receives
		// the picked date.
		switch (v.getId()) {
			case R.id.tv_hotel_check_in_start_data:
				showTimeWindow(1);
				break;
			case R.id.tv_hotel_check_in_end_data:
				showTimeWindow(2);
				break;
			case R.id.tv_hotel_book_start_data:
				showTimeWindow(3);
				break;
			case R.id.tv_hotel_book_end_data:
				showTimeWindow(4);
				break;
			case R.id.tv_hotel_order_state:
				showOptionsWindow();
			default:
				break;
		}
	}

	/**
	 * 显示时间选择
	 */
	private void showTimeWindow(final int mark) {
		//选择的时间

		Calendar selectedDate = Calendar.getInstance();
		//开始时间
		Calendar startDate = Calendar.getInstance();
		//结束时间
		Calendar endDate = Calendar.getInstance();
		int currentYear = selectedDate.get(Calendar.YEAR);
		//正常订单时间设置为当前的前两年到后两年
		if (mark == 1 || mark == 2 || mark == 3 || mark == 4) {
			startDate.set(currentYear - 2, 0, 1);
			endDate.set(currentYear + 2, 11, 31);
		}
		TimePickerView pv = new TimePickerBuilder(getPageContext(), new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				// The date is stored as yyyy-MM-dd text in the view, and the confirm handler later
				// sends that text as is.
				String time = HHSoftDateUtils.convertDateToString(date, "yyyy-MM-dd");
				switch (mark) {
					case 1:
						checkInStartTextView.setText(time);
						break;
					case 2:
						checkInEndTextView.setText(time);
						break;
					case 3:
						bookStartTextView.setText(time);
						break;
					case 4:
						bookEndTextView.setText(time);
						break;
				}

			}
		}).setDate(selectedDate).setRangDate(startDate, endDate).build();
		pv.show();
	}

	/***
	 * 选择订单状态
	 */
	private void showOptionsWindow() {
		// The order of this list fixes the state codes, because the code is derived from the
		// picked index.
		final List<String> list = new ArrayList<>();
		list.add(getString(R.string.all));
		list.add(getString(R.string.hotel_order_state_pay));
		list.add(getString(R.string.hotel_order_state_wait_sure));
		list.add(getString(R.string.hotel_order_state_sure));
		list.add(getString(R.string.hotel_order_state_fail));
		list.add(getString(R.string.hotel_order_state_success));
		list.add(getString(R.string.hotel_order_state_ing));
		list.add(getString(R.string.hotel_order_state_close));
		OptionsPickerView pvOptions = new OptionsPickerBuilder(getPageContext(), new
				OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2, int options3, View
							v) {
						orderStateTextView.setText(list.get(options1));
						// The code is the picked index minus one, so "all" at index 0 gives "-1",
						// the next entry gives "0", and the last entry (index 7) gives "6".
						orderStateCode = String.valueOf(options1 - 1);
					}
				}).build();
		pvOptions.setPicker(list);
		pvOptions.show();
	}

	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.hotel_activity_order_search, null);
		hotelNameEditText = getViewByID(view, R.id.et_hotel_input_name);
		familyNameEditText = getViewByID(view, R.id.et_hotel_input_family_name);
		nameEditText = getViewByID(view, R.id.et_hotel_input_people_name);
		orderNumberEditText = getViewByID(view, R.id.et_hotel_order_number);
		contactEditText = getViewByID(view, R.id.et_hotel_contact);
		checkInStartTextView = getViewByID(view, R.id.tv_hotel_check_in_start_data);
		checkInEndTextView = getViewByID(view, R.id.tv_hotel_check_in_end_data);
		bookStartTextView = getViewByID(view, R.id.tv_hotel_book_start_data);
		bookEndTextView = getViewByID(view, R.id.tv_hotel_book_end_data);
		orderStateTextView = getViewByID(view, R.id.tv_hotel_order_state);
		return view;
	}

	/***
	 * 多次使用监听
	 */
	private void initListener() {
		checkInStartTextView.setOnClickListener(this);
		checkInEndTextView.setOnClickListener(this);
		bookStartTextView.setOnClickListener(this);
		bookEndTextView.setOnClickListener(this);
		orderStateTextView.setOnClickListener(this);
		// Confirm copies every field as trimmed text. The people-name field becomes NameFirst and
		// the family-name field becomes NameLast. Date views pass whatever text they currently
		// show.
		topViewManager().moreTextView().setOnClickListener(v -> {
			req.setHotelName(hotelNameEditText.getText().toString().trim());
			HHSoftLogUtils.i("dev", "name==" + req.getHotelName());
			req.setNameFirst(nameEditText.getText().toString().trim());
			req.setNameLast(familyNameEditText.getText().toString().trim());
			req.setCheckInDateStart(checkInStartTextView.getText().toString().trim());
			req.setCheckInDateEnd(checkInEndTextView.getText().toString().trim());
			req.setAddTimeStart(bookStartTextView.getText().toString().trim());
			req.setAddTimeEnd(bookEndTextView.getText().toString().trim());
			req.setOrderSN(orderNumberEditText.getText().toString().trim());
			req.setContact(contactEditText.getText().toString().trim());
			req.setStateMark(orderStateCode);
			Intent intent = new Intent();
			// The filled request goes back to the caller under the "model" key, and finish closes
			// this page.
			intent.putExtra("model", req);
			setResult(RESULT_OK, intent);
			finish();
		});
	}
}
