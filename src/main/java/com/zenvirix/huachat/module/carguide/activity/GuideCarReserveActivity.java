/*
 * Shows the order summary for a car-guide booking passed in the launching Intent and collects
 * contact details and a phone area code. It submits the booking only after a payment password is
 * entered. onCreate builds the form first, then initValues adds the bottom pay bar and fills the
 * summary from the GuideCarReserveReq, and only then are listeners attached, since the pay button
 * exists only after initBottomView. Pressing pay runs checkArgs, which copies the contact fields
 * into the same request object; the password dialog adds the password, and carReserve sends it.
 * The area code comes back from BaseChooseRegionActivity through onActivityResult into the
 * area-code view, which checkArgs later reads.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GuideDataManager;
import com.zenvirix.huachat.module.baseui.BaseChooseRegionActivity;
import com.zenvirix.huachat.module.carguide.param.GuideCarReserveReq;
import com.zenvirix.huachat.proxy.OnDealDialogClickListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.Date;

public class GuideCarReserveActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    /**
     * Request code that identifies the region chooser's result in onActivityResult.
     */
    private static final int REQUEST_CODE_AREA_NUM = 10;
    /**
     * Booking request read from the Intent under "model"; initValues displays it, and checkArgs
     * and the password dialog fill it in further before it is sent.
     */
    private GuideCarReserveReq reserveReq;
    private LinearLayout charteredCarLayout;
    private TextView getOnAddressTextView, getOffAddressTextView;
    private TextView getOnTimeTextView, transferPeerNumTextView;
    private TextView dayTextView, peerNumTextView;
    private EditText contactEditText, phoneEditText, emileEditText;
    private TextView areaNumTextView;
    private TextView moneyTextView, payTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().lineViewVisibility(View.GONE);
        // initView must run before initValues, which writes into the views it looks up;
        // initListeners comes last because payTextView is only created inside initValues.
        containerView().addView(initView());
        initValues();
        initListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_guide_car_reserve_area_num:
                // 区号
                Intent areaIntent = new Intent(getPageContext(), BaseChooseRegionActivity.class);
                // Started for a result so the chosen code returns through onActivityResult under
                // REQUEST_CODE_AREA_NUM.
                startActivityForResult(areaIntent, REQUEST_CODE_AREA_NUM);
                break;
            case R.id.tv_guide_car_reserve_pay:
                //点击【立即付款】时，判断用户信息是否完善，是就进行支付密码输入
                if (checkArgs()) {
                    // The dialog shows the amount currently in moneyTextView, as computed in
                    // initValues.
                    DialogUtils.showPayPwdDialog(getPageContext(), moneyTextView.getText().toString(), new OnDealDialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View v, String content) {
                            dialog.dismiss();
                            //输入支付密码成功后，调用接口
                            reserveReq.setPayPwd(content);
                            // The password is stored just before submission, so the request
                            // carReserve sends already holds the contact data checkArgs set.
                            carReserve();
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
        // A cancelled chooser brings no data back, so the Intent is read only when the result is
        // OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_AREA_NUM:
                // The leading plus sign is added here and in initValues because checkArgs drops
                // the first character when building the phone number.
                areaNumTextView.setText("+" + data.getStringExtra("code"));
                break;
            default:
                break;
        }
    }

    /**
     * 初始化页面底部的布局
     */
    private void initBottomView() {
        View view = View.inflate(getPageContext(), R.layout.guide_include_car_reserve_bottom, null);
        moneyTextView = getViewByID(view, R.id.tv_guide_car_reserve_money);
        payTextView = getViewByID(view, R.id.tv_guide_car_reserve_pay);
        // The pay bar goes into contentView, unlike the form in containerView, and must exist
        // before initValues writes the amount into moneyTextView.
        contentView().addView(view);
    }

    /**
     * 检查并且设置订单参数
     */
    private boolean checkArgs() {
        //获取姓名，并检查是否为空
        String contact = contactEditText.getText().toString().trim();
        // Name and phone are required; the first empty one shows its toast and returns false
        // before anything is written to the request.
        if (TextUtils.isEmpty(contact)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_add_member);
            return false;
        }
        //获取手机号码并检查为空
        String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone_num);
            return false;
        }
        //检查邮箱是否为空
        String mail = emileEditText.getText().toString().trim();
        // Email is optional; when left blank the request keeps whatever mail value it already had.
        if (!TextUtils.isEmpty(mail)) {
            reserveReq.setMail(mail);
        }
        reserveReq.setUserName(contact);

        String areaNum = areaNumTextView.getText().toString().trim();
        // The plus sign is dropped and the digits joined: area "+86" and phone "5551234" give
        // "865551234".
        reserveReq.setUserTel(areaNum.substring(1) + phone);
        reserveReq.setUserId(UserInfoUtils.getUserID(getPageContext()));
        return true;
    }

    /**
     * 提交车导预约订单
     */
    private void carReserve() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        addRequestCallToMap("carReserve", GuideDataManager.carReserve(reserveReq, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // The server message is shown whatever the outcome; only code 100 is treated as
            // success.
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                // On success the flow ends at GuideIndexActivity, and finish closes this page as
                // well.
                Intent intent = new Intent(getPageContext(), GuideIndexActivity.class);
                //清空当前 Activity 所在任务栈上面的其他 Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        //如果实例已经存在当前任务里面，就不重新创建一个新的实例，而是重用已经存在的对象。
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        }, (call, e) -> {
            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
        }));
    }

    /**
     * 初始化View
     *
     * @return View
     */
    private View initView() {
        // Only finds and stores the views; their contents are written later in initValues.
        View view = View.inflate(getPageContext(), R.layout.guide_activity_car_reserve, null);
        //上面地址描述
        getOnAddressTextView = getViewByID(view, R.id.tv_guide_car_reserve_geton_address);
        getOffAddressTextView = getViewByID(view, R.id.tv_guide_car_reserve_getoff_address);
        //上车时间、接送人数
        getOnTimeTextView = getViewByID(view, R.id.tv_guide_car_reserve_geton_time);
        transferPeerNumTextView = getViewByID(view, R.id.tv_guide_car_reserve_transfer_peer_num);
        //包车Layout
        charteredCarLayout = getViewByID(view, R.id.ll_guide_car_reserve_chartered_car);
        dayTextView = getViewByID(view, R.id.tv_guide_car_reserve_day);
        peerNumTextView = getViewByID(view, R.id.tv_guide_car_reserve_peer_num);
        //下面输入
        contactEditText = getViewByID(view, R.id.et_guide_car_reserve_contact);
        areaNumTextView = getViewByID(view, R.id.tv_guide_car_reserve_area_num);
        phoneEditText = getViewByID(view, R.id.et_guide_car_reserve_phone);
        emileEditText = getViewByID(view, R.id.et_guide_car_reserve_emile);
        return view;
    }

    private void initValues() {
        topViewManager().titleTextView().setText(R.string.order_write);
        topViewManager().backTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white, 0, 0,
                0);
        topViewManager().topView().setBackgroundColor(
                ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        topViewManager().titleTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        initBottomView();
        // The Intent must carry a GuideCarReserveReq under "model", since every line below reads
        // from it.
        reserveReq = (GuideCarReserveReq) getIntent().getSerializableExtra("model");

        //上方地址和时间的展示
        getOnAddressTextView.setText(getString(R.string.get_on_address) + "：" + reserveReq.getBoardingLocation());
        // Driver type "1" selects the charter layout with days and a daily-rate total; any other
        // value is handled as a transfer with a drop-off area and a flat price.
        if ("1".equals(reserveReq.getDriverType())) {
            // 包车：按天数计费
            getOffAddressTextView.setVisibility(View.GONE);
            transferPeerNumTextView.setVisibility(View.GONE);

            charteredCarLayout.setVisibility(View.VISIBLE);

            dayTextView.setText(getString(R.string.use_car) + " " + reserveReq.getCharterDays() + " "
                    + getString(R.string.gag_day));
            peerNumTextView.setText(getString(R.string.get_on_num) + " " + reserveReq.getPeersNum() + " "
                    + getString(R.string.people));

            // The total is the daily price times the charter days, with 0 passed as the fallback
            // to each conversion: price "300" and 3 days give 900.0, which is passed as text to
            // getDecimal.
            double money = TurnsUtils.getDouble(reserveReq.getPrice(), 0D)
                    * TurnsUtils.getInt(reserveReq.getCharterDays(), 0);
            moneyTextView.setText(TurnsUtils.getDecimal(money + "", 0.00));
        } else {
            // 接送：显示下车地址
            getOffAddressTextView.setVisibility(View.VISIBLE);
            transferPeerNumTextView.setVisibility(View.VISIBLE);

            charteredCarLayout.setVisibility(View.GONE);

            getOffAddressTextView.setText(getString(R.string.get_off_address) + "：" + reserveReq.getDropOffArea());
            transferPeerNumTextView.setText(getString(R.string.get_on_num) + " " + reserveReq.getPeersNum() + " "
                    + getString(R.string.people));
            // For a transfer the price itself is the total.
            double money = TurnsUtils.getDouble(reserveReq.getPrice(), 0D);
            moneyTextView.setText(TurnsUtils.getDecimal(money + "", 0.00));
        }

        // Boarding time is held in seconds while Date needs milliseconds, hence the factor of
        // 1000; it is shown as month, day, hour and minute.
        Date getOnDate = new Date(TurnsUtils.getLong(reserveReq.getBoardingTime(), 0) * 1000L);
        getOnTimeTextView.setText(
                getString(R.string.get_on_time) + "：" + HHSoftDateUtils.convertDateToString(getOnDate, "MM月dd日 HH:mm"));
        // Default area code, replaced when the user picks another region.
        areaNumTextView.setText("+86");
    }

    private void initListeners() {
        areaNumTextView.setOnClickListener(this);
        payTextView.setOnClickListener(this);
    }
}
