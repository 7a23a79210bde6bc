/*
 * Selection list whose title and behaviour depend on the FLAG_MARK int extra; only mark 4 loads
 * data, a two-level product category tree from the server, while other marks only set a title.
 * Top-level categories are cached in clazzInfos and copied into list, which the adapter displays.
 * Tapping a category that has children replaces the contents of list with those children and
 * raises classLever to 1; the back button then restores the cached top level. Tapping a leaf, or
 * any item at level 1, ends the activity with RESULT_OK and the item's TYPE_ID and TYPE_NAME
 * extras.
 */
package com.zenvirix.huachat.module.baseui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.BaseRegionClassAdapter;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.proxy.FilterCondition;

import java.util.ArrayList;
import java.util.List;

public class BaseClassActivity extends HHSoftUIBaseLoadActivity {

    /**
     * 列表标记
     */
    public static final String FLAG_MARK = "flag_mark";
    /**
     * 从列表里面选择数据的时候需要储存值的ID，key型
     */
    public static final String TYPE_ID = "type_id";
    /**
     * 从列表里面选择数据的时候需要储存值得NAME，key型
     */
    public static final String TYPE_NAME = "type_name";

    /**
     * 标记类型
     */
    private int mark = 0;

    /**
     * 二级三级标记
     */
    private int typeLevel = 0;

    /**
     * Depth of the category list on screen when mark is 4: 0 is the top level, 1 is the children
     * of a tapped category.
     */
    private int classLever = 0;

    /**
     * 类型的ID
     */
    private String typeID = "0";
    /***
     * 国家ID
     */
    private String countryID = "";

    /***
     * 省份ID
     */
    private String provinceID = "";
    /***
     * 城市ID
     */
    private String cityID = "";

    /***
     * 地区ID
     */
    private String areaID = "";
    /***
     * 国家name
     */
    private String countryName = "";
    /***
     * 省name
     */
    private String provinceName = "";
    /***
     * 市name
     */
    private String cityName = "";
    /***
     * 地区name
     */
    private String areaName = "";

    private String selectCode = "";

    private String selectName = "";

    private ListView listView;
    private List<FilterCondition> list;

    /**
     * Created once, when the first response arrives; later level changes edit list in place and
     * call notifyDataSetChanged instead of building a new adapter.
     */
    private BaseRegionClassAdapter adapter;

    /**
     * 商品选择品类时二三级缓存
     */
    private List<ClazzInfo> clazzInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        initValue();

        initLinstener();

        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // Marks other than 4 start no request here.
        if (mark == 4) {
            getShopClassList();
        }
    }

    /**
     *
     * @Description:商品分类列表
     */
    private void getShopClassList() {
        addRequestCallToMap("shopClazz", MallDataManager.shopClazz((call, response) -> {
            // A null object from the response shows FAILED and an empty one shows NODATA; only a
            // non-empty result fills the list.
            clazzInfos = response.object;
            if (null == clazzInfos) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            } else {
                if (clazzInfos.size() == 0) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                } else {
                    // addAll copies the entries into list, so clearing list later on a level
                    // change leaves the clazzInfos cache intact for going back.
                    list.addAll(clazzInfos);
                    adapter = new BaseRegionClassAdapter(getPageContext(), list);
                    listView.setAdapter(adapter);
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                }
            }
        }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_base_listview, null);
        listView = (ListView) view.findViewById(R.id.listview);
        containerView().addView(view);
    }

    private void initValue() {
        list = new ArrayList<>();
        Intent intent = getIntent();
        mark = intent.getIntExtra(FLAG_MARK, 0);
        String title = getString(R.string.select);
        // Marks 3 and 5 share a title, as do 6 and 7; any unlisted mark keeps the generic select
        // title. Mark 4 takes the "title" extra and falls back to the shop category title when it
        // is empty.
        switch (mark) {
            case 0:
                title = getString(R.string.address_list);
                break;
            case 1:
                title = getString(R.string.goods_country);
                break;
            case 2:
                title = getString(R.string.goods_class);
                break;
            case 3:
            case 5:
                title = getString(R.string.goods_lang);
                break;
            case 4:
                title = getIntent().getStringExtra("title");
                if (TextUtils.isEmpty(title)) {
                    title = getString(R.string.shop_clazz);
                }
                break;
            case 6:
                title = getString(R.string.shop_manager);
                break;
            case 7:
                title = getString(R.string.shop_manager);
                break;
            case 8:
                title = getString(R.string.set_color);
                break;
            case 9:
                title = getString(R.string.select_brand);
                break;
            case 10:
                title = getString(R.string.select_reason);
                break;
            default:
                break;
        }
        topViewManager().titleTextView().setText(title);
    }

    private void initLinstener() {
        topViewManager().backTextView().setOnClickListener(v -> {
            // With mark 4 at level 1, back returns to the cached top level instead of closing the
            // screen. With other marks it closes only while typeLevel is 0, and nothing in this
            // class changes that value.
            if (mark == 4) {
                if (classLever == 1) {
                    classLever = 0;
                    list.clear();
                    list.addAll(clazzInfos);
                    adapter.notifyDataSetChanged();
                } else {
                    finish();
                }
            } else {
                if (typeLevel == 0) {
                    finish();
                }
            }

        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (mark == 4) {
                switch (classLever) {
                    case 0:
                        // This cast holds at level 0 because list was filled from clazzInfos.
                        ClazzInfo clazzInfo = (ClazzInfo) list.get(position);
                        if (clazzInfo.getChildCount() > 0) {
                            classLever++;
                            list.clear();
                            list.addAll(clazzInfo.getClazzChildInfos());
                            adapter.notifyDataSetChanged();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra(TYPE_ID, list.get(position).filterID());
                            intent.putExtra(TYPE_NAME, list.get(position).filterName());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        break;
                    // Level 1 is the deepest level, so any tap here returns the item without
                    // checking for children.
                    case 1:
                        Intent intent = new Intent();
                        intent.putExtra(TYPE_ID, list.get(position).filterID());
                        intent.putExtra(TYPE_NAME, list.get(position).filterName());
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }
            }
        });
    }
}
