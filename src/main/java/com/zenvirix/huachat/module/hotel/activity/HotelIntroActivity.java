/*
 * Shows a hotel's details: its address, description, three label grids, check-in and check-out
 * times, and the children and extra beds text. onCreate builds the views and a custom header with
 * the hotel names from the Intent, then sets LOADING. onPageLoad requests the data by hotel_id
 * through HotelDataManager and fills the views only on success. Code 100 means data and 101 means
 * no data; any other code, or a failed request, shows the failed state.
 */
package com.zenvirix.huachat.module.hotel.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.HotelDataManager;
import com.zenvirix.huachat.module.hotel.adapter.HotelIntroLabelAdapter;
import com.zenvirix.huachat.module.hotel.model.HotelInfo;
import com.zenvirix.huachat.view.HHAtMostGridView;

public class HotelIntroActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    private TextView addressTextView, introTextView, chnHotelNameTextView, engHotelNameTextView,
            checkInDateTextView, checkOutDateTextView, childrenAndExtraBedsTextView;
    private TextView backTextView;
    private HHAtMostGridView attentionGridView, facGridView, serviceGridView;

    /**
     * Set only by a successful response and read by initHotelInfo right after.
     */
    private HotelInfo hotelInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before initValues and the load, so the field views exist by the time
        // initHotelInfo fills them.
        containerView().addView(initView());
        initValues();
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.hotel_activity_intro, null);
        addressTextView = view.findViewById(R.id.tv_hintro_address);
        introTextView = view.findViewById(R.id.tv_hintro_intro);
        attentionGridView = view.findViewById(R.id.gv_hintro_attention);
        facGridView = view.findViewById(R.id.gv_hintro_fac);
        serviceGridView = view.findViewById(R.id.gv_hintro_service);
        checkInDateTextView = view.findViewById(R.id.tv_hintro_check_in);
        checkOutDateTextView = view.findViewById(R.id.tv_hintro_check_out);
        childrenAndExtraBedsTextView = view.findViewById(R.id.tv_hintro_children_and_extra_beds);
        return view;
    }

    private void initValues() {
        topViewManager().topView().removeAllViews();
        View topView = View.inflate(getPageContext(), R.layout.hotel_include_intro_top, null);
        topViewManager().topView().addView(topView);
        backTextView = topView.findViewById(R.id.tv_hiintrotop_back);
        chnHotelNameTextView = topView.findViewById(R.id.tv_hiintrotop_chn_hotel_name);
        engHotelNameTextView = topView.findViewById(R.id.tv_hiintrotop_eng_hotel_name);
        chnHotelNameTextView.setText(getIntent().getStringExtra("hotel_name_chn"));
        engHotelNameTextView.setText(getIntent().getStringExtra("hotel_name_eng"));
    }

    private void initListeners() {
        backTextView.setOnClickListener(this);
    }

    @Override
    protected void onPageLoad() {
        hotelIntro();
    }

    private void hotelIntro() {
        addRequestCallToMap("hotelIntro", HotelDataManager.hotelIntro(getIntent().getStringExtra("hotel_id"),
                (call, response) -> {
                    // Code 100 carries a HotelInfo in response.object; the views are filled before
                    // SUCCESS is set.
                    if (100 == response.code) {
                        hotelInfo = response.object;
                        initHotelInfo();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == response.code) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void initHotelInfo() {
        // The address is formatted into a string resource and rendered with Html.fromHtml. API 24
        // and above use the overload with FROM_HTML_MODE_COMPACT, and older versions use the
        // single-argument form.
        String address = String.format(getString(R.string.hotel_html_hotel_address), hotelInfo.getHotelAddress());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            addressTextView.setText(Html.fromHtml(address, Html.FROM_HTML_MODE_COMPACT));
        } else {
            addressTextView.setText(Html.fromHtml(address));
        }
        introTextView.setText(hotelInfo.getHotelIntro());
        // Each grid gets its own HotelIntroLabelAdapter over one of the HotelInfo's three label
        // lists.
        attentionGridView
                .setAdapter(new HotelIntroLabelAdapter(getPageContext(), hotelInfo.getAttentionLabelInfos()));
        facGridView.setAdapter(new HotelIntroLabelAdapter(getPageContext(), hotelInfo.getHotelFacLabelInfos()));
        serviceGridView
                .setAdapter(new HotelIntroLabelAdapter(getPageContext(), hotelInfo.getHotelServiceLabelInfos()));
        checkInDateTextView.setText(hotelInfo.getCheckInDate());
        checkOutDateTextView.setText(hotelInfo.getCheckOutDate());
        childrenAndExtraBedsTextView.setText(hotelInfo.getChildrenAndExtraBeds());
    }

    @Override
    public void onClick(View view) {
        // Only the header's back text is wired to this listener, so the switch handles just that
        // id.
        switch (view.getId()) {
            case R.id.tv_hiintrotop_back:
                finish();
                break;
        }
    }
}
