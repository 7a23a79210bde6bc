/*
 * Marks calendar days on which the user has signed in, using a list of sign-in records stored in
 * the adapter's inherited data field. Each day cell is matched by its formatted date against the
 * records to show or hide a check mark. Today's cell gets a flag background and gray text, and
 * every other cell is reset to a plain look.
 */
package com.zenvirix.huachat.module.sign.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.sign.model.SignTimeInfo;
import com.sch.calendar.adapter.VagueAdapter;
import com.sch.calendar.entity.Date;
import com.sch.calendar.util.DateUtil;

import java.util.List;

class MyVagueAdapter extends VagueAdapter<List<SignTimeInfo>> {

    public MyVagueAdapter(int mVagueViewId) {
        super(mVagueViewId);
    }

    @Override
    public void onBindVague(View mVagueView, int year, int month, int day) {
        ImageView stat = mVagueView.findViewById(R.id.iv_checkin_already);
        List<SignTimeInfo> list = data;
        if (list == null) {
            return;
        }
        // The record strings are compared as exact text, so this pattern must match the format the
        // server sends in signTime.
        String date = DateUtil.formatDate(year, month, day, "yyyy-MM-dd");
        boolean isChecked = false;
        for (int i = 0; i < list.size(); i++) {
            SignTimeInfo model = list.get(i);
            if (date.equals(model.getSignTime())) {
                isChecked = true;
                break;
            }
        }
        // The visibility is set in both cases rather than only shown, because a recycled cell may
        // still carry a mark from an earlier day.
        stat.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void flagToday(View todayView) {
        TextView tv = todayView.findViewById(R.id.tv_day_of_month);
        tv.setBackgroundResource(R.mipmap.ic_flag_checkin_calendar_today);
        tv.setTextColor(Color.GRAY);
    }

    /*由于View复用机制*/
    @Override
    public void flagNotToday(View todayView, Date date) {
        TextView tv = todayView.findViewById(R.id.tv_day_of_month);
        tv.setBackgroundColor(Color.TRANSPARENT);
        tv.setTextColor(Color.BLACK);
    }
}
