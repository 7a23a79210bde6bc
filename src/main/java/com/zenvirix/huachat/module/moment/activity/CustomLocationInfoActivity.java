/*
 * Shows the details of one custom location fetched by id. onCreate takes the id from the
 * "market_id" extra and sets the load state to LOADING. onPageLoad sends the request. Only after a
 * non-null result does it inflate the layout, fill the name, address, phone and image row, and
 * switch to SUCCESS. A null result or a failed call switches to FAILED instead.
 */
package com.zenvirix.huachat.module.moment.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.moment.model.CustomLocationInfo;
import com.zenvirix.huachat.view.HHAtMostGridView;

import java.util.List;

public class CustomLocationInfoActivity extends HHSoftUIBaseLoadActivity {
    /**
     * Stays "0" when the extra is missing or empty.
     */
    private String marketId = "0";

    private TextView titleTextView;
    private TextView addressTextView;
    private HHAtMostGridView gridView;
    private TextView telTextView;
    private CustomLocationInfo locationInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.info);
        String market_id = getIntent().getStringExtra("market_id");
        if (!TextUtils.isEmpty(market_id)) {
            marketId = market_id;
        }
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        addRequestCallToMap("customLocationInfo", UserRelevantDataManager.customLocationInfo(marketId, (call, response) -> {
            locationInfo = response.object;
            // A response without an object is treated as a failure, so the page is never filled
            // from a null model.
            if (locationInfo == null) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            } else {
                initView();
                setValueByModel();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            }
        }, (call, t) -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.customlocation_activity_info, null);
        titleTextView = (TextView) getViewByID(view, R.id.tv_location_name);
        addressTextView = (TextView) getViewByID(view, R.id.tv_location_address);
        gridView = (HHAtMostGridView) getViewByID(view, R.id.gv_location_img);
        telTextView = (TextView) getViewByID(view, R.id.tv_location_phone);
        containerView().addView(view);
    }

    private void setValueByModel() {
        titleTextView.setText(locationInfo.getName());
        addressTextView.setText(locationInfo.getAddress());
        telTextView.setText(locationInfo.getContactTel());
        List<GalleryInfo> galleryList = locationInfo.getGalleryInfos();
        // The image row is shown only when there is at least one image, and is hidden otherwise.
        if (galleryList != null && galleryList.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            int count = galleryList.size();
            int paddingWidth = HHSoftDensityUtils.dip2px(getPageContext(), 5);//图片间隔
            int width = HHSoftDensityUtils.dip2px(getPageContext(), 45);//图片宽度

            // Width is count images plus count − 1 gaps. For 3 images that is 3·45 + 2·5 = 145dp,
            // and for 1 image it is 45dp with no gap. The height is one image, so all cells fit in
            // a single row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width * count + paddingWidth * (count - 1),
                width
            );
            // Adds 10dp of margin on the left and on the right.
            params.setMargins(paddingWidth * 2, 0, paddingWidth * 2, 0);
            gridView.setLayoutParams(params);
            // One column per image keeps them all side by side in that row.
            gridView.setNumColumns(count);
            BaseImageAdapter imageAdapter = new BaseImageAdapter(getPageContext(), galleryList);
            gridView.setAdapter(imageAdapter);
        } else {
            gridView.setVisibility(View.GONE);
        }
    }
}
