/*
 * Shows the amount for an order or a top-up, lets the user pick the balance and/or a third-party
 * method, and submits the payment. onCreate reads the intent extras and builds the views.
 * onPageLoad fetches either the server's list of top-up methods (mark 2) or the user's balance
 * (every other mark). onClick keeps the radio buttons and the remaining-amount text in step
 * through getPayMoney, whose result is kept in isPayWithOther. The confirm button runs pay(),
 * which turns mark and the checked boxes into codes for payWithRechange or payWithBalance; the
 * latter reaches the server through payInThread, first asking for a pay password when the balance
 * pays everything. Completion comes either from the server response or from a ThirdPayEvent over
 * EventBus, and both end in paySuccess.
 */
package com.zenvirix.huachat.module.baseui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.third.alipay.HHSoftAlipayTools;
import com.zenvirix.hhsoftlibrarykit.third.wechat.HHSoftWeChatPayInfo;
import com.zenvirix.hhsoftlibrarykit.third.wechat.HHSoftWeChatTools;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialog;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.event.Event;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.model.PayPwdInfo;
import com.zenvirix.huachat.module.mallluxury.activity.MallLuxuryIndexActivity;
import com.zenvirix.huachat.module.user.activityfunds.PayOtherWayActivity;
import com.zenvirix.huachat.module.user.activityfunds.UserRechangeHrtbActivity;
import com.zenvirix.huachat.module.user.activitysetting.UserPwdPayVerifyLoginPwdActivity;
import com.zenvirix.huachat.module.user.model.UserPayWayInfo;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.PayUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 支付页面
 */

public class PayActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    /**
     * 支付方式列表
     */
    private Map<String, UserPayWayInfo> payWayInfoMap;
    /**
     * 订单号
     */
    private String order_sn = "";
    /**
     * 用户余额
     */
    private String user_balance = "0.00";
    /**
     * 支付金额
     */
    private String money = "0.00";
    /**
     * 是否使用其它方式支付（通过计算余额是否足够来判断）
     */
    private boolean isPayWithOther = false;
    /**
     * 支付标题
     */
    private String subject = "";
    /**
     * 2：充值
     * 3：国际旅游套餐
     */
    private int mark = 0;

    /**
     * 是否是余额支付与其它支付混合支付
     */
    private boolean isMixedPayment = true;
    /**
     * 支付金额
     */
    private TextView tv_pay_money;
    /**
     * 余额支付布局
     */
    private LinearLayout ll_pay_balance;
    /**
     * 余额支付金额
     */
    private TextView tv_pay_balance;
    /**
     * 余额支付选择框
     */
    private RadioButton rb_pay_balance;
    /**
     * 支付方式
     */
    private LinearLayout ll_pay_alipay, ll_pay_wechat, ll_pay_taobao, ll_pay_hrtb, ll_pay_other;
    /**
     * These checked states are set by hand in onPageLoad, onClick and getPayMoney, so that
     * normally one third-party method is checked at a time; every branch that checks one box
     * explicitly clears the others it must exclude.
     */
    private RadioButton rb_pay_alipay, rb_pay_wechat, rb_pay_taobao, rb_pay_hrtb, rb_pay_other;
    /**
     * 还需支付金额
     */
    private TextView tv_pay_fact_momey;
    /**
     * 确定按钮
     */
    private TextView tv_pay_sure;

    /**
     * Reads mark, order_sn, money and subject from the intent before building the views, because
     * initValues and the mark checks below depend on mark. Every branch ends in the LOADING state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.pay);
        // A missing extra gives 0, which pay() treats like 1 and 4 (payPageType "1") and
        // paySuccess treats like 1.
        mark = getIntent().getIntExtra("mark", 0);
        order_sn = getIntent().getStringExtra("order_sn");
        money = getIntent().getStringExtra("money");
        // An absent or empty amount becomes "0", so getPayMoney and the formatted amount text
        // always get a string. The hrtb and other top-up routes in pay() forward the raw extra
        // instead of this field.
        money = TextUtils.isEmpty(money) ? "0" : money;
        subject = getIntent().getStringExtra("subject");
        // Falls back to the app name; marks 2 and 3 overwrite it just below.
        subject = TextUtils.isEmpty(subject) ? getString(R.string.app_name) : subject;
        // The order matters: initValues and initListeners use the view fields that initView
        // assigns. initValues also registers with EventBus, which onDestroy undoes.
        initView();
        initValues();
        initListeners();
        // A top-up needs no balance, so its amount is shown at once. Other marks set the amount
        // text only after the balance arrives in onPageLoad.
        if (2 == mark) {
            subject = getString(R.string.recharge);
            tv_pay_money.setText(String.format(getString(R.string.format_pay_money), getString(R.string.hx_coin_unit),
                    money));
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        } else {
            // Marks 9 and 10 turn off mixed payment. onClick then makes the balance and each
            // third-party method mutually exclusive, and pay() refuses a balance that does not
            // cover the amount.
            if (3 == mark) {
                subject = getString(R.string.user_index_international_tour);
            } else if (9 == mark || 10 == mark) {
                // 华POS机订单和奥莱订单
                isMixedPayment = false;
            }
            // onPageLoad's callbacks move this state on to SUCCESS, NODATA or FAILED.
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    /**
     * Both branches register their call under the same key, "getUserFees". Mark 2 asks for the
     * methods available for this amount; every other mark asks for the user's balance. A transport
     * failure in either request shows the FAILED state.
     */
    @Override
    protected void onPageLoad() {
        if (2 == mark) {
            addRequestCallToMap("getUserFees", UserRelevantDataManager.getPayWayByMoney(UserInfoUtils
                            .getUserID(getPageContext()), money, (call, info) ->
                    {
                        // On code 100 each returned method is stored in payWayInfoMap and its row
                        // is made visible. Code 101 shows NODATA and any other code shows FAILED.
                        // An empty or null list still reaches SUCCESS, with every row left hidden
                        // by initValues and payWayInfoMap left null.
                        if (100 == info.code) {
                            @SuppressWarnings("unchecked")
                            List<UserPayWayInfo> list = (List<UserPayWayInfo>) info.object;
                            if (null != list && list.size() > 0) {
                                payWayInfoMap = new HashMap<>();
                                // select records which type is currently checked, so the default
                                // choice follows a fixed priority whatever the list order: 1, then
                                // 5, then 2, then 3, then 4. For example, types arriving as "4",
                                // "3", "5" check other, then hrtb, then wechat, and wechat stays
                                // checked.
                                int select = 0;
                                for (UserPayWayInfo payWayInfo : list) {
                                    // Keys are the server's type strings, and a duplicate type
                                    // replaces the earlier entry. pay() later reads the URLs
                                    // stored under "1", "5" and "2".
                                    payWayInfoMap.put(payWayInfo.getPayType(), payWayInfo);
                                    // 支付类型对应：1 支付宝，2 淘宝，3 华仁通币，4 其它，5 微信
                                    switch (payWayInfo.getPayType()) {
                                        // Type 1 has the highest priority, so it always takes the
                                        // check and clears any earlier choice.
                                        case "1":
                                            ll_pay_alipay.setVisibility(View.VISIBLE);
                                            rb_pay_alipay.setChecked(true);
                                            rb_pay_wechat.setChecked(false);
                                            rb_pay_taobao.setChecked(false);
                                            rb_pay_hrtb.setChecked(false);
                                            rb_pay_other.setChecked(false);
                                            select = 1;
                                            break;
                                        case "2":
                                            ll_pay_taobao.setVisibility(View.VISIBLE);
                                            // Type 2 yields only when 1 or 5 is already checked;
                                            // it replaces 3 or 4.
                                            if (1 != select && 5 != select) {
                                                rb_pay_taobao.setChecked(true);
                                                rb_pay_alipay.setChecked(false);
                                                rb_pay_hrtb.setChecked(false);
                                                rb_pay_other.setChecked(false);
                                                rb_pay_wechat.setChecked(false);
                                                select = 2;
                                            }
                                            break;
                                        case "3":
                                            ll_pay_hrtb.setVisibility(View.VISIBLE);
                                            // Type 3 yields to 1, 2 and 5 and replaces only 4.
                                            if (1 != select && 2 != select && 5 != select) {
                                                rb_pay_hrtb.setChecked(true);
                                                rb_pay_alipay.setChecked(false);
                                                rb_pay_taobao.setChecked(false);
                                                rb_pay_other.setChecked(false);
                                                rb_pay_wechat.setChecked(false);
                                                select = 3;
                                            }
                                            break;
                                        case "4":
                                            ll_pay_other.setVisibility(View.VISIBLE);
                                            // Type 4 has the lowest priority and is checked only
                                            // when no earlier type was.
                                            if (0 == select) {
                                                rb_pay_other.setChecked(true);
                                                rb_pay_alipay.setChecked(false);
                                                rb_pay_taobao.setChecked(false);
                                                rb_pay_hrtb.setChecked(false);
                                                rb_pay_wechat.setChecked(false);
                                                select = 4;
                                            }
                                            break;
                                        case "5":
                                            ll_pay_wechat.setVisibility(View.VISIBLE);
                                            // Type 5 yields only to 1 and replaces 2, 3 or 4.
                                            if (1 != select) {
                                                rb_pay_wechat.setChecked(true);
                                                rb_pay_other.setChecked(false);
                                                rb_pay_alipay.setChecked(false);
                                                rb_pay_taobao.setChecked(false);
                                                rb_pay_hrtb.setChecked(false);
                                                select = 5;
                                            }
                                            break;
                                    }
                                }
                            }
                            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                        } else if (101 == info.code) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                        } else {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                        }
                    },
                    (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
        } else {
            addRequestCallToMap("getUserFees", MallDataManager.getUserFees(UserInfoUtils
                    .getUserID(getPageContext()), (call, info) ->
            {
                // On code 100 the balance is read from "user_fees" and the amount and balance
                // texts are filled in. isPayWithOther is then computed without the balance, so for
                // any positive amount it starts true and the remaining text shows the full amount.
                // Any other code shows FAILED.
                if (100 == info.code) {
                    // 用户余额
                    user_balance = JsonParse.parseFieldWithEecode(info.result, "user_fees");
                    // An empty field becomes "0". The balance row in onClick compares against the
                    // text "0.00".
                    user_balance = TextUtils.isEmpty(user_balance) ? "0" : user_balance;
                    // 设置支付金额
                    tv_pay_money.setText(String.format(getString(R.string.format_pay_money), getString(R.string
                            .hx_coin_unit), money));
                    // 设置余额支付金额
                    tv_pay_balance.setText(String.format(getString(R.string.format_pay_balance), user_balance));
                    // 是否需要其它方式付款
                    isPayWithOther = getPayMoney(false);
                    // 设置成功布局
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                } else {
                    // 失败布局
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                }
            }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
        }
    }

    /**
     * 计算还需支付的金额并显示
     *
     * @param isUseBalance true则使用余额支付，false则不使用余额支付
     * @return boolean 是否还需要其它方式支付（余额不足为true）
     */
    private boolean getPayMoney(boolean isUseBalance) {
        // 支付后待支付的金额
        double pay_money;
        // The shortfall is balance minus amount when the balance is used, and 0 minus amount
        // otherwise; both values are parsed through TurnsUtils.getDouble with 0 as the fallback
        // argument. A result of 0 or more means the amount is covered. For example, balance
        // "30.00" and money "50.5" give -20.5, so the text shows "20.50" and the method returns
        // true. A balance of "80" gives 29.5, so the text shows "0.00" and it returns false.
        if (isUseBalance) {
            // 使用余额支付情况下,余额支付后的金额
            pay_money = TurnsUtils.getDouble(user_balance, 0) - TurnsUtils.getDouble(money, 0);
        } else {
            // 不使用余额支付情况下,余额支付后的金额
            pay_money = TurnsUtils.getDouble("0", 0) - TurnsUtils.getDouble(money, 0);
        }
        // In mixed mode the third-party rows follow the outcome. When the balance covers the
        // amount, Alipay and WeChat are unchecked, and the Alipay, WeChat and other rows stop
        // reacting to clicks. When it does not, only the Alipay and WeChat rows get this activity
        // back as their listener.
        if (isMixedPayment) {
            if (pay_money >= 0) {
                rb_pay_alipay.setChecked(false);
                rb_pay_wechat.setChecked(false);
                ll_pay_alipay.setOnClickListener(null);
                ll_pay_wechat.setOnClickListener(null);
                ll_pay_other.setOnClickListener(null);
                tv_pay_fact_momey.setText(String.format(getString(R.string.format_pay_yet), "0.00"));
                return false;
            } else {
                ll_pay_alipay.setOnClickListener(this);
                ll_pay_wechat.setOnClickListener(this);
                // "#0.00" always gives two decimals and at least one integer digit, so 0.5 shows
                // "0.50". Math.abs turns the negative shortfall positive, and 20.456 would show
                // "20.46".
                DecimalFormat format = new DecimalFormat("#0.00");
                String pay = format.format(Math.abs(pay_money));
                tv_pay_fact_momey.setText(String.format(getString(R.string.format_pay_yet), pay));
                return true;
            }
        } else {
            // Without mixed payment the radios and listeners are left alone; only the remaining
            // text and the return value change.
            if (pay_money >= 0) {
                tv_pay_fact_momey.setText(String.format(getString(R.string.format_pay_yet), "0.00"));
                return false;
            } else {
                DecimalFormat format = new DecimalFormat("#0.00");
                String pay = format.format(Math.abs(pay_money));
                tv_pay_fact_momey.setText(String.format(getString(R.string.format_pay_yet), pay));
                return true;
            }
        }

    }

    /**
     * Inflates activity_pay without a parent, binds every view field, then adds the tree to the
     * base class's container. All later methods assume these fields are set, so this must run
     * before anything else touches the views.
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_pay, null);
        // 支付金额
        tv_pay_money = getViewByID(view, R.id.tv_pay_money);
        // 余额支付
        ll_pay_balance = getViewByID(view, R.id.ll_pay_balance);
        tv_pay_balance = getViewByID(view, R.id.tv_pay_balance);
        rb_pay_balance = getViewByID(view, R.id.rb_pay_balance);
        // 支付方式
        tv_pay_fact_momey = getViewByID(view, R.id.tv_pay_fact_momey);
        ll_pay_alipay = getViewByID(view, R.id.ll_pay_alipay);
        rb_pay_alipay = getViewByID(view, R.id.rb_pay_alipay);
        ll_pay_wechat = getViewByID(view, R.id.ll_pay_wechat);
        rb_pay_wechat = getViewByID(view, R.id.rb_pay_wechat);
        ll_pay_hrtb = getViewByID(view, R.id.ll_pay_hrtb);
        rb_pay_hrtb = getViewByID(view, R.id.rb_pay_hrtb);
        ll_pay_other = getViewByID(view, R.id.ll_pay_other);
        rb_pay_other = getViewByID(view, R.id.rb_pay_other);
        ll_pay_taobao = getViewByID(view, R.id.ll_pay_taobao);
        rb_pay_taobao = getViewByID(view, R.id.rb_pay_taobao);
        // 确定
        tv_pay_sure = getViewByID(view, R.id.tv_pay_sure);

        containerView().addView(view);
    }

    private void initValues() {
        // For a top-up the balance row, the remaining text and every method row are hidden;
        // onPageLoad reveals the rows the server offers. Other marks hide only the taobao, hrtb
        // and other rows and leave the balance, Alipay and WeChat rows as the layout declares
        // them.
        if (mark == 2) {
            ll_pay_balance.setVisibility(View.GONE);
            tv_pay_fact_momey.setVisibility(View.GONE);
            ll_pay_alipay.setVisibility(View.GONE);
            ll_pay_wechat.setVisibility(View.GONE);
            ll_pay_taobao.setVisibility(View.GONE);
            ll_pay_hrtb.setVisibility(View.GONE);
            ll_pay_other.setVisibility(View.GONE);
        } else {
            ll_pay_taobao.setVisibility(View.GONE);
            ll_pay_hrtb.setVisibility(View.GONE);
            ll_pay_other.setVisibility(View.GONE);
        }
        // Registered once, from onCreate, and paired with the unregister in onDestroy. EventBus
        // rejects registering the same subscriber twice, so this call must stay out of code that
        // can run more than once.
        EventBus.getDefault().register(this);
    }

    /**
     * Every row and the confirm button share this activity as listener, so all their clicks reach
     * onClick, which switches on the view id. getPayMoney may later detach and reattach some of
     * these rows.
     */
    private void initListeners() {
        // 余额支付
        ll_pay_balance.setOnClickListener(this);
        // 支付宝支付
        ll_pay_alipay.setOnClickListener(this);
        // 微信支付
        ll_pay_wechat.setOnClickListener(this);
        // 淘宝支付
        ll_pay_taobao.setOnClickListener(this);
        // 华仁通币支付
        ll_pay_hrtb.setOnClickListener(this);
        // 其它方式支付
        ll_pay_other.setOnClickListener(this);
        // 确定
        tv_pay_sure.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops third-party pay events from reaching a destroyed page.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Each row toggles its own radio. In mixed mode, choosing a third-party method clears the
        // other third-party radios but keeps the balance. Without mixed payment, choosing any
        // method clears every other radio, the balance included, and recomputes the remaining
        // amount.
        switch (v.getId()) {
            case R.id.ll_pay_balance:// 余额支付
                // The toggle is refused with a toast only when user_balance is exactly the text
                // "0.00", which is the value it holds before the balance loads.
                if (user_balance.equals("0.00")) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.balance_no_other_select);
                } else {
                    if (isMixedPayment) {
                        // When unchecking, the radio is cleared first and then the amount is
                        // recomputed without the balance. When checking, getPayMoney(true) runs
                        // before the radio is set, so it can clear Alipay and WeChat if the
                        // balance covers the amount.
                        if (rb_pay_balance.isChecked()) {
                            rb_pay_balance.setChecked(false);
                            isPayWithOther = getPayMoney(false);
                        } else {
                            isPayWithOther = getPayMoney(true);
                            rb_pay_balance.setChecked(true);
                        }
                    } else {
                        if (rb_pay_balance.isChecked()) {
                            rb_pay_balance.setChecked(false);
                            isPayWithOther = getPayMoney(false);
                        } else {
                            // In exclusive mode, checking the balance clears every third-party
                            // radio before the remaining amount is recomputed with the balance.
                            rb_pay_balance.setChecked(true);
                            rb_pay_alipay.setChecked(false);
                            rb_pay_wechat.setChecked(false);
                            rb_pay_taobao.setChecked(false);
                            rb_pay_hrtb.setChecked(false);
                            rb_pay_other.setChecked(false);
                            isPayWithOther = getPayMoney(true);
                        }
                    }
                }
                break;
            case R.id.ll_pay_alipay:// 支付宝
                // In mixed mode Alipay neither touches the balance nor calls getPayMoney, so
                // isPayWithOther keeps the value from the last balance change.
                if (isMixedPayment) {
                    if (rb_pay_alipay.isChecked()) {
                        rb_pay_alipay.setChecked(false);
                    } else {
                        rb_pay_alipay.setChecked(true);
                        rb_pay_wechat.setChecked(false);
                        rb_pay_other.setChecked(false);
                        rb_pay_taobao.setChecked(false);
                        rb_pay_hrtb.setChecked(false);
                    }
                } else {
                    if (rb_pay_alipay.isChecked()) {
                        rb_pay_alipay.setChecked(false);
                    } else {
                        rb_pay_alipay.setChecked(true);
                        rb_pay_balance.setChecked(false);
                        rb_pay_wechat.setChecked(false);
                        rb_pay_other.setChecked(false);
                        rb_pay_taobao.setChecked(false);
                        rb_pay_hrtb.setChecked(false);
                        // The balance was just cleared, so recomputing without it shows the full
                        // amount and sets isPayWithOther to true for any positive amount.
                        isPayWithOther = getPayMoney(false);
                    }
                }
                break;
            case R.id.ll_pay_wechat:// 微信支付
                if (isMixedPayment) {
                    if (rb_pay_wechat.isChecked()) {
                        rb_pay_wechat.setChecked(false);
                    } else {
                        rb_pay_wechat.setChecked(true);
                        rb_pay_other.setChecked(false);
                        rb_pay_alipay.setChecked(false);
                        rb_pay_taobao.setChecked(false);
                        rb_pay_hrtb.setChecked(false);
                    }
                } else {
                    if (rb_pay_wechat.isChecked()) {
                        rb_pay_wechat.setChecked(false);
                    } else {
                        rb_pay_wechat.setChecked(true);
                        rb_pay_balance.setChecked(false);
                        rb_pay_alipay.setChecked(false);
                        rb_pay_other.setChecked(false);
                        rb_pay_taobao.setChecked(false);
                        rb_pay_hrtb.setChecked(false);
                        isPayWithOther = getPayMoney(false);
                    }
                }
                break;
            case R.id.ll_pay_taobao:// 淘宝支付
                if (isMixedPayment) {
                    if (rb_pay_taobao.isChecked()) {
                        rb_pay_taobao.setChecked(false);
                    } else {
                        rb_pay_taobao.setChecked(true);
                        rb_pay_other.setChecked(false);
                        rb_pay_alipay.setChecked(false);
                        rb_pay_hrtb.setChecked(false);
                        rb_pay_wechat.setChecked(false);
                    }
                } else {
                    if (rb_pay_taobao.isChecked()) {
                        rb_pay_taobao.setChecked(false);
                    } else {
                        rb_pay_taobao.setChecked(true);
                        rb_pay_balance.setChecked(false);
                        rb_pay_other.setChecked(false);
                        rb_pay_alipay.setChecked(false);
                        rb_pay_hrtb.setChecked(false);
                        rb_pay_wechat.setChecked(false);
                        isPayWithOther = getPayMoney(false);
                    }
                }
                break;
            case R.id.ll_pay_other:// 其它支付
                // This row branches on isPayWithOther rather than isMixedPayment. While another
                // method is still needed, it clears only the third-party radios. Otherwise it also
                // clears the balance and recomputes, which sets isPayWithOther back to true for a
                // positive amount.
                if (isPayWithOther) {
                    if (rb_pay_other.isChecked()) {
                        rb_pay_other.setChecked(false);
                    } else {
                        rb_pay_other.setChecked(true);
                        rb_pay_wechat.setChecked(false);
                        rb_pay_alipay.setChecked(false);
                        rb_pay_taobao.setChecked(false);
                        rb_pay_hrtb.setChecked(false);
                    }
                } else {
                    if (rb_pay_other.isChecked()) {
                        rb_pay_other.setChecked(false);
                    } else {
                        rb_pay_other.setChecked(true);
                        rb_pay_balance.setChecked(false);
                        rb_pay_wechat.setChecked(false);
                        rb_pay_alipay.setChecked(false);
                        rb_pay_taobao.setChecked(false);
                        rb_pay_hrtb.setChecked(false);
                        isPayWithOther = getPayMoney(false);
                    }
                }
                break;
            case R.id.ll_pay_hrtb:// 华仁通币支付
                if (isMixedPayment) {
                    if (rb_pay_hrtb.isChecked()) {
                        rb_pay_hrtb.setChecked(false);
                    } else {
                        rb_pay_hrtb.setChecked(true);
                        rb_pay_other.setChecked(false);
                        rb_pay_alipay.setChecked(false);
                        rb_pay_wechat.setChecked(false);
                        rb_pay_taobao.setChecked(false);
                    }
                } else {
                    if (rb_pay_hrtb.isChecked()) {
                        rb_pay_hrtb.setChecked(false);
                    } else {
                        rb_pay_hrtb.setChecked(true);
                        rb_pay_balance.setChecked(false);
                        rb_pay_other.setChecked(false);
                        rb_pay_alipay.setChecked(false);
                        // getPayMoney runs before wechat and taobao are cleared. In exclusive mode
                        // it only changes the text, so this order has no effect on the radios.
                        isPayWithOther = getPayMoney(false);
                        rb_pay_wechat.setChecked(false);
                        rb_pay_taobao.setChecked(false);
                    }
                }
                break;
            case R.id.tv_pay_sure:// 确定
                pay();
                break;
        }
    }

    /**
     * 根据跳转来源走不同的支付方式
     */
    private void pay() {
        // A top-up needs one of the method radios checked; the balance is not looked at, because
        // initValues hides its row for mark 2. Alipay and WeChat go through payWithRechange, while
        // taobao, hrtb and other open another page.
        if (mark == 2) {
            // 充值
            if (!rb_pay_alipay.isChecked() && !rb_pay_wechat.isChecked() && !rb_pay_hrtb.isChecked() &&
                    !rb_pay_other.isChecked() && !rb_pay_taobao.isChecked()) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.pay_way_select);
                return;
            }
            if (rb_pay_alipay.isChecked()) { // 支付宝支付
                payWithRechange("1", payWayInfoMap.containsKey("1") ? payWayInfoMap.get("1").getPayUrl() : "");
            } else if (rb_pay_wechat.isChecked()) {// 微信支付
                // WeChat sends payType "2" to the server but reads its URL from server type "5",
                // matching the type list noted in onPageLoad.
                payWithRechange("2", payWayInfoMap.containsKey("5") ? payWayInfoMap.get("5").getPayUrl() : "");
            } else if (rb_pay_taobao.isChecked()) {// 淘宝支付
                // Opens UserWebUrlActivity with type "23" and the URL of server type 2. If type 2
                // was not returned, nothing happens.
                if (payWayInfoMap.get("2") != null) {
                    Intent intent = new Intent(getPageContext(), UserWebUrlActivity.class);
                    intent.putExtra("title", getString(R.string.user_pay_way_tao_bao));
                    intent.putExtra("type", "23");
                    intent.putExtra("rechargeUrl", payWayInfoMap.get("2").getPayUrl());
                    startActivity(intent);
                }
            } else if (rb_pay_hrtb.isChecked()) {// 华仁通币支付
                Intent intent = new Intent(getPageContext(), UserRechangeHrtbActivity.class);
                // hrtb and other pass on the raw "money" extra, not the field that onCreate
                // defaulted to "0".
                intent.putExtra("money", getIntent().getStringExtra("money"));
                startActivity(intent);
            } else {// 其它支付
                Intent intent = new Intent(getPageContext(), PayOtherWayActivity.class);
                intent.putExtra("money", getIntent().getStringExtra("money"));
                startActivity(intent);
            }
        } else {
            // For every other mark, payWithBalance gets three codes: payPageType from mark,
            // pay_fees "1" when the balance is checked, and pay_type "0" for no third party, "1"
            // for Alipay or "2" for WeChat.
            if (rb_pay_balance.isChecked()) {
                // When the balance falls short, exclusive mode refuses with a toast, and mixed
                // mode needs Alipay or WeChat checked. Taobao, hrtb and other are not accepted for
                // the rest.
                if (isPayWithOther) {
                    if (!isMixedPayment) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.pay_way_other_select);
                        return;
                    }
                    if (!rb_pay_alipay.isChecked() && !rb_pay_wechat.isChecked()) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.pay_way_other_select);
                        return;
                    }
                    // Marks 9 and 10 are absent from these two switches because they turn mixed
                    // payment off and return above. Any other unlisted mark leaves the click
                    // without a request.
                    if (rb_pay_alipay.isChecked()) {
                        switch (mark) {
                            case 0:
                            case 1:
                            case 4:// 支付
                                payWithBalance("1", "1", "1");
                                break;
                            case 3:// 国际旅游
                                payWithBalance("2", "1", "1");
                                break;
                            case 5:// 易向保
                                payWithBalance("3", "1", "1");
                                break;
                            case 6:// 在线商城购买订单支付
                                payWithBalance("4", "1", "1");
                                break;
                            case 7:// 在线商城购买订单支付即时到帐
                                payWithBalance("5", "1", "1");
                                break;
                            case 8:// 特价商品支付
                                payWithBalance("8", "1", "1");
                                break;
                        }
                    } else {
                        switch (mark) {
                            case 0:
                            case 1:
                            case 4:// 支付
                                payWithBalance("1", "1", "2");
                                break;
                            case 3:// 国际旅游
                                payWithBalance("2", "1", "2");
                                break;
                            case 5:// 易向保
                                payWithBalance("3", "1", "2");
                                break;
                            case 6:// 在线商城购买订单支付
                                payWithBalance("4", "1", "2");
                                break;
                            case 7:// 在线商城购买订单支付即时到帐
                                payWithBalance("5", "1", "2");
                                break;
                            case 8:// 特价商品支付
                                payWithBalance("8", "1", "2");
                                break;
                        }
                    }

                } else {
                    // The balance covers the amount, so pay_type is "0" and payWithBalance asks
                    // for the pay password first. Marks 9 and 10 map to payPageType "7" and "9".
                    switch (mark) {
                        case 0:
                        case 1:
                        case 4:// 支付
                            payWithBalance("1", "1", "0");
                            break;
                        case 3:// 国际旅游
                            payWithBalance("2", "1", "0");
                            break;
                        case 5:// 易向保
                            payWithBalance("3", "1", "0");
                            break;
                        case 6:// 在线商城购买订单支付
                            payWithBalance("4", "1", "0");
                            break;
                        case 7:// 在线商城购买订单支付即时到帐
                            payWithBalance("5", "1", "0");
                            break;
                        case 8:// 特价商品支付
                            payWithBalance("8", "1", "0");
                            break;
                        case 9:// 华POS机订单支付
                            payWithBalance("7", "1", "0");
                            break;
                        case 10:// 奥莱订单支付
                            payWithBalance("9", "1", "0");
                            break;
                    }
                }
            } else if (rb_pay_alipay.isChecked()) {
                // Alipay alone, using the same mark-to-payPageType mapping as the balance-only
                // switch and pay_fees "0".
                switch (mark) {
                    case 0:
                    case 1:
                    case 4:// 支付
                        payWithBalance("1", "0", "1");
                        break;
                    case 3:// 国际旅游
                        payWithBalance("2", "0", "1");
                        break;
                    case 5:// 易向保
                        payWithBalance("3", "0", "1");
                        break;
                    case 6:// 在线商城购买订单支付
                        payWithBalance("4", "0", "1");
                        break;
                    case 7:// 在线商城购买订单支付即时到帐
                        payWithBalance("5", "0", "1");
                        break;
                    case 8:// 特价商品支付
                        payWithBalance("8", "0", "1");
                        break;
                    case 9:// 华POS机订单支付
                        payWithBalance("7", "0", "1");
                        break;
                    case 10:// 奥莱订单支付
                        payWithBalance("9", "0", "1");
                        break;
                }
            } else if (rb_pay_wechat.isChecked()) {// 微信支付
                switch (mark) {
                    case 0:
                    case 1:
                    case 4:// 支付
                        payWithBalance("1", "0", "2");
                        break;
                    case 3:// 国际旅游
                        payWithBalance("2", "0", "2");
                        break;
                    case 5:// 易向保
                        payWithBalance("3", "0", "2");
                        break;
                    case 6:// 在线商城购买订单支付
                        payWithBalance("4", "0", "2");
                        break;
                    case 7:// 在线商城购买订单支付即时到帐
                        payWithBalance("5", "0", "2");
                        break;
                    case 8:// 特价商品支付
                        payWithBalance("8", "0", "2");
                        break;
                    case 9:// 华POS机订单支付
                        payWithBalance("7", "0", "2");
                        break;
                    case 10:// 奥莱订单支付
                        payWithBalance("9", "0", "2");
                        break;
                }
            } else {
                // Reached when neither the balance, Alipay nor WeChat is checked, whatever the
                // taobao, hrtb or other radios show.
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.pay_way_select);
            }
        }
    }

    /**
     * 是否显示设置支付密码的警告框
     *
     * @return 是否需要显示警告框   true：显示警告框 false；不显示警告框
     */
    private boolean isShowPayPwdSetDialog() {
        // Only the exact stored value "0" counts as having no pay password; null or any other
        // value lets payment go on.
        String is_have_pay_pwd = UserInfoUtils.getUserInfo(getPageContext(), "is_have_pay_pwd");
        if ("0".equals(is_have_pay_pwd)) {
            new HHSoftDialog.Builder(getPageContext()).content(getString(R.string.pay_pwd_none)).negativeText(R
                    .string.cancel).negativeColorRes(R.color.gray_text).positiveColorRes(R.color
                    .main_base_color).positiveText(R.string.go_to_set).onAny((dialog, action) -> {
                // Either dialog action dismisses it first. Only the positive action opens
                // UserPwdPayVerifyLoginPwdActivity, while cancel just closes the dialog.
                dialog.dismiss();
                if (HHSoftDialogActionEnum.POSITIVE == action) {
                    startActivity(new Intent(getPageContext(), UserPwdPayVerifyLoginPwdActivity.class));
                }
            }).show();
        }
        // Returns right away with the same test; the dialog stays on screen on its own, and
        // callers stop when this is true.
        return "0".equals(is_have_pay_pwd);
    }

    /**
     * 余额支付
     *
     * @param payPageType 支付页面类型（ 1：产品或者抢购  2：国际旅游 3：易向保 4：在线商城购买订单支付 5：在线商城购买订单支付即时到帐 8：特价商品支付
     *                    7：华POS机订单支付 9：奥莱订单支付）
     * @param pay_fees    是否使用余额支付 0：不使用 1：使用
     * @param pay_type    支付方式 0：不使用其它支付方式 1：支付宝 2：微信
     */
    private void payWithBalance(String payPageType, String pay_fees, String pay_type) {
        // Maps pay_fees and pay_type to fees_type. ("1","0") asks for the password and then sends
        // "0"; ("1","1") gives "3", ("0","1") gives "1", ("1","2") gives "4" and ("0","2") gives
        // "2". ("0","0") makes no request, and pay() never produces it.
        if ("1".equals(pay_fees) && "0".equals(pay_type)) { // 使用余额且不使用其它支付方式，则弹出输入支付密码的弹出框
            // 首先判断是否设置支付密码，如果没有，则弹出提示框，从而跳转设置支付密码页面
            if (isShowPayPwdSetDialog()) {
                // No pay password is set, so payment stops here with the set-password dialog
                // already shown.
                return;
            }
            // 设置支付信息
            PayPwdInfo payPwdInfo = new PayPwdInfo();
            payPwdInfo.setContext(getPageContext());
            payPwdInfo.setKey_id(UserInfoUtils.getUserID(getPageContext()));
            payPwdInfo.setMark(1);
            payPwdInfo.setMoney("");
            // The listener receives the entered password from the dialog shown by PayUtils, casts
            // it to String and sends it as loginPayPwd with fees_type "0".
            payPwdInfo.setListener(pay_pwd -> payInThread(payPageType, "0", (String) pay_pwd));
            PayUtils.showPayPwdDialog(payPwdInfo);
        } else { // 不使用余额支付或者同时使用其它支付时
            // The third-party combinations send an empty password.
            if ("1".equals(pay_type)) {
                if ("1".equals(pay_fees)) {
                    payInThread(payPageType, "3", "");
                } else {
                    payInThread(payPageType, "1", ""); // 只使用支付宝时
                }
            } else if ("2".equals(pay_type)) {
                if ("1".equals(pay_fees)) {
                    payInThread(payPageType, "4", "");
                } else {
                    payInThread(payPageType, "2", ""); // 只使用微信时
                }
            }
        }
    }

    /**
     * @param payPageType  支付页面类型（同 payWithBalance）
     * @param fees_type    支付方式组合（0：仅余额 1：仅支付宝 2：仅微信 3：余额+支付宝 4：余额+微信）
     * @param loginPayPwd: 用户支付密码
     */
    private void payInThread(String payPageType, String fees_type, String loginPayPwd) {
        // The progress dialog is shown before the request and dismissed first thing in the
        // response callback.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.rechange_pay_waitting);
        // Pays order order_sn. The response branch is picked by isPayWithOther rather than by the
        // balance box: it is true for any positive amount when the balance is unused, so
        // Alipay-only and WeChat-only payments also take the third-party path.
        MallDataManager.payWithHybrid(order_sn, payPageType, fees_type, loginPayPwd, (call, info) ->
        {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // Code 100 with isPayWithOther true hands the returned data to the Alipay or WeChat
            // tools, and success arrives later as a ThirdPayEvent. With isPayWithOther false the
            // balance paid everything, so the message is shown and paySuccess runs. For code 104
            // the flag "is_have_pay_pwd" is saved as "0" before isShowPayPwdSetDialog runs, so
            // that check reads the new value and shows the set-password dialog. Any other code
            // only shows the message.
            if (100 == info.code) {// 支付成功
                // 混合支付
                if (isPayWithOther) {
                    // Only Alipay is tested; any other state is treated as WeChat.
                    if (rb_pay_alipay.isChecked()) {
                        // 跳转支付宝
                        String alipayStr = JsonParse.parseFieldWithEecode(info.result, "alipay_result");
                        HHSoftAlipayTools.getInstance().pay(PayActivity.this, alipayStr);
                    } else {
                        // 跳转微信
                        HHSoftWeChatPayInfo payInfo = new HHSoftWeChatPayInfo();
                        // Each WeChat field is read with optString and Base64-decoded through
                        // HHSoftEncodeUtils before HHSoftWeChatTools.pay receives the filled
                        // object.
                        JSONObject object = new JSONObject(info.result);
                        payInfo.setAppid(HHSoftEncodeUtils.decodeBase64(object.optString("appid")));
                        payInfo.setPartnerid(HHSoftEncodeUtils.decodeBase64(object.optString("partnerid")));
                        payInfo.setPackageValue(HHSoftEncodeUtils.decodeBase64(object.optString("packageValue")));
                        payInfo.setNoncestr(HHSoftEncodeUtils.decodeBase64(object.optString("noncestr")));
                        payInfo.setPrepayid(HHSoftEncodeUtils.decodeBase64(object.optString("prepayid")));
                        payInfo.setTimestamp(HHSoftEncodeUtils.decodeBase64(object.optString("timestamp")));
                        payInfo.setSign(HHSoftEncodeUtils.decodeBase64(object.optString("sign")));
                        HHSoftWeChatTools.getInstance().pay(payInfo);
                    }
                } else {
                    // 余额支付成功
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), info.msg);
                    paySuccess();
                }
            } else if (104 == info.code) {
                // 需要重新设置支付密码
                UserInfoUtils.saveUserInfo(getPageContext(), "is_have_pay_pwd", "0");
                // 首先判断是否设置支付密码，如果没有，则弹出提示框，从而跳转设置支付密码页面
                isShowPayPwdSetDialog();
            } else {
                // 支付失败
                HHSoftTipUtils.getInstance().showToast(getPageContext(), info.msg);
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
    }

    /**
     * 充值支付
     *
     * @param payType: 支付方式（1：支付宝支付  2：微信支付）
     * @param payUrl:  其它方式支付时，所跳转的支付地址
     */
    private void payWithRechange(String payType, String payUrl) {
        // The top-up request sends the user id, the amount, payType, three empty strings and
        // payUrl. Unlike payInThread, success here never calls paySuccess directly; the page
        // closes only through a ThirdPayEvent.
        String user_id = UserInfoUtils.getUserID(getPageContext());
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.rechange_pay_waitting);
        UserRelevantDataManager.payWithRechange(user_id, money, payType, "", "", "", payUrl, (call,
                                                                                              info) ->
        {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == info.code) {
                // Only "1" and "2" are handled on code 100, and pay() passes no other value.
                if ("1".equals(payType)) {
                    // 支付宝支付
                    String alipayStr = JsonParse.parseFieldWithEecode(info.result, "alipay_result");
                    HHSoftAlipayTools.getInstance().pay(PayActivity.this, alipayStr);
                } else if ("2".equals(payType)) {
                    // 微信支付
                    HHSoftWeChatPayInfo payInfo = new HHSoftWeChatPayInfo();
                    JSONObject object = new JSONObject(info.result);
                    payInfo.setAppid(HHSoftEncodeUtils.decodeBase64(object.optString("appid")));
                    payInfo.setPartnerid(HHSoftEncodeUtils.decodeBase64(object.optString("partnerid")));
                    payInfo.setPackageValue(HHSoftEncodeUtils.decodeBase64(object.optString("packageValue")));
                    payInfo.setNoncestr(HHSoftEncodeUtils.decodeBase64(object.optString("noncestr")));
                    payInfo.setPrepayid(HHSoftEncodeUtils.decodeBase64(object.optString("prepayid")));
                    payInfo.setTimestamp(HHSoftEncodeUtils.decodeBase64(object.optString("timestamp")));
                    payInfo.setSign(HHSoftEncodeUtils.decodeBase64(object.optString("sign")));
                    HHSoftWeChatTools.getInstance().pay(payInfo);
                }
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), info.msg);
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
    }

    /**
     * 支付成功
     */
    private void paySuccess() {
        // Every branch ends in finish(). Marks 2 and 3 return RESULT_OK with "is_su" set to true
        // for the caller. Marks 0 and 1 send a local broadcast. Marks 4, 5, 7 and 8 post
        // MallGoodsPayEvent, and mark 10 opens MallLuxuryIndexActivity. Mark 9 and any other value
        // only close the page.
        switch (mark) {
            case 2:// 充值
            case 3:// 国际旅游
                Intent intent = new Intent();
                intent.putExtra("is_su", true);
                setResult(RESULT_OK, intent);
                break;
            case 0:
            case 1:// 展示订单支付加入展示订单支付广播
                Intent intent_pay = new Intent("com.albetia.business.im_order_pay_success");
                LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent_pay);
                break;
            // There is no break, so mark 6 sends the "pay_su" local broadcast and then falls into
            // case 4, which also posts MallGoodsPayEvent.
            case 6:
                // 发送支付成功广播
                Intent intent_pay_order = new Intent("pay_su");
                LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent_pay_order);
            case 4:
                EventBus.getDefault().post(new Event.MallGoodsPayEvent());
                break;
            case 8://特价商品
            case 7://在线商城购买订单支付即时到帐
                EventBus.getDefault().post(new Event.MallGoodsPayEvent());
                break;
            case 5:
                EventBus.getDefault().post(new Event.MallGoodsPayEvent());
                break;
            case 10:
                Intent intentShop1 = new Intent(getPageContext(),
                        MallLuxuryIndexActivity.class);
                // CLEAR_TOP together with SINGLE_TOP reuses an existing MallLuxuryIndexActivity in
                // the task and closes the activities above it, instead of stacking a new instance.
                intentShop1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentShop1);
        }
        finish();
    }

    /**
     * With no threadMode given, EventBus delivers this on the thread that posts the event. Only
     * pay type 0 or 1 with result 1 completes the page; any other result leaves it open for
     * another try.
     */
    @Subscribe
    public void onEventMainThread(com.zenvirix.hhsoftlibrarykit.third.Event.ThirdPayEvent event) {
        // 支付宝或者微信支付成功回调
        if ((1 == event.getPayType() || 0 == event.getPayType()) && 1 == event.getPayResult()) {
            // Both the top-up and the order flows end here after a successful third-party payment,
            // so paySuccess's switch on mark decides what the caller is told.
            paySuccess();
        }
    }
}
