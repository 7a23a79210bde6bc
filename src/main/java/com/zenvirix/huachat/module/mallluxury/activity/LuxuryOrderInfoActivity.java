/*
 * Shows one luxury mall order, whose id arrives in the intent extra order_id, and offers the
 * actions its state allows. onCreate builds the page and sets the load state to LOADING.
 * onPageLoad then asks MallLuxuryDataManager for the order; a code 100 reply is stored in
 * orderInfo and bound by initLuxuryOrderInfo. The taps, the goods item click and the confirm
 * dialogs all read that shared orderInfo, so they rely on a successful load first. A pay screen
 * returning RESULT_OK, or a confirmed receipt, sets LOADING again to refresh the order, while a
 * cancelled or deleted order closes the screen.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MallLuxuryDataManager;
import com.zenvirix.huachat.module.mallluxury.adapter.LuxuryOrderChildAdapter;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryOrderAccountInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryOrderInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHAtMostListView;

import retrofit2.Call;

/**
 * One instance handles every tap: onClick dispatches the copy buttons and bottom-bar buttons by
 * view id, and onItemClick handles the goods rows.
 */
public class LuxuryOrderInfoActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * The copy* views are tap targets that put the matching orderInfo value on the clipboard; the
     * other views only display values.
     */
    private TextView orderSnTextView, copyOrderSnTextView, consigneeTextView, consigneeTelTextView,
            consigneeAddressTextView, copyAccountHolderTextView, copyBankAccountTextView, copyOpeningBankTextView,
            copyConfirmCodeTextView;
    /**
     * Row containers whose visibility initLuxuryOrderInfo sets from order type, order state and
     * pay type; futureStepLayout holds the two-step deposit and balance breakdown.
     */
    private LinearLayout futureStepLayout, payWayLayout, remittanceMemoLayout, accountHolderLayout, bankAccountLayout,
            openingBankLayout, confirmCodeLayout, memoLayout, orderStatisticsLayout;
    private TextView stepFirstTextView, goodsPriceTextView, goodsEarnestTextView, freightTextView,
            needPayEarnestTextView, earnestPayWayTextView, stepSecondTextView, tailPriceTextView, tailPayWayTextView,
            addTimeTextView, payWayTextView, remittanceMemoTextView, accountHolderTextView, bankAccountTextView,
            openingBankTextView, confirmCodeTextView, memoTextView, totalPriceTextView, totalFreightTextView,
            actualPayTextView;
    /**
     * Lists the child orders of this order; a tap on a row opens the goods detail for that row.
     */
    private HHAtMostListView goodsListView;

    /**
     * The last order received with code 100. It stays null until then, and the handlers read it
     * directly, so they depend on a load having succeeded.
     */
    private LuxuryOrderInfo orderInfo;
    /**
     * Bottom action bar views, found on the first bind only; a null state1Layout marks that the
     * bar has not been inflated yet.
     */
    LinearLayout state1Layout, payLayout, payEarnestLayout, cancelLayout, state2Layout, payTailLayout,
            editAddressLayout, state4Layout, sureReceiptLayout, state5Layout, deleteLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.luxury_order_details);
        // The page is added to the base class container before initListeners runs, because the
        // listeners go on the fields that initView fills.
        containerView().addView(initView());
        initListeners();
        // The same LOADING change is used later by onActivityResult and by a confirmed receipt to
        // refresh the order.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * Inflates the page layout and caches each child view in a field; nothing is filled in until
     * an order arrives.
     */
    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.mall_luxury_activity_order_info, null);
        orderSnTextView = (TextView) view.findViewById(R.id.tv_mloinfo_order_sn);
        copyOrderSnTextView = (TextView) view.findViewById(R.id.tv_mloinfo_copy_order_sn);
        consigneeTextView = (TextView) view.findViewById(R.id.tv_mloinfo_consignee);
        consigneeTelTextView = (TextView) view.findViewById(R.id.tv_mloinfo_consignee_tel);
        consigneeAddressTextView = (TextView) view.findViewById(R.id.tv_mloinfo_consignee_address);
        futureStepLayout = (LinearLayout) view.findViewById(R.id.ll_mloinfo_future_step);
        stepFirstTextView = (TextView) view.findViewById(R.id.tv_mloinfo_step_first);
        goodsPriceTextView = (TextView) view.findViewById(R.id.tv_mloinfo_goods_price);
        goodsEarnestTextView = (TextView) view.findViewById(R.id.tv_mloinfo_goods_earnest);
        freightTextView = (TextView) view.findViewById(R.id.tv_mloinfo_freight);
        needPayEarnestTextView = (TextView) view.findViewById(R.id.tv_mloinfo_need_pay_earnest);
        earnestPayWayTextView = (TextView) view.findViewById(R.id.tv_mloinfo_earnest_pay_way);
        stepSecondTextView = (TextView) view.findViewById(R.id.tv_mloinfo_step_second);
        tailPriceTextView = (TextView) view.findViewById(R.id.tv_mloinfo_tail_price);
        tailPayWayTextView = (TextView) view.findViewById(R.id.tv_mloinfo_tail_pay_way);
        goodsListView = (HHAtMostListView) view.findViewById(R.id.lv_mloinfo_goods);
        addTimeTextView = (TextView) view.findViewById(R.id.tv_mloinfo_add_time);
        payWayLayout = (LinearLayout) view.findViewById(R.id.ll_mloinfo_pay_way);
        payWayTextView = (TextView) view.findViewById(R.id.tv_mloinfo_pay_way);
        remittanceMemoLayout = (LinearLayout) view.findViewById(R.id.ll_mloinfo_remittance_memo);
        remittanceMemoTextView = (TextView) view.findViewById(R.id.tv_mloinfo_remittance_memo);
        accountHolderLayout = (LinearLayout) view.findViewById(R.id.ll_mloinfo_account_holder);
        accountHolderTextView = (TextView) view.findViewById(R.id.tv_mloinfo_account_holder);
        copyAccountHolderTextView = (TextView) view.findViewById(R.id.tv_mloinfo_copy_account_holder);
        bankAccountLayout = (LinearLayout) view.findViewById(R.id.ll_mloinfo_bank_account);
        bankAccountTextView = (TextView) view.findViewById(R.id.tv_mloinfo_bank_account);
        copyBankAccountTextView = (TextView) view.findViewById(R.id.tv_mloinfo_copy_bank_account);
        openingBankLayout = (LinearLayout) view.findViewById(R.id.ll_mloinfo_opening_bank);
        openingBankTextView = (TextView) view.findViewById(R.id.tv_mloinfo_opening_bank);
        copyOpeningBankTextView = (TextView) view.findViewById(R.id.tv_mloinfo_copy_opening_bank);
        confirmCodeLayout = (LinearLayout) view.findViewById(R.id.ll_mloinfo_confirm_code);
        confirmCodeTextView = (TextView) view.findViewById(R.id.tv_mloinfo_confirm_code);
        copyConfirmCodeTextView = (TextView) view.findViewById(R.id.tv_mloinfo_copy_confirm_code);
        memoLayout = (LinearLayout) view.findViewById(R.id.ll_mloinfo_memo);
        memoTextView = (TextView) view.findViewById(R.id.tv_mloinfo_memo);
        orderStatisticsLayout = (LinearLayout) view.findViewById(R.id.ll_mloinfo_order_statistics);
        totalPriceTextView = (TextView) view.findViewById(R.id.tv_mloinfo_total_price);
        totalFreightTextView = (TextView) view.findViewById(R.id.tv_mloinfo_total_freight);
        actualPayTextView = (TextView) view.findViewById(R.id.tv_mloinfo_actual_pay);
        return view;
    }

    /**
     * Only the copy buttons and the goods list get listeners here. The bottom-bar buttons are
     * wired per order state in initLuxuryOrderInfo, because that bar does not exist until the
     * first bind.
     */
    private void initListeners() {
        copyOrderSnTextView.setOnClickListener(this);
        goodsListView.setOnItemClickListener(this);
        copyAccountHolderTextView.setOnClickListener(this);
        copyBankAccountTextView.setOnClickListener(this);
        copyOpeningBankTextView.setOnClickListener(this);
        copyConfirmCodeTextView.setOnClickListener(this);
    }

    @Override
    protected void onPageLoad() {
        // Each load pass fetches the whole order again and rebinds every view.
        luxuryOrderInfo();
    }

    private void luxuryOrderInfo() {
        MallLuxuryDataManager
                .luxuryOrderInfo(getIntent().getStringExtra("order_id"),
                        (call1, info) -> {
                            // Code 100 carries the order. It is saved to the field before binding
                            // because initLuxuryOrderInfo reads only the field, and SUCCESS is set
                            // once the views are filled. Code 101 shows the no-data state; any
                            // other code, or a transport failure from the second callback, shows
                            // the failed state.
                            if (info.code == 100) {
                                orderInfo = info.object;
                                initLuxuryOrderInfo();
                                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                            } else if (info.code == 101) {
                                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                            } else {
                                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                            }
                        }, (call1, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
    }

    /**
     * Fills every view from orderInfo and decides which rows and buttons show. It can run more
     * than once on the same instance, so it first hides the optional rows and later strips the old
     * button listeners. Each pass therefore starts from the same baseline and does not keep the
     * layout of the previous order state.
     */
    private void initLuxuryOrderInfo() {
        orderSnTextView.setText(orderInfo.getOrderSn());
        consigneeTextView.setText(orderInfo.getConsignee());
        consigneeTelTextView.setText(orderInfo.getConsigneeTel());

        // Joins country, province, city, district, zip code and street detail, with two spaces
        // between each; a null part would be concatenated as the text null.
        String addressText = orderInfo.getCountryName() + "  " + orderInfo.getProvinceName() + "  "
                + orderInfo.getCityName() + "  " + orderInfo.getDistrictName() + "  " + orderInfo.getZipCode() + "  "
                + orderInfo.getAddressDetail();
        consigneeAddressTextView.setText(addressText);

        // Hides every payment-detail row and the statistics block up front; the type and state
        // checks below turn back on only the ones that apply.
        payWayLayout.setVisibility(View.GONE);
        remittanceMemoLayout.setVisibility(View.GONE);
        accountHolderLayout.setVisibility(View.GONE);
        bankAccountLayout.setVisibility(View.GONE);
        openingBankLayout.setVisibility(View.GONE);
        confirmCodeLayout.setVisibility(View.GONE);
        memoLayout.setVisibility(View.GONE);
        orderStatisticsLayout.setVisibility(View.GONE);
        addTimeTextView.setText(orderInfo.getAddTime());

        // Pay type codes 0 to 4 map to labels; any other value leaves the pay-way text as it was.
        switch (orderInfo.getPayType()) {
            case "0":
                payWayTextView.setText(R.string.luxury_order_info_pay_way_0);
                break;
            case "1":
                payWayTextView.setText(R.string.luxury_order_info_pay_way_1);
                break;
            case "2":
                payWayTextView.setText(R.string.luxury_order_info_pay_way_2);
                break;
            case "3":
                payWayTextView.setText(R.string.luxury_order_info_pay_way_3);
                break;
            case "4":
                payWayTextView.setText(R.string.luxury_order_info_pay_way_4);
                break;
        }

        // The account info fills the bank transfer rows even while they stay hidden; their
        // visibility is decided later from order state and pay type.
        LuxuryOrderAccountInfo accountInfo = orderInfo.getAccountInfo();
        remittanceMemoTextView.setText(accountInfo.getRemittanceMemo());
        accountHolderTextView.setText(accountInfo.getAccountHolder());
        bankAccountTextView.setText(accountInfo.getBankAccount());
        openingBankTextView.setText(accountInfo.getOpeningBank());
        confirmCodeTextView.setText(accountInfo.getConfirmCode());

        // Each label is prefixed to the raw price string as received; no formatting happens here.
        totalPriceTextView.setText(getString(R.string.luxury_order_info_total_price) + orderInfo.getTotalGoodsPrice());
        totalFreightTextView.setText(getString(R.string.luxury_order_info_total_freight) + orderInfo.getLogisticsPrice());
        // 实付
        SpannableStringBuilder textSpan = new SpannableStringBuilder(
                getPageContext().getString(R.string.luxury_order_info_actual_pay));

        // The amount begins with the currency unit, so the 12sp size span over index 0 to 1
        // shrinks only that first character, while the red colour covers the whole string. For
        // example, the unit followed by 199.00 shows a smaller unit, with all of it in red, after
        // the actual-pay label.
        SpannableString spanSS = new SpannableString(
                getPageContext().getString(R.string.rmb_price_unit) + orderInfo.getPayPrice());
        spanSS.setSpan(
                new AbsoluteSizeSpan(
                        HHSoftDensityUtils.sp2px(getPageContext(), 12)),
                0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanSS.setSpan(
                new ForegroundColorSpan(
                        ContextCompat.getColor(getPageContext(), R.color.cpb_red)),
                0, spanSS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.append(spanSS);
        actualPayTextView.setText(textSpan);
        // The memo comes from the account info and not from the order, and it shows only with pay
        // type 4 in states 3 to 6.
        memoTextView.setText(accountInfo.getMemo());

        // Order states 3 to 6 show the pay way row. A pay type of 4 also reveals the remittance
        // memo, account holder, bank account, opening bank, confirm code and memo rows. States 1
        // and 2, and any other value, keep all of these rows hidden.
        switch (orderInfo.getOrderState()) {
            case "3":
            case "4":
            case "5":
            case "6":
                payWayLayout.setVisibility(View.VISIBLE);
                if ("4".equals(orderInfo.getPayType())) {
                    remittanceMemoLayout.setVisibility(View.VISIBLE);
                    accountHolderLayout.setVisibility(View.VISIBLE);
                    bankAccountLayout.setVisibility(View.VISIBLE);
                    openingBankLayout.setVisibility(View.VISIBLE);
                    confirmCodeLayout.setVisibility(View.VISIBLE);
                    memoLayout.setVisibility(View.VISIBLE);
                }
                break;
        }

        // Order type 1 (spot goods) hides the deposit and balance steps and shows the totals.
        // Every other type is treated as futures and fills the two-step breakdown instead, leaving
        // the totals hidden.
        if ("1".equals(orderInfo.getOrderType())) {// 现货
            futureStepLayout.setVisibility(View.GONE);
            orderStatisticsLayout.setVisibility(View.VISIBLE);
        } else {
            // 期货
            if ("1".equals(orderInfo.getOrderState())) {
                stepFirstTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.cpb_red));
                stepFirstTextView.setText(R.string.luxury_order_info_step_first_1);
            } else {
                stepFirstTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                stepFirstTextView.setText(R.string.luxury_order_info_step_first_2);
            }
            // With tail pay type 0, step two turns red once the order has left state 1. Any other
            // tail pay type uses the third label in black whatever the state.
            if ("0".equals(orderInfo.getTailPayType())) {
                if ("1".equals(orderInfo.getOrderState())) {
                    stepSecondTextView.setText(R.string.luxury_order_info_step_second_1);
                    stepSecondTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                } else {
                    stepSecondTextView.setText(R.string.luxury_order_info_step_second_2);
                    stepSecondTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.cpb_red));
                }
            } else {
                stepSecondTextView.setText(R.string.luxury_order_info_step_second_3);
                stepSecondTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
            }
            futureStepLayout.setVisibility(View.VISIBLE);
            goodsPriceTextView
                    .setText(getPageContext().getString(R.string.luxury_order_info_goods_price) + orderInfo.getTotalGoodsPrice());

            // The deposit line shows the futures percentage and then payPrice minus logisticsPrice
            // to 2 decimal places. Each value is parsed by TurnsUtils.getDouble with 0 as its
            // fallback argument. For payPrice 1050 and freight 50 the line shows 1000 with two
            // decimals, so this figure excludes freight, while needPayEarnest below shows the full
            // payPrice.
            String str = getPageContext().getString(R.string.luxury_order_info_goods_earnest_1) + orderInfo.getFuturesPer();
            str += getPageContext().getString(R.string.luxury_order_info_goods_earnest_2)
                    + TurnsUtils.getDecimal(TurnsUtils.getDouble(orderInfo.getPayPrice(), 0)
                            - TurnsUtils.getDouble(orderInfo.getLogisticsPrice(), 0), 2);
            goodsEarnestTextView.setText(str);

            freightTextView.setText(getPageContext().getString(R.string.luxury_order_info_freight) + orderInfo.getLogisticsPrice());
            needPayEarnestTextView.setText(
                    getPageContext().getString(R.string.luxury_order_info_need_pay_earnest) + orderInfo.getPayPrice());
            // The amount due stays black only while the order is unpaid in state 1 and turns grey
            // afterwards.
            if ("1".equals(orderInfo.getOrderState())) {
                needPayEarnestTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
            } else {
                needPayEarnestTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
            }

            // States are compared as integers through TurnsUtils.getInt with fallback argument 0,
            // and the deposit pay way shows from state 2 upward. For state 2 this line shows,
            // while the tail pay way below needs state 3 and stays hidden. Both lines read the
            // same order pay type.
            if (TurnsUtils.getInt(orderInfo.getOrderState(), 0) < 2) {
                earnestPayWayTextView.setVisibility(View.GONE);
            } else {
                earnestPayWayTextView.setVisibility(View.VISIBLE);
                switch (orderInfo.getPayType()) {
                    case "0":
                        earnestPayWayTextView.setText(getString(R.string.luxury_order_info_pay_way)
                                + getString(R.string.luxury_order_info_pay_way_0));
                        break;
                    case "1":
                        earnestPayWayTextView.setText(getString(R.string.luxury_order_info_pay_way)
                                + getString(R.string.luxury_order_info_pay_way_1));
                        break;
                    case "2":
                        earnestPayWayTextView.setText(getString(R.string.luxury_order_info_pay_way)
                                + getString(R.string.luxury_order_info_pay_way_2));
                        break;
                    case "3":
                        earnestPayWayTextView.setText(getString(R.string.luxury_order_info_pay_way)
                                + getString(R.string.luxury_order_info_pay_way_3));
                        break;
                    case "4":
                        earnestPayWayTextView.setText(getString(R.string.luxury_order_info_pay_way)
                                + getString(R.string.luxury_order_info_pay_way_4));
                        break;
                }
            }
            // The tail price always shows for futures orders; only its pay-way line depends on the
            // state.
            tailPriceTextView.setText(getPageContext().getString(R.string.luxury_order_info_tail_price) + orderInfo.getTailPrice());
            if (TurnsUtils.getInt(orderInfo.getOrderState(), 0) < 3) {
                tailPayWayTextView.setVisibility(View.GONE);
            } else {
                tailPayWayTextView.setVisibility(View.VISIBLE);
                switch (orderInfo.getPayType()) {
                    case "0":
                        tailPayWayTextView.setText(getString(R.string.luxury_order_info_pay_way)
                                + getString(R.string.luxury_order_info_pay_way_0));
                        break;
                    case "1":
                        tailPayWayTextView.setText(getString(R.string.luxury_order_info_pay_way)
                                + getString(R.string.luxury_order_info_pay_way_1));
                        break;
                    case "2":
                        tailPayWayTextView.setText(getString(R.string.luxury_order_info_pay_way)
                                + getString(R.string.luxury_order_info_pay_way_2));
                        break;
                    case "3":
                        tailPayWayTextView.setText(getString(R.string.luxury_order_info_pay_way)
                                + getString(R.string.luxury_order_info_pay_way_3));
                        break;
                    case "4":
                        tailPayWayTextView.setText(getString(R.string.luxury_order_info_pay_way)
                                + getString(R.string.luxury_order_info_pay_way_4));
                        break;

                }
            }

        }

        // The bottom action bar is inflated into the base class content view on the first bind
        // only. Later binds reuse the views already found, so a second bar is never stacked on a
        // refresh.
        if (state1Layout == null) {
            // 加载底部订单按钮
            View view = View.inflate(getPageContext(), R.layout.mall_luxury_include_order_do, null);
            contentView().addView(view);

            state1Layout = (LinearLayout) view.findViewById(R.id.ll_mliorder_state_1);
            payLayout = (LinearLayout) view.findViewById(R.id.ll_mliorder_pay);
            payEarnestLayout = (LinearLayout) view.findViewById(R.id.ll_mliorder_pay_earnest);
            cancelLayout = (LinearLayout) view.findViewById(R.id.ll_mliorder_cancel_order);
            state2Layout = (LinearLayout) view.findViewById(R.id.ll_mliorder_state_2);
            payTailLayout = (LinearLayout) view.findViewById(R.id.ll_mliorder_pay_tail);
            editAddressLayout = (LinearLayout) view.findViewById(R.id.ll_mliorder_edit_address);
            state4Layout = (LinearLayout) view.findViewById(R.id.ll_mliorder_state_4);
            sureReceiptLayout = (LinearLayout) view.findViewById(R.id.ll_mliorder_sure_receipt);
            state5Layout = (LinearLayout) view.findViewById(R.id.ll_mliorder_state_5);
            deleteLayout = (LinearLayout) view.findViewById(R.id.ll_mliorder_delete);
        }

        // Hides every state group and drops the listeners, so that after a refresh moves the order
        // to another state, the buttons of its previous state cannot fire.
        state1Layout.setVisibility(View.GONE);
        payLayout.setOnClickListener(null);
        cancelLayout.setOnClickListener(null);

        state2Layout.setVisibility(View.GONE);
        payTailLayout.setOnClickListener(null);
        editAddressLayout.setOnClickListener(null);

        state4Layout.setVisibility(View.GONE);
        sureReceiptLayout.setOnClickListener(null);

        state5Layout.setVisibility(View.GONE);
        deleteLayout.setOnClickListener(null);

        // Only states 1, 2, 4 and 5 get a button group; any other state, such as 3 or 6, shows no
        // bottom buttons. In state 1 the order type chooses full payment for spot orders and the
        // deposit button for futures, and both lead to the same pay flow.
        if ("1".equals(orderInfo.getOrderState())) {
            // 待支付 1
            state1Layout.setVisibility(View.VISIBLE);
            payLayout.setOnClickListener(this);
            payEarnestLayout.setOnClickListener(this);
            cancelLayout.setOnClickListener(this);
            if ("1".equals(orderInfo.getOrderType())) {
                payEarnestLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.VISIBLE);
            } else {
                payEarnestLayout.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.GONE);
            }
        } else if ("2".equals(orderInfo.getOrderState())) {// 已付定金
            state2Layout.setVisibility(View.VISIBLE);
            payTailLayout.setOnClickListener(this);
            editAddressLayout.setOnClickListener(this);
        } else if ("4".equals(orderInfo.getOrderState())) {// 已完成转货，待签收
            state4Layout.setVisibility(View.VISIBLE);
            sureReceiptLayout.setOnClickListener(this);
        } else if ("5".equals(orderInfo.getOrderState())) {
            state5Layout.setVisibility(View.VISIBLE);
            deleteLayout.setOnClickListener(this);
        }

        // A new adapter is set on every bind, so a refresh shows the latest child orders.
        goodsListView.setAdapter(new LuxuryOrderChildAdapter(getPageContext(), orderInfo.getChildOrderInfos(), "1"));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows map one to one onto getChildOrderInfos, so the tapped position picks the goods
        // whose id opens the goods detail screen.
        Intent intent = new Intent(getPageContext(), LuxuryGoodsInfoActivity.class);
        intent.putExtra("goods_id", orderInfo.getChildOrderInfos().get(position).getGoodsID());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with REQUEST_CODE_PAY refreshes, by setting the same LOADING
        // state that onCreate sets before the first fetch.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PAY) {// 刷新支付后的订单
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The copy buttons put the matching orderInfo value on the clipboard. The bottom-bar
        // buttons either confirm an operation through operLuxuryOrder or open another screen.
        switch (v.getId()) {
            case R.id.tv_mloinfo_copy_order_sn:
                SystemUtils.copyToClipboard(getPageContext(), orderInfo.getOrderSn());
                break;
            case R.id.tv_mloinfo_copy_account_holder:
                SystemUtils.copyToClipboard(getPageContext(), orderInfo.getAccountInfo().getAccountHolder());
                break;
            case R.id.tv_mloinfo_copy_bank_account:
                SystemUtils.copyToClipboard(getPageContext(), orderInfo.getAccountInfo().getBankAccount());
                break;
            case R.id.tv_mloinfo_copy_opening_bank:
                SystemUtils.copyToClipboard(getPageContext(), orderInfo.getAccountInfo().getOpeningBank());
                break;
            case R.id.tv_mloinfo_copy_confirm_code:
                SystemUtils.copyToClipboard(getPageContext(), orderInfo.getAccountInfo().getConfirmCode());
                break;
            case R.id.ll_mliorder_cancel_order:// 取消订单
                operLuxuryOrder("1", orderInfo.getOrderID());
                break;
            // Full payment and deposit payment share one path. Both send payPrice, the order
            // number, the order id and the order type to LuxuryPayActivity in a bundle under the
            // key bundle, and the result comes back under REQUEST_CODE_PAY.
            case R.id.ll_mliorder_pay:// 立即支付
            case R.id.ll_mliorder_pay_earnest:// 立即支付订金
                Bundle bundle = new Bundle();
                bundle.putString("pay_price", orderInfo.getPayPrice());
                bundle.putString("order_sn", orderInfo.getOrderSn());
                bundle.putString("order_id", orderInfo.getOrderID());
                bundle.putString("goodsType", orderInfo.getOrderType());

                intent = new Intent(getPageContext(), LuxuryPayActivity.class);
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, REQUEST_CODE_PAY);
                break;
            // Balance payment uses the same bundle keys but sends tailPrice as pay_price.
            case R.id.ll_mliorder_pay_tail:// 立即支付尾款
                bundle = new Bundle();
                bundle.putString("pay_price", orderInfo.getTailPrice());
                bundle.putString("order_sn", orderInfo.getOrderSn());
                bundle.putString("order_id", orderInfo.getOrderID());
                bundle.putString("goodsType", orderInfo.getOrderType());
                intent = new Intent(getPageContext(), LuxuryPayActivity.class);
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, REQUEST_CODE_PAY);
                break;
            case R.id.ll_mliorder_sure_receipt:// 确认签收
                operLuxuryOrder("2", orderInfo.getOrderID());
                break;
            // Address editing receives only the order id, and its result returns under
            // REQUEST_CODE_EDIT_ADDRESS.
            case R.id.ll_mliorder_edit_address:// 修改收货地址
                intent = new Intent(getPageContext(), LuxuryOrderAddressEditActivity.class);
                intent.putExtra("order_id", orderInfo.getOrderID());
                startActivityForResult(intent, REQUEST_CODE_EDIT_ADDRESS);
                break;
            case R.id.ll_mliorder_delete:// 删除订单
                operLuxuryOrder("3", orderInfo.getOrderID());
                break;
            default:
                break;
        }
    }

    /**
     * Request codes passed to startActivityForResult and matched against requestCode in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_EDIT_ADDRESS = 0;
    private static final int REQUEST_CODE_PAY = 0;

    /**
     * Asks for confirmation, then sends the cancel, receipt or delete request for the given order
     * id along with the current user id. The type also picks the hint text; a type other than 1 to
     * 3 leaves the hint empty.
     */
    private void operLuxuryOrder(final String type, final String orderID) {
        // 1取消 2签收 3删除
        String msg = "";
        if ("1".equals(type)) {
            msg = getString(R.string.luxury_order_cancel_order_hint);
        } else if ("2".equals(type)) {
            msg = getString(R.string.luxury_order_sure_order_hint);
        } else if ("3".equals(type)) {
            msg = getString(R.string.luxury_order_delete_order_hint);
        }

        DialogUtils.showOptionDialog(getPageContext(), msg, (dialog, which) -> {
            // The dialog is dismissed whichever action is chosen; only the positive choice sends
            // the request.
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                Call<String> call = MallLuxuryDataManager.operLuxuryOrder(type,
                        UserInfoUtils.getUserID(getPageContext()), orderID,
                        (call1, info) -> {
                            // The server message is toasted whatever the code. On code 100 a
                            // cancelled or deleted order closes this screen, while a confirmed
                            // receipt reloads the order to show its new state. A transport failure
                            // toasts the exception message instead.
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), info.msg);
                            if (info.code == 100) {
                                if ("1".equals(type) || "3".equals(type)) {
                                    finish();
                                } else {
                                    loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                                }
                            }
                        }, (call1, t) -> HHSoftTipUtils.getInstance().showToast(getPageContext(), t.getMessage())
                );
                // The pending call is handed to the base class under the key operLuxuryOrder.
                addRequestCallToMap("operLuxuryOrder", call);
            }
        });
    }

}
