/*
 * Shows a two-level category filter as a full-screen dimmed popup with a first-level list and a
 * second-level list side by side. initData fills both lists from ClazzInfo objects, restores the
 * previous choice, and wires the click handlers that report choices to a
 * NewsFilterClazzItemClickListener. The choice is kept in a map whose "first" entry is the
 * first-level index and whose "first&i" entries are the second-level index chosen under category
 * i. A first-level category without children is chosen directly; otherwise a child must be picked,
 * which commits both indices and closes the popup.
 */
package com.zenvirix.huachat.module.news.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class NewsFilterClazzPopupWindow extends PopupWindow {
    private View view;
    private Context context;
    private ListView listView;
    /**
     * Backing lists of the two adapters; they are cleared and refilled in place so the adapters
     * keep pointing at the same lists.
     */
    private List<FilterCondition> firstList = new ArrayList<>();
    private List<FilterCondition> secondList = new ArrayList<>();
    private ListView secondListView;
    private FilterConditionAdapter firstAdapter, secondAdapter;
    /**
     * First-level row last tapped; it can differ from the committed "first" entry until a
     * second-level row is chosen.
     */
    private int firstSelectPosi = 0;
    /**
     * Holds the committed selection across calls to initData, keyed as described by getSecondKey.
     */
    private Map<String, Integer> map = new HashMap<>();

    public NewsFilterClazzPopupWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(
                R.layout.window_filter_clazz_level_2, null);
        listView = (ListView) view.findViewById(R.id.listView_first);
        secondListView = (ListView) view.findViewById(R.id.listView_second);
        LinearLayout popLayout = (LinearLayout) view.findViewById(R.id.rl_pop);
        // Both lists are given one third of the screen height; the popup itself fills the screen
        // with a half-transparent background.
        int function_default_height = HHSoftScreenUtils.screenHeight(context) / 3;
        listView.getLayoutParams().height = function_default_height;
        secondListView.getLayoutParams().height = function_default_height;
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent));
        setBackgroundDrawable(dw);
        // Tapping the rl_pop layout closes the popup.
        popLayout.setOnClickListener(v -> dismiss());
    }

    /**
     * The map argument is expected to hold "first" and "second" category ids; it is read only
     * while no first-level selection has been stored yet.
     */
    public void initData(final List<ClazzInfo> clazzList, final NewsFilterClazzItemClickListener listener,
                         Map<String, String> map) {
        /** 根据传入的分类初始化选中位置，如果有二级分类列表则将其显示出来 */
        if (this.map.get("first") == null && map != null) {
            for (int i = 0; i < clazzList.size(); i++) {
                ClazzInfo info = clazzList.get(i);
                if (map.get("first").equals(info.getClazzID())) {
                    if (this.map.get("first") == null) {
                        this.map.put("first", i);
                    }
                    // Child indices come from getSecondList, so they count the prepended "all"
                    // entry: with children A and B, a match on B is stored as 2.
                    List<ClazzChildInfo> secondList = getSecondList(clazzList, i);
                    for (int j = 0; j < secondList.size(); j++) {
                        ClazzChildInfo secondInfo = secondList.get(j);
                        if (map.get("second").equals(secondInfo.getChildClazzID())) {
                            this.map.put(getSecondKey("first", i), j);
                            break;
                        }
                    }
                    break;
                }
            }
        } else if (this.map.get("first") == null) {
            // With nothing stored and no map given, the first category is selected by default.
            this.map.put("first", 0);
        }
        if (this.map.get("first") != null) {
            firstSelectPosi = this.map.get("first");
        }
        // The first call creates the adapter; later calls refill firstList in place and only
        // refresh selection and data.
        if (firstAdapter == null) {
            firstList.addAll(clazzList);
            firstAdapter = new FilterConditionAdapter(context, firstList, false);
            int index = this.map.get("first");
            firstAdapter.setSelection(index);
            listView.setAdapter(firstAdapter);
        } else {
            firstList.clear();
            firstList.addAll(clazzList);
            if (this.map.get("first") != null) {
                int index = this.map.get("first");
                firstAdapter.setSelection(index);
            }
            firstAdapter.notifyDataSetChanged();
        }

        secondListView.setVisibility(View.VISIBLE);

        if (secondAdapter == null) {
            // A first-level id of "0" is treated as the "all" category and gets no second-level
            // list.
            if (!isFirstAll(firstList.get(this.map.get("first")).filterID())) {
                secondList.addAll(getSecondList(clazzList, this.map.get("first")));
                secondAdapter = new FilterConditionAdapter(context, secondList, false);
                Integer index = this.map.get(getSecondKey("first", this.map.get("first")));
                if (index == null) {
                    secondAdapter.setSelection(0);
                } else {
                    secondAdapter.setSelection(index);
                }
                secondListView.setAdapter(secondAdapter);
            }
        } else {
            secondList.clear();
            // The stored child index for the current first-level category is reapplied, falling
            // back to row 0 when none was saved.
            Integer index = this.map.get(getSecondKey("first", this.map.get("first")));
            if (index != null) {
                secondAdapter.setSelection(index);
            } else {
                secondAdapter.setSelection(0);
            }
            if (!isFirstAll(firstList.get(this.map.get("first")).filterID())) {
                secondList.addAll(getSecondList(clazzList, this.map.get("first")));
            }
            secondListView.setAdapter(secondAdapter);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                Map<String, Integer> selectMap = NewsFilterClazzPopupWindow.this.map;
                firstSelectPosi = position;
                // Reads children from clazzList but reports from firstList, which holds the same
                // items since it was filled from clazzList.
                if (clazzList.get(position).getClazzChildInfos().size() == 0) {
                    // A childless category is committed at once, reported with flag true, the
                    // second list is emptied, and the popup closes.
                    selectMap.put("first", position);
                    listener.OnItemCilckListener(position, firstList.get(position).filterID(),
                            firstList.get(position).filterName(), true);
                    if (secondAdapter != null) {
                        secondList.clear();
                        secondAdapter.notifyDataSetChanged();
                    }
                    dismiss();
                } else {
                    secondList.clear();
                    firstAdapter.setSelection(position);
                    firstAdapter.notifyDataSetChanged();
                    if (secondAdapter == null) {
                        secondList.addAll(getSecondList(clazzList, position));
                        secondAdapter = new FilterConditionAdapter(context, secondList, false);
                        secondAdapter.setSelection(-1);
                        secondListView.setAdapter(secondAdapter);
                    } else {
                        secondList.addAll(getSecondList(clazzList, position));
                        // The saved child highlight is restored only when the tapped category is
                        // the committed one; any other category starts with no child highlighted
                        // (-1).
                        if (selectMap.get("first") != null && selectMap.get("first") == position) {
                            if (selectMap.get(getSecondKey("first", selectMap.get("first")))
                                    == null) {
                                secondAdapter.setSelection(-1);
                            } else {
                                secondAdapter.setSelection(selectMap.get(getSecondKey("first", selectMap.get("first"))));
                            }
                        } else {
                            secondAdapter.setSelection(-1);
                        }
                        secondAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        secondListView.setOnItemClickListener((parent, itemView, position, id) -> {
            // Picking a child commits both the tapped first-level index and this child index, then
            // reports them with flag false.
            this.map.put("first", firstSelectPosi);
            this.map.put(getSecondKey("first", firstSelectPosi), position);
            listener.OnItemCilckListener(position,
                    secondList.get(position).filterID(),
                    secondList.get(position).filterName(), false);
            dismiss();
        });
    }

    private boolean isFirstAll(String id) {
        // Only the id string "0" counts as the "all" category.
        return "0".equals(id);
    }

    private String getSecondKey(String one, int two) {
        // Joins the parts with "&"; getSecondKey("first", 3) gives "first&3".
        return one + "&" + two;
    }

    public int getFirstSelectPosi() {
        return firstSelectPosi;
    }

    public interface NewsFilterClazzItemClickListener {
        void OnItemCilckListener(int posi, String id, String name, boolean flag);
    }

    /**
     * Copies the children and, unless the parent is itself named by the "all" string, prepends an
     * "all" entry carrying the parent's id: parent 12 with [AI, Web] gives [all(12), AI, Web]. A
     * parent without children yields an empty list.
     */
    private List<ClazzChildInfo> getSecondList(List<ClazzInfo> clazzList, int posi) {
        List<ClazzChildInfo> childList = new ArrayList<>();
        childList.addAll(clazzList.get(posi).getClazzChildInfos());
        if (childList.size() > 0
                && !context.getString(R.string.all).equals(clazzList.get(posi)
                .getClazzName())) {
            ClazzChildInfo info = new ClazzChildInfo();
            info.setChildClazzID(clazzList.get(posi).getClazzID());
            info.setChildClazzName(context.getString(R.string.all));
            childList.add(0, info);
        }
        return childList;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24 the height is set to the real screen height minus 98 dp and the status bar;
        // earlier versions keep the MATCH_PARENT height set in the constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int height = HHSoftScreenUtils.realScreenHeight(anchor.getContext()) - HHSoftDensityUtils.dip2px(anchor.getContext(), 98)
                    - HHSoftScreenUtils.statusBarHeight(anchor.getContext());
            this.setHeight(height);
        }

        super.showAsDropDown(anchor);
    }
}
