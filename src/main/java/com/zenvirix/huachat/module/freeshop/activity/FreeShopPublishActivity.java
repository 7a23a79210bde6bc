/*
 * Builds a duty-free shopping reservation form and submits it. The user either picks a saved
 * passport from a list screen or picks a passport image and types the details. They then tick one
 * or more shops loaded for the country passed in the intent, and fill in dates, party size and
 * flights. One FreeShopPublishReq holds all state: onCreate seeds it, onActivityResult and
 * initPassportView switch it between saved-passport and manual modes, and checkArgs copies
 * validated form values into it. Submitting shows a progress dialog, uploads the image first when
 * the request reports one is needed, then posts the request and closes the page on response code
 * 100.
 */
package com.zenvirix.huachat.module.freeshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.FileDataManager;
import com.zenvirix.huachat.manager.FreeShopDataManager;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.freeshop.adapter.FreeShopNameListAdapter;
import com.zenvirix.huachat.module.freeshop.model.FreeShopInfo;
import com.zenvirix.huachat.module.freeshop.model.FreeShopPassportInfo;
import com.zenvirix.huachat.module.freeshop.param.FreeShopPublishReq;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHAtMostGridView;

import java.util.Calendar;
import java.util.List;

/**
 * <p>
 * 描述：预约页面
 */
public class FreeShopPublishActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    /**
     * Request code for the passport list screen; onActivityResult matches it to read back the
     * chosen FreeShopPassportInfo.
     */
    private static final int REQUEST_CODE_FOR_PASSPORT = 10;
    /**
     * 免税店列表，保存所用的免税店
     */
    List<FreeShopInfo> shopList;
    /**
     * 选择护照按钮
     */
    private TextView passportSelectTextView;
    /**
     * Clicking it opens the image picker; it shows either the picked image or the selected
     * passport's thumbnail.
     */
    private ImageView passportImageView;
    private EditText passportNumEditText;
    private EditText realNameEditText;
    private EditText birthdayEditText;
    private EditText passportTimeEditText;
    private HHAtMostGridView shopGridView;
    private LinearLayout startTimeLayout;
    private TextView startTimeTextView;
    private LinearLayout endTimeLayout;
    private TextView endTimeTextView;
    private EditText backTimeEditText;
    private EditText peerNumEditText;
    private EditText exitFlightEditText;
    private EditText entryFlightEditText;
    private TextView submitTextView;
    /**
     * Single request object shared by every step: seeded in onCreate, switched by
     * initPassportView, filled by checkArgs and submitInfo, then sent by submitFreeShopInfo.
     */
    private FreeShopPublishReq publishReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onPageLoad reads the country id from publishReq, so the request is built before the
        // loading state is entered.
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.user_index_international_tour);
        publishReq = new FreeShopPublishReq();
        Intent intent = getIntent();
        // The extra is copied as is; if it is absent the country id is null and goes to the shop
        // list request unchecked.
        String countryId = intent.getStringExtra("country_id");
        publishReq.setCountryId(countryId);
        publishReq.setUserId(UserInfoUtils.getUserID(getPageContext()));
        publishReq.setContext(getPageContext());
        initView();
        initListeners();
        //请求页面数据
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // Loads the shops for the country: a null list sets FAILED, an empty list sets NODATA, and
        // otherwise the grid gets an adapter before SUCCESS is set.
        addRequestCallToMap("freeShopList", FreeShopDataManager.freeShopList(publishReq.getCountryId(), (call, response) -> {
            shopList = response.object;
            if (null == shopList) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            } else if (shopList.size() == 0) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                shopGridView.setAdapter(new FreeShopNameListAdapter(getPageContext(), shopList, new
                        IAdapterViewClickListener() {
                            @Override
                            public void adapterClickListener(int position, View view) {
                                // Mirrors each checkbox into the matching FreeShopInfo, because
                                // checkArgs builds the shop id string from these flags rather than
                                // from the views; the cast assumes the adapter passes the CheckBox
                                // itself.
                                CheckBox checkBox = (CheckBox) view;
                                if (checkBox.isChecked()) {
                                    shopList.get(position).setChecked(true);
                                } else {
                                    shopList.get(position).setChecked(false);
                                }
                            }

                            @Override
                            public void adapterClickListener(int position, int type, View view) {

                            }
                        }));
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            }
        }, (call, throwable) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    /**
     * Inflates the form and caches its views; it must run before initListeners, which uses these
     * fields.
     */
    private void initView() {
        View contentView = View.inflate(getPageContext(), R.layout.freeshop_activity_publish, null);
        passportSelectTextView = getViewByID(contentView, R.id.tv_freeshop_select_passport);
        passportImageView = getViewByID(contentView, R.id.iv_freeshop_passport_image);
        passportNumEditText = getViewByID(contentView, R.id.et_freeshop_passport_number);
        realNameEditText = getViewByID(contentView, R.id.et_freeshop_passport_name);
        passportTimeEditText = getViewByID(contentView, R.id.et_freeshop_passport_time);
        birthdayEditText = getViewByID(contentView, R.id.et_freeshop_passport_birthday);
        shopGridView = getViewByID(contentView, R.id.gv_freeshop_passport_shop);
        startTimeLayout = getViewByID(contentView, R.id.ll_freeshop_passport_time_start);
        startTimeTextView = getViewByID(contentView, R.id.tv_freeshop_passport_time_start);
        endTimeLayout = getViewByID(contentView, R.id.ll_freeshop_passport_time_end);
        endTimeTextView = getViewByID(contentView, R.id.tv_freeshop_passport_time_end);
        backTimeEditText = getViewByID(contentView, R.id.et_freeshop_passport_back_time);
        peerNumEditText = getViewByID(contentView, R.id.et_freeshop_passport_peer_num);
        exitFlightEditText = getViewByID(contentView, R.id.et_freeshop_passport_exit_flight);
        entryFlightEditText = getViewByID(contentView, R.id.et_freeshop_passport_entry_flight);
        submitTextView = getViewByID(contentView, R.id.tv_freeshop_passport_sure);
        containerView().addView(contentView);
    }

    /**
     * The date fields are not typed into; clicking them opens the date picker through onClick.
     */
    private void initListeners() {
        passportSelectTextView.setOnClickListener(this);
        passportImageView.setOnClickListener(this);
        passportTimeEditText.setOnClickListener(this);
        birthdayEditText.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        backTimeEditText.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Date views pass a mark from 1 to 5 to showTimeWindow, which uses it to pick both the
        // allowed range and the target field.
        switch (v.getId()) {
            case R.id.tv_freeshop_select_passport:
                Intent intent = new Intent(getPageContext(), FreeShopPassportListActivity.class);
                startActivityForResult(intent, REQUEST_CODE_FOR_PASSPORT);
                break;
            case R.id.iv_freeshop_passport_image:
                // Requests a single image; the picker's result comes back through onActivityResult
                // under PictureConfig.CHOOSE_REQUEST.
                ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), 1, true);
                break;
            case R.id.et_freeshop_passport_time:
                showTimeWindow(1);
                break;
            case R.id.et_freeshop_passport_birthday:
                showTimeWindow(2);
                break;
            case R.id.ll_freeshop_passport_time_start:
                showTimeWindow(3);
                break;
            case R.id.ll_freeshop_passport_time_end:
                showTimeWindow(4);
                break;
            case R.id.et_freeshop_passport_back_time:
                showTimeWindow(5);
                break;
            case R.id.tv_freeshop_passport_sure:
                // checkArgs both validates and copies form values into publishReq, so submission
                // only happens after it returns true.
                if (checkArgs()) {
                    submitFreeShopInfo();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, leaving the current passport mode and fields unchanged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used, and its compressed path is preferred
                    // when the picker compressed it.
                    if (null != selectList && selectList.size() > 0) {
                        LocalMedia localMedia = selectList.get(0);
                        String imagePath;
                        if (localMedia.isCompressed()) {
                            imagePath = localMedia.getCompressPath();
                        } else {
                            imagePath = localMedia.getPath();
                        }
                        // Switches to manual mode (passport id "0", fields cleared and editable),
                        // then stores the image path that checkArgs requires in that mode.
                        initPassportView(true);
                        publishReq.setImagePath(imagePath);
                        //加载图片
                        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img_3_2, imagePath,
                                passportImageView);
                    }
                    break;
                case REQUEST_CODE_FOR_PASSPORT:
                    // Without result data there is no passport to apply, so the form keeps its
                    // current state.
                    if (null == data) {
                        return;
                    }
                    // The list screen returns the chosen passport as the serializable extra
                    // "model"; its id replaces the manual-mode "0".
                    FreeShopPassportInfo passportInfo = (FreeShopPassportInfo) data.getSerializableExtra("model");
                    //给请求参数对象设置信息
                    publishReq.setPassportId(passportInfo.getPassportID());
                    //加载图片
                    HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img_3_2,
                            passportInfo.getThumbImg(), passportImageView);
                    passportNumEditText.setText(passportInfo.getPassportSn());
                    realNameEditText.setText(passportInfo.getUserName());
                    passportTimeEditText.setText(passportInfo.getPeriodValidity());
                    birthdayEditText.setText(passportInfo.getBirthday());
                    // Locks the four passport fields and clears any image path picked earlier, so
                    // the saved passport's data is what gets submitted.
                    initPassportView(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示日期选择框
     *
     * @param mark 1=护照有效期 2=生日 3=购物开始时间 4=购物结束时间 5=回程时间
     */
    private void showTimeWindow(final int mark) {
        // Hides the soft keyboard so it does not stay over the picker.
        SystemUtils.hideSystemKeyBoard(getPageContext(), passportNumEditText);
        Calendar selectCalendar = Calendar.getInstance();
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        // Allowed ranges, with Y as the current year and months zero-based (0 is January, 11 is
        // December): mark 1 runs from January 1 of Y to December 31 of Y+10. Mark 2 runs from
        // Y-120 to the end of Y. Marks 3 to 5 run from Y-2 to Y+2. Any other mark leaves both
        // bounds at the current moment.
        int year = selectCalendar.get(Calendar.YEAR);
        switch (mark) {
            case 1:
                startCalendar.set(year, 0, 1);
                endCalendar.set(year + 10, 11, 31);
                break;
            case 2:
                startCalendar.set(year - 120, 0, 1);
                endCalendar.set(year, 11, 31);
                break;
            case 3:
            case 4:
            case 5:
                startCalendar.set(year - 2, 0, 1);
                endCalendar.set(year + 2, 11, 31);
                break;
        }
        // The picker opens on today's date and writes the chosen date as yyyy-MM-dd, the same
        // pattern checkArgs parses when comparing dates.
        TimePickerView pvTime = new TimePickerBuilder(getPageContext(),
                (date, v) -> {
                    String time = HHSoftDateUtils.convertDateToString(date, "yyyy-MM-dd");
                    switch (mark) {
                        case 1:
                            passportTimeEditText.setText(time);
                            break;
                        case 2:
                            birthdayEditText.setText(time);
                            break;
                        case 3:
                            startTimeTextView.setText(time);
                            break;
                        case 4:
                            endTimeTextView.setText(time);
                            break;
                        case 5:
                            backTimeEditText.setText(time);
                            break;
                    }
                })
                .setDate(selectCalendar)
                .setRangDate(startCalendar, endCalendar)
                .build();
        pvTime.show();
    }

    /**
     * 初始化护照相关的数据
     *
     * @param mark true=清除护照信息并允许手动填写 false=使用已选护照，禁止编辑
     */
    private void initPassportView(boolean mark) {
        // Image URLs are reset in both modes; submitInfo fills them again only from a fresh upload
        // result.
        publishReq.setThumbImg("");
        publishReq.setBigImg("");
        publishReq.setSourceImg("");
        if (mark) {
            // "0" is the value checkArgs tests to decide that image, number and name must be
            // checked as manual input.
            publishReq.setPassportId("0");
            publishReq.setValidityPeriod("");
            publishReq.setBirthday("");
            passportNumEditText.setText("");
            realNameEditText.setText("");
            passportTimeEditText.setText("");
            birthdayEditText.setText("");
            passportNumEditText.setEnabled(true);
            realNameEditText.setEnabled(true);
            passportTimeEditText.setEnabled(true);
            birthdayEditText.setEnabled(true);
        } else {
            // The image path is cleared in saved-passport mode so an image picked earlier is no
            // longer carried by the request.
            publishReq.setImagePath("");
            passportNumEditText.setEnabled(false);
            realNameEditText.setEnabled(false);
            passportTimeEditText.setEnabled(false);
            birthdayEditText.setEnabled(false);
        }
    }

    /**
     * 检查参数是否合法，同时给预约对象赋值
     *
     * @return true表示所有值正确
     */
    private boolean checkArgs() {
        // In manual mode an image, a passport number and a real name are required; a saved
        // passport skips these checks since its data is already on the server side.
        if ("0".equals(publishReq.getPassportId())) {
            if (TextUtils.isEmpty(publishReq.getImagePath())) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.shop_back_name);
                return false;
            }
            String passportNum = passportNumEditText.getText().toString().trim();
            if (TextUtils.isEmpty(passportNum)) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_passpost_num);
                return false;
            }
            String realName = realNameEditText.getText().toString().trim();
            if (TextUtils.isEmpty(realName)) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_user_name);
                return false;
            }
            publishReq.setPassportSn(passportNum);
            publishReq.setRealName(realName);
        }
        // Validity and birthday are checked in both modes; in saved-passport mode they were filled
        // from the chosen passport.
        String passportTime = passportTimeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(passportTime)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.select_passport_validity_period);
            return false;
        }
        String birthday = birthdayEditText.getText().toString().trim();
        if (TextUtils.isEmpty(birthday)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.select_set_birthday);
            return false;
        }

        // Joins the ids of ticked shops with "^"; for example, ticked shops with ids 3 and 7 give
        // "3^7". An empty result means no shop was ticked.
        String shopIds = "";
        for (FreeShopInfo shop : shopList) {
            if (shop.isChecked()) {
                if (TextUtils.isEmpty(shopIds)) {
                    shopIds = shop.getShopId();
                } else {
                    shopIds = shopIds + "^" + shop.getShopId();
                }
            }
        }
        if (TextUtils.isEmpty(shopIds)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.fs_select_free_shop_please);
            return false;
        }

        String startTime = startTimeTextView.getText().toString().trim();
        if (TextUtils.isEmpty(startTime)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.select_shop_start_time);
            return false;
        }
        String endTime = endTimeTextView.getText().toString().trim();
        if (TextUtils.isEmpty(endTime)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.select_shop_end_time);
            return false;
        }
        // Dates are compared as parsed milliseconds: an end date equal to the start passes, and an
        // earlier one is rejected. The return date below follows the same rule against the end
        // date.
        long startTimeMill = HHSoftDateUtils.convertStringToMilliSecond(startTime, "yyyy-MM-dd");
        long endTimeMill = HHSoftDateUtils.convertStringToMilliSecond(endTime, "yyyy-MM-dd");
        if (endTimeMill < startTimeMill) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_end_shoping_time);
            return false;
        }
        String backTime = backTimeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(backTime)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.select_shop_back_fly_time);
            return false;
        }
        long backTimeMill = HHSoftDateUtils.convertStringToMilliSecond(backTime, "yyyy-MM-dd");
        if (backTimeMill < endTimeMill) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_go_back);
            return false;
        }
        // The party size is only checked for being non-empty; it is stored as text, not parsed as
        // a number.
        String peerNum = peerNumEditText.getText().toString().trim();
        if (TextUtils.isEmpty(peerNum)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_peer_num);
            return false;
        }
        String exitFlight = exitFlightEditText.getText().toString().trim();
        if (TextUtils.isEmpty(exitFlight)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.fs_input_exit_flight_info);
            return false;
        }
        String entryFlight = entryFlightEditText.getText().toString().trim();
        if (TextUtils.isEmpty(entryFlight)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.fs_input_entry_flight_info);
            return false;
        }
        // Apart from passport number and name set above, fields are stored only once every check
        // has passed, so a failed check leaves them as they were.
        publishReq.setValidityPeriod(passportTime);
        publishReq.setBirthday(birthday);
        publishReq.setStartTime(startTime);
        publishReq.setEndTime(endTime);
        publishReq.setBackTime(backTime);
        publishReq.setPeerNum(peerNum);
        publishReq.setExitFlight(exitFlight);
        publishReq.setEntryFlight(entryFlight);
        publishReq.setShopIds(shopIds);
        return true;
    }

    private void submitFreeShopInfo() {
        // The dialog cannot be cancelled by the user; the success callbacks dismiss it when the
        // upload is rejected or when the submit response arrives.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        if (publishReq.isNeedUploadFile()) {
            uploadFile();
        } else {
            // With no upload, submitInfo leaves the image URL fields as initPassportView cleared
            // them.
            submitInfo(null);
        }
    }

    /**
     * 上传文件
     */
    private void uploadFile() {
        // Response code 100 means the upload succeeded, and its gallery list is passed on to fill
        // the image URLs before submitting.
        addRequestCallToMap("uploadFile", FileDataManager.uploadFileWithParse(publishReq.initFileParam(), (call, response) -> {
            if (100 == response.code) {
                submitInfo(response.object);
            } else {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private void submitInfo(List<GalleryInfo> thumbList) {
        // Only the first uploaded entry is used, since the form uploads a single passport image.
        if (null != thumbList && thumbList.size() > 0) {
            GalleryInfo galleryInfo = thumbList.get(0);
            publishReq.setThumbImg(galleryInfo.getThumbImg());
            publishReq.setSourceImg(galleryInfo.getSourceImg());
            publishReq.setBigImg(galleryInfo.getBigImg());
        }
        addRequestCallToMap("submitFreeShopInfo", FreeShopDataManager.submitFreeShopInfo(publishReq, (call, response)
                -> {
            // The server message is shown for every response, but the page closes only on code
            // 100, so a rejected submit keeps the form for another try.
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                finish();
            }
        }, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

}
