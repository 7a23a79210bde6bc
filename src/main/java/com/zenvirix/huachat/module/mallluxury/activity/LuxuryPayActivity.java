/*
 * Takes payment for a luxury order using values from the "bundle" intent extra: pay_price for
 * display, order_sn for the request, and order_id, goodsType and pay_price passed on after
 * success. The radio group sets payType to "0", "1" or "3". The pay button asks for a payment
 * password first when payType is "0", and otherwise pays right away with an empty password. A
 * code-100 reply finishes at once for non-Alipay types; for Alipay the returned order string goes
 * to the Alipay SDK, and completion arrives later as an EventBus event. A 104 reply records that
 * the user has no payment password and offers to set one.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.third.Event;
import com.zenvirix.hhsoftlibrarykit.third.alipay.HHSoftAlipayTools;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialog;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MallLuxuryDataManager;
import com.zenvirix.huachat.model.PayPwdInfo;
import com.zenvirix.huachat.module.user.activitysetting.UserPwdPayVerifyLoginPwdActivity;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.PayUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *  支付类
 */
public class LuxuryPayActivity extends HHSoftUIBaseActivity {

    private TextView amountTextView;
    private RadioGroup payWayRadioGroup;
    private TextView payTextView;
    /**
     * Starts as "0", the code that requires a payment password, and only the radio listener
     * changes it.
     */
    private String payType = "0";
    /**
     * initValue reads this right after it is set in onCreate, so the caller must supply the
     * "bundle" extra.
     */
    private Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.luxury_order_pay_title);
        bundle = getIntent().getBundleExtra("bundle");
        initView();
        initValue();
        initLinstener();
    }
    private void initView() {
        View paySuccessView = View.inflate(getPageContext(), R.layout.mall_luxury_activity_pay, null);
        amountTextView = (TextView) getViewByID(paySuccessView, R.id.tv_luxury_pay_amount);
        payWayRadioGroup = (RadioGroup) getViewByID(paySuccessView, R.id.rg_luxury_pay_way);
        payTextView = (TextView) getViewByID(paySuccessView, R.id.tv_luxury_pay_sure);
        containerView().addView(paySuccessView);
    }
    /**
     *  初始化数据
     */
    private void initValue() {
        amountTextView.setText(getString(R.string.rmb_price_unit) + bundle.get("pay_price"));
        // Registered here and unregistered in onDestroy, so the Alipay result event reaches this
        // screen only while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     *  设置点击事件
     */
    private void initLinstener() {
        payWayRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Checked ids outside these three leave payType unchanged.
            if (R.id.rb_luxury_pay_way_hxcoin == checkedId) {
                payType = "0";
            } else if (R.id.rb_luxury_pay_way_alipay == checkedId) {
                payType = "1";
            } else if (R.id.rb_luxury_pay_way_offline == checkedId) {
                payType = "3";
            }
        });
        payTextView.setOnClickListener(v -> {
            // Only code "0" goes through the password dialog, and every other type sends an empty
            // password.
            if ("0".equals(payType)) {
                showPayPwdDialog();
            } else {
                pay("");
            }
        });
    }

    /**
     * true-对话框弹出,false-有支付密码
     */
    private boolean isShowPayPwdSetDialog() {
        // Reads the locally saved flag, where "0" means no payment password is set. Any other
        // value counts as having one.
        String is_have_pay_pwd = UserInfoUtils.getUserInfo(getPageContext(), "is_have_pay_pwd");
        if ("0".equals(is_have_pay_pwd)) {
            new HHSoftDialog.Builder(getPageContext()).content(getString(R.string.pay_pwd_none)).negativeText(R.string.cancel)
                    .negativeColorRes(R.color.gray_text).positiveColorRes(R.color.main_base_color).positiveText(R.string.go_to_set)
                    .onAny((dialog, which) -> {
                        dialog.dismiss();
                        // Both buttons dismiss the dialog, but only the positive one opens the
                        // password setup flow.
                        if (HHSoftDialogActionEnum.POSITIVE == which) {
                            startActivity(new Intent(getPageContext(), UserPwdPayVerifyLoginPwdActivity.class));
                        }
                    }).show();
        }
        // Returns true exactly when the dialog was shown, so the caller can stop.
        return "0".equals(is_have_pay_pwd);
    }


    private void showPayPwdDialog() {
        if (isShowPayPwdSetDialog()) {
            return;
        }
        PayPwdInfo model = new PayPwdInfo();
        model.setContext(getPageContext());
        model.setKey_id(UserInfoUtils.getUserID(getPageContext()));
        model.setMark(1);
        model.setMoney("");
        // The dialog's listener passes the entered value on as the pay_pwd argument.
        model.setListener(o -> pay((String) o));
        PayUtils.showPayPwdDialog(model);
    }

    /**
     * 统一调用支付接口
     */
    private void pay(String pay_pwd) {
        // The progress dialog cannot be cancelled (false), and it is dismissed first thing in the
        // response callback.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        addRequestCallToMap("luxuryPay", MallLuxuryDataManager.luxuryPay(bundle.getString("order_sn"), payType, "1", pay_pwd, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                if ("1".equals(payType)) {
                    // For Alipay, code 100 only means the order string was created. paySuccess
                    // runs later from onEventMainThread, when the SDK reports success.
                    String alipay_result = JsonParse.parseFieldWithEecode(response.result, "alipay_result");
                    HHSoftAlipayTools.getInstance().pay(LuxuryPayActivity.this, alipay_result);
                } else {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    paySuccess();
                }
            } else if (104 == response.code) {
                // Overwrites the cached flag with "0", so the next password-based payment shows
                // the set-password dialog instead of the password prompt.
                UserInfoUtils.saveUserInfo(getPageContext(), "is_have_pay_pwd", "0");
                isShowPayPwdSetDialog();
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }
    /**
     * 支付成功
     */
    private void paySuccess() {
        // Passes payType so the result screen can tell an offline payment ("3") from the others,
        // along with the values it needs for its amount and links.
        Intent goodsDetail = new Intent(getPageContext(), LuxuryPayResultActivity.class);
        goodsDetail.putExtra("pay_type", payType);
        goodsDetail.putExtra("pay_price", bundle.getString("pay_price"));
        goodsDetail.putExtra("order_id", bundle.getString("order_id"));
        goodsDetail.putExtra("goodsType", bundle.getString("goodsType"));
        startActivity(goodsDetail);
        // RESULT_OK tells the caller the order was paid, and finish keeps back navigation from
        // returning here.
        setResult(RESULT_OK);
        finish();
    }
    @Subscribe
    public void onEventMainThread(Event.ThirdPayEvent result) {
        // Only an event with pay type 1 and result 1 completes the payment; any other event leaves
        // this screen open.
        if (1 == result.getPayType() && 1 == result.getPayResult()) {
            paySuccess();
        }
    }
}
