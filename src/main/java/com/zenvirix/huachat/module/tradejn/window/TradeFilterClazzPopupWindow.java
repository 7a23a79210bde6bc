/*
 * Shows a full-screen popup with two lists for picking a category and then one of its
 * subcategories, reporting the pick through TradeFilterItemChooseCilckListener and then dismissing
 * itself. initData fills both lists from a ClazzInfo list and wires the click handlers, so it must
 * run before the window is shown; calling it again refreshes the lists. Committed choices live in
 * map and survive between openings. firstSelectPosi tracks the category currently tapped, which is
 * only committed when one of its subcategories is picked or when it has no children.
 * showAsDropDown resizes the window on Android 7.0 and later.
 */
package com.zenvirix.huachat.module.tradejn.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.FilterConditionAdapter;
import com.zenvirix.huachat.model.ClazzChildInfo;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.proxy.FilterCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二级分类筛选
 */
public class TradeFilterClazzPopupWindow extends PopupWindow {

    private View view;
    private Context context;
    private ListView listView;
    private ListView secondListView;
    private FilterConditionAdapter firstAdapter;
    private FilterConditionAdapter secondAdapter;
    /**
     * Backing lists shared with the adapters; they are cleared and refilled in place and followed
     * by notifyDataSetChanged, so each adapter keeps pointing at the same list object.
     */
    private List<FilterCondition> firstList = new ArrayList<FilterCondition>();
    private List<FilterCondition> secondList = new ArrayList<FilterCondition>();
    /**
     * Category position last tapped in this window; it may differ from the committed map entry
     * until a subcategory is chosen, and it is what the subcategory click handler commits.
     */
    private int firstSelectPosi = 0;
    /**
     * Committed selections kept across initData calls: "first" maps to the category position, and
     * getSecondKey builds "first&N" for the subcategory position chosen under category N.
     */
    private Map<String, Integer> map = new HashMap<String, Integer>();


    public interface TradeFilterItemChooseCilckListener {
        void OnItemCilckListener(int position, String filterID, String filterName, boolean isFirst);

    }

    public TradeFilterClazzPopupWindow(final Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.window_filter_clazz_level_2, null);
        listView = (ListView) view.findViewById(R.id.listView_first);
        secondListView = (ListView) view.findViewById(R.id.listView_second);
        LinearLayout rl = (LinearLayout) view.findViewById(R.id.rl_pop);
        // Each list is capped at a third of the screen height while the window itself fills the
        // screen; a tap on rl_pop dismisses the window.
        listView.getLayoutParams().height = HHSoftScreenUtils.screenHeight(context) / 3;
        secondListView.getLayoutParams().height = HHSoftScreenUtils.screenHeight(context) / 3;
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.item_bg));
        setBackgroundDrawable(dw);
        rl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * 动态设置数据
     */
    public void initData(final List<ClazzInfo> clazzList, final TradeFilterItemChooseCilckListener itemClickListener) {

        // The first call commits position 0; later calls reset firstSelectPosi to the committed
        // category, dropping a category that was tapped last time without a subcategory being
        // chosen.
        if (map.get("first") == null) {
            map.put("first", 0);
        } else {
            firstSelectPosi = map.get("first");
        }

        // The first call builds the adapter over firstList; later calls swap the contents in place
        // and reapply the committed highlight.
        if (firstAdapter == null) {
            firstList.addAll(clazzList);
            firstAdapter = new FilterConditionAdapter(context, firstList, false);

            // 初始默认选中第一项
            int temp = map.get("first");
            firstAdapter.setSelection(temp);
            listView.setAdapter(firstAdapter);
        } else {
            firstList.clear();
            firstList.addAll(clazzList);

            if (map.get("first") != null) {
                int temp = map.get("first");
                firstAdapter.setSelection(temp);

            }
            firstAdapter.notifyDataSetChanged();

        }
        secondListView.setVisibility(View.VISIBLE);

        if (secondAdapter == null) {
            // 如果第一级选中的是全部
            //选择的分类是全部选项时，二级列表不显示
            if (!isFirstAll(firstList.get(map.get("first")).filterID())) {
                secondList.addAll(getSecondList(clazzList, map.get("first")));
                secondAdapter = new FilterConditionAdapter(context, secondList, false);
                // Restores the subcategory last committed under this category, falling back to row
                // 0, which is the synthetic all row whenever getSecondList adds one.
                Integer selection = map.get(getSecondKey("first", map.get("first")));

                if (selection == null) {
                    secondAdapter.setSelection(0);
                } else {
                    secondAdapter.setSelection(selection);
                }
                secondListView.setAdapter(secondAdapter);
            }
        } else {
            // Reuses the existing second adapter: the list is emptied, the committed subcategory
            // highlight is restored, and rows are refilled only for a category other than the all
            // option.
            secondList.clear();

            Integer selection = map.get(getSecondKey("first", map.get("first")));
            if (selection != null) {
                secondAdapter.setSelection(selection);
            } else {
                secondAdapter.setSelection(0);
            }

            //选择的分类是全部选项时，二级列表不显示
            if (!isFirstAll(firstList.get(map.get("first")).filterID())) {
                secondList.addAll(getSecondList(clazzList, map.get("first")));
                secondAdapter.notifyDataSetChanged();
            }
        }


        /**
         * 一级列表监听
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    final int position, long arg3) {
                // The tap is remembered even when nothing is committed, so a following subcategory
                // click knows its parent.
                firstSelectPosi = position;
                // A category without children is a final choice: it is committed and reported with
                // isFirst true, and any subcategory rows left from another category are cleared
                // before the window closes.
                if (clazzList.get(position).getClazzChildInfos().size() == 0) {
                    map.put("first", position);
                    itemClickListener.OnItemCilckListener(position, firstList.get(position).filterID(), firstList.get(position).filterName(), true);
                    if (secondAdapter != null) {
                        secondList.clear();
                        secondAdapter.notifyDataSetChanged();
                    }
                    //只有一级列表，dismiss
                    dismiss();

                } else {
                    secondList.clear();

                    // A category with children only moves the highlight and fills the second list;
                    // nothing is reported or committed until a subcategory is tapped.
                    firstAdapter.setSelection(position);
                    firstAdapter.notifyDataSetChanged();
                    if (secondAdapter == null) {
                        secondList.addAll(getSecondList(clazzList, position));
                        secondAdapter = new FilterConditionAdapter(context, secondList, false);
                        // -1 matches no row, so no subcategory is highlighted for a freshly tapped
                        // category.
                        secondAdapter.setSelection(-1);
                        secondListView.setAdapter(secondAdapter);
                    } else {
                        //非全部选项，添加二级分类
                        secondList.addAll(getSecondList(clazzList, position));
                        // Only when the tapped category is the committed one is its saved
                        // subcategory highlighted again. For example, after committing category 2
                        // with subcategory 1, tapping category 2 highlights row 1, while tapping
                        // category 3 highlights nothing.
                        if (map.get("first") != null && map.get("first") == position) {
                            if (map.get(getSecondKey("first", map.get("first"))) == null) {
                                secondAdapter.setSelection(-1);
                            } else {
                                secondAdapter.setSelection(map.get(getSecondKey("first", map.get("first"))));
                            }
                        } else {
                            secondAdapter.setSelection(-1);
                        }
                        secondAdapter.notifyDataSetChanged();
                    }
                }
            }
        });


        /**
         * 二级列表点击监听
         */
        secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    final int position, long arg3) {
                //当前一级列表选中项
                map.put("first", firstSelectPosi);//一级选择的选项
                map.put(getSecondKey("first", firstSelectPosi), position);//将选中的二级存至对应的一级下面的value
                // The reported ID and name come from secondList, so row 0 may be the synthetic all
                // row carrying the parent category's ID.
                itemClickListener.OnItemCilckListener(position, secondList.get(position).filterID(), secondList.get(position).filterName(), false);
                dismiss();
            }
        });

    }


    /**
     * 判断一级分类的ID是否为0（即全部）
     */
    private boolean isFirstAll(String id) {
        return "0".equals(id);
    }

    /**
     * 获取二级分类的选中key
     *
     * @param firstID       一级分类的ID
     * @param firstPosition 一级分类选择的选项
     * @return value为firstPosition的二级分类的选中项的key值
     */
    private String getSecondKey(String firstID, int firstPosition) {
        // Every caller passes the fixed prefix "first" as firstID, so keys look like "first&3".
        return firstID + "&" + firstPosition;
    }

    /**
     * 获取一级分类选中项
     *
     * @return 一级选中的项
     */
    public int getFirstSelectPosi() {
        return firstSelectPosi;
    }

    /**
     * 获取二级分类集合
     *
     * @param position  一级分类选择的选项
     */
    private List<ClazzChildInfo> getSecondList(List<ClazzInfo> clazzList, int position) {
        List<com.zenvirix.huachat.model.ClazzChildInfo> list = new ArrayList<>();
        list.addAll(clazzList.get(position).getClazzChildInfos());
        // Children are copied into a new list, so the prepended row never touches the category's
        // own list. When the category has children and its name differs from the localized all
        // label, a row with the parent's clazzID and the all label goes in at position 0, shifting
        // real children to 1 onward; a childless category yields an empty list.
        if (list.size() > 0) {
            // 二级列表无"全部"选项 手动加上
            if (!context.getString(R.string.all).equals(clazzList.get(position).filterName())) {
                com.zenvirix.huachat.model.ClazzChildInfo clazzChildInfo = new com.zenvirix.huachat.model.ClazzChildInfo();
                clazzChildInfo.setChildClazzID(clazzList.get(position).getClazzID());
                clazzChildInfo.setChildClazzName(context.getString(R.string.all));
                list.add(0, clazzChildInfo);
            }
        }
        return list;
    }

    /**
     * 7.0 及以上版本手动设置弹窗高度
     */
    @Override
    public void showAsDropDown(View anchor) {
        // On 7.0 and later the height is set to the real screen height minus 98dp and the status
        // bar; for example a 2340px screen at density 3 with a 72px status bar gives 2340 - 294 -
        // 72 = 1974px. Earlier versions keep MATCH_PARENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //实际高度减去一级筛选栏,app_bar_layout高度不要
            setHeight(HHSoftScreenUtils.realScreenHeight(anchor.getContext()) - HHSoftDensityUtils.dip2px(anchor.getContext(), 98) - HHSoftScreenUtils.statusBarHeight(anchor.getContext()));
        }
        super.showAsDropDown(anchor);
    }

}
