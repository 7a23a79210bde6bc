/*
 * Runs the payment screen reached by scanning a receipt QR code. The code's extras give a receiver
 * id and a code id, and the receipt info is fetched with them. Only after that fetch succeeds are
 * the views built, filled and wired, in that order. When isDefault is "1" the payer types an
 * amount in a local currency that is divided by the exchange rate; otherwise a fixed needPayPrice
 * is shown. The amount, VIP discount and chosen coupon give the total on the pay button, and
 * payment runs through a password dialog and then a server request. Pay-state messages go to the
 * receiver over the message connection on background threads.
 */
package com.zenvirix.huachat.module.receipt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserReceiptDataManager;
import com.zenvirix.huachat.model.PayPwdInfo;
import com.zenvirix.huachat.module.receipt.model.ReceiptPayInfo;
import com.zenvirix.huachat.module.receipt.window.CouponInfoPopupWindow;
import com.zenvirix.huachat.module.user.activitycoupon.CouponCouponChooseActivity;
import com.zenvirix.huachat.module.user.model.CouponCouponInfo;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.InputFilterUtils;
import com.zenvirix.huachat.utils.NumberUtils;
import com.zenvirix.huachat.utils.PayUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.rabbitmq.manager.ConnectionManager;
import com.zenvirix.rabbitmq.model.BaseObjectsModel;
import com.zenvirix.rabbitmq.model.ShopPayObjectModel;
import com.jinlin.zxing.example.utils.QRUtils;

import java.util.Map;

public class ReceiptPayActivity extends HHSoftUIBaseLoadActivity {

    private TextView nickNameTextView;
    private TextView accountTextView;
    private TextView currencyRateTextView;

    /**
     * Null until getPayInfo succeeds; every listener and amount method dereferences it, which
     * works because they are only wired after it is set.
     */
    private ReceiptPayInfo model;
    private TextView hxcAmountTextView;
    private TextView currencyUnitTextView;
    private EditText accountEditText;
    private EditText memoEditText;
    private LinearLayout hxcLayout;
    private LinearLayout accountLayout;
    private FrameLayout couponLayout;
    private TextView couponAmountTextView, couponTextView;

    private ImageView headImageView;
    private TextView sureTextView;
    private TextView discountTextView;
    /**
     * Both ids stay empty when the QR text cannot be parsed; an empty toUserId makes sendMsg do
     * nothing.
     */
    private String toUserId = "";
    private String qrCodeId = "";
    /**
     * Defaults mean no coupon is chosen; a coupon result replaces all three, couponMoney being the
     * hx coin amount taken off in getPayMomey.
     */
    private String couponMoney = "0";
    private String userCouponID = "0";
    private String couponType = "0";

    /**
     * Matched in onActivityResult to recognise the result of the coupon chooser.
     */
    private static final int REQUEST_CODE_FOR_COUPON = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.pay);
        Intent intent = getIntent();
        Map<String, String> qrMap = QRUtils.parseQrCodeId(intent.getStringExtra("qr_code"));
        // On a null map, qrCodeId stays empty and the info request in getPayInfo is still sent
        // with it.
        if (qrMap != null) {
            toUserId = qrMap.get("user_id");
            qrCodeId = qrMap.get("qr_code");
        }
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        getPayInfo();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Inflated without a parent and then added to the base class container, so the views exist
        // only after a successful info response.
        View view = View.inflate(getPageContext(), R.layout.receipt_activity_pay, null);
        headImageView = getViewByID(view, R.id.iv_receipt_pay_head);
        nickNameTextView = getViewByID(view, R.id.tv_receipt_pay_name);
        accountTextView = getViewByID(view, R.id.tv_receipt_pay_amount);
        discountTextView = getViewByID(view, R.id.tv_receipt_pay_discount);
        accountLayout = getViewByID(view, R.id.ll_receipt_pay_amount);
        currencyUnitTextView = getViewByID(view, R.id.tv_receipt_pay_amount_unit);
        accountEditText = getViewByID(view, R.id.et_receipt_pay_amount);
        memoEditText = getViewByID(view, R.id.et_receipt_pay_memo);
        hxcLayout = getViewByID(view, R.id.ll_receipt_pay_hxc);
        hxcAmountTextView = getViewByID(view, R.id.tv_receipt_pay_hxc);
        currencyRateTextView = getViewByID(view, R.id.tv_receipt_pay_rate);
        couponLayout = getViewByID(view, R.id.fl_receipt_pay_coupon);
        couponTextView = getViewByID(view, R.id.tv_receipt_pay_coupon);
        couponAmountTextView = getViewByID(view, R.id.tv_receipt_pay_coupon_amount);
        sureTextView = getViewByID(view, R.id.tv_receipt_pay_sure);
        containerView().addView(view);
    }

    /**
     * 初始化值
     */
    private void initValues() {
        // Reports state 1 (scanned, not yet paid); this must run after model is set, since sendMsg
        // returns early while model is null.
        sendMsg("1", "0");
        if (model != null) {
            ImageUtils.loadCircleImageForUser(getPageContext(), model.getLoginName(), model.getSex(),
                headImageView);
            nickNameTextView.setText(model.getNickName());
            // "1" is the free-entry mode: the amount field and the hx coin line show, and the
            // fixed price text is hidden.
            if ("1".equals(model.getIsDefault())) {
                accountTextView.setVisibility(View.GONE);
                accountLayout.setVisibility(View.VISIBLE);
                hxcLayout.setVisibility(View.VISIBLE);
                InputFilterUtils.save2DecimalForEditText(accountEditText);
                currencyUnitTextView.setText(model.getCurrencyUnit());
                // The field is empty at this point, so getPayAmount reads it as "0" and the line
                // starts at zero.
                hxcAmountTextView.setText(getString(R.string.hx_coin_unit) + "  " + getPayAmount());
                currencyRateTextView
                    .setText(getString(R.string.exchange_rate) + ":" + model.getCurrencyRate());
            } else {
                hxcLayout.setVisibility(View.GONE);
                accountLayout.setVisibility(View.GONE);
                accountTextView.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(getString(R.string.hx_coin_unit));
                // Example: "12.50" splits into "12" and "50", so "12" gets the 20sp span and ".50"
                // keeps the default size; "12" or "12." gives one element and is appended without
                // a span.
                String[] arrAmount = model.getNeedPayPrice().split("\\.");
                if (2 == arrAmount.length) {
                    int start = builder.length();
                    builder.append(arrAmount[0]);
                    int end = builder.length();
                    builder.append("." + arrAmount[1]);
                    builder.setSpan(
                        new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 20)),
                        start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    builder.append(model.getNeedPayPrice());
                }
                accountTextView.setText(builder);
            }
            // 设置会员折扣
            if (0.0f == TurnsUtils.getFloat(model.getVipDiscount(), 0.0f)) {
                discountTextView.setVisibility(View.GONE);
            } else {
                discountTextView.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(getString(R.string.member_privileges)+" ");
                int start = builder.length();
                // The discount is multiplied by ten and passed through getDouble with scale 1, so
                // "0.85" shows as 8.5 in red between the two hint strings.
                builder.append("" + TurnsUtils.getDouble(
                    "" + TurnsUtils.getDouble(model.getVipDiscount(), 1d) * 10, 1, 1d));
                int end = builder.length();
                builder.append(" "+getString(R.string.luxury_discount_hint));
                builder.setSpan(
                    new ForegroundColorSpan(
                        ContextCompat.getColor(getPageContext(), R.color.red)),
                    start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                discountTextView.setText(builder);
            }
            // 设置优惠券
            if ("0".equals(model.getCouponType())) {
                couponLayout.setVisibility(View.GONE);
            } else {
                couponLayout.setVisibility(View.VISIBLE);
            }
            // 设置付款按钮文字
            sureTextView.setText(getString(R.string.pay) + getPayMomey());
        }
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        // Leaving through the title back button reports state 3, the same as the hardware back key
        // in onKeyDown.
        topViewManager().backTextView().setOnClickListener((v) -> {
            sendMsg("3", "0");
            finish();
        });
        InputFilterUtils.save2DecimalForEditText(accountEditText);
        accountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit recomputes both labels; a coupon already chosen stays applied to the
                // new amount.
                sureTextView.setText(getString(R.string.pay) + getPayMomey());
                hxcAmountTextView
                    .setText(getString(R.string.hx_coin_unit) + "  " + getPayAmount());

            }
        });
        couponLayout.setOnClickListener((v) -> {
            // In free-entry mode an amount above the minimum is required first, because the
            // limitAmount passed to the chooser is derived from the typed amount.
            if ("1".equals(model.getIsDefault())) {
                if (TextUtils.isEmpty(accountEditText.getText().toString().trim())) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_money);
                    return;
                }
                if (!NumberUtils.isOverMinMoney(accountEditText.getText().toString().trim())) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(),
                        R.string.hint_min_money);
                    return;
                }
            }
            Intent intent = new Intent(getPageContext(), CouponCouponChooseActivity.class);
            intent.putExtra("targetUserID", model.getUserId());
            intent.putExtra("couponType", model.getCouponType());
            // limitAmount is the discounted amount before any coupon, giving the chooser the value
            // coupons are measured against.
            intent.putExtra("limitAmount", getLimitAmount());
            startActivityForResult(intent, REQUEST_CODE_FOR_COUPON);
        });
        sureTextView.setOnClickListener((v) -> {
            // The same empty and minimum checks guard the pay dialog; fixed-price receipts skip
            // them.
            if ("1".equals(model.getIsDefault())) {
                if (TextUtils.isEmpty(accountEditText.getText().toString().trim())) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_money);
                    return;
                }
                if (!NumberUtils.isOverMinMoney(accountEditText.getText().toString().trim())) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(),
                        R.string.hint_min_money);
                    return;
                }
            }
            showPayDialog();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CODE_FOR_COUPON) {
                // A missing result leaves any earlier coupon and the labels unchanged.
                if (data == null) {
                    return;
                }
                CouponCouponInfo couponCouponInfo =
                    (CouponCouponInfo) data.getSerializableExtra("model");
                couponAmountTextView.setVisibility(View.VISIBLE);
                // A rateID of "1" shows the amount plainly; any other value adds a help icon whose
                // popup shows the coupon's own symbol, amount and exchange rate.
                if ("1".equals(couponCouponInfo.getRateID())) {
                    couponAmountTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    couponAmountTextView.setOnClickListener(null);
                } else {
                    couponAmountTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                        R.drawable.hotel_reservation_help, 0);
                    couponAmountTextView
                        .setOnClickListener(v -> new CouponInfoPopupWindow(getPageContext(),
                            getString(R.string.coupon_amount) + couponCouponInfo.getSymbol()
                                + couponCouponInfo.getCouponAmount() + "," + getString(R.string.exchange_rate)
                                + couponCouponInfo.getExchangeRate())
                            .showPopupWindow(couponAmountTextView));
                }
                // These three fields now feed getPayMomey and are sent with the payment request in
                // pay.
                couponMoney = couponCouponInfo.getCouponAmountHxc();
                userCouponID = couponCouponInfo.getUserCouponID();
                couponType = couponCouponInfo.getCouponType();

                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("-" + getString(R.string.hx_coin_unit));
                // Same split as the price, but at 15sp: "5.00" renders "5" large after the minus
                // sign, and an amount without a dot is spanned whole.
                String[] arrAmount = couponCouponInfo.getCouponAmountHxc().split("\\.");
                int start = builder.length();
                if (2 == arrAmount.length) {
                    builder.append(arrAmount[0]);
                    int end = builder.length();
                    builder.append("." + arrAmount[1]);
                    builder.setSpan(
                        new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 15)), start,
                        end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    builder.append(couponMoney);
                    builder.setSpan(
                        new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 15)), start,
                        builder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                couponAmountTextView.setText(builder);
                // 设置付款按钮文字
                sureTextView.setText(getString(R.string.pay) + getPayMomey());
                hxcAmountTextView
                    .setText(getString(R.string.hx_coin_unit) + "  " + getPayAmount());
            }
        }

    }

    /**
     * 获取支付的金额
     */
    private String getPayMomey() {
        // Example in free-entry mode: input 100, rate 6.5, discount 0.9, coupon 10 gives 100 / 6.5
        // = 15.38, times 0.9 = 13.85, minus 10 = 3.85 before getDouble's two-place formatting.
        float discount = TurnsUtils.getFloat(model.getVipDiscount(), 0f);
        discount = 0.0f == discount ? 1 : discount;
        float exchangeRate = 0f;
        float amount = 0f;
        float couponHxc = TurnsUtils.getFloat(couponMoney, 0f);
        exchangeRate = TurnsUtils.getFloat(model.getCurrencyRate(), 1f);
        // A rate that is missing or not positive becomes 1, so the division below never divides by
        // zero or flips the sign.
        exchangeRate = exchangeRate <= 0 ? 1 : exchangeRate;
        String currency = "";
        currency = TextUtils.isEmpty(accountEditText.getText().toString()) ? "0"
            : (accountEditText.getText().toString());
        amount = TurnsUtils.getFloat("1".equals(model.getIsDefault()) ? currency : model.getNeedPayPrice(),
            0f);
        // Only the typed amount is converted by the rate; needPayPrice is used as given.
        amount = "1".equals(model.getIsDefault()) ? amount / exchangeRate : amount;
        float pay = amount * discount;
        pay = pay - couponHxc;
        // A coupon larger than the discounted amount yields 0 rather than a negative total.
        pay = pay < 0 ? 0 : pay;
        return TurnsUtils.getDouble(pay + "", 2, 0) + "";
    }

    /**
     * 获取实际消费的金额
     */
    private String getPayAmount() {
        // Computes the same converted amount as getPayMomey without discount or coupon; input 100
        // at rate 6.5 shows about 15.38.
        float exchangeRate = 0f;
        float amount = 0f;
        exchangeRate = TurnsUtils.getFloat(model.getCurrencyRate(), 1f);
        exchangeRate = exchangeRate <= 0 ? 1 : exchangeRate;
        String currency = "";
        currency = TextUtils.isEmpty(accountEditText.getText().toString()) ? "0"
            : (accountEditText.getText().toString());
        amount = TurnsUtils.getFloat("1".equals(model.getIsDefault()) ? currency : model.getNeedPayPrice(),
            0f);
        amount = "1".equals(model.getIsDefault()) ? amount / exchangeRate : amount;
        return TurnsUtils.getDouble(amount + "", 2, 0) + "";
    }

    /**
     * 获取优惠券可用额度（原始的）
     */
    private String getLimitAmount() {
        // The discounted amount without the coupon subtraction, sent to the coupon chooser as its
        // limit.
        float discount = TurnsUtils.getFloat(model.getVipDiscount(), 0f);
        discount = 0.0f == discount ? 1 : discount;
        float exchangeRate = 0f;
        float amount = 0f;
        exchangeRate = TurnsUtils.getFloat(model.getCurrencyRate(), 1f);
        exchangeRate = exchangeRate <= 0 ? 1 : exchangeRate;
        String currency = "";
        currency = TextUtils.isEmpty(accountEditText.getText().toString()) ? "0"
            : (accountEditText.getText().toString());
        amount = TurnsUtils.getFloat("1".equals(model.getIsDefault()) ? currency : model.getNeedPayPrice(),
            0f);
        amount = "1".equals(model.getIsDefault()) ? amount / exchangeRate : amount;
        float pay = amount * discount;
        pay = pay < 0 ? 0 : pay;
        return TurnsUtils.getDouble(pay + "", 2, 0) + "";
    }

    /**
     * 发送支付状态
     *
     * @param payState 1.扫码未支付 2.支付成功 3.退出支付
     * @param amount   支付成功后需要发送的金额
     */
    private void sendMsg(final String payState, final String amount) {
        // Nothing is sent when the QR code gave no receiver id or the receipt info is not loaded.
        final ReceiptPayInfo receiptInfo = model;
        if (TextUtils.isEmpty(toUserId) || receiptInfo == null) {
            return;
        }
        // model is copied into receiptInfo before the thread starts, and the message is built and
        // sent off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ShopPayObjectModel payObjectModel = new ShopPayObjectModel();
                // The sender's id, login name, nickname and sex come from the stored user info,
                // and receipt_user_id from the loaded receipt.
                payObjectModel.setUser_id(UserInfoUtils.getUserID(getPageContext()));
                payObjectModel.setAmount(amount);
                payObjectModel.setType(payState);
                payObjectModel.setLogin_name(UserInfoUtils.getUserLoginName(getPageContext()));
                payObjectModel.setNick_name(UserInfoUtils.getUserInfo(getPageContext(), "nick_name"));
                payObjectModel.setSex(UserInfoUtils.getUserInfo(getPageContext(), "sex"));
                payObjectModel.setReceipt_user_id(receiptInfo.getUserId());

                BaseObjectsModel objectsModel = new BaseObjectsModel();
                objectsModel.setToUserId(toUserId);
                objectsModel.setFromUserId(UserInfoUtils.getUserID(getPageContext()));
                objectsModel.setMsgType(6);
                objectsModel.setContent(payObjectModel.toReceiptJson());
                ConnectionManager.getInstance();
                ConnectionManager.sendMsgInThread(objectsModel);
            }
        }).start();
    }

    /**
     * 弹出输入支付密码对话框
     */
    private void showPayDialog() {
        // The dialog shows the raw typed or fixed amount, not the discounted total on the button.
        String myMoney = "1".equals(model.getIsDefault()) ? accountEditText.getText().toString()
            : model.getNeedPayPrice();
        PayPwdInfo payPwdInfo = new PayPwdInfo();
        payPwdInfo.setContext(getPageContext());
        payPwdInfo.setKey_id(UserInfoUtils.getUserID(getPageContext()));
        payPwdInfo.setMark(1);
        payPwdInfo.setMoney(myMoney);
        // The listener hands back the password as an Object, so it is cast before pay is called.
        payPwdInfo.setListener((pwd) -> pay((String) pwd));
        PayUtils.showPayPwdDialog(payPwdInfo);
    }

    /**
     * 付款方法
     *
     * @param payPwd 支付密码
     */
    private void pay(String payPwd) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
        String userID = UserInfoUtils.getUserID(getPageContext());
        // The raw amount is sent, together with the VIP discount, coupon id and coupon type as
        // separate arguments.
        String money = ("1".equals(model.getIsDefault()) ? accountEditText.getText().toString().trim()
            : model.getNeedPayPrice());
        addRequestCallToMap("addReceiptRecord", UserReceiptDataManager.addReceiptRecord(userID,
            model.getUserId(), qrCodeId, money, memoEditText.getText().toString(), payPwd,
            model.getVipDiscount(), userCouponID, couponType, (call, response) -> {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                // On code 100 the receiver gets state 2 with the raw amount and the screen closes;
                // any other code only shows the message and leaves the screen open for another
                // try.
                if (100 == response.code) {
                    sendMsg("2", "1".equals(model.getIsDefault()) ? accountEditText.getText().toString()
                        : model.getNeedPayPrice());
                    finish();
                }
            }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 获取账单支付信息
     */
    private void getPayInfo() {
        addRequestCallToMap("receiptInfoByQrcode", UserReceiptDataManager.receiptInfoByQrcode(
            UserInfoUtils.getUserID(getPageContext()), qrCodeId, (call, response) -> {
                // model is stored before the three init calls, which must run in this order: views
                // must exist before initValues fills them, and listeners read model.
                if (100 == response.code) {
                    model = response.object;
                    initView();
                    initValues();
                    initListeners();
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                } else {
                    // A non-success code shows the server message on the failed page; a transport
                    // failure in the next callback shows the failed state without a message.
                    loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.FAILED,
                        response.msg);
                }
            }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, reporting state 3 before closing; other keys go to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            sendMsg("3", "0");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
