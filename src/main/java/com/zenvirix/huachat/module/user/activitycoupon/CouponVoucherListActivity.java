/*
 * Lists the current user's vouchers for one country and lets the user buy more or start exchanging
 * one. The list is fetched from onPageLoad, and fetched again whenever the buy page or the
 * exchange page returns RESULT_OK. A successful return also sets a flag, so leaving this page
 * reports RESULT_OK to its caller. Tapping a row opens one shared popup to choose a count. The
 * popup's callback then launches CouponVoucherExchangeActivity with the chosen coupon id and
 * count.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserCouponDataManager;
import com.zenvirix.huachat.module.user.adapter.CouponVoucherListAdapter;
import com.zenvirix.huachat.module.user.model.CouponVoucherInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.window.CouponVoucherExchangePopupWindow;

import java.util.List;

/**
 * 我的代金券列表页面
 *
 */
public class CouponVoucherListActivity extends HHSoftUIBaseLoadActivity implements IAdapterViewClickListener {
    /**
     * There are two request codes to tell the buy page from the exchange page, although both
     * results lead to the same reload.
     */
    private static final int REQUEST_CODE_BUY_VOUCHER = 10;

    private static final int REQUEST_CODE_EXCHANGE=11;
    private ListView listView;
    private String countryId;
    /**
     * This flag is set once any buy or exchange succeeds and is never cleared. onEventBack reads
     * it to decide whether to return RESULT_OK.
     */
    private boolean isBuySuccess = false;
    private List<CouponVoucherInfo> list;
    private CouponVoucherExchangePopupWindow popupWindow;
    // 当前要兑换的代金券，弹窗被复用时回调里使用
    private CouponVoucherInfo selectedModel;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        topViewManager().titleTextView().setText(R.string.coupon_voucher);
        countryId = getIntent().getStringExtra("country_id");
        // A missing or empty country id falls back to "1". That value is used both for the list
        // request and for the voucher center page.
        if (TextUtils.isEmpty(countryId)) {
            countryId = "1";
        }
        View view = View.inflate(getPageContext(), R.layout.activity_base_listview, null);
        listView = getViewByID(view, R.id.listview);
        containerView().addView(view);
        listView.setDividerHeight(0);
        listView.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.white));
        initTopView();
        initBottomView();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        getMyVoucherList();
    }

    @Override
    public void adapterClickListener(int position, int type, View view) {
    }

    @Override
    public void adapterClickListener(int position, View view) {
        // The list field holds the rows from the last successful fetch, so the position is looked
        // up there.
        final CouponVoucherInfo model = list.get(position);
        // When the bought count equals the used count, only a toast is shown and no popup opens.
        if (model.getBuyNum().equals(model.getUseCount())) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.coupon_voucher_exchange_yes);
            return;
        }
        selectedModel = model;
        // The popup and its callback are built only on the first tap, and later taps reuse them.
        // For that reason the callback reads selectedModel instead of capturing model. For
        // example, tapping row 0 and then row 2 sends row 2's coupon id.
        if (null == popupWindow) {
            popupWindow = new CouponVoucherExchangePopupWindow(getPageContext(), new HHSoftCallBack() {

                @Override
                public void callBack(Object object) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(getPageContext(), CouponVoucherExchangeActivity.class);
                    intent.putExtra("user_coupon_id", selectedModel.getUserCouponID());
                    // The popup's callback object is treated as the count in String form. Any
                    // other type throws ClassCastException here.
                    intent.putExtra("num", (String) object);
                    startActivityForResult(intent, REQUEST_CODE_EXCHANGE);
                }
            });
        }
        // bindValue runs on every tap so that the reused popup shows the row that was just tapped.
        popupWindow.bindValue(model);
        popupWindow.showAtLocation(containerView(), Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (REQUEST_CODE_BUY_VOUCHER == requestCode || REQUEST_CODE_EXCHANGE==requestCode) {
                // 需要更新数据
                isBuySuccess = true;
                // Calling onPageLoad directly fetches the list again, and a successful fetch
                // installs a fresh adapter.
                onPageLoad();
            }
        }
    }

    private void initTopView() {
        topViewManager().backTextView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onEventBack();
            }
        });
    }

    private void initBottomView() {
        TextView bottomTextView = new TextView(getPageContext());
        bottomTextView.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int padding = HHSoftDensityUtils.dip2px(getPageContext(), 10);
        bottomTextView.setPadding(0, padding, 0, padding);
        bottomTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.orange));
        bottomTextView.setTextSize(16);
        bottomTextView.setText(R.string.hint_coupon_voucher_buy_more);
        bottomTextView.setGravity(Gravity.CENTER);
        bottomTextView.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.white));
        bottomTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getPageContext(), CouponVoucherCenterActivity.class);
                intent.putExtra("country_id", countryId);
                startActivityForResult(intent, REQUEST_CODE_BUY_VOUCHER);
            }
        });
        // The view is added to contentView rather than containerView, so it sits outside the
        // list's container.
        contentView().addView(bottomTextView);
    }

    /**
     * 我的代金券列表
     *
     */
    private void getMyVoucherList() {
        addRequestCallToMap("couponMyVoucherList", UserCouponDataManager.couponMyVoucherList(
                UserInfoUtils.getUserID(getPageContext()), countryId, (call, response) -> {
                    if (100 == response.code) {
                        list = response.object;
                        // A new adapter is built on each successful fetch, so a reload replaces
                        // all rows.
                        CouponVoucherListAdapter adapter = new CouponVoucherListAdapter(getPageContext(), list);
                        listView.setAdapter(adapter);
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    }else if(101==response.code){
                        // Code 101 shows the empty state. Any code other than 100 and 101 shows
                        // the failed state.
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    }else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void onEventBack() {
        // Both the top back view and the hardware back key end up here.
        if (isBuySuccess) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN event of the back key is consumed. Every other key event goes to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onEventBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
