/*
 * Shows a loading state while asking HHLocationUtils for the device location, then
 * reverse-geocodes those coordinates into an Address. If the location or the address comes back
 * null, a toast asks for location permission and the page closes. onActivityResult passes any
 * RESULT_OK result for request code 10 straight back to this page's caller and finishes.
 */
package com.zenvirix.huachat.module.baseui;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.utils.HHLocationUtils;

/**
 * 位置代理类
 */
public class LocationAgentActivity extends HHSoftUIBaseLoadActivity {

    private static final int REQUEST_CODE_FOR_NEXT = 10;
    /**
     * Read from the "flag_mark" extra, defaulting to 0 when absent.
     */
    private int flagMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().topView().removeAllViews();
        flagMark = getIntent().getIntExtra("flag_mark", 0);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // Both steps report through asynchronous callbacks; a null location skips geocoding
        // entirely and closes the page with a toast.
        HHLocationUtils.getInstance().requestLocation(aMapLocation -> {
            if (aMapLocation != null) {
                HHLocationUtils.getInstance().geocoder(aMapLocation.getLatitude(), aMapLocation.getLongitude(),
                        result -> {
                            Address address = (Address) result;
                            if (address != null) {
                                "CN".equals(address.getCountryCode());
                            } else {
                                //定位失败
                                HHSoftTipUtils.getInstance().showToast(getPageContext(),
                                        R.string.location_permission_open);
                                finish();
                            }
                        });
            } else {
                //定位失败
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.location_permission_open);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the code and the result must match; any other result is ignored and the page stays
        // open.
        if (RESULT_OK == resultCode && REQUEST_CODE_FOR_NEXT == requestCode) {
            //位置信息返回
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
