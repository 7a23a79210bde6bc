/*
 * Shows the order-confirmation screen for luxury goods and submits the order, from a
 * LuxuryOrderConfirmInfo passed in the "model" extra. onCreate builds the views, fills them from
 * that model, then wires the click handlers. bindAddressData shows the chosen address. It
 * refreshes the fare and totals, both on first load and when LuxuryAddressManagerActivity returns
 * a UserAddressInfo. The shared fields fare, addressID and isCanOrder carry state between binding
 * and submitting: getLogisticsFees writes fare, and bindGoodsData can clear isCanOrder. The sure
 * button posts to the batch or single-goods endpoint depending on the "shop_cart" extra, and on
 * code 100 opens LuxuryPayActivity and closes this screen.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MallLuxuryDataManager;
import com.zenvirix.huachat.model.SizeInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryLogisticsInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryOrderConfirmGoodsInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryOrderConfirmInfo;
import com.zenvirix.huachat.module.user.model.UserAddressInfo;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 奢侈品提交订单
 */
public class LuxuryOrderActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    /**
     * Request code for the address picker started from the three area rows; onActivityResult only
     * rebinds the address when the result carries this code.
     */
    private static final int REQUEST_CODE_FOR_ADDRESS = 0;
    /**
     * Each shipping area has a clickable row layout plus an address layout; the address layout is
     * shown only for the area of the currently bound address.
     */
    private LinearLayout areaHKLayout, addressHKLayout, areaMainlandLayout, addressMainlandLayout, areaOtherLayout,
            addressOtherLayout, goodsLayout, reserveLayout;
    /**
     * Text views for the three area rows, the goods and amount summary, and the bottom bar;
     * bindAddressData restyles the area views as a group so exactly one row looks selected.
     */
    private TextView areaHKTextView, areaHKHintTextView, addressHKTextView, consigneeHKTextView, areaMainlandTextView,
            areaMainlandHintTextView, addressMainlandTextView, consigneeMainlandTextView, areaOtherTextView,
            areaOtherHintTextView, addressOtherTextView, consigneeOtherTextView, goodsAmountTextView,
            reserveAmountTextView, fareTextView, totalAmountTextView, wholeMomeyTextView, sureTextView;
    private EditText senderNameEditText, senderTelEditText;
    /**
     * Set once in initValue from the intent and dereferenced by nearly every method afterwards, so
     * the starting intent must carry it.
     */
    private LuxuryOrderConfirmInfo confirmInfo;
    /**
     * Starts true and is only ever set to false, by bindGoodsData when an item's buy count exceeds
     * its stock; nothing resets it, so one short item blocks both submit paths for the life of the
     * screen.
     */
    private boolean isCanOrder = true;
    /**
     * 运费
     */
    private String fare = "0.00";
    /**
     * 地址ID
     */
    private String addressID = "0";
    /**
     * 是否是购物车订单
     */
    private boolean isShopCart = false;

    /**
     * The three init calls must stay in this order: initValue writes into views that initView
     * creates, and listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extra defaults to false, which sends the sure button to submitOrder rather than
        // submitShopCartOrder.
        isShopCart = getIntent().getBooleanExtra("shop_cart", false);
        initView();
        initValue();
        initLintener();
    }

    /**
     * Inflates the scrolling body into containerView() and the bottom total/submit bar into
     * contentView(), caching every view the binders later write to.
     */
    private void initView() {
        View viewMain = View.inflate(getPageContext(), R.layout.mall_luxury_activity_order_submit, null);
        areaHKLayout = getViewByID(viewMain, R.id.ll_luxury_order_area_hk);
        areaHKTextView = getViewByID(viewMain, R.id.tv_luxury_order_area_hk);
        areaHKHintTextView = getViewByID(viewMain, R.id.tv_luxury_order_area_hk_hint);
        addressHKLayout = getViewByID(viewMain, R.id.ll_luxury_order_area_hk_address);
        consigneeHKTextView = getViewByID(viewMain, R.id.tv_luxury_order_area_hk_consignee);
        addressHKTextView = getViewByID(viewMain, R.id.tv_luxury_order_area_hk_consignee_address);
        areaMainlandLayout = getViewByID(viewMain, R.id.ll_luxury_order_area_mainland);
        areaMainlandTextView = getViewByID(viewMain, R.id.tv_luxury_order_area_mainland);
        areaMainlandHintTextView = getViewByID(viewMain, R.id.tv_luxury_order_area_mainland_hint);
        addressMainlandLayout = getViewByID(viewMain, R.id.ll_luxury_order_area_mainland_address);
        consigneeMainlandTextView = getViewByID(viewMain, R.id.tv_luxury_order_area_mainland_consignee);
        addressMainlandTextView = getViewByID(viewMain, R.id.tv_luxury_order_area_mainland_consignee_address);
        areaOtherLayout = getViewByID(viewMain, R.id.ll_luxury_order_area_other);
        areaOtherTextView = getViewByID(viewMain, R.id.tv_luxury_order_area_other);
        areaOtherHintTextView = getViewByID(viewMain, R.id.tv_luxury_order_area_other_hint);
        addressOtherLayout = getViewByID(viewMain, R.id.ll_luxury_order_area_other_address);
        consigneeOtherTextView = getViewByID(viewMain, R.id.tv_luxury_order_area_other_consignee);
        addressOtherTextView = getViewByID(viewMain, R.id.tv_luxury_order_area_other_consignee_address);
        senderNameEditText = getViewByID(viewMain, R.id.et_luxury_order_sender_name);
        senderTelEditText = getViewByID(viewMain, R.id.et_luxury_order_sender_phone);
        goodsLayout = getViewByID(viewMain, R.id.ll_luxury_order_goods);
        goodsAmountTextView = getViewByID(viewMain, R.id.tv_luxury_order_goods_amount);
        reserveLayout = getViewByID(viewMain, R.id.ll_luxury_order_reserve_amount);
        reserveAmountTextView = getViewByID(viewMain, R.id.tv_luxury_order_reserve_amount);
        fareTextView = getViewByID(viewMain, R.id.tv_luxury_order_fare);
        totalAmountTextView = getViewByID(viewMain, R.id.tv_luxury_order_total_amount);
        // The body must be attached before the bottom bar so the bar is added after it in the
        // content view.
        containerView().addView(viewMain);
        // The bottom bar holds the combined total and the sure button, whose text initValue may
        // change for goods type "2".
        View viewBottom = View.inflate(getPageContext(), R.layout.mall_luxury_include_order_bottom, null);
        wholeMomeyTextView = getViewByID(viewBottom, R.id.tv_luxury_order_money);
        sureTextView = getViewByID(viewBottom, R.id.tv_luxury_order_sure);
        // The bottom bar is fixed at 50dp high.
        contentView().addView(viewBottom,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 50)));
    }

    /**
     * Styles the title bar, then binds address, goods and amounts from the model. The address may
     * be null here, in which case bindAddressData leaves the rows at their defaults and only shows
     * a zero fare.
     */
    private void initValue() {
        topViewManager().backTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.base_back_white, 0,
                0, 0);
        topViewManager().titleTextView().setText(R.string.luxury_order_submit);
        topViewManager().titleTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        topViewManager().topView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.luxury_blue_deep));
        topViewManager().lineView().setVisibility(View.GONE);
        // The intent must carry a LuxuryOrderConfirmInfo under "model"; every following statement
        // dereferences it.
        confirmInfo = (LuxuryOrderConfirmInfo) getIntent().getSerializableExtra("model");
        // 绑定地址
        bindAddressData(confirmInfo.getAddressInfo());
        // 绑定商品
        bindGoodsData();
        // 商品总额
        goodsAmountTextView.setText(getString(R.string.rmb_price_unit) + confirmInfo.getTotalGoodsPrice());
        // Goods type "2" is the reserve case. It shows the reserve row, charges getTotalPayPrice
        // instead of the goods total in getTotalAmount, and relabels the sure button.
        if ("2".equals(confirmInfo.getGoodsType())) {
            reserveLayout.setVisibility(View.VISIBLE);
            // futuresPer is read as a fraction and falls back to 0 when it does not parse.
            double fees = TurnsUtils.getDouble(confirmInfo.getFuturesPer(), 0);
            // Plain double concatenation keeps the decimal: futuresPer "0.5" gives 50.0 and so the
            // text "50.0%".
            String rate = fees * 100 + "%";
            reserveAmountTextView.setText(getString(R.string.luxury_goods_rate) + rate + getString(R.string.rmb_price_unit)
                    + confirmInfo.getTotalPayPrice());
            sureTextView.setText(R.string.luxury_order_pay);
        }
    }

    /**
     * Four click targets: the three area rows open the address picker with their type, and the
     * sure button submits.
     */
    private void initLintener() {
        areaHKLayout.setOnClickListener(this);
        areaMainlandLayout.setOnClickListener(this);
        areaOtherLayout.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
    }


    /**
     * Area rows pass address_type "1", "2" or "3", the same codes bindAddressData switches on to
     * pick which row to highlight.
     */
    @Override
    public void onClick(View v) {
        // Only created in the area branches; the sure button branch never uses it.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_luxury_order_area_hk:
                intent = new Intent(getPageContext(), LuxuryAddressManagerActivity.class);
                intent.putExtra("address_type", "1");
                startActivityForResult(intent, REQUEST_CODE_FOR_ADDRESS);
                break;
            case R.id.ll_luxury_order_area_mainland:
                intent = new Intent(getPageContext(), LuxuryAddressManagerActivity.class);
                intent.putExtra("address_type", "2");
                startActivityForResult(intent, REQUEST_CODE_FOR_ADDRESS);
                break;
            case R.id.ll_luxury_order_area_other:
                intent = new Intent(getPageContext(), LuxuryAddressManagerActivity.class);
                intent.putExtra("address_type", "3");
                startActivityForResult(intent, REQUEST_CODE_FOR_ADDRESS);
                break;
            // isShopCart from the launching intent decides between the batch endpoint for cart
            // orders and the single-goods endpoint.
            case R.id.tv_luxury_order_sure:
                if (isShopCart) {
                    submitShopCartOrder();
                } else {
                    submitOrder();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cancelled results and results without data leave the current address, fare and totals
     * untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_ADDRESS:
                    if (data == null) {
                        return;
                    }
                    // 地址信息
                    UserAddressInfo info = (UserAddressInfo) data.getSerializableExtra("model");
                    // Rebinding resets fare, restyles all three rows for the new address's type
                    // and recomputes both total displays.
                    bindAddressData(info);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 提交购物车订单
     */
    private void submitShopCartOrder() {
        // Checks run in a fixed order: a stock shortage is reported before a missing address, so
        // the user sees the stock message first.
        if (!isCanOrder) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.luxury_stock_shortage);
            return;
        }
        // "0" is the initial value of addressID and stays until bindAddressData receives an
        // address with a non-empty ID, so it marks "no address chosen".
        if ("0".equals(addressID)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.luxury_order_address_select);
            return;
        }
        String userID = UserInfoUtils.getUserID(getPageContext());
        String senderName = senderNameEditText.getText().toString().trim();
        // After trim an empty field already equals "", so sender name and phone are optional and
        // never sent as null.
        senderName = TextUtils.isEmpty(senderName) ? "" : senderName;
        String senderPhone = senderTelEditText.getText().toString().trim();
        senderPhone = TextUtils.isEmpty(senderPhone) ? "" : senderPhone;
        // Shown before the request; the success callback dismisses it before handling the result.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        // Sends the whole confirmed goods list in one batch request, registered under the key
        // "batchGoodsAddToOrder".
        addRequestCallToMap("batchGoodsAddToOrder", MallLuxuryDataManager.batchGoodsAddToOrder(userID, addressID, senderName,
                senderPhone, confirmInfo.getConfirmGoodsInfos(), (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    int code = response.code;
                    // Only code 100 counts as success; any other code shows the server's msg and
                    // leaves the screen open for a retry.
                    if (100 == code) {
                        // 跳支付
                        Bundle bundle = new Bundle();
                        // order_id, order_sn and pay_price come from the response result;
                        // goodsType is forwarded so the pay screen can tell reserve orders apart.
                        bundle.putString("order_id", JsonParse.parseFieldWithEecode(response.result, "order_id"));
                        bundle.putString("order_sn", JsonParse.parseFieldWithEecode(response.result, "order_sn"));
                        bundle.putString("pay_price", JsonParse.parseFieldWithEecode(response.result, "pay_price"));
                        bundle.putString("goodsType", confirmInfo.getGoodsType());
                        Intent intent = new Intent(getPageContext(), LuxuryPayActivity.class);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                        // Closing this screen after launching payment means going back from the
                        // pay screen does not return to an already-submitted order form.
                        finish();
                    } else {
                        // 提示错误
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Same guards and order as the cart path: stock shortage first, then the "0" address
        // sentinel.
        if (!isCanOrder) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.luxury_stock_shortage);
            return;
        }
        if ("0".equals(addressID)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.luxury_order_address_select);
            return;
        }
        String userID = UserInfoUtils.getUserID(getPageContext());
        // Goods and supplier IDs are taken from the first item only, so this path treats all items
        // as sizes of one product; an empty goods list would make get(0) throw.
        String goodsID = confirmInfo.getConfirmGoodsInfos().get(0).getGoodsID();
        String supperlierID = confirmInfo.getConfirmGoodsInfos().get(0).getSupplierID();
        String senderName = senderNameEditText.getText().toString().trim();
        senderName = TextUtils.isEmpty(senderName) ? "" : senderName;
        String senderPhone = senderTelEditText.getText().toString().trim();
        senderPhone = TextUtils.isEmpty(senderPhone) ? "" : senderPhone;
        // One SizeInfo per confirmed item, carrying its size ID and buy count, e.g. two sizes of
        // the same goods with counts 1 and 2 give a two-entry list.
        List<SizeInfo> sizeInfoList = new ArrayList<>();
        for (LuxuryOrderConfirmGoodsInfo info : confirmInfo.getConfirmGoodsInfos()) {
            SizeInfo sizeInfo = new SizeInfo();
            sizeInfo.setSizeId(info.getSizeID());
            sizeInfo.setBuyNum(info.getBuyNum());
            sizeInfoList.add(sizeInfo);
        }
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        // Registered under "singleGoodsAddToOrder"; the response handling matches
        // submitShopCartOrder, forwarding order_id, order_sn, pay_price and goodsType.
        addRequestCallToMap("singleGoodsAddToOrder",
                MallLuxuryDataManager.singleGoodsAddToOrder(userID, goodsID, supperlierID, addressID, senderName, senderPhone,
                        sizeInfoList, (call, response) -> {
                            HHSoftTipUtils.getInstance().dismissProgressDialog();
                            int code = response.code;
                            if (100 == code) {
                                // 跳支付
                                Bundle bundle = new Bundle();
                                bundle.putString("order_id", JsonParse.parseFieldWithEecode(response.result, "order_id"));
                                bundle.putString("order_sn", JsonParse.parseFieldWithEecode(response.result, "order_sn"));
                                bundle.putString("pay_price", JsonParse.parseFieldWithEecode(response.result, "pay_price"));
                                bundle.putString("goodsType", confirmInfo.getGoodsType());
                                Intent intent = new Intent(getPageContext(), LuxuryPayActivity.class);
                                intent.putExtra("bundle", bundle);
                                startActivity(intent);
                                finish();
                            } else {
                                // 提示错误
                                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                            }
                        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 绑定地址
     */
    private void bindAddressData(UserAddressInfo info) {
        // Reset first so a null address, an unknown type or a fee lookup with no match all show a
        // fare of 0.00 instead of the previous address's fee.
        fare = "0.00";
        // 有地址信息，就用地址信息的。地址为空时，保持默认状态
        if (info != null && !TextUtils.isEmpty(info.getAddressID())) {
            // Storing a real ID here is what lets the submit guards pass.
            addressID = info.getAddressID();
            // Stays -1 for any address type other than "1", "2" or "3". No case below runs, so the
            // rows keep their old look while addressID is still updated and fare stays 0.00.
            int orginType = -1;
            // 1 中国香港 2 中国大陆 3其他国家地区
            switch (info.getAddressType()) {
                case "1":
                    orginType = 0;
                    break;
                case "2":
                    orginType = 1;
                    break;
                case "3":
                    orginType = 2;
                    break;
            }
            // Each case marks its own row checked, bold, 16sp and black, with a fare suffix and
            // the address details. It resets the other two rows to unchecked, 14sp, gray, plain
            // title, the "add" hint and a hidden address block.
            switch (orginType) {
                case 0:
                    // 第一行修改
                    areaHKTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.luxury_order_checked, 0,
                            0, 0);
                    areaHKTextView.getPaint().setFakeBoldText(true);
                    areaHKTextView.setTextSize(16);
                    areaHKTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                    SpannableStringBuilder style = new SpannableStringBuilder();
                    String str = getString(R.string.luxury_order_address_hk);
                    style.append(str);
                    // Records where the suffix starts so the size and color spans below cover only
                    // the appended fare text, not the area title.
                    int start = style.length();
                    // getLogisticsFees also assigns the fare field, which fareTextView and
                    // getTotalAmount read at the end of this method.
                    String attach = "+" + getString(R.string.luxury_order_fare_attach)
                            + getString(R.string.rmb_price_unit) + getLogisticsFees(
                            info.getAddressType());
                    style.append(attach);
                    // 12dp is converted to pixels first because this AbsoluteSizeSpan constructor
                    // takes a pixel size.
                    style.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.dip2px(getPageContext(), 12)), start,
                            style.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    style.setSpan(
                            new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.goods_price_rmb)),
                            start, style.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    areaHKTextView.setText(style);
                    areaHKHintTextView.setText(R.string.luxury_order_address_update);
                    addressHKLayout.setVisibility(View.VISIBLE);
                    // Name and phone are separated by two spaces; the address line below joins its
                    // parts with single spaces.
                    consigneeHKTextView.setText(info.getConsignee() + "  " + info.getTel());
                    addressHKTextView.setText(info.getProvinceName() + " " + info.getCityName() + " " +
                            info.getDistrictName() + " " + info.getZipCode() + " " + info.getAddressDetail());
                    // 第二行
                    areaMainlandTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.luxury_order_unchecked,
                            0, 0, 0);
                    areaMainlandTextView.getPaint().setFakeBoldText(false);
                    areaMainlandTextView.setTextSize(14);
                    areaMainlandTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                    areaMainlandTextView.setText(R.string.luxury_order_address_mainland);
                    areaMainlandHintTextView.setText(R.string.luxury_order_address_add);
                    addressMainlandLayout.setVisibility(View.GONE);
                    // 第三行
                    areaOtherTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.luxury_order_unchecked,
                            0, 0, 0);
                    areaOtherTextView.getPaint().setFakeBoldText(false);
                    areaOtherTextView.setTextSize(14);
                    areaOtherTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                    areaOtherTextView.setText(R.string.luxury_order_address_other);
                    areaOtherHintTextView.setText(R.string.luxury_order_address_add);
                    addressOtherLayout.setVisibility(View.GONE);
                    break;
                // Mirror of the first case with the mainland row selected; the fee is looked up
                // with the same address type string.
                case 1:
                    // 第一行修改
                    areaMainlandTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.luxury_order_checked,
                            0, 0, 0);
                    areaMainlandTextView.getPaint().setFakeBoldText(true);
                    areaMainlandTextView.setTextSize(16);
                    areaMainlandTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                    SpannableStringBuilder style1 = new SpannableStringBuilder();
                    String str1 = getString(R.string.luxury_order_address_mainland);
                    style1.append(str1);
                    int start1 = style1.length();
                    String attach3 = "+" + getString(R.string.luxury_order_fare_attach)
                            + getString(R.string.rmb_price_unit) + getLogisticsFees(
                            info.getAddressType());
                    style1.append(attach3);
                    style1.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.dip2px(getPageContext(), 12)), start1,
                            style1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    style1.setSpan(
                            new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.goods_price_rmb)),
                            start1, style1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    areaMainlandTextView.setText(style1);
                    areaMainlandHintTextView.setText(R.string.luxury_order_address_update);
                    addressMainlandLayout.setVisibility(View.VISIBLE);
                    consigneeMainlandTextView.setText(info.getConsignee() + "  " + info.getTel());
                    addressMainlandTextView.setText(info.getProvinceName() + " " + info.getCityName() + " " +
                            info.getDistrictName() + " " + info.getZipCode() + " " + info.getAddressDetail());
                    // 第二行
                    areaHKTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.luxury_order_unchecked,
                            0, 0, 0);
                    areaHKTextView.getPaint().setFakeBoldText(false);
                    areaHKTextView.setTextSize(14);
                    areaHKTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                    areaHKTextView.setText(R.string.luxury_order_address_hk);
                    areaHKHintTextView.setText(R.string.luxury_order_address_add);
                    addressHKLayout.setVisibility(View.GONE);
                    // 第三行
                    areaOtherTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.luxury_order_unchecked,
                            0, 0, 0);
                    areaOtherTextView.getPaint().setFakeBoldText(false);
                    areaOtherTextView.setTextSize(14);
                    areaOtherTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                    areaOtherTextView.setText(R.string.luxury_order_address_other);
                    areaOtherHintTextView.setText(R.string.luxury_order_address_add);
                    addressOtherLayout.setVisibility(View.GONE);
                    break;
                // Mirror of the first case with the other-region row selected.
                case 2:
                    // 第一行修改
                    areaOtherTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.luxury_order_checked,
                            0, 0, 0);
                    areaOtherTextView.getPaint().setFakeBoldText(true);
                    areaOtherTextView.setTextSize(16);
                    areaOtherTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                    SpannableStringBuilder style2 = new SpannableStringBuilder();
                    String str2 = getString(R.string.luxury_order_address_other);
                    style2.append(str2);
                    int start2 = style2.length();
                    String attach2 = "+" + getString(R.string.luxury_order_fare_attach)
                            + getString(R.string.rmb_price_unit) + getLogisticsFees(
                            info.getAddressType());
                    style2.append(attach2);
                    style2.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.dip2px(getPageContext(), 12)), start2,
                            style2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    style2.setSpan(
                            new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.goods_price_rmb)),
                            start2, style2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    areaOtherTextView.setText(style2);
                    areaOtherHintTextView.setText(R.string.luxury_order_address_update);
                    addressOtherLayout.setVisibility(View.VISIBLE);
                    consigneeOtherTextView.setText(info.getConsignee() + "  " + info.getTel());
                    addressOtherTextView.setText(info.getProvinceName() + " " + info.getCityName() + " " +
                            info.getDistrictName() + " " + info.getZipCode() + " " + info.getAddressDetail());
                    // 第二行
                    areaHKTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.luxury_order_unchecked,
                            0, 0, 0);
                    areaHKTextView.getPaint().setFakeBoldText(false);
                    areaHKTextView.setTextSize(14);
                    areaHKTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                    areaHKTextView.setText(R.string.luxury_order_address_hk);
                    areaHKHintTextView.setText(R.string.luxury_order_address_add);
                    addressHKLayout.setVisibility(View.GONE);
                    // 第三行
                    areaMainlandTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.luxury_order_unchecked,
                            0, 0, 0);
                    areaMainlandTextView.getPaint().setFakeBoldText(false);
                    areaMainlandTextView.setTextSize(14);
                    areaMainlandTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                    areaMainlandTextView.setText(R.string.luxury_order_address_mainland);
                    areaMainlandHintTextView.setText(R.string.luxury_order_address_add);
                    addressMainlandLayout.setVisibility(View.GONE);
                    break;
            }
        }
        // Runs for every call, including a null address, so the fare and both totals always
        // reflect the fare value just computed.
        fareTextView.setText(getString(R.string.rmb_price_unit) + fare);
        totalAmountTextView.setText(getString(R.string.rmb_price_unit) + getTotalAmount());
        // The bottom total is the label plus two spaces, then the currency unit, then the amount.
        SpannableStringBuilder style3 = new SpannableStringBuilder();
        String str3 = getString(R.string.luxury_order_total) + "  ";
        style3.append(str3);
        // start3..end3 spans only the currency unit for the smaller size, while the color span
        // runs to the end and so covers both unit and amount.
        int start3 = style3.length();
        String str3_1 = getString(R.string.rmb_price_unit);
        style3.append(str3_1);
        int end3 = style3.length();
        String str3_2 = getTotalAmount();
        style3.append(str3_2);
        style3.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.dip2px(getPageContext(), 12)), start3, end3,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.goods_price_rmb)),
                start3, style3.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        wholeMomeyTextView.setText(style3);
    }

    /**
     * 绑定商品信息
     */
    private void bindGoodsData() {
        // Builds one item row per confirmed goods entry; a null or empty list hides the goods
        // section instead.
        List<LuxuryOrderConfirmGoodsInfo> infoList = confirmInfo.getConfirmGoodsInfos();
        if (infoList != null && infoList.size() > 0) {
            goodsLayout.setVisibility(View.VISIBLE);
            // Clears earlier rows so a repeated bind does not duplicate items.
            goodsLayout.removeAllViews();
            for (int i = 0; i < infoList.size(); i++) {
                View viewItem = View.inflate(getPageContext(), R.layout.mall_luxury_item_order_godos_list, null);
                ImageView photoImageView = getViewByID(viewItem, R.id.iv_luxury_order_goods_photo);
                TextView nameTextView = getViewByID(viewItem, R.id.tv_luxury_order_goods_name);
                TextView priceTextView = getViewByID(viewItem, R.id.tv_luxury_order_goods_price);
                TextView sizeTextView = getViewByID(viewItem, R.id.tv_luxury_order_goods_size);
                TextView numTextView = getViewByID(viewItem, R.id.tv_luxury_order_goods_num);
                TextView stockTextView = getViewByID(viewItem, R.id.tv_luxury_order_goods_stock);
                TextView deliveryTextView = getViewByID(viewItem, R.id.tv_luxury_order_goods_delivery);
                LuxuryOrderConfirmGoodsInfo info = infoList.get(i);
                HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, info.getGoodsThumbImg(), photoImageView);
                nameTextView.setText(info.getGoodsName());
                priceTextView.setText(getString(R.string.rmb_price_unit) + info.getSellPrice());
                sizeTextView.setText(getString(R.string.luxury_size) + ":" + info.getSizeName());
                numTextView.setText("x" + info.getBuyNum());
                deliveryTextView.setText(info.getDeliveryTimeMemo());
                // Both counts parse with a 0 fallback, so a missing stock makes any positive buy
                // count a shortage. For example buyNum "3" against stock "2" shows the shortage
                // label and disables ordering.
                if (TurnsUtils.getInt(info.getBuyNum(), 0) > TurnsUtils.getInt(info.getStock(), 0)) {
                    isCanOrder = false;
                    stockTextView.setVisibility(View.VISIBLE);
                } else {
                    stockTextView.setVisibility(View.GONE);
                }
                goodsLayout.addView(viewItem);
            }
        } else {
            goodsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 计算合计
     */
    private String getTotalAmount() {
        // Sums fare with the deposit for goods type "2", or with the goods total otherwise, then
        // rounds half-up to two places. Unparseable values count as 0.
        double fareValue = TurnsUtils.getDouble(fare, 0);
        if ("2".equals(confirmInfo.getGoodsType())) {
            double depositValue = TurnsUtils.getDouble(confirmInfo.getTotalPayPrice(), 0);
            // BigDecimal avoids double rounding error in the sum, and toPlainString keeps the
            // output free of exponent notation.
            return BigDecimal.valueOf(fareValue).add(BigDecimal.valueOf(depositValue))
                    .setScale(2, RoundingMode.HALF_UP).toPlainString();
        } else {
            // For example fare "20.00" and goods total "1999.5" give 2019.5, returned as
            // "2019.50".
            double goodsValue = TurnsUtils.getDouble(confirmInfo.getTotalGoodsPrice(), 0);
            return BigDecimal.valueOf(fareValue).add(BigDecimal.valueOf(goodsValue))
                    .setScale(2, RoundingMode.HALF_UP).toPlainString();
        }
    }

    /**
     * 获取运费
     */
    private String getLogisticsFees(String type) {
        // Side effect: assigns the matching fee to the fare field as well as returning it, so
        // callers must reset fare before calling.
        List<LuxuryLogisticsInfo> infoList = confirmInfo.getLogisticsInfos();
        if (infoList != null && infoList.size() > 0) {
            for (LuxuryLogisticsInfo info : infoList) {
                // The first logistics entry whose type equals the address type wins; later
                // duplicates are ignored.
                if (type.equals(info.getLogisticsType())) {
                    fare = info.getLogisticsFees();
                    break;
                }
            }
        }
        // With no list or no match this returns whatever fare already held, which bindAddressData
        // has just reset to "0.00".
        return fare;
    }
}
