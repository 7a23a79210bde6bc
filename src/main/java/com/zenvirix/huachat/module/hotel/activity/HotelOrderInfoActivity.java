/*
 * Shows one hotel order, fetched by the "id" intent extra, and lets the user cancel it, delete it
 * or go on to pay. The page starts in the loading state, and onPageLoad fetches the order. On
 * success, setValueByModel fills the views and picks which bottom buttons to show from the order
 * state. For unpaid orders it also starts a ten-minute payment countdown measured from the order's
 * add time. The fields info, diff and minutes are shared by rendering, the countdown ticks and the
 * pay click, so the click only works once an order has loaded.
 */
package com.zenvirix.huachat.module.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.HotelDataManager;
import com.zenvirix.huachat.model.ClazzChildInfo;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.module.hotel.model.HotelOrderInfo;
import com.zenvirix.huachat.module.hotel.param.HotelPayCashierReq;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.utils.countdown.CountDownTask;
import com.zenvirix.huachat.utils.countdown.CountDownTimers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HotelOrderInfoActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {


    private LinearLayout warnLinearLayout, bottomLinearLayout, roomInfoLayout;
    private TextView cancelTextView, submitTextView, closeTextView, stateWarnTextView, countdownTextView,
            currencyTextView, totalPriceTextView, cancelStateTextView, cancelStateDescTextView, hotelNameTextView,
            checkInDateTextView, checkOutDateTextView, roomNumTextView, adultNumTextView, childNumTextView,
            roomTypeTextView, breakfastTextView, countryTextView, orderNumTextView, contactTextView,
            telTextView, emailTextView, remarksTextView, specialReqTextView;
    /**
     * Set from the intent in initValues and sent with the cancel request.
     */
    private String orderID;
    /**
     * Null until the order request returns an object, and replaced on each reload.
     */
    private HotelOrderInfo info;
    /**
     * Only one countdown runs at a time: any previous task is cancelled before a new render and
     * when the activity is destroyed.
     */
    private CountDownTask mCountDownTask;
    /**
     * diff is the milliseconds left in the ten-minute payment window, and each countdown tick
     * refreshes it. minutes is its minute part, computed only at render time.
     */
    private long diff, minutes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The main layout is added before initValues, so the bottom bar that initValues appends to
        // contentView comes after it.
        containerView().addView(initView());
        initValues();
        initListeners();
        // Starts in the loading state; the order itself is requested from onPageLoad.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * Binds the order detail views. The bottom action bar is in a separate layout, inflated in
     * initValues.
     */
    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.hotel_activity_order_info, null);
        stateWarnTextView = getViewByID(view, R.id.tv_hotel_order_state_warn);
        countdownTextView = getViewByID(view, R.id.tv_hotel_order_countdown);
        currencyTextView = getViewByID(view, R.id.tv_hotel_order_info_currency);
        totalPriceTextView = getViewByID(view, R.id.tv_hotel_order_info_price_all);
        cancelStateTextView = getViewByID(view, R.id.tv_hotel_order_cancel_state);
        cancelStateDescTextView = getViewByID(view, R.id.tv_hotel_order_cancel_state_desc);
        hotelNameTextView = getViewByID(view, R.id.tv_hotel_order_info_name);
        checkInDateTextView = getViewByID(view, R.id.tv_hotel_order_info_chick_in);
        checkOutDateTextView = getViewByID(view, R.id.tv_hotel_order_info_chick_out);
        roomNumTextView = getViewByID(view, R.id.tv_hotel_order_info_room_number);
        adultNumTextView = getViewByID(view, R.id.tv_hotel_order_info_adult_number);
        childNumTextView = getViewByID(view, R.id.tv_hotel_order_info_child_number);
        roomTypeTextView = getViewByID(view, R.id.tv_hotel_order_info_room_type);
        breakfastTextView = getViewByID(view, R.id.tv_hotel_order_info_breakfast);
        countryTextView = getViewByID(view, R.id.tv_hotel_order_info_country);
        orderNumTextView = getViewByID(view, R.id.tv_hotel_order_info_number);
        contactTextView = getViewByID(view, R.id.tv_hotel_order_info_contact);
        telTextView = getViewByID(view, R.id.tv_hotel_order_info_tel);
        emailTextView = getViewByID(view, R.id.tv_hotel_order_info_email);
        remarksTextView = getViewByID(view, R.id.tv_hotel_order_info_warn);
        warnLinearLayout = getViewByID(view, R.id.ll_hotel_order_info_warn);
        roomInfoLayout = getViewByID(view, R.id.ll_hotel_order_info_room_info);
        specialReqTextView = getViewByID(view, R.id.tv_hotel_order_info_special_req);
        return view;
    }

    private void initValues() {
        topViewManager().titleTextView().setText(R.string.order_info);
        orderID = getIntent().getStringExtra("id");
        // Puts the customer service icon on the top bar's more text as a left drawable; no click
        // listener is set for it here.
        topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.hotel_order_info_customer_service, 0, 0, 0);
        View view = View.inflate(getPageContext(), R.layout.hotel_include_order_info_bottom, null);
        bottomLinearLayout = getViewByID(view, R.id.ll_hotel_order_info_bottom);
        closeTextView = getViewByID(view, R.id.tv_hotel_order_info_close);
        cancelTextView = getViewByID(view, R.id.tv_hotel_order_info_cancel);
        submitTextView = getViewByID(view, R.id.tv_hotel_order_info_submit);
        // Hidden until the order state is known, so no action appears before the order loads.
        bottomLinearLayout.setVisibility(View.GONE);
        contentView().addView(view);
    }

    /**
     * Only the three bottom-bar buttons are wired to onClick.
     */
    private void initListeners() {
        closeTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
    }

    @Override
    protected void onPageLoad() {
        getOrderInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountDownTask != null) {
            mCountDownTask.cancel();
            mCountDownTask = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel and close share showOptionDialog. State 2 asks to confirm a cancel, and state
            // 1 asks to confirm a delete.
            case R.id.tv_hotel_order_info_cancel:
                showOptionDialog(2);
                break;
            case R.id.tv_hotel_order_info_close:
                showOptionDialog(1);
                break;
            // Builds the cashier request from the loaded order, so info must not be null here.
            case R.id.tv_hotel_order_info_submit:
                Intent intent = new Intent(getPageContext(), HotelPayCashierActivity.class);
                HotelPayCashierReq req = new HotelPayCashierReq();
                req.setCancelState(info.getCancelState());
                req.setOrderSn(info.getOrderNumber());
                req.setOrderID(info.getOrderID());
                req.setTotalPrice(info.getTotalAmount());
                req.setHotelNameChn(info.getHotelNameCHN());
                req.setHotelNameEng(info.getHotelNameENG());
                req.setCheckInDate(info.getStartData());
                req.setCheckOutDate(info.getEndData());
                // Nights are the whole days between check-out and check-in. For example, a
                // check-out three days after check-in gives 259200000 ms / 86400000 = 3.
                DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date  date2 = null, date1 = null;
                try {
                    date1 = simpleDateFormat.parse(info.getEndData());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    date2 = simpleDateFormat.parse(info.getStartData());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                req.setTotalNight(String.valueOf((date1.getTime() - date2.getTime()) / (1000 * 60 * 60 * 24)));
                req.setCurrency(info.getCurrency());
                req.setChildren(info.getNumChildren());
                req.setAdult(info.getNumAdult());
                req.setRoomCount(info.getRoomCount());
                // The time handed to the cashier never goes past ten minutes. Because minutes is
                // not updated by ticks, this test uses the value from the last render, while diff
                // holds the latest tick. For example, a diff of 250000 ms gives minutes 4, so
                // 250000 is sent.
                if (minutes > 10) {
                    req.setCountDownMesc(600000);
                } else {
                    req.setCountDownMesc(diff);
                }
                intent.putExtra("req", req);
                startActivity(intent);
                break;
        }
    }

    /**
     * The text depends on state: 1 shows the delete prompt and any other value shows the cancel
     * prompt. The order is only cancelled on the positive action, and the same state is passed on.
     */
    private void showOptionDialog(final int state) {
        String str;
        if (1 == state) {
            str = getString(R.string.hotel_order_delete_sure_hint);
        } else {
            str = getString(R.string.hotel_order_cancel_true);
        }
        DialogUtils.showOptionDialog(getPageContext(), str,
                (dialog, which) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                        orderCancel(state);
                    }
                });
    }

    /**
     * Both delete and cancel call the same cancel endpoint with a fixed reason string. They differ
     * only in what happens after response code 100: state 1 shows the message and closes the page,
     * and state 2 reloads the order.
     */
    private void orderCancel(final int state) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait,
                false);
        addRequestCallToMap("cancelOrder", HotelDataManager.cancelOrder(UserInfoUtils.getUserID(getPageContext()),
                orderID, "其他", (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (100 == response.code) {
                        if (1 == state) {
                            HHSoftTipUtils.getInstance().showToast(getPageContext(),
                                    response.msg);
                            finish();
                        } else {
                            // Puts the page back into the loading state, as onCreate does before
                            // the first fetch, so the changed order is shown again.
                            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                        }
                    } else {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(),
                                response.msg);
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * Reads the id straight from the intent, which is the same extra stored in orderID.
     */
    private void getOrderInfo() {
        addRequestCallToMap("orderInfo", HotelDataManager.orderInfo(getIntent().getStringExtra("id"),
                UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
                    info = response.object;
                    // A response without an object counts as a failed load, just like a network
                    // failure.
                    if (info != null) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                        setValueByModel();
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }

                }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void setValueByModel() {
        stateWarnTextView.setText(info.getOrderStateName());
        // All three buttons are hidden first so a reload does not keep buttons from the previous
        // state.
        closeTextView.setVisibility(View.GONE);
        cancelTextView.setVisibility(View.GONE);
        submitTextView.setVisibility(View.GONE);
        countdownTextView.setVisibility("0".equals(info.getOrderState()) ? View.VISIBLE : View.GONE);
        // State 0 offers cancel and pay. Whether the bar shows for state 0 is decided later by the
        // countdown check. States 1, 3 and 5 hide the bar, 2 shows cancel only, and 4 and 6 show
        // delete only. Any other value leaves the bar as it was.
        if ("0".equals(info.getOrderState())) {
            cancelTextView.setVisibility(View.VISIBLE);
            submitTextView.setVisibility(View.VISIBLE);
        } else if ("1".equals(info.getOrderState())) {
            bottomLinearLayout.setVisibility(View.GONE);
        } else if ("2".equals(info.getOrderState())) {
            cancelTextView.setVisibility(View.VISIBLE);
            bottomLinearLayout.setVisibility(View.VISIBLE);
        } else if ("3".equals(info.getOrderState())) {
            bottomLinearLayout.setVisibility(View.GONE);
        } else if ("4".equals(info.getOrderState())) {
            closeTextView.setVisibility(View.VISIBLE);
            bottomLinearLayout.setVisibility(View.VISIBLE);
        } else if ("5".equals(info.getOrderState())) {
            bottomLinearLayout.setVisibility(View.GONE);
        } else if ("6".equals(info.getOrderState())) {
            closeTextView.setVisibility(View.VISIBLE);
            bottomLinearLayout.setVisibility(View.VISIBLE);
        }
        currencyTextView.setText(info.getCurrency());
        totalPriceTextView.setText(info.getTotalAmount());
        // Cancel state 0 shows free cancellation with its two deadlines. The model gives them in
        // seconds, so they are multiplied by 1000 before being formatted.
        if ("0".equals(info.getCancelState())) {
            cancelStateTextView.setText(R.string.hotel_free_cancel);
            cancelStateTextView.setBackgroundResource(R.drawable.hotel_shape_free_cancel_bg);
            cancelStateTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.green));
            String freeDate = HHSoftDateUtils.convertMillisecondToString(TurnsUtils.getLong(info.getFreeDate(), 0) * 1000, "yyyy-MM-dd HH:mm:ss");
            String chargeDate = HHSoftDateUtils.convertMillisecondToString(TurnsUtils.getLong(info.getChargeDate(), 0) * 1000, "yyyy-MM-dd HH:mm:ss");
            cancelStateDescTextView.setText(String.format(getString(R.string.hotel_format_free_cancel_desc), freeDate, chargeDate));
        } else if ("1".equals(info.getCancelState())) {
            cancelStateTextView.setText(R.string.hotel_cancel_policy_pending);
            cancelStateTextView.setBackgroundResource(R.drawable.hotel_shape_can_not_cancel_bg);
            cancelStateTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.red));
            cancelStateDescTextView.setText(R.string.hotel_cancel_policy_pending);
        } else if ("2".equals(info.getCancelState())) {
            cancelStateTextView.setText(R.string.hotel_can_not_cancel);
            cancelStateTextView.setBackgroundResource(R.drawable.hotel_shape_can_not_cancel_bg);
            cancelStateTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.red));
            cancelStateDescTextView.setText(R.string.hotel_charge_cancel_desc);
        }
        // Shows the Chinese name followed by the English name, smaller and grey, in parentheses.
        hotelNameTextView.setText(Html.fromHtml(info.getHotelNameCHN() + "<font color='#B3B3B3'><small>(" + info.getHotelNameENG() + ")</small></font>"));
        checkInDateTextView.setText(info.getStartData());
        checkOutDateTextView.setText(info.getEndData());
        roomNumTextView.setText(info.getRoomCount());
        adultNumTextView.setText(info.getNumAdult());
        childNumTextView.setText(info.getNumChildren());
        roomTypeTextView.setText(info.getTateNameCHN());
        breakfastTextView.setText(info.getBreakfastDesc());
        countryTextView.setText(info.getCountryCHN());
        orderNumTextView.setText(info.getOrderNumber());
        contactTextView.setText(info.getContact());
        telTextView.setText(info.getContactTel());
        emailTextView.setText(info.getContactEmail());
        // Empty remarks hide the remarks row; otherwise only its text is set.
        if (info.getRemarks().equals("")) {
            warnLinearLayout.setVisibility(View.GONE);
        } else {
            remarksTextView.setText(info.getRemarks());
        }


        // The current time and the add time are both formatted and parsed with the same pattern.
        // This cuts both to whole seconds in the same time zone before they are subtracted.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String data1 = sdf.format(new Date(System.currentTimeMillis()));
        String data2 = HHSoftDateUtils.convertMillisecondToString(TurnsUtils.getLong(info.getAddTime(), 0) * 1000, "yyyy-MM-dd HH:mm:ss");
        Date date1 = null;
        try {
            date1 = sdf.parse(data1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date date2 = null;
        try {
            date2 = sdf.parse(data2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // diff is ten minutes minus the time since the order was added. For example, an order
        // added 3 min 20 s ago gives 600000 - 200000 = 400000 ms.
        diff = 10 * 60 * 1000 - (date1.getTime() - date2.getTime());
        // 计算差多少分钟
        minutes = diff % (60 * 60 * 1000) / (60 * 1000);
        // Any earlier countdown is cancelled so a reload does not leave two tasks writing to the
        // same view.
        if (mCountDownTask != null) {
            mCountDownTask.cancel();
            mCountDownTask = null;
        }
        // Java's remainder and division round toward zero. So 400000 gives 6 minutes, and a window
        // gone by 11 minutes gives -60000 and -1, which closes the order. A diff between -59999
        // and 0 still gives 0 and takes the countdown branch.
        if ("0".equals(info.getOrderState())) {
            if (minutes < 0) {
                countdownTextView.setText(R.string.hotel_order_closed);
                bottomLinearLayout.setVisibility(View.GONE);
            } else {
                bottomLinearLayout.setVisibility(View.VISIBLE);
                mCountDownTask = CountDownTask.create();
                if (mCountDownTask != null) {
                    // The end point is diff added to the elapsed-realtime value carried by the
                    // order model. The task ticks every 1000 ms.
                    mCountDownTask.until(countdownTextView, diff + info.getCurrentElapsedRealTime(), 1000,
                            new CountDownTimers.OnCountDownListener() {
                                @Override
                                public void onTick(View view, long millisUntilFinished) {
                                    // Storing the remaining time lets the pay click pass on the
                                    // latest value. The local minutes hides the field, so the
                                    // field stays unchanged.
                                    diff = millisUntilFinished;
                                    // 计算差多少分钟
                                    long minutes = (millisUntilFinished / 1000) / 60;
                                    // For example, 400000 ms left shows 6 minutes and 40 seconds.
                                    long secondd = (millisUntilFinished / 1000) % 60;
                                    countdownTextView.setText(String.format(getPageContext().getString(R.string.hotel_reservation_countdown), minutes + "",
                                            secondd + ""));
                                }

                                @Override
                                public void onFinish(View view) {
                                    // When the window runs out, the pay and cancel bar is hidden.
                                    bottomLinearLayout.setVisibility(View.GONE);
                                }
                            });
                }
            }
        }
        specialReqTextView.setText(info.getGuestRemarks());
        // The room list is cleared first so a reload does not add the rooms twice. Each room gets
        // a 1-based index, its bed name and one row per person.
        roomInfoLayout.removeAllViews();
        for (int i = 0; i < info.getRoomInfos().size(); i++) {
            View view = View.inflate(getPageContext(), R.layout.hotel_include_order_info_room_info, null);
            TextView roomIndexTextView = view.findViewById(R.id.tv_hioiri_room_index);
            TextView bedNameTextView = view.findViewById(R.id.tv_hioiri_bed_name);
            LinearLayout peopleInfosLayout = view.findViewById(R.id.ll_hioiri_people);
            ClazzInfo roomInfo = info.getRoomInfos().get(i);
            roomIndexTextView.setText(String.format(getString(R.string.hotel_format_room_name), 1 + i + ""));
            bedNameTextView.setText(roomInfo.getClazzName());
            for (int j = 0; j < roomInfo.getClazzChildInfos().size(); j++) {
                View pView = View.inflate(getPageContext(), R.layout.hotel_include_order_info_people_info, null);
                TextView nameTextView = pView.findViewById(R.id.tv_hioipi_people_name);
                ClazzChildInfo childInfo = roomInfo.getClazzChildInfos().get(j);
                nameTextView.setText(childInfo.getChildClazzName());
                peopleInfosLayout.addView(pView);
            }
            roomInfoLayout.addView(view);
        }
    }

}
