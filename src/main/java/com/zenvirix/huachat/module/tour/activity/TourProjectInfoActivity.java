/*
 * Shows one tour project: onPageLoad fetches the project by the "projectId" extra, and the first
 * success builds the views once (init), fills them (setValueByModel) and marks the page loaded. A
 * collapsing app bar fades a custom top bar from transparent to white as the banner scrolls away.
 * Below the banner, a RadioGroup and a ViewPager stay in step over five pages: four web-intro
 * fragments and a comment fragment. The comment fragment calls back into this activity through
 * ITradeInfoListener to praise comments or jump to its page. Bottom buttons reserve
 * (TourReserveActivity for result) or toggle the collect state on the server.
 */
package com.zenvirix.huachat.module.tour.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.ViewPagerAdapter;
import com.zenvirix.huachat.manager.PlasticDataManager;
import com.zenvirix.huachat.manager.TourDataManager;
import com.zenvirix.huachat.model.CommentInfo;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.model.PayPwdInfo;
import com.zenvirix.huachat.module.tour.model.TourProjectInfo;
import com.zenvirix.huachat.module.tour.window.AppBarStateChangeListener;
import com.zenvirix.huachat.module.tradejn.model.TradeJnShopInfo;
import com.zenvirix.huachat.module.tradejn.proxy.ITradeInfoListener;
import com.zenvirix.huachat.utils.PayUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.banner.CommonBannerGalleryClickListener;
import com.zenvirix.huachat.view.banner.CommonBannerGalleryViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情
 */
public class TourProjectInfoActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener, ITradeInfoListener {

    /**
     * Matches the TourReserveActivity result in onActivityResult; any non-null data returned under
     * this code closes the page.
     */
    private static final int REQUEST_CODE_FOE_RESERVE = 12;

    // 上部下拉效果相关
    private AppBarLayout appBarLayout;
    private RelativeLayout topLayout;
    private ImageView topBackView;
    private TextView topTitle;
    private View topLine;
    // 项目显示相关后台数据
    private TourProjectInfo model;
    private BannerView bannerView;
    private TextView projectPrice, projectName, projectScore, projectDesc;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    /**
     * Filled once in initViewPagerData, in page order 0 to 3; init's guard keeps it from growing
     * on later loads.
     */
    private List<String> urls = new ArrayList<>();
    private String projectId;
    // 底部客服收藏分享预定相关
    private ImageView customerImageView, collectImageView, shareImageView;
    private TextView reserveTextView;
    // 其他控制
    private boolean isInit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectId = getIntent().getStringExtra("projectId");
        // Putting the page into LOADING precedes the data request; onPageLoad then sets SUCCESS,
        // NODATA (code 101) or FAILED.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // Only code 100 carries a project; on 101, on other codes and on network failure the
        // default top title stays in use, set to the generic info text.
        addRequestCallToMap("projectInfo", TourDataManager.projectInfo(UserInfoUtils.getUserID(this), projectId, (call, response) -> {
            if (100 == response.code) {
                model = response.object;
                // init must run before setValueByModel, because the setters use views that init
                // creates and initViewPagerData reads the model.
                init();
                setValueByModel();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                topViewManager().titleTextView().setText(R.string.info);
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                topViewManager().titleTextView().setText(R.string.info);
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, e) -> {
            topViewManager().titleTextView().setText(R.string.info);
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }

    private void init() {
        if (isInit) {
            isInit = false;
            initView();
            initValues();
            initListener();
        }
    }

    private void initView() {
        View view = View.inflate(this, R.layout.tour_activity_project_info, null);
        appBarLayout = getViewByID(view, R.id.app_bar_layout);

        topLayout = getViewByID(view, R.id.rl_tour_project_info_top);
        topTitle = getViewByID(view, R.id.tv_tour_project_info_title_notes);
        topLine = getViewByID(view, R.id.view_line);
        topBackView = getViewByID(view, R.id.iv_tour_project_info_back);

        appBarLayout = getViewByID(view, R.id.app_bar_layout);
        bannerView = getViewByID(view, R.id.bv_tour_project_info);
        projectPrice = getViewByID(view, R.id.tv_tour_project_info_price);
        projectName = getViewByID(view, R.id.tv_tour_project_info_name);
        projectScore = getViewByID(view, R.id.tv_tour_project_info_score);
        projectDesc = getViewByID(view, R.id.tv_tour_project_info_desc);
        radioGroup = getViewByID(view, R.id.rg_tour_project_info);
        viewPager = getViewByID(view, R.id.vp_tour_project_info);
        containerView().addView(view);
    }

    private void initValues() {
        // The default top bar is cleared so the layout's own overlay bar (topLayout) is the only
        // header, starting in its see-through style.
        topViewManager().topView().removeAllViews();
        initTopViewValue(true);
        //顶部图
        int screenWidth = HHSoftScreenUtils.screenWidth(getPageContext());
        // Banner height is 3/5 of the screen width, e.g. 1080 px wide gives 3 * 1080 / 5 = 648 px,
        // a 5:3 area matching the default image.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3 * screenWidth / 5);
        bannerView.setLayoutParams(params);
        //项目介绍及评价
        initViewPagerData();
        //底部
        initBottomView();
    }

    /**
     * true gives the over-banner look (white half back icon, no title, no divider); false gives
     * the solid-bar look (dark icon, title and divider shown).
     */
    private void initTopViewValue(boolean isWhite) {
        if (isWhite) {
            topBackView.setImageResource(R.drawable.base_back_white_half);
            topTitle.setVisibility(View.GONE);
            topLine.setVisibility(View.GONE);
        } else {
            topBackView.setImageResource(R.drawable.base_back);
            topTitle.setVisibility(View.VISIBLE);
            topLine.setVisibility(View.VISIBLE);
        }
    }

    private void initBottomView() {
        View bottomView = View.inflate(getPageContext(), R.layout.plastic_include_project_info_bottom, null);
        customerImageView = getViewByID(bottomView, R.id.iv_info_bottom_customer);
        collectImageView = getViewByID(bottomView, R.id.iv_info_bottom_collect);
        shareImageView = getViewByID(bottomView, R.id.iv_info_bottom_share);
        reserveTextView = getViewByID(bottomView, R.id.tv_info_bottom_reserve);
        // The bar goes into contentView, not containerView, so it sits outside the scrolling
        // project layout.
        contentView().addView(bottomView);
    }

    private void initListener() {
        topBackView.setOnClickListener(this);
        customerImageView.setOnClickListener(this);
        collectImageView.setOnClickListener(this);
        shareImageView.setOnClickListener(this);
        reserveTextView.setOnClickListener(this);

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {
                if (state == State.COLLAPSED) {
                    topLayout.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.white));
                    topTitle.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black));
                }
            }

            @Override
            public void getScrollY(AppBarLayout appBarLayout, int offset) {
                // The white resource is split into RGB so the fully collapsed bar uses its exact
                // color; the fading range below hard-codes 255,255,255.
                int topColor = ContextCompat.getColor(getPageContext(), R.color.white);
                int startColorR = (topColor & 0xff0000) >> 16;
                int startColorG = (topColor & 0xff00) >> 8;
                int startColorB = (topColor & 0xff);
                // Offset is halved with integer division before comparing: under 60 the bar is
                // transparent, 60 to 159 it fades in, 160 and up it is opaque. Example: offset
                // -200 gives 100, alpha (100 - 60) / 100 * 255 = 102.
                if (Math.abs(offset) / 2 < 60) {
                    topLayout.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.transparent));
                    initTopViewValue(true);
                } else if (Math.abs(offset) / 2 < 160) {
                    float translate = ((Math.abs(offset) / 2) - 60) / 100f * 255;
                    topLayout.setBackgroundColor(Color.argb((int) translate, 255, 255, 255));
                    topLine.setVisibility(View.GONE);
                } else {
                    topLayout.setBackgroundColor(Color.argb(255, startColorR, startColorG, startColorB));
                    initTopViewValue(false);
                }
            }
        });

        // The checked button's index is used as the page index; only indexes 0 to 4 are accepted,
        // matching the five fragments.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (radioGroup.indexOfChild(radioGroup.findViewById(checkedId)) <= 4) {
                viewPager.setCurrentItem(radioGroup.indexOfChild(radioGroup.findViewById(checkedId)));
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Paging the other way checks the button at the same position, so the RadioGroup
                // needs at least as many children as pages.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tour_project_info_back:
                finish();
                break;
            // Name, price and id come from the loaded model; the reserve screen's result is
            // handled in onActivityResult.
            case R.id.tv_info_bottom_reserve:
                Intent reserveIntent = new Intent(getPageContext(), TourReserveActivity.class);
                reserveIntent.putExtra("name", model.getProjectName());
                reserveIntent.putExtra("price", model.getProjectPrice());
                reserveIntent.putExtra("id", model.getProjectID());
                startActivityForResult(reserveIntent, REQUEST_CODE_FOE_RESERVE);
                break;
            case R.id.iv_info_bottom_collect:
                collectProject();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the pay-password dialog for the current user with mark 1 and an empty amount; the
     * entered password goes straight to projectReserveCancel.
     */
    private void showPayPwd() {
        PayPwdInfo info = new PayPwdInfo();
        info.setContext(getPageContext());
        info.setKey_id(UserInfoUtils.getUserID(getPageContext()));
        info.setMark(1);
        info.setMoney("");
        info.setListener(payPwd -> {
            projectReserveCancel((String) payPwd);
        });
        PayUtils.showPayPwdDialog(info);
    }

    /** 取消预约 */
    private void projectReserveCancel(String pwd) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        // The reservation to cancel comes from the "reserveId" intent extra, not from the model.
        // On code 100 the page returns RESULT_OK and closes; any other code only shows the server
        // message.
        addRequestCallToMap("projectReserveCancel", PlasticDataManager.projectReserveCancel(UserInfoUtils.getUserID(getPageContext()),
                getIntent().getStringExtra("reserveId"), pwd, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /** 设置页面数据 */
    private void setValueByModel() {
        // 图片
        setGalleryData();
        // 价格
        projectPrice.setText(model.getProjectPrice());
        // 标题
        projectName.setText(model.getProjectName());
        // 评分
        projectScore.setText(model.getAvgScore());
        // 介绍
        projectDesc.setText(model.getProjectIntro());

        // 收藏
        if ("1".equals(model.getIsCollect())) {
            // Collect state "1" means collected; every other value, null included, shows the empty
            // icon.
            collectImageView.setImageResource(R.drawable.collect_yes_info);
        } else {
            collectImageView.setImageResource(R.drawable.collect_info);
        }

        //可预约：蓝色
        reserveTextView.setBackgroundResource(R.drawable.shape_bg_blue_90);
        reserveTextView.setText(R.string.reserve_right_now);

        // The customer icon shows only when the model has customer info.
        if (model.getCustomerInfo().isEmpty()) {
            customerImageView.setVisibility(View.GONE);
        } else {
            customerImageView.setVisibility(View.VISIBLE);
        }
    }

    /** 设置图片 */
    private void setGalleryData() {
        // With no images the banner keeps no pages and still takes its 3:5 height.
        if (model.getGalleryInfos() == null || model.getGalleryInfos().size() <= 0) {
            return;
        }
        bannerView.setIndicatorVisible(false);
        bannerView.setBannerPageClickListener(new CommonBannerGalleryClickListener(getPageContext(), model.getGalleryInfos()));
        bannerView.setPages(model.getGalleryInfos(), new BannerHolderCreator() {
            @Override
            public BannerViewHolder createViewHolder() {
                // Each page holder shows the 5:3 default image while loading or on error.
                return new CommonBannerGalleryViewHolder(0,
                        R.drawable.default_img_5_3);
            }
        });
        // Autoplay starts only with two or more images; a single image stays still.
        if (model.getGalleryInfos().size() > 1) {
            bannerView.start();
        }
    }

    /** 初始化viewpager */
    private void initViewPagerData() {
        // These four URLs become pages 0 to 3 in this order: characteristics, trip notes, charges,
        // booking notice.
        urls.add(model.getCharacteristicUrl());
        urls.add(model.getTripExplainUrl());
        urls.add(model.getChargeExplainUrl());
        urls.add(model.getScheduledNoticeUrl());

        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            TourProjectInfoIndroFragment fragment = new TourProjectInfoIndroFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", urls.get(i));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        TourProjectInfoCommentFragment commentFragment = new TourProjectInfoCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("projectId", model.getProjectID());
        commentFragment.setArguments(bundle);
        // The comment list is always the last page, index 4, which jumpToCommentAddActivity
        // selects; it loads its comments by the project id.
        fragments.add(commentFragment);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The limit equals the page count (5), so every fragment stays alive and keeps its scroll
        // and web state while paging.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    /** 收藏取消收藏 */
    private void collectProject() {
        String userId = UserInfoUtils.getUserID(this);
        String projectId = model.getProjectID();
        String isHasCollect = model.getIsCollect();
        // Type "1" asks to collect and "2" to uncollect, chosen from the current state; the model
        // and icon change only after a code-100 reply.
        String type = "1".equals(isHasCollect) ? "2" : "1";
        addRequestCallToMap("tourProjectCollect", TourDataManager.tourProjectCollect(userId, projectId, type, (call, response) -> {
            HHSoftTipUtils.getInstance().showToast(TourProjectInfoActivity.this, response.msg);
            if (100 == response.code) {
                model.setIsCollect("1".equals(type) ? "1" : "0");
                if ("1".equals(type)) {
                    collectImageView.setImageResource(R.drawable.collect_yes_info);
                } else {
                    collectImageView.setImageResource(R.drawable.collect_info);
                }
                // RESULT_OK tells the opener that the collect state changed.
                setResult(RESULT_OK);
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FOE_RESERVE) {
            // Only the presence of data is checked, not resultCode, so the reserve screen must
            // return an intent to close this page.
            if (data != null) {
                finish();
            }
        }
    }

    @Override
    public void jumpToTradeInfoActivity() {
    }

    @Override
    public void tradeCollect(TradeJnShopInfo shopInfo, View view) {

    }

    @Override
    public void jumpToCommentAddActivity() {
        // Page 4 is the comment fragment added last in initViewPagerData.
        viewPager.setCurrentItem(4);
    }

    /** 评论点赞 */
    @Override
    public void commentPraise(CommentInfo commentInfo, View clickView) {
        String userId = UserInfoUtils.getUserID(getPageContext());
        String isHas = commentInfo.getIsPraise();
        // Praise works like collect: "1" praises, "2" removes. The count is read through
        // TurnsUtils.getInt with 1 as its second argument, then incremented or decremented, e.g.
        // "5" becomes 6 on praise or 4 on removal.
        String type = "1".equals(isHas) ? "2" : "1";
        addRequestCallToMap("tourPraise", TourDataManager.tourPraise(userId, commentInfo.getCommentId(), type, (call, response) -> {
            if (100 == response.code) {
                commentInfo.setIsPraise("1".equals(type) ? "1" : "0");
                int newCount = "1".equals(type) ? TurnsUtils.getInt(commentInfo.getPraiseCount(), 1) + 1 :
                        TurnsUtils.getInt(commentInfo.getPraiseCount(), 1) - 1;
                commentInfo.setPraiseCount(newCount + "");
                ((TextView) clickView).setText(newCount + "");
                if ("1".equals(type)) {
                    ((TextView) clickView).setTextColor(ContextCompat.getColor(getPageContext(), R.color.yellow));
                    ((TextView) clickView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_yes, 0, 0, 0);
                } else {
                    ((TextView) clickView).setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                    ((TextView) clickView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_no, 0, 0, 0);
                }
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /** 评论图片点击 */
    @Override
    public void commentGalleryClick(List<GalleryInfo> recordGalleryList, int position) {

    }

    @Override
    public void jumpToCommentListActivity() {

    }

    @Override
    public void shareTrade(String shareTitle, String desc, String logoUrl, String tradeId) {

    }
}
