/*
 * Lets the user pick one or more goods sizes and hands the choice back to the calling screen as an
 * activity result. The "source" intent extra decides which shop data manager is asked. Each path
 * first fetches a bearer token, then requests the size list for the "goods_class_id" extra and
 * shows it through DdmShopGoodsSizeListAdapter. The adapter toggles each SizeInfo's checked flag,
 * and the top-bar confirm button later walks sizeList, collects the checked entries and returns
 * them. isNeedSizeDetail is set from the list response code and passed back unchanged as "isMust".
 */
package com.zenvirix.huachat.module.ddm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.DdmShopDataManager;
import com.zenvirix.huachat.manager.NdmShopDataManager;
import com.zenvirix.huachat.model.SizeInfo;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DdmShopGoodsSizeActivity extends HHSoftUIBaseLoadActivity {

    private ListView listView;

    private static final int GET_GOODS_SIZE = 0;

    /**
     * 尺寸列表
     */
    private List<SizeInfo> sizeList;
    /**
     * 尺寸是否需要详情
     */
    private boolean isNeedSizeDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the page inside the base class's container in this order: the shared list layout,
        // then the confirm button, and last the LOADING state while the size list is fetched.
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.goods_size);
        View contentView = View.inflate(getPageContext(), R.layout.activity_base_listview, null);
        listView = (ListView) getViewByID(contentView, R.id.listview);
        containerView().addView(contentView);
        initValues();
        // Removes the ListView's default divider line between rows.
        listView.setDividerHeight(0);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // Picks the backend from the "source" extra, parsed as an int with 0 as fallback. A value
        // of 1 asks DdmShopDataManager, 2 asks NdmShopDataManager, and any other value shows the
        // no-data state without a request.
        String source = getIntent().getStringExtra("source");
        switch (TurnsUtils.getInt(source, 0)) {
            case 1:
                getDdmGoodsSize();
                break;
            case 2:
                getNdmGoodsSize();
                break;
            default:
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                break;
        }
    }


    private void initValues() {
        // Turns the top bar's more text view into a black, size 14 "sure" button whose click
        // returns the selection.
        topViewManager().moreTextView().setText(R.string.sure);
        topViewManager().moreTextView().setTextSize(14);
        topViewManager().moreTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
        topViewManager().moreTextView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Before any size list has arrived, sizeList is still null, so a tap does nothing.
                if (sizeList != null && sizeList.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    String goodsName = "";
                    // Each checked size adds its name to a space-separated label and adds an
                    // object with its id and name to the array. For checked sizes S and M, the
                    // label is "S M" and the array holds two objects in list order.
                    for (SizeInfo model : sizeList) {
                        if (model.isChecked()) {
                            if (TextUtils.isEmpty(goodsName)) {
                                goodsName = model.getSizeName();
                            } else {
                                goodsName += " " + model.getSizeName();
                            }
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject();
                                jsonObject.putOpt("goods_size_id", model.getSizeId());
                                jsonObject.putOpt("goods_size_name", model
                                        .getSizeName());
                                jsonArray.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // With nothing checked, the label and the array are both empty, so the user is
                    // asked to choose a size instead of receiving an empty result.
                    if (TextUtils.isEmpty(goodsName) || jsonArray.length() == 0) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.select_goods_size);
                    } else {
                        // The result carries the JSON text under goodsSize, the joined label under
                        // goodsName and isNeedSizeDetail under isMust. The page then closes with
                        // RESULT_OK.
                        Intent intent = new Intent();
                        intent.putExtra("goodsSize", jsonArray.toString());
                        intent.putExtra("goodsName", goodsName);
                        intent.putExtra("isMust", isNeedSizeDetail);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });

    }

    /**
     * Runs two chained requests. The token callback starts the size-list request only when it
     * received a non-empty token string; otherwise the page shows FAILED.
     */
    private void getDdmGoodsSize() {
        addRequestCallToMap("bearerAccessToken", DdmShopDataManager.bearerAccessToken(token ->
                {
                    String tokenId = (String) token;
                    if (!TextUtils.isEmpty(tokenId)) {
                        addRequestCallToMap("goodsSizeList", DdmShopDataManager.goodsSizeList(tokenId,
                                getIntent().getStringExtra("goods_class_id"), (listResponseCall, listResponse) ->
                        {
                            // Code 100 means a real size list, whose sizes are marked as needing
                            // detail. A null list counts as failure and an empty one as no data.
                            if (100 == listResponse.code) {
                                isNeedSizeDetail = true;
                                sizeList = listResponse.object;
                                if (sizeList == null) {
                                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                                } else {
                                    if (sizeList.size() == 0) {
                                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                                    } else {
                                        DdmShopGoodsSizeListAdapter adapter = new DdmShopGoodsSizeListAdapter(getPageContext(),
                                                sizeList);
                                        listView.setAdapter(adapter);
                                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                                    }
                                }
                            } else if (101 == listResponse.code) {
                                // Code 101 marks sizes as not needing detail. It appends a default
                                // entry, with id "1" and the localized default name, to the
                                // returned list, so the list shows at least that row.
                                isNeedSizeDetail = false;
                                sizeList = listResponse.object;
                                SizeInfo model = new SizeInfo();
                                model.setSizeId("1");
                                model.setSizeName(getString(R.string
                                        .default_goods_size_name));
                                sizeList.add(model);
                                DdmShopGoodsSizeListAdapter adapter = new DdmShopGoodsSizeListAdapter(getPageContext(), sizeList);
                                listView.setAdapter(adapter);
                                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                            } else {
                                // Any other response code ends in FAILED, as does a transport
                                // failure reported to the error callback below.
                                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                            }
                        }, (listResponseCall, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }

        ));
    }

    /**
     * Follows the same flow and response-code handling as getDdmGoodsSize, but both requests go
     * through NdmShopDataManager. Any change to the code handling must be made in both methods to
     * keep the two sources consistent.
     */
    private void getNdmGoodsSize() {
        addRequestCallToMap("bearerAccessToken", NdmShopDataManager.bearerAccessToken(token ->
                {
                    String tokenId = (String) token;
                    if (!TextUtils.isEmpty(tokenId)) {
                        addRequestCallToMap("goodsSizeList", NdmShopDataManager.goodsSizeList(tokenId,
                                getIntent().getStringExtra("goods_class_id"), (listResponseCall, listResponse) ->
                        {
                            if (100 == listResponse.code) {
                                isNeedSizeDetail = true;
                                sizeList = listResponse.object;
                                if (sizeList == null) {
                                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                                } else {
                                    if (sizeList.size() == 0) {
                                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                                    } else {
                                        DdmShopGoodsSizeListAdapter adapter = new DdmShopGoodsSizeListAdapter(getPageContext(),
                                                sizeList);
                                        listView.setAdapter(adapter);
                                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                                    }
                                }
                            } else if (101 == listResponse.code) {
                                isNeedSizeDetail = false;
                                sizeList = listResponse.object;
                                SizeInfo model = new SizeInfo();
                                model.setSizeId("1");
                                model.setSizeName(getString(R.string
                                        .default_goods_size_name));
                                sizeList.add(model);
                                DdmShopGoodsSizeListAdapter adapter = new DdmShopGoodsSizeListAdapter(getPageContext(), sizeList);
                                listView.setAdapter(adapter);
                                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                            } else {
                                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                            }
                        }, (listResponseCall, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }

        ));
    }
}
