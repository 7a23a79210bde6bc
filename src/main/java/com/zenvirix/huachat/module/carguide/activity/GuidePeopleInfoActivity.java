/*
 * Shows a companion's detail page: a photo banner, price, strengths, notes, recent comments with
 * score labels, and a web-rendered description, plus a bottom bar for chat, share and booking.
 * onCreate builds the views and sets the page to loading; onPageLoad calls getPeopleInfo, whose
 * callback stores the result in model and hands it to setValueByModel, which fills each section.
 * The scroll listener and the three title tabs share one layout rule: a 48dp header overlays the
 * scroll view, so header fading, tab highlighting and tab scrolling all subtract 48dp. Comment
 * praise taps and gallery taps arrive by list index and are resolved against model's comment list.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.customview.ratingbar.BaseRatingBar;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GuideDataManager;
import com.zenvirix.huachat.model.CommentInfo;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.carguide.model.GuideNoteInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuidePeopleInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideScoreInfoModel;
import com.zenvirix.huachat.module.carguide.param.GuidePeopleReserveReq;
import com.zenvirix.huachat.module.tradejn.adapter.TradeCommentGalleryListAdapter;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.ShareUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.utils.WebViewUtils;
import com.zenvirix.huachat.view.HHAtMostGridView;
import com.zenvirix.huachat.view.NoScrollWebView;
import com.zenvirix.huachat.view.banner.CommonBannerGalleryClickListener;
import com.zenvirix.huachat.view.banner.CommonBannerGalleryViewHolder;
import com.zenvirix.smack.dbtable.TableUserRelationList;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.utils.SmackIMUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/***
 * 陪玩详情页面
 */
public class GuidePeopleInfoActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener, IAdapterViewClickListener {
    /**
     * Title-tab buttons (mainButton, evaluationButton, detailsButton) are highlighted by the
     * scroll listener and scroll to their sections when tapped; reserveTextView comes from the
     * separately inflated bottom bar.
     */
    private TextView nameTextView, priceTextView, sellCountTextView, scoreTextView, commentCountTextView, areaTextView, attractionTextView,
            mainButton, evaluationButton, detailsButton, reserveTextView;
    private ImageView backImageView, customerImageView, shareImageView, collectImageView;
    private BannerView bannerView;
    private NoScrollWebView webView;
    private NestedScrollView scrollView;
    private LinearLayout advantageLayout, attentionLayout, commentLayout, commentListLayout, titleLayout, commentMoreLayout;
    private RelativeLayout topLayout;
    private FlexboxLayout commentLableLayout;
    /**
     * Holds the last successful response; it stays null until getPeopleInfo's callback runs, and
     * every click handler and adapter callback reads from it.
     */
    private GuidePeopleInfoModel model;
    private View lineView;
    /**
     * Cached screen Y of the scroll view, filled on the first tab scroll; 0 means not yet
     * measured, so it is measured again if the view really sits at Y 0.
     */
    private int nestedScrollViewTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.info);
        View contentView = initView();
        containerView().addView(contentView);
        // initValues must run before initListeners, because initBottomView, called from
        // initValues, is what assigns customerImageView, collectImageView, shareImageView and
        // reserveTextView that initListeners attaches to.
        initValues();
        initListeners();
        // The page stays in the loading state until getPeopleInfo's callback moves it to FAILED,
        // NODATA or SUCCESS.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @SuppressLint("InflateParams")
    private View initView() {
        // Inflated without a parent; the caller adds it to the base container, so layout params
        // come from that container.
        View contentView = View.inflate(getPageContext(), R.layout.guide_activity_people_info, null);
        scrollView = getViewByID(contentView, R.id.sv_guide_people_info);
        bannerView = getViewByID(contentView, R.id.bv_guide_people_info);
        nameTextView = getViewByID(contentView, R.id.tv_guide_people_info_name);
        priceTextView = getViewByID(contentView, R.id.tv_guide_people_info_price);
        sellCountTextView = getViewByID(contentView, R.id.tv_guide_people_info_sell_count);
        advantageLayout = getViewByID(contentView, R.id.ll_guide_people_info_advantage);
        attentionLayout = getViewByID(contentView, R.id.ll_guide_people_info_attention);
        commentLayout = getViewByID(contentView, R.id.ll_guide_people_info_comment);
        commentMoreLayout = getViewByID(contentView, R.id.ll_guide_people_info_comment_more);
        commentListLayout = getViewByID(contentView, R.id.ll_guide_people_info_comment_list);
        scoreTextView = getViewByID(contentView, R.id.tv_guide_people_info_score);
        commentCountTextView = getViewByID(contentView, R.id.tv_guide_people_info_comment_count);
        commentLableLayout = getViewByID(contentView, R.id.fl_guide_people_info_lable);
        areaTextView = getViewByID(contentView, R.id.tv_guide_people_info_area);
        attractionTextView = getViewByID(contentView, R.id.tv_guide_people_info_attraction);
        webView = getViewByID(contentView, R.id.wv_guide_people_info_details);
        backImageView = getViewByID(contentView, R.id.iv_guide_people_info_back);
        topLayout = getViewByID(contentView, R.id.rl_guide_people_info_top);
        titleLayout = getViewByID(contentView, R.id.ll_guide_people_info_title);
        mainButton = getViewByID(contentView, R.id.tv_guide_people_info_title_type);
        evaluationButton = getViewByID(contentView, R.id.tv_guide_people_info_title_evaluation);
        detailsButton = getViewByID(contentView, R.id.tv_guide_people_info_title_details);
        lineView = getViewByID(contentView, R.id.view_line);
        return contentView;
    }

    @Override
    protected void onPageLoad() {
        // Each page load refetches the detail; the set-methods clear their containers before
        // adding rows, so a repeat load replaces the content rather than appending to it.
        getPeopleInfo();
    }

    private void initValues() {
        // Clears the base class's top bar; this page draws its own overlaid header (topLayout)
        // inside the content layout.
        topViewManager().topView().removeAllViews();
        // Starts in the transparent header state that matches a scroll position of 0.
        initTopViewVlaue(true);
        int bannerWidth = HHSoftScreenUtils.screenWidth(getPageContext());
        // Banner height is three fifths of screen width, divided before multiplying: a 1080px-wide
        // screen gives 1080/5*3 = 648px, and 1082px also gives 648 because 1082/5 truncates to
        // 216.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bannerWidth, bannerWidth / 5 * 3);
        bannerView.setLayoutParams(layoutParams);
        initBottomView();
    }

    private void initListeners() {
        backImageView.setOnClickListener(this);
        mainButton.setOnClickListener(this);
        evaluationButton.setOnClickListener(this);
        detailsButton.setOnClickListener(this);
        customerImageView.setOnClickListener(this);
        collectImageView.setOnClickListener(this);
        shareImageView.setOnClickListener(this);
        reserveTextView.setOnClickListener(this);
        commentMoreLayout.setOnClickListener(this);
        //滑动到指定位置
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int height = scrollView.getScrollY();//滚动距离
                // Scroll offset at which the description web view reaches the bottom of the 48dp
                // header.
                int guideH = webView.getTop() - HHSoftDensityUtils.dip2px(getPageContext(), 48.0f);//秘籍距离

                int commentH;
                // When the comment section is hidden, its threshold equals the description
                // threshold, so the middle tab range below is empty and only the first or third
                // tab can light up.
                if (commentLayout.getVisibility() == View.VISIBLE) {
                    // The comment threshold is the comment block's top less 48dp plus 8dp, i.e.
                    // 40dp earlier than its top, so the comment tab lights a little before the
                    // block's edge reaches the header.
                    commentH = commentLayout.getTop() - HHSoftDensityUtils.dip2px(getPageContext(), 48.0f) + HHSoftDensityUtils.dip2px(getPageContext(), 8.0f);
                } else {
                    commentH = guideH;
                }
                int mColor = ContextCompat.getColor(getPageContext(), R.color.white);
                // Splits the white color resource into RGB; its alpha byte is dropped and replaced
                // by the computed alpha below.
                int red = (mColor & 0xff0000) >> 16;
                int green = (mColor & 0x00ff00) >> 8;
                int blue = (mColor & 0x0000ff);
                if (height <= 0) {
                    topLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    initTopViewVlaue(true);
                } else if (height > 0 && height <= HHSoftDensityUtils.dip2px(getPageContext(), 48.0f)) {
                    float scale = (float) height / HHSoftDensityUtils.dip2px(getPageContext(), 48.0f);
                    float alpha = (255 * scale);
                    topLayout.setBackgroundColor(Color.argb((int) alpha, red, green, blue));
                    lineView.setVisibility(View.GONE);
                } else {
                    topLayout.setBackgroundColor(Color.argb(255, red, green, blue));
                    initTopViewVlaue(false);
                }

                // The first tab is highlighted above the comment threshold, the comment tab
                // between the comment and description thresholds, and the description tab from the
                // description threshold down.
                if (height < commentH) {
                    mainButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                    evaluationButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                    detailsButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                } else if (height >= commentH && height < guideH) {
                    mainButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                    evaluationButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                    detailsButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                } else {
                    mainButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                    evaluationButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                    detailsButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                }
            }
        });
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    private void setValueByModel() {
        // The banner is only configured when there is at least one photo; with none it keeps
        // whatever it showed before.
        if (model.getGalleryList() != null && model.getGalleryList().size() > 0) {
            bannerView.setIndicatorVisible(false);
            bannerView.setBannerPageClickListener(new CommonBannerGalleryClickListener(getPageContext(), model.getGalleryList()));
            bannerView.setPages(model.getGalleryList(), new BannerHolderCreator() {
                @Override
                public BannerViewHolder createViewHolder() {
                    // Every page uses the same holder setup with the default image as placeholder;
                    // the two integer arguments are passed as they stand.
                    return new CommonBannerGalleryViewHolder(1, 0, R.drawable.default_img);
                }
            });
            // Auto-rotation starts only with two or more photos, so a single photo stays still.
            if (model.getGalleryList().size() > 1) {
                bannerView.start();
            }
        }
        nameTextView.setText(model.getServiceName());

        // Builds "unit + price + space + suffix" and records the offsets between parts: with a
        // one-character unit and price "88", the unit spans [0,1), "88 " spans [1,4), and the
        // suffix starts at 4.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(getString(R.string.hx_coin_unit));
        int priceStart = spannableString.length();
        spannableString.append(model.getPrice() + " ");
        int startStart = spannableString.length();
        spannableString.append(getString(R.string.price_start));
        // The unit and the suffix are set to 12sp, while the price keeps the TextView's own size;
        // only the suffix is also grayed.
        spannableString.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 12)), 0, priceStart,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 12)), startStart,
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.gray_text)), startStart,
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceTextView.setText(spannableString);
        sellCountTextView.setText(getString(R.string.sold) + " " + model.getScheduledCount());
        //优点
        setAdvantageData();

        //注意事项
        setAttentionData();

        //评论
        setCommentData();

        areaTextView.setText(model.getServiceArea());
        attractionTextView.setText(model.getServiceAttraction());
        WebViewUtils.loadUrl(getPageContext(), webView, model.getGuideUrl());
        // When the viewer is the companion shown here, the reserve button is grayed and its
        // listener removed, overriding the listener set in initListeners so owners cannot book
        // themselves.
        if (UserInfoUtils.getUserID(getPageContext()).equals(model.getUserId())) {
            reserveTextView.setBackgroundResource(R.drawable.shape_bg_graydeep_90);
            reserveTextView.setOnClickListener(null);
        }
    }

    private void setAdvantageData() {
        // Clearing first keeps a reload from duplicating rows.
        advantageLayout.removeAllViews();
        List<GuideNoteInfoModel> advantageList = model.getAdvantageList();
        if (advantageList != null && advantageList.size() > 0) {
            // Despite the variable names, rows get 10dp horizontal and 5dp vertical padding.
            int padding20 = HHSoftDensityUtils.dip2px(getPageContext(), 10.0f);
            int padding10 = HHSoftDensityUtils.dip2px(getPageContext(), 5.0f);
            for (GuideNoteInfoModel advantageModel : advantageList) {
                // Each strength becomes one inflated note row with the strength icon; an empty or
                // null list leaves the container empty.
                @SuppressLint("InflateParams") View contentView = View.inflate(getPageContext(), R.layout.guide_item_note_list, null);
                LinearLayout contentLayout = getViewByID(contentView, R.id.ll_guide_note);
                contentLayout.setPadding(padding20, padding10, padding20, padding10);
                ImageView iconImageView = getViewByID(contentView, R.id.iv_guide_note_icon);
                TextView contentTextView = getViewByID(contentView, R.id.tv_guide_note_content);
                iconImageView.setImageResource(R.drawable.guide_apply_advantage);
                contentTextView.setText(advantageModel.getNoteContent());
                advantageLayout.addView(contentView);
            }
        }
    }

    private void setAttentionData() {
        // Same row layout as the strengths list, but with the notice icon and an extra 6dp padding
        // around the icon.
        attentionLayout.removeAllViews();
        List<GuideNoteInfoModel> attentionList = model.getAttentionList();
        if (attentionList != null && attentionList.size() > 0) {
            int padding20 = HHSoftDensityUtils.dip2px(getPageContext(), 10.0f);
            int padding10 = HHSoftDensityUtils.dip2px(getPageContext(), 5.0f);
            int padding6 = HHSoftDensityUtils.dip2px(getPageContext(), 6.0f);
            for (GuideNoteInfoModel advantageModel : attentionList) {
                @SuppressLint("InflateParams") View contentView = View.inflate(getPageContext(), R.layout.guide_item_note_list, null);
                LinearLayout contentLayout = getViewByID(contentView, R.id.ll_guide_note);
                contentLayout.setPadding(padding20, padding10, padding20, padding10);
                ImageView iconImageView = getViewByID(contentView, R.id.iv_guide_note_icon);
                TextView contentTextView = getViewByID(contentView, R.id.tv_guide_note_content);
                iconImageView.setImageResource(R.drawable.guide_car_info_note);
                iconImageView.setPadding(padding6, padding6, padding6, padding6);
                contentTextView.setText(advantageModel.getNoteContent());
                attentionLayout.addView(contentView);
            }
        }
    }

    @SuppressLint({"SetTextI18n", "InflateParams"})
    private void setCommentData() {
        List<CommentInfo> commentList = model.getCommentList();
        // The whole comment block is shown only when the list is non-empty; otherwise it is
        // hidden, and the scroll listener then merges the comment tab's range into the
        // description's.
        if (commentList != null && commentList.size() > 0) {
            commentLayout.setVisibility(View.VISIBLE);

            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            // The average score is followed by "/5" at 10sp, e.g. "4.8/5" with "/5" smaller.
            spannableString.append(model.getAvgScore());
            int scoreStart = spannableString.length();
            spannableString.append("/5");
            spannableString.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 10)), scoreStart,
                    spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreTextView.setText(spannableString);
            commentCountTextView.setText("(" + model.getCommentCount() + getString(R.string.comment_hint_top) + ")");
            //评分标签
            setCommentLableData();
            // Rows are rebuilt from scratch, and the row index i is what later identifies the
            // comment for praise and gallery taps.
            commentListLayout.removeAllViews();
            for (int i = 0; i < commentList.size(); i++) {
                View commentView = View.inflate(getPageContext(), R.layout.trade_item_comment_list, null);
                ImageView headImageView = getViewByID(commentView, R.id.iv_trade_comment_head);
                TextView nameTextView = getViewByID(commentView, R.id.tv_trade_comment_name);
                TextView timeTextView = getViewByID(commentView, R.id.tv_trade_comment_time);
                BaseRatingBar ratingBar = getViewByID(commentView, R.id.rb_trade_comment_score);
                TextView contentTextView = getViewByID(commentView, R.id.tv_trade_comment_content);
                TextView praiseTextView = getViewByID(commentView, R.id.tv_trade_comment_praise);
                HHAtMostGridView mgrlvShowImg = getViewByID(commentView, R.id.gv_trade_comment_gallery);
                CommentInfo info = commentList.get(i);
                ImageUtils.loadCircleImageForUser(getPageContext(), info.getLoginName(), info.getSex(), headImageView);
                nameTextView.setText(info.getNickName());
                timeTextView.setText(info.getAddTime());
                // An unparsable score falls back to 0 stars.
                ratingBar.setRating(TurnsUtils.getFloat(info.getScore(), 0f));
                contentTextView.setText(info.getCommentContent());
                //图片
                List<GalleryInfo> mList = new ArrayList<>();
                // Only the first three media items are shown; subList gives a view over the
                // comment's own list, not a copy, while the else branch copies into a new list.
                if (info.getGalleryInfos().size() > 3) {
                    mList = info.getGalleryInfos().subList(0, 3);
                } else {
                    mList.addAll(info.getGalleryInfos());
                }
                // The adapter receives the row index i and this activity as listener, so a tap on
                // media comes back through adapterClickListener(p, adapterPosition, view) with p =
                // i.
                mgrlvShowImg.setAdapter(new TradeCommentGalleryListAdapter(getPageContext(), i, mList, this));
                praiseTextView.setText(info.getPraiseCount());
                // "1" means the viewer has already praised this comment; any other value shows the
                // unpraised style.
                if ("1".equals(info.getIsPraise())) {
                    praiseTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.yellow));
                    praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_yes, 0, 0, 0);
                } else {
                    praiseTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                    praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_no, 0, 0, 0);
                }
                // The tag carries the row index so onClick can find the comment again;
                // commentPraise later updates this same view in place.
                praiseTextView.setTag(i);
                praiseTextView.setOnClickListener(this);
                LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                commentListLayout.addView(commentView, params);
            }
        } else {
            commentLayout.setVisibility(View.GONE);
        }
    }

    private void setCommentLableData() {
        commentLableLayout.removeAllViews();
        List<GuideScoreInfoModel> scoreList = model.getScoreList();
        // Each score entry becomes a small gray "name score" label with 20dp right padding,
        // wrapped by the flexbox; an empty list hides the label area.
        if (scoreList != null && scoreList.size() > 0) {
            commentLableLayout.setVisibility(View.VISIBLE);
            int padding = HHSoftDensityUtils.dip2px(getPageContext(), 20f);
            for (GuideScoreInfoModel scoreModel : scoreList) {
                TextView contentView = new TextView(getPageContext());
                contentView.setPadding(0, 0, padding, 0);
                contentView.setTextSize(10f);
                contentView.setText(scoreModel.getScoreName() + " " + scoreModel.getScore());
                contentView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                commentLableLayout.addView(contentView, params);
            }
        } else {
            commentLableLayout.setVisibility(View.GONE);
        }
    }

    private void getPeopleInfo() {
        // The request is registered under a fixed key with the viewer's ID and the "puserId" and
        // "type" intent extras; "type" is reused later for the booking request.
        addRequestCallToMap("getGuidePeopleInfo", GuideDataManager.getGuidePeopleInfo(UserInfoUtils.getUserID(getPageContext()),
                getIntent().getStringExtra("puserId"), getIntent().getStringExtra("type"), (call, response) -> {
                    model = response.object;
                    // A null object or code -1 counts as failure, 101 as no data, and any other
                    // code as success.
                    if (model == null || -1 == response.code) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    } else {
                        if (101 == response.code) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                        } else {
                            // The views are filled before switching to SUCCESS, so the content is
                            // populated when it becomes visible.
                            setValueByModel();
                            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                        }
                    }
                }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @SuppressLint("SetTextI18n")
    private void commentPraise(final CommentInfo info, View view) {
        String userId = UserInfoUtils.getUserID(getPageContext());
        // Chooses the action from the current state: "1" to praise when not yet praised, "2" to
        // withdraw when already praised.
        final String types = "1".equals(info.getIsPraise()) ? "2" : "1";

        addRequestCallToMap("carCommentPraise", GuideDataManager.carCommentPraise(userId, info.getCommentId(), types, (call, response) -> {
            // Only code 100 changes local state; any other code leaves the model and view
            // untouched and shows the server message.
            if (100 == response.code) {
                // The local flag is stored as "1" or "0", never "2", so the next tap reads "0" as
                // not praised and sends "1" again.
                info.setIsPraise("1".equals(types) ? "1" : "0");
                int count;
                if ("1".equals(types)) {
                    // The count is adjusted locally instead of being refetched: "5" becomes 6
                    // after a praise or 4 after a withdrawal; an unparsable count is read as 1,
                    // giving 2 or 0.
                    count = TurnsUtils.getInt(info.getPraiseCount(), 1) + 1;
                } else {
                    count = TurnsUtils.getInt(info.getPraiseCount(), 1) - 1;
                }
                info.setPraiseCount(count + "");
                // The clicked view is updated directly, so the row stays in sync without
                // rebuilding the comment list.
                TextView praiseTextView = (TextView) view;
                praiseTextView.setText(count + "");
                if (1 == TurnsUtils.getInt(types, 1)) {
                    praiseTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.yellow));
                    praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_yes, 0, 0, 0);
                } else {
                    praiseTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                    praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_no, 0, 0, 0);
                }
            } else {
                // 操作失败
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_guide_people_info_back:
                finish();
                break;
            case R.id.tv_guide_people_info_title_type:
                // Each tab scrolls so that its target section's top lands just below the 48dp
                // header; the comments tab targets the "more" row.
                scrollByDistance(getViewLocationOnScreen(bannerView));
                break;
            case R.id.tv_guide_people_info_title_evaluation:
                scrollByDistance(getViewLocationOnScreen(commentMoreLayout));
                break;
            case R.id.tv_guide_people_info_title_details:
                scrollByDistance(getViewLocationOnScreen(webView));
                break;
            case R.id.iv_info_bottom_customer:
                // Chat needs the loaded companion's identity, so the tap does nothing until a load
                // has succeeded.
                if (model == null) {
                    break;
                }
                final TransferParaModel tmodel = new TransferParaModel(model.getUserId(), model.getUserName(), model.getLoginName(), model.getSex());
                // The contact record is written on the IM client's executor while the chat is
                // opened right away on this thread, without waiting for the write.
                SmackIMClient.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        TableUserRelationList.getInstance().insertUserInfo(tmodel);
                    }
                });
                SmackIMUtils.startPrivateChat(getPageContext(), tmodel);
                break;
            case R.id.iv_info_bottom_share:
                String imgUrl = "";
                // A remote share image is set only when there are two or more photos, taking the
                // first photo's large image; otherwise an empty URL is passed and the bundled logo
                // thumbnail is still attached.
                if (model.getGalleryList() != null && model.getGalleryList().size() > 1) {
                    imgUrl = model.getGalleryList().get(0).getBigImg();
                }
                HHSoftShareInfo shareInfo = new HHSoftShareInfo();
                shareInfo.setShareTitle(model.getServiceName());
                shareInfo.setShareDesc(model.getServiceName());
                shareInfo.setThumpBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
                shareInfo.setLinkUrl(model.getGuideUrl());
                shareInfo.setImageUrl(imgUrl);
                ShareUtils.shareToWX(getPageContext(), contentView(), shareInfo);
                break;
            case R.id.tv_info_bottom_reserve:
                // Reserving first asks for a time; the booking page opens only if a future time is
                // picked.
                showTimeWindow();
                break;
            case R.id.ll_guide_people_info_comment_more:
                Intent mIntent = new Intent(getPageContext(), GuideCommentListActivity.class);
                // Opens the full comment list with mark 1 and the companion's user ID as key.
                mIntent.putExtra("mark", 1);
                mIntent.putExtra("keyId", model.getUserId());
                startActivity(mIntent);
                break;
            case R.id.tv_trade_comment_praise:
                // The tag was set to the row index in setCommentData.
                int position = (int) view.getTag();
                adapterClickListener(position, view);
                break;
            default:
                break;
        }
    }

    @Override
    public void adapterClickListener(int position, View view) {
        // The position indexes model's current comment list, which must be the same list the rows
        // were built from.
        commentPraise(model.getCommentList().get(position), view);
    }

    @Override
    public void adapterClickListener(int p, int adapterPosition, View view) {
        // p is the comment row and adapterPosition the tapped item; since the adapter was given at
        // most the first three items, these indices also match the comment's full list.
        List<GalleryInfo> galleryInfos = model.getCommentList().get(p).getGalleryInfos();
        // Type "2" items are played as video from their source URL; any other type opens the image
        // browser.
        if ("2".equals(galleryInfos.get(adapterPosition).getImgType())) {
            // 视频播放
            ImageUtils.pictureVideoPlay(getPageContext(), galleryInfos.get(adapterPosition).getSourceImg());
        } else {
            // 大图
            List<GalleryInfo> mList = new ArrayList<>();
            // The browser gets only type "1" items and always opens at index 0, so with [image,
            // video, image] a tap on the second image still opens on the first.
            for (GalleryInfo info : galleryInfos) {
                if ("1".equals(info.getImgType())) {
                    mList.add(info);
                }
            }
            ImageUtils.pictureBrowser(getPageContext(), 0, mList);
        }
    }

    private void showTimeWindow() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        int nowYear = selectedDate.get(Calendar.YEAR);
        int nowMonth = selectedDate.get(Calendar.MONTH);
        int nowDay = selectedDate.get(Calendar.DAY_OF_MONTH);

        // set(y, m, d) changes only the date fields, so the start keeps the current time of day;
        // bookings can be picked from now until 31 December of the next year.
        startDate.set(nowYear, nowMonth, nowDay);
        endDate.set(nowYear + 1, 11, 31);
        TimePickerView mTimePicker = new TimePickerBuilder(getPageContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                long nowTime = new Date().getTime();
                long reserveTime = date.getTime();
                // Past or current times picked today are ignored silently, with no booking opened.
                if (reserveTime > nowTime) {
                    GuidePeopleReserveReq mModel = new GuidePeopleReserveReq();
                    mModel.setGuideType(getIntent().getStringExtra("type"));
                    // Milliseconds become whole seconds as a string, e.g. 90,000 ms gives "90"; a
                    // value that does not parse as an int becomes "0".
                    mModel.setReserveTime(TurnsUtils.getInt(reserveTime / 1000 + "", 0) + "");
                    mModel.setGuideUserId(model.getUserId());
                    mModel.setPrice(model.getPrice());
                    mModel.setServiceName(model.getServiceName());
                    Intent mIntent = new Intent(getPageContext(), GuidePeopleReserveActivity.class);
                    mIntent.putExtra("model", mModel);
                    startActivity(mIntent);
                }
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, true, true, false})
                .build();
        mTimePicker.show();
    }

    private int getViewLocationOnScreen(View view) {
        int[] before = new int[2];
        view.getLocationOnScreen(before);
        // Index 1 of the location array is the view's Y position on screen, which already includes
        // the current scroll.
        return before[1];
    }

    private void scrollByDistance(int bottom) {
        // Measured once and cached; the scroll view's top on screen does not move with its own
        // scrolling.
        if (nestedScrollViewTop == 0) {
            int[] topArr = new int[2];
            scrollView.getLocationOnScreen(topArr);
            nestedScrollViewTop = topArr[1];
        }
        // Subtracting the scroll view's top turns a screen Y into an offset inside it, and
        // subtracting 48dp keeps the target below the header: a target at 1500px with the scroll
        // view at 0 and 48dp = 144px scrolls by 1356px.
        int distance = (bottom - nestedScrollViewTop) - HHSoftDensityUtils.dip2px(getPageContext(), 48.0f);
        // Both a fling and a smooth scroll are issued with the same distance, and a negative
        // distance scrolls up.
        scrollView.fling(distance);
        scrollView.smoothScrollBy(0, distance);
    }

    private void initTopViewVlaue(boolean isHalf) {
        // true is the transparent state at the top (half-transparent back icon, no tabs or
        // divider); false is the opaque state once the header is fully shown.
        if (isHalf) {
            backImageView.setImageResource(R.drawable.base_back_white_half);
            titleLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            backImageView.setImageResource(R.drawable.base_back);
            titleLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("InflateParams")
    private void initBottomView() {
        // The bottom bar is added to the base page's content view rather than to the scroll view,
        // so it stays fixed while the details scroll.
        View contentView = View.inflate(getPageContext(), R.layout.guide_include_people_info_bottom, null);
        customerImageView = getViewByID(contentView, R.id.iv_info_bottom_customer);
        collectImageView = getViewByID(contentView, R.id.iv_info_bottom_collect);
        shareImageView = getViewByID(contentView, R.id.iv_info_bottom_share);
        reserveTextView = getViewByID(contentView, R.id.tv_info_bottom_reserve);
        contentView().addView(contentView);
    }
}
