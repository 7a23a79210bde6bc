/*
 * Edits the do-not-disturb setting: an on/off switch plus start and end times as "HH:mm" text.
 * onPageLoad reads the record for key 0 from TableUserSet on the IM client's executor, copies its
 * state and times into fields, and then renders the page on the UI thread. Clicks and time picks
 * change only the fields and the view; nothing is written until onStop. onStop packs isOpen,
 * start_time and end_time into a UserSetModel and saves it in the background. The cache is updated
 * only when the database write succeeds.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.smack.dbtable.TableUserSet;
import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.imlib.SmackIM;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.UserSetModel;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 功能：免打扰
 */
public class UserMsgNotifyNoDistrubActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    private static final int GET_SET_INFO = 0;
    private static final int SAVE_SET_INFO = GET_SET_INFO + 1;
    private CheckBox switchCheckBox;
    /**
     * True means do-not-disturb is on. It is loaded from the record's state, where 1 means on.
     */
    private boolean isOpen = false;
    private TextView startTimeTextView, endTimeTextView;
    /**
     * 免打扰开始结束时间所在的View
     */
    private LinearLayout startTimeLayout, endTimeLayout;
    /**
     * 时间选择控件上面的线
     */
    private View lineView;
    /**
     * Start and end as "HH:mm" text. An empty string means no value has been loaded or picked yet.
     */
    private String start_time = "", end_time = "";

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        topViewManager().titleTextView().setText(R.string.aaronli);
        initView();
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onPageLoad() {
        //获取保存的免打扰设置信息
        SmackIMClient.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Only type "0" is queried, and the result is read back under key 0.
                String[] mChooseMsgTypes = new String[]{"0"};
                HashMap<Integer, UserSetModel> mMap = TableUserSet.getInstance()
                        .getUserSet(mChooseMsgTypes);
                runOnUiThread((Runnable) () -> {
                    // With no map or no record, the fields keep their defaults: switch off and
                    // both times empty.
                    if (mMap != null) {
                        UserSetModel model = mMap.get(0);
                        if (model != null) {
                            // Only state 1 counts as on; any other value means off.
                            isOpen = 1 == model.getState();
                            start_time = model.getValue1();
                            end_time = model.getValue2();
                        }
                    }
                    setPageByNotDistrubValue();
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                });
            }
        });
    }

    /**
     * 加载视图
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_wjh_do_not_distrub, null);
        switchCheckBox = getViewByID(view, R.id.cb_wjh_dnd_swtich);
        startTimeTextView = getViewByID(view, R.id.tv_start_time);
        endTimeTextView = getViewByID(view, R.id.tv_end_time);
        startTimeLayout = getViewByID(view,R.id.ll_wjh_dnd_start_time);
        endTimeLayout = getViewByID(view,R.id.ll_wjh_dnd_end_time);
        lineView = getViewByID(view,R.id.view_wjh_dnd_line);
        containerView().addView(view);
    }

    /**
     * 注册控件的点击事件
     */
    private void initListeners() {
        switchCheckBox.setOnClickListener(this);
        startTimeTextView.setOnClickListener(this);
        endTimeTextView.setOnClickListener(this);
    }

    /**
     * Renders the fields into the view. When on, it shows both time rows and the divider. An empty
     * time is displayed as "00:00" or "23:59", but the fields themselves are not changed here.
     * When off, all three views are hidden, so the time labels cannot be tapped.
     */
    private void setPageByNotDistrubValue() {
        if (isOpen) {
            switchCheckBox.setChecked(true);
            startTimeLayout.setVisibility(View.VISIBLE);
            endTimeLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(start_time)){
                startTimeTextView.setText("00:00");
            }else {
                startTimeTextView.setText(start_time);
            }

            if (TextUtils.isEmpty(end_time)){
                endTimeTextView.setText("23:59");
            }else {
                endTimeTextView.setText(end_time);
            }
        } else {
            switchCheckBox.setChecked(false);
            startTimeLayout.setVisibility(View.GONE);
            endTimeLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_wjh_dnd_swtich:
                // Toggles isOpen and re-renders. Turning it on with no start time seeds start_time
                // with "00:00" and end_time with "23:00"; if a start time exists, both stored
                // values are kept.
                if (isOpen) {
                    //关闭
                    isOpen = false;
                } else {
                    //打开
                    isOpen = true;
                    if (TextUtils.isEmpty(start_time)){
                        start_time = "00:00";
                        end_time = "23:00";
                    }

                }
                setPageByNotDistrubValue();
                break;
            case R.id.tv_start_time:
                //选择开始时间
                showSelectTimeWindow();
                break;
            case R.id.tv_end_time:
                //选择结束时间
                if (TextUtils.isEmpty(startTimeTextView.getText().toString())){
                    HHSoftTipUtils.getInstance().showToast(getPageContext(),R.string.select_start_time);
                }else {
                    showEndSelectTimeWindow();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存设置
     * @param setModel
     */
    private void saveSetInfo(UserSetModel setModel) {
        // Runs on the IM client's executor. The in-memory cache for the current user is updated
        // only when saveUserSet returns true, so a failed write leaves the cache as it was.
        SmackIMClient.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (TableUserSet.getInstance().saveUserSet(0, setModel)) {
                    SmackContext.getInstance().putSystemSetInfoInCache(
                            SmackIM.getInstance().getCurrentUserId(), 0, setModel);
                }
            }
        });
    }

    /**
     * 功能：选择开始时间
     *
     */
    private void showSelectTimeWindow() {
        //选中当前时间
        Calendar selectedDate = Calendar.getInstance();
        //获取系统的日期
        //年
        int year = selectedDate.get(Calendar.YEAR);
        //月
        int month = selectedDate.get(Calendar.MONTH);
        //最小时间
        Calendar startDate = Calendar.getInstance();
        // Day 0 makes a lenient Calendar roll back to the last day of the previous month. Both
        // bounds land on that same day, so they limit only the time of day, to 00:01 through
        // 23:59.
        startDate.set(year, month, 0, 0, 1);
        //最大时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(year, month, 0, 23, 59);

        TimePickerBuilder builder = new TimePickerBuilder(getPageContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The chosen time is formatted as "HH:mm" and written to both the label and
                // start_time; only hours and minutes are kept.
                startTimeTextView.setText(HHSoftDateUtils.convertDateToString(date, "HH:mm"));
                start_time = HHSoftDateUtils.convertDateToString(date, "HH:mm");
            }
        });
        // The picker opens on the current time. The type flags follow the order year, month, day,
        // hour, minute, second, so only the hour and minute wheels are shown.
        builder.setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setType(new boolean[]{false, false, false, true, true, false})
                .build().show();
    }
    /**
     * 功能：选择结束时间
     *
     */
    private void showEndSelectTimeWindow() {
        //选中当前时间
        Calendar selectedDate = Calendar.getInstance();
        //获取系统的日期
        //年
        int year = selectedDate.get(Calendar.YEAR);
        //月
        int month = selectedDate.get(Calendar.MONTH);
        //最小时间
        Calendar startDate = Calendar.getInstance();
        // Same same-day bounds as the start picker: 00:01 to 23:59.
        startDate.set(year, month, 0, 0, 1);
        //最大时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(year, month, 0, 23, 59);
        TimePickerBuilder builder = new TimePickerBuilder(getPageContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Stores the pick as "HH:mm" in end_time, which onStop later saves.
                endTimeTextView.setText(HHSoftDateUtils.convertDateToString(date, "HH:mm"));
                end_time = HHSoftDateUtils.convertDateToString(date, "HH:mm");
            }
        });
        builder.setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setType(new boolean[]{false, false, false, true, true, false})
                .build().show();
    }

    @Override
    protected void onStop() {
        // Every onStop writes the current state, including when the user only leaves for another
        // app. State is 1 for on and 0 for off, and the last times are stored even when the switch
        // is off. The save is queued before super.onStop runs.
        UserSetModel setModel = new UserSetModel(isOpen ? 1 : 0, start_time, end_time);
        //保存设置
        saveSetInfo(setModel);
        super.onStop();
    }
}
