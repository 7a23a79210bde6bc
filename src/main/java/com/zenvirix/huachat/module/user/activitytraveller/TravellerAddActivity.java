/*
 * Collects a new traveller's details in a form and submits them to the server for the logged-in
 * user. Text fields are read and validated by checkArgs only when the top bar's save text is
 * tapped. The expiry period, birthday, sex and region codes are set earlier by pickers, the sex
 * toggles and region choices returned through onActivityResult. Validated values land in the
 * String fields, which submitTravellerInfo passes to tourTravellerAdd; a success code closes the
 * screen with RESULT_OK so the opener can refresh.
 */
package com.zenvirix.huachat.module.user.activitytraveller;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.baseui.BaseChooseRegionActivity;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Describe: 增加旅客信息
 * <p>
 */
public class TravellerAddActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    EditText chineseNameEditText;
    EditText surnameEditText;
    EditText givenNameEditText;
    EditText passportEditText;
    TextView idCardExpireTextView;
    TextView birthdayTextView;
    TextView sexMaleTextView;
    TextView sexFemaleTextView;
    TextView countryTextView;
    TextView phoneAreaTextView;
    EditText phoneEditText;

    /**
     * Sex code sent to the server: "0" for the male option and "1" for female; it starts at "0",
     * so saving without tapping either option sends "0".
     */
    String sex = "0";
    /**
     * Defaults sent when no phone region is picked; a region result with request code 1 replaces
     * areaId with the chosen id and phoneArea with the returned code.
     */
    String areaId = "1";
    String phoneArea = "86";
    String phone;
    String chineseName;
    String surname;
    String givenName;
    String passport;
    /**
     * Holds "5" or "10" once the expiry picker is used and is never read from the text view, so it
     * stays null and blocks saving until a choice is made.
     */
    String idCardExpire;
    String birthday;
    String country;
    /**
     * Set only by the region result with request code 0; checkArgs validates the country text, not
     * this id.
     */
    String countryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopView();
        initView();
        initListener();
    }

    /**
     * Relies on checkArgs having run first, since that is where the fields are filled and birthday
     * converted. The server message is toasted whatever the code; only code 100 returns RESULT_OK
     * and closes the page, and any other code leaves the form open for editing. Failures go to the
     * shared default failure handler.
     */
    private void submitTravellerInfo() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);

        // The call is registered with the base activity under the key "tourTravellerAdd".
        addRequestCallToMap("tourTravellerAdd", UserRelevantDataManager.tourTravellerAdd(UserInfoUtils.getUserID(getPageContext()),
                phone, phoneArea, areaId,
                country, countryId, sex, birthday, idCardExpire,
                passport, givenName, surname, chineseName, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (response.code == 100) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * Only the picker and toggle views need click handling; the text fields are read directly on
     * save.
     */
    private void initListener() {
        idCardExpireTextView.setOnClickListener(this);
        birthdayTextView.setOnClickListener(this);
        sexMaleTextView.setOnClickListener(this);
        sexFemaleTextView.setOnClickListener(this);
        countryTextView.setOnClickListener(this);
        phoneAreaTextView.setOnClickListener(this);
    }

    private void initTopView() {
        topViewManager().titleTextView().setText(R.string.tour_traveller_add);
        topViewManager().moreTextView().setText(R.string.save);
        topViewManager().moreTextView().setTextColor(getResources().getColor(R.color.blue));
        // Submission happens only when validation passes.
        topViewManager().moreTextView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (checkArgs()) {
                    submitTravellerInfo();
                }
            }
        });
    }

    /**
     * Validates in form order and stops at the first empty required field with that field's toast,
     * returning false. It also copies trimmed input into the String fields that
     * submitTravellerInfo sends. For example, with all names filled but no passport, the passport
     * toast shows and the later fields are not read.
     */
    private boolean checkArgs() {
        chineseName = chineseNameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(chineseName)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.tour_traveller_chinese_name_null_tip);
            return false;
        }
        surname = surnameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(surname)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.tour_traveller_surname_null_tip);
            return false;
        }
        givenName = givenNameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(givenName)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.tour_traveller_given_name_null_tip);
            return false;
        }
        passport = passportEditText.getText().toString().trim();
        if (TextUtils.isEmpty(passport)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.tour_traveller_passport_null_tip);
            return false;
        }
        // Expiry is checked through the field set by the picker rather than through its text view.
        if (TextUtils.isEmpty(idCardExpire)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.tour_traveller_id_card_expire_null_tip);
            return false;
        }
        // Birthday is read from the text the date picker wrote; when present it is converted here,
        // so after a successful check the field holds a seconds timestamp rather than the date
        // text.
        birthday = birthdayTextView.getText().toString().trim();
        if (TextUtils.isEmpty(birthday)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.tour_traveller_birthday_null_tip);
            return false;
        } else
            birthday = getSecondTimestamp(birthday);
        country = countryTextView.getText().toString().trim();
        if (TextUtils.isEmpty(country)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.tour_traveller_country_null_tip);
            return false;
        }
        // Phone is the one optional entry; an empty entry is sent as an empty string.
        phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            phone = "";
        }
        return true;
    }

    /**
     * @param time 要转化的string类型的时间
     * @return 转化后以秒为单位的时间戳字符串
     */
    private String getSecondTimestamp(String time) {
        // Parses the yyyy-MM-dd text written by the birthday picker and divides Date.getTime()
        // milliseconds by 1000, dropping the remainder; for example 631152000000 ms gives
        // "631152000". The value passes through Integer.valueOf before being turned back into
        // text.
        Long timemillis = HHSoftDateUtils.convertStringToDate(time, "yyyy-MM-dd").getTime() / 1000L;
        return Integer.valueOf(String.valueOf(timemillis)) + "";

    }

    /**
     * Must run before initListener, which dereferences the views cached here.
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.tour_activity_traveller_add, null);
        containerView().addView(view);
        chineseNameEditText = getViewByID(view, R.id.et_tour_traveller_chinese_name);
        surnameEditText = getViewByID(view, R.id.et_tour_traveller_surname);
        givenNameEditText = getViewByID(view, R.id.et_tour_traveller_given_name);
        passportEditText = getViewByID(view, R.id.et_tour_traveller_passport);
        idCardExpireTextView = getViewByID(view, R.id.tv_tour_traveller_id_card_expire);
        birthdayTextView = getViewByID(view, R.id.tv_tour_traveller_birthday);
        sexMaleTextView = getViewByID(view, R.id.tv_tour_traveller_male);
        sexFemaleTextView = getViewByID(view, R.id.tv_tour_traveller_female);
        countryTextView = getViewByID(view, R.id.tv_tour_traveller_country);
        phoneAreaTextView = getViewByID(view, R.id.tv_tour_traveller_add_area);
        phoneEditText = getViewByID(view, R.id.et_tour_traveller_phone);
    }

    /**
     * Sex taps switch the code and swap text colours and left icons, so only the tapped option
     * shows its checked drawable. Expiry and birthday open pickers. Country and phone area both
     * open the region chooser and are told apart later by request codes 0 and 1.
     */
    @Override
    public void onClick(View v) {
        Drawable selImg = null;
        Drawable filImg = null;
        Drawable selfil = null;
        Drawable filsel = null;
        selImg = getResources().getDrawable(R.drawable.tour_traveller_add_male);
        filImg = getResources().getDrawable(R.drawable.tour_traveller_add_female);
        selfil = getResources().getDrawable(R.drawable.tour_traveller_add_male_checked);
        filsel = getResources().getDrawable(R.drawable.tour_traveller_add_female_checked);
        // setCompoundDrawables draws with bounds already set on each drawable, so each one is
        // sized to its minimum width and height first.
        selImg.setBounds(0, 0, selImg.getMinimumWidth(), selImg.getMinimumHeight());
        filImg.setBounds(0, 0, filImg.getMinimumWidth(), filImg.getMinimumHeight());
        selfil.setBounds(0, 0, selfil.getMinimumWidth(), selfil.getMinimumHeight());
        filsel.setBounds(0, 0, filsel.getMinimumWidth(), filsel.getMinimumHeight());

        switch (v.getId()) {
            case R.id.tv_tour_traveller_male:
                sex = "0";
                sexMaleTextView.setTextColor(getResources().getColor(R.color.blue));
                sexFemaleTextView.setTextColor((getResources().getColor(R.color.tour_project_info_intro)));
                sexMaleTextView.setCompoundDrawables(selfil, null, null, null);
                sexFemaleTextView.setCompoundDrawables(filImg, null, null, null);
                break;
            case R.id.tv_tour_traveller_female:
                sex = "1";
                sexMaleTextView.setTextColor(getResources().getColor(R.color.tour_project_info_intro));
                sexFemaleTextView.setTextColor((getResources().getColor(R.color.tour_traveller_add_female_checked)));
                sexMaleTextView.setCompoundDrawables(selImg, null, null, null);
                sexFemaleTextView.setCompoundDrawables(filsel, null, null, null);

                break;
            case R.id.tv_tour_traveller_id_card_expire:
                showOptionsExpireWindow();
                break;
            case R.id.tv_tour_traveller_birthday:
                showOptionsBirthdayWindow();
                break;
            case R.id.tv_tour_traveller_country:
                Intent tourTravellerCountryIntent = new Intent(getPageContext(), BaseChooseRegionActivity.class);
                startActivityForResult(tourTravellerCountryIntent, 0);
                break;
            case R.id.tv_tour_traveller_add_area:
                Intent tourTravellerAddAreaIntent = new Intent(getPageContext(), BaseChooseRegionActivity.class);
                startActivityForResult(tourTravellerAddAreaIntent, 1);
                break;
        }

    }

    /**
     * Maps the selected index 0 to "5" and any other index to "10" for idCardExpire, while the
     * text view shows the matching label built from the number and the year string.
     */
    private void showOptionsExpireWindow() {
        List<String> list = new ArrayList<>();
        list.add("5" + getString(R.string.year));
        list.add("10" + getString(R.string.year));
        OptionsPickerView build = new OptionsPickerBuilder(getPageContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                idCardExpire = options1 == 0 ? "5" : "10";
                idCardExpireTextView.setText(list.get(options1));
            }
        }).build();

        build.setPicker(list);
        build.show();
    }

    /**
     * Opens a year-month-day picker that starts on today and allows dates from roughly 100 years
     * back up to today. It writes the choice as yyyy-MM-dd text into the birthday view, which
     * checkArgs later reads and converts.
     */
    private void showOptionsBirthdayWindow() {
        // 时间选择器

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        int year = selectedDate.get(Calendar.YEAR);
        int month = selectedDate.get(Calendar.MONTH);
        int day = selectedDate.get(Calendar.DAY_OF_MONTH);

        startDate.set(year - 100, 1, 1);
        endDate.set(year, month, day);
        TimePickerView birthdayPickerView = new TimePickerBuilder(getPageContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String strDate = HHSoftDateUtils.convertDateToString(date, "yyyy-MM-dd");
                birthdayTextView.setText(strDate);
            }
        }).setDate(selectedDate).setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, false, false, false}).build();
        birthdayPickerView.show();
    }

    /**
     * Request code 0 fills the country name and id from "name" and "id". Request code 1 fills the
     * phone area from "id" and "code" and shows the code with a leading "+". Cancelled or
     * data-less results leave earlier values, including the defaults, untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (null != data) {
                        countryId = data.getStringExtra("id");
                        String countryStr = data.getStringExtra("name");
                        countryTextView.setText(countryStr);
                    }
                    break;
                case 1:
                    if (null != data) {
                        areaId = data.getStringExtra("id");
                        String area = data.getStringExtra("code");
                        phoneAreaTextView.setText("+" + area);
                        phoneArea = data.getStringExtra("code");
                    }
                    break;
            }
        }
    }

}
