/*
 * Hotel search form that loads default destination data from the server, then lets the user change
 * the city, check-in and check-out dates, nearby place, brand or hotel, price and stars, rooms and
 * guests, and nationality. The chosen values live in fields of the fragment. Pickers return either
 * through onActivityResult by request code or through callbacks of popup windows, and each one
 * updates the matching fields and labels. The views exist only after the first load returns code
 * 100, so all click and result handling assumes onPageLoad has already built the page. Pressing
 * search saves a record on a background thread, reports the nearby keyword, and opens either one
 * hotel's detail page or a hotel list.
 */
package com.zenvirix.huachat.module.hotel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.database.table.TableHotelSearchRecord;
import com.zenvirix.huachat.manager.HotelDataManager;
import com.zenvirix.huachat.module.hotel.activity.HotelIndexActivity;
import com.zenvirix.huachat.module.hotel.activity.HotelInfoActivity;
import com.zenvirix.huachat.module.hotel.activity.HotelListActivity;
import com.zenvirix.huachat.module.hotel.activity.HotelNationalityListActivity;
import com.zenvirix.huachat.module.hotel.activity.HotelPersonSelectActivity;
import com.zenvirix.huachat.module.hotel.activity.HotelRegionSelectActivity;
import com.zenvirix.huachat.module.hotel.activity.HotelVicinityActivity;
import com.zenvirix.huachat.module.hotel.model.HotelIndexInfo;
import com.zenvirix.huachat.module.hotel.model.HotelSearchRecordInfo;
import com.zenvirix.huachat.module.hotel.param.HotelInfoReq;
import com.zenvirix.huachat.module.hotel.param.HotelListReq;
import com.zenvirix.huachat.module.hotel.window.HotelDateSelectWindow;
import com.zenvirix.huachat.module.hotel.window.HotelPriceAndStarWindow;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.utils.MessageUtils;

import java.util.Date;

/**
 * 酒店搜索界面
 */

public class HotelIndexFragment extends HHSoftUIBaseLoadFragment implements View.OnClickListener {


    /**
     * Server defaults for city, country and nationality; null until the load in onPageLoad
     * succeeds, and read only by initData.
     */
    private HotelIndexInfo indexInfo;
    private TextView regionTextView;
    private LinearLayout timeSelectLayout;
    private TextView startTimeTextView;
    private TextView endTimeTextView;
    private TextView totalTimeTextView;
    private TextView vicinityTextView;
    private TextView priceAndStarTextView;
    private TextView personSelectTextView;
    private LinearLayout countryLinearLayout;
    private TextView countryTextView;
    private TextView searchTextView;
    private ImageView vicinityDeleteImageView;

    /**
     * Request codes that onActivityResult switches on; each must stay distinct so a result reaches
     * the right branch.
     */
    private static final int REQUEST_CODE_FOR_REGION_SELECT = 15;
    private static final int REQUEST_CODE_FOR_VICINITY_SELECT = 16;
    private static final int REQUEST_CODE_FOR_PEOPLE_SELECT = 17;
    private static final int REQUEST_CODE_FOR_NATIONALITY_SELECT = 18;

    /**
     * Check-in and check-out dates kept as yyyy-MM-dd strings; these go into requests and search
     * records, while the labels show a MM月dd日 form.
     */
    private String startDate;
    private String endDate;


    private String cityID;
    private String cityName;
    /**
     * Number of nights; starts at 5 to match the five-day gap getNextDay puts between the default
     * dates, and is later replaced by the date window's result.
     */
    private long days = 5;
    /**
     * Chooses the search kind: "-1" treats keyId and keyName as a brand, "0" treats keyId as a
     * single hotel and opens its detail page, and any other value, including the empty default,
     * uses keyName as a location.
     */
    private String typeID = "";
    private String countryId;//国家id
    private String keyId = "";//周边id
    private String keyName = "";//周边名字
    /**
     * Coordinates as strings, "0" when no nearby place is chosen; the delete button resets them to
     * "0".
     */
    private String lat = "0";
    private String lng = "0";
    /**
     * Price bounds and star filter stay 0 and empty until the price window returns; they are
     * passed back into that window so it reopens on the current choice.
     */
    private int minPrice = 0;
    private int maxPrice = 0;
    private String stars = "";
    /**
     * Index handed to the price window and replaced by its result; -1 until the first choice.
     */
    private int priceChooseIndex = -1;
    /**
     * Guest defaults of one room, one adult and no children, shown by initView and replaced by the
     * person picker result.
     */
    private int roomNum = 1;
    private int adultNum = 1;
    private int childNum = 0;
    private String childAges = "";
    private String regionNameChn;
    private String countryName;
    private String regionNameEng;
    private String regionCode;
    private String cityNameEng;
    private String countryNameEng;

    @Override
    protected void onCreate() {
        // When the host activity runs full screen, the status bar spacer is shown and sized to the
        // real status bar height so the title does not slide under it.
        if (isFullScreen()) {
            topViewManager().statusBarView().setVisibility(View.VISIBLE);
            topViewManager().statusBarView().getLayoutParams().height = HHSoftScreenUtils.statusBarHeight(getPageContext());
        }
        // The default stay runs from today to five days later; see getNextDay.
        startDate = HHSoftDateUtils.convertDateToString(new Date(), "yyyy-MM-dd");
        endDate = HHSoftDateUtils.convertDateToString(getNextDay(new Date()), "yyyy-MM-dd");
        topViewManager().titleTextView().setText(R.string.hotel);

        // The loading state stays up until the request in onPageLoad settles.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // The call is registered under a key so the base class can track it; code 100 builds the
        // page, 101 shows the no-data state, and any other code or a network error shows the
        // failure state.
        addRequestCallToMap("hotelIndexInfo", HotelDataManager.hotelIndexInfo((call, response) -> {
            if (100 == response.code) {
                indexInfo = response.object;
                // Order matters: initData fills the fields that initView writes into labels, and
                // initListener needs the views that initView creates.
                initData();
                initView();
                initValues();
                initListener();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }


    /**
     * Requires the host to be HotelIndexActivity; any other activity makes the cast throw.
     */
    private boolean isFullScreen() {
        return ((HotelIndexActivity) getActivity()).isFullScreen();
    }

    private void initData() {
        cityID = indexInfo.getCityId();
        cityName = indexInfo.getCityNameChn();
        cityNameEng = indexInfo.getCityNameEng();
        countryId = indexInfo.getCountryId();
        countryName = indexInfo.getCountryNameChn();
        countryNameEng = indexInfo.getCountryNameEng();
        regionNameChn = indexInfo.getRegionName();
        regionCode = indexInfo.getRegionCode();
        regionNameEng = indexInfo.getRegionNameEng();

    }

    /**
     * Inflates the form and fills labels from the current fields, e.g. city and country joined as
     * "city,country" and guests as "1 room  1 adult 0 children" using the unit strings from
     * resources.
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.hotel_activity_index, null);
        regionTextView = getViewByID(view, R.id.tv_hotel_region);
        regionTextView.setText(cityName + "," + countryName);
        timeSelectLayout = getViewByID(view, R.id.ll_hotel_time_select);
        startTimeTextView = getViewByID(view, R.id.tv_hotel_start_time);
        endTimeTextView = getViewByID(view, R.id.tv_hotel_end_time);
        totalTimeTextView = getViewByID(view, R.id.tv_hotel_time_total);
        vicinityTextView = getViewByID(view, R.id.tv_hotel_vicinity);
        vicinityDeleteImageView = getViewByID(view, R.id.iv_hotel_vicinity_delete);
        priceAndStarTextView = getViewByID(view, R.id.tv_hotel_price_star);
        personSelectTextView = getViewByID(view, R.id.tv_hotel_person_select);
        String s = roomNum + getPageContext().getString(R.string.hotel_room_unit) + "  " + adultNum + getPageContext().getString(R.string.hotel_room_adult) + childNum + getPageContext().getString(R.string.hotel_room_children_unit);
        personSelectTextView.setText(s);
        countryLinearLayout = getViewByID(view, R.id.ll_hotel_person_country);
        countryTextView = getViewByID(view, R.id.tv_hotel_country);
        countryTextView.setText(regionNameChn);

        searchTextView = getViewByID(view, R.id.tv_hotel_search);
        containerView().addView(view);
        // The title bar is taken out of the base content view and added to the container after the
        // form, then made transparent with a white back arrow and no title or divider line.
        contentView().removeView(topViewManager().topView());
        containerView().addView(topViewManager().topView());
        topViewManager().topView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.transparent));
        topViewManager().titleTextView().setText("");
        topViewManager().lineViewVisibility(View.GONE);
        topViewManager().backTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white, 0, 0, 0);
    }

    private void initValues() {
        startTimeTextView.setText(HHSoftDateUtils.convertStringToString(startDate, "yyyy-MM-dd", "MM月dd日"));
        endTimeTextView.setText(HHSoftDateUtils.convertStringToString(endDate, "yyyy-MM-dd", "MM月dd日"));
        // The night count label uses the fixed text "5" rather than days, which starts at the same
        // value.
        totalTimeTextView.setText(getString(R.string.hotel_check_in_time_total, "5"));
    }

    private void initListener() {
        regionTextView.setOnClickListener(this);
        timeSelectLayout.setOnClickListener(this);
        vicinityTextView.setOnClickListener(this);
        vicinityDeleteImageView.setOnClickListener(this);
        priceAndStarTextView.setOnClickListener(this);
        personSelectTextView.setOnClickListener(this);
        countryLinearLayout.setOnClickListener(this);
        searchTextView.setOnClickListener(this);
    }

    /**
     * Applies the price window result: stores the bounds, stars and index, and shows the range
     * name alone when no star name came back, otherwise "range,stars".
     */
    private void setChoosePriceAndStar(Bundle bundle) {
        minPrice = bundle.getInt("minPrice");
        maxPrice = bundle.getInt("maxPrice");
        stars = bundle.getString("stars");
        priceChooseIndex = bundle.getInt("priceChooseIndex");
        String priceRangeName = bundle.getString("priceRangeName");
        String starsName = bundle.getString("starsName");
        if (TextUtils.isEmpty(starsName)) {
            priceAndStarTextView.setText(priceRangeName);
        } else {
            priceAndStarTextView.setText(priceRangeName + "," + starsName);
        }

    }


    /**
     * 添加搜索记录
     */
    private void addSearchRecord() {
        // The database write runs on a new thread, off the UI thread; the fields are read when
        // that thread runs, not when it is started.
        new Thread(() -> {
            HotelSearchRecordInfo info = new HotelSearchRecordInfo();
            info.setTypeID(typeID);
            // Only the fields for the active search kind keep values and the others are cleared,
            // following the same typeID rule the search button uses.
            if ("-1".equals(typeID)) {
                info.setBrandIDs(keyId);
                info.setChoosedBrandsName(keyName);
                info.setChoosedLocationName("");
                info.setChoosedHotelName("");
                info.setHotelID("");
            } else if ("0".equals(typeID)) {
                info.setChoosedHotelName(keyName);
                info.setHotelID(keyId);
                info.setBrandIDs("");
                info.setChoosedBrandsName("");
                info.setChoosedLocationName("");
            } else {
                info.setChoosedLocationName(keyName);
                info.setChoosedBrandsName("");
                info.setBrandIDs("");
                info.setChoosedHotelName("");
                info.setHotelID("");
            }
            info.setNationalityNameEng(regionNameEng);
            info.setNationalityNameChn(regionNameChn);
            info.setNationality(regionCode);
            info.setCityID(cityID);
            info.setCityNameEng(cityNameEng);
            info.setCityNameChn(cityName);
            info.setLat(lat);
            info.setLng(lng);
            info.setStars(stars);
            info.setMinPrice(minPrice + "");
            info.setMaxPrice(maxPrice + "");
            info.setRoomCount(roomNum + "");
            info.setNumAdult(adultNum + "");
            info.setNumChildren(childNum + "");
            info.setChildrenAge(childAges);
            info.setTotalNight(days + "");
            info.setCheckInDate(startDate);
            info.setCheckOutDate(endDate);
            info.setUserID(UserInfoUtils.getUserID(getContext()));
            // A freshly created message id serves as the record's id.
            info.setRecordID(MessageUtils.createMsgID());
            TableHotelSearchRecord.getInstance().addSearchRecord(info);
        }).start();

    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Clearing the nearby choice returns typeID to the empty location kind and the
            // coordinates to "0", so the next search runs as a plain city search.
            case R.id.iv_hotel_vicinity_delete:
                vicinityTextView.setText("");
                typeID = "";
                lat = "0";
                lng = "0";
                keyId = "";
                keyName = "";
                break;
            case R.id.ll_hotel_person_country:
                intent = new Intent(getPageContext(), HotelNationalityListActivity.class);
                startActivityForResult(intent, REQUEST_CODE_FOR_NATIONALITY_SELECT);
                break;
            case R.id.ll_hotel_time_select:
                HotelDateSelectWindow dateWindow = new HotelDateSelectWindow(getPageContext(), startDate, endDate);
                // The window returns a Bundle with the yyyy-MM-dd values for storage, display
                // strings for the labels, and the night count.
                dateWindow.initData(result -> {
                    Bundle b = (Bundle) result;
                    startDate = b.getString("sendStartTimeStr");
                    endDate = b.getString("sendEndTimeStr");
                    startTimeTextView.setText(b.getString("startTimeStr"));
                    endTimeTextView.setText(b.getString("endTimeStr"));
                    days = b.getLong("days");
                    totalTimeTextView.setText(getString(R.string.hotel_check_in_time_total, days + ""));
                });
                dateWindow.showAtLocation(containerView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_hotel_person_select:
                intent = new Intent(getPageContext(), HotelPersonSelectActivity.class);
                startActivityForResult(intent, REQUEST_CODE_FOR_PEOPLE_SELECT);
                break;
            case R.id.tv_hotel_price_star:
                // The current price, index and stars are passed in so the window opens on the
                // existing selection.
                HotelPriceAndStarWindow priceAndStarWindow = new HotelPriceAndStarWindow(getPageContext(), "0");
                priceAndStarWindow.initData(minPrice, maxPrice, priceChooseIndex, stars, result -> setChoosePriceAndStar((Bundle) result));
                priceAndStarWindow.showAtLocation(containerView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_hotel_region:
                intent = new Intent(getPageContext(), HotelRegionSelectActivity.class);
                // The current city and country go to the picker; its result also carries a nearby
                // choice, which onActivityResult handles.
                intent.putExtra("cityID", cityID);
                intent.putExtra("cityName", cityName);
                intent.putExtra("countryName", countryName);
                intent.putExtra("countryNameEng", countryNameEng);
                startActivityForResult(intent, REQUEST_CODE_FOR_REGION_SELECT);
                break;
            case R.id.tv_hotel_search://点击搜索
                // The record is saved and the keyword reported before the next page starts;
                // neither waits for a result.
                addSearchRecord();
                hotelParamUpdate();
                // typeID "0" means a single hotel was picked, so its detail page opens with keyId
                // as the hotel id and currency fixed to CNY; any other value opens the hotel list,
                // filtered by location or brand, price, stars and coordinates.
                if ("0".equals(typeID)) {
                    HotelInfoReq req = new HotelInfoReq();
                    req.setNationality(regionCode);
                    req.setNationalityNameEng(regionNameEng);
                    req.setNationalityNameChn(regionNameChn);
                    req.setUserID(UserInfoUtils.getUserID(getPageContext()));
                    req.setCityID(cityID);
                    req.setCityNameEng(cityNameEng);
                    req.setHotelID(keyId);
                    req.setNumAdult(adultNum + "");
                    req.setNumChildren(childNum + "");
                    req.setRoomCount(roomNum + "");
                    req.setCurrency("CNY");
                    req.setChildrenAge(childAges);
                    req.setTotalNight(days + "");
                    req.setCheckInDate(startDate);
                    req.setCheckOutDate(endDate);
                    Intent infoIntent = new Intent(getPageContext(), HotelInfoActivity.class);
                    infoIntent.putExtra("req", req);
                    startActivity(infoIntent);
                } else {
                    HotelListReq req = new HotelListReq();
                    req.setUserID(UserInfoUtils.getUserID(getContext()));
                    req.setNationalityNameEng(regionNameEng);
                    req.setNationalityNameChn(regionNameChn);
                    req.setNationality(regionCode);
                    req.setCityID(cityID);
                    req.setCityNameEng(cityNameEng);
                    req.setLat(lat);
                    req.setLng(lng);
                    // Brand and location fields are mutually exclusive, following the same "-1"
                    // rule as addSearchRecord.
                    if ("-1".equals(typeID)) {
                        req.setBrandIDs(keyId);
                        req.setChoosedBrandsName(keyName);
                        req.setChoosedLocationName("");
                    } else {
                        req.setChoosedLocationName(keyName);
                        req.setChoosedBrandsName("");
                        req.setBrandIDs("");
                    }
                    req.setStars(stars);
                    req.setMinPrice(minPrice + "");
                    req.setMaxPrice(maxPrice + "");
                    req.setRoomCount(roomNum + "");
                    req.setNumAdult(adultNum + "");
                    req.setNumChildren(childNum + "");
                    req.setChildrenAge(childAges);
                    req.setTotalNight(days + "");
                    req.setCheckInDate(startDate);
                    req.setCheckOutDate(endDate);
                    Intent listIntent = new Intent(getPageContext(), HotelListActivity.class);
                    listIntent.putExtra("req", req);
                    startActivity(listIntent);
                }
                break;
            case R.id.tv_hotel_vicinity://选择周边
                intent = new Intent(getPageContext(), HotelVicinityActivity.class);
                intent.putExtra("cityID", cityID);
                startActivityForResult(intent, REQUEST_CODE_FOR_VICINITY_SELECT);
                break;
            default:
                break;

        }
    }

    private Date getNextDay(Date date) {
        // Adds 432000000 ms, which is 5 × 86400000, giving a time five days after the given one.
        long time = date.getTime() + 432000000;//5天
        return new Date(time);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are applied only when the picker returns RESULT_OK with data; a cancelled picker
        // leaves the fields and labels unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_REGION_SELECT://选择国家城市回调
                    if (data != null) {
                        // A new city also replaces the whole nearby selection, so typeID, the
                        // coordinates and the key match the place shown in the vicinity label.
                        cityID = data.getStringExtra("cityID");
                        cityName = data.getStringExtra("cityName");
                        countryName = data.getStringExtra("countryName");
                        countryNameEng = data.getStringExtra("countryNameEng");
                        typeID = data.getStringExtra("typeId");
                        lat = data.getStringExtra("lat");
                        lng = data.getStringExtra("lng");
                        keyId = data.getStringExtra("keyId");
                        keyName = data.getStringExtra("keyName");
                        vicinityTextView.setText(keyName);
                        regionTextView.setText(cityName + "," + countryName);
                    }
                    break;
                case REQUEST_CODE_FOR_NATIONALITY_SELECT://选择国籍回调
                    if (data != null) {
                        regionCode = data.getStringExtra("region_code");
                        regionNameChn = data.getStringExtra("region_name_chn");
                        regionNameEng = data.getStringExtra("region_name_eng");
                        countryTextView.setText(regionNameChn);
                    }
                    break;
                case REQUEST_CODE_FOR_PEOPLE_SELECT: {
                    if (data != null) {
                        // Missing extras fall back to one room, one adult and no children, the
                        // same values as the field defaults.
                        roomNum = data.getIntExtra("roomNum", 1);
                        adultNum = data.getIntExtra("adultNum", 1);
                        childNum = data.getIntExtra("childNum", 0);
                        childAges = data.getStringExtra("age");
                        StringBuilder sb = new StringBuilder();
                        sb.append(roomNum).append(getPageContext().getString(R.string.hotel_room_unit));
                        sb.append("  ").append(adultNum).append(getPageContext().getString(R.string.hotel_room_adult)).append(childNum).append(getPageContext().getString(R.string.hotel_room_children_unit));
                        personSelectTextView.setText(sb.toString());
                    }
                }
                break;
                case REQUEST_CODE_FOR_VICINITY_SELECT://周边搜索回调
                    if (data != null) {
                        typeID = data.getStringExtra("typeId");
                        lat = data.getStringExtra("lat");
                        lng = data.getStringExtra("lng");
                        keyId = data.getStringExtra("keyId");
                        keyName = data.getStringExtra("keyName");
                        vicinityTextView.setText(keyName);
                    }


                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 更新选择的周边参数
     */
    private void hotelParamUpdate() {
        // Reports only a non-empty trimmed nearby label; an empty keyId is sent as "0", and both
        // callbacks ignore the outcome.
        String search = vicinityTextView.getText().toString().trim();
        if (!TextUtils.isEmpty(search)) {
            HotelDataManager.hotelParamUpdate(search, lng, lat, TextUtils.isEmpty(keyId) ? "0" : keyId, typeID, cityID, (call, response) -> {
            }, (call, e) -> {
            });
        }
    }
}
