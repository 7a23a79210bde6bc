/*
 * Lets the user drill down through up to three levels of goods categories and hands the chosen
 * path back to the caller. Each level is fetched in two steps: first a bearer token, then the
 * children of parentClassId. Both come from DdmShopDataManager when the source extra is 1, or from
 * NdmShopDataManager when it is 2. Every successful non-empty load saves its list for that level
 * and advances classLever, so a row tapped afterwards is stored in param under key 1, 2 or 3. A
 * leaf row ends the walk, and onBack steps back through the saved level lists before closing the
 * page.
 */
package com.zenvirix.huachat.module.ddm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.DdmShopDataManager;
import com.zenvirix.huachat.manager.NdmShopDataManager;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.module.ddm.param.DdmSelfHelpPublishReq;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品分类
 *
 */
public class DdmGoodsClassListActivity extends HHSoftUIBaseLoadActivity {
    /**
     * Raw result of the most recent category request; the three lists below keep a per-level copy
     * so onBack can redisplay an earlier level without a new request.
     */
    private List<ClazzInfo> mClassList;//选中分类的子分类
    private List<ClazzInfo> mFirstList;
    private List<ClazzInfo> mSecondList;
    private List<ClazzInfo> mThirdList;
    /**
     * Backing list of the current adapter; it is always a separate copy, so clearing it in onBack
     * leaves the per-level copies intact.
     */
    private List<ClazzInfo> mList;
    private ListView listView;
    private FCGoodsClassListAdapter adapter;
    //用来计数分类级别
    private int classLever = 0;
    //父分类ID
    private String parentClassId = "0";
    /**
     * Read once from the intent; parsed as an int it selects the data manager (1 or 2), and no
     * request is made for any other value.
     */
    private String source;// 来源
    private static final int REQUEST_CODE_SELF_HELP = 10;
    /**
     * Selected category per level, keyed by the value classLever had when the row was tapped,
     * which is 1, 2 or 3 after the loads below.
     */
    private Map<Integer, ClazzInfo> param = new HashMap<>();
    /**
     * Intent extra defaulting to 0: with 0 a leaf selection goes to jumpToSelfHelp, with any other
     * value it is returned as the result; 1 also switches the title and is passed as a boolean to
     * the category request.
     */
    private int mark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mark = getIntent().getIntExtra("mark", 0);
        source = getIntent().getStringExtra("source");
        topViewManager().titleTextView().setText(getString(1 == mark ? R.string.ddms_goods_type : R.string.goods_class));
        topViewManager().backTextView().setOnClickListener(v -> onBack());
        initView();
        initValues();
        initListeners();
        // The loading state stays until a category callback moves it to success, no-data or
        // failed.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        getGoodsClassList();
    }

    /**
     * 获取分类
     */
    private void getGoodsClassList() {
        // With the fallback of 0, a source that is neither 1 nor 2 starts no request and the page
        // keeps its current load state.
        switch (TurnsUtils.getInt(source, 0)) {
            case 1:
                getDdmGoodsClassList();
                break;
            case 2:
                getNdmGoodsClassList();
                break;
        }
    }

    private void getDdmGoodsClassList() {
        // The token request must finish first; an empty or null token marks the page failed
        // without asking for categories.
        addRequestCallToMap("bearerAccessToken", DdmShopDataManager.bearerAccessToken(result -> {
            String token = (String) result;
            if (TextUtils.isEmpty(token)) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            } else {
                // Requests the children of parentClassId, which is "0" for the top level and the
                // tapped row's ID for deeper levels.
                addRequestCallToMap("ddmGoodsClassList", DdmShopDataManager.ddmGoodsClassList(token, parentClassId, 1 == mark, (call, response) -> {
                    mClassList = response.object;
                    // A null list means the request failed, while an empty one is a level with no
                    // categories; in both cases classLever and the displayed list stay unchanged.
                    if (mClassList == null) {
                        //获取分类失败
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    } else {
                        if (mClassList.size() == 0) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                        } else {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                            //保存各级数据
                            switch (classLever) {
                                // classLever still holds the level being loaded here: 0 for the
                                // top, 1 and 2 for deeper ones; a fourth level would match no case
                                // and not be saved.
                                case 0:
                                    mFirstList = new ArrayList<>();
                                    mFirstList.addAll(mClassList);
                                    break;
                                case 1:
                                    mSecondList = new ArrayList<>();
                                    mSecondList.addAll(mClassList);
                                    break;
                                case 2:
                                    mThirdList = new ArrayList<>();
                                    mThirdList.addAll(mClassList);
                                    break;
                            }
                            // Incremented only after a non-empty load, so it counts displayed
                            // levels; e.g. once the second level appears it is 2, and taps there
                            // are stored under param key 2.
                            classLever++;
                            mList = new ArrayList<>();
                            mList.addAll(mClassList);
                            // A fresh adapter is set for each loaded level, whereas onBack refills
                            // mList and notifies the last adapter.
                            adapter = new FCGoodsClassListAdapter(getPageContext(), mList);
                            listView.setAdapter(adapter);
                        }
                    }
                }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
            }
        }));
    }

    /**
     * Same flow as getDdmGoodsClassList, but both the token and the category list come from
     * NdmShopDataManager.
     */
    private void getNdmGoodsClassList() {
        addRequestCallToMap("bearerAccessToken", NdmShopDataManager.bearerAccessToken(result -> {
            String token = (String) result;
            if (TextUtils.isEmpty(token)) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            } else {
                addRequestCallToMap("ddmGoodsClassList", NdmShopDataManager.ddmGoodsClassList(token, parentClassId, 1 == mark, (call, response) -> {
                    mClassList = response.object;
                    if (mClassList == null) {
                        //获取分类失败
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    } else {
                        if (mClassList.size() == 0) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                        } else {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                            //保存各级数据
                            switch (classLever) {
                                case 0:
                                    mFirstList = new ArrayList<>();
                                    mFirstList.addAll(mClassList);
                                    break;
                                case 1:
                                    mSecondList = new ArrayList<>();
                                    mSecondList.addAll(mClassList);
                                    break;
                                case 2:
                                    mThirdList = new ArrayList<>();
                                    mThirdList.addAll(mClassList);
                                    break;
                            }
                            classLever++;
                            mList = new ArrayList<>();
                            mList.addAll(mClassList);
                            adapter = new FCGoodsClassListAdapter(getPageContext(), mList);
                            listView.setAdapter(adapter);
                        }
                    }
                }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
            }
        }));
    }


    private void initView() {

        View view = View.inflate(getPageContext(), R.layout.activity_region_class_list, null);
        listView = (ListView) getViewByID(view, R.id.listview);
        containerView().addView(view);
    }

    private void initValues() {
        listView.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        listView.setDivider(getResources().getDrawable(R.color.background));
        // Divider is 2 pixels, drawn in the background colour.
        listView.setDividerHeight(2);
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClazzInfo clazzInfo2 = mList.get(position);
                // Overwrites any earlier pick at this level, so going back and choosing another
                // row replaces it.
                param.put(classLever, clazzInfo2);

                // A row reporting no children is a leaf and ends the selection.
                if (clazzInfo2.getChildCount() == 0) {
                    //无子分类
                    if (mark == 0) {
                        jumpToSelfHelp();
                    } else {
                        // Copies each stored level into the matching first, second or third
                        // fields; keys other than 1 to 3 are ignored.
                        DdmSelfHelpPublishReq req = new DdmSelfHelpPublishReq();
                        for (Map.Entry entry : param.entrySet()) {
                            if (1 == (int) entry.getKey()) {
                                req.setFirst_class_id(((ClazzInfo) entry.getValue()).getClazzID());
                                req.setFirst_class_name(((ClazzInfo) entry.getValue()).getClazzName());
                            } else if (2 == (int) entry.getKey()) {
                                req.setSecond_class_id(((ClazzInfo) entry.getValue()).getClazzID());
                                req.setSecond_class_name(((ClazzInfo) entry.getValue()).getClazzName());
                            } else if (3 == (int) entry.getKey()) {
                                req.setThird_class_id(((ClazzInfo) entry.getValue()).getClazzID());
                                req.setThird_class_name(((ClazzInfo) entry.getValue()).getClazzName());
                            }
                        }
                        // The weight comes from the deepest selected level: the third if one was
                        // picked, otherwise the second, or the first if only it was picked.
                        String weight = param.containsKey(3) ? param.get(3).getRemark() : param.containsKey(2) ? param.get(2).getRemark() : param.get(1).getRemark();
                        // The caller receives the request object under "param" and the weight
                        // under "weight", then this page closes.
                        Intent intent = new Intent();
                        intent.putExtra("param", req);
                        intent.putExtra("weight", weight);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    //有子分类
                    parentClassId = clazzInfo2.getClazzID();
                    // Loads the tapped row's children through the same source-specific path; on
                    // success that level replaces the list and classLever advances.
                    getGoodsClassList();
                }
            }
        });
    }

    private void jumpToSelfHelp() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the REQUEST_CODE_SELF_HELP screen closes this page as well; other
        // results and codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELF_HELP:
                    finish();
                    break;
            }
        }
    }

    private void onBack() {
        // Steps back one level at a time using the saved lists; e.g. from level 3 it drops param
        // key 3, sets classLever to 2 and shows mSecondList again.
        if (classLever == 3) {
            // Only the pick at the level being left is removed; the pick that led into it stays
            // until a new tap overwrites it.
            param.remove(classLever);
            classLever = 2;
            mList.clear();
            mList.addAll(mSecondList);
            adapter.notifyDataSetChanged();
        } else if (classLever == 2) {
            param.remove(classLever);
            classLever = 1;
            mList.clear();
            mList.addAll(mFirstList);
            adapter.notifyDataSetChanged();
        } else {
            // Reached with classLever at 0 or 1, so on the top level, or before any list has
            // loaded, back closes the page.
            finish();
        }
    }
}
