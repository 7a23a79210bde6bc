/*
 * Two-level car type picker: it first loads the top-level types, and tapping one loads that type's
 * subtypes into the same list. The choice goes back to the caller as typeId and typeName. parentId
 * records which level is showing, with "0" meaning the top level, and the item click handler, the
 * back button and the response callback all branch on it. The adapter's list is a separate list
 * that is cleared and refilled from typeList or tempList as the level changes.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.BaseRegionClassAdapter;
import com.zenvirix.huachat.manager.GuideDataManager;
import com.zenvirix.huachat.module.carguide.model.GuideCarTypeInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：车型分类展示界面
 */
public class GuideCarTypeListActivity extends HHSoftUIBaseLoadActivity {
    /**
     * Id of the type whose children are showing; "0" means the top level.
     */
    private String parentId = "0";
    private List<GuideCarTypeInfoModel> typeList;
    /**
     * Subtypes of the top-level type at firstPosition; list mirrors it while parentId is not "0".
     */
    private List<GuideCarTypeInfoModel> tempList;
    private List<GuideCarTypeInfoModel> list;
    private BaseRegionClassAdapter adapter;
    private ListView listView;
    /**
     * Index of the tapped top-level type, used to put its name in front of a chosen subtype's
     * name.
     */
    private int firstPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.car_type);
        View view = View.inflate(getPageContext(), R.layout.activity_region_class_list, null);

        listView = getViewByID(view, R.id.listview);
        containerView().addView(view);
        listView.setBackgroundColor(getResources().getColor(R.color.background));
        listView.setDivider(getResources().getDrawable(R.color.background));
        listView.setDividerHeight(2);
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // -1 requests the top level.
        getCarType(-1);
    }

    /**
     * Type 1 returns a top-level type under its own name; any other type joins parent and subtype
     * names, so "SUV" and "Compact" give "SUV Compact".
     */
    private void finishActivity(int type, GuideCarTypeInfoModel carTypeInfoModel) {
        Intent intent = new Intent();
        intent.putExtra("typeId", carTypeInfoModel.getTypeId());
        if (1 == type) {
            intent.putExtra("typeName", carTypeInfoModel.getTypeName());
        } else {
            intent.putExtra("typeName", typeList.get(firstPosition).getTypeName() + " " + carTypeInfoModel.getTypeName());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 获取车型分类
     *
     * @param position 一级分类的位置，-1 表示获取一级分类
     */
    private void getCarType(final int position) {
        if (-1 == position) {
            parentId = "0";
        } else {
            // parentId is set before the request so the callback below takes the subtype branch;
            // only subtype loads show a progress dialog, while the first load uses the page's
            // loading state.
            parentId = typeList.get(position).getTypeId();
            HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        }
        addRequestCallToMap("guideCarTypeInfo", GuideDataManager.guideCarTypeInfo(parentId, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if ("0".equals(parentId)) {
                typeList = response.object;
                if (typeList == null) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                } else if (typeList.size() == 0) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                } else {
                    list = new ArrayList<>();
                    list.addAll(typeList);
                    adapter = new BaseRegionClassAdapter(getPageContext(), list);
                    listView.setAdapter(adapter);
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                }
            } else {
                tempList = response.object;
                if (tempList == null) {
                    // When no result comes back the level resets to the top, matching the
                    // top-level list still on screen.
                    parentId = "0";
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else if (tempList.size() == 0) {
                    // A type without subtypes is returned straight away.
                    finishActivity(1, typeList.get(position));
                } else {
                    // list stays the adapter's backing list, so it is cleared and refilled rather
                    // than replaced.
                    list.clear();
                    list.addAll(tempList);
                    adapter.notifyDataSetChanged();
                }
            }
        }, (call, e) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // A request error puts the page into its failed state at either level.
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }

    /**
     * 设置监听器
     */
    private void initListeners() {
        topViewManager().backTextView().setOnClickListener(v -> {
            if ("0".equals(parentId)) {
                finish();
            } else {
                // At subtype level, back shows the top-level list from typeList again instead of
                // closing the page.
                parentId = "0";
                list.clear();
                list.addAll(typeList);
                adapter.notifyDataSetChanged();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("0".equals(parentId)) {
                    firstPosition = position;
                    getCarType(position);
                } else {
                    // tempList lines up with the rows shown, since list was refilled from it.
                    finishActivity(2, tempList.get(position));
                }

            }
        });
    }
}
