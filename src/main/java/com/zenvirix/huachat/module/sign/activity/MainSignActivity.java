/*
 * Daily sign-in screen that shows whether the user has signed today, the sign-day count with its
 * 7, 15 and 30 day reward marks, and a calendar marking signed dates for each month. onPageLoad
 * sets currentDate to the current month and requests sign info. Each successful response replaces
 * model and runs setDateByFewDays, which updates the texts, feeds the month's sign times to the
 * calendar adapter and caches them in map by month key. Signing happens by opening a recommended
 * article for a result; a RESULT_OK return marks today signed locally, adds one day and adds today
 * to the calendar. Month changes read from the cache or request that month again.
 */
package com.zenvirix.huachat.module.sign.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.module.news.model.NewsInfo;
import com.zenvirix.huachat.module.news.ui.NewsInfoActivity;
import com.zenvirix.huachat.module.sign.model.SignInfo;
import com.zenvirix.huachat.module.sign.model.SignTimeInfo;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.sch.calendar.CalendarView;
import com.sch.calendar.listener.OnDateClickedListener;
import com.sch.calendar.listener.OnMonthChangedListener;
import com.sch.calendar.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainSignActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    private static final int GET_USER_SIGN_INFO = 0;
    private static final int SIGN = 1;
    /**
     * Month key used both for the request and for the cache map.
     */
    private String currentDate = "";
    /**
     * Sign info from the last successful response. The sign button, the result handler and
     * setDateByFewDays all read and update it.
     */
    private SignInfo model;
    private ImageView backImageView;
    private ImageView signHelpImageView;
    private TextView signStateTextView;
    private TextView signDayTextView;
    private TextView signDays7TextView;
    private TextView signDays15TextView;
    private TextView signDays30TextView;
    private CalendarView calendarView;
    private MyVagueAdapter adapter;
    /**
     * Sign time lists cached by month key, so returning to a month already shown does not send
     * another request.
     */
    private Map<String, List<SignTimeInfo>> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default top bar is emptied because the inflated layout has its own back and help
        // icons.
        topViewManager().topView().removeAllViews();
        containerView().addView(initView());
        signStateTextView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        signHelpImageView.setOnClickListener(this);
        initCalendarView();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // Each page load resets to the current month in yyyy-MM form before requesting.
        currentDate = HHSoftDateUtils.convertDateToString(new Date(), "yyyy-MM");
        getUserSignInfo();
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_sign, null);
        backImageView = getViewByID(view, R.id.img_sign_back);
        signHelpImageView = getViewByID(view, R.id.img_sign_help);
        signStateTextView = getViewByID(view, R.id.tv_sign_state);
        signDayTextView = getViewByID(view, R.id.tv_sign_days);
        signDays7TextView = getViewByID(view, R.id.tv_sign_days_7);
        signDays15TextView = getViewByID(view, R.id.tv_sign_days_15);
        signDays30TextView = getViewByID(view, R.id.tv_sign_days_30);
        calendarView = getViewByID(view, R.id.calendar_view);
        return view;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_sign_back:
                finish();
                break;
            case R.id.img_sign_help:
                intent = new Intent(getPageContext(), UserWebUrlActivity.class);
                intent.putExtra("type", "7");
                intent.putExtra("title", getString(R.string.sign_help));
                startActivity(intent);
                break;
            case R.id.tv_sign_state:
                // Only the unsigned state "0" opens the article; once signed, tapping the button
                // does nothing.
                if ("0".equals(model.getIsSign())) {
                    intent = new Intent(getPageContext(), NewsInfoActivity.class);
                    intent.putExtra("type", "6");//用来标记是不是推荐文章才用
                    intent.putExtra("title", getString(R.string.push_article));
                    intent.putExtra("url", model.getArticleInfo().getNewsUrl());
                    NewsInfo newsInfo = model.getArticleInfo();
                    newsInfo.setMark(2);//签到是2,订阅号是1
                    intent.putExtra("model", newsInfo);
                    intent.putExtra("isSign", "1");
                    // Signing counts as done only when the article screen returns RESULT_OK for
                    // request code SIGN.
                    startActivityForResult(intent, SIGN);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && SIGN == requestCode) {
            model.setIsSign("1");
            // The day count goes up by one locally, with 0 used as the fallback passed to
            // TurnsUtils.getInt. For example, "5" becomes "6".
            model.setFewDays("" + (TurnsUtils.getInt(model.getFewDays(), 0) + 1));
            // This resets the adapter data to model's sign time list, so today is appended to that
            // list below.
            setDateByFewDays();
            com.sch.calendar.entity.Date today = DateUtil.today();
            int year = today.getYear();
            int month = today.getMonth();
            int day = today.getDayOfMonth();
            List<SignTimeInfo> signTimeList = adapter.getData();
            SignTimeInfo signTimeInfo = new SignTimeInfo();
            signTimeInfo.setSignTime(DateUtil.formatDate(year, month, day, "yyyy-MM-dd"));
            // Today is appended as yyyy-MM-dd, and only today's month in the calendar is
            // refreshed.
            signTimeList.add(signTimeInfo);
            adapter.setData(signTimeList);
            adapter.notifyDataSetChanged(year, month);
        }
    }

    private void getUserSignInfo() {
        String userID = UserInfoUtils.getUserID(getPageContext());
        addRequestCallToMap("userSignInfo", UserDataManager.userSignInfo(userID, currentDate, (call, response) -> {
            // Code -1 shows the failed state, 100 shows the content, and any other code shows the
            // no-data state.
            switch (response.code) {
                case -1:
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    break;
                case 100:
                    model = response.object;
                    HHSoftLogUtils.i("chen","response=="+response.code+ String.valueOf(response.object));
                    setDateByFewDays();
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    break;
                default:
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    break;
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * On code 100 this applies the same local update as the sign result in onActivityResult:
     * signed flag, day count plus one, and today added to the calendar.
     */
    private void addUserSign() {
        String userID = UserInfoUtils.getUserID(getPageContext());
        addRequestCallToMap("addUserSign", UserDataManager.addUserSign(userID, (call, response) -> {
            if (100 == response.code) {
                model.setIsSign("1");
                model.setFewDays("" + (TurnsUtils.getInt(model.getFewDays(), 0) + 1));
                setDateByFewDays();
                com.sch.calendar.entity.Date today = DateUtil.today();
                int year = today.getYear();
                int month = today.getMonth();
                int day = today.getDayOfMonth();
                List<SignTimeInfo> signTimeList = adapter.getData();
                SignTimeInfo signTimeInfo = new SignTimeInfo();
                signTimeInfo.setSignTime(DateUtil.formatDate(year, month, day, "yyyy-MM-dd"));
                signTimeList.add(signTimeInfo);
                adapter.setData(signTimeList);
                adapter.notifyDataSetChanged(year, month);
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private void initCalendarView() {
        calendarView.setCanDrag(false);//设置不可滚动
        calendarView.setScaleEnable(false);//不可缩放
        calendarView.setShowOverflowDate(true);//设置显示的月份以外的日期
        calendarView.setCanFling(true);//设置可以翻页
        // Calendar titles show year and month only.
        calendarView.setTitleFormat("yyyy-MM", Locale.CHINA);

        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(com.sch.calendar.entity.Date date) {
                if (date != null) {
                    int year = date.getYear();
                    int month = date.getMonth();
                    // The calendar month is zero-based, so one is added. The month is not
                    // zero-padded here, unlike the yyyy-MM value set in onPageLoad.
                    currentDate = year + "-" + (month + 1);
                    // A cached month is shown from the map without a request.
                    if (map.containsKey(currentDate)) {
                        adapter.setData(map.get(currentDate));
                        adapter.notifyDataSetChanged();
                    } else {
                        // An uncached month is fetched. Its response replaces model, so the sign
                        // state and day texts are rewritten as well.
                        getUserSignInfo();
                    }
                }
            }
        });
        calendarView.setOnDateClickedListener(new OnDateClickedListener() {
            @Override
            public void onDateClicked(View view, int year, int month, int day) {

            }
        });
    }

    /**
     * Rebuilds the sign button, the day count line and the calendar data from model. For example,
     * a count of 10 marks the 7-day reward as taken and shows 15 - 10 = 5 days left. A count of 3
     * leaves all marks gray with 4 days left, and 30 or more marks all three with 0 left.
     */
    private void setDateByFewDays() {
        if ("1".equals(model.getIsSign())) {
            signStateTextView.setText(R.string.already_sign);
        } else {
            signStateTextView.setText(R.string.sign);
        }
        int fewDays = TurnsUtils.getInt(model.getFewDays(), 0);
        // All three marks are reset to gray and their default text first, so a lower count after a
        // reload does not keep marks from an earlier state.
        signDays7TextView.setTextColor(ContextCompat.getColor(getPageContext(),R.color.gray_text));
        signDays15TextView.setTextColor(ContextCompat.getColor(getPageContext(),R.color.gray_text));
        signDays30TextView.setTextColor(ContextCompat.getColor(getPageContext(),R.color.gray_text));
        signDays7TextView.setText(R.string.sign_days_7_get);
        signDays15TextView.setText(R.string.sign_days_15_get);
        signDays30TextView.setText(R.string.sign_days_30_get);
        String fewDayString = model.getFewDays();
        String disDays = "" + (7 - fewDays);
        if (fewDays >= 7 && fewDays < 15) {
            disDays = "" + (15 - fewDays);
            signDays7TextView.setTextColor(ContextCompat.getColor(getPageContext(),R.color.black_text));
            signDays7TextView.setText(R.string.already_get);
        } else if (fewDays >= 15 && fewDays < 30) {
            disDays = "" + (30 - fewDays);
            signDays7TextView.setTextColor(ContextCompat.getColor(getPageContext(),R.color.black_text));
            signDays7TextView.setText(R.string.already_get);
            signDays15TextView.setTextColor(ContextCompat.getColor(getPageContext(),R.color.black_text));
            signDays15TextView.setText(R.string.already_get);
        } else if (fewDays >= 30) {
            signDays7TextView.setTextColor(ContextCompat.getColor(getPageContext(),R.color.black_text));
            signDays7TextView.setText(R.string.already_get);
            signDays15TextView.setTextColor(ContextCompat.getColor(getPageContext(),R.color.black_text));
            signDays15TextView.setText(R.string.already_get);
            signDays30TextView.setTextColor(ContextCompat.getColor(getPageContext(),R.color.black_text));
            signDays30TextView.setText(R.string.already_get);
            disDays = "0";
        }
        // The line shows the raw day-count string from model, not the parsed number, beside the
        // computed days left.
        String sign = String.format(getString(R.string.format_few_days), fewDayString, disDays);
        signDayTextView.setText(sign);

        // The first call creates the adapter and attaches it to the calendar; later calls only
        // swap its data.
        if (adapter == null) {
            adapter = new MyVagueAdapter(R.layout.layout_checkin_calendar_item);

            List<SignTimeInfo> signTimeList = model.getSignTimeList();
            adapter.setData(signTimeList);
            calendarView.setVagueAdapter(adapter);
        } else {
            List<SignTimeInfo> signTimeList = model.getSignTimeList();
            adapter.setData(signTimeList);
            adapter.notifyDataSetChanged();
        }
        // Only the first list stored for a month key is cached. A null list is not cached, so that
        // month is requested again when revisited.
        if(model.getSignTimeList()!=null&&!map.containsKey(currentDate)) {
            map.put(currentDate, model.getSignTimeList());
        }
    }

}
