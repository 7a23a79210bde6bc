/*
 * Binds each promotion record of a goods item to a row showing its length, state, start time and
 * type. The length and start time are filled into format strings, the state code picks one of
 * three labels, and the top-recommend flag picks the common or top label. Rows are recycled
 * through a ViewHolder, so every styled property is set again on each bind.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.model.MallRecommendInfo;

import java.util.List;

/**
 * <p>
 * Description: 商品推广设置适配器
 * </p>
 *
 */

class RecommendSetListAdapter extends HHSoftBaseAdapter<MallRecommendInfo> {

    /**
     * 功 能 描 述:商品推广设置适配器
     *
     * @param context
     * @param list
     */
    public RecommendSetListAdapter(Context context, List<MallRecommendInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_recommend_set, null);
            viewHold = new ViewHold();
            viewHold.recommendTimeLengthTextView = (TextView) getViewByID(convertView, R.id.tv_recommend_time_length);
            viewHold.recommendStateTextView = (TextView) getViewByID(convertView, R.id.tv_recommend_state);
            viewHold.recommendStartTimeTextView = (TextView) getViewByID(convertView, R.id.tv_recommend_start_time);
            viewHold.recommendTypeTextView = (TextView) getViewByID(convertView, R.id.tv_recommend_type);
            // layout colour of the state text, restored on recycled rows
            viewHold.defaultStateColors = viewHold.recommendStateTextView.getTextColors();
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        MallRecommendInfo info = getList().get(position);
        // The recommend time value is inserted into the recommend_time_length format string as
        // given.
        viewHold.recommendTimeLengthTextView.setText(String.format(getContext().getResources().getString(R.string.recommend_time_length),
                info.getRecommendTimes()));
        // Resetting to the layout colour before the switch matters because only state "2" turns
        // the text red. Without this reset, a recycled row that showed an ongoing promotion would
        // stay red for a promotion that has not started or has ended.
        viewHold.recommendStateTextView.setTextColor(viewHold.defaultStateColors);
        switch (info.getRecommendState()) {
            case "1":   //未开始
                viewHold.recommendStateTextView.setText(getContext().getResources().getString(R.string.recommend_state_not_start));
                break;
            case "2":   //进行中
                viewHold.recommendStateTextView.setText(getContext().getResources().getString(R.string.recommend_state_on_going));
                viewHold.recommendStateTextView.setTextColor(getContext().getResources().getColor(R.color.red));
                break;
            case "3":   //已结束
                viewHold.recommendStateTextView.setText(getContext().getResources().getString(R.string.recommend_state_has_ended));
                break;
            // Any other state code leaves the label text unchanged.
            default:
                break;
        }
        viewHold.recommendStartTimeTextView.setText(String.format(getContext().getResources().getString(R.string.recommend_start_time),
                info.getStartTime()));
        // Only the exact string "0" means a common promotion; any other value, including null,
        // shows the top label.
        if ("0".equals(info.getIsTopRecommend())) {
            viewHold.recommendTypeTextView.setText(getContext().getResources().getString(R.string.recommend_type_common));
        } else {
            viewHold.recommendTypeTextView.setText(getContext().getResources().getString(R.string.recommend_type_top));
        }
        return convertView;
    }

    /**
     * Holds the four row text views plus the state text's original colours, captured when the row
     * is inflated.
     */
    class ViewHold {
        TextView recommendTimeLengthTextView, recommendStateTextView, recommendStartTimeTextView,
                recommendTypeTextView;
        ColorStateList defaultStateColors;
    }
}
