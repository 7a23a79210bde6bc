/*
 * Lets the user pick attractions or routes under the areas chosen earlier, which arrive as the
 * serializable "list" extra. The left list shows those areas with one of them highlighted, and the
 * right list shows the attractions of that area. A single request built from all the area ids
 * returns every attraction in one flat list. attractionList groups that list by parent id and
 * attaches each group to its area model. Taps on the right list flip each attraction's checked
 * flag and keep selectList in step. Reset clears everything, and confirm returns selectList as
 * "list". shopPosi records which area the right list is showing.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GuideDataManager;
import com.zenvirix.huachat.module.carguide.adapter.GuideServiceAreaAttractionListAdapter;
import com.zenvirix.huachat.module.carguide.model.GuideServiceAreaAttractionInfoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 服务景点
 */
public class GuidePeopleApplyServiceAttractionListActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    private ListView areaListView, attractionListView;
    private TextView resetTextView, sureTextView;
    /**
     * Areas from the intent. Here each model's checked flag marks the highlighted area rather than
     * a selection, and its attraction list is attached after the request returns.
     */
    private List<GuideServiceAreaAttractionInfoModel> list;
    //所有 景点/线路
    private List<GuideServiceAreaAttractionInfoModel> attractionListAll;
    /**
     * Kept so that highlight changes can be redrawn with notifyDataSetChanged; the right-hand
     * adapter is rebuilt instead each time it changes.
     */
    private GuideServiceAreaAttractionListAdapter areaAdapter;
    //地区 展示 position
    private int shopPosi;
    //保存 选中的 景点/线路
    private List<GuideServiceAreaAttractionInfoModel> selectList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(getString(R.string.guide_service_attraction));
        // The caller must supply a non-empty list under "list". initValues reads element 0, and
        // both the request loop and reset iterate the list.
        list = (List<GuideServiceAreaAttractionInfoModel>) getIntent().getSerializableExtra("list");

        // Starts empty on every launch and is the only thing returned on confirm.
        selectList = new ArrayList<>();
        View view = initView();
        containerView().addView(view);
        // Runs after initView, because it sets the adapter on areaListView, which initView
        // assigns.
        initValues();
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }


    @Override
    protected void onPageLoad() {
        getAreaAttractionInfo();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //重置
            case R.id.tv_guide_apply_reset:
                // Reset clears selectList and every checked flag on areas and attractions. It then
                // highlights area 0 and shows its attractions, the same state the screen has after
                // loading.
                selectList.clear();
                for (GuideServiceAreaAttractionInfoModel model : list) {
                    model.setChecked(false);
                    //拿到 景点 列表
                    List<GuideServiceAreaAttractionInfoModel> attractionList = model.getAttractionList();
                    if (attractionList != null && attractionList.size() > 0) {
                        for (GuideServiceAreaAttractionInfoModel attractionModel : attractionList) {
                            attractionModel.setChecked(false);
                        }
                    }
                }
                list.get(0).setChecked(true);
                // Resetting shopPosi keeps later attraction taps indexing into area 0's list,
                // which is the one now shown.
                shopPosi = 0;
                areaAdapter.notifyDataSetChanged();
                //拿到列表 景点 列表
                List<GuideServiceAreaAttractionInfoModel> attractionListAll = list.get(0).getAttractionList();
                if (attractionListAll == null) {
                    attractionListAll = new ArrayList<>();
                }
                attractionListView.setAdapter(new GuideServiceAreaAttractionListAdapter(getPageContext(), attractionListAll, 2));
                break;
            //确定
            case R.id.tv_guide_apply_sure:
                // selectList is created in onCreate, so in practice only the empty case shows the
                // toast.
                if (selectList == null || selectList.size() == 0) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.guide_select_service_attraction);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("list", (Serializable) selectList);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 请求 各个 地区 景点/线路 数据
     */
    private void getAreaAttractionInfo() {
        // Joins the area ids with "^". For example, ids "3", "7" and "9" give "3^7^9". If the
        // first id is empty, the string stays empty, and the next id starts it without a leading
        // caret.
        String areaIds = "";
        for (GuideServiceAreaAttractionInfoModel model : list) {
            if (TextUtils.isEmpty(areaIds)) {
                areaIds = model.getId();
            } else {
                areaIds += "^" + model.getId();
            }
        }
        HHSoftLogUtils.i("guidelog", "areaIds==" + areaIds);
        addRequestCallToMap("getGuideServiceAreaAttraction",
                GuideDataManager.getGuideServiceAreaAttraction(areaIds, (call, response) -> {
                    // The load state is decided by the area list from the intent, not by this
                    // response. A null or empty response still reaches SUCCESS, and every area
                    // then shows no attractions.
                    attractionListAll = response.object;
                    HHSoftLogUtils.i("guidelog", "attractionListAll==" + attractionListAll);
                    attractionList();
                    if (list == null) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    } else {
                        if (list.size() == 0) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                        } else {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                        }
                    }
                }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    /**
     * Inflates the two-pane layout and caches its views. Every later setup step depends on these
     * fields.
     */
    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.guide_activity_people_apply_attraction, null);
        areaListView = getViewByID(view, R.id.lv_guide_apply_area);
        attractionListView = getViewByID(view, R.id.lv_guide_apply_attraction);
        resetTextView = getViewByID(view, R.id.tv_guide_apply_reset);
        sureTextView = getViewByID(view, R.id.tv_guide_apply_sure);
        return view;
    }

    private void initValues() {
        // The models arrive with checked flags from the previous screen, where the flag meant
        // selected. Clearing the flags first keeps only area 0 highlighted here.
        for (GuideServiceAreaAttractionInfoModel model : list) {
            model.setChecked(false);
        }
        list.get(0).setChecked(true);
        areaAdapter = new GuideServiceAreaAttractionListAdapter(getPageContext(), list, 1);
        areaListView.setAdapter(areaAdapter);
    }


    /**
     * 筛选 出 所有 景点/线路 归属 各个 地区
     */
    private void attractionList() {
        // Groups by parent id. For example, A (parent "3"), B ("7") and C ("3") give {"3": [A, C],
        // "7": [B]}. The loop's local list hides the area field, and the put in the first branch
        // stores the same list object again.
        Map<String, List<GuideServiceAreaAttractionInfoModel>> attractionListMarkAll = new HashMap<>();

        HHSoftLogUtils.i("guidelog", "attractionListAll==" + attractionListAll);
        //筛选 出 所有 景点/线路 归属 各个 地区
        if (attractionListAll != null && attractionListAll.size() > 0) {
            for (GuideServiceAreaAttractionInfoModel model : attractionListAll) {
                if (attractionListMarkAll.containsKey(model.getParentId())) {
                    List<GuideServiceAreaAttractionInfoModel> list = attractionListMarkAll.get(model.getParentId());
                    list.add(model);
                    attractionListMarkAll.put(model.getParentId(), list);
                } else {
                    List<GuideServiceAreaAttractionInfoModel> list = new ArrayList<>();
                    list.add(model);
                    attractionListMarkAll.put(model.getParentId(), list);
                }
            }
        }
        // Each group is attached to the area whose id equals its key. Groups with no matching area
        // are dropped. Areas without a group keep whatever attraction list they already had.
        if (attractionListMarkAll.size() > 0) {
            Iterator iter = attractionListMarkAll.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                for (GuideServiceAreaAttractionInfoModel model : list) {
                    if (((String) entry.getKey()).equals(model.getId())) {
                        List<GuideServiceAreaAttractionInfoModel> attractionList = (List<GuideServiceAreaAttractionInfoModel>) entry.getValue();
                        model.setAttractionList(attractionList);
                        break;
                    }
                }
            }

        }

        // Shows area 0's attractions, matching the highlight that initValues set. A null list is
        // replaced by an empty one so the adapter gets rows to count.
        List<GuideServiceAreaAttractionInfoModel> attractionList = list.get(0).getAttractionList();
        if (attractionList == null) {
            attractionList = new ArrayList<>();
        }
        attractionListView.setAdapter(new GuideServiceAreaAttractionListAdapter(getPageContext(), attractionList, 2));

    }

    private void initListeners() {
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Recorded so the right-hand tap listener knows which area's attraction list its
                // positions refer to.
                shopPosi = position;
                for (GuideServiceAreaAttractionInfoModel model : list) {
                    model.setChecked(false);
                }
                list.get(position).setChecked(true);
                areaAdapter.notifyDataSetChanged();
                List<GuideServiceAreaAttractionInfoModel> attractionList = list.get(position).getAttractionList();
                if (attractionList == null) {
                    attractionList = new ArrayList<>();
                }
                attractionListView.setAdapter(new GuideServiceAreaAttractionListAdapter(getPageContext(), attractionList, 2));
            }
        });

        attractionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This is the same list that was given to the right-hand adapter, so position
                // indexes it directly. The list is non-null whenever a row exists, because a null
                // list is shown as a new empty list with no rows to tap.
                List<GuideServiceAreaAttractionInfoModel> attractionList = list.get(shopPosi).getAttractionList();
                boolean checked = !attractionList.get(position).isChecked();
                attractionList.get(position).setChecked(checked);
                attractionListView.setAdapter(new GuideServiceAreaAttractionListAdapter(getPageContext(), attractionList, 2));
                // Unchecking removes the first selectList entry with a matching id; checking
                // appends the model itself. For example, checking X gives [X], and unchecking X
                // gives [] again.
                if (!checked) {
                    int postions = -1;
                    for (int i = 0; i < selectList.size(); i++) {
                        if (attractionList.get(position).getId().equals(selectList.get(i).getId())) {
                            postions = i;
                            break;
                        }
                    }
                    if (postions > -1) {
                        selectList.remove(postions);
                    }
                } else {
                    selectList.add(attractionList.get(position));
                }

            }
        });
        // Both buttons go to onClick, which tells them apart by view id.
        resetTextView.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
    }
}
