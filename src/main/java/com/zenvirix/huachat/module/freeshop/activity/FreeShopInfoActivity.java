/*
 * Loads and shows the published duty-free details for the record whose id arrives in the "id"
 * intent extra. onPageLoad requests the data; on response code 100 it stores the result in model
 * and copies its fields into the views that initView looked up. Every other code, and a network
 * failure, shows the failed state. initView runs in onCreate, so the views are assigned before the
 * callback fills them.
 */
package com.zenvirix.huachat.module.freeshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.FreeShopDataManager;
import com.zenvirix.huachat.module.freeshop.model.FreeShopPublishInfo;

public class FreeShopInfoActivity extends HHSoftUIBaseLoadActivity {
    private TextView numTextView, nameTextgView, shopTimeTextView, backTimeTextView, countTextview, outInfoTextView,
            inInfoTextView, serviceTextView;
    private ImageView imageView;
    private FreeShopPublishInfo model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.info);
        initView();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        addRequestCallToMap("freeShopPublishInfo",
                FreeShopDataManager.freeShopPublishInfo(getIntent().getStringExtra("id"), (call, response) -> {
                    // Unlike the cash-back page, there is no separate no-data case here: any code
                    // other than 100 counts as failure.
                    if (100 == response.code) {
                        model = response.object;
                        setValuseByModel();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.freeshop_activity_shop_info, null);
        imageView = getViewByID(view, R.id.img_mian_info);
        numTextView = getViewByID(view, R.id.tv_main_info_back_num);
        nameTextgView = getViewByID(view, R.id.tv_main_info_back_name);
        shopTimeTextView = getViewByID(view, R.id.tv_main_info_shop_time);
        backTimeTextView = getViewByID(view, R.id.tv_main_info_back_time);
        countTextview = getViewByID(view, R.id.tv_main_info_count);
        inInfoTextView = getViewByID(view, R.id.tv_main_info_in_info);
        outInfoTextView = getViewByID(view, R.id.tv_main_info_out_info);
        serviceTextView = getViewByID(view, R.id.tv_main_info_service);
        containerView().addView(view);
    }

    private void setValuseByModel() {
        int screenWidth = HHSoftScreenUtils.screenWidth(getPageContext());
        // The image is sized from the screen width: half the width wide and four tenths of it
        // tall, so a 1080 px screen gives 540 by 432. The multiplication runs before the integer
        // division, so the 4/10 factor is not truncated to zero.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 2, screenWidth * 4 / 10);
        imageView.setLayoutParams(params);
        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, model.getSourceImg(), imageView);
        numTextView.setText(model.getPassportSn());
        nameTextgView.setText(model.getUserName());
        shopTimeTextView
                .setText(String.format(getString(R.string.from_to), model.getShoppingBeginTime(), model.getShoppingEndTime()));
        backTimeTextView.setText(model.getBackHomeTime());
        countTextview.setText(model.getPeersNum());
        outInfoTextView.setText(model.getEntryFlightInfomation());
        inInfoTextView.setText(model.getReturnFlightInfomation());
    }

}
