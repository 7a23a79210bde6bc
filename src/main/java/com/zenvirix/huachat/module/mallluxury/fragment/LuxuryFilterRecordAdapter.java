/*
 * Turns each saved LuxuryFilterInfo into a one-line text summary of its brands, classes, price
 * range and discount range, with the parts separated by "|". A brand or class list shows either
 * its single name, or its first two names joined by "/" followed by a total-count suffix built
 * from string resources. The price and discount parts appear only when they differ from the
 * default ranges: price 0 to 0, and discount 3 to 10 after scaling by ten.
 */
package com.zenvirix.huachat.module.mallluxury.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.LableInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryFilterInfo;
import com.zenvirix.huachat.utils.NumberUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

class LuxuryFilterRecordAdapter extends HHSoftBaseAdapter<LuxuryFilterInfo> {
    /**
     * Holds 5 dp in pixels. The padding is three times this horizontally and twice vertically,
     * which gives 15 dp by 10 dp.
     */
    private int padding;

    public LuxuryFilterRecordAdapter(Context context, List<LuxuryFilterInfo> list) {
        super(context, list);
        padding = HHSoftDensityUtils.dip2px(getContext(), 5);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so every bind allocates a new TextView.
        TextView textView = new TextView(getContext());
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
        textView.setTextSize(14);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setPadding(padding * 3, padding * 2, padding * 3, padding * 2);
        LuxuryFilterInfo info = getList().get(position);
        //处理品牌名称
        String brandName = "";
        List<LableInfo> brandList = info.getBrandList();
        // A null or empty brand list leaves brandName empty, and the brand part is then skipped
        // below.
        if (null != brandList && brandList.size() > 0) {
            if (1 == brandList.size()) {
                brandName = brandList.get(0).getLableName();
            } else {
                List<LableInfo> lists = new ArrayList<>();
                lists.addAll(brandList);
                // subList(0, 2) needs at least two entries, which this branch has because size is
                // above 1. For brands A, B and C, the loop yields "A/B".
                lists = lists.subList(0, 2);
                for (LableInfo brand : lists) {
                    if (TextUtils.isEmpty(brandName)) {
                        brandName = brand.getLableName();
                    } else {
                        brandName += "/" + brand.getLableName();
                    }
                }
                // The suffix holds the full count, so A, B and C become "A/B" + luxury_filter_till
                // + "3" + luxury_filter_one + luxury_brand. The text names two brands but counts
                // all three.
                brandName += getContext().getString(R.string.luxury_filter_till) + brandList.size() +
                        getContext().getString(R.string.luxury_filter_one) + getContext().getString(R.string.luxury_brand);
            }
        }
        //处理商品分类
        String clazzName = "";
        List<LableInfo> clazzList = info.getClazzList();
        if (null != clazzList && clazzList.size() > 0) {
            if (1 == clazzList.size()) {
                clazzName = clazzList.get(0).getLableName();
            } else {
                List<LableInfo> lists = new ArrayList<>();
                lists.addAll(clazzList);
                // This applies the same two-name rule as for brands, with luxury_filter_clazz in
                // the suffix.
                lists = lists.subList(0, 2);
                for (LableInfo brand : lists) {
                    if (TextUtils.isEmpty(clazzName)) {
                        clazzName = brand.getLableName();
                    } else {
                        clazzName += "/" + brand.getLableName();
                    }
                }
                clazzName += getContext().getString(R.string.luxury_filter_till) + clazzList.size() +
                        getContext().getString(R.string.luxury_filter_one) + getContext().getString(R.string.luxury_filter_clazz);
            }
        }
        // A "|" is added only before a part that follows a non-empty one, so there is never a
        // leading or doubled separator.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(brandName)) {
            stringBuilder.append(brandName);
        }
        if (!TextUtils.isEmpty(clazzName)) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append("|");
            }
            stringBuilder.append(clazzName);
        }
        //判断价格范围和折扣范围是否为默认范围，如果不是则需要显示出来
        if (!"0".equals(info.getMinPrice()) || !"0".equals(info.getMaxPrice())) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append("|");
            }
            stringBuilder.append(getContext().getString(R.string.rmb_price_unit) + info.getMinPrice() + "-" +
                    ("0".equals(info.getMaxPrice()) ? "99999999" : info.getMaxPrice()));
        }
        //用于判断是否相同
        double judgeMinDiscount = TurnsUtils.getDouble((TurnsUtils.getDouble(info.getMinDiscount(), 0.3) * 10) + "", 3);
        double judgeMaxDiscount = TurnsUtils.getDouble((TurnsUtils.getDouble(info.getMaxDiscount(), 1.0) * 10) + "", 10);
        // The discount part is added unless both ends are whole numbers equal to 3 and 10 after
        // scaling.
        if (!NumberUtils.isInteger(judgeMinDiscount + "") || 3 != (int) (Math.floor(judgeMinDiscount)) || !NumberUtils.isInteger(judgeMaxDiscount + "") || 10 != (int) (Math.floor(judgeMaxDiscount))) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append("|");
            }
            // Each end prints as an int when NumberUtils.isInteger accepts its string form, and as
            // the full double otherwise, followed by the discount hint.
            stringBuilder.append((NumberUtils.isInteger(judgeMinDiscount + "") ? String.valueOf((int) Math.floor(judgeMinDiscount)) : String.valueOf(judgeMinDiscount)) + "" + "-" +
                    (NumberUtils.isInteger(judgeMaxDiscount + "") ? String.valueOf((int) Math.floor(judgeMaxDiscount)) : String.valueOf(judgeMaxDiscount)) + "" +
                    getContext().getString(R.string.luxury_discount_hint));
        }
        // If every part was empty or at its default, the builder is empty and the row shows no
        // text, but the row is still added.
        textView.setText(stringBuilder);
        return textView;
    }
}
