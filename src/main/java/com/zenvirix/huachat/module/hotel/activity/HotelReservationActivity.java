/*
 * Shows a hotel booking form and submits the booking. The serialized request from the intent fills
 * the header and stay summary, and the confirmation data fetched on page load fills in the
 * cancellation policy, bed choices, per-room guest rows, total price and a countdown. The per-room
 * guest lists live in everyRoomInfos, and the room section is rebuilt from that list each time a
 * guest row is added or removed or a bed type is picked. Text watchers copy typed names back into
 * the list. Tapping next step turns rooms, beds, cancellation and breakfast into JSON strings on
 * the request, checks the contact fields, submits the order and opens the cashier screen with the
 * returned order identifiers.
 */
package com.zenvirix.huachat.module.hotel.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.HotelDataManager;
import com.zenvirix.huachat.module.baseui.BaseChooseRegionActivity;
import com.zenvirix.huachat.module.hotel.adapter.HotelReservationBedCategoryAdapter;
import com.zenvirix.huachat.module.hotel.model.HotelEveryRoomCheckInInfo;
import com.zenvirix.huachat.module.hotel.model.HotelEveryRoomInfo;
import com.zenvirix.huachat.module.hotel.model.HotelOrderConfirmInfo;
import com.zenvirix.huachat.module.hotel.param.HotelPayCashierReq;
import com.zenvirix.huachat.module.hotel.param.HotelReservationReq;
import com.zenvirix.huachat.utils.HtmlUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.countdown.CountDownTask;
import com.zenvirix.huachat.utils.countdown.CountDownTimers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 预定填写信息页及部分确认信息
 *
 */
public class HotelReservationActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    /**
     * 跳转到选择国家区号界面
     */
    private static final int REQUEST_CODE_CHOOSE_TEL_AREA_CODE = 1;
    /**
     * 跳转到支付等待界面
     */
    private static final int REQUEST_CODE_PAY = 2;
    /**
     * 特殊要求
     */
    private static final int REQUEST_CODE_SPECIAL_REQ = 0;

    /**
     * 返回控件
     */
    private TextView backTextView;
    /**
     * 中文酒店名称控件
     */
    private TextView chnHotelNameTextView;
    /**
     * 英文酒店名称控件
     */
    private TextView engHotelNameTextView;
    /**
     * 房型名称控件
     */
    private TextView roomTypeDescTextView;
    /**
     * 早餐控件
     */
    private TextView breakfaDescTextView;
    /**
     * 入住时间控件
     */
    private TextView checkInDateTextView;
    /**
     * 离店时间控件
     */
    private TextView checkOutDateTextView;
    /**
     * 总晚数控件
     */
    private TextView totalNightTextView;
    /**
     * 订房间数控件
     */
    private TextView totalRoomTextView;
    /**
     * 每间房入住数控件
     */
    private TextView everyRoomCheckInTextView;
    /**
     * 取消状态控件
     */
    private TextView cancelStateTextView;
    /**
     * 取消状态说明控件
     */
    private TextView cancelStateDescTextView;
    /**
     * 房间布局
     */
    private LinearLayout roomLayout;
    /**
     * 特殊要求控件
     */
    private TextView specialReqTextView;
    /**
     * 备注控件
     */
    private TextView remarksTextView;
    /**
     * 联系人控件
     */
    private EditText contactEditText;
    /**
     * 联系人电话区号控件
     */
    private TextView telAreaCodeTextView;
    /**
     * 联系人电话控件
     */
    private EditText telEditText;
    /**
     * 邮箱控件
     */
    private EditText emailEditText;
    /**
     * 总价控件
     */
    private TextView totalPriceTextView;
    /**
     * 详情控件
     */
    private TextView detailsTextView;
    /**
     * 下一步控件
     */
    private TextView nextStepTextView;

    /**
     * 倒计时控件
     */
    private TextView countDownTextView;

    /**
     * 住客人数信息
     */
    private List<HotelEveryRoomInfo> everyRoomInfos;
    /**
     * 提交数据
     */
    private HotelReservationReq reservationReq;
    /**
     * 确认数据
     */
    private HotelOrderConfirmInfo confirmInfo;
    /**
     * 国籍控件
     */
    private TextView nationalityTextView;
    /**
     * 电话区号，默认区号86
     */
    private String telAreaCode = "86";
    /**
     * 特殊要求
     */
    private String specialReq = "";
    /**
     * 倒计时数据
     */
    private CountDownTask mCountDownTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these calls matters. initView must run first because initValues writes into
        // the views it looks up. initListeners must come after initValues, because backTextView is
        // only assigned when initValues inflates the top bar.
        super.onCreate(savedInstanceState);
        View view = initView();
        containerView().addView(view);
        initValues();
        initListeners();
        // The page starts in the LOADING state. The confirmation request that moves it to SUCCESS,
        // NODATA or FAILED is issued from onPageLoad.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * 初始化控件
     *
     * @return 控件
     */
    private View initView() {
        // Inflates only the scrolling body with a null parent. The top bar is inflated in
        // initValues and the bottom bar in initData, each into its own container.
        View view = View.inflate(getPageContext(), R.layout.hotel_activity_reservation, null);
        roomTypeDescTextView = (TextView) view.findViewById(R.id.tv_hreservation_room_type_desc);
        breakfaDescTextView = (TextView) view.findViewById(R.id.tv_hreservation_breakfast_desc);
        checkInDateTextView = (TextView) view.findViewById(R.id.tv_hreservation_check_in_date);
        checkOutDateTextView = (TextView) view.findViewById(R.id.tv_hreservation_check_out_date);
        totalNightTextView = (TextView) view.findViewById(R.id.tv_hreservation_total_night);
        totalRoomTextView = (TextView) view.findViewById(R.id.tv_hreservation_total_room);
        everyRoomCheckInTextView = (TextView) view.findViewById(R.id.tv_hreservation_every_room_check_in);
        nationalityTextView = (TextView) view.findViewById(R.id.tv_hreservation_nationality);
        cancelStateTextView = (TextView) view.findViewById(R.id.tv_hreservation_cancel_state);
        cancelStateDescTextView = (TextView) view.findViewById(R.id.tv_hreservation_cancel_state_desc);
        roomLayout = (LinearLayout) view.findViewById(R.id.ll_hreservation_room);
        specialReqTextView = (TextView) view.findViewById(R.id.tv_hreservation_special_req);
        remarksTextView = (TextView) view.findViewById(R.id.tv_hreservation_remarks);
        contactEditText = (EditText) view.findViewById(R.id.et_hreservation_contact);
        telAreaCodeTextView = (TextView) view.findViewById(R.id.tv_hreservation_tel_area_code);
        telEditText = (EditText) view.findViewById(R.id.et_hreservation_tel);
        emailEditText = (EditText) view.findViewById(R.id.et_hreservation_email);
        countDownTextView = (TextView) view.findViewById(R.id.tv_hreservation_count_down);
        return view;
    }

    /**
     * 初始化数据
     */
    private void initValues() {
        // Every later step dereferences reservationReq, so the starting intent must carry a
        // HotelReservationReq under the key "req".
        reservationReq = (HotelReservationReq) getIntent().getSerializableExtra("req");

        // 获取上级传过来的数据显示在顶部控件中
        topViewManager().topView().removeAllViews();
        // The default top bar content is replaced with this screen's own layout. That layout holds
        // the back button and both hotel names, which is why those views are looked up here and
        // not in initView.
        View topView = View.inflate(getPageContext(), R.layout.hotel_include_reservation_top, null);
        topViewManager().topView().addView(topView);
        backTextView = (TextView) topView.findViewById(R.id.tv_hirtop_back);
        chnHotelNameTextView = (TextView) topView.findViewById(R.id.tv_hirtop_chn_hotel_name);
        engHotelNameTextView = (TextView) topView.findViewById(R.id.tv_hirtop_eng_hotel_name);
        chnHotelNameTextView.setText(reservationReq.getHotelNameChn());
        engHotelNameTextView.setText(reservationReq.getHotelNameEng());
        // Check-in and check-out dates arrive in yyyy-MM-dd form and are reformatted to month and
        // day before being put into the HTML string templates.
        String checkInTime = HHSoftDateUtils.convertStringToString(reservationReq.getCheckInDate(), "yyyy-MM-dd",
                "MM月dd日");
        String checkInTimeHtmlTag = String.format(getString(R.string.hotel_html_check_in_date), checkInTime);
        checkInDateTextView.setText(HtmlUtils.fromHtml(checkInTimeHtmlTag));
        String checkOutTime = HHSoftDateUtils.convertStringToString(reservationReq.getCheckOutDate(), "yyyy-MM-dd",
                "MM月dd日");
        String checkOutTimeHtmlTag = String.format(getString(R.string.hotel_html_check_out_date), checkOutTime);
        checkOutDateTextView.setText(HtmlUtils.fromHtml(checkOutTimeHtmlTag));
        totalNightTextView.setText(String.format(getString(R.string.hotel_format_total_night),reservationReq.getTotalNight()));
        String totalRoomHtmlTag = String.format(getString(R.string.hotel_html_total_room), reservationReq.getRoomCount());
        totalRoomTextView.setText(HtmlUtils.fromHtml(totalRoomHtmlTag));
        // The template receives the adult and child counts for each room, taken straight from the
        // request strings.
        String everyRoomInfoHtmlTag = String.format(getString(R.string.hotel_html_every_room_check_in),
                reservationReq.getAdult(), reservationReq.getChildren());
        everyRoomCheckInTextView.setText(HtmlUtils.fromHtml(everyRoomInfoHtmlTag));
        nationalityTextView.setText(String.format(getString(R.string.hotel_reservation_nationality),
                reservationReq.getNationalityNameChn()));
        // The default area code is shown with a leading plus, so "86" appears as "+86".
        // onActivityResult refreshes it the same way after a region is chosen.
        telAreaCodeTextView.setText("+" + telAreaCode);
        // Shows the full countdown before any timer runs: 20 * 60 * 1000 = 1,200,000 ms is
        // displayed as minutes "20" and seconds "00". The timer itself starts only after
        // confirmation data arrives.
        setCountDownTextView(20 * 60 * 1000);
    }

    /**
     * 注册监听器
     */
    private void initListeners() {
        backTextView.setOnClickListener(this);
        specialReqTextView.setOnClickListener(this);
        telAreaCodeTextView.setOnClickListener(this);
    }

    @Override
    protected void onPageLoad() {
        // Fetches the confirmation data that everything below the summary depends on.
        orderConfirmData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so that no further ticks try to update views of a destroyed
        // activity. The field is cleared so the check stays correct.
        if (null != mCountDownTask) {
            mCountDownTask.cancel();
            mCountDownTask = null;
        }
    }

    /**
     * 访问接口，获得酒店预订前台确认数据
     */
    private void orderConfirmData() {
        // Response code 100 switches to SUCCESS, stores the confirmation and builds the rest of
        // the screen. Code 101 shows NODATA. Any other code, and any request failure, shows
        // FAILED. confirmInfo is assigned before initData runs because initData reads it
        // throughout.
        HotelDataManager.orderConfirmData(reservationReq, (call, response) -> {
            if (100 == response.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                confirmInfo = response.object;
                initData();
            } else if (101 == response.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, error) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
    }

    /**
     * 根据接口请求到的数据显示在界面控件中
     */
    private void initData() {
        // The bottom bar holding the price and next step button is added only here, after a
        // successful confirmation, so an order cannot be started before confirmInfo exists.
        View bottomView = View.inflate(getPageContext(), R.layout.hotel_include_reservation_bottom, null);
        totalPriceTextView = (TextView) bottomView.findViewById(R.id.tv_hirbottom_total_price);
        detailsTextView = (TextView) bottomView.findViewById(R.id.tv_hirbottom_details);
        nextStepTextView = (TextView) bottomView.findViewById(R.id.tv_hirbottom_next_step);
        contentView().addView(bottomView);

        roomTypeDescTextView.setText(reservationReq.getRateNameChn());
        breakfaDescTextView.setText(confirmInfo.getBreakFastDesc());
        // Cancel state "0" shows free cancellation with its two dates. State "1" shows the
        // pending-policy text. State "2" shows no-cancel with the charge description. Any other
        // value leaves both views as the layout defines them.
        if ("0".equals(confirmInfo.getCancelState())) {
            cancelStateTextView.setText(R.string.hotel_free_cancel);
            cancelStateTextView.setBackgroundResource(R.drawable.hotel_shape_free_cancel_bg);
            cancelStateTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.green));
            // Free and charge dates come as second counts in strings. Each is parsed with 0 passed
            // as the fallback, multiplied by 1000 to get milliseconds, and formatted as full date
            // and time.
            String freeDate = HHSoftDateUtils.convertMillisecondToString(TurnsUtils.getLong(confirmInfo.getFreeDate(), 0) * 1000,
                    "yyyy-MM-dd HH:mm:ss");
            String chargeDate = HHSoftDateUtils
                    .convertMillisecondToString(TurnsUtils.getLong(confirmInfo.getChargeDate(),0) * 1000,
                            "yyyy-MM-dd HH:mm:ss");
            cancelStateDescTextView.setText(String.format(getString(R.string.hotel_format_free_cancel_desc), freeDate,
                    chargeDate));
        } else if ("1".equals(confirmInfo.getCancelState())) {
            cancelStateTextView.setText(R.string.hotel_cancel_policy_pending);
            cancelStateTextView.setBackgroundResource(R.drawable.hotel_shape_can_not_cancel_bg);
            cancelStateTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.red));
            cancelStateDescTextView.setText(R.string.hotel_cancel_policy_pending);
        } else if ("2".equals(confirmInfo.getCancelState())) {
            cancelStateTextView.setText(R.string.hotel_can_not_cancel);
            cancelStateTextView.setBackgroundResource(R.drawable.hotel_shape_can_not_cancel_bg);
            cancelStateTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.red));
            cancelStateDescTextView.setText(R.string.hotel_charge_cancel_desc);
        }
        // The guest model must exist before the layout is built, because initEveryRoomInfosLayout
        // only iterates everyRoomInfos.
        initEveryRoomInfos();
        initEveryRoomInfosLayout();

        remarksTextView.setText(confirmInfo.getRemarks());

        // The next step listener is attached only here, after the view was looked up from the
        // freshly inflated bottom bar. onClick routes its id to addHotelOrder.
        nextStepTextView.setOnClickListener(this);

        // The formatted string holds the currency and total amount. Colour, an 18sp size and bold
        // are applied from currency length + 5 to the end. For currency "USD" (length 3) the three
        // spans cover index 8 through the last character.
        String totalPrice = String.format(getPageContext().getString(R.string.hotel_format_total_price_inclue_tax),
                confirmInfo.getCurrency(), confirmInfo.getTotalAmount());
        SpannableString totalPriceSpannableString = new SpannableString(totalPrice);
        totalPriceSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.yellow_deep)),
                confirmInfo.getCurrency().length() + 5, totalPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        totalPriceSpannableString.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 18)),
                confirmInfo.getCurrency().length() + 5, totalPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        totalPriceSpannableString.setSpan(new StyleSpan(Typeface.BOLD), confirmInfo.getCurrency().length() + 5,
                totalPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        totalPriceTextView.setText(totalPriceSpannableString);

        // The countdown starts only once confirmation data is present, since its end time comes
        // from confirmInfo.
        startCountDown();
    }

    /**
     * 设置倒计时
     *
     * @param currentTime 剩余毫秒数
     */
    private void setCountDownTextView(long currentTime) {
        // Splits the remaining milliseconds into zero-padded minutes and seconds. For example,
        // 125,000 ms gives 125 s, so minute 2 and second 5, shown as "02" and "05". Minutes of 100
        // or more keep all their digits.
        long second = currentTime / 1000;
        long minute = second / 60;
        second = second % 60;
        String minuteStr = "";
        if (minute < 10) {
            minuteStr = "0" + minute;
        } else {
            minuteStr = minute + "";
        }
        String secondStr = "";
        if (second < 10) {
            secondStr = "0" + second;
        } else {
            secondStr = second + "";
        }
        String countDownText = String.format(getString(R.string.hotel_reservation_countdown), minuteStr, secondStr);
        countDownTextView.setText(countDownText);
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // The end time is the elapsed real time recorded in confirmInfo plus 1,200,000 ms, and
        // ticks come every 1000 ms. The null check skips the countdown entirely if create returns
        // nothing.
        mCountDownTask = CountDownTask.create();
        long currentTime = confirmInfo.getCurrentElapsedRealTime();
        long endTime = currentTime + 20 * 60 * 1000;
        if (null != mCountDownTask) {
            mCountDownTask.until(countDownTextView, endTime, 1000, new CountDownTimers.OnCountDownListener() {
                @Override
                public void onTick(View view, long millis) {
                    setCountDownTextView(millis);
                }

                @Override
                public void onFinish(View v) {
                    // When time runs out the countdown text is only hidden. Nothing here blocks
                    // the next step button afterwards.
                    countDownTextView.setVisibility(View.GONE);
                }

            });
        }
    }

    /**
     * 初始化住客人数数据
     */
    private void initEveryRoomInfos() {
        // 初始化每个房间用户
        everyRoomInfos = new ArrayList<>();
        // Builds one entry per booked room. A room count that does not parse gives 0 rooms and an
        // empty list. Each room starts with the first bed type from confirmInfo, so the bed list
        // must not be empty.
        int totalRoom = TurnsUtils.getInt(reservationReq.getRoomCount(), 0);
        for (int i = 0; i < totalRoom; i++) {
            HotelEveryRoomInfo everyRoomInfo = new HotelEveryRoomInfo();
            everyRoomInfo.setRoomName(String.format(getString(R.string.hotel_format_room_name), (i + 1) + ""));
            everyRoomInfo.setBedName(confirmInfo.getBedInfos().get(0).getBedName());
            everyRoomInfo.setBedDesc(confirmInfo.getBedInfos().get(0).getBedDesc());
            ArrayList<HotelEveryRoomCheckInInfo> checkInInfos = new ArrayList<>();
            // 第一个为主人，之后为其余人，默认都不显示
            HotelEveryRoomCheckInInfo mainCheckIn = new HotelEveryRoomCheckInInfo();
            // Type "0" is the main guest and is always shown. Type "1" adds adult - 1 extra
            // adults, and type "2" adds one entry per child, all hidden at first. With adult "2"
            // and children "1" a room holds three entries: main (shown), one adult (hidden) and
            // one child (hidden).
            mainCheckIn.setCheckInType("0");
            mainCheckIn.setFirstName("");
            mainCheckIn.setLastName("");
            mainCheckIn.setCheckInTypeName(getString(R.string.hotel_check_in_main));
            mainCheckIn.setShow(true);
            checkInInfos.add(mainCheckIn);
            int adult = TurnsUtils.getInt(reservationReq.getAdult(), 0);
            for (int j = 0; j < adult - 1; j++) {
                HotelEveryRoomCheckInInfo checkInInfo = new HotelEveryRoomCheckInInfo();
                checkInInfo.setCheckInType("1");
                checkInInfo.setCheckInTypeName(getString(R.string.hotel_check_in_other));
                checkInInfo.setFirstName("");
                checkInInfo.setLastName("");
                checkInInfo.setShow(false);
                checkInInfos.add(checkInInfo);
            }
            int children = TurnsUtils.getInt(reservationReq.getChildren(), 0);
            for (int j = 0; j < children; j++) {
                HotelEveryRoomCheckInInfo checkInInfo = new HotelEveryRoomCheckInInfo();
                // 2为小孩
                checkInInfo.setCheckInType("2");
                // childrenAge is a comma-separated list with one age per child, and index j picks
                // this child's age. For example, "0,5" gives labels for "<1" and "5". Every room
                // gets the same child ages.
                String childAge = reservationReq.getChildrenAge().split(",")[j];
                if ("0".equals(childAge)) {
                    childAge = "<1";
                }
                checkInInfo.setCheckInTypeName(String.format(getString(R.string.hotel_format_check_in_children), childAge));
                checkInInfo.setFirstName("");
                checkInInfo.setLastName("");
                checkInInfo.setShow(false);
                checkInInfos.add(checkInInfo);
            }
            everyRoomInfo.setCheckInInfos(checkInInfos);
            everyRoomInfos.add(everyRoomInfo);
        }
    }

    /**
     * 初始化布局
     */
    private void initEveryRoomInfosLayout() {
        // Clears and rebuilds every room view from the model on each call. Typed names survive a
        // rebuild because the watchers have already stored them in the entries, which are read
        // back into the new fields.
        roomLayout.removeAllViews();
        for (int i = 0; i < everyRoomInfos.size(); i++) {
            View roomView = View.inflate(getPageContext(), R.layout.hotel_include_reservation_room, null);
            TextView roomNameTextView = (TextView) roomView.findViewById(R.id.tv_hirroom_room_name);
            TextView bedNameTextView = (TextView) roomView.findViewById(R.id.tv_hirroom_bed_name);
            LinearLayout checkInInfoLayout = (LinearLayout) roomView.findViewById(R.id.ll_hirroom_check_in_info);
            HotelEveryRoomInfo everyRoomInfo = everyRoomInfos.get(i);
            roomNameTextView.setText(everyRoomInfo.getRoomName());
            bedNameTextView.setText(everyRoomInfo.getBedName());
            // Only entries whose show flag is set get a row. Hidden entries stay in the list and
            // keep any names typed before they were hidden.
            for (int j = 0; j < everyRoomInfo.getCheckInInfos().size(); j++) {
                HotelEveryRoomCheckInInfo checkInInfo = everyRoomInfo.getCheckInInfos().get(j);
                if (checkInInfo.isShow()) {
                    View checkInView = View.inflate(getPageContext(), R.layout.hotel_include_reservation_room_people,
                            null);
                    TextView typeTextView = (TextView) checkInView.findViewById(R.id.tv_hirrp_type);
                    EditText lastNameEditText = (EditText) checkInView.findViewById(R.id.et_hirrp_last_name);
                    EditText firstNameEditText = (EditText) checkInView.findViewById(R.id.et_hirrp_first_name);
                    final ImageView actionImageView = (ImageView) checkInView.findViewById(R.id.img_hirrp_do);

                    checkInInfoLayout.addView(checkInView);
                    typeTextView.setText(checkInInfo.getCheckInTypeName());
                    lastNameEditText.setText(checkInInfo.getLastName());
                    firstNameEditText.setText(checkInInfo.getFirstName());
                    // Each watcher captures its own checkInInfo, so edits in a row update only
                    // that guest's entry. These names are what addHotelOrder later reads.
                    lastNameEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            checkInInfo.setLastName(s.toString());
                        }
                    });
                    firstNameEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            checkInInfo.setFirstName(s.toString());
                        }
                    });
                    // The main guest row gets the add button. Its blue icon appears while at least
                    // one entry is still hidden, and the plain icon once all entries are shown.
                    if ("0".equals(checkInInfo.getCheckInType())) {
                        boolean isNotShow = false;
                        for (int k = 0; k < everyRoomInfo.getCheckInInfos().size(); k++) {
                            if (!everyRoomInfo.getCheckInInfos().get(k).isShow()) {
                                isNotShow = true;
                                break;
                            }
                        }
                        actionImageView
                                .setImageResource(isNotShow ? R.drawable.hotel_reservation_add_blue
                                        : R.drawable.hotel_reservation_add);
                        // Add reveals the first hidden entry in list order, so extra adults appear
                        // before children, and then rebuilds the layout. When nothing is hidden
                        // the click only rebuilds.
                        actionImageView.setOnClickListener(v -> {
                            for (int k = 0; k < everyRoomInfo.getCheckInInfos().size(); k++) {
                                if (!everyRoomInfo.getCheckInInfos().get(k).isShow()) {
                                    everyRoomInfo.getCheckInInfos().get(k).setShow(true);
                                    break;
                                }
                            }
                            initEveryRoomInfosLayout();
                        });
                    } else {
                        // Every other row gets a delete button that hides the entry and rebuilds.
                        // Its names are not cleared, so adding it back later brings back the
                        // earlier text.
                        actionImageView.setImageResource(R.drawable.hotel_reservation_delete);
                        actionImageView.setOnClickListener(v -> {
                            checkInInfo.setShow(false);
                            initEveryRoomInfosLayout();
                        });
                    }
                }
            }
            roomLayout.addView(roomView);
            // Tapping a room's bed name opens the bed picker for that room's entry. The listener
            // is attached on every rebuild, on the new view.
            bedNameTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    bedCategory(everyRoomInfo);
                }
            });
        }
    }

    /**
     * 床型
     *
     * @param everyRoomInfo 每个房间的数据
     */
    private void bedCategory(final HotelEveryRoomInfo everyRoomInfo) {
        // Opens a full-screen, focusable popup from the bottom of the window that lists every bed
        // type from confirmInfo, with the soft keyboard kept hidden.
        View bedView = View.inflate(getPageContext(), R.layout.hotel_pw_reservation_bed_category, null);
        ListView bedCategoryListView = (ListView) bedView.findViewById(R.id.lv_hpwrbc_bed_category);
        final PopupWindow bedCategoryPopupWindow = new PopupWindow();
        bedCategoryPopupWindow.setContentView(bedView);
        bedCategoryPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        bedCategoryPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        bedCategoryPopupWindow.setFocusable(true);
        bedCategoryPopupWindow.setAnimationStyle(R.style.hh_window_share_anim);
        bedCategoryPopupWindow.setBackgroundDrawable(new ColorDrawable(getPageContext().getResources().getColor(R.color.item_bg)));
        bedCategoryPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        bedCategoryPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // 点击窗口任意位置关闭
        bedView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                bedCategoryPopupWindow.dismiss();
            }
            return true;
        });
        HotelReservationBedCategoryAdapter bedCategoryAdapter = new HotelReservationBedCategoryAdapter(getPageContext(),
                confirmInfo.getBedInfos());
        bedCategoryListView.setAdapter(bedCategoryAdapter);
        bedCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the same bedInfos list the adapter shows. The chosen
                // name and description are copied into this room, and the rebuild shows the new
                // bed name.
                bedCategoryPopupWindow.dismiss();
                everyRoomInfo.setBedName(confirmInfo.getBedInfos().get(position).getBedName());
                everyRoomInfo.setBedDesc(confirmInfo.getBedInfos().get(position).getBedDesc());
                initEveryRoomInfosLayout();
            }
        });
    }

    /**
     * 预定，跳转到支付界面
     */
    private void addHotelOrder() {

        // Builds two JSON arrays by hand. bedList holds one {"name","desc"} object per room, with
        // Unicode-encoded values. rooms holds one array per room of {"last","first"} objects for
        // each shown guest. With two rooms, bedList reads "[{...},{...}]". With no rooms both
        // strings stay empty rather than "[]".
        StringBuilder bedDescStringBuilder = new StringBuilder();
        StringBuilder roomsJsonArrayInfoBuilder = new StringBuilder();
        if (everyRoomInfos.size() > 0) {
            bedDescStringBuilder.append("[");
            roomsJsonArrayInfoBuilder.append("[");
            for (int i = 0; i < everyRoomInfos.size(); i++) {
                HotelEveryRoomInfo everyRoomInfo = everyRoomInfos.get(i);
                bedDescStringBuilder.append("{");
                bedDescStringBuilder.append("\"");
                bedDescStringBuilder.append("name");
                bedDescStringBuilder.append("\"");
                bedDescStringBuilder.append(":");
                bedDescStringBuilder.append("\"");
                bedDescStringBuilder.append(HHSoftEncodeUtils.encodeUnicode(everyRoomInfo.getBedName()));
                bedDescStringBuilder.append("\"");
                bedDescStringBuilder.append(",");
                bedDescStringBuilder.append("\"");
                bedDescStringBuilder.append("desc");
                bedDescStringBuilder.append("\"");
                bedDescStringBuilder.append(":");
                bedDescStringBuilder.append("\"");
                bedDescStringBuilder.append(HHSoftEncodeUtils.encodeUnicode(everyRoomInfo.getBedDesc()));
                bedDescStringBuilder.append("\"");
                bedDescStringBuilder.append("}");
                if (i < everyRoomInfos.size() - 1) {
                    bedDescStringBuilder.append(",");
                }
                roomsJsonArrayInfoBuilder.append("[");
                for (int j = 0; j < everyRoomInfo.getCheckInInfos().size(); j++) {
                    HotelEveryRoomCheckInInfo checkInInfo = everyRoomInfo.getCheckInInfos().get(j);
                    if (checkInInfo.isShow()) {
                        if (j > 0) {
                            roomsJsonArrayInfoBuilder.append(",");
                        }
                        roomsJsonArrayInfoBuilder.append("{");
                        roomsJsonArrayInfoBuilder.append("\"");
                        roomsJsonArrayInfoBuilder.append("last");
                        roomsJsonArrayInfoBuilder.append("\"");
                        roomsJsonArrayInfoBuilder.append(":");
                        roomsJsonArrayInfoBuilder.append("\"");
                        // A shown guest with an empty surname or given name stops the whole submit
                        // with a hint. This happens inside the loop, before any field of
                        // reservationReq is set.
                        if(TextUtils.isEmpty(checkInInfo.getLastName())){
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hotel_reservation_check_info_hint);
                            return;
                        }
                        // Guest names are sent upper-cased. The stored entry keeps the text as
                        // typed.
                        roomsJsonArrayInfoBuilder.append(checkInInfo.getLastName().toUpperCase());
                        roomsJsonArrayInfoBuilder.append("\"");
                        roomsJsonArrayInfoBuilder.append(",");
                        roomsJsonArrayInfoBuilder.append("\"");
                        roomsJsonArrayInfoBuilder.append("first");
                        roomsJsonArrayInfoBuilder.append("\"");
                        roomsJsonArrayInfoBuilder.append(":");
                        roomsJsonArrayInfoBuilder.append("\"");
                        if(TextUtils.isEmpty(checkInInfo.getFirstName())){
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hotel_reservation_check_info_hint);
                            return;
                        }
                        roomsJsonArrayInfoBuilder.append(checkInInfo.getFirstName().toUpperCase());
                        roomsJsonArrayInfoBuilder.append("\"");
                        roomsJsonArrayInfoBuilder.append("}");
                    }
                }
                roomsJsonArrayInfoBuilder.append("]");
                if (i < everyRoomInfos.size() - 1) {
                    roomsJsonArrayInfoBuilder.append(",");
                }
            }
            bedDescStringBuilder.append("]");
            roomsJsonArrayInfoBuilder.append("]");
        }
        // These request fields are filled before the contact checks. Each press of next step
        // rebuilds and overwrites them, so values left from a press that failed a check are
        // replaced.
        reservationReq.setRooms(roomsJsonArrayInfoBuilder.toString());
        reservationReq.setBedList(bedDescStringBuilder.toString());
        reservationReq.setBasicPrice(confirmInfo.getBasicPrice());
        reservationReq.setTotalAmount(confirmInfo.getTotalAmount());
        reservationReq.setGuestRemarks(specialReq);
        // The contact name, telephone and email are required in that order. The first empty one
        // shows its own hint and ends the method before any request is sent.
        String contact = contactEditText.getText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hotel_reservation_contant_hint);
            return;
        } else {
            reservationReq.setContactName(contact);
        }
        String tel = telEditText.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hotel_reservation_tel_hint);
            return;
        } else {
            // The stored telephone is the area code and number joined with no plus or separator.
            // Area code "86" and number "123456" give "86123456".
            reservationReq.setContactTel(telAreaCode + tel);
        }
        String email = emailEditText.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hotel_reservation_email_hint);
            return;
        } else {
            reservationReq.setContactEmail(email);
        }


        // 取消政策
        String freeDate = confirmInfo.getFreeDate();
        // The free date, cancel charge and charge date are appended without quotes, so the
        // resulting object is valid JSON only when each value is numeric text.
        String cancelCharge = confirmInfo.getCancelCharge();
        String chargeDate = confirmInfo.getChargeDate();
        StringBuilder cancelPolicyStringBuilder = new StringBuilder();
        cancelPolicyStringBuilder.append("{");
        cancelPolicyStringBuilder.append("\"date1\":").append(freeDate).append(",");
        cancelPolicyStringBuilder.append("\"cancel_charge\":").append(cancelCharge).append(",");
        cancelPolicyStringBuilder.append("\"date2\":").append(chargeDate);
        cancelPolicyStringBuilder.append("}");


        // 早餐
        String breakfastDesc = HHSoftEncodeUtils.encodeUnicode(confirmInfo.getBreakFastDesc());
        // The breakfast description is quoted and Unicode-encoded. The breakfast type and count
        // are inserted raw, like the cancellation values.
        String breakfastType = confirmInfo.getBreakFastType();
        String numBreakfast = confirmInfo.getNumBreakFasts();
        StringBuilder breakfastStringBuilder = new StringBuilder();
        breakfastStringBuilder.append("{");
        breakfastStringBuilder.append("\"breakfast_desc\":\"").append(breakfastDesc).append("\",");
        breakfastStringBuilder.append("\"breakfast_type\":").append(breakfastType).append(",");
        breakfastStringBuilder.append("\"num_breakfasts\":").append(numBreakfast);
        breakfastStringBuilder.append("}");

        reservationReq.setCancelPolicy(cancelPolicyStringBuilder.toString());
        reservationReq.setBreakfast(breakfastStringBuilder.toString());
        reservationReq.setRemarks(confirmInfo.getRemarks());
        // The progress dialog stays up until the response arrives. The success callback dismisses
        // it before looking at the code.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.zenvirix_waiting);
        Call<String> call = HotelDataManager.addHotelOrder(reservationReq, (call1, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                // On code 100 the result body is a JSON object whose order_sn and order_id strings
                // are Base64-encoded. Both are decoded before being handed to the cashier. Any
                // other code shows the server message.
                String orderSn = HHSoftEncodeUtils
                        .decodeBase64(new JSONObject(response.result).getString("order_sn"));
                String orderID = HHSoftEncodeUtils
                        .decodeBase64(new JSONObject(response.result).getString("order_id"));
                HotelPayCashierReq cashierReq = new HotelPayCashierReq();
                cashierReq.setCancelState(confirmInfo.getCancelState());
                cashierReq.setOrderSn(orderSn);
                cashierReq.setOrderID(orderID);
                cashierReq.setTotalPrice(confirmInfo.getTotalAmount());
                cashierReq.setHotelNameChn(reservationReq.getHotelNameChn());
                cashierReq.setHotelNameEng(reservationReq.getHotelNameEng());
                cashierReq.setCheckInDate(reservationReq.getCheckInDate());
                cashierReq.setCheckOutDate(reservationReq.getCheckOutDate());
                cashierReq.setTotalNight(reservationReq.getTotalNight());
                cashierReq.setCurrency(confirmInfo.getCurrency());
                cashierReq.setChildren(reservationReq.getChildren());
                cashierReq.setAdult(reservationReq.getAdult());
                cashierReq.setRoomCount(reservationReq.getRoomCount());
                // The cashier screen receives its own 10 * 60 * 1000 = 600,000 ms countdown,
                // separate from this screen's 20-minute one.
                cashierReq.setCountDownMesc(10 * 60 * 1000);
                Intent intent = new Intent(getPageContext(), HotelPayCashierActivity.class);
                intent.putExtra("req", cashierReq);
                startActivityForResult(intent, REQUEST_CODE_PAY);
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call1, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call1));
        // Registers the pending call with the base activity under the name "addHotelOrder".
        addRequestCallToMap("addHotelOrder", call);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A cancelled sub-screen leaves the special request
        // and the area code unchanged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_SPECIAL_REQ:
                    if (null != data) {
                        // If the special request screen returns without data, the previous text is
                        // kept and shown again.
                        specialReq = data.getStringExtra("content");
                    }
                    specialReqTextView.setText(specialReq);
                    break;
                case REQUEST_CODE_CHOOSE_TEL_AREA_CODE:
                    // The region screen's result intent carries the chosen area code under "code".
                    // It is stored without the plus and shown with it.
                    telAreaCode = data.getStringExtra("code");
                    telAreaCodeTextView.setText("+" + telAreaCode);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The back button finishes the screen. The special request and area
        // code views open screens whose results come back through onActivityResult. Next step
        // submits the order.
        switch (v.getId()) {
            case R.id.tv_hirtop_back:
                finish();
                break;
            case R.id.tv_hreservation_special_req:
                startActivityForResult(new Intent(getPageContext(), HotelSpecialReqActivity.class),
                        REQUEST_CODE_SPECIAL_REQ);
                break;
            case R.id.tv_hreservation_tel_area_code:
                startActivityForResult(new Intent(getPageContext(), BaseChooseRegionActivity.class),
                        REQUEST_CODE_CHOOSE_TEL_AREA_CODE);
                break;
            case R.id.tv_hirbottom_next_step:
                addHotelOrder();
                break;
            default:
                break;
        }

    }

}
