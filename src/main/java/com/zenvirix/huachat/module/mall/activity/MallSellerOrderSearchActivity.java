/*
 * Lets the user enter a keyword and choose a start and end date for an order search, then returns
 * them to the calling screen. onCreate builds the form and picks the hint from the "mark" extra.
 * showTimeWindow opens a date-only picker whose callback writes the chosen day into startTime or
 * endTime. The callback refuses a start later than the end, or an end earlier than the start. The
 * search button hands back the keyword and both times as strings through setResult and closes the
 * screen.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 商家订单搜索界面
 */

public class MallSellerOrderSearchActivity extends HHSoftUIBaseActivity {

    private EditText contentEditText;
    private TextView startTimeTextView, endTimeTextView, searchTextView;
    /**
     * Stored in seconds since the epoch; 0 means no date has been picked yet, and the range checks
     * in showTimeWindow are skipped while the other bound is still 0.
     */
    private long startTime = 0, endTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.mall_order_tracking);
        View view = View.inflate(getPageContext(), R.layout.mall_activity_order_search, null);
        contentEditText = getViewByID(view, R.id.et_mall_order_search_content);
        startTimeTextView = getViewByID(view, R.id.tv_mall_order_search_time_start);
        endTimeTextView = getViewByID(view, R.id.tv_mall_order_search_time_end);
        searchTextView = getViewByID(view, R.id.tv_mall_order_search_sure);
        containerView().addView(view);

        // A mark of 0 (also the default when the extra is absent) shows the buyer hint and 1 the
        // seller hint; any other value keeps the layout's own hint.
        int mark = getIntent().getIntExtra("mark", 0);
        if (mark == 0) {
            contentEditText.setHint(R.string.mall_order_search_hint_buy);
        } else if (1 == mark) {
            contentEditText.setHint(R.string.mall_order_search_hint_sell);
        }

        startTimeTextView.setOnClickListener(v -> showTimeWindow(1));
        endTimeTextView.setOnClickListener(v -> showTimeWindow(2));

        searchTextView.setOnClickListener(v -> {
            String content = contentEditText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                content = "";
            }
            Intent intent = new Intent();
            intent.putExtra("content", content);
            // Both times are sent as decimal strings, so an unpicked bound arrives as "0".
            intent.putExtra("startTime", startTime + "");
            intent.putExtra("endTime", endTime + "");
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * mark 1 edits the start date and any other value edits the end date; the picker opens on
     * today.
     */
    private void showTimeWindow(final int mark) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        int currentYear = selectedDate.get(Calendar.YEAR);
        maxDate.set(currentYear, selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        // Calendar months count from 0, so month index 1 here is February of the year 99 years
        // back.
        minDate.set(currentYear - 99, 1, 1);
        TimePickerView pvTime = new TimePickerBuilder(getPageContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (1 == mark) {
                    if (0 != endTime) {
                        // Milliseconds divided by 1000 give seconds, matching startTime and
                        // endTime; for example 1700000000000 ms becomes 1700000000.
                        long currentStartTime = date.getTime() / 1000;
                        if (currentStartTime > endTime) {
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.time_greater_end);
                            // Returning here leaves both the label and the stored start unchanged.
                            return;
                        }
                    }
                    startTimeTextView.setText(HHSoftDateUtils.convertDateToString(date, "yyyy-MM-dd"));
                    startTime = date.getTime() / 1000;
                } else {
                    if (0 != startTime) {
                        long currentEndTime = date.getTime() / 1000;
                        if (currentEndTime < startTime) {
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.time_greater_start);
                            return;
                        }
                    }
                    endTimeTextView.setText(HHSoftDateUtils.convertDateToString(date, "yyyy-MM-dd"));
                    endTime = date.getTime() / 1000;
                }
            }
        })
                .setDate(selectedDate)
                .setRangDate(minDate, maxDate)
                .setType(new boolean[]{true, true, true, false, false, false})//分别对应年月日时分秒，只显示年月日
                .build();
        pvTime.show();
    }
}
