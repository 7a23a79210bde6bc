/*
 * Shows a remaining time, given in milliseconds, as zero-padded hour, minute and second fields in
 * three text views from its inflated layout. Each setData call overwrites all three fields.
 */
package com.zenvirix.huachat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.huachat.R;

public class CountdownShowView extends LinearLayout {

    private TextView hourTextView;
    private TextView minuteTextView;
    private TextView secondTextView;

    public CountdownShowView(Context context) {
        super(context);
        init();
    }

    public CountdownShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountdownShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Passing this as root attaches the inflated layout to the view, so the lookups below find
        // its text views.
        LayoutInflater.from(getContext()).inflate(R.layout.view_countdown_show, this);
        hourTextView = (TextView) findViewById(R.id.tv_time_hour);
        minuteTextView = (TextView) findViewById(R.id.tv_time_minute);
        secondTextView = (TextView) findViewById(R.id.tv_time_second);
    }

    public void setData(long millisUntilFinished) {
        // Milliseconds truncate to whole seconds. For example, 3725999 ms becomes 3725 s, giving
        // ss 5, sss 62, min 2 and hour 1, shown as 01 02 05.
        long second = millisUntilFinished / 1000;
        long ss = second % 60;
        String strSecond = ss < 10 ? "0" + ss : ss + "";
        long sss = (second - ss) / 60;
        long min = sss % 60;
        String strMin = min < 10 ? "0" + min : min + "";
        long hour = (sss - min) / 60;
        // Hours do not wrap at 24, so 100 hours prints as "100"; only values below 10 get a
        // leading zero.
        String strHour = hour < 10 ? "0" + hour : hour + "";
        hourTextView.setText(strHour);
        minuteTextView.setText(strMin);
        secondTextView.setText(strSecond);
    }
}
