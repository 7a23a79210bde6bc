/*
 * Builds a filter page for a luxury goods list where the user picks brands, child classes, a price
 * range and a discount range, or reapplies a filter saved earlier. Loading runs in a chain:
 * first-level classes are fetched, then the brand list, and only then does bindInitData build the
 * left menu, brand lists and shared state. Each brand or class the user ticks becomes a LableInfo
 * in lableInfos, which drives the chip row and is read back when confirming or saving. Results are
 * sent one of two ways, chosen by mark: as Intent extras that start LuxuryGoodsListActivity, or as
 * a Bundle passed to a callback that initGoodsListFilter registers.
 */
package com.zenvirix.huachat.module.mallluxury.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.database.DatabaseClient;
import com.zenvirix.huachat.database.table.TableLuxuryFilterRecord;
import com.zenvirix.huachat.manager.MallLuxuryDataManager;
import com.zenvirix.huachat.model.BrandInfo;
import com.zenvirix.huachat.model.ClazzChildInfo;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.model.LableInfo;
import com.zenvirix.huachat.module.mallluxury.activity.LuxuryGoodsListActivity;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryBrandGatherInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryFilterInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHAtMostGridView;
import com.zenvirix.huachat.view.HHIndexListView;
import com.zenvirix.smack.utils.MessageUtils;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.SeekBarState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The chip list lableInfos and the checked flags on BrandInfo and ClazzChildInfo objects are kept
 * in step by hand. Every toggle, chip removal or clear updates both sides and then refreshes the
 * affected adapters.
 */
public class MallLuxuryFilterFragment extends HHSoftUIBaseLoadFragment implements View.OnClickListener {
    private ListView leftListView;
    private FlexboxLayout labelLayout;
    private HHIndexListView brandListView;
    private ListView clazzListView;
    private ListView recordListView;
    private LinearLayout priceLayout;
    private RangeSeekBar priceSeekBar;
    private RangeSeekBar discountSeekBar;
    private TextView clearTextView;
    private TextView saveTextView;
    private TextView sureTextView;
    /**
     * Left-menu entries: the server's first-level classes plus three local entries with IDs "-1"
     * (brands), "-2" (price) and "-3" (saved filters) that bindInitData adds.
     */
    private List<ClazzInfo> firstClassInfos;
    private LuxuryFilterFirstClazzAdapter firstClazzAdapter;
    private LuxuryFilterClazzAdapter clazzAdapter;
    private LuxuryFilterBrandAdapter brandAdapter;
    private LuxuryFilterBrandHotAdapter hotBrandAdapter;
    /**
     * Created again on each visit to the saved-filters entry, over the list in recordInfos.
     */
    LuxuryFilterRecordAdapter recordAdapter;
    /**
     * ID of the first-level class whose child classes are shown now. It is the key into
     * gradeClassMap and is stored in each class label as its first class ID.
     */
    private String parentID = "0";
    /**
     * The four range fields start at the values doSureFilter and saveFilter treat as "nothing
     * chosen". The seek bar listeners overwrite them with the user's choice.
     */
    private String minDiscount = "0.3";
    private String maxDiscount = "1.0";
    private String minPrice = "0";
    /**
     * Set to "0" both at start and when the price bar's right thumb reaches 20000, while the right
     * indicator shows the luxury_unlimited string.
     */
    private String maxPrice = "0";
    /**
     * Hot and full brand lists. isIncludedBrand and isIncludedHotBrand search these same lists to
     * sync checked state between them.
     */
    private LuxuryBrandGatherInfo brandGatherInfo;
    /**
     * Working list behind the child-class adapter, cleared and refilled from gradeClassMap
     * whenever a first-level class is shown.
     */
    private List<ClazzInfo> gradeClazzInfos;
    /**
     * Child-class lists cached by first-level class ID, so a class that was opened before needs no
     * new request.
     */
    private Map<String, List<ClazzInfo>> gradeClassMap;
    /**
     * Selected chips. Type "1" holds brands keyed by brand ID; type "2" holds child classes keyed
     * by child class ID, with their first and second class IDs.
     */
    private List<LableInfo> lableInfos;
    private HHSoftCallBack callBack;
    /**
     * Saved filters loaded from the database. Row positions in recordListView index straight into
     * this list.
     */
    List<LuxuryFilterInfo> recordInfos;
    /**
     * 0 starts LuxuryGoodsListActivity with the result; 1, set by initGoodsListFilter, hands the
     * result to callBack as a Bundle.
     */
    private int mark = 0;

    @Override
    protected void onCreate() {
        topViewManager().titleTextView().setText(R.string.luxury_filter);
        initView();
        initLinstener();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * First-level classes are fetched only while firstClassInfos is null. Once they are held, only
     * the brand list is fetched again, and that in turn runs bindInitData.
     */
    @Override
    protected void onPageLoad() {
        if (firstClassInfos == null) {
            firstClazzList();
        } else {
            luxuryBrandList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing removes only brand and class chips and unticks their sources. The price and
            // discount fields and seek bars stay as they are.
            case R.id.tv_luxury_filter_clear:
                if (lableInfos != null && lableInfos.size() > 0) {
                    // Removing through the iterator empties lableInfos while it is walked, which a
                    // for-each loop with list.remove could not do.
                    for (Iterator<LableInfo> iterator = lableInfos.iterator(); iterator.hasNext(); ) {
                        LableInfo labelInfo = iterator.next();
                        iterator.remove();
                        if ("1".equals(labelInfo.getType())) {
                            // A brand can appear in both the hot list and the full list, so both
                            // copies are unticked.
                            BrandInfo hotBrandInfo = isIncludedHotBrand(labelInfo.getLableID());
                            if (hotBrandInfo != null) {
                                hotBrandInfo.setChecked(false);
                            }
                            BrandInfo brandInfo = isIncludedBrand(labelInfo.getLableID());
                            if (brandInfo != null) {
                                brandInfo.setChecked(false);
                            }
                        } else if ("2".equals(labelInfo.getType())) {
                            // isIncludedClass also unticks the cached copy in gradeClassMap. It
                            // returns the matching child only if its class is among those shown
                            // now.
                            ClazzChildInfo childInfo = isIncludedClass(labelInfo);
                            if (childInfo != null) {
                                childInfo.setChecked(false);
                            }
                        }
                    }
                    if (hotBrandAdapter != null) {
                        hotBrandAdapter.notifyDataSetChanged();
                    }
                    if (brandAdapter != null) {
                        brandAdapter.notifyDataSetChanged();
                    }
                    if (clazzAdapter != null) {
                        clazzAdapter.notifyDataSetChanged();
                    }
                    // Called after the loop so the chip row is rebuilt once, from the now empty
                    // list, and hidden.
                    bindLabelData();
                }
                break;
            case R.id.tv_luxury_filter_save:
                saveFilter();
                break;
            case R.id.tv_luxury_filter_sure:
                doSureFilter();
                break;
        }
    }

    /**
     * 从商品list进入筛选页面
     * @param onClickListener 返回监听
     * @param callBack 确定筛选监听
     */
    public void initGoodsListFilter(View.OnClickListener onClickListener, HHSoftCallBack callBack) {
        // Switches the page to callback mode and swaps the back button for a close icon that runs
        // the caller's listener. It must run before the user confirms, or results go to
        // LuxuryGoodsListActivity instead.
        this.mark = 1;
        this.callBack = callBack;
        topViewManager().backTextView().setVisibility(View.GONE);
        topViewManager().lineView().setVisibility(View.GONE);
        topViewManager().moreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.luxury_filter_close, 0, 0, 0);
        topViewManager().moreTextView().setOnClickListener(onClickListener);
    }

    /**
     * Inflates the page body and keeps references to every panel that the left menu shows or
     * hides.
     */
    private void initView() {
        View mainView = View.inflate(getPageContext(), R.layout.mall_luxury_fragment_filter, null);
        leftListView = getViewByID(mainView, R.id.lv_luxury_filter_left);
        labelLayout = getViewByID(mainView, R.id.fl_luxury_filter_clazz);
        brandListView = getViewByID(mainView, R.id.lv_luxury_filter_brand);
        clazzListView = getViewByID(mainView, R.id.lv_luxury_filter_clazz);
        recordListView = getViewByID(mainView, R.id.lv_luxury_filter_record);
        priceLayout = getViewByID(mainView, R.id.ll_luxury_filter_price);
        priceSeekBar = getViewByID(mainView, R.id.rsb_luxury_filter_price_range);
        discountSeekBar = getViewByID(mainView, R.id.rsb_luxury_filter_discount_range);
        clearTextView = getViewByID(mainView, R.id.tv_luxury_filter_clear);
        saveTextView = getViewByID(mainView, R.id.tv_luxury_filter_save);
        sureTextView = getViewByID(mainView, R.id.tv_luxury_filter_sure);
        containerView().addView(mainView);
    }

    /**
     * Wires the three bottom buttons, sets up both range bars with their starting indicators, and
     * wires tap and long-press on saved filter rows.
     */
    private void initLinstener() {
        clearTextView.setOnClickListener(this);
        saveTextView.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
        //////////////////////////范围选择器的范围是0-20000/////////////////////////////////////
        priceSeekBar.setValue(0, 100);
        // Indicators start at 0 and "unlimited" to match the thumbs at 0 and 100, since each step
        // is worth 200.
        priceSeekBar.getLeftSeekBar().setIndicatorText(getString(R.string.rmb_price_unit) + 0);
        priceSeekBar.getRightSeekBar().setIndicatorText(getString(R.string.luxury_unlimited));
        priceSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Thumb values are floored and multiplied by 200, so 37.6 shows as 7400. This
                // callback only updates the text; the price fields change when the drag stops.
                int left = ((int) Math.floor(leftValue)) * 200;
                int right = ((int) Math.floor(rightValue)) * 200;
                view.getLeftSeekBar().setIndicatorText(getString(R.string.rmb_price_unit) + left);
                view.getRightSeekBar().setIndicatorText(getString(R.string.rmb_price_unit) + right);
                // The top of the scale (100 × 200) shows as unlimited instead of a number.
                if (20000 == right) {
                    view.getRightSeekBar().setIndicatorText(getString(R.string.luxury_unlimited));
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // Reads both thumbs from the bar's state, since this callback gets no values, and
                // stores them in minPrice and maxPrice as whole numbers of 200.
                SeekBarState[] states = view.getRangeSeekBarState();
                int left = ((int) Math.floor(states[0].value)) * 200;
                int right = ((int) Math.floor(states[1].value)) * 200;
                view.getLeftSeekBar().setIndicatorText(getString(R.string.rmb_price_unit) + left);
                view.getRightSeekBar().setIndicatorText(getString(R.string.rmb_price_unit) + right);
                minPrice = left + "";
                maxPrice = right + "";
                // Reaching 20000 stores maxPrice as "0", the same value as the untouched default,
                // so a full-width bar counts as no upper limit in the empty-filter checks.
                if (20000 == right) {
                    maxPrice = "0";
                    view.getRightSeekBar().setIndicatorText(getString(R.string.luxury_unlimited));
                }
            }
        });
        //////////////////////////范围选择器的范围是3-10/////////////////////////////////////
        discountSeekBar.setValue(0.0f, 70.0f);
        discountSeekBar.getLeftSeekBar().setIndicatorText("3" + getString(R.string.luxury_discount_hint));
        discountSeekBar.getRightSeekBar().setIndicatorText(getString(R.string.luxury_discount_whole));
        discountSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // The bar value is mapped to a 3 to 10 scale. leftValue 15 gives the text "4.5"
                // and rightValue 70 gives "10.0"; both are handed to TurnsUtils.getDouble.
                double left = TurnsUtils.getDouble(3 + leftValue / 10 + "", 1, 3d);
                double right = TurnsUtils.getDouble(3 + rightValue / 10 + "", 1, 10d);
                // Dividing by 10 gives the stored fraction, so 4.5 becomes 0.45 for minDiscount
                // and 10 becomes 1.0 for maxDiscount. Unlike the price bar, these fields update
                // while the user drags.
                minDiscount = TurnsUtils.getDouble(left / 10 + "", 0.3) + "";
                maxDiscount = TurnsUtils.getDouble(right / 10 + "", 1.0) + "";
                // Whole values drop their decimal, so "8.0" shows as 8. Other values keep it, so
                // 4.5 shows as 4.5; the unit text from luxury_discount_hint follows.
                view.getLeftSeekBar().setIndicatorText((isInteger(left + "") ? (int) Math.floor(left) + "" : left + "") + getString(R.string.luxury_discount_hint));
                view.getRightSeekBar().setIndicatorText((isInteger(right + "") ? (int) Math.floor(right) + "" : right + "") + getString(R.string.luxury_discount_hint));
                // The top of the scale shows the luxury_discount_whole string instead of a number.
                if (10d == right) {
                    view.getRightSeekBar().setIndicatorText(getString(R.string.luxury_discount_whole));
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                SeekBarState[] states = view.getRangeSeekBarState();
                // Repeats the onRangeChanged mapping, using the thumb values from the bar's state
                // so the stored fields match where the thumbs settle.
                double left = TurnsUtils.getDouble(3 + states[0].value / 10 + "", 1, 3d);
                double right = TurnsUtils.getDouble(3 + states[1].value / 10 + "", 1, 10d);
                minDiscount = TurnsUtils.getDouble(left / 10 + "", 0.3) + "";
                maxDiscount = TurnsUtils.getDouble(right / 10 + "", 1.0) + "";
                view.getLeftSeekBar().setIndicatorText((isInteger(left + "") ? (int) Math.floor(left) + "" : left + "") + getString(R.string.luxury_discount_hint));
                view.getRightSeekBar().setIndicatorText((isInteger(right + "") ? (int) Math.floor(right) + "" : right + "") + getString(R.string.luxury_discount_hint));
                if (10d == right) {
                    view.getRightSeekBar().setIndicatorText(getString(R.string.luxury_discount_whole));
                }
            }
        });
        // Tapping a saved filter applies it right away through doRecordFilter, without changing
        // what is selected on this page.
        recordListView.setOnItemClickListener((parent, view, position, id) -> {
            LuxuryFilterInfo info = recordInfos.get(position);
            doRecordFilter(info);
        });
        // Long press asks to delete the saved filter. The row leaves the list only after the
        // database reports success. Returning true consumes the press so a tap is not fired as
        // well.
        recordListView.setOnItemLongClickListener((parent, view, position, id) -> {
            if (recordInfos != null && recordInfos.size() > 0) {
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.luxury_quit_filter_delete), (dialog, action) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == action) {
                        // position is captured when the dialog opens and used again inside the
                        // database callback to remove the same row.
                        String recordId = recordInfos.get(position).getRecordID();
                        DatabaseClient.getInstance().deleteLuxuryFilterRecord(recordId, new DatabaseClient.ResultCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                recordInfos.remove(position);
                                recordAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(DatabaseClient.ErrorCode code) {

                            }
                        });
                    }
                });
            }
            return true;
        });
    }

    /**
     * Applies a saved filter as stored: IDs come from its own label lists, and prices and
     * discounts from its fields, not from the page's current choices.
     */
    private void doRecordFilter(LuxuryFilterInfo filterInfo) {
        List<LableInfo> brandList = filterInfo.getBrandList();
        List<LableInfo> clazzList = filterInfo.getClazzList();
        // Label IDs are joined with "|". Labels "12" and "34" give "12|34", and an empty list
        // leaves "".
        String classIDs = "", brandIDs = "";
        if (clazzList != null && clazzList.size() > 0) {
            for (LableInfo labelInfo : clazzList) {
                if (TextUtils.isEmpty(classIDs)) {
                    classIDs = labelInfo.getLableID();
                } else {
                    classIDs = classIDs + "|" + labelInfo.getLableID();
                }
            }
        }
        if (brandList != null && brandList.size() > 0) {
            for (LableInfo labelInfo : brandList) {
                if (TextUtils.isEmpty(brandIDs)) {
                    brandIDs = labelInfo.getLableID();
                } else {
                    brandIDs = brandIDs + "|" + labelInfo.getLableID();
                }
            }
        }
        // Uses the same extras or Bundle keys as doSureFilter, so both paths feed the goods list
        // in one format.
        if (mark == 0) {
            Intent intent = new Intent(getPageContext(), LuxuryGoodsListActivity.class);
            intent.putExtra("goodsType", "0");
            intent.putExtra("classIDs", classIDs);
            intent.putExtra("brandIDs", brandIDs);
            intent.putExtra("minPrice", filterInfo.getMinPrice());
            intent.putExtra("maxPrice", filterInfo.getMaxPrice());
            intent.putExtra("minDiscount", filterInfo.getMinDiscount());
            intent.putExtra("maxDiscount", filterInfo.getMaxDiscount());
            startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("classIDs", classIDs);
            bundle.putString("brandIDs", brandIDs);
            bundle.putString("minPrice", filterInfo.getMinPrice());
            bundle.putString("maxPrice", filterInfo.getMaxPrice());
            bundle.putString("minDiscount", filterInfo.getMinDiscount());
            bundle.putString("maxDiscount", filterInfo.getMaxDiscount());
            if (callBack != null) {
                callBack.callBack(bundle);
            }
        }
    }

    /**
     * Gathers the current chips and ranges and delivers them by the path that mark selects.
     */
    private void doSureFilter() {
        List<LableInfo> brandList = getBrandList();
        List<LableInfo> clazzList = getClazzList();
        // The "nothing chosen" check runs only when mark is 0. In callback mode an empty filter is
        // still passed on.
        if (mark == 0 && brandList.size() == 0 && clazzList.size() == 0 && "0".equals(minPrice)
                && "0".equals(maxPrice) && "0.3".equals(minDiscount) && "1.0".equals(maxDiscount)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.luxury_filter_empty);
            return;
        }
        // Joined with "|" in chip order, as in doRecordFilter.
        String classIDs = "", brandIDs = "";
        if (clazzList != null && clazzList.size() > 0) {
            for (LableInfo labelInfo : clazzList) {
                if (TextUtils.isEmpty(classIDs)) {
                    classIDs = labelInfo.getLableID();
                } else {
                    classIDs = classIDs + "|" + labelInfo.getLableID();
                }
            }
        }
        if (brandList != null && brandList.size() > 0) {
            for (LableInfo labelInfo : brandList) {
                if (TextUtils.isEmpty(brandIDs)) {
                    brandIDs = labelInfo.getLableID();
                } else {
                    brandIDs = brandIDs + "|" + labelInfo.getLableID();
                }
            }
        }
        // Mode 0 passes goodsType "0" along with the filter. The callback Bundle carries no
        // goodsType.
        if (mark == 0) {
            Intent intent = new Intent(getPageContext(), LuxuryGoodsListActivity.class);
            intent.putExtra("goodsType", "0");
            intent.putExtra("classIDs", classIDs);
            intent.putExtra("brandIDs", brandIDs);
            intent.putExtra("minPrice", minPrice);
            intent.putExtra("maxPrice", maxPrice);
            intent.putExtra("minDiscount", minDiscount);
            intent.putExtra("maxDiscount", maxDiscount);
            startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("classIDs", classIDs);
            bundle.putString("brandIDs", brandIDs);
            bundle.putString("minPrice", minPrice);
            bundle.putString("maxPrice", maxPrice);
            bundle.putString("minDiscount", minDiscount);
            bundle.putString("maxDiscount", maxDiscount);
            if (callBack != null) {
                callBack.callBack(bundle);
            }
        }
    }

    /**
     * Stores the current filter as a new saved record for the signed-in user. The saved-filters
     * list shows it the next time that entry is opened.
     */
    private void saveFilter() {
        List<LableInfo> brandList = getBrandList();
        List<LableInfo> clazzList = getClazzList();
        // Refuses to save a filter equal to the defaults, using the same test as doSureFilter but
        // in both modes.
        if (brandList.size() == 0 && clazzList.size() == 0 && "0".equals(minPrice)
                && "0".equals(maxPrice) && "0.3".equals(minDiscount) && "1.0".equals(maxDiscount)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.luxury_filter_empty);
            return;
        }
        LuxuryFilterInfo info = new LuxuryFilterInfo();
        info.setUserID(UserInfoUtils.getUserID(getPageContext()));
        // A new ID from MessageUtils.createMsgID keys the record, and the long-press delete uses
        // the same ID.
        info.setRecordID(MessageUtils.createMsgID());
        info.setBrandList(brandList);
        info.setClazzList(clazzList);
        info.setMinPrice(minPrice);
        info.setMaxPrice(maxPrice);
        info.setMinDiscount(minDiscount);
        info.setMaxDiscount(maxDiscount);
        // The insert is handed to DatabaseClient.execute. The user gets no feedback on success or
        // failure.
        DatabaseClient.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TableLuxuryFilterRecord.getInstance().addFilterRecord(info);
            }
        });
    }

    /**
     * Reloads saved filters on each visit and replaces recordInfos and its adapter. The error
     * branch leaves the previous list as it was.
     */
    private void getFilter() {
        DatabaseClient.getInstance().getLuxuryFilterList(new DatabaseClient.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The callback's Object is cast to the list type; the loader is expected to
                // deliver a List<LuxuryFilterInfo>.
                recordInfos = (List<LuxuryFilterInfo>) data;
                recordAdapter = new LuxuryFilterRecordAdapter(getPageContext(), recordInfos);
                recordListView.setAdapter(recordAdapter);
            }

            @Override
            public void onError(DatabaseClient.ErrorCode code) {

            }
        });
    }

    /**
     * First step of loading: requests top-level classes with parent "0", and on code 100 or 101
     * chains to the brand request. Any other code, or a failed call, marks the page as failed.
     */
    private void firstClazzList() {
        addRequestCallToMap("luxuryFirstClazzList", MallLuxuryDataManager.luxuryFirstClazzList("0", (call, response) -> {
            // Code 101 is treated as success here, whatever response.object holds.
            if (100 == response.code || 101 == response.code) {
                firstClassInfos = response.object;
                luxuryBrandList();
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    /**
     * Shows the child classes for parentID, from the cache if present or else from a request.
     */
    private void gradeClassList() {
        // A cache hit skips the network, so child classes load once per first-level class for the
        // page's life.
        if (gradeClassMap.containsKey(parentID)) {
            bindClassData();
        } else {
            addRequestCallToMap("luxuryGradeClazzList", MallLuxuryDataManager.luxuryGradeClazzList(parentID, (call, response) -> {
                if (100 == response.code) {
                    // The key is checked again because the entry may have been filled while the
                    // request was running; the first stored list is kept, so checked flags set on
                    // it remain.
                    if (!gradeClassMap.containsKey(parentID)) {
                        gradeClassMap.put(parentID, response.object);
                    }
                    bindClassData();
                } else if (101 == response.code) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                } else {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
            }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        }
    }

    /**
     * Second loading step. Code 100 uses the server's brands, code 101 continues with empty lists
     * so the page still opens, and anything else marks the page as failed.
     */
    private void luxuryBrandList() {
        addRequestCallToMap("luxuryBrandList", MallLuxuryDataManager.luxuryBrandList((call, response) -> {
            if (100 == response.code) {
                brandGatherInfo = response.object;
                bindInitData();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                brandGatherInfo = new LuxuryBrandGatherInfo();
                brandGatherInfo.setHotBrandList(new ArrayList<>());
                brandGatherInfo.setBrandInfos(new ArrayList<>());
                bindInitData();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    /**
     * Resets the chip list, child-class cache and working list, then builds the left menu and both
     * brand lists. The brand panel starts as the visible one.
     */
    private void bindInitData() {
        // New collections here mean any labels or cached classes from before are dropped on each
        // reload.
        lableInfos = new ArrayList<>();
        gradeClazzInfos = new ArrayList<>();
        gradeClassMap = new HashMap<>();
        clazzListView.setVisibility(View.GONE);
        priceLayout.setVisibility(View.GONE);
        recordListView.setVisibility(View.GONE);
        brandListView.setVisibility(View.VISIBLE);
        // Local entries use negative IDs so they cannot be taken for server class IDs in the menu
        // click handler.
        ClazzInfo brandInfo = new ClazzInfo();
        brandInfo.setClazzID("-1");
        brandInfo.setClazzName(getString(R.string.luxury_brand));
        // The brand entry goes first, matching setCheckedPosi(0) and the visible brand panel.
        // Price and saved filters go after the server classes.
        firstClassInfos.add(0, brandInfo);
        ClazzInfo priceInfo = new ClazzInfo();
        priceInfo.setClazzID("-2");
        priceInfo.setClazzName(getString(R.string.luxury_price));
        firstClassInfos.add(priceInfo);
        ClazzInfo recordInfo = new ClazzInfo();
        recordInfo.setClazzID("-3");
        recordInfo.setClazzName(getString(R.string.luxury_filter_saved) + "\n" + getString(R.string.luxury_filter));
        firstClassInfos.add(recordInfo);
        // Each menu tap highlights the entry and shows one panel, chosen by the entry's ID.
        firstClazzAdapter = new LuxuryFilterFirstClazzAdapter(getPageContext(), firstClassInfos, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int position, View view) {
                firstClazzAdapter.setCheckedPosi(position);
                firstClazzAdapter.notifyDataSetChanged();
                ClazzInfo info = firstClassInfos.get(position);
                // The chip row stays visible on the brand, price and class panels but is hidden on
                // the saved-filters panel.
                if ("-1".equals(info.getClazzID())) {
                    labelLayout.setVisibility(View.VISIBLE);
                    clazzListView.setVisibility(View.GONE);
                    priceLayout.setVisibility(View.GONE);
                    recordListView.setVisibility(View.GONE);
                    brandListView.setVisibility(View.VISIBLE);
                } else if ("-2".equals(info.getClazzID())) {
                    labelLayout.setVisibility(View.VISIBLE);
                    clazzListView.setVisibility(View.GONE);
                    brandListView.setVisibility(View.GONE);
                    recordListView.setVisibility(View.GONE);
                    priceLayout.setVisibility(View.VISIBLE);
                } else if ("-3".equals(info.getClazzID())) {
                    labelLayout.setVisibility(View.GONE);
                    clazzListView.setVisibility(View.GONE);
                    brandListView.setVisibility(View.GONE);
                    priceLayout.setVisibility(View.GONE);
                    recordListView.setVisibility(View.VISIBLE);
                    getFilter();
                } else {
                    labelLayout.setVisibility(View.VISIBLE);
                    recordListView.setVisibility(View.GONE);
                    brandListView.setVisibility(View.GONE);
                    priceLayout.setVisibility(View.GONE);
                    clazzListView.setVisibility(View.VISIBLE);
                    parentID = info.getClazzID();
                    gradeClassList();
                }
            }

            @Override
            public void adapterClickListener(int position, int position1, View view) {

            }
        });
        // Highlights the brand entry to match the brand panel set visible above.
        firstClazzAdapter.setCheckedPosi(0);
        leftListView.setAdapter(firstClazzAdapter);
        // Both lists are the objects held in brandGatherInfo, so flags set through the adapters
        // can be found by isIncludedBrand and isIncludedHotBrand.
        List<BrandInfo> hotBrandList = brandGatherInfo.getHotBrandList();
        List<BrandInfo> brandInfos = brandGatherInfo.getBrandInfos();
        // The hot-brand grid is a header on the brand list and is added only when hot brands
        // exist. Otherwise hotBrandAdapter stays null.
        if (hotBrandList != null && hotBrandList.size() > 0) {
            View headView = View.inflate(getPageContext(), R.layout.mall_luxury_header_filter_brand, null);
            HHAtMostGridView hotGridView = getViewByID(headView, R.id.gv_luxury_filter_hot_brand);
            brandListView.addHeaderView(headView);
            hotBrandAdapter = new LuxuryFilterBrandHotAdapter(getPageContext(), hotBrandList);
            hotGridView.setAdapter(hotBrandAdapter);
            // Toggles a hot brand, mirrors the new state onto the same brand in the full list, and
            // adds or removes its chip. A chip is added only if none exists for that brand ID.
            hotGridView.setOnItemClickListener((parent, view, position, id) -> {
                BrandInfo brandInfo1 = hotBrandList.get(position);
                boolean isChecked = !brandInfo1.isChecked();
                brandInfo1.setChecked(isChecked);
                hotBrandAdapter.notifyDataSetChanged();
                // brandAdapter is set up further below in this method, before any tap can arrive.
                BrandInfo brandInfo2 = isIncludedBrand(brandInfo1.getBrandId());
                if (brandInfo2 != null) {
                    brandInfo2.setChecked(isChecked);
                    brandAdapter.notifyDataSetChanged();
                }
                // The chip is looked up by brand ID, so a brand ticked from either list gives at
                // most one chip.
                LableInfo labelInfo = isIncludedLabel(brandInfo1.getBrandId());
                if (isChecked) {
                    if (labelInfo == null) {
                        lableInfos.add(new LableInfo(brandInfo1));
                        bindLabelData();
                    }
                } else {
                    if (labelInfo != null) {
                        lableInfos.remove(labelInfo);
                        bindLabelData();
                    }
                }
            });
        }
        // A null brand list becomes empty so sorting and the adapter still work.
        if (brandInfos == null) {
            brandInfos = new ArrayList<>();
        }
        // Sorts in place the list held in brandGatherInfo, in the order BrandInfo's compareTo
        // defines.
        Collections.sort(brandInfos);
        List<BrandInfo> indexables = new ArrayList<>();
        indexables.addAll(brandInfos);
        brandListView.setVisibility(View.VISIBLE);
        // indexables and the adapter's list hold the same BrandInfo objects in the same order, so
        // a position from the adapter indexes indexables directly.
        brandAdapter = new LuxuryFilterBrandAdapter(getPageContext(), new ArrayList<>(indexables));
        brandAdapter.setItemClickListener(new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int position, View view) {
                // Toggles a brand in the full list and mirrors it onto the hot grid.
                // hotBrandAdapter is touched only when a hot match exists, and the grid and its
                // adapter exist only then.
                BrandInfo brandInfo = indexables.get(position);
                boolean isChecked = !brandInfo.isChecked();
                brandInfo.setChecked(isChecked);
                brandAdapter.notifyDataSetChanged();
                // The hot list is searched by brand ID, since the two lists hold separate
                // BrandInfo objects.
                BrandInfo brandInfo1 = isIncludedHotBrand(brandInfo.getBrandId());
                if (brandInfo1 != null) {
                    brandInfo1.setChecked(isChecked);
                    hotBrandAdapter.notifyDataSetChanged();
                }
                LableInfo labelInfo = isIncludedLabel(brandInfo.getBrandId());
                if (isChecked) {
                    if (labelInfo == null) {
                        lableInfos.add(new LableInfo(brandInfo));
                        bindLabelData();
                    }
                } else {
                    if (labelInfo != null) {
                        lableInfos.remove(labelInfo);
                        bindLabelData();
                    }
                }
            }

            @Override
            public void adapterClickListener(int position, int position1, View view) {

            }
        });
        brandListView.setAdapter(brandAdapter);
    }

    /**
     * Rebuilds the chip row from lableInfos and hides it when empty. Each chip removes itself and
     * unticks its source when tapped.
     */
    private void bindLabelData() {
        // All chips are removed and made again on each call, so views never drift from lableInfos.
        labelLayout.removeAllViews();
        if (lableInfos != null && lableInfos.size() > 0) {
            labelLayout.setVisibility(View.VISIBLE);
            // The 5 dp base gives 5 dp margins, 15 dp horizontal and 5 dp vertical padding, and 10
            // dp between the text and the delete icon.
            int space = HHSoftDensityUtils.dip2px(getPageContext(), 5);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(space, space, space, space);
            for (LableInfo labelInfo : lableInfos) {
                TextView labelTextView = new TextView(getPageContext());
                labelTextView.setTextSize(14);
                labelTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
                labelTextView.setPadding(space * 3, space, space * 3, space);
                labelTextView.setBackgroundResource(R.drawable.luxury_shape_goods_info_choose_buy_bg);
                labelTextView.setText(labelInfo.getLableName());
                labelTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.luxury_filter_delete, 0);
                labelTextView.setCompoundDrawablePadding(space * 2);
                labelTextView.setGravity(Gravity.CENTER_VERTICAL);
                // The chip is removed and the row rebuilt first. The source item is then unticked
                // by label type, and only adapters that exist are refreshed.
                labelTextView.setOnClickListener(view -> {
                    lableInfos.remove(labelInfo);
                    bindLabelData();
                    // Brand chips untick both the hot and full copies. Class chips untick through
                    // isIncludedClass, which returns a child only if its class is shown now.
                    if ("1".equals(labelInfo.getType())) {
                        BrandInfo brandInfo = isIncludedHotBrand(labelInfo.getLableID());
                        if (brandInfo != null) {
                            brandInfo.setChecked(false);
                            hotBrandAdapter.notifyDataSetChanged();
                        }
                        BrandInfo brandInfo1 = isIncludedBrand(labelInfo.getLableID());
                        if (brandInfo1 != null) {
                            brandInfo1.setChecked(false);
                            brandAdapter.notifyDataSetChanged();
                        }
                    } else if ("2".equals(labelInfo.getType())) {
                        ClazzChildInfo childInfo = isIncludedClass(labelInfo);
                        if (childInfo != null) {
                            childInfo.setChecked(false);
                            clazzAdapter.notifyDataSetChanged();
                        }
                    }
                });
                labelLayout.addView(labelTextView, params);
            }
        } else {
            labelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the child-class panel for parentID from the cache and builds a new adapter over
     * gradeClazzInfos, or hides the panel when the class has no children.
     */
    private void bindClassData() {
        // Clearing first means children of the previous first-level class never mix with the new
        // ones.
        gradeClazzInfos.clear();
        List<ClazzInfo> classInfos = gradeClassMap.get(parentID);
        if (classInfos != null && classInfos.size() > 0) {
            clazzListView.setVisibility(View.VISIBLE);
            gradeClazzInfos.addAll(classInfos);
            // Only the two-index click is used: parentPosi picks a second-level class and
            // childPosi picks the child within it.
            clazzAdapter = new LuxuryFilterClazzAdapter(getPageContext(), gradeClazzInfos, new IAdapterViewClickListener() {
                @Override
                public void adapterClickListener(int position, View view) {

                }

                @Override
                public void adapterClickListener(int parentPosi, int childPosi, View view) {
                    // gradeClazzInfos holds the same ClazzInfo objects as gradeClassMap, so this
                    // toggle also marks the cached copy and stays when the class is opened again.
                    ClazzChildInfo clazzChildInfo = gradeClazzInfos.get(parentPosi).getClazzChildInfos().get(childPosi);
                    boolean isChecked = !clazzChildInfo.isChecked();
                    clazzChildInfo.setChecked(isChecked);
                    clazzAdapter.notifyDataSetChanged();
                    // Class chips are found by child ID within type "2", apart from brand chips
                    // even when an ID matches.
                    LableInfo labelInfo = isIncludedLabelForClazz(clazzChildInfo.getChildClazzID());
                    if (isChecked) {
                        if (labelInfo == null) {
                            // The label keeps parentID and the second-level class ID, which
                            // isIncludedClass later uses to find this child in gradeClassMap.
                            lableInfos.add(new LableInfo(parentID, gradeClazzInfos.get(parentPosi).getClazzID(), clazzChildInfo));
                            bindLabelData();
                        }
                    } else {
                        if (labelInfo != null) {
                            lableInfos.remove(labelInfo);
                            bindLabelData();
                        }
                    }
                }
            });
            clazzListView.setAdapter(clazzAdapter);
        } else {
            clazzListView.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the text after the first "." is exactly "0": "10.0" and "3.0" pass, while
     * "4.5" and "4.05" fail. Text with no "." is read whole, so "10" gives "10" and fails.
     */
    private boolean isInteger(String value) {
        return "0".equals(value.substring(value.indexOf(".") + 1));
    }

    /**
     * Unticks the child a class label names in the gradeClassMap lists under the label's first
     * class ID. It then returns the matching child from gradeClazzInfos, or null if that label's
     * class is not shown now.
     */
    private ClazzChildInfo isIncludedClass(LableInfo labelInfo) {
        if (gradeClassMap != null || gradeClazzInfos != null) {
            // Index of the label's second-level class in the cached list for its first class, or
            // -1 when that class is not cached.
            int classChildPosi = -1;
            List<ClazzInfo> includedClazzInfo = gradeClassMap.get(labelInfo.getFirstClazzID());
            if (includedClazzInfo != null && includedClazzInfo.size() > 0) {
                for (int i = 0; i < includedClazzInfo.size(); i++) {
                    ClazzInfo clazzInfo = includedClazzInfo.get(i);
                    if (labelInfo.getSecondClazzID().equals(clazzInfo.getClazzID())) {
                        classChildPosi = i;
                        break;
                    }
                }
            }
            // The child is unticked in the cache even when its class is not shown now, so
            // reopening that class shows it unticked.
            if (classChildPosi >= 0) {
                List<ClazzChildInfo> childInfos = includedClazzInfo.get(classChildPosi).getClazzChildInfos();
                if (childInfos != null && childInfos.size() > 0) {
                    for (ClazzChildInfo clazzChildInfo : childInfos) {
                        if (labelInfo.getLableID().equals(clazzChildInfo.getChildClazzID())) {
                            clazzChildInfo.setChecked(false);
                            break;
                        }
                    }
                }
            }
            // Searches the shown list separately so the caller gets an object whose adapter it can
            // refresh.
            if (gradeClazzInfos != null && gradeClazzInfos.size() > 0) {
                ClazzInfo includedInfo = null;
                for (int i = 0; i < gradeClazzInfos.size(); i++) {
                    if (labelInfo.getSecondClazzID().equals(gradeClazzInfos.get(i).getClazzID())) {
                        includedInfo = gradeClazzInfos.get(i);
                        break;
                    }
                }
                if (includedInfo != null) {
                    List<ClazzChildInfo> childInfos = includedInfo.getClazzChildInfos();
                    if (childInfos != null && childInfos.size() > 0) {
                        for (ClazzChildInfo clazzChildInfo : childInfos) {
                            if (labelInfo.getLableID().equals(clazzChildInfo.getChildClazzID())) {
                                return clazzChildInfo;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the full-list BrandInfo with the given ID, or null when the list is null, empty or
     * has no match.
     */
    private BrandInfo isIncludedBrand(String brandId) {
        if (brandGatherInfo.getBrandInfos() != null && brandGatherInfo.getBrandInfos().size() > 0) {
            for (BrandInfo brandInfo : brandGatherInfo.getBrandInfos()) {
                if (brandInfo.getBrandId().equals(brandId)) {
                    return brandInfo;
                }
            }
        }
        return null;
    }

    /**
     * Returns the hot-list BrandInfo with the given ID, or null when the hot list is null, empty
     * or has no match.
     */
    private BrandInfo isIncludedHotBrand(String brandId) {
        if (brandGatherInfo.getHotBrandList() != null && brandGatherInfo.getHotBrandList().size() > 0) {
            for (BrandInfo brandInfo : brandGatherInfo.getHotBrandList()) {
                if (brandInfo.getBrandId().equals(brandId)) {
                    return brandInfo;
                }
            }
        }
        return null;
    }

    /**
     * Finds a brand chip (type "1") by ID, so a class chip with the same ID is never returned.
     */
    private LableInfo isIncludedLabel(String lableID) {
        for (LableInfo labelInfo : lableInfos) {
            if ("1".equals(labelInfo.getType()) && labelInfo.getLableID().equals(lableID)) {
                return labelInfo;
            }
        }
        return null;
    }

    /**
     * Finds a class chip (type "2") by child class ID, the same way brand chips are found by brand
     * ID.
     */
    private LableInfo isIncludedLabelForClazz(String lableID) {
        for (LableInfo labelInfo : lableInfos) {
            if ("2".equals(labelInfo.getType()) && labelInfo.getLableID().equals(lableID)) {
                return labelInfo;
            }
        }
        return null;
    }

    /**
     * Returns a new list of brand chips in selection order; it is empty, never null, when nothing
     * is selected or lableInfos is unset.
     */
    private List<LableInfo> getBrandList() {
        List<LableInfo> brandList = new ArrayList<>();
        if (lableInfos != null && lableInfos.size() > 0) {
            for (LableInfo labelInfo : lableInfos) {
                if ("1".equals(labelInfo.getType())) {
                    brandList.add(labelInfo);
                }
            }
        }
        return brandList;
    }

    /**
     * Returns a new list of class chips in selection order, empty when none exist, so callers can
     * test size without a null check.
     */
    private List<LableInfo> getClazzList() {
        List<LableInfo> clazzList = new ArrayList<>();
        if (lableInfos != null && lableInfos.size() > 0) {
            for (LableInfo labelInfo : lableInfos) {
                if ("2".equals(labelInfo.getType())) {
                    clazzList.add(labelInfo);
                }
            }
        }
        return clazzList;
    }

}
