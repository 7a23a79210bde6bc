/*
 * Collects a chartered-car booking (boarding address, boarding time, day count and passenger
 * count) and opens GuideCarListActivity with it. A tap on a field opens a picker. The address
 * field instead starts a location flow: it needs the location permission, geocodes the current
 * position and opens a search or map screen for a result. Each picker callback writes both the
 * visible TextView and the shared GuideCarReserveReq. The search button checks only the TextViews
 * before passing the request on. onCreate must build the views before listeners are attached, and
 * must create the request before any tap can write to it.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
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

public class GuideCharteredCarIndexActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

    /**
     * 申请权限标记
     */
    private static final int REQUEST_CODE_FOR_PERMISSIONS = 11;
    /**
     * 从地图选上车地址
     **/
    private static final int REQUEST_CODE_FOR_ADDRESS = 10;

    /**
     * A single request object filled in piece by piece by the pickers and the address result; it
     * is created in initValues and passed whole to the list screen.
     */
    private GuideCarReserveReq reserveReq;

    /**
     * Displays for the fields. checkArgs treats empty text as a missing value, so these texts, not
     * the request object, decide whether the search may go ahead.
     */
    private TextView addressTextView, timeTextView, dayTextView, numTextView, searchTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are inflated first because initValues and initListeners use the fields assigned in
        // initView.
        containerView().addView(initView());
        initValues();
        initListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_guide_chartered_car_address:
                // Without the location permission, a request is made and the flow resumes in
                // permissionsGranted; returning here keeps the location lookup from running before
                // the permission is held.
                if (!checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
                    String content = getString(R.string.permission_location_tip);
                    requestPermission(content, PermissionsConstant.PERMISSIONS_LOCATION);
                    return;
                }
                jumpToLocationActivity();
                break;
            case R.id.tv_guide_chartered_car_time:
                //包车时间
                showTimeWindow();
                break;
            case R.id.tv_guide_chartered_car_day:
                //天数
                showOptionsWindow(1);
                break;
            case R.id.tv_guide_chartered_car_num:
                //人数
                showOptionsWindow(2);
                break;
            case R.id.tv_guide_chartered_car_search:
                if (checkArgs()) {
                    Intent intent = new Intent(getPageContext(), GuideCarListActivity.class);
                    // The driver type is overwritten with "1" on every search, just before the
                    // request is attached as the "model" extra.
                    reserveReq.setDriverType("1");
                    intent.putExtra("model", reserveReq);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开始定位，跳转到地图界面
     */
    private void jumpToLocationActivity() {
        // The dialog is not cancelable; both the geocoder callback and the null-location branch
        // dismiss it before navigating away or finishing.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        HHLocationUtils.getInstance().requestLocation(location -> {
            if (location != null) {
                HHLocationUtils.getInstance().geocoder(location.getLatitude(), location.getLongitude(), result -> {
                    Address address = (Address) result;
                    HHSoftTipUtils.getInstance().dismissProgressDialog();

                    if (address != null) {
                        Intent intent;
                        // The country code of the current position picks the screen: "CN" opens
                        // the address search, and any other or null code opens the map. Both use
                        // the same request code, so onActivityResult handles either result the
                        // same way.
                        if ("CN".equals(address.getCountryCode())) {
                            intent = new Intent(getPageContext(), GuideCarAddressSearchActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_FOR_ADDRESS);
                        } else {
                            intent = new Intent(getPageContext(), GuideMapActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_FOR_ADDRESS);
                        }
                    } else {
                        // A failed geocode, like a null location below, closes this whole screen,
                        // not just the lookup.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed result from the address screens is used; a cancel leaves the previous
        // address and coordinates untouched.
        if (RESULT_OK == resultCode && requestCode == REQUEST_CODE_FOR_ADDRESS) {
            if (data == null) {
                return;
            }
            String destinationName = data.getStringExtra("name");
            String destinationAddress = data.getStringExtra("address");
            String departure = "";
            // If both name and address are empty, departure stays "" and clears the shown address,
            // so checkArgs blocks the search until a new address is picked. Otherwise the address
            // comes first: address "A Road" and name "Station" give "A Road,Station". The
            // coordinates are copied in either case.
            if (!TextUtils.isEmpty(destinationName) || !TextUtils.isEmpty(destinationAddress)) {
                departure = destinationAddress + "," + destinationName;
            }
            reserveReq.setBoardingLocation(departure);
            reserveReq.setBoardingLat(data.getStringExtra("lat"));
            reserveReq.setBoardingLng(data.getStringExtra("lng"));
            Log.i("tester", "latlng==" + reserveReq.getBoardingLat() + "==" + reserveReq.getBoardingLng());
            addressTextView.setText(departure);

        }
    }

    @Override
    protected void permissionsGranted() {
        super.permissionsGranted();
        // Checks that location in particular is now granted before resuming the address flow
        // started in onClick.
        if (checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
            jumpToLocationActivity();
        }
    }

    @Override
    protected void permissionsDenied(List<String> perms) {
        super.permissionsDenied(perms);
        // Denial only shows an explanation dialog whose button dismisses it; no location lookup is
        // made.
        DialogUtils.showPermissionsDeniedDialog(getPageContext(),
                getString(R.string.permission_apply_location_tip), (dialog, which) -> dialog.dismiss());
    }

    /**
     * Checks the fields in screen order and stops at the first empty one, so one tap shows at most
     * one hint toast.
     */
    private boolean checkArgs() {
        if (TextUtils.isEmpty(addressTextView.getText().toString())) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.get_on_address_hint);
            return false;
        }
        if (TextUtils.isEmpty(timeTextView.getText().toString())) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.get_on_time_hint);
            return false;
        }
        if (TextUtils.isEmpty(dayTextView.getText().toString())) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.chartered_car_day_num_hint);
            return false;
        }
        if (TextUtils.isEmpty(numTextView.getText().toString())) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.get_on_num_hint);
            return false;
        }
        return true;
    }

    /**
     * 显示时间选择框
     */
    private void showTimeWindow() {
        // 控制时间范围：从今天到明年年底
        // 因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        int year = selectedDate.get(Calendar.YEAR);
        startDate.set(year, selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        endDate.set(year + 1, 11, 31);
        //时间选择器
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(getPageContext(),
                new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Times not later than the moment of selection are ignored without a
                        // message, leaving the previous text and request value unchanged.
                        if (date.getTime() > new Date().getTime()) {

                            // Stored as whole seconds: 5,500 ms divides to 5, is passed through
                            // TurnsUtils.getInt with 0 as its fallback, and is stored as "5".
                            reserveReq.setBoardingTime(TurnsUtils.getInt(date.getTime() / 1000 + "", 0) + "");
                            String dateStr = HHSoftDateUtils.convertDateToString(date, "MM\u6708dd\u65e5 HH:mm");
                            timeTextView.setText(dateStr);
                        }

                    }
                });
        // 年月日时分
        timePickerBuilder.setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, true, true, false});
        timePickerBuilder.build().show();
    }

    /**
     * 显示选项选择框
     *
     * @param mark 1:天数2:人数
     */
    private void showOptionsWindow(final int mark) {
        // Final so the selection callback can map the picked index back to the label it showed.
        final List<String> list = new ArrayList<>();
        //组装要显示的内容
        if (1 == mark) {
            // 1到30天
            for (int i = 0; i < 30; i++) {
                list.add((i + 1) + getString(R.string.gag_day));
            }
        } else {
            // 1到55人
            for (int i = 0; i < 55; i++) {
                list.add((i + 1) + getString(R.string.people));
            }
        }

        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(getPageContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3, View v) {
                // option1 is a zero-based index into list, so the stored count is option1 + 1.
                // Picking the third row (option1 = 2) shows "3" plus the unit label and stores
                // "3".
                if (1 == mark) {
                    dayTextView.setText(list.get(option1));
                    reserveReq.setCharterDays((option1 + 1) + "");
                } else {
                    numTextView.setText(list.get(option1));
                    reserveReq.setPeersNum((option1 + 1) + "");
                }
            }
        });
        OptionsPickerView pickerView = pickerBuilder.build();
        // Only option1 is read by the callback, so a single list is enough for this picker.
        pickerView.setPicker(list);
        pickerView.show();
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.guide_activity_chartered_car_index, null);
        addressTextView = getViewByID(view, R.id.tv_guide_chartered_car_address);
        timeTextView = getViewByID(view, R.id.tv_guide_chartered_car_time);
        dayTextView = getViewByID(view, R.id.tv_guide_chartered_car_day);
        numTextView = getViewByID(view, R.id.tv_guide_chartered_car_num);
        searchTextView = getViewByID(view, R.id.tv_guide_chartered_car_search);
        return view;
    }

    private void initValues() {
        topViewManager().titleTextView().setText(R.string.chartered_car);
        // Created after the title is set and before initListeners, so every click handler finds a
        // non-null request.
        reserveReq = new GuideCarReserveReq();
    }

    private void initListeners() {
        addressTextView.setOnClickListener(this);
        timeTextView.setOnClickListener(this);
        dayTextView.setOnClickListener(this);
        numTextView.setOnClickListener(this);
        searchTextView.setOnClickListener(this);
    }

}
