/*
 * Shows a voucher image and a QR code fetched for one user coupon and a count, then waits for a
 * local broadcast that signals the exchange went through. The coupon id and the count arrive as
 * intent extras and are sent with the fetch started from onPageLoad. A matching broadcast opens
 * CouponExchangeSuActivity for a result. When that page returns RESULT_OK, this page returns
 * RESULT_OK to its caller and closes. The receiver is registered from initValues during onCreate
 * and unregistered in onDestroy.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftStatusBarUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserCouponDataManager;
import com.zenvirix.huachat.module.user.model.CouponVoucherInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;

/**
 * 二维码兑换代金券页面
 *
 */
public class CouponVoucherExchangeActivity extends HHSoftUIBaseLoadActivity {
    /**
     * This request code marks the success page. Only RESULT_OK together with this code makes this
     * page close itself.
     */
    private static final int REQUEST_CODE_EXCHANGE_SU = 10;

    private LinearLayout topLayout;
    private TextView backTextView;
    private TextView titleTextView;
    private boolean isFullScreen = false;
    private ImageView voucherImageView;
    private ImageView qrcodeImageView;
    private LocalBroadcastManager localBroadcastManager;
    private MyLocalBroadcastReceiver receiver;
    private CouponVoucherInfo model;
    private String userCouponId;
    private String num;

    @Override
    protected void onCreate(Bundle arg0) {
        // 状态栏颜色设置普通的颜色
        isFullScreen = HHSoftStatusBarUtils.fullScreenWithStatusBarColor(this,
                ContextCompat.getColor(this, R.color.orange));
        // The status bar call runs before super.onCreate. Its return value decides below whether
        // the base status bar view is shown and tinted orange.
        super.onCreate(arg0);
        if (isFullScreen) {
            topViewManager().statusBarView().setVisibility(View.VISIBLE);
            topViewManager().statusBarView()
                    .setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.orange));
        }
        // 删除原页面的标题栏
        topViewManager().topView().removeView(topViewManager().topTitleView());
        topViewManager().titleTextView().setText(R.string.coupon_voucher_exchange);
        // Both extras go into the request unchanged. A missing extra leaves its field null.
        userCouponId = getIntent().getStringExtra("user_coupon_id");
        num = getIntent().getStringExtra("num");
        // initView must run before initValues, because initValues styles backTextView and
        // titleTextView and resizes voucherImageView, and initView is what assigns them.
        containerView().addView(initView());
        initValues();
        // This back view comes from this page's own inflated layout, not from the base top bar.
        backTextView.setOnClickListener(v -> finish());
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        getExchangeInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the success page closes this page. It passes RESULT_OK
        // upward, which the voucher list uses to reload.
        if (RESULT_OK == resultCode && requestCode == REQUEST_CODE_EXCHANGE_SU) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 初始化内容试图
     *
     */
    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.coupon_activity_voucher_exchange, null);
        topLayout = getViewByID(view, R.id.ll_top);
        backTextView = getViewByID(view, R.id.hh_tv_top_back);
        titleTextView = getViewByID(view, R.id.hh_tv_top_title);
        voucherImageView = getViewByID(view, R.id.iv_voucher_exchange_img);
        qrcodeImageView = getViewByID(view, R.id.iv_voucher_exchange_qrcode);
        return view;
    }

    public void initValues() {
        // Registering here ties the receiver to this activity's lifetime, and onDestroy
        // unregisters it.
        registerReceiver();
        backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white, 0, 0, 0);
        titleTextView.setText(R.string.coupon_voucher_exchange);
        titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        int imageWidth = HHSoftScreenUtils.screenWidth(getPageContext()) -
                HHSoftDensityUtils.dip2px(getPageContext(), 40);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) voucherImageView.getLayoutParams();
        layoutParams.width = imageWidth;
        // The banner keeps the list banner's 2:9 ratio but takes 40dp off the screen width. For
        // example, 1080px at density 3 gives 960 wide and 1920 / 9 = 213 high.
        layoutParams.height = imageWidth * 2 / 9;
    }

    /**
     * 获取兑换信息
     *
     */
    private void getExchangeInfo() {
        // The request is tracked under the key "voucherExchangeInfo". Code 100 fills the images
        // and marks the page loaded. Any other code shows the server message and marks the page
        // failed. A network error marks the page failed.
        addRequestCallToMap("voucherExchangeInfo", UserCouponDataManager
                .voucherExchangeInfo(UserInfoUtils.getUserID(getPageContext()), userCouponId, num,
                        (call, response) -> {
                            if (100 == response.code) {
                                // setValueByModel reads this field, so it must be assigned before
                                // that call.
                                model = response.object;
                                setValueByModel();
                                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                            } else {
                                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                            }
                        }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void setValueByModel() {
        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img,
                model.getFormatPic(), voucherImageView);
        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img,
                model.getQrCodeUrl(), qrcodeImageView);
    }

    /**
     * 注册广播接收者
     */
    private void registerReceiver() {
        //实例化过滤器
        receiver = new MyLocalBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        //给过滤器添加action
        intentFilter.addAction("com.albetia.business.im_coupon_exchange_voucher");
        //注册
        localBroadcastManager = LocalBroadcastManager.getInstance(getPageContext());
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    /**
     * 注销广播接收者
     */
    private void unregisterReceiver() {
        // Both fields stay null if registerReceiver never ran, and in that case unregistering is
        // skipped.
        if (receiver != null && localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    private class MyLocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, so this check repeats it. The success page is
            // opened for a result, which onActivityResult handles.
            if (intent.getAction().equals("com.albetia.business.im_coupon_exchange_voucher")) {
                Intent exchange = new Intent(getPageContext(), CouponExchangeSuActivity.class);
                startActivityForResult(exchange, REQUEST_CODE_EXCHANGE_SU);
            }
        }
    }
}
