/*
 * Loads the list of special requests a guest can tick, plus a free-text box, and returns the
 * choice as one comma-separated string. onCreate shows the loading state, and the list request
 * runs from onPageLoad. Only a code 100 response fills the list, labels the top bar's right button
 * and wires its click, so before that the button has no handler. The click builds the string with
 * choosedInfo and finishes with RESULT_OK.
 */
package com.zenvirix.huachat.module.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.HotelDataManager;
import com.zenvirix.huachat.module.hotel.adapter.HotelSpecialReqAdapter;
import com.zenvirix.huachat.module.hotel.model.HotelSpecialReqInfo;
import com.zenvirix.huachat.view.HHAtMostListView;
import com.zenvirix.huachat.view.LimitEnglishEditText;

import java.util.List;

public class HotelSpecialReqActivity extends HHSoftUIBaseLoadActivity {

    private HHAtMostListView reqListView;
    private LimitEnglishEditText otherRequestEditText;

    /**
     * Set only by a code 100 response, just before initValues and initListeners, both of which
     * read it.
     */
    private List<HotelSpecialReqInfo> reqInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = initView();
        containerView().addView(view);
        topViewManager().titleTextView().setText(R.string.hotel_special_req);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.hotel_activity_special_req, null);
        reqListView = (HHAtMostListView) view.findViewById(R.id.lv_hsreq_req);
        otherRequestEditText = (LimitEnglishEditText) view.findViewById(R.id.et_hsreq_other_request);
        return view;
    }


    @Override
    protected void onPageLoad() {
        specialReqList();
    }

    private void initValues() {
        topViewManager().moreTextView().setText(R.string.sure);
        topViewManager().moreTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.blue));
        // The adapter gets reqInfos, and choosedInfo reads each item's isChecked from the same
        // list.
        reqListView.setAdapter(new HotelSpecialReqAdapter(getPageContext(), reqInfos));
    }

    private void initListeners() {
        topViewManager().moreLayout().setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("content", choosedInfo());
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    private void specialReqList() {
        HotelDataManager.specialReqList((call, response) -> {
            // 100 fills the list and 101 shows the no-data state. Any other code, and any network
            // error, shows the failed state.
            if (100 == response.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                reqInfos = response.object;
                initValues();
                initListeners();
            } else if (101 == response.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }

        }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
    }

    /**
     * Joins the English names of the ticked items, then the trimmed free text, each followed by a
     * comma, and drops the last comma. Ticked A and B with text x give "A,B,x". Nothing ticked and
     * no text gives an empty string.
     */
    private String choosedInfo() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < reqInfos.size(); i++) {
            if (reqInfos.get(i).isChecked()) {
                builder.append(reqInfos.get(i).getReqNameEng());
                builder.append(",");
            }
        }
        String otherRequest = otherRequestEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(otherRequest)) {
            builder.append(otherRequest);
            builder.append(",");
        }
        // Guards against deleting from an empty builder, which would throw.
        if (!TextUtils.isEmpty(builder.toString())) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }
}
