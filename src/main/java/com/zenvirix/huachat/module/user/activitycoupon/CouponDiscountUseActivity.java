/*
 * Shows one of the user's coupons ready for use. It reads a coupon id from the intent, asks the
 * server for the coupon's image, QR code, validity and explanation, and fills the page when the
 * reply has code 100. While the page is open it listens for one local broadcast action; when that
 * arrives it opens CouponExchangeSuActivity for a result. A RESULT_OK from there makes this page
 * return RESULT_OK and close. The receiver is registered in initValues and removed in onDestroy.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.zenvirix.huachat.module.user.model.CouponDiscountInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;

/**
 * 优惠券使用
 */
public class CouponDiscountUseActivity extends HHSoftUIBaseLoadActivity {
    /**
     * 获取兑换信息接口
     */
    private static final int GET_EXCHANGE_INFO = 0;

    /**
     * Request code used to start CouponExchangeSuActivity and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_EXCHANGE_SU = 10;

    /**
     * Taken from the "user_discount_id" extra and sent with the info request; it is null if the
     * extra is absent.
     */
    private String userDiscountId;

    private LinearLayout topLayout;
    private TextView backTextView, titleTextView;
    private ImageView discountImageView, qrcodeImageView;
    private TextView timeTextView, explainTextView;

    /**
     * Holds the last successful reply; it stays null until a response with code 100 arrives.
     */
    private CouponDiscountInfo model;
    private LocalBroadcastManager localBroadcastManager;
    private MyLocalBroadcastReceiver receiver;

    /**
     * Records whether the window went full-screen, which decides whether the top status bar view
     * is shown and tinted.
     */
    private boolean isFullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, and the result is kept so the status bar view can be
        // adjusted once the base layout exists.
        isFullScreen = HHSoftStatusBarUtils.fullScreenWithStatusBarColor(this, ContextCompat.getColor(this, R.color.main_base_color));
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.coupon_discount_use);
        if (isFullScreen) {
            topViewManager().statusBarView().setVisibility(View.VISIBLE);
            topViewManager().statusBarView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        }

        // Drops the base title bar; the inflated layout supplies its own back button and title.
        topViewManager().topView().removeView(topViewManager().topTitleView());
        userDiscountId = getIntent().getStringExtra("user_discount_id");
        // initView must run before initValues and before the back listener is set, because both
        // use the views it looks up.
        containerView().addView(initView());
        initValues();
        backTextView.setOnClickListener(view -> finish());
        // The page stays in LOADING until the request callback switches it to SUCCESS or FAILED.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // Each load sends the info request again with the stored user and coupon ids.
        getExchangeInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard inside makes this a no-op if the receiver was never registered.
        unregisterReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, including the user backing out of CouponExchangeSuActivity,
        // leaves this page open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_EXCHANGE_SU:
                // Passes the success on to whatever started this page.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.coupon_activity_discount_use, null);
        topLayout = getViewByID(view, R.id.ll_top);
        backTextView = getViewByID(view, R.id.hh_tv_top_back);
        titleTextView = getViewByID(view, R.id.hh_tv_top_title);

        discountImageView = getViewByID(view, R.id.iv_discount_use_img);
        qrcodeImageView = getViewByID(view, R.id.iv_discount_use_qrcode);

        timeTextView = getViewByID(view, R.id.tv_discount_use_time);
        explainTextView = getViewByID(view, R.id.tv_discount_use_explain);
        return view;
    }

    private void initValues() {
        // Registering here ties the receiver's lifetime to this activity; onDestroy undoes it.
        registerReceiver();
        backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white, 0, 0, 0);
        titleTextView.setText(R.string.coupon_discount_use);
        titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        // The image width is the screen width less 40 dp, and the height keeps a 20:7 ratio. On a
        // 1080 px screen at 3x that is 960 px by 336 px.
        int imgWidth = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 40);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) discountImageView.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgWidth * 7 / 20;
    }

    /**
     * 获取兑换信息
     */
    private void getExchangeInfo() {
        // The call is recorded with the base activity under the key "couponDiscountUseInfo" and
        // carries the current user id and the coupon id.
        addRequestCallToMap("couponDiscountUseInfo", UserCouponDataManager.couponDiscountUseInfo(UserInfoUtils.getUserID(getPageContext()), userDiscountId,
                (call, response) -> {
                    // Only code 100 counts as success. Any other code shows the message and
                    // switches to FAILED. A transport failure switches to FAILED.
                    if (100 == response.code) {
                        // The model must be stored before setValueByModel runs, because that
                        // method reads only this field.
                        model = response.object;
                        setValueByModel();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    /**
     * 通过接口赋值
     */
    private void setValueByModel() {
        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img,
                model.getFormatPic(), discountImageView);
        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img,
                model.getQrCodeUrl(), qrcodeImageView);
        // The validity text is the localized label followed directly by the server value.
        timeTextView.setText(getString(R.string.term_validity) + model.getTermOfValidity());
        // An empty or null explanation hides the row. VISIBLE is set explicitly in the other
        // branch so that a later successful reload shows it again.
        if (TextUtils.isEmpty(model.getDiscountExplain())) {
            explainTextView.setVisibility(View.GONE);
        } else {
            explainTextView.setVisibility(View.VISIBLE);
            explainTextView.setText(getString(R.string.hint_explain) + model.getDiscountExplain());
        }
    }

    private void registerReceiver() {
        receiver = new MyLocalBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // This action string must match the one checked in onReceive.
        intentFilter.addAction("com.albetia.business.im_coupon_exchange_discount");
        localBroadcastManager = LocalBroadcastManager.getInstance(getPageContext());
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    private void unregisterReceiver() {
        // Both fields are set together in registerReceiver, so checking both covers the case where
        // registration never happened.
        if (null != receiver && null != localBroadcastManager) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    private class MyLocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter admits only this action, so every broadcast that is delivered passes this
            // check.
            if (action.equals("com.albetia.business.im_coupon_exchange_discount")) {
                Intent intent0 = new Intent(getPageContext(), CouponExchangeSuActivity.class);
                // The outcome returns through onActivityResult under REQUEST_CODE_EXCHANGE_SU.
                startActivityForResult(intent0, REQUEST_CODE_EXCHANGE_SU);
            }
        }
    }


}
