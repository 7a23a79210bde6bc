/*
 * Binds each car-guide vehicle entry to a list row: getView reuses a recycled row through the
 * ViewHolder kept in its tag, then fills the driver avatar, name, optional score, a one-line
 * summary of plate, vehicle type and seat count, and the per-day price. It then hands the label
 * list to setLableName. setLableName rebuilds the row's FlexboxLayout from scratch on each bind,
 * so labels from an item the row showed before never linger.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.LableInfo;
import com.zenvirix.huachat.module.carguide.model.GuideCarListModel;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

/**
 * 车导服务车辆列表适配器
 */
class GuideCarListAdapter extends HHSoftBaseAdapter<GuideCarListModel> {


    public GuideCarListAdapter(Context context, List<GuideCarListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Only a fresh row is inflated and has its child views looked up; the holder is stored
            // as the tag so later binds of a recycled row skip both steps.
            view = View.inflate(getContext(), R.layout.guide_item_car_list, null);
            holder = new ViewHolder();
            holder.scoreTextView = getViewByID(view, R.id.tv_guide_car_score);
            holder.infoTextView = getViewByID(view, R.id.tv_guide_car_info);
            holder.headImageView = getViewByID(view, R.id.iv_guide_car_head);
            holder.nameTextView = getViewByID(view, R.id.tv_guide_car_name);
            holder.priceTextView = getViewByID(view, R.id.tv_guide_car_price);
            holder.lableLayout = getViewByID(view, R.id.fl_guide_car_lable);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Every view below is set on each call, with visibility set in both branches, because a
        // recycled row still carries the values of whatever item it showed before.
        final GuideCarListModel model = getList().get(i);
        ImageUtils.loadCircleImageForUser(getContext(), model.getLoginName(), model.getSex(), holder.headImageView);
        holder.nameTextView.setText(model.getDriverName());
        if (model.isShowScore()) {
            holder.scoreTextView.setVisibility(View.VISIBLE);
            // The average score is inserted into the goods_score format string through
            // String.format; when isShowScore is false the view is GONE so it takes no space.
            holder.scoreTextView.setText(String.format(getContext().getString(R.string.goods_score), model.getAvgScore()));
        } else {
            holder.scoreTextView.setVisibility(View.GONE);
        }

        String peerInfo = getContext().getString(R.string.get_on_available) + model.getPeerNum() + getContext().getString(R.string.people);
        // Example: plate A123, type Sedan and peerNum 4 give "A123 | Sedan | " followed by the
        // get_on_available text, then 4, then the people text.
        holder.infoTextView.setText(model.getLicensePlate() + " | " + model.getVehicleTypeName() + " | " + peerInfo);
        // The price is shown as the model gives it, followed by a slash and the per-day unit
        // string.
        holder.priceTextView.setText(model.getVehiclePrice() + "/" + getContext().getString(R.string.gag_day));

        setLableName(holder.lableLayout, model.getLableList());
        return view;
    }

    /**
     * 设计车辆的标签样式
     *
     * @param layout  布局
     * @param pidList 数据集合
     */
    private void setLableName(FlexboxLayout layout, List<LableInfo> pidList) {
        // INVISIBLE rather than GONE keeps the row's height for the label area; old children are
        // not removed in this branch, only hidden.
        if (pidList == null || pidList.size() <= 0) {
            //没有数据时，隐藏
            layout.setVisibility(View.INVISIBLE);
        } else {
            //有数据时先显示、再移除所有子视图、再添加子视图操作、有几个标签添加几个视图
            layout.setVisibility(View.VISIBLE);
            layout.removeAllViews();
            //定义水平间距为5dp，垂直为2dp、文本字体大小为10sp
            int margin = HHSoftDensityUtils.dip2px(getContext(), 5);
            int vMargin = HHSoftDensityUtils.dip2px(getContext(), 2);
            // Only a right margin is set, which separates labels horizontally.
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, margin, 0);
            //根据数据，设计标签样式
            for (int i = 0; i < pidList.size(); i++) {
                // Every label is added with the one shared lp instance, so each gets the same
                // right margin, the last label included.
                LableInfo pidInfo = pidList.get(i);
                TextView textView = new TextView(getContext());
                // Padding reuses the two margin values, so the text sits inside its coloured
                // background with the same spacing the label keeps from its neighbour.
                textView.setPadding(margin, vMargin, margin, vMargin);
                textView.setTextSize(10);
                textView.setText(pidInfo.getLableName());
                //第一个标签：蓝色，第二个：黄色，其余：绿色（样式已事先定义在资源文件夹中）
                if (i == 0) {
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
                    textView.setBackgroundResource(R.drawable.shape_bg_bluelight_blue_3);
                } else if (1 == i) {
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow_deep));
                    textView.setBackgroundResource(R.drawable.shape_bg_yellowlight_yellow_3);
                } else {
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                    textView.setBackgroundResource(R.drawable.shape_bg_greenlight_green_3);
                }
                //添加子视图
                layout.addView(textView, lp);
            }
        }
    }


    /**
     * Holds the child views of one inflated row so getView can rebind without repeated lookups;
     * one instance lives in each row's tag.
     */
    class ViewHolder {
        /**
         * 车辆评分
         */
        TextView scoreTextView;
        /**
         * 车辆信息：车牌号、车型名字、可容纳人数
         */
        TextView infoTextView;
        /**
         * 车导头像
         */
        ImageView headImageView;
        /**
         * 车导名字
         */
        TextView nameTextView;
        /**
         * 车辆的价格
         */
        TextView priceTextView;
        /**
         * 流式布局，对车辆的标签样式处理
         */
        FlexboxLayout lableLayout;
    }
}
