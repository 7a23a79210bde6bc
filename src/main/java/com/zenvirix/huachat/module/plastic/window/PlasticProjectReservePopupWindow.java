/*
 * Bottom popup where a user picks a reservation day on a calendar and confirms it, with the
 * deposit shown as a price. The constructor preselects today in a `CalendarSelectDay` shared with
 * the `CalendarView`. It also records the picked day as a seconds timestamp string whenever the
 * selection changes. `initData` fills the deposit and wires the close and confirm buttons. On
 * confirm, the timestamp is sent to the callback.
 */
package com.zenvirix.huachat.module.plastic.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.customview.calendar.CalendarView;
import com.zenvirix.customview.calendar.MonthLableView;
import com.zenvirix.customview.calendar.MonthTitleViewCallBack;
import com.zenvirix.customview.calendar.model.CalendarDay;
import com.zenvirix.customview.calendar.model.CalendarSelectDay;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;

import java.util.Calendar;
import java.util.Date;

/**
 * <p>功能描述</p>：精选项目预约页面
 * <p>使用注意</p>：
 */
public class PlasticProjectReservePopupWindow extends PopupWindow {
    private Context context;
    private TextView depositTextView;
    private TextView sureTextView;
    private CalendarSelectDay<CalendarDay> calendarSelectDay;
    private MonthLableView monthLableView;
    private CalendarView calendarView;
    private ImageView closeImageView;
    /**
     * Epoch seconds as a decimal string. It is null until the selection listener runs or confirm
     * fills it in, and it keeps the last value across later clicks.
     */
    private String timestamp;

    public PlasticProjectReservePopupWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = mLayoutInflater.inflate(R.layout.plastic_window_project_reserve, null, false);
        LinearLayout mainLayout = mView.findViewById(R.id.ll_reserve);
        depositTextView = mView.findViewById(R.id.tv_reserve_deposit);
        closeImageView = mView.findViewById(R.id.tv_reserve_close);
        monthLableView = mView.findViewById(R.id.month_lable_view);
        calendarView = mView.findViewById(R.id.calendar_view);
        sureTextView = mView.findViewById(R.id.tv_reserve_sure);
        int height = HHSoftScreenUtils.screenHeight(context);
        // The panel is sized to two thirds of the screen height, multiplying before dividing in
        // integer math. For example, 1920 gives 1280. The window itself stays full-screen.
        mainLayout.getLayoutParams().height = height * 2 / 3;

        // Must run before `setCalendarSelectDay`, which would otherwise receive a null field.
        initSelectCalendar();
        calendarView.setCalendarSelectDay(calendarSelectDay);

        calendarView.setMonthTitleViewCallBack(new MonthTitleViewCallBack() {
            @Override
            public View getMonthTitleView(int position, Date date) {
                View view = View.inflate(context, R.layout.layout_month_title, null);
                TextView timeTextView = view.findViewById(R.id.tv_month_title);
                timeTextView.setText(HHSoftDateUtils.convertDateToString(date, "yyyy年MM月"));
                return view;
            }
        });

        // The handler ignores its `day` argument and reads the first selected day from the shared
        // selection object instead.
        calendarView.setOnCalendarSelectDayListener(day -> {
            CalendarDay firstDay = calendarSelectDay.getFirstSelectDay();
            if (firstDay != null) {
                timestamp = getSecondTimestamp(firstDay.toDate());
            }
        });

        this.setContentView(mView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.hh_window_share_anim);
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.item_bg)));
    }

    /**
     * 获取秒级时间戳
     *
     * @param date 日期
     * @return 时间戳字符串
     */
    private String getSecondTimestamp(Date date) {

        // A null date yields "0". Otherwise milliseconds are divided by 1000 with truncation, so
        // 1700000000999 becomes "1700000000".
        if (null == date) {
            return "0";
        }
        return String.valueOf(date.getTime() / 1000);
    }

    /**
     * Until this is called, neither button has a listener. The deposit text is the currency prefix
     * string followed by `deposit` unchanged.
     */
    public void initData(String deposit, HHSoftCallBack hhSoftCallBack) {
        depositTextView.setText(context.getString(R.string.rmb_price_unit) + deposit);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is dismissed before the callback. If the user never changed the
                // selection, the timestamp is taken from the current first selected day, which is
                // today's preset from construction.
                dismiss();
                if (TextUtils.isEmpty(timestamp)) {
                    timestamp = getSecondTimestamp(calendarSelectDay.getFirstSelectDay().toDate());
                }
                if (hhSoftCallBack != null) {
                    hhSoftCallBack.callBack(timestamp);
                }
            }
        });

    }

    /**
     * 初始化日历选中
     */
    private void initSelectCalendar() {
        // Builds today's date from the device clock. `Calendar.MONTH` is zero-based (January is
        // 0), and it is passed to `CalendarDay` unchanged.
        calendarSelectDay = new CalendarSelectDay<>();
        java.util.Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        CalendarDay fistCalendarDay = new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        calendarSelectDay.setFirstSelectDay(fistCalendarDay);
    }
}
