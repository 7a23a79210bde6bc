/*
 * Searches places by keyword around coordinates handed over by the list screen and returns the one
 * the user taps. Each edit that leaves non-empty text sends a keyword search through
 * GoogleMapDataManager, and each successful response replaces the shown list; emptying the text
 * empties the list. A tap puts the entry in the "model" extra with RESULT_OK and finishes, and the
 * list screen forwards it to its own caller.
 */
package com.zenvirix.googlemap;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.android.libraries.maps.model.LatLng;
import com.albetia.business.im.R;
import com.zenvirix.googlemap.adapter.GoogleMomentsAddressAdapter;
import com.zenvirix.googlemap.model.GooglePoiInfo;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.module.moment.model.CustomLocationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈地址搜索
 */
public class GoogleMomentsAddressSearchActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

    private TextView backTextView, deleteTextView;
    private EditText contentEditText;
    private ListView listView;

    /**
     * Created in initValue and released in onDestroy.
     */
    private PoiSearch poiSearch;

    /**
     * Holds only the latest search's results; it is refilled on each successful response and
     * cleared when the text is emptied.
     */
    private List<CustomLocationInfo> addressInfos;

    /**
     * Centre of every keyword search, read from the "latLng" extra; the list screen sends it only
     * after a location fix.
     */
    private LatLng latLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initValue();
        initLinstener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (poiSearch != null) {
            poiSearch.destroy();
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        View v = View.inflate(getPageContext(), R.layout.moments_head_address_search, null);
        backTextView = v.findViewById(R.id.tv_top_back);
        contentEditText = v.findViewById(R.id.et_top_content);
        deleteTextView = v.findViewById(R.id.tv_top_delete);
        // The default top bar content is removed so the search row fills it at a height of 48dp
        // converted to pixels.
        topViewManager().topView().removeAllViews();
        topViewManager().topView().addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 48)));
        v = View.inflate(getPageContext(), R.layout.activity_base_listview, null);
        listView = v.findViewById(R.id.listview);
        containerView().addView(v);
    }

    /**
     * 初始化数据
     */
    private void initValue() {
        latLng = getIntent().getParcelableExtra("latLng");
        poiSearch = PoiSearch.newInstance();
        addressInfos = new ArrayList<>();
    }

    /**
     * 初始化点击事件
     */
    private void initLinstener() {
        backTextView.setOnClickListener(this);
        deleteTextView.setOnClickListener(this);
        contentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including each typed character, starts a new search. An empty box
                // resets the list with an empty adapter.
                if (s.length() > 0)
                    search();
                else {
                    addressInfos.clear();
                    listView.setAdapter(new GoogleMomentsAddressAdapter(getPageContext(), addressInfos));
                }
            }
        });
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent intent = new Intent();
            // No header views are added here, so the click position indexes addressInfos directly.
            CustomLocationInfo info = addressInfos.get(i);
            info.setShow(true);
            intent.putExtra("model", info);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_top_back:
                finish();
                break;
            case R.id.tv_top_delete:
                // Clearing the text triggers afterTextChanged, which empties the list.
                contentEditText.setText("");
                break;
        }
    }

    /**
     * 搜索
     */
    private void search() {
        // The keyword is trimmed, so text made only of spaces passes the length check in
        // afterTextChanged and is sent as an empty keyword.
        String name = contentEditText.getText().toString().trim();
        addRequestCallToMap("nearbySearchWithKeyword", GoogleMapDataManager.nearbySearchWithKeyword(latLng.latitude + "", latLng.longitude + "", name, (call, response) -> {
            // A code other than 100 keeps the previous results and shows a search-error toast, as
            // a request failure does.
            if (100 == response.getCode()) {
                // 每次搜索只显示本次结果
                addressInfos.clear();
                List<GooglePoiInfo> poiInfos = response.getGooglePoiInfos();
                if (null != poiInfos && poiInfos.size() > 0) {
                    for (GooglePoiInfo poiInfo : poiInfos) {
                        // Built without a city, unlike the entries on the list screen.
                        CustomLocationInfo customLocationInfo = new CustomLocationInfo(poiInfo);
                        addressInfos.add(customLocationInfo);
                    }
                }
                listView.setAdapter(new GoogleMomentsAddressAdapter(getPageContext(), addressInfos));
            } else
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.search_error);
        }, (call, throwable) -> HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.search_error)));
    }
}
