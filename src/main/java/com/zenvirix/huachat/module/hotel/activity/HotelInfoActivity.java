/*
 * Builds a hotel detail page from the "req" search extra. It first loads basic hotel info and
 * fills the banner, name, stars, facilities and address. Only after that succeeds does it start
 * two further requests: the room list, and a page fetch that is parsed for the comment score and
 * tag chips. The room data comes back as two lists: index 0 holds value rooms that are bookable
 * directly, and index 1 holds room types, each carrying nested rates. Four check boxes filter both
 * lists through filterRoom. Changing dates, occupants or nationality rewrites req and requests
 * rooms again. Tapping a rate merges req, hotelInfo and that rate into a reservation request for
 * the booking screen.
 */
package com.zenvirix.huachat.module.hotel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.customview.ratingbar.BaseRatingBar;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.retrofit.HHSoftRetrofitManager;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.HotelDataManager;
import com.zenvirix.huachat.manager.retrofit.ApiService;
import com.zenvirix.huachat.manager.retrofit.RxSchedulerHepler;
import com.zenvirix.huachat.module.hotel.adapter.HotelRoomAdapter;
import com.zenvirix.huachat.module.hotel.adapter.HotelSuperValueRoomAdapter;
import com.zenvirix.huachat.module.hotel.model.HotelFacInfo;
import com.zenvirix.huachat.module.hotel.model.HotelInfo;
import com.zenvirix.huachat.module.hotel.model.HotelRoomInfo;
import com.zenvirix.huachat.module.hotel.param.HotelInfoReq;
import com.zenvirix.huachat.module.hotel.param.HotelReservationReq;
import com.zenvirix.huachat.module.hotel.window.HotelDateSelectWindow;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.view.HHAtMostListView;
import com.zenvirix.huachat.view.banner.CommonBannerGalleryClickListener;
import com.zenvirix.huachat.view.banner.CommonBannerGalleryViewHolder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能：酒店详情
 */
public class HotelInfoActivity extends HHSoftUIBaseLoadActivity
        implements View.OnClickListener, IAdapterViewClickListener, CompoundButton.OnCheckedChangeListener {
    /** 选择国籍的请求标识 */
    private static final int REQUEST_CODE_CHOOSE_NATIONALITY = 0;
    /** 选择入住人数房间数的请求标识 */
    private static final int REQUEST_CODE_FOR_PEOPLE_SELECT = 1;

    private NestedScrollView scrollView;
    /**
     * Custom top bar whose background alpha is driven by the scroll offset of scrollView, set up
     * in initBasicHotelInfo.
     */
    private FrameLayout topLayout;
    private TextView backTextView, titleTextView;
    private FrameLayout bannerLayout;
    private BannerView bannerView;
    private TextView hotelNameTextView;
    private BaseRatingBar starRatingBar;
    private ImageView haveVideoImageView;
    private TextView pictureCountTextView, hotelScoreTextView;
    private LinearLayout tagLayout;
    private TextView commentCountTextView;
    private LinearLayout facLayout;
    private TextView facTextView, hotelAddressTextView;
    private LinearLayout superValueRoomLayout;
    private HHAtMostListView superValueRoomListView;
    private HHAtMostListView roomListView;
    private FrameLayout checkInDateLayout;
    private TextView checkInDateTextView;
    private FrameLayout checkOutDateLayout;
    private TextView checkOutDateTextView;
    private FrameLayout roomCountLayout;
    private TextView roomCountTextView;
    private FrameLayout everyRoomCheckInLayout;
    private TextView everyRoomCheckInTextView;
    private FrameLayout occupantsNationalityLayout;
    private TextView occupantsNationalityTextView;
    private LinearLayout seeMoreRoomLayout;
    private TextView seeMoreRoomTextView;

    /**
     * Filter boxes; every checked change runs filterRoom. hotelRoomList makes them non-clickable
     * while a room request is pending.
     */
    private CheckBox freeCancelCheckBox, bigBedCheckBox, doubleBedCheckBox, includeBreakfaseCheckBox;

    /**
     * Search parameters taken from the "req" extra. Date, occupant and nationality selection
     * mutate this object, and it feeds every room request and reservation request.
     */
    private HotelInfoReq req;
    /**
     * Assigned only when the basic-info response has code 100. getHotelReservationReq and the
     * facility and comment clicks read it.
     */
    private HotelInfo hotelInfo;
    private HotelSuperValueRoomAdapter superValueRoomAdapter;
    private HotelRoomAdapter roomAdapter;
    /**
     * Value rooms currently displayed. This same instance is held by superValueRoomAdapter, so
     * filterRoom clears and refills it in place and then notifies the adapter.
     */
    private List<HotelRoomInfo> superRoomList;
    /**
     * Unfiltered room data: index 0 holds value rooms, index 1 holds room types with nested rates.
     * Filtering always starts from here, so unchecking a box brings rows back. On code 101 it is
     * rebuilt as two empty lists so that index access stays valid.
     */
    private List<List<HotelRoomInfo>> allList;
    /**
     * Room types shown by roomAdapter. It starts empty so it is non-null before any response. Each
     * room response replaces it, and after that it is cleared and refilled in place.
     */
    private List<HotelRoomInfo> roomList = new ArrayList<>();
    /** 是否只显示前五条房型 1-是，0-否（显示全部） */
    private String isShowFiveRoomRate = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initValues, because initValues writes into the views it looks
        // up.
        containerView().addView(initView());
        initValues();
        initListeners();
        // The page starts in the loading state. hotelBasicInfo later moves it to success, no-data
        // or failed.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.hotel_activity_info, null);
        scrollView = view.findViewById(R.id.ns_hi_scroll);
        topLayout = view.findViewById(R.id.fl_hi_top);
        backTextView = view.findViewById(R.id.tv_hi_back);
        titleTextView = view.findViewById(R.id.tv_hi_title);
        bannerLayout = view.findViewById(R.id.fl_hi_banner);
        bannerView = view.findViewById(R.id.bv_hi_banner);
        hotelNameTextView = view.findViewById(R.id.tv_hi_hotel_name);
        starRatingBar = view.findViewById(R.id.rat_hi_star);
        haveVideoImageView = view.findViewById(R.id.iv_hi_have_video);
        pictureCountTextView = view.findViewById(R.id.tv_hi_picture_count);
        hotelScoreTextView = view.findViewById(R.id.tv_hi_hotel_score);
        tagLayout = view.findViewById(R.id.ll_hi_hotel_tag);
        commentCountTextView = view.findViewById(R.id.tv_hi_comment_count);
        facLayout = view.findViewById(R.id.ll_hi_hotel_fac);
        facTextView = view.findViewById(R.id.tv_hi_hotel_fac);
        hotelAddressTextView = view.findViewById(R.id.tv_hi_hotel_address);
        superValueRoomLayout = view.findViewById(R.id.ll_hi_super_value_room);
        superValueRoomListView = view.findViewById(R.id.lv_hi_super_value_room);
        roomListView = view.findViewById(R.id.lv_hi_room);
        checkInDateLayout = view.findViewById(R.id.fl_hi_check_in_date);
        checkInDateTextView = view.findViewById(R.id.tv_hi_check_in_date);
        checkOutDateLayout = view.findViewById(R.id.fl_hi_check_out_date);
        checkOutDateTextView = view.findViewById(R.id.tv_hi_check_out_date);
        roomCountLayout = view.findViewById(R.id.fl_hi_room_count);
        roomCountTextView = view.findViewById(R.id.tv_hi_room_count);
        everyRoomCheckInLayout = view.findViewById(R.id.fl_hi_every_room_check_in);
        everyRoomCheckInTextView = view.findViewById(R.id.tv_hi_every_room_check_in);
        occupantsNationalityLayout = view.findViewById(R.id.fl_hi_occupants_nationality);
        occupantsNationalityTextView = view.findViewById(R.id.tv_hi_occupants_nationality);
        seeMoreRoomLayout = view.findViewById(R.id.ll_hi_see_more_room);
        seeMoreRoomTextView = view.findViewById(R.id.tv_hi_see_more_room);
        freeCancelCheckBox = view.findViewById(R.id.cb_hi_free_cancel);
        bigBedCheckBox = view.findViewById(R.id.cb_hi_big_bed);
        doubleBedCheckBox = view.findViewById(R.id.cb_hi_double_bed);
        includeBreakfaseCheckBox = view.findViewById(R.id.cb_hi_include_breakfast);
        return view;
    }

    private void initValues() {
        // Everything below and every later request dereferences req, so the extra must be present
        // and be a HotelInfoReq.
        req = (HotelInfoReq) getIntent().getSerializableExtra("req");

        topViewManager().titleTextView().setText(R.string.hotel_details);

        // The banner box is half the screen width, giving a 2:1 ratio. For example, a 1080 px wide
        // screen gives a 540 px high banner. Both the frame and the banner view get this height.
        int bannerWidth = HHSoftScreenUtils.screenWidth(getPageContext());
        int bannerHeight = bannerWidth / 2;
        bannerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight));
        bannerView.setLayoutParams(
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight));

        // Dates are stored as yyyy-MM-dd and are shown reformatted as month and day.
        checkInDateTextView.setText(HHSoftDateUtils.convertStringToString(req.getCheckInDate(), "yyyy-MM-dd", "MM月dd日"));
        checkOutDateTextView.setText(HHSoftDateUtils.convertStringToString(req.getCheckOutDate(), "yyyy-MM-dd", "MM月dd日"));
        roomCountTextView.setText(String.format(getString(R.string.hotel_format_room_count), req.getRoomCount()));
        // The per-room line is formatted from two values, the adult count and the child count.
        everyRoomCheckInTextView.setText(String.format(getString(R.string.hotel_format_every_room_check_in), req.getNumAdult(), req.getNumChildren()));
        occupantsNationalityTextView.setText(req.getNationalityNameChn());
    }

    private void initListeners() {
        // The back button listener is not set here. It is attached in initBasicHotelInfo, once the
        // layout's own top bar takes over.
        facTextView.setOnClickListener(this);
        checkInDateLayout.setOnClickListener(this);
        checkOutDateLayout.setOnClickListener(this);
        roomCountLayout.setOnClickListener(this);
        everyRoomCheckInLayout.setOnClickListener(this);
        occupantsNationalityLayout.setOnClickListener(this);
        freeCancelCheckBox.setOnCheckedChangeListener(this);
        bigBedCheckBox.setOnCheckedChangeListener(this);
        doubleBedCheckBox.setOnCheckedChangeListener(this);
        includeBreakfaseCheckBox.setOnCheckedChangeListener(this);
        commentCountTextView.setOnClickListener(this);
    }

    @Override
    protected void onPageLoad() {
        // Re-entering the load runs the whole chain again, starting from basic info.
        hotelBasicInfo();
    }

    /**
     * 酒店基本信息
     */
    private void hotelBasicInfo() {
        // Code 100 means data, 101 means no data, and any other code or a transport error means
        // failure. Only code 100 stores hotelInfo and continues to rooms and tags.
        HotelDataManager.hotelBasicInfo(req.getHotelID(), (call, returnObj) -> {
            if (100 == returnObj.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                hotelInfo = returnObj.object;
                initBasicHotelInfo();
            } else if (101 == returnObj.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, throwable) -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        });
    }

    private void initBasicHotelInfo() {
        // Clears the base class's top bar. From here on, topLayout with its own back and title
        // views serves as the header.
        topViewManager().topView().removeAllViews();

        titleTextView.setText(hotelInfo.getHotelNameChn());
        backTextView.setOnClickListener(this);

        // The banner is set up only when the gallery is non-empty. Each page uses a 2:1
        // placeholder image. Auto-scroll starts only with two or more pages.
        if (hotelInfo.getGalleryInfos() != null && hotelInfo.getGalleryInfos().size() > 0) {
            //默认广告宽高比为2:1
            bannerView.setIndicatorVisible(false);
            CommonBannerGalleryClickListener clickListener =
                    new CommonBannerGalleryClickListener(getPageContext(), hotelInfo.getGalleryInfos());
            bannerView.setBannerPageClickListener(clickListener);
            bannerView.setPages(hotelInfo.getGalleryInfos(), new BannerHolderCreator() {
                @Override
                public BannerViewHolder createViewHolder() {
                    return new CommonBannerGalleryViewHolder(0, R.drawable.default_img_2_1);
                }
            });
            if (hotelInfo.getGalleryInfos().size() > 1) {
                bannerView.start();
            }
        }

        String hotelName = String.format(getString(R.string.hotel_format_hotel_name),
                hotelInfo.getHotelNameChn(), hotelInfo.getHotelNameEng());
        hotelNameTextView.setText(hotelName);
        // The star string is parsed with 0 as the fallback and used for both the star count and
        // the rating, so every drawn star is filled. For example, "4" gives four full stars.
        starRatingBar.setNumStars(TurnsUtils.getInt(hotelInfo.getStar(), 0));
        starRatingBar.setRating(TurnsUtils.getInt(hotelInfo.getStar(), 0));
        // The video icon appears only when the flag is exactly "1".
        haveVideoImageView.setVisibility("1".equals(hotelInfo.getHaveVideo()) ? View.VISIBLE : View.GONE);
        // A null gallery shows a count of 0 instead of failing.
        pictureCountTextView.setText(String.valueOf(hotelInfo.getGalleryInfos() == null ? 0 : hotelInfo.getGalleryInfos().size()));
        hotelAddressTextView.setText(hotelInfo.getHotelAddress());
        hotelScoreTextView.setText(String.format(getString(R.string.hotel_format_comment_score), hotelInfo.getCommentScore()));

        // Fades the header in over the first 48 dp of scrolling. For example, if 48 dp is 144 px,
        // scrollY 72 gives scale 0.5 and alpha 127. Past 48 dp the header is fully opaque. At the
        // very top it is transparent and the title is hidden.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scrollView.getScrollY();
                if (scrollY <= 0) {
                    topLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    titleTextView.setVisibility(View.INVISIBLE);
                } else if (scrollY <= HHSoftDensityUtils.dip2px(getPageContext(), 48)) {
                    float scale = (float) scrollY / HHSoftDensityUtils.dip2px(getPageContext(), 48);
                    float alpha = 255 * scale;
                    topLayout.setBackgroundColor(Color.argb((int) alpha, 49, 138, 248));
                    titleTextView.setVisibility(View.VISIBLE);
                } else {
                    topLayout.setBackgroundColor(Color.argb(0xFF, 49, 138, 248));
                    titleTextView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Facility rows are cleared and rebuilt. Each row is inflated with its icon, loaded over a
        // circular placeholder, and its Chinese name.
        facLayout.removeAllViews();
        for (int i = 0; i < hotelInfo.getHotelFacInfos().size(); i++) {
            View facView = View.inflate(getPageContext(), R.layout.hotel_include_hotel_info_fac, null);
            ImageView facIconImageView = facView.findViewById(R.id.iv_hihif_fac_icon);
            TextView facNameTextView = facView.findViewById(R.id.tv_hihif_fac_name);
            HotelFacInfo facInfo = hotelInfo.getHotelFacInfos().get(i);
            HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img_circle, facInfo.getFacIcon(), facIconImageView);
            facNameTextView.setText(facInfo.getFacNameChn());
            facLayout.addView(facView);
        }

        // Both follow-up requests start only after basic info succeeded. They run independently,
        // so neither may assume the other has finished.
        hotelRoomList();

        getTagsAndCommentCounts();
    }

    private void getTagsAndCommentCounts() {
        // The page address is built from the city's English name (spaces removed, lower-cased),
        // the city ID and the hotel ID. For example, "New York" becomes "newyork".
        String linkUrl = String.format("https://www.haoqiao.com/%s_c%s/%s.html",
                req.getCityNameEng().replaceAll(" ", "").toLowerCase(),
                req.getCityID(),
                req.getHotelID());
        HHSoftLogUtils.i("HotelInfo", "linkUrl==" + linkUrl);
        ApiService apiService = HHSoftRetrofitManager.getInstance().create("https://api.app-backend.example/", ApiService.class);
        // Reading and parsing happen inside map. The views are touched only in onNext, after
        // ioToMain is composed.
        apiService.getRequest(linkUrl).map(responseBody -> {
            InputStream is = responseBody.byteStream();
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            // readLine drops line breaks, so the whole page becomes one string. The pattern's lazy
            // [\s\S]*? parts bridge the gaps between the marker tags.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            String str = sb.toString();
            // Group 1 captures the text between the score block and the divider tag. Group 2
            // captures the comment block, which is then split on separator spans into tag strings.
            String regex = "<div class=\"detail-title-com fr dib\">[\\s\\S]*?" +
                    "<div class=\"hotel-detail-h-score dif aic jce f12\">([\\s\\S]*?)<i class=\"h12 b-solid b-left b-ec ml8 mr8\"></i>[\\s\\S]*?" +
                    "<div class=\"hotel-detail-h-comment f14\">([\\s\\S]*?)</div>[\\s\\S]*?" +
                    "<div class=\"detail-header-img-info clearfix\">";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(str);
            List<String> tags = new ArrayList<>();
            if (matcher.find()) {
                // groupCount reports the pattern's two capture groups, so once find succeeds this
                // check always passes.
                if (matcher.groupCount() == 2) {
                    tags.add(matcher.group(1));
                    String htmls = matcher.group(2);
                    String[] strs = htmls.split("<span class=\"bg-split_line\"></span>");
                    tags.addAll(Arrays.asList(strs));
                }
            }
            // The list holds the score text first and then the tags. It is empty when the markup
            // is absent, and onNext then leaves every view unchanged.
            return tags;
        }).compose(RxSchedulerHepler.ioToMain()).subscribe(new Observer<List<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<String> strings) {
                // The first entry becomes the comment-count label, which is also the link to the
                // comment page. Each later entry becomes a chip. For example, three strings give
                // the count text plus two chips.
                if (strings.size() > 0) {
                    commentCountTextView.setVisibility(View.VISIBLE);
                    commentCountTextView.setText(strings.get(0).trim());
                    tagLayout.removeAllViews();
                    // 6 dp is used as the chip's horizontal padding and left margin, and half of
                    // it as vertical padding.
                    int margin = HHSoftDensityUtils.dip2px(getPageContext(), 6.0f);
                    for (int i = 1; i < strings.size(); i++) {
                        TextView tagTextView = new TextView(getPageContext());
                        tagTextView.setText(strings.get(i).trim());
                        tagTextView.setTextSize(12.0f);
                        tagTextView.setPadding(margin, margin / 2, margin, margin / 2);
                        tagTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.yellow_deep));
                        tagTextView.setBackgroundResource(R.drawable.hotel_shape_hotel_info_tag_bg);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(margin, 0, 0, 0);
                        tagTextView.setLayoutParams(params);
                        tagLayout.addView(tagTextView);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 查询酒店房间列表
     */
    private void hotelRoomList() {
        // The boxes stay non-clickable until a code 100 response. On code 101 or on failure they
        // remain disabled.
        freeCancelCheckBox.setClickable(false);
        bigBedCheckBox.setClickable(false);
        doubleBedCheckBox.setClickable(false);
        includeBreakfaseCheckBox.setClickable(false);
        addRequestCallToMap("hotelRoomList", HotelDataManager.hotelRoomList(req, (call, returnObj) -> {
            if (100 == returnObj.code) {
                freeCancelCheckBox.setClickable(true);
                bigBedCheckBox.setClickable(true);
                doubleBedCheckBox.setClickable(true);
                includeBreakfaseCheckBox.setClickable(true);
                allList = returnObj.object;
                // A new list and a new adapter are created on each successful response. Later
                // filtering only mutates this list.
                superRoomList = new ArrayList<>();
                superRoomList.addAll(allList.get(0));
                superValueRoomAdapter = new HotelSuperValueRoomAdapter(getPageContext(), superRoomList, this);
                superValueRoomListView.setAdapter(superValueRoomAdapter);
                superValueRoomLayout.setVisibility(superRoomList.size() == 0 ? View.GONE : View.VISIBLE);
                // 第一个房型展示全部床型
                if (allList.get(1).size() > 0) {
                    allList.get(1).get(0).setIsShowAllBedRate("1");
                }
                roomList = new ArrayList<>();
                // 最多显示前5条房型
                if (allList.get(1).size() > 5) {
                    seeMoreRoomLayout.setVisibility(View.VISIBLE);
                    seeMoreRoomTextView.setText(String.format(getString(R.string.hotel_format_see_more_room), "" + (allList.get(1).size() - 5)));
                    roomList.addAll(allList.get(1).subList(0, 5));
                    roomAdapter = new HotelRoomAdapter(getPageContext(), roomList, this);
                    roomListView.setAdapter(roomAdapter);
                    // Toggles between the full filtered list and its first five entries. It
                    // re-reads the current filters through getTempRoomList each time. If that
                    // returns null, nothing changes.
                    seeMoreRoomLayout.setOnClickListener(view -> {
                        List<HotelRoomInfo> temp = getTempRoomList();
                        if (temp != null) {
                            if ("1".equals(isShowFiveRoomRate)) {
                                isShowFiveRoomRate = "0";
                                seeMoreRoomTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hotel_close, 0);
                                seeMoreRoomTextView.setText(R.string.hotel_close);
                                roomList.clear();
                                roomList.addAll(temp);
                                roomAdapter.notifyDataSetChanged();
                            } else {
                                isShowFiveRoomRate = "1";
                                seeMoreRoomTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hotel_open, 0);
                                seeMoreRoomTextView.setText(String.format(getString(R.string.hotel_format_see_more_room), "" + (temp.size() - 5)));
                                roomList.clear();
                                roomList.addAll(temp.subList(0, 5));
                                roomAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    seeMoreRoomLayout.setVisibility(View.GONE);
                    roomList.addAll(allList.get(1));
                    roomAdapter = new HotelRoomAdapter(getPageContext(), roomList, this);
                    roomListView.setAdapter(roomAdapter);
                }
                // Applies the current check box states to the fresh data immediately.
                filterRoom();
            } else if (101 == returnObj.code) {
                // With no data, both lists are empty and their layouts hidden, and filterRoom is
                // not called.
                allList = new ArrayList<>();
                allList.add(new ArrayList<>());
                allList.add(new ArrayList<>());
                superRoomList = new ArrayList<>();
                superRoomList.addAll(allList.get(0));
                superValueRoomAdapter = new HotelSuperValueRoomAdapter(getPageContext(), superRoomList, this);
                superValueRoomListView.setAdapter(superValueRoomAdapter);
                superValueRoomLayout.setVisibility(superRoomList.size() == 0 ? View.GONE : View.VISIBLE);

                seeMoreRoomLayout.setVisibility(View.GONE);
                roomList = new ArrayList<>();
                roomList.addAll(allList.get(1));
                roomAdapter = new HotelRoomAdapter(getPageContext(), roomList, this);
                roomListView.setAdapter(roomAdapter);
            } else {
                // Any other code or a transport error turns the whole page into the failed state.
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, throwable) -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }

    /**
     * 获取预定请求参数
     */
    private HotelReservationReq getHotelReservationReq(HotelRoomInfo roomInfo) {
        // Search values come from req, hotel names from hotelInfo, and the rate code from the
        // chosen room info. The room's names fill the rate name fields.
        HotelReservationReq hotelReservationReq = new HotelReservationReq();
        hotelReservationReq.setUserID(req.getUserID());
        hotelReservationReq.setCityID(req.getCityID());
        hotelReservationReq.setHotelID(req.getHotelID());
        hotelReservationReq.setCheckInDate(req.getCheckInDate());
        hotelReservationReq.setCheckOutDate(req.getCheckOutDate());
        hotelReservationReq.setRateCode(roomInfo.getRateCode());
        hotelReservationReq.setNationality(req.getNationality());
        hotelReservationReq.setRoomCount(req.getRoomCount());
        hotelReservationReq.setAdult(req.getNumAdult());
        hotelReservationReq.setChildren(req.getNumChildren());
        hotelReservationReq.setChildrenAge(req.getChildrenAge());
        hotelReservationReq.setCurrency(req.getCurrency());
        hotelReservationReq.setHotelNameChn(hotelInfo.getHotelNameChn());
        hotelReservationReq.setHotelNameEng(hotelInfo.getHotelNameEng());
        hotelReservationReq.setRateNameChn(roomInfo.getRoomNameChn());
        hotelReservationReq.setRateNameEng(roomInfo.getRoomNameEng());
        hotelReservationReq.setNationalityNameChn(req.getNationalityNameChn());
        hotelReservationReq.setNationalityNameEng(req.getNationalityNameEng());
        hotelReservationReq.setTotalNight(req.getTotalNight());
        return hotelReservationReq;
    }

    private void showRoomDesc(int position) {
        Dialog roomDescDialog = new Dialog(getPageContext(), R.style.ZenviRix_Dialog_Base);
        View descView = View.inflate(getPageContext(), R.layout.hotel_include_room_desc, null);
        FrameLayout galleryLayout = descView.findViewById(R.id.fl_hiroomdesc_gallery);
        ViewPager galleryViewPager = descView.findViewById(R.id.vp_hiroomdesc_gallery);
        ImageView cancelImageView = descView.findViewById(R.id.img_hiroomdesc_cancel);
        TextView roomNameTextView = descView.findViewById(R.id.tv_hiroomdesc_room_name);
        TextView roomSizeTextView = descView.findViewById(R.id.tv_hiroomdesc_room_size);
        TextView roomFacTextView = descView.findViewById(R.id.tv_hiroomdesc_room_fac);

        // The dialog width is the screen width minus 40 dp, and the gallery height is two fifths
        // of that. For example, 1080 px at 3x density gives a width of 960 and a height of 384.
        WindowManager windowManager = roomDescDialog.getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x - HHSoftDensityUtils.dip2px(getPageContext(), 40.0f);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        int height = width * 2 / 5;
        galleryLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // The content view is set before the window attributes are copied. Only the width is then
        // overridden.
        roomDescDialog.setContentView(descView);
        layoutParams.copyFrom(roomDescDialog.getWindow().getAttributes());
        layoutParams.width = width;
        roomDescDialog.getWindow().setAttributes(layoutParams);

        roomDescDialog.show();

        // position indexes roomList, the list currently displayed, so it must come from
        // roomAdapter.
        HotelRoomInfo roomInfo = roomList.get(position);
        roomNameTextView.setText(roomInfo.getRoomNameChn());
        roomSizeTextView.setText(String.format(getString(R.string.hotel_format_room_size), roomInfo.getRoomSize()));
        roomFacTextView.setText(String.format(getString(R.string.hotel_format_room_fac), roomInfo.getFacDesc()));

        // The gallery area is hidden only when the room has no images.
        if (roomInfo.getGalleryInfos().size() == 0) {
            galleryLayout.setVisibility(View.GONE);
        } else {
            galleryLayout.setVisibility(View.VISIBLE);
        }

        cancelImageView.setOnClickListener(view -> roomDescDialog.dismiss());
    }

    /**
     * 按筛选条件获取房型列表（深拷贝），失败时返回null
     */
    private List<HotelRoomInfo> getTempRoomList() {
        // Free-cancel keeps only rates with cancel state "0". Breakfast keeps only breakfast type
        // "1". Big bed adds "2", double bed adds "3", and both also add "5", giving "235".
        String isShowCancelStrategy = freeCancelCheckBox.isChecked() ? "0" : "1";
        String beds = "";
        String isIncludeBreakfaseStr = includeBreakfaseCheckBox.isChecked() ? "1" : "0";
        if (bigBedCheckBox.isChecked()) {
            beds += "2";
        }
        if (doubleBedCheckBox.isChecked()) {
            beds += "3";
        }
        if (bigBedCheckBox.isChecked() && doubleBedCheckBox.isChecked()) {
            beds += "5";
        }
        try {
            // The room types are copied so that clearing their rates leaves allList intact. Rates
            // are read from the originals and the same rate objects are added to the copies. Index
            // i pairs each copy with its original, relying on order and size being preserved.
            List<HotelRoomInfo> listTemp = deepCopy(allList.get(1));
            for (int i = 0; i < allList.get(1).size(); i++) {
                HotelRoomInfo roomInfo = listTemp.get(i);
                roomInfo.getRoomRates().clear();
                for (int j = 0; j < allList.get(1).get(i).getRoomRates().size(); j++) {
                    HotelRoomInfo roomRateInfo = allList.get(1).get(i).getRoomRates().get(j);
                    if ("0".equals(isShowCancelStrategy)) {
                        if (!"0".equals(roomRateInfo.getCancelState())) {
                            continue;
                        }
                    }
                    if ("1".equals(isIncludeBreakfaseStr)) {
                        if (!"1".equals(roomRateInfo.getBreakFastType())) {
                            continue;
                        }
                    }
                    // The bed test is a substring check on the category string. With both boxes
                    // checked, categories 2, 3 and 5 pass; with only big bed checked, only 2
                    // passes.
                    if (!TextUtils.isEmpty(beds)) {
                        if (!beds.contains(roomRateInfo.getBedCategory())) {
                            continue;
                        }
                    }
                    roomInfo.getRoomRates().add(roomRateInfo);
                }
            }

            // Room types left with no matching rate are dropped. Any exception above makes the
            // method return null, and callers then keep the old display.
            Iterator<HotelRoomInfo> iterator = listTemp.iterator();
            while (iterator.hasNext()) {
                HotelRoomInfo roomInfo = iterator.next();
                if (roomInfo.getRoomRates().size() == 0) {
                    iterator.remove();
                }
            }
            return listTemp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 深拷贝
     */
    private <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        // Serialises the whole list and reads it back, producing independent objects. Every
        // element and everything it references must be Serializable, or the exception reaches the
        // caller's catch.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        return (List<T>) in.readObject();
    }

    /**
     * 房间过滤
     */
    private void filterRoom() {

        //如果有推荐房型列表，筛选推荐列表。
        if (allList != null && allList.get(0) != null && allList.get(0).size() != 0) {
            //退订政策（0：可退订，1：不可退订）
            String isShowCancelStrategy = freeCancelCheckBox.isChecked() ? "0" : "1";
            //床型（2-大床，3-双床，5-大床双床）
            String beds = "";
            //是否包含早餐（0：没有早餐，1：含早）
            String isIncludeBreakfaseStr = includeBreakfaseCheckBox.isChecked() ? "1" : "0";
            if (bigBedCheckBox.isChecked()) {
                beds += "2";
            }
            if (doubleBedCheckBox.isChecked()) {
                beds += "3";
            }
            if (bigBedCheckBox.isChecked() && doubleBedCheckBox.isChecked()) {
                beds += "5";
            }

            // Value rooms have no nested rates, so the same rules apply to each room itself. The
            // list is rebuilt in place from allList index 0.
            superRoomList.clear();
            //开始筛选推荐列表。
            for (int i = 0; i < allList.get(0).size(); i++) {
                HotelRoomInfo hotelRoomInfo = allList.get(0).get(i);
                //退订政策（0：可退订，1：不可退订）
                if ("0".equals(isShowCancelStrategy)) {
                    if (!"0".equals(hotelRoomInfo.getCancelState())) {
                        continue;
                    }
                }
                //是否包含早餐（0：没有早餐，1：含早）
                if ("1".equals(isIncludeBreakfaseStr)) {
                    if (!"1".equals(hotelRoomInfo.getBreakFastType())) {
                        continue;
                    }
                }
                //床型（2-大床，3-双床，5-大床双床）
                if (!TextUtils.isEmpty(beds)) {
                    if (!beds.contains(hotelRoomInfo.getBedCategory())) {
                        continue;
                    }
                }
                superRoomList.add(hotelRoomInfo);
            }
            superValueRoomAdapter.notifyDataSetChanged();
            superValueRoomLayout.setVisibility(superRoomList.size() == 0 ? View.GONE : View.VISIBLE);
        }
        // Every filter change collapses the room types back to five and resets the toggle. For
        // example, three results show all three with the see-more row hidden.
        if (allList != null && allList.get(1) != null && allList.get(1).size() != 0) {
            List<HotelRoomInfo> temp = getTempRoomList();
            if (temp != null) {
                isShowFiveRoomRate = "1";
                seeMoreRoomTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hotel_open, 0);
                // The label is set before the size check. With five or fewer results the row that
                // holds it is hidden anyway.
                seeMoreRoomTextView.setText(String.format(getString(R.string.hotel_format_see_more_room), "" + (temp.size() - 5)));
                roomList.clear();
                if (temp.size() > 5) {
                    seeMoreRoomLayout.setVisibility(View.VISIBLE);
                    roomList.addAll(temp.subList(0, 5));
                } else {
                    seeMoreRoomLayout.setVisibility(View.GONE);
                    roomList.addAll(temp);
                }
                roomAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void adapterClickListener(int position, View view) {
        switch (view.getId()) {
            case R.id.ll_hir_room_name:
                showRoomDesc(position);
                break;
            case R.id.ll_hisvr_reservation:
                HotelRoomInfo roomInfo = superRoomList.get(position);
                HotelReservationReq hotelReservationReq = getHotelReservationReq(roomInfo);
                Intent intent = new Intent(getPageContext(), HotelReservationActivity.class);
                intent.putExtra("req", hotelReservationReq);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void adapterClickListener(int groupPosition, int position, View view) {
        switch (view.getId()) {
            case R.id.ll_hirr_reservation:
                HotelRoomInfo roomInfo = roomList.get(groupPosition).getRoomRates().get(position);
                HotelReservationReq hotelReservationReq = getHotelReservationReq(roomInfo);
                Intent intent = new Intent(getPageContext(), HotelReservationActivity.class);
                intent.putExtra("req", hotelReservationReq);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Any of the four boxes re-filters both lists from allList.
        filterRoom();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are applied only with RESULT_OK and non-null data. Afterwards hotelRoomList
        // requests again with the updated req.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_NATIONALITY:
                    if (data != null) {
                        req.setNationality(data.getStringExtra("region_code"));
                        req.setNationalityNameChn(data.getStringExtra("region_name_chn"));
                        req.setNationalityNameEng(data.getStringExtra("region_name_eng"));
                        occupantsNationalityTextView.setText(req.getNationalityNameChn());
                        hotelRoomList();
                    }
                    break;
                case REQUEST_CODE_FOR_PEOPLE_SELECT:
                    if (data != null) {
                        // Missing extras fall back to 1 room, 1 adult and 0 children.
                        req.setRoomCount("" + data.getIntExtra("roomNum", 1));
                        req.setNumAdult("" + data.getIntExtra("adultNum", 1));
                        req.setNumChildren("" + data.getIntExtra("childNum", 0));
                        req.setChildrenAge("" + data.getStringExtra("age"));
                        roomCountTextView.setText(String.format(getString(R.string.hotel_format_room_count), req.getRoomCount()));
                        everyRoomCheckInTextView.setText(String.format(getString(R.string.hotel_format_every_room_check_in), req.getNumAdult(), req.getNumChildren()));
                        hotelRoomList();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_hi_back:
                finish();
                break;
            case R.id.fl_hi_check_out_date:
            case R.id.fl_hi_check_in_date:
                // Both date fields open the same picker. Its callback stores the new dates and
                // night count from the bundle keys, then reloads the rooms.
                HotelDateSelectWindow window = new HotelDateSelectWindow(getPageContext(),
                        req.getCheckInDate(), req.getCheckOutDate());
                window.initData(object -> {
                    Bundle bundle = (Bundle) object;
                    req.setCheckInDate(bundle.getString("sendStartTimeStr"));
                    req.setCheckOutDate(bundle.getString("sendEndTimeStr"));
                    req.setTotalNight("" + bundle.getLong("days"));
                    checkInDateTextView.setText(HHSoftDateUtils.convertStringToString(req.getCheckInDate(), "yyyy-MM-dd", "MM月dd日"));
                    checkOutDateTextView.setText(HHSoftDateUtils.convertStringToString(req.getCheckOutDate(), "yyyy-MM-dd", "MM月dd日"));
                    hotelRoomList();
                });
                window.showAtLocation(containerView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.fl_hi_room_count:
            case R.id.fl_hi_every_room_check_in:
                startActivityForResult(new Intent(getPageContext(), HotelPersonSelectActivity.class), REQUEST_CODE_FOR_PEOPLE_SELECT);
                break;
            case R.id.fl_hi_occupants_nationality:
                startActivityForResult(new Intent(getPageContext(), HotelNationalityListActivity.class), REQUEST_CODE_CHOOSE_NATIONALITY);
                break;
            case R.id.tv_hi_hotel_fac:
                // The facility and comment screens receive the hotel ID and both names from
                // hotelInfo. The comment screen also gets the city ID from req.
                Intent intent = new Intent(getPageContext(), HotelIntroActivity.class);
                intent.putExtra("hotel_id", hotelInfo.getHotelID());
                intent.putExtra("hotel_name_eng", hotelInfo.getHotelNameEng());
                intent.putExtra("hotel_name_chn", hotelInfo.getHotelNameChn());
                startActivity(intent);
                break;
            case R.id.tv_hi_comment_count:
                Intent intent1 = new Intent(getPageContext(), HotelCommentActivity.class);
                intent1.putExtra("hotel_id", hotelInfo.getHotelID());
                intent1.putExtra("hotel_name_eng", hotelInfo.getHotelNameEng());
                intent1.putExtra("hotel_name_chn", hotelInfo.getHotelNameChn());
                intent1.putExtra("city_id", req.getCityID());
                startActivity(intent1);
                break;
            default:
                break;
        }
    }
}
