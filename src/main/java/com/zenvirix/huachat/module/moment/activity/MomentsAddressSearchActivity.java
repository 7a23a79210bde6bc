/*
 * Searches points of interest near a coordinate passed in under "latLng" and returns the one the
 * user taps under "model" with RESULT_OK. Each text change starts a nearby keyword search within
 * 1000 m that asks for the first page of up to 50 results. The asynchronous result callback
 * replaces the shared addressInfos list and sets a new adapter. Clearing the text empties the
 * list.
 */
package com.zenvirix.huachat.module.moment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.model.CustomLocationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址搜索
 */
public class MomentsAddressSearchActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

    //返回
    private TextView backTextView;
    //搜索内容
    private EditText contentEditText;
    //删除
    private TextView deleteTextView;
    //列表
    private ListView listView;
    //当前搜索位置
    private LatLng latLng;
    //poi搜索
    private PoiSearch poiSearch;
    //数据源
    private List<CustomLocationInfo> addressInfos;

    /**
     * initView must run first because initLinstener attaches listeners to its views. initValue
     * must also come before initLinstener, because it creates the PoiSearch that gets the result
     * listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化view
        initView();
        //初始化数据
        initValue();
        //初始化点击
        initLinstener();
    }

    /**
     * Releases the PoiSearch created in initValue.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (poiSearch != null) {
            poiSearch.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back finishes without setting a result, so the list screen ignores the return.
            case R.id.tv_top_back:
                finish();
                break;
            case R.id.tv_top_delete:
                // Setting empty text fires afterTextChanged, which clears the list.
                contentEditText.setText("");
                break;

            default:
                break;
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        View topView = View.inflate(getPageContext(), R.layout.moments_head_address_search, null);
        backTextView = (TextView) topView.findViewById(R.id.tv_top_back);
        contentEditText = (EditText) topView.findViewById(R.id.et_top_content);
        deleteTextView = (TextView) topView.findViewById(R.id.tv_top_delete);
        // The default top bar content is removed and replaced by the search bar, whose height is
        // 48 dp converted to pixels.
        topViewManager().topView().removeAllViews();
        topViewManager().topView().addView(topView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                HHSoftDensityUtils.dip2px(getPageContext(), 48f)));

        View contentView = View.inflate(getPageContext(), R.layout.activity_base_listview, null);
        listView = (ListView) contentView.findViewById(R.id.listview);
        containerView().addView(contentView);
    }

    /**
     * 初始化数据
     */
    private void initValue() {
        // The coordinate comes from the list screen, which only opens this screen after a
        // successful fix.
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
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit with non-empty text sends a new request for page 0. A false return
                // means the request was not sent, which is shown as a search error. Results arrive
                // later in onGetPoiResult.
                if (s.length() > 0) {
                    boolean isSuccess = poiSearch.searchNearby((new PoiNearbySearchOption())
                            .location(latLng).pageCapacity(50).pageNum(0)
                            .keyword(s.toString()).radius(1000));
                    if (!isSuccess) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.search_error);
                    }
                } else {
                    // Empty text clears the shared list and shows it through a fresh adapter.
                    addressInfos.clear();
                    listView.setAdapter(new MomentsAddressAdapter(getPageContext(), addressInfos));
                }
            }
        });
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
            }

            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // A missing or failed result only shows a toast, and the previous list stays on
                // screen.
                if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.search_error);
                } else {
                    List<PoiInfo> allAddr = poiResult.getAllPoi();
                    // An empty result set also leaves the previous list unchanged. A non-empty one
                    // replaces the list with the new points.
                    if (allAddr != null && allAddr.size() > 0) {
                        addressInfos.clear();
                        for (PoiInfo poiInfo : allAddr) {
                            CustomLocationInfo info = new CustomLocationInfo(poiInfo);
                            addressInfos.add(info);
                        }
                        listView.setAdapter(new MomentsAddressAdapter(getPageContext(), addressInfos));
                    }
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            // The list has no header, so the tap position indexes addressInfos directly.
            CustomLocationInfo locationInfo = addressInfos.get(position);
            // The chosen entry is marked as shown before it is returned.
            locationInfo.setShow(true);
            intent.putExtra("model", locationInfo);
            setResult(RESULT_OK, intent);
            finish();
        });
    }
}
