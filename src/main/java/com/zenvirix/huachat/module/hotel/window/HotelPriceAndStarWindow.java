/*
 * Shows a full-screen popup filter where a hotel search picks a price range and star levels, then
 * returns the choice through a callback. Price comes from either a RangeSeekBar drag or one of
 * seven preset labels. Stars are multi-select labels. The shared state is minPrice/maxPrice plus
 * the selected flags on the ClazzInfo entries in priceList and starList; every label is drawn from
 * those flags. After construction, initData must be called to set the callback, restore an earlier
 * selection and attach the reset and confirm buttons, and confirm passes the result to the
 * callback as a Bundle whose values can be fed back into initData.
 */
package com.zenvirix.huachat.module.hotel.window;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.ClazzInfo;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店价格和星级
 */

public class HotelPriceAndStarWindow extends PopupWindow {

    /**
     * Seven preset price buckets, built by initPriceList with IDs "0" to "6"; at most one is
     * selected at a time.
     */
    private List<ClazzInfo> priceList;
    /**
     * Star options whose IDs are what the "stars" string in initData and the confirm Bundle refer
     * to.
     */
    private List<ClazzInfo> starList;
    private HHSoftCallBack callBack;
    /**
     * Together with maxPrice this encodes the range: 0/0 means no price limit and 1200/1200 means
     * 1200 and up; any other pair is shown as a plain CNY range.
     */
    private int minPrice = 0;
    private int maxPrice = 0;
    private TextView priceRangeTextView, resetTextView, confirmTextView;
    private Context context;
    private RangeSeekBar seekBar;
    private FlexboxLayout starLabelLayout, priceLabelLayout;
    private LinearLayout outsideLayout, priceStarLayout;

    public HotelPriceAndStarWindow(Context context, String module) {
        super(context);
        this.context = context;
        View contentView = View.inflate(context, R.layout.hotel_include_window_price_star, null);
        outsideLayout = contentView.findViewById(R.id.ll_hotel_price_star_outside);
        priceStarLayout = contentView.findViewById(R.id.ll_hote_price_star);
        priceRangeTextView = contentView.findViewById(R.id.tv_hiwps_price_range);
        seekBar = contentView.findViewById(R.id.sb_hotel_index_price);
        priceLabelLayout = contentView.findViewById(R.id.fl_hotel_price);
        starLabelLayout = contentView.findViewById(R.id.fl_hotel_star);
        resetTextView = contentView.findViewById(R.id.tv_hotel_select_reset);
        confirmTextView = contentView.findViewById(R.id.tv_hotel_select_confirm);
        // The panel takes three fifths of the screen height, e.g. 1920 px gives 1152 px.
        priceStarLayout.getLayoutParams().height = HHSoftScreenUtils.screenHeight(context) * 3 / 5;
        // Module "0" anchors the panel to the bottom with a rounded filter background; any other
        // value uses flat white with drawable buttons.
        if ("0".equals(module)) {
            outsideLayout.setGravity(Gravity.BOTTOM);
            priceStarLayout.setBackgroundResource(R.drawable.shape_near_index_filter_bg);
            resetTextView.setBackgroundResource(R.color.white);
            confirmTextView.setBackgroundResource(R.color.blue);
        } else {
            priceStarLayout.setBackgroundResource(R.color.white);
            resetTextView.setBackgroundResource(R.drawable.hotel_shape_filter_reset_bg);
            confirmTextView.setBackgroundResource(R.drawable.hotel_shape_filter_confirm_bg);
        }
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        setFocusable(true);
        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        // 实例化一个ColorDrawable作为背景
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.item_bg));
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
        // 内容视图上抬起手指时关闭弹出框
        contentView.setOnTouchListener((v, event) -> {
            // Returning true consumes every touch that reaches the root view, and lifting a finger
            // on it closes the window.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        });
        // Fields are still 0/0 here, so the bar starts at zero and the label reads the "0 up"
        // text.
        seekBar.setValue(minPrice, maxPrice);
        setPriceRange();
        initPriceList();
        initStarList();
        seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // The bar reports floats, which are floored to whole yuan, e.g. 350.7 becomes 350.
                minPrice = (int) Math.floor(min);
                maxPrice = (int) Math.floor(max);
                setPriceRange();
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // Starting a drag clears any preset label so the confirmed result is treated as a
                // custom range (index -1, name built from min and max).
                for (ClazzInfo info : priceList) {
                    info.setSelected(false);
                }
                initPriceFlexboxLayout();
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });


    }

    /**
     * priceIndex is a position in priceList, or -1 for none; stars is a "|"-separated list of star
     * IDs, e.g. "3|5" selects three and five star, and IDs with no matching entry are ignored.
     */
    public void initData(int minPrice, int maxPrice, int priceIndex, String stars, HHSoftCallBack callBack) {
        this.callBack = callBack;
        if (priceIndex != -1) {
            priceList.get(priceIndex).setSelected(true);
        }
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        // The price labels are rebuilt only after the preset flag is set so the restored bucket
        // draws as selected.
        initPriceFlexboxLayout();
        setPriceRange();
        seekBar.setValue(minPrice, maxPrice);
        if (!TextUtils.isEmpty(stars)) {
            String[] starsIds = stars.split("\\|");
            for (int i = 0; i < starsIds.length; i++) {
                for (int j = 0; j < starList.size(); j++) {
                    if (starsIds[i].equals(starList.get(j).getClazzID())) {
                        starList.get(j).setSelected(true);
                    }
                }
            }
        }
        initStarFlexboxLayout();
        // Reset and confirm are wired here rather than in the constructor, so the buttons do
        // nothing until initData has run.
        resetTextView.setOnClickListener(v -> reset());
        confirmTextView.setOnClickListener(v -> sure());
    }

    private void initPriceList() {
        priceList = new ArrayList<>();
        priceList.add(new ClazzInfo("0", context.getString(R.string.hotel_price_300_down), false));
        priceList.add(new ClazzInfo("1", "CNY300-400", false));
        priceList.add(new ClazzInfo("2", "CNY400-500", false));
        priceList.add(new ClazzInfo("3", "CNY500-800", false));
        priceList.add(new ClazzInfo("4", "CNY800-1000", false));
        priceList.add(new ClazzInfo("5", "CNY1000-1200", false));
        priceList.add(new ClazzInfo("6", context.getString(R.string.hotel_price_1200_up), false));
    }

    private void initStarList() {
        starList = new ArrayList<>();
        starList.add(new ClazzInfo("1", context.getString(R.string.hotel_star_two_star), false));
        starList.add(new ClazzInfo("3", context.getString(R.string.hotel_star_three_star), false));
        starList.add(new ClazzInfo("4", context.getString(R.string.hotel_star_four_star), false));
        starList.add(new ClazzInfo("5", context.getString(R.string.hotel_star_five_star), false));
    }

    /**
     * Rebuilds every price label from priceList on each call, so a change to a selected flag shows
     * only after this runs again.
     */
    private void initPriceFlexboxLayout() {
        priceLabelLayout.removeAllViews();
        for (final ClazzInfo info : priceList) {
            // 5 dp converted to pixels is the base unit for margins and padding, e.g. 10 px at a
            // density of 2.
            int d5dp = HHSoftDensityUtils.dip2px(context, 5);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, HHSoftDensityUtils.dip2px(context, 30));
            params.setMargins(0, d5dp, d5dp * 2, d5dp);
            final TextView view = new TextView(context);
            view.setTextSize(12);
            view.setGravity(Gravity.CENTER);
            view.setPadding(d5dp * 2, d5dp, d5dp * 2, d5dp);
            view.setText(info.getClazzName());
            if (info.isSelected()) {
                view.setBackgroundResource(R.drawable.hotel_star_select_bg);
                view.setTextColor(ContextCompat.getColor(context, R.color.blue));
            } else {
                view.setTextColor(ContextCompat.getColor(context, R.color.black_text));
                view.setBackgroundResource(R.drawable.shape_bg_background_new_3);
            }
            // Tapping a label makes it the only selected bucket, redraws the row, then moves
            // minPrice/maxPrice and the bar to that bucket's bounds.
            view.setOnClickListener(v -> {
                for (ClazzInfo clazzInfo : priceList) {
                    if (!clazzInfo.equals(info)) {
                        clazzInfo.setSelected(false);
                    } else {
                        info.setSelected(true);
                    }
                }
                initPriceFlexboxLayout();
                // Buckets map by ID, e.g. "3" gives 500-800; any ID not listed, which is "6" here,
                // falls to 1200/1200, the "1200 and up" encoding.
                if ("0".equals(info.getClazzID())) {
                    minPrice = 0;
                    maxPrice = 300;
                } else if ("1".equals(info.getClazzID())) {
                    minPrice = 300;
                    maxPrice = 400;
                } else if ("2".equals(info.getClazzID())) {
                    minPrice = 400;
                    maxPrice = 500;
                } else if ("3".equals(info.getClazzID())) {
                    minPrice = 500;
                    maxPrice = 800;
                } else if ("4".equals(info.getClazzID())) {
                    minPrice = 800;
                    maxPrice = 1000;
                } else if ("5".equals(info.getClazzID())) {
                    minPrice = 1000;
                    maxPrice = 1200;
                } else {
                    minPrice = 1200;
                    maxPrice = 1200;
                }
                seekBar.setValue(minPrice, maxPrice);
            });
            priceLabelLayout.addView(view, params);
        }
    }

    /**
     * Star labels are built once per call, and each tap toggles its own entry and restyles that
     * view in place, so several stars can be selected together.
     */
    private void initStarFlexboxLayout() {
        starLabelLayout.removeAllViews();
        for (final ClazzInfo info : starList) {
            int d5dp = HHSoftDensityUtils.dip2px(context, 5);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, HHSoftDensityUtils.dip2px(context, 30));
            params.setMargins(0, d5dp, d5dp * 2, d5dp);
            final TextView view = new TextView(context);
            view.setTextSize(12);
            view.setPadding(d5dp * 2, 0, d5dp * 2, 0);
            view.setText(info.getClazzName());
            view.setGravity(Gravity.CENTER);
            if (info.isSelected()) {
                view.setBackgroundResource(R.drawable.hotel_star_select_check);
                view.setTextColor(ContextCompat.getColor(context, R.color.blue));
            } else {
                view.setBackgroundResource(R.drawable.shape_bg_background_new_3);
                view.setTextColor(ContextCompat.getColor(context, R.color.black_text));
            }
            view.setOnClickListener(v -> {
                if (info.isSelected()) {
                    info.setSelected(false);
                    view.setBackgroundResource(R.drawable.shape_bg_background_new_3);
                    view.setTextColor(ContextCompat.getColor(context, R.color.black_text));
                } else {
                    info.setSelected(true);
                    view.setBackgroundResource(R.drawable.hotel_star_select_check);
                    view.setTextColor(ContextCompat.getColor(context, R.color.blue));
                }
            });
            starLabelLayout.addView(view, params);
        }
    }

    /**
     * Puts the range back to the 0/0 "no limit" state and clears every price and star flag,
     * redrawing both label rows.
     */
    private void reset() {
        minPrice = 0;
        maxPrice = 0;
        seekBar.setValue(0, 0);
        setPriceRange();
        for (ClazzInfo info : priceList) {
            info.setSelected(false);
        }
        initPriceFlexboxLayout();
        for (ClazzInfo info : starList) {
            info.setSelected(false);
            initStarFlexboxLayout();
        }
    }

    /**
     * Confirming closes the window and reports only when a callback was supplied through initData.
     */
    private void sure() {
        if (null != callBack) {
            dismiss();
            StringBuilder selectId = new StringBuilder();
            StringBuilder selectName = new StringBuilder();
            // Selected stars are joined in list order, with "|" between IDs and "," between names.
            for (ClazzInfo info : starList) {
                if (info.isSelected()) {
                    selectId.append(info.getClazzID());
                    selectId.append("|");
                    selectName.append(info.getClazzName());
                    selectName.append(",");
                }
            }
            // Removes the trailing separator, e.g. "3|5|" becomes "3|5"; with no stars selected
            // both strings stay empty.
            if (!TextUtils.isEmpty(selectId)) {
                selectId.deleteCharAt(selectId.length() - 1);
                selectName.deleteCharAt(selectName.length() - 1);
            }
            int index = -1;
            String priceRagneName = "";
            // A selected preset wins: its position becomes priceChooseIndex and its label the
            // range name.
            for (int i = 0; i < priceList.size(); i++) {
                if (priceList.get(i).isSelected()) {
                    index = i;
                    priceRagneName = priceList.get(i).getClazzName();
                    break;
                }
            }
            // With no preset selected, the name is derived from the fields the same way
            // setPriceRange derives it, e.g. 300 and 650 give "CNY300-650".
            if (TextUtils.isEmpty(priceRagneName)) {
                if (minPrice == 0 && maxPrice == 0) {
                    priceRagneName = context.getString(R.string.hotel_price_0_up);
                } else if (minPrice == 1200 && maxPrice == 1200) {
                    priceRagneName = context.getString(R.string.hotel_price_1200_up);
                } else {
                    priceRagneName = "CNY" + minPrice + "-" + maxPrice;
                }
            }
            // These keys match initData's parameters, so the caller can pass minPrice, maxPrice,
            // priceChooseIndex and stars back in to restore this selection next time.
            Bundle bundle = new Bundle();
            bundle.putInt("minPrice", minPrice);
            bundle.putInt("maxPrice", maxPrice);
            bundle.putString("stars", selectId.toString());
            bundle.putString("starsName", selectName.toString());
            bundle.putString("priceRangeName", priceRagneName);
            bundle.putInt("priceChooseIndex", index);
            callBack.callBack(bundle);
        }
    }

    /**
     * Writes the current range in parentheses under the same encoding as the fields, e.g. 400 and
     * 500 show "(CNY400-500)".
     */
    private void setPriceRange() {
        if (minPrice == 0 && maxPrice == 0) {
            priceRangeTextView.setText("(" + context.getString(R.string.hotel_price_0_up) + ")");
        } else if (minPrice == 1200 && maxPrice == 1200) {
            priceRangeTextView.setText("(" + context.getString(R.string.hotel_price_1200_up) + ")");
        } else {
            priceRangeTextView.setText("(CNY" + minPrice + "-" + maxPrice + ")");
        }

    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Below API 24 the window keeps the full MATCH_PARENT height set in the constructor.
        if (Build.VERSION.SDK_INT < 24) {
            super.showAsDropDown(anchor, xoff, yoff);
        } else {
            // Android 7.0 及以上按锚点下方的可视高度设置窗口高度
            Rect rect = new Rect();
            //获取锚点的可视区域
            anchor.getGlobalVisibleRect(rect);
            // Height is the display height minus the anchor's visible bottom plus the status bar
            // height, e.g. 1920 - 400 + 60 = 1580 px.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom + HHSoftScreenUtils.statusBarHeight(anchor.getContext());
            // PopupWindow高度显示成可视高度
            setHeight(h);
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }
}
