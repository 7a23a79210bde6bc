/*
 * Picks how long a group member is gagged, either from four fixed durations or from a custom
 * day-hour-minute value, and submits that length in minutes. onCreate runs initView, initValues
 * and initListeners in that order, because the listeners need the views and initValues reads the
 * group model that setGapTime uses later. Row clicks go through onClick to setViewClick, which
 * checks one radio button; the custom row also opens a picker that fills gap_time and the label.
 * The title bar's submit button turns the checked option into minutes and a label and calls
 * setGapTime, which on success sends a group reminder through SmackIMClient and finishes with
 * RESULT_OK.
 */
package com.zenvirix.huachat.module.group.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.GroupRemindInfo;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.Calendar;
import java.util.Date;

/**
 * 设置群成员禁言时长
 */
public class GroupGapTimeSettingActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    /**
     * Group model from the "model" extra; setGapTime reads its ID and name.
     */
    private TransferParaModel paraModel;

    /**
     * One clickable row per option; onClick matches on these rows' ids.
     */
    private LinearLayout firstLayout, secondLayout, thirdLayout, fourthLayout, fiveLayout;
    private RadioButton firstButton, secondButton, thirdButton, fourthButton, fiveButton;
    /**
     * Shows the custom duration label built by showGapTimeWindow, and its text also becomes the
     * reminder label for the custom option.
     */
    private TextView selfTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initValues();
        initListeners();
    }

    /**
     * Initialize the activity views
     */
    private void initView() {
        // The layout is inflated and added to the base activity's container rather than set as the
        // content view.
        View view = View.inflate(getPageContext(), R.layout.activity_group_gag, null);
        firstLayout = getViewByID(view, R.id.ll_gap_first);
        secondLayout = getViewByID(view, R.id.ll_gap_second);
        thirdLayout = getViewByID(view, R.id.ll_gap_third);
        fourthLayout = getViewByID(view, R.id.ll_gap_fourth);
        fiveLayout = getViewByID(view, R.id.ll_gap_five);

        firstButton = getViewByID(view, R.id.rb_gag_first);
        secondButton = getViewByID(view, R.id.rb_gag_second);
        thirdButton = getViewByID(view, R.id.rb_gag_third);
        fourthButton = getViewByID(view, R.id.rb_gag_fourth);
        fiveButton = getViewByID(view, R.id.rb_gag_five);

        selfTextView = getViewByID(view, R.id.tv_gap_self);

        containerView().addView(view);
    }

    /**
     * Set up the title bar and read the passed group model
     */

    public void initValues() {
        topViewManager().titleTextView().setText(R.string.gag_time);
        topViewManager().moreTextView().setText(R.string.submit);
        // The fixed options map to 10 minutes, 1 hour (60), 12 hours (720) and 24 hours (1440),
        // each with its own label string.
        topViewManager().moreTextView().setOnClickListener(view -> {
            // If no option is checked, 0 minutes is submitted and msgGapTime keeps its previous
            // value, which starts empty.
            int minute = 0;
            if (firstButton.isChecked()) {
                minute = 10;
                msgGapTime = getString(R.string.hint_gag_time_first);
            }
            if (secondButton.isChecked()) {
                minute = 60;
                msgGapTime = getString(R.string.hint_gag_time_second);
            }

            if (thirdButton.isChecked()) {
                minute = 12 * 60;
                msgGapTime = getString(R.string.hint_gag_time_third);
            }
            if (fourthButton.isChecked()) {
                minute = 24 * 60;
                msgGapTime = getString(R.string.hint_gag_time_fourth);
            }
            if (fiveButton.isChecked()) {
                msgGapTime = selfTextView.getText().toString().trim();
                if (!TextUtils.isEmpty(gap_time)) {
                    // gap_time has the form "dd-HH-mm", so "02-03-15" gives 2 × 1440 + 3 × 60 + 15
                    // = 3075 minutes; an empty gap_time or one without three parts leaves 0.
                    String[] times = gap_time.split("-");
                    if (times.length == 3) {
                        minute = TurnsUtils.getInt(times[0], 0) * 24 * 60
                                + TurnsUtils.getInt(times[1], 0) * 60
                                + TurnsUtils.getInt(times[2], 0);
                    }
                }
            }
            setGapTime(minute);
        });
        paraModel = (TransferParaModel) getIntent().getSerializableExtra("model");
    }

    private void initListeners() {
        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        thirdLayout.setOnClickListener(this);
        fourthLayout.setOnClickListener(this);
        fiveLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to an option number from 1 to 5 for setViewClick.
        switch (v.getId()) {
            case R.id.ll_gap_first:
                setViewClick(1);
                break;

            case R.id.ll_gap_second:
                setViewClick(2);
                break;
            case R.id.ll_gap_third:
                setViewClick(3);
                break;
            case R.id.ll_gap_fourth:
                setViewClick(4);
                break;
            case R.id.ll_gap_five:
                setViewClick(5);
                break;
        }
    }

    /**
     * Check only the radio button of the chosen option
     */
    private void setViewClick(int type) {
        // Every case sets all five buttons, so after any row click exactly one is checked, which
        // the submit handler relies on; a number outside 1 to 5 changes nothing.
        switch (type) {
            case 1:
                firstButton.setChecked(true);
                secondButton.setChecked(false);
                thirdButton.setChecked(false);
                fourthButton.setChecked(false);
                fiveButton.setChecked(false);
                break;
            case 2:
                firstButton.setChecked(false);
                secondButton.setChecked(true);
                thirdButton.setChecked(false);
                fourthButton.setChecked(false);
                fiveButton.setChecked(false);
                break;
            case 3:
                firstButton.setChecked(false);
                secondButton.setChecked(false);
                thirdButton.setChecked(true);
                fourthButton.setChecked(false);
                fiveButton.setChecked(false);
                break;
            case 4:
                firstButton.setChecked(false);
                secondButton.setChecked(false);
                thirdButton.setChecked(false);
                fourthButton.setChecked(true);
                fiveButton.setChecked(false);
                break;
            case 5:
                firstButton.setChecked(false);
                secondButton.setChecked(false);
                thirdButton.setChecked(false);
                fourthButton.setChecked(false);
                fiveButton.setChecked(true);
                // Only the custom option opens the picker, and it opens on every click of that
                // row, even when the row is already checked.
                showGapTimeWindow(selfTextView);
                break;
        }
    }
    /**
     * Last picked custom duration in the form "dd-HH-mm", empty until the picker is used.
     */
    private String gap_time = "";

    private void showGapTimeWindow(final TextView textView) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        int year = selectedDate.get(Calendar.YEAR);
        int month = selectedDate.get(Calendar.MONTH);
        // Calendar fields are lenient, so day 0 means the last day of the previous month and the
        // range starts there at 00:01; month + 1 past December rolls into the next year.
        startDate.set(year, month, 0, 0, 1);
        endDate.set(year, month + 1, 29, 23, 59);
        new TimePickerBuilder(getPageContext(), new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                // gap_time is stored before the checks below, so submit uses the picked value even
                // when the label is left unchanged.
                gap_time = HHSoftDateUtils.convertDateToString(date, "dd-HH-mm");
                String[] infos = gap_time.split("-");
                if (infos.length != 3) {
                    return;
                }
                String timeView = "";
                // The label joins the day, hour and minute parts, each followed by its unit
                // string, and leaves out parts equal to "0"; when all three are "0" the label is
                // not changed.
                if (infos[0].equals("0")) {
                    if (infos[1].equals("0")) {
                        if (infos[2].equals("0")) {
                            return;
                        } else {
                            timeView = infos[2] + getString(R.string.minute);
                        }
                    } else {
                        if (infos[2].equals("0")) {
                            timeView = infos[1] + getString(R.string.hour);
                        } else {
                            timeView = infos[1] + getString(R.string.hour) + infos[2] + getString(R.string.minute);
                        }
                    }
                } else {
                    if (infos[1].equals("0")) {
                        if (infos[2].equals("0")) {
                            timeView = infos[0] + getString(R.string.gag_day);
                        } else {
                            timeView = infos[0] + getString(R.string.gag_day) + infos[2] + getString(R.string.minute);
                        }
                    } else {
                        if (infos[2].equals("0")) {
                            timeView = infos[0] + getString(R.string.gag_day) + infos[1] + getString(R.string.hour);
                        } else {
                            timeView = infos[0] + getString(R.string.gag_day) + infos[1] + getString(R.string.hour) + infos[2] + getString(R.string.minute);
                        }
                    }
                }
                textView.setText(timeView);
            }
        }).setDate(selectedDate).setRangDate(startDate, endDate)
                .setType(new boolean[]{false, false, true, true, true, false}).build().show();
    }

    /**
     * Submit the gag duration in minutes
     */
    private void setGapTime(final int gap) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.submit_ing);
        // The gag targets the member in the "puser_id" extra within the group from paraModel and
        // is sent by the signed-in user, with the minutes as a decimal string.
        addRequestCallToMap("setGapTime", GroupDataManager.setGapTime(paraModel.getId(),
                UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("puser_id"),
                "1", gap + "", (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    // Only code 100 sends the reminder and closes the page; any other code leaves
                    // the page open after the toast.
                    if (100 == response.code) {
                        // The reminder carries the "hx_code" extra, the group's ID and name, the
                        // chosen label and a format string for the message.
                        GroupRemindInfo remindInfo = GroupRemindInfo.obtainGroupGagSet(getIntent().getStringExtra("hx_code"),
                                paraModel.getId(), paraModel.getName(), msgGapTime,
                                getString(R.string.format_msg_set_gap));
                        SmackIMClient.getInstance().sendGroupRoomRemindStanza(remindInfo, null);
                        setResult(RESULT_OK);
                        finish();
                    }
                }, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * Duration label set by the submit handler and read in setGapTime's success callback to build
     * the reminder.
     */
    private String msgGapTime = "";
}
