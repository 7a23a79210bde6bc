/*
 * Full-screen popup that lets the user pick a country and a language from two grids and reports
 * the chosen positions. initData must be called before showing: it restores the last chosen
 * positions onto the item flags, builds one BaseFilterGridViewAdapter per list and wires the grid
 * and button listeners. The chosen indexes live in countryPosi and langPosi, which persist across
 * initData calls, while the highlight state lives in the list items and is kept in step with them.
 * Confirming dismisses and passes both positions in a Bundle to the callback, resetting clears
 * both, and cancel or a tap on the backdrop just dismisses.
 */
package com.zenvirix.huachat.module.mall.window;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.CountryInfo;
import com.zenvirix.huachat.model.LangInfo;
import com.zenvirix.huachat.proxy.FilterCondition;
import com.zenvirix.huachat.view.HHAtMostGridView;

import java.util.List;

public class GoodsListFilterPopupWindow extends PopupWindow {
    //定义上下文
    private Context mContext;
    private HHAtMostGridView countryGridView, langGridView;
    private TextView sureTextView, resetTextView, cancelTextView;

    /**
     * Index of the selected country in the list passed to initData, or -1 when none is chosen; it
     * is kept after dismissal so the next initData can restore it.
     */
    private int countryPosi = -1;
    private int langPosi = -1;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public GoodsListFilterPopupWindow(Context context) {
        super(context);
        mContext = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.window_goods_filter, null);
        countryGridView = (HHAtMostGridView) view.findViewById(R.id.gv_filter_area);
        langGridView = (HHAtMostGridView) view.findViewById(R.id.gv_filter_lang);
        sureTextView = (TextView) view.findViewById(R.id.tv_filter_sure);
        resetTextView = (TextView) view.findViewById(R.id.tv_filter_reset);
        cancelTextView = (TextView) view.findViewById(R.id.tv_filter_cancel);

        // 添加菜单视图
        setContentView(view);
        // 设置宽度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置高度
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable and outside-touchable let the popup take key input and let touches outside its
        // window dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        // 设置进入退出动画
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent));
        setBackgroundDrawable(dw);
        setBackgroundDrawable(new BitmapDrawable());
        // Touches that no child view consumes reach the root here; lifting the finger closes the
        // window, and returning true consumes the whole gesture.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 抬手时关闭窗口
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });

    }

    public void initData(final List<? extends FilterCondition> countryList,
                         final List<? extends FilterCondition> langList,
                         final HHSoftCallBack callBack) {
        // Every flag is cleared first so stale selections left on these item objects do not show,
        // then the remembered index is re-applied; that index must still be within the new list's
        // bounds.
        for (int i = 0; i < countryList.size(); i++) {
            CountryInfo countryInfo = (CountryInfo) countryList.get(i);
            countryInfo.setSelected(false);
        }
        if (countryPosi > -1) {
            CountryInfo countryInfo = (CountryInfo) countryList.get(countryPosi);
            countryInfo.setSelected(true);
        }

        for (int i = 0; i < langList.size(); i++) {
            LangInfo langInfo = (LangInfo) langList.get(i);
            langInfo.setSelector(false);
        }
        if (langPosi > -1) {
            LangInfo langInfo = (LangInfo) langList.get(langPosi);
            langInfo.setSelector(true);
        }

        final BaseFilterGridViewAdapter countryAdapter = new BaseFilterGridViewAdapter(mContext, countryList, 0);
        countryGridView.setAdapter(countryAdapter);
        final BaseFilterGridViewAdapter langAdapter = new BaseFilterGridViewAdapter(mContext, langList, 1);
        langGridView.setAdapter(langAdapter);

        countryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item is marked and every item whose filter ID differs from its
                // country ID is unmarked, then the adapter repaints.
                countryPosi = position;
                CountryInfo countryInfo = (CountryInfo) countryList.get(position);
                countryInfo.setSelected(true);
                for (int i = 0; i < countryList.size(); i++) {
                    if (!countryList.get(i).filterID().equals(countryInfo.getCountryID())) {
                        CountryInfo info = (CountryInfo) countryList.get(i);
                        info.setSelected(false);
                    }
                }
                if (countryAdapter != null) {
                    countryAdapter.notifyDataSetChanged();
                }
            }
        });

        langGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same selection flow as the country grid, keyed on the language ID.
                langPosi = position;
                LangInfo langInfo = (LangInfo) langList.get(position);
                langInfo.setSelector(true);
                for (int i = 0; i < langList.size(); i++) {
                    if (!langList.get(i).filterID().equals(langInfo.getLangId())) {
                        LangInfo info = (LangInfo) langList.get(i);
                        info.setSelector(false);
                    }
                }
                if (langAdapter != null) {
                    langAdapter.notifyDataSetChanged();
                }
            }
        });

        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is closed before the callback runs, so the callback sees it already
                // dismissed.
                dismiss();
                if (callBack != null) {
                    Bundle bundle = new Bundle();
                    // Both values are list positions, not IDs, and are -1 when nothing was chosen;
                    // for example, picking only the third language sends country -1 and lang 2.
                    bundle.putInt("country", countryPosi);
                    bundle.putInt("lang", langPosi);
                    callBack.callBack(bundle);
                }
            }
        });

        resetTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the remembered positions and every item flag and repaints both
                // grids, but neither dismisses nor calls the callback, so the cleared state is
                // reported only if the user then confirms.
                countryPosi = -1;
                langPosi = -1;

                for (int i = 0; i < countryList.size(); i++) {
                    CountryInfo info = (CountryInfo) countryList.get(i);
                    info.setSelected(false);
                }
                if (countryAdapter != null) {
                    countryAdapter.notifyDataSetChanged();
                }

                for (int i = 0; i < langList.size(); i++) {
                    LangInfo info = (LangInfo) langList.get(i);
                    info.setSelector(false);
                }
                if (langAdapter != null) {
                    langAdapter.notifyDataSetChanged();
                }
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and later the MATCH_PARENT height is replaced with real screen height minus 98
        // dp minus the status bar. For example, with a 2340 px screen, 98 dp converting to 294 px
        // and a 72 px status bar, the popup is 2340 - 294 - 72 = 1974 px tall.
        if (Build.VERSION.SDK_INT >= 24) {
            int height = HHSoftScreenUtils.realScreenHeight(anchor.getContext())
                    - HHSoftDensityUtils.dip2px(anchor.getContext(), 98)
                    - HHSoftScreenUtils.statusBarHeight(anchor.getContext());
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * Listener for a tapped filter option, receiving the option and its position in its list.
     */
    public interface FilterItemClickListener {
        /**
         * 条目点击事件
         */
        void onFilterItemClick(FilterCondition item, int position);
    }
}
