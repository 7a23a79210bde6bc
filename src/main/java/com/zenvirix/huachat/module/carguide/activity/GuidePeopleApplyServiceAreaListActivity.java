/*
 * Shows the service areas fetched from GuideDataManager and returns the user's choice to the
 * activity that opened it. The "mark" intent extra picks the mode. With 0, taps toggle each row's
 * checked flag, and a top-bar submit button returns every checked model as a serializable "list"
 * extra. With any other value, one tap returns that row's id and name at once. onCreate sets the
 * LOADING state, onPageLoad sends the request, and its callbacks settle on FAILED, NODATA or
 * SUCCESS.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GuideDataManager;
import com.zenvirix.huachat.module.carguide.adapter.GuideServiceAreaAttractionListAdapter;
import com.zenvirix.huachat.module.carguide.model.GuideServiceAreaAttractionInfoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务区域
 */
public class GuidePeopleApplyServiceAreaListActivity extends HHSoftUIBaseLoadActivity {
    /**
     * Selection mode read from the intent in onCreate, before initValues and the click listener
     * read it. Zero means multi-select with a submit button; any other value means single-select.
     */
    private int mark = 0;
    private GuideServiceAreaAttractionListAdapter adapter;
    private List<GuideServiceAreaAttractionInfoModel> list;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(getString(R.string.guide_service_area));
        mark = getIntent().getIntExtra("mark", 0);//0 多选 提交   其他 单选 返回 id/name
        View view = View.inflate(getPageContext(), R.layout.activity_base_listview, null);
        listView = getViewByID(view, R.id.listview);
        containerView().addView(view);
        initValues();
        initListeners();
        // Only the request callbacks in getServiceAreaList move the page out of this LOADING
        // state.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        getServiceAreaList();
    }

    /**
     * 请求 地区 列表 数据
     */
    private void getServiceAreaList() {
        // The response list is kept in the field so the submit handler and the item listener work
        // on the same models whose checked flags the taps change. A null list counts as a failure
        // and an empty one as no data. Only a non-empty list creates the adapter, so adapter and
        // list stay unusable for taps until a successful load.
        addRequestCallToMap("getGuideServiceAreaAttraction",
                GuideDataManager.getGuideServiceAreaAttraction("",
                (call, response) -> {
                    list = response.object;
                    if (list == null) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    } else {
                        if (list.size() == 0) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                        } else {
                            // The adapter is given the same list object, so flipping a model's
                            // flag and calling notifyDataSetChanged is enough to redraw that row.
                            adapter = new GuideServiceAreaAttractionListAdapter(getPageContext(), list, 0);
                            listView.setAdapter(adapter);
                            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                        }
                    }
                }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void initValues() {
        if (mark == 0) {
            // The submit button is set up only in multi-select mode; single-select mode returns
            // straight from the item tap.
            topViewManager().moreTextView().setText(getString(R.string.submit));
            topViewManager().moreTextView().setTextSize(14);
            topViewManager().moreTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
            topViewManager().moreTextView().setOnClickListener(v -> {
                List<GuideServiceAreaAttractionInfoModel> selectList = new ArrayList<>();
                // A list that is still null, before or after a failed load, is iterated as an
                // empty one, so an early tap shows the toast instead of throwing.
                for (GuideServiceAreaAttractionInfoModel model : list == null ? new ArrayList<GuideServiceAreaAttractionInfoModel>() : list) {
                    if (model.isChecked()) {
                        selectList.add(model);
                    }
                }
                if (selectList.size() == 0) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.guide_select_service_area);
                } else {
                    Intent intent = new Intent();
                    // ArrayList implements Serializable, and the cast selects the putExtra
                    // overload that takes a Serializable.
                    intent.putExtra("list", (Serializable) selectList);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }
    }


    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mark == 0) {
                    // Flips the flag in place. For example, a row with checked false becomes true,
                    // and a second tap restores false.
                    list.get(position).setChecked(!list.get(position).isChecked());
                    adapter.notifyDataSetChanged();
                } else {
                    Intent intent = new Intent();
                    // Single-select mode returns the row's id and name as separate extras and
                    // closes the screen without a submit step.
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("name", list.get(position).getName());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            }
        });
    }


}
