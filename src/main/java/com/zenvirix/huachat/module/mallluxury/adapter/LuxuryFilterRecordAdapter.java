/*
 * Renders each saved luxury filter as one summary line of text in a list row. getView builds a
 * fresh TextView, then assembles up to four segments from the LuxuryFilterInfo at that position:
 * brands, categories, price range and discount range. Each segment is added only when it has a
 * value, and the segments are joined with "|". Brand and category lists are shortened the same
 * way: one entry shows its name, and more entries show the first two names plus the total count.
 * The price segment is left out when both bounds are "0", and the discount segment is left out
 * when the scaled range is the whole numbers 3 to 10.
 */
package com.zenvirix.huachat.module.mallluxury.adapter;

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

public class LuxuryFilterRecordAdapter extends HHSoftBaseAdapter<LuxuryFilterInfo> {

    public LuxuryFilterRecordAdapter(Context context, List<LuxuryFilterInfo> list) {
        super(context, list);
    }

    /**
     * Base spacing of 5dp converted to pixels. Field initializers run after the super constructor
     * returns, so getContext() is called once the base adapter is set up. Rows use three times
     * this horizontally (15dp) and twice vertically (10dp).
     */
    private int padding = HHSoftDensityUtils.dip2px(getContext(), 5f);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is built on every call and convertView is not reused, so every styling
        // step below is applied from scratch each time.
        TextView textView = new TextView(getContext());
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
        textView.setTextSize(14f);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setPadding(padding * 3, padding * 2, padding * 3, padding * 2);
        LuxuryFilterInfo filterInfo = getList().get(position);

        //设置品牌
        String brandName = "";
        // A null or empty brand list leaves brandName empty, and the brand segment is then dropped
        // entirely.
        List<LableInfo> brandList = filterInfo.getBrandList();
        if (null != brandList && brandList.size() > 0) {
            if (1 == brandList.size()) {
                brandName = brandList.get(0).getLableName();
            } else {
                // This branch is reached only with two or more brands, so subList(0, 2) is always
                // in range. The sublist is taken from a copy rather than from the model's own
                // list.
                List<LableInfo> createRecordBrandList = new ArrayList<>();
                createRecordBrandList.addAll(brandList);
                List<LableInfo> showBrandList = createRecordBrandList.subList(0, 2);
                for (LableInfo showInfo : showBrandList) {
                    if (TextUtils.isEmpty(brandName)) {
                        brandName = showInfo.getLableName();
                    } else {
                        brandName = brandName + "/" + showInfo.getLableName();
                    }
                }
                // Appends the total count. For example, brands A, B and C give "A/B" followed by
                // the till text, 3, the one text and the brand label.
                brandName = brandName + getContext().getString(R.string.luxury_filter_till) + brandList.size() + getContext().getString(R.string.luxury_filter_one) + getContext().getString(R.string.luxury_brand);
            }
        }

        //设置品类
        String clazzName = "";
        // Categories use the same shortening rule as brands but end with the category label, so
        // with a single category only its name appears.
        List<LableInfo> clazzList = filterInfo.getClazzList();
        if (null != clazzList && clazzList.size() > 0) {
            if (1 == clazzList.size()) {
                clazzName = clazzList.get(0).getLableName();
            } else {
                List<LableInfo> createRecordClazzList = new ArrayList<>();
                createRecordClazzList.addAll(clazzList);
                List<LableInfo> showClazzList = createRecordClazzList.subList(0, 2);
                for (LableInfo showInfo : showClazzList) {
                    if (TextUtils.isEmpty(clazzName)) {
                        clazzName = showInfo.getLableName();
                    } else {
                        clazzName = clazzName + "/" + showInfo.getLableName();
                    }
                }
                clazzName = clazzName + getContext().getString(R.string.luxury_filter_till) + clazzList.size() + getContext().getString(R.string.luxury_filter_one) + getContext().getString(R.string.luxury_filter_clazz);
            }
        }

        // Segments are appended in the fixed order brand, category, price, discount. A separator
        // is added only when something already precedes it, so the text never starts with "|".
        StringBuilder sbf = new StringBuilder();
        if (!TextUtils.isEmpty(brandName)) {
            sbf.append(brandName);
        }

        if (!TextUtils.isEmpty(clazzName)) {
            if (sbf.length() > 0) {
                sbf.append("|");
            }
            sbf.append(clazzName);
        }

        // The price segment is skipped only when both bounds are exactly "0". If either bound
        // differs, the segment is shown.
        if (!"0".equals(filterInfo.getMinPrice()) || !"0".equals(filterInfo.getMaxPrice())) {
            if (sbf.length() > 0) {
                sbf.append("|");
            }
            // A max of "0" is shown as 99999999. For example, min "100" with max "0" reads as the
            // price unit text followed by 100-99999999.
            sbf.append(getContext().getString(R.string.rmb_price_unit) + filterInfo.getMinPrice() + "-" + ("0".equals(filterInfo.getMaxPrice()) ? "99999999" : filterInfo.getMaxPrice()));
        }

        // Discounts are multiplied by ten before display, so stored 0.3 and 1.0 become 3 and 10.
        // The values 0.3/1.0 and 3/10 are passed to TurnsUtils.getDouble as its second argument
        // for the raw and scaled readings.
        double minDiscount = TurnsUtils.getDouble("" + (TurnsUtils.getDouble(filterInfo.getMinDiscount(), 0.3) * 10), 3);
        double maxDiscount = TurnsUtils.getDouble("" + (TurnsUtils.getDouble(filterInfo.getMaxDiscount(), 1.0) * 10), 10);
        // The discount segment is skipped only when min reads as the whole number 3 and max as the
        // whole number 10, which is the range produced by the 0.3 and 1.0 arguments above.
        if (!(NumberUtils.isInteger("" + minDiscount) && 3 == (int) Math.floor(minDiscount) && NumberUtils.isInteger("" + maxDiscount) && 10 == (int) Math.floor(maxDiscount))) {
            if (sbf.length() > 0) {
                sbf.append("|");
            }
            // Values that NumberUtils.isInteger accepts are printed as their floor with no
            // decimals, and the others are printed as the double. For example, a stored 0.75
            // scales to 7.5 and stays 7.5, followed by the discount hint text.
            sbf.append((NumberUtils.isInteger("" + minDiscount) ? "" + (int) Math.floor(minDiscount) : "" + minDiscount) + "" +
                    "-" +
                    (NumberUtils.isInteger("" + maxDiscount) ? "" + (int) Math.floor(maxDiscount) : "" + maxDiscount) + "" +
                    getContext().getString(R.string.luxury_discount_hint));
        }
        // The view receives the assembled StringBuilder. A filter with no brands or categories,
        // price bounds of "0" and the 3-10 discount range yields an empty row.
        textView.setText(sbf);
        return textView;
    }

}
