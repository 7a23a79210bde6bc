/*
 * Fills a list of brand themes, each row showing a banner image, name, intro, a grid of the
 * brand's goods and a day/hour/minute/second countdown. Every bind makes a new
 * MallLuxuryIndexBrandGoodsAdapter for the row's goods and sizes the grid so that each goods cell
 * has a fixed width. The countdown runs only once a CountDownTask has been set from outside; each
 * row then registers an end time with that task, whose ticks and finish call back here to write
 * the four time fields. Tapping the banner opens the brand's goods list.
 */
package com.zenvirix.huachat.module.mallluxury.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mallluxury.activity.MallLuxuryBrandGoodsActivity;
import com.zenvirix.huachat.module.mallluxury.model.MallLuxuryBrandInfo;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.countdown.CountDownTask;
import com.zenvirix.huachat.utils.countdown.CountDownTimers;
import com.zenvirix.huachat.utils.countdown.Objects;
import com.zenvirix.huachat.view.HHAtMostGridView;

import java.util.List;

public class MallLuxuryIndexBrandAdapter extends HHSoftBaseAdapter<MallLuxuryBrandInfo> {
    /**
     * Shared by all rows; while it is null, no row starts a countdown.
     */
    private CountDownTask mCountDownTask;

    public void setCountDownTask(CountDownTask mCountDownTask) {
        // Only a different task rebinds the list, so setting the same task again does not restart
        // every row's countdown.
        if (!Objects.equals(this.mCountDownTask, mCountDownTask)) {
            this.mCountDownTask = mCountDownTask;
            notifyDataSetChanged();
        }
    }

    public MallLuxuryIndexBrandAdapter(Context context, List<MallLuxuryBrandInfo> list) {
        super(context, list);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.mall_luxury_item_index_brand, null);
            holder = new ViewHolder();
            holder.themeImageView = (ImageView) convertView.findViewById(R.id.iv_mliibrand_brand);
            // The integer division comes first, so a 1080px screen gives 1080 / 5 * 2 = 432px, a
            // 5:2 banner that matches the default_img_5_2 placeholder.
            holder.themeImageView.getLayoutParams().height = HHSoftScreenUtils.screenWidth(getContext()) / 5 * 2;
            holder.themeNameTextView = (TextView) convertView.findViewById(R.id.tv_mliibrand_brand_name);
            holder.themeIntroTextView = (TextView) convertView.findViewById(R.id.tv_mliibrand_brand_intro);
            holder.goodsGridView = (HHAtMostGridView) convertView.findViewById(R.id.gv_mliibrand_goods);
            holder.dayTextView = (TextView) convertView.findViewById(R.id.tv_mliibrand_day);
            holder.hourTextView = (TextView) convertView.findViewById(R.id.tv_mliibrand_hour);
            holder.minuteTextView = (TextView) convertView.findViewById(R.id.tv_mliibrand_minute);
            holder.secondTextView = (TextView) convertView.findViewById(R.id.tv_mliibrand_second);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MallLuxuryBrandInfo info = getList().get(position);
        holder.themeIntroTextView.setText(info.getThemeIntro());
        holder.themeNameTextView.setText(info.getThemeName());
        int goodsCount = info.getBrandGoodsList().size();
        // Four cells share the screen width less 50dp. For example, on a 1080px screen where 50dp
        // is 150px and 10dp is 30px, width is 232px, and 5 goods give a grid width of 232*5 + 6*30
        // = 1340px.
        int width = (HHSoftScreenUtils.screenWidth(getContext()) - HHSoftDensityUtils.dip2px(getContext(), 50)) / 4;
        int space = width * goodsCount + (goodsCount + 1) * HHSoftDensityUtils.dip2px(getContext(), 10);
        LinearLayout.LayoutParams paramsramView = new LinearLayout.LayoutParams(space, LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.goodsGridView.setLayoutParams(paramsramView);
        holder.goodsGridView.setColumnWidth(width);
        holder.goodsGridView.setHorizontalSpacing(HHSoftDensityUtils.dip2px(getContext(), 10));
        holder.goodsGridView.setStretchMode(GridView.NO_STRETCH);
        // One column per goods item puts all of them in a single row, and NO_STRETCH keeps each
        // column at exactly width.
        holder.goodsGridView.setNumColumns(goodsCount);
        MallLuxuryIndexBrandGoodsAdapter adapter = new MallLuxuryIndexBrandGoodsAdapter(getContext(), info);
        holder.goodsGridView.setAdapter(adapter);

        HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img_5_2, info.getThemeImg(), holder.themeImageView);
        // The position is fixed when the row is bound, and the click listener uses it to read that
        // row's theme id and name.
        holder.themeImageView.setOnClickListener(new MyClickListener(position));
        startCountDown(position, holder);
        return convertView;
    }

    private void startCountDown(final int position, final ViewHolder holder) {
        if (mCountDownTask != null) {

            /***
             * 将getSurplusTime时间（单位：秒）转换成毫秒
             * 倒计时剩余时间加上getCurrentElapsedRealTime()等于倒计时结束的时间点
             */
            long mStartTime = TurnsUtils.getLong(getList().get(position).getSurplusTime(), 0) * 1000;
            // The end time is the item's elapsed-real-time mark plus its remaining seconds in
            // milliseconds, so 90 seconds left gives mark + 90000. The hour view is the key the
            // task is registered under, and onFinish cancels by that same view.
            mCountDownTask.until(holder.hourTextView, getList().get(position).getCurrentElapsedRealTime() + mStartTime, 1000, new CountDownTimers.OnCountDownListener() {
                @Override
                public void onTick(View view, long millisUntilFinished) {
                    doOnTick(holder, millisUntilFinished);
                }

                @Override
                public void onFinish(View view) {
                    // The task field can be replaced or cleared after this row registered, so it
                    // is checked again before cancelling.
                    if (mCountDownTask != null) {
                        mCountDownTask.cancel(holder.hourTextView);
                    }
                    doOnFinish(position, holder);
                }
            });
        }
    }

    private void doOnFinish(int position, ViewHolder holder) {
        holder.dayTextView.setText("00");
        holder.hourTextView.setText("00");
        holder.minuteTextView.setText("00");
        holder.secondTextView.setText("00");
    }

    private void doOnTick(ViewHolder holder, long temp) {
        updateTimeView(temp, holder);
    }

    private void updateTimeView(long temp, ViewHolder holder) {
        //倒计时结束
        if (temp <= 0) {
            holder.dayTextView.setText("00");
            holder.hourTextView.setText("00");
            holder.minuteTextView.setText("00");
            holder.secondTextView.setText("00");
        } else {

            // The tick value is in milliseconds, and from here on it is in whole seconds, with any
            // part of a second dropped.
            temp = temp / 1000;

            // For example, 93,784,000 ms becomes 93784 s, which gives day 1, hour 7384 / 3600 = 2,
            // minute 184 / 60 = 3 and second 4, shown as "01", "02", "03", "04". The day field is
            // not capped, so 100 or more days shows three digits.
            long theDay = temp / (24 * 3600);

            if (theDay < 10) {
                holder.dayTextView.setText("0" + theDay);
            } else {
                holder.dayTextView.setText(theDay + "");
            }
            long theHour = (temp % (24 * 3600)) / 3600;
            if (theHour < 10) {
                holder.hourTextView.setText("0" + theHour);
            } else {
                holder.hourTextView.setText(theHour + "");
            }
            long theMinute = (temp % 3600) / 60;
            if (theMinute < 10) {
                holder.minuteTextView.setText("0" + theMinute);
            } else {
                holder.minuteTextView.setText(theMinute + "");
            }
            long theSecond = (temp % 60);
            if (theSecond < 10) {
                holder.secondTextView.setText("0" + theSecond);
            } else {
                holder.secondTextView.setText(theSecond + "");
            }
        }
    }

    private class ViewHolder {
        ImageView themeImageView;
        TextView themeNameTextView, themeIntroTextView, dayTextView, hourTextView, minuteTextView, secondTextView;
        HHAtMostGridView goodsGridView;
    }

    private class MyClickListener implements View.OnClickListener {
        private int posi;

        public MyClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View v) {
            if (R.id.iv_mliibrand_brand == v.getId()) {
                Intent intent = new Intent(getContext(), MallLuxuryBrandGoodsActivity.class);
                intent.putExtra("brandID", getList().get(posi).getThemeID());
                intent.putExtra("brandName", getList().get(posi).getThemeName());
                getContext().startActivity(intent);
            }

        }
    }

}
