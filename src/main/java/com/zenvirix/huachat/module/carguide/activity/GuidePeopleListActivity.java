/*
 * Shows a paged list of guides filtered by guide type, area, sort order, sex and age, and opens a
 * guide's detail page when a row is tapped. One GuidePeopleListReq holds every current filter.
 * onCreate fills in the type and area from the intent, the title opens an area picker, and three
 * dropdown popups under the filter bar each change one field. Every filter change resets the page
 * index to 1 and calls onPageLoad. getListData then copies the page index into the request and
 * fetches through GuideDataManager. The base list activity runs the paging with 20 items per page
 * and builds rows with GuidePeopleListAdapter.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GuideDataManager;
import com.zenvirix.huachat.model.ClazzChildInfo;
import com.zenvirix.huachat.module.carguide.model.GuidePeopleListModel;
import com.zenvirix.huachat.module.carguide.param.GuidePeopleListReq;
import com.zenvirix.huachat.module.carguide.window.MallGoodsFilterOrderPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

/**
 * <p>Description:导游列表 </p>
 *
 */

public class GuidePeopleListActivity extends HHSoftUIBaseListActivity<GuidePeopleListModel>
        implements View.OnClickListener {
    /**
     * Guide type taken from the "mark" extra, default 1. It is sent to the server as a string in
     * req and passed to the detail page as "type".
     */
    private int mark = 1;

    /**
     * Shared filter state. Every filter change mutates this one object, so reloads and later pages
     * keep all earlier choices together.
     */
    private GuidePeopleListReq req;

    private static final int REQUEST_CODE_AREA = 10;

    private LinearLayout sortLayout;
    private TextView sortTextView;
    private MallGoodsFilterOrderPopupWindow sortPopupWindow;
    /**
     * Built lazily on the first open of each popup. Each item's ID is its array index as a string,
     * so the index a popup reports matches the ID.
     */
    private List<ClazzChildInfo> sortList;

    private LinearLayout sexLayout;
    private TextView sexTextView;
    private MallGoodsFilterOrderPopupWindow sexPopupWindow;
    private List<ClazzChildInfo> sexList;

    private LinearLayout ageLayout;
    private TextView ageTextView;
    private MallGoodsFilterOrderPopupWindow agePopupWindow;
    private List<ClazzChildInfo> ageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.car_list);
        // Tapping the no-data view switches the list back to the loading state.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        // The filter bar is added under the title at a fixed 50dp height. The three popups also
        // drop down from this top view.
        topViewManager().topView().addView(initFilterView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                HHSoftDensityUtils.dip2px(getPageContext(), 50F)));
        mark = getIntent().getIntExtra("mark", 1);
        req = new GuidePeopleListReq();
        req.setGuideType(mark + "");
        req.setAreaId(getIntent().getStringExtra("areaId"));
        // The area name replaces the car_list title set above. The down-arrow drawable marks the
        // title as tappable for choosing another area.
        topViewManager().titleTextView().setText(getIntent().getStringExtra("areaName"));
        topViewManager().titleTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.arrow_bottom_order, 0);
        topViewManager().titleTextView().setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getPageContext(), 10));
        topViewManager().titleTextView().setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), GuidePeopleApplyServiceAreaListActivity.class);
            // Opens the area list with mark 1; its result comes back under REQUEST_CODE_AREA.
            intent.putExtra("mark", 1);
            startActivityForResult(intent, REQUEST_CODE_AREA);
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // The base class's page index is copied into req on every fetch. This lets the same
        // request object serve page 1 after a filter reset and every later page.
        req.setPage(getPageIndex());
        // On success, response.object goes to the base callback; on failure, null is passed in its
        // place.
        Call call = GuideDataManager.getGuidePeopleList(req,
                (call1, response) -> callBack.callBack(response.object),
                (call12, t) -> callBack.callBack(null));
        addRequestCallToMap("getGuidePeopleList", call);
    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<GuidePeopleListModel> list) {
        return new GuidePeopleListAdapter(getPageContext(), list);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), GuidePeopleInfoActivity.class);
        // The position indexes the currently loaded list. The guide's userId goes out as "puserId"
        // and the guide type as a string under "type".
        intent.putExtra("puserId",getPageListData().get(position).getUserId());
        intent.putExtra("type",mark +"");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_guide_people_filter_sort:
                showSortWindow();
                //排序
                break;
            case R.id.ll_guide_people_filter_sex:
                showSexWindow();
                //性别
                break;
            case R.id.ll_guide_people_filter_age:
                showAgeWindow();
                //年龄
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_AREA:
                    // A result without data is ignored, so the area, title and list stay as they
                    // were.
                    if (data == null) {
                        return;
                    }
                    // Takes the new area's id and name from the "id" and "name" extras. The page
                    // is reset to 1 so the reload starts from the first page of the new area.
                    req.setAreaId(data.getStringExtra("id"));
                    topViewManager().titleTextView().setText(data.getStringExtra("name"));
                    setPageIndex(1);
                    onPageLoad();
                    break;
            }
        }
    }

    //--------------PopupWindow------------
    private void showSortWindow() {
        // The list and popup are created only on the first open. initData still runs on every
        // open, which rebinds the items and a new selection callback.
        if (sortPopupWindow == null) {
            sortList = new ArrayList<>();
            List<String> sortNameList = Arrays.asList(getResources().getStringArray(R.array.guide_people_filter_sort));
            for (int i = 0; i < sortNameList.size(); i++) {
                ClazzChildInfo info = new ClazzChildInfo();
                info.setChildClazzID(i + "");
                info.setChildClazzName(sortNameList.get(i));
                sortList.add(info);
            }
            sortPopupWindow = new MallGoodsFilterOrderPopupWindow(getPageContext());
        }
        sortPopupWindow.initData(sortList, new HHSoftCallBack() {
            @Override
            public void callBack(Object object) {
                // pos is the tapped index, which also equals the item ID. For example, tapping the
                // third entry gives pos 2 and sets sortType to "2".
                int pos = (int) object;
                sortTextView.setText(sortList.get(pos).getChildClazzName());
                // The list's page index is reset before reloading.
                req.setSortType(pos + "");
                setPageIndex(1);
                onPageLoad();
            }
        });
        sortPopupWindow.showAsDropDown(topViewManager().topView());
    }
    private void showSexWindow() {
        if (sexPopupWindow == null) {
            sexList = new ArrayList<>();
            List<String> sortNameList = Arrays.asList(getResources().getStringArray(R.array.guide_people_filter_sex));
            for (int i = 0; i < sortNameList.size(); i++) {
                ClazzChildInfo info = new ClazzChildInfo();
                info.setChildClazzID(i + "");
                info.setChildClazzName(sortNameList.get(i));
                sexList.add(info);
            }
            sexPopupWindow = new MallGoodsFilterOrderPopupWindow(getPageContext());
        }
        sexPopupWindow.initData(sexList, new HHSoftCallBack() {
            @Override
            public void callBack(Object object) {
                int pos = (int) object;
                // Index 0 shows the generic info_sex label instead of that entry's own name; any
                // other index shows the entry's name.
                if (pos == 0) {
                    sexTextView.setText(R.string.info_sex);
                } else {
                    sexTextView.setText(sexList.get(pos).getChildClazzName());
                }
                // The sex value is shifted down by one: pos 0 sends "-1", pos 1 sends "0" and pos
                // 2 sends "1".
                req.setSexType((pos - 1) + "");
                setPageIndex(1);
                onPageLoad();
            }
        });
        sexPopupWindow.showAsDropDown(topViewManager().topView());
    }
    private void showAgeWindow() {
        if (agePopupWindow == null) {
            ageList = new ArrayList<>();
            List<String> sortNameList = Arrays.asList(getResources().getStringArray(R.array.guide_people_filter_age));
            for (int i = 0; i < sortNameList.size(); i++) {
                ClazzChildInfo info = new ClazzChildInfo();
                info.setChildClazzID(i + "");
                info.setChildClazzName(sortNameList.get(i));
                ageList.add(info);
            }
            agePopupWindow = new MallGoodsFilterOrderPopupWindow(getPageContext());
        }
        agePopupWindow.initData(ageList, new HHSoftCallBack() {
            @Override
            public void callBack(Object object) {
                int pos = (int) object;
                if (pos == 0) {
                    ageTextView.setText(R.string.age);
                } else {
                    ageTextView.setText(ageList.get(pos).getChildClazzName());
                }
                // Unlike sex, the age value is the index unchanged, so pos 0 sends "0" and pos 2
                // sends "2".
                req.setAgeType(pos + "");
                setPageIndex(1);
                onPageLoad();
            }
        });
        agePopupWindow.showAsDropDown(topViewManager().topView());
    }

    private View initFilterView() {
        View view = View.inflate(getPageContext(), R.layout.guide_include_people_filter, null);
        sortLayout = (LinearLayout) getViewByID(view, R.id.ll_guide_people_filter_sort);
        sortTextView = (TextView) getViewByID(view, R.id.tv_guide_people_filter_sort);
        sexLayout = (LinearLayout) getViewByID(view, R.id.ll_guide_people_filter_sex);
        sexTextView = (TextView) getViewByID(view, R.id.tv_guide_people_filter_sex);
        ageLayout = (LinearLayout) getViewByID(view, R.id.ll_guide_people_filter_age);
        ageTextView = (TextView) getViewByID(view, R.id.tv_guide_people_filter_age);
        // All three rows route to onClick, which dispatches on the view ID to open the matching
        // popup.
        sortLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        // The initial sort label is the first entry of the mall_goods_filter_order array.
        List<String> sortNameList = Arrays.asList(getResources().getStringArray(R.array.mall_goods_filter_order));
        sortTextView.setText(sortNameList.get(0));
        return view;
    }
}
