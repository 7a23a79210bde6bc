/*
 * Searches hotels and places in one city by keyword. It either returns the tapped entry to the
 * caller or opens a hotel's detail page. The keyword field lives in a custom top bar. Pressing the
 * keyboard's search action with at least two characters calls hotelSearch, which sends the
 * launching intent's cityID and the keyword to HotelDataManager. Each response replaces
 * hotelLocationInfos and sets a new adapter over it, and onItemClick reads the tapped row back
 * from that same list by position.
 */
package com.zenvirix.huachat.module.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.HotelDataManager;
import com.zenvirix.huachat.module.hotel.adapter.HotelSearchAdapter;
import com.zenvirix.huachat.module.hotel.model.HotelLocationInfo;
import com.zenvirix.huachat.module.hotel.model.HotelVicinityInfo;
import com.zenvirix.huachat.module.hotel.param.HotelInfoReq;

import java.util.ArrayList;
import java.util.List;

public class HotelSearchActivity extends HHSoftUIBaseActivity implements View.OnClickListener,
        TextWatcher, TextView.OnEditorActionListener, AdapterView.OnItemClickListener {

    private TextView backTextView;
    private EditText keywordsEditText;
    private ImageView clearImageView;
    private ListView searchListView;

    /**
     * Replaced on every response, with a new list that may be empty. Null until the first search
     * answers.
     */
    private List<HotelLocationInfo> hotelLocationInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopView();
        View view = initView();
        containerView().addView(view);
        initListeners();
    }

    private void initTopView() {
        // Swaps the default top bar for the search bar layout.
        topViewManager().topView().removeAllViews();
        View topView = View.inflate(getPageContext(), R.layout.hotel_include_hotel_search_top, null);
        topViewManager().topView().addView(topView);
        backTextView = (TextView) topView.findViewById(R.id.tv_hihstop_back);
        keywordsEditText = (EditText) topView.findViewById(R.id.et_hihstop_keywords);
        clearImageView = (ImageView) topView.findViewById(R.id.iv_hihstio_clear);
        backTextView.setOnClickListener(this);
        keywordsEditText.addTextChangedListener(this);
        keywordsEditText.setOnEditorActionListener(this);
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.hotel_activity_hotel_search, null);
        searchListView = (ListView) view.findViewById(R.id.lv_hhsearch_search);
        return view;
    }

    private void initListeners() {
        searchListView.setOnItemClickListener(this);
        clearImageView.setOnClickListener(this);
    }

    private void hotelSearch(String keywords) {
        String cityID = getIntent().getStringExtra("cityID");
        // The dialog is dismissed in both the response callback and the error callback.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
        HotelDataManager.hotelSearch(cityID, keywords, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // Code 100 is success. The location lists of every returned group are flattened into
            // one list in order, so groups of 2 and 3 entries give 5 rows.
            if (100 == response.code) {
                List<HotelVicinityInfo> infos = response.object;
                hotelLocationInfos = new ArrayList<>();
                for (HotelVicinityInfo info : infos)
                    hotelLocationInfos.addAll(info.getLocationList());
                searchListView.setAdapter(new HotelSearchAdapter(getPageContext(), hotelLocationInfos));
            } else {
                hotelLocationInfos = new ArrayList<>();
                searchListView.setAdapter(new HotelSearchAdapter(getPageContext(), hotelLocationInfos));
            }
        }, (call, e) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            hotelLocationInfos = new ArrayList<>();
            searchListView.setAdapter(new HotelSearchAdapter(getPageContext(), hotelLocationInfos));
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hihstop_back:
                finish();
                break;
            case R.id.iv_hihstio_clear:
                keywordsEditText.setText("");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear button shows only while there is text. INVISIBLE keeps its space in the
        // layout, so the field does not shift.
        clearImageView.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed. Other actions return false and are left to the
        // framework.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keywordStr = v.getText().toString().trim();
            // The keyword is trimmed before the length check, so "  a " counts as one character
            // and shows the toast.
            if (keywordStr.length() < 2) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hotel_please_enter_at_least_two_keywords);
            } else {
                hotelSearch(keywordStr);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes hotelLocationInfos directly, which matches the adapter built from that
        // same list.
        HotelLocationInfo info = hotelLocationInfos.get(position);
        String typeID = info.getTypeID();
        String lat = info.getLat();
        String lng = info.getLng();
        String keyName = info.getName();
        String keyId = info.getKeyId();

        //带有请求参数且选中的是酒店时，跳到酒店详情页
        HotelInfoReq req = (HotelInfoReq) getIntent().getSerializableExtra("req");
        // The req is the caller's serialized request. When it is present and typeID is "0", the
        // entry's keyId becomes its hotelID and the detail page opens on top, while this screen is
        // not finished. In every other case, typeId, keyId, lat, lng and keyName are returned with
        // RESULT_OK.
        if (req != null && "0".equals(typeID)) {
            req.setHotelID(keyId);
            Intent infoIntent = new Intent(getPageContext(), HotelInfoActivity.class);
            infoIntent.putExtra("req", req);
            startActivity(infoIntent);
        } else {
            Intent keyIntent = new Intent();
            keyIntent.putExtra("typeId", typeID);
            keyIntent.putExtra("keyId", keyId);
            keyIntent.putExtra("lat", lat);
            keyIntent.putExtra("lng", lng);
            keyIntent.putExtra("keyName", keyName);
            setResult(RESULT_OK, keyIntent);
            finish();
        }


    }
}
