/*
 * Shows the order confirmation page for one mall goods item and turns it into an order that is
 * handed to the payment page. The goods model and the starting quantity string come in through the
 * intent. onPageLoad requests the user's default address for that goods, and the success callback
 * fills both the address and goods sections through setValueByModel. The − and + buttons and
 * typing in the quantity box all recompute the total with getTotalMoney, which also records the
 * count that addOrder later submits. Submitting needs a non-empty address_id, set either by the
 * default-address response or by the address picker's result.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.module.baseui.PayActivity;
import com.zenvirix.huachat.module.mall.model.MallGoodsInfo;
import com.zenvirix.huachat.module.user.model.UserAddressInfo;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.text.DecimalFormat;

import retrofit2.Call;

/**
 * 下单
 */
public class MallOrderActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    /**
     * ADDRESS_SELECT is the request code given to the address picker and matched again in
     * onActivityResult.
     */
    private final int ADDRESS_SELECT = 2, RECHARGE = 3;
    private MallGoodsInfo model;
    /*========================地址信息==========================*/
    private TextView nameTextView, telTextView, addressTextView, addressCertTextView;
    /*========================商品信息==========================*/
    private RelativeLayout topLayout;
    private LinearLayout addressLayout, deliveryLayout;
    private TextView deliveryTextView;
    private ImageView imageView;
    private TextView titleTextView, priceRmbTextView, priceTextView, numTextView;
    private EditText numEditText, remarkEditText;
    private ImageView cutImageView, addImageView;
    /*========================费用信息==========================*/
    private TextView changeTextView, balanceTextView, rechargeTextView, hintMoneyTextView, moneyTextView, sureTextView;
    /**
     * address_id stays empty until an address is known, and that blocks submission. totalCount is
     * the last quantity string passed to getTotalMoney, and it is the count sent with the order.
     */
    private String num = "", address_id = "", totalCount = "", order_sn = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.order_check);
        // The goods model is read by almost every later step, so the intent must carry it under
        // "model".
        model = (MallGoodsInfo) getIntent().getSerializableExtra("model");
        // The quantity stays a string; setValueByModel shows it as-is and feeds it to the quantity
        // box and getTotalMoney.
        num = getIntent().getStringExtra("num");
        initView();
        initListeners();
        // The page starts in the loading state, and the default-address callbacks switch it to
        // SUCCESS or FAILED.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onPageLoad() {
        getDefauleAddress();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.mall_activity_order, null);
        /*========================地址信息==========================*/
        nameTextView = (TextView) getViewByID(view, R.id.tv_user_name);
        telTextView = (TextView) getViewByID(view, R.id.tv_user_phone);
        addressTextView = (TextView) getViewByID(view, R.id.tv_address);
        topLayout = (RelativeLayout) getViewByID(view, R.id.rl_address_top);
        addressLayout = (LinearLayout) getViewByID(view, R.id.ll_address);
        addressCertTextView = (TextView) getViewByID(view, R.id.tv_address_cert);
        /*========================商品信息==========================*/
        imageView = (ImageView) getViewByID(view, R.id.iv_order_image);
        titleTextView = (TextView) getViewByID(view, R.id.tv_order_title);
        priceRmbTextView = (TextView) getViewByID(view, R.id.tv_order_price_rmb);
        priceTextView = (TextView) getViewByID(view, R.id.tv_order_price);
        numTextView = (TextView) getViewByID(view, R.id.tv_order_num);
        cutImageView = (ImageView) getViewByID(view, R.id.iv_order_cut);
        numEditText = (EditText) getViewByID(view, R.id.et_order_num);
        addImageView = (ImageView) getViewByID(view, R.id.iv_order_add);
        /*========================费用信息==========================*/
        changeTextView = (TextView) getViewByID(view, R.id.tv_order_money_change);
        remarkEditText = (EditText) getViewByID(view, R.id.et_order_remark);
        balanceTextView = (TextView) getViewByID(view, R.id.tv_order_balance);
        rechargeTextView = (TextView) getViewByID(view, R.id.tv_order_recharge);
        hintMoneyTextView = (TextView) getViewByID(view, R.id.tv_total_money_hint);
        moneyTextView = (TextView) getViewByID(view, R.id.tv_total_money);
        sureTextView = (TextView) getViewByID(view, R.id.tv_sure);
        deliveryLayout = (LinearLayout) getViewByID(view, R.id.ll_order_delivery);
        deliveryTextView = (TextView) getViewByID(view, R.id.tv_order_delivery);

        //将View添加
        containerView().addView(view);
    }

    private void initListeners() {
        addressLayout.setOnClickListener(this);
        cutImageView.setOnClickListener(this);
        addImageView.setOnClickListener(this);
        rechargeTextView.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
        numEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or non-numeric text parses as 0.
                int num = TurnsUtils.getInt(s.toString(), 0);
                // A quantity below 1 is replaced by "1". That setText runs this watcher again with
                // 1, so the totals are recomputed on the second pass rather than here.
                if (num <= 0) {
                    numEditText.setText("1");
                    // Keeps the cursor after the last digit so typing continues at the end.
                    numEditText.setSelection(numEditText.getText().toString().length());
                } else {
                    // Example: a coin price of "12.5" and a quantity of 3 give "37.50", shown in
                    // both the change line and the total.
                    String money = getTotalMoney(num + "");
                    changeTextView.setText(getString(R.string.hx_coin_unit) + " " + money);
                    moneyTextView.setText(money);
                    numTextView.setText(String.format(getString(R.string.format_order_num), num + ""));
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_address:
                // Opens the address list in select mode for this goods; the chosen address comes
                // back in onActivityResult under ADDRESS_SELECT.
                Intent addressIntent = new Intent(getPageContext(), GoodsAddressListActivity.class);
                addressIntent.putExtra("goods_id", model.getGoodsId());
                addressIntent.putExtra("isSelect", true);
                startActivityForResult(addressIntent, ADDRESS_SELECT);
                break;
            case R.id.iv_order_cut:
                String num = numEditText.getText().toString().trim();
                // The − button stops at 1, so the quantity never drops below 1 this way.
                if (TurnsUtils.getInt(num, 0) <= 1) {
                    return;
                }
                int cutNum = (TextUtils.isEmpty(num)) ? 0 : TurnsUtils.getInt(num, 0);
                cutNum = cutNum - 1;
                // setText also fires the TextWatcher, which computes the same totals; the explicit
                // updates below repeat that work with the same value.
                numEditText.setText(cutNum + "");
                String totalMoney = getTotalMoney(cutNum + "");
                changeTextView.setText(getString(R.string.hx_coin_unit) + " " + totalMoney);
                moneyTextView.setText(totalMoney);
                numTextView.setText(String.format(getString(R.string.format_order_num), cutNum + ""));
                numEditText.setSelection(numEditText.getText().toString().length());
                break;
            case R.id.iv_order_add:
                num = numEditText.getText().toString().trim();
                // Empty text counts as 0, so + on an empty box yields 1.
                int addNum = (TextUtils.isEmpty(num)) ? 0 : TurnsUtils.getInt(num, 0);
                addNum = addNum + 1;
                numEditText.setText(addNum + "");
                totalMoney = getTotalMoney(addNum + "");
                changeTextView.setText(getString(R.string.hx_coin_unit) + " " + totalMoney);
                moneyTextView.setText(totalMoney);
                numTextView.setText(String.format(getString(R.string.format_order_num), addNum + ""));
                numEditText.setSelection(numEditText.getText().toString().length());
                break;
            case R.id.tv_sure:
                // An order can't be placed without an address; the prompt toast is shown instead.
                if (TextUtils.isEmpty(address_id)) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_address_select);
                    return;
                }
                addOrder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the address picker that carries data is handled.
        if (resultCode == RESULT_OK && requestCode == ADDRESS_SELECT && data != null) {
            addressTextView.setTextColor(getResources().getColor(R.color.black_text));
            // Size 14 matches a filled address, while setValueByModel uses 16 for the "select an
            // address" prompt.
            addressTextView.setTextSize(14);
            // This local model shadows the goods field for the rest of the block.
            UserAddressInfo model = (UserAddressInfo) data.getSerializableExtra("model");
            topLayout.setVisibility(View.VISIBLE);
            address_id = model.getAddressID();
            nameTextView.setText(String.format(getPageContext().getString(R.string.address_user_name), model.getConsignee()));
            telTextView.setText(model.getTel());
            // Only the detail part of the address is shown here, whereas setValueByModel prefixes
            // country, province, city and district.
            addressTextView.setText(String.format(getPageContext().getString(R.string.format_address_info), model.getAddressDetail()));
            if (TextUtils.isEmpty(model.getRealName())) {
                addressCertTextView.setVisibility(View.GONE);
            } else {
                addressCertTextView.setVisibility(View.VISIBLE);
                addressCertTextView.setText(model.getRealName() + " " + model.getIdCard());
            }
        }
    }

    /**
     * 用户默认地址
     */
    private void getDefauleAddress() {
        String requestName = "getDefauleAddress";
        // Requests the default address for this user and goods.
        Call<String> call = MainDataManager.getDefauleAddress(UserInfoUtils.getUserID(getPageContext()),
                model.getGoodsId(), (call1, response) -> {
                    UserAddressInfo model = response.object;
                    // A missing address becomes an empty UserAddressInfo, so setValueByModel takes
                    // the no-address branch and still fills the goods and money sections.
                    if (model == null) {
                        model = new UserAddressInfo();
                    }
                    setValueByModel(model);
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                }, (call1, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
        addRequestCallToMap(requestName, call);
    }

    /**
     * 添加订单
     */
    private void addOrder() {
        // The progress dialog is dismissed in the success callback.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.order_wait);
        String requestName = "addOrderWithPay";
        String user_id = UserInfoUtils.getUserID(getPageContext());
        String goods_id = model.getGoodsId();
        String message = remarkEditText.getText().toString().trim();
        // totalCount is whatever getTotalMoney last stored, so it follows the latest quantity
        // shown.
        Call<String> call = MallDataManager.addOrderWithPay(user_id, goods_id, address_id, totalCount, message,
                model.getAgentUserID(), (call1, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // The server message is shown whatever the result code is.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    // Only code 100 continues to payment.
                    if (100 == response.code) {
                        order_sn = JsonParse.parseFieldWithEecode(response.result, "order_sn");
                        Intent intent = new Intent(getPageContext(), PayActivity.class);
                        intent.putExtra("order_sn", order_sn);
                        // The amount given to the payment page is the displayed total text, for
                        // example "37.50".
                        intent.putExtra("money", moneyTextView.getText().toString().trim());
                        intent.putExtra("subject", model.getGoodsName());
                        intent.putExtra("mark", 4);
                        startActivity(intent);
                        // Closes this page so going back from payment does not return to the
                        // already-placed order.
                        finish();
                    }
                }, (call1, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call1));
        addRequestCallToMap(requestName, call);
    }

    private void setValueByModel(UserAddressInfo info) {
        // With no address id the header is hidden, the prompt text is shown and address_id keeps
        // its current value.
        if (TextUtils.isEmpty(info.getAddressID())) {
            topLayout.setVisibility(View.GONE);
            addressTextView.setText(R.string.hint_address_select);
            addressTextView.setTextColor(getResources().getColor(R.color.black_text));
            addressTextView.setTextSize(16);
        } else {
            topLayout.setVisibility(View.VISIBLE);
            address_id = info.getAddressID();
            nameTextView.setText(String.format(getPageContext().getString(R.string.address_user_name), info.getConsignee()));
            telTextView.setText(info.getTel());
            if (TextUtils.isEmpty(info.getRealName())) {
                addressCertTextView.setVisibility(View.GONE);
            } else {
                addressCertTextView.setVisibility(View.VISIBLE);
                addressCertTextView.setText(info.getRealName() + " " + info.getIdCard());
            }
            // The address parts are joined with no separator between them.
            String addressDetail = info.getCountryName() + info.getProvinceName() + info.getCityName() +
                    info.getDistrictName() + info.getAddressDetail();
            addressTextView.setText(String.format(getPageContext().getString(R.string.format_address_info), addressDetail));
            addressTextView.setTextColor(getResources().getColor(R.color.gray));
        }

        //商品信息
        if (model.getGalleryInfos() != null && model.getGalleryInfos().size() > 0) {
            HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, model.getGalleryInfos().get(0).getThumbImg(), imageView);
        }
        titleTextView.setText(model.getGoodsName());
        priceRmbTextView.setText(getString(R.string.hx_coin_unit) + model.getGoodsPriceHxcoin());
        priceTextView.setText(model.getLocalCurrencyUnit() + model.getGoodsPriceLocalMoney());
        numTextView.setText(String.format(getString(R.string.format_order_num), num));


        //金额信息
        balanceTextView.setText(getString(R.string.rmb_price_unit) + UserInfoUtils.getUserInfo(getPageContext(), "fees"));
        String hint = String.format(getString(R.string.format_order_total_hint), getString(R.string.hx_coin_unit));
        // The hint format string contains HTML markup, so it is rendered with Html.fromHtml.
        hintMoneyTextView.setText(Html.fromHtml(hint));
        // This setText fires the TextWatcher, so an intent quantity that is empty or not above
        // zero becomes "1".
        numEditText.setText(num);
        changeTextView.setText(getString(R.string.hx_coin_unit) + " " + getTotalMoney(num));
        // getTotalMoney runs twice for the same num, and each call stores totalCount.
        moneyTextView.setText(getTotalMoney(num));

        //商品信息
        String delivery = getDeliveryStrs(getPageContext(), "1".equals(model.getIsInterDirectMail()), "1".equals(model.getIsFreeShipping()));
        // When neither delivery option applies, the whole delivery row is hidden.
        if (TextUtils.isEmpty(delivery)) {
            deliveryLayout.setVisibility(View.GONE);
        } else {
            deliveryTextView.setText(delivery);
        }
    }

    /**
     * Builds the delivery label from two flags. Both flags give direct and free joined by "、", one
     * flag gives just that label, and neither gives an empty string.
     */
    public static String getDeliveryStrs(Context context, boolean isDirect, boolean isFree) {
        String delivery = "";
        if (isDirect && isFree) {
            delivery = context.getString(R.string.delivery_direct) + "、" + context.getString(R.string.delivery_free);
        } else if (isDirect) {
            delivery = context.getString(R.string.delivery_direct);
        } else if (isFree) {
            delivery = context.getString(R.string.delivery_free);
        }
        return delivery;
    }

    private String getTotalMoney(String num) {
        // num must be empty or an integer string; empty counts as 0.
        int effectiveNum = !TextUtils.isEmpty(num) ? Integer.valueOf(num) : 0;
        // Side effect: the count that addOrder will submit is updated on every call.
        totalCount = num + "";
        // An empty coin price counts as 0, so the total becomes "0.00".
        double totalMoney = effectiveNum * (!TextUtils.isEmpty(model.getGoodsPriceHxcoin()) ?
                Double.valueOf(model.getGoodsPriceHxcoin()) : 0.00);
        // The result always has two decimals. Example: 3 × 12.5 = 37.5 gives "37.50".
        DecimalFormat format = new DecimalFormat("#0.00");
        return String.valueOf(format.format(totalMoney));
    }
}
