/*
 * Shows one luxury goods item. onPageLoad fetches a LuxuryGoodsGatherInfo for the goods_id extra,
 * and on success setValueByModel fills the banner, sizes, supplier rows, sale records,
 * description, attributes, photos and similar goods from it. The fetched model stays in
 * goodsGatherInfo, and later actions read and change that one object. Choosing a size, from the
 * inline list or the filter popup, rewrites each supplier's checkPosi, discount and price, then
 * rebuilds the supplier rows through bindSupplierGoodsValue. A scroll listener fades in the
 * overlay top bar and highlights the section tab for the current position; tab clicks scroll to
 * the same anchors with the same 90dp offset.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.customview.combinebitmap.CombineBitmap;
import com.zenvirix.customview.combinebitmap.layout.CircleShareLayoutManager;
import com.zenvirix.customview.combinebitmap.listener.OnProgressListener;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.manager.MallLuxuryDataManager;
import com.zenvirix.huachat.manager.base.BaseDataManager;
import com.zenvirix.huachat.model.AttributeInfo;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.model.SizeInfo;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.module.domain.activity.DomainConversationInitActivity;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryGoodsGatherInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryGoodsInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryGoodsSaleRecordInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxurySupplierGoodsInfo;
import com.zenvirix.huachat.module.mallluxury.window.LuxuryGoodsInfoBuyPopupWindow;
import com.zenvirix.huachat.module.mallluxury.window.LuxuryGoodsLogisticsPopupWindow;
import com.zenvirix.huachat.module.mallluxury.window.LuxuryGoodsSizeFilterPopupWindow;
import com.zenvirix.huachat.proxy.DownloadListener;
import com.zenvirix.huachat.proxy.IRecyclerViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.ShareUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.banner.CommonBannerGalleryClickListener;
import com.zenvirix.huachat.view.banner.CommonBannerGalleryViewHolder;
import com.zenvirix.huachat.view.recyclerview.ExStaggeredGridLayoutManager;
import com.zenvirix.smack.model.TransferParaModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

/**
 * 描述：商品详情
 */

public class LuxuryGoodsInfoActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    /**
     * Holds the response of the goods-info request. It is null until a code-100 response arrives;
     * after that the click handlers, popups and binders read it and write selection, price and
     * praise state back into it.
     */
    private LuxuryGoodsGatherInfo goodsGatherInfo;
    private NestedScrollView scrollView;
    private BannerView bannerView;
    private TextView posiTextView;
    private ImageView downloadImageView;
    private TextView brandNameTextView;
    private TextView goodsNameTextView;
    private TextView sizeTextView;
    private TextView sizeFilterTextView;
    /**
     * Horizontal list of the goods' own sizes. Tapping an item filters the supplier rows in the
     * same way the filter popup does.
     */
    private RecyclerView sizeRecyclerView;
    /**
     * Emptied and refilled by bindSupplierGoodsValue on every size change, with one inflated row
     * per supplier in the list it is given.
     */
    private LinearLayout supplierLayout;
    private TextView sizeCompareTextView;
    private LinearLayout saleNumLayout;
    private TextView saleNumTextView;
    private LinearLayout saleRecordLayout;
    private TextView goodsDescTextView;
    private LinearLayout goodsAttrLayout;
    private TextView logisticsTextView;
    private TextView policyTextView;
    private ImageView authenticImageView;
    private LinearLayout photoLayout;
    private RecyclerView similarGoodsView;
    /**
     * The three section anchors serve two purposes: onClick scrolls to their on-screen positions,
     * and the scroll listener compares their tops with scrollY to decide which tab to highlight.
     */
    private TextView navParameterView;
    private TextView navLogisticsView;
    private TextView navSimilarView;
    //顶部
    private LinearLayout topLayout;
    private ImageView backImageView;
    private LinearLayout titleLayout;
    private TextView topBrandNameTextView;
    private TextView topGoodsNameTextView;
    private ImageView topCartImageView;
    private TextView topCartNumTextView;
    private View lineView;
    private LinearLayout indicatorLayout;
    /**
     * Screen Y of the scroll view, measured on first use by scrollByDistance. A value of 0 means
     * not yet measured, so it is read again on each call until a non-zero value comes back.
     */
    private int nestedScrollViewTop;
    //float
    private TextView praiseTextView;
    private TextView customerTextView;
    private TextView shareTextView;
    //导航
    private LinearLayout navGoodsLayout;
    private LinearLayout navParamterLayout;
    private LinearLayout navLogisticsLayout;
    private LinearLayout navSimilarLayout;
    private TextView goodsButton;
    private TextView paramterButton;
    private TextView logisticsButton;
    private TextView similarButton;
    /**
     * Created in setValueByModel only when the goods has sizes. showSizeFilterWindow returns early
     * on a null or empty size list, so its notifyDataSetChanged calls run only after that same
     * non-empty check has created the adapter.
     */
    private LuxuryGoodsSizeAdapter sizeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.luxury_goods_info);
        // initView must run before initValue and initLinstener, because both use the view fields
        // it assigns.
        initView();
        initValue();
        initLinstener();
        // Puts the page into its loading state. Content appears only after onPageLoad's request
        // answers and setValueByModel has bound it.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // The member ID goes with the request, so per-user fields such as isPraise and cartNum
        // match the current user.
        String memberID = UserInfoUtils.getUserID(getPageContext());
        Intent intent = getIntent();
        String goodsID = intent.getStringExtra("goods_id");
        // A missing or empty goods_id extra falls back to the ID "1".
        if (TextUtils.isEmpty(goodsID)) {
            goodsID = "1";
        }
        Call<String> call = MallLuxuryDataManager.luxuryGoodsInfo(memberID, goodsID, (call1, response) -> {
            // Code 100 carries the model and binds it before switching to success, so the content
            // is filled when it becomes visible. Code 101 shows the no-data state. Any other code,
            // and any transport failure in the second callback, shows the failed state.
            if (100 == response.code) {
                goodsGatherInfo = response.object;
                setValueByModel();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call12, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
        // Registers the call with the base activity under the key "luxuryGoodsInfo".
        addRequestCallToMap("luxuryGoodsInfo", call);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each case matches a view given this listener in initLinstener or initFloatView; other
        // ids fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.iv_mall_goods_info_back:// 返回
                finish();
                break;
            case R.id.iv_mall_goods_info_cart:// 购物车
                intent = new Intent(getPageContext(), MallLuxuryIndexActivity.class);
                // CLEAR_TOP with SINGLE_TOP returns to an existing MallLuxuryIndexActivity in the
                // task and finishes the activities above it. The intent, carrying mark 1, goes to
                // that instance instead of starting a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("mark", 1);
                startActivity(intent);
                break;
            case R.id.ll_mall_goods_info_goods:// 商品
                // Tab clicks pass the anchor's current screen Y to scrollByDistance. The goods tab
                // uses the banner as its anchor, which takes the page back to the top.
                scrollByDistance(getViewLocationOnScreen(bannerView));
                break;
            case R.id.ll_mall_goods_info_parameter:// 参数
                scrollByDistance(getViewLocationOnScreen(navParameterView));
                break;
            case R.id.ll_mall_goods_info_logistics:// 物流
                scrollByDistance(getViewLocationOnScreen(navLogisticsView));
                break;
            case R.id.ll_luxury_goods_info_buy_num:// 购买记录更多
                intent = new Intent(getPageContext(), LuxuryGoodsSaleRecordActivity.class);
                // The record page receives the same goods ID so it can list the full sale history
                // behind the short list shown here.
                intent.putExtra("goods_id", goodsGatherInfo.getGoodsInfo().getGoodsID());
                startActivity(intent);
                break;
            case R.id.ll_mall_goods_info_similar:// 为你推荐
                scrollByDistance(getViewLocationOnScreen(navSimilarView));
                break;
            case R.id.iv_luxury_goods_info_download:// 下载
                // Each gallery image is downloaded on its own into the same folder, so a separate
                // toast appears for every image that finishes. With no gallery images the click
                // does nothing.
                List<GalleryInfo> galleryInfos = goodsGatherInfo.getGoodsInfo().getGalleryInfos();
                if (galleryInfos != null && galleryInfos.size() > 0) {
                    for (GalleryInfo galleryInfo : galleryInfos) {
                        // The folder is the cache root joined with the goods ID and goods name
                        // plus a trailing slash, passed through ImageUtils.createCompressPath. The
                        // path is the same for every image of one goods.
                        String savePath = ImageUtils.createCompressPath(ConstantParam.IMAGE_SAVE_CACHE
                                + goodsGatherInfo.getGoodsInfo().getGoodsID()
                                + goodsGatherInfo.getGoodsInfo().getGoodsName() + "/");
                        BaseDataManager.downloadFile(galleryInfo.getSourceImg(), savePath, new DownloadListener() {
                            // Progress and errors are ignored here; only completion produces
                            // feedback.
                            @Override
                            public void onProgress(int progress) {
                            }

                            @Override
                            public void onCompleted() {
                                // A download can finish after the page has closed. The destroyed
                                // check skips the toast in that case.
                                if (!isDestroyed()) {
                                    HHSoftTipUtils.getInstance().showToast(getPageContext(),
                                            getString(R.string.down_finish_save_to) + savePath);
                                }
                            }

                            @Override
                            public void onError(String error) {
                            }
                        });
                    }
                }
                break;
            case R.id.tv_luxury_goods_info_praise:// 点赞
                goodsPraise();
                break;
            case R.id.tv_luxury_goods_info_customer:// 聊聊销售
                // The chat page gets the goods' domain ID, name and logo, packed into a
                // TransferParaModel under the "model" extra.
                TransferParaModel paraModel = new TransferParaModel();
                paraModel.setId(goodsGatherInfo.getGoodsInfo().getDomainID());
                paraModel.setName(goodsGatherInfo.getGoodsInfo().getDomainName());
                paraModel.setAvatar(goodsGatherInfo.getGoodsInfo().getDomainLogo());
                intent = new Intent(getPageContext(), DomainConversationInitActivity.class);
                intent.putExtra("model", paraModel);
                startActivity(intent);
                break;
            case R.id.tv_luxury_goods_info_share:// 分享
                shareGoods();
                break;
            case R.id.tv_luxury_goods_info_size_filter:// 尺码筛选
                showSizeFilterWindow();
                break;
            case R.id.tv_luxury_goods_info_size_compare:// 尺码对比
                intent = new Intent(getPageContext(), UserWebUrlActivity.class);
                intent.putExtra("title", getString(R.string.luxury_size_compare));
                intent.putExtra("url", goodsGatherInfo.getGoodsInfo().getSizeComparisonUrl());
                // The size comparison page also gets type "18"; the policy and authenticity pages
                // below are opened without a type extra.
                intent.putExtra("type", "18");
                startActivity(intent);
                break;
            case R.id.tv_luxury_goods_info_policy:// 上新政策
                intent = new Intent(getPageContext(), UserWebUrlActivity.class);
                intent.putExtra("title", getString(R.string.luxury_sold_policy));
                intent.putExtra("url", goodsGatherInfo.getGoodsInfo().getSalePolicyUrl());
                startActivity(intent);
                break;
            case R.id.iv_luxury_goods_info_authentic:// 正品保证
                intent = new Intent(getPageContext(), UserWebUrlActivity.class);
                intent.putExtra("title", getString(R.string.luxury_authentic));
                intent.putExtra("url", goodsGatherInfo.getGoodsInfo().getGgctUrl());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void initView() {
        // The layout is inflated without a parent and attached to the base container only at the
        // end, after every field has been looked up in it.
        View view = View.inflate(getPageContext(), R.layout.mall_luxury_activity_goods_info, null);
        scrollView = getViewByID(view, R.id.sc_mall_luxury_goods_info);
        bannerView = getViewByID(view, R.id.bv_luxury_goods_info);
        posiTextView = getViewByID(view, R.id.tv_luxury_goods_info_posi);
        downloadImageView = getViewByID(view, R.id.iv_luxury_goods_info_download);
        brandNameTextView = getViewByID(view, R.id.tv_luxury_goods_info_brand);
        goodsNameTextView = getViewByID(view, R.id.tv_luxury_goods_info_name);
        sizeTextView = getViewByID(view, R.id.tv_luxury_goods_info_size);
        sizeFilterTextView = getViewByID(view, R.id.tv_luxury_goods_info_size_filter);
        sizeRecyclerView = getViewByID(view, R.id.rv_luxury_goods_info_size);
        supplierLayout = getViewByID(view, R.id.ll_luxury_goods_info_supplier);
        sizeCompareTextView = getViewByID(view, R.id.tv_luxury_goods_info_size_compare);
        saleNumLayout = getViewByID(view, R.id.ll_luxury_goods_info_buy_num);
        saleNumTextView = getViewByID(view, R.id.tv_luxury_goods_info_buy_num);
        saleRecordLayout = getViewByID(view, R.id.ll_luxury_goods_info_buy_record);
        goodsDescTextView = getViewByID(view, R.id.tv_luxury_goods_info_desc);
        goodsAttrLayout = getViewByID(view, R.id.ll_luxury_goods_info_attr);
        logisticsTextView = getViewByID(view, R.id.tv_luxury_goods_info_logistics);
        policyTextView = getViewByID(view, R.id.tv_luxury_goods_info_policy);
        authenticImageView = getViewByID(view, R.id.iv_luxury_goods_info_authentic);
        photoLayout = getViewByID(view, R.id.ll_luxury_gooods_info_photo);
        similarGoodsView = getViewByID(view, R.id.rv_luxury_goods_info_similar_goods);
        navParameterView = getViewByID(view, R.id.tv_luxury_goods_info_nav_parameter);
        navLogisticsView = getViewByID(view, R.id.tv_luxury_goods_info_nav_logistics);
        navSimilarView = getViewByID(view, R.id.tv_luxury_goods_info_nav_similar);

        topLayout = getViewByID(view, R.id.ll_mall_goods_info_top);
        backImageView = getViewByID(view, R.id.iv_mall_goods_info_back);
        titleLayout = getViewByID(view, R.id.ll_mall_goods_info_title);
        topBrandNameTextView = getViewByID(view, R.id.tv_mall_goods_info_title_brand);
        topGoodsNameTextView = getViewByID(view, R.id.tv_mall_goods_info_title);
        topCartImageView = getViewByID(view, R.id.iv_mall_goods_info_cart);
        topCartNumTextView = getViewByID(view, R.id.tv_mall_goods_info_cart_num);
        lineView = getViewByID(view, R.id.view_line);
        indicatorLayout = getViewByID(view, R.id.ll_mall_goods_info_indicator);

        navGoodsLayout = getViewByID(view, R.id.ll_mall_goods_info_goods);
        navParamterLayout = getViewByID(view, R.id.ll_mall_goods_info_parameter);
        navLogisticsLayout = getViewByID(view, R.id.ll_mall_goods_info_logistics);
        navSimilarLayout = getViewByID(view, R.id.ll_mall_goods_info_similar);
        goodsButton = getViewByID(view, R.id.tv_mall_goods_info_goods);
        paramterButton = getViewByID(view, R.id.tv_mall_goods_info_parameter);
        logisticsButton = getViewByID(view, R.id.tv_mall_goods_info_logistics);
        similarButton = getViewByID(view, R.id.tv_mall_goods_info_similar);
        containerView().addView(view);
    }

    private void initValue() {
        int width = HHSoftScreenUtils.screenWidth(getPageContext());
        // Makes the banner a square as wide as the screen. For example, a 1080px wide screen gives
        // a 1080×1080 banner.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
        bannerView.setLayoutParams(layoutParams);
        LinearLayoutManager sizelayoutManager = new LinearLayoutManager(getPageContext());
        sizelayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sizeRecyclerView.setLayoutManager(sizelayoutManager);
        // Every size item, including the last one, gets a 5dp gap on its right side.
        sizeRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int offset = HHSoftDensityUtils.dip2px(getPageContext(), 5);
                outRect.right = offset;
            }
        });

        // The similar-goods grid is two columns of a vertical staggered layout.
        ExStaggeredGridLayoutManager layoutManager = new ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        similarGoodsView.setLayoutManager(layoutManager);
        int padding = HHSoftDensityUtils.dip2px(getPageContext(), 5);
        similarGoodsView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                // Items in an even span get half the padding on their right and items in an odd
                // span get half on their left, so the two halves meet between the columns. With
                // 5dp at density 3 (15px), integer division gives 7 + 7 = 14px. A span index of
                // -1, which means no span has been assigned yet, gets no side offset.
                if (layoutParams.getSpanIndex() != -1) {
                    if (layoutParams.getSpanIndex() % 2 == 0) {
                        outRect.right = padding / 2;
                    } else {
                        outRect.left = padding / 2;
                    }
                }
                // Every item gets the full padding below it, whatever its span.
                outRect.bottom = padding;
            }
        });
        similarGoodsView.setHasFixedSize(true);
        // With nested scrolling off, the grid moves with the surrounding NestedScrollView instead
        // of scrolling on its own.
        similarGoodsView.setNestedScrollingEnabled(false);
    }

    private void initLinstener() {
        downloadImageView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        topCartImageView.setOnClickListener(this);
        navGoodsLayout.setOnClickListener(this);
        navParamterLayout.setOnClickListener(this);
        navLogisticsLayout.setOnClickListener(this);
        navSimilarLayout.setOnClickListener(this);

        saleNumLayout.setOnClickListener(this);
        sizeFilterTextView.setOnClickListener(this);
        sizeCompareTextView.setOnClickListener(this);
        policyTextView.setOnClickListener(this);
        authenticImageView.setOnClickListener(this);
        // Runs on every scroll change in the view tree. The thresholds are rebuilt each time from
        // the anchors' current tops, so content that changes height after binding, such as loaded
        // photos, is taken into account.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scrollView.getScrollY();
                // Each section's threshold is its anchor top minus 90dp, the same offset
                // scrollByDistance subtracts when jumping to these anchors.
                int parameterNav = navParameterView.getTop() - HHSoftDensityUtils.dip2px(getPageContext(), 90);
                int logisticsNav = navLogisticsView.getTop() - HHSoftDensityUtils.dip2px(getPageContext(), 90);
                int similarNav = navSimilarView.getTop() - HHSoftDensityUtils.dip2px(getPageContext(), 90);
                int color = ContextCompat.getColor(getPageContext(), R.color.white);
                // Splits the white color resource into its red, green and blue channels, so the
                // fade below changes only alpha.
                int redValue = (color & 0xff0000) >> 16;
                int greenValue = (color & 0x00ff00) >> 8;
                int blueValue = (color & 0x0000ff);
                // 顶部布局的颜色
                if (scrollY <= 0) {
                    topLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    initTopViewVlaue(true);
                } else if (scrollY > 0 && scrollY <= HHSoftDensityUtils.dip2px(getPageContext(), 48)) {
                    float scale = (float) scrollY / HHSoftDensityUtils.dip2px(getPageContext(), 48);
                    int alpha = (int) (255 * scale);
                    topLayout.setBackgroundColor(Color.argb(alpha, redValue, greenValue, blueValue));
                    lineView.setVisibility(View.GONE);
                } else {
                    topLayout.setBackgroundColor(Color.argb(255, redValue, greenValue, blueValue));
                    initTopViewVlaue(false);
                }
                // 导航栏位置
                if (scrollY < parameterNav) {
                    goodsButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                    goodsButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.mall_goods_info_nav_current,
                            0, 0, 0);
                    paramterButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                    paramterButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    logisticsButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                    logisticsButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    similarButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                    similarButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                } else if (scrollY >= parameterNav && scrollY < logisticsNav) {
                    goodsButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                    goodsButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    paramterButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                    paramterButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.mall_goods_info_nav_current,
                            0, 0, 0);
                    logisticsButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                    logisticsButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    similarButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                    similarButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                } else if (scrollY >= logisticsNav && scrollY < similarNav) {
                    goodsButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                    goodsButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    paramterButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                    paramterButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    logisticsButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                    logisticsButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.mall_goods_info_nav_current,
                            0, 0, 0);
                    similarButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                    similarButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    goodsButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                    goodsButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    paramterButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                    paramterButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    logisticsButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                    logisticsButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    similarButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                    similarButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.mall_goods_info_nav_current,
                            0, 0, 0);
                }
            }
        });
    }

    /**
     * 点赞
     */
    private void goodsPraise() {
        // The progress dialog cannot be cancelled. The success callback dismisses it.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        String memberID = UserInfoUtils.getUserID(getPageContext());
        String isPraise = goodsGatherInfo.getGoodsInfo().getIsPraise();
        // An isPraise of "1" means the goods is already praised, so "2" is sent; any other value
        // sends "1".
        String praiseType = "1";
        if ("1".equals(isPraise)) {
            praiseType = "2";
        }
        // The lambda below needs an effectively final copy of the chosen type.
        String finalPraiseType = praiseType;
        Call<String> call = MallLuxuryDataManager.goodsPraiseOper(memberID,
                goodsGatherInfo.getGoodsInfo().getGoodsID(), praiseType, (call1, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // The server message is shown as a toast whatever the response code; local
                    // state changes only on code 100.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        // TurnsUtils turns a missing or non-numeric count into 0 before adding or
                        // subtracting one.
                        int priasieNum = TurnsUtils.getInt(goodsGatherInfo.getGoodsInfo().getPraiseNum(), 0);
                        // finalPraiseType always refers to one of the two literals assigned above,
                        // and equal string literals in Java are the same interned object. This
                        // identity test is therefore true exactly when "1" was sent.
                        if ("1" == finalPraiseType) {
                            // 点赞加一
                            priasieNum += 1;
                            praiseTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                                    R.drawable.luxury_goods_info_praise_yes, 0, 0);
                            goodsGatherInfo.getGoodsInfo().setIsPraise("1");
                        } else {
                            priasieNum -= 1;
                            praiseTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                                    R.drawable.luxury_goods_info_praise_no, 0, 0);
                            goodsGatherInfo.getGoodsInfo().setIsPraise("0");
                        }
                        // The new count and isPraise flag are written back into the model, so the
                        // next toggle starts from the updated state.
                        goodsGatherInfo.getGoodsInfo().setPraiseNum("" + priasieNum);
                        // Counts above 10000 get "w" appended to the number; smaller counts are
                        // shown as they are.
                        if (priasieNum > 10000) {
                            praiseTextView.setText(priasieNum + "w");
                        } else {
                            praiseTextView.setText("" + priasieNum);
                        }
                    }
                }, (call12, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call12));
        addRequestCallToMap("goodsPraiseOper", call);
    }

    /**
     * 分享商品
     */
    private void shareGoods() {
        LuxuryGoodsInfo goodsInfo = goodsGatherInfo.getGoodsInfo();
        HHSoftShareInfo shareInfo = new HHSoftShareInfo();
        shareInfo.setShareTitle(goodsInfo.getGoodsName());
        shareInfo.setShareDesc(goodsInfo.getGoodsMemo());
        // The app logo is the default thumbnail. It is kept when the goods has no gallery and
        // restored when combining fails.
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        if (logoBitmap != null) {
            shareInfo.setThumpBitmap(logoBitmap);
        }
        List<GalleryInfo> galleryInfos = goodsGatherInfo.getGoodsInfo().getGalleryInfos();
        if (galleryInfos != null && galleryInfos.size() > 0) {
            List<GalleryInfo> infos = new ArrayList<>();
            infos.addAll(galleryInfos);
            // At most the first 9 gallery thumbnails go into the combined picture. The list is
            // copied first, so subList is taken from the copy.
            if (infos.size() > 9) {
                infos = infos.subList(0, 9);
            }
            String[] imageUrls = new String[infos.size()];
            for (int i = 0; i < infos.size(); i++) {
                imageUrls[i] = infos.get(i).getThumbImg();
            }
            // The thumbnails are drawn into one bitmap with a circular layout and gaps of 2. The
            // size is given in dp: a 1080px screen at density 3 gives 360. The share is sent from
            // onComplete, so nothing is shared until combining has finished.
            CombineBitmap.init(getPageContext()).setLayoutManager(new CircleShareLayoutManager())
                    .setSize(HHSoftDensityUtils.px2dip(getPageContext(), HHSoftScreenUtils.screenWidth(getPageContext())))
                    .setGap(2).setGapColor(ContextCompat.getColor(getPageContext(), R.color.background_new))
                    .setPlaceholder(R.drawable.default_img)
                    .setUrls(imageUrls)
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onComplete(Bitmap bitmap) {
                            // If combining returns no bitmap, the logo becomes the thumbnail and
                            // the first gallery thumbnail URL becomes the share image URL.
                            if (bitmap == null) {
                                Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(),
                                        R.mipmap.logo);
                                shareInfo.setThumpBitmap(logoBitmap);
                                shareInfo.setImageUrl(galleryInfos.get(0).getThumbImg());
                            } else {
                                shareInfo.setThumpBitmap(bitmap);
                            }
                            // Both branches set WeChat share type 1 before sharing from
                            // contentView.
                            shareInfo.setWechatShareType(1);
                            ShareUtils.shareToWX(getPageContext(), contentView(), shareInfo);
                        }
                    }).build();
        } else {
            // With no gallery images the share is sent at once, with only the title, memo and
            // logo.
            shareInfo.setWechatShareType(1);
            ShareUtils.shareToWX(getPageContext(), contentView(), shareInfo);
        }
    }

    /**
     * 物流弹窗
     */
    private void showLogisticsWindow(String logisticsFeesMemo) {
        // The popup shows the fee memo of the supplier row whose logistics text was tapped.
        LuxuryGoodsLogisticsPopupWindow logisticsPopupWindow = new LuxuryGoodsLogisticsPopupWindow(getPageContext());
        logisticsPopupWindow.initData(logisticsFeesMemo);
        logisticsPopupWindow.showAtLocation(getPageContext(), contentView());
    }

    /**
     * 尺码筛选
     */
    private void showSizeFilterWindow() {
        List<SizeInfo> sizeInfos = goodsGatherInfo.getGoodsInfo().getSizeInfos();
        // Without sizes there is nothing to filter, so no popup opens.
        if (sizeInfos == null || sizeInfos.size() == 0) {
            return;
        }
        LuxuryGoodsSizeFilterPopupWindow filterPopupWindow = new LuxuryGoodsSizeFilterPopupWindow(getPageContext());
        filterPopupWindow.initData(sizeInfos, (Object object) -> {
            // The popup reports a position in sizeInfos, with -1 meaning all sizes.
            int posi = (int) object;
            // For all sizes: clear every size check, reset the label, and set each supplier's
            // checkPosi to -1, so the full supplier list is rebuilt with no size marked in any
            // row.
            if (-1 == posi) {
                for (SizeInfo sizeInfo : sizeInfos) {
                    sizeInfo.setChecked(false);
                }
                sizeTextView.setText(getString(R.string.luxury_current_size_num) + getString(R.string.all));
                sizeAdapter.notifyDataSetChanged();
                List<LuxurySupplierGoodsInfo> supplierGoodsInfos = goodsGatherInfo.getSupplierGoodsInfos();
                if (supplierGoodsInfos != null && supplierGoodsInfos.size() > 0) {
                    for (LuxurySupplierGoodsInfo supplierInfo : supplierGoodsInfos) {
                        supplierInfo.setCheckPosi(-1);
                    }
                }
                bindSupplierGoodsValue(supplierGoodsInfos);
            } else {
                for (SizeInfo sizeInfo : sizeInfos) {
                    sizeInfo.setChecked(false);
                }
                // After the reset exactly one size is checked, the chosen one, and its name goes
                // into the label.
                sizeInfos.get(posi).setChecked(true);
                sizeTextView.setText(getString(R.string.luxury_current_size_num) + sizeInfos.get(posi).getSizeName());
                sizeAdapter.notifyDataSetChanged();
                List<LuxurySupplierGoodsInfo> matchGoods = new ArrayList<>();
                List<LuxurySupplierGoodsInfo> supplierGoods = new ArrayList<>();
                // The copy holds the same supplier objects, so the setters below change entries
                // inside goodsGatherInfo itself.
                supplierGoods.addAll(goodsGatherInfo.getSupplierGoodsInfos());
                String currentID = sizeInfos.get(posi).getSizeId();
                if (supplierGoods.size() > 0) {
                    // A supplier whose size list has the chosen ID at index 2 gets checkPosi 2,
                    // and that size's discount and sell price become its minimum values. Suppliers
                    // without the ID are left out. A supplier listing the ID twice is added twice,
                    // and its checkPosi ends at the later index.
                    for (LuxurySupplierGoodsInfo supplierInfo : supplierGoods) {
                        for (int i = 0; i < supplierInfo.getSupplierSizeInfos().size(); i++) {
                            SizeInfo sizeInfo = supplierInfo.getSupplierSizeInfos().get(i);
                            if (currentID.equals(sizeInfo.getSizeId())) {
                                supplierInfo.setCheckPosi(i);
                                supplierInfo.setMinDiscount(sizeInfo.getSizeDiscount());
                                supplierInfo.setMinPrice(sizeInfo.getSizeSellPrice());
                                matchGoods.add(supplierInfo);
                            }
                        }
                    }
                }
                // Collections.sort requires LuxurySupplierGoodsInfo to be Comparable, so the
                // matches follow its compareTo order. The first row after sorting is the one that
                // gets the label in bindSupplierGoodsValue.
                Collections.sort(matchGoods);
                bindSupplierGoodsValue(matchGoods);
            }
        });
        filterPopupWindow.showAtLocation(getPageContext(), contentView());
    }

    // ---------------------------滑动相关------------------------------------------------------

    /**
     * 获取 View 在屏幕上的位置
     */
    private int getViewLocationOnScreen(View view) {
        // 创建一个数组来保存 View 的位置
        int[] location = new int[2];
        // getLocationOnScreen fills x into index 0 and y into index 1. Only y is returned, and it
        // moves as the page scrolls.
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * 滑动
     */
    private void scrollByDistance(int distanceY) {
        // The scroll view's screen top is read once and cached, because it does not move while the
        // content scrolls.
        if (nestedScrollViewTop == 0) {
            int[] nestedOnScreen = new int[2];
            scrollView.getLocationOnScreen(nestedOnScreen);
            nestedScrollViewTop = nestedOnScreen[1];
        }
        // For example, an anchor at screen Y 1500 with the scroll view top at 200 and 90dp = 270px
        // at density 3 scrolls down by 1030px. An anchor above that point gives a negative
        // distance, which scrolls up.
        int distance = distanceY - nestedScrollViewTop - HHSoftDensityUtils.dip2px(getPageContext(), 90);
        // The same value is passed to fling, as a velocity, and to smoothScrollBy, as a pixel
        // distance.
        scrollView.fling(distance);
        scrollView.smoothScrollBy(0, distance);
    }

    /**
     * 控制顶部
     */
    private void initTopViewVlaue(boolean show) {
        // true gives the look over the banner image: half-style icons, with title, line and
        // indicator hidden. false gives the solid-bar look. setValueByModel and the scroll
        // listener both call it.
        if (show) {
            backImageView.setImageResource(R.drawable.base_back_white_half);
            topCartImageView.setImageResource(R.drawable.mall_goods_info_top_car_half);
            titleLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            indicatorLayout.setVisibility(View.GONE);
        } else {
            backImageView.setImageResource(R.drawable.base_back);
            topCartImageView.setImageResource(R.drawable.mall_goods_info_top_car);
            titleLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            indicatorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化浮动按钮
     */
    private void initFloatView() {
        // A non-null praiseTextView means the float bar was already added. Without this guard, a
        // reload would stack a second bar into the container.
        if (praiseTextView != null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The float bar is pinned to the bottom-right of the container, on top of the page
        // content.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        View view = View.inflate(getPageContext(), R.layout.mall_luxury_view_goods_info_float, null);
        praiseTextView = getViewByID(view, R.id.tv_luxury_goods_info_praise);
        customerTextView = getViewByID(view, R.id.tv_luxury_goods_info_customer);
        shareTextView = getViewByID(view, R.id.tv_luxury_goods_info_share);
        containerView().addView(view, layoutParams);
        praiseTextView.setOnClickListener(this);
        customerTextView.setOnClickListener(this);
        shareTextView.setOnClickListener(this);
    }

    private void setValueByModel() {
        // Clears the base activity's top view once data arrives. From here the page uses its own
        // topLayout, which the next call puts into its transparent-start state.
        topViewManager().topView().removeAllViews();
        initTopViewVlaue(true);
        // The float bar is added before the null check below, so it exists even when the response
        // has no goods info.
        initFloatView();
        LuxuryGoodsInfo goodsInfo = goodsGatherInfo.getGoodsInfo();
        // Without goods info nothing else is bound, although onPageLoad still switches to the
        // success state.
        if (goodsInfo == null) {
            return;
        }
        int cartNum = TurnsUtils.getInt(goodsInfo.getCartNum(), 0);
        // The cart badge appears only for a count above zero, and it shows the count string
        // exactly as the server sent it.
        if (cartNum > 0) {
            topCartNumTextView.setVisibility(View.VISIBLE);
            topCartNumTextView.setText(goodsInfo.getCartNum());
        } else {
            topCartNumTextView.setVisibility(View.GONE);
        }
        int priasieNum = TurnsUtils.getInt(goodsInfo.getPraiseNum(), 0);
        // Same rule as in goodsPraise: counts above 10000 get "w" appended, otherwise the raw
        // string is shown.
        if (priasieNum > 10000) {
            praiseTextView.setText(goodsInfo.getPraiseNum() + "w");
        } else {
            praiseTextView.setText(goodsInfo.getPraiseNum());
        }
        String isPraise = goodsInfo.getIsPraise();
        if ("1".equals(isPraise)) {
            praiseTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    R.drawable.luxury_goods_info_praise_yes, 0, 0);
        } else {
            praiseTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    R.drawable.luxury_goods_info_praise_no, 0, 0);
        }
        List<GalleryInfo> galleryInfos = goodsInfo.getGalleryInfos();
        if (galleryInfos != null && galleryInfos.size() > 0) {
            // The banner's own indicator is turned off; posiTextView shows the position instead.
            bannerView.setIndicatorVisible(false);
            bannerView.setBannerPageClickListener(new CommonBannerGalleryClickListener(1, getPageContext(), galleryInfos));
            bannerView.setPages(galleryInfos, new BannerHolderCreator() {
                @Override
                public BannerViewHolder createViewHolder() {
                    return new CommonBannerGalleryViewHolder(1, 0, R.drawable.default_img);
                }
            });
            bannerView.addPageChangeLisnter(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The position is 0-based and shown 1-based. The second of five images fills
                    // selection_img with "2" and "5".
                    posiTextView.setText(String.format(getString(R.string.selection_img), "" + (position + 1),
                            "" + galleryInfos.size()));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // With one image there is no counter and no automatic paging.
            if (galleryInfos.size() > 1) {
                posiTextView.setVisibility(View.VISIBLE);
                posiTextView.setText(String.format(getString(R.string.selection_img), "1", "" + galleryInfos.size()));
                bannerView.start();
            } else {
                posiTextView.setVisibility(View.GONE);
            }
        }
        // 顶部
        topBrandNameTextView.setText(goodsInfo.getBrandName());
        // 品牌
        brandNameTextView.setText(goodsInfo.getBrandName());
        // 商品名称
        topGoodsNameTextView.setText(goodsInfo.getGoodsName());
        goodsNameTextView.setText(goodsInfo.getGoodsName());
        // 当前尺码
        sizeTextView.setText(getString(R.string.luxury_current_size_num) + getString(R.string.all));
        // 商品尺码
        List<SizeInfo> sizeInfos = goodsInfo.getSizeInfos();
        if (sizeInfos != null && sizeInfos.size() > 0) {
            sizeRecyclerView.setVisibility(View.VISIBLE);
            // The inline list repeats the filter popup's logic. Tapping the checked size clears
            // the choice back to all sizes, and tapping any other size selects it and filters the
            // suppliers by its ID.
            sizeAdapter = new LuxuryGoodsSizeAdapter(getPageContext(), sizeInfos, new IRecyclerViewClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    if (sizeInfos.get(position).isChecked()) {
                        // Same path as the popup's -1 case: all checks cleared and every
                        // supplier's checkPosi set to -1 before rebuilding with the full list.
                        for (SizeInfo sizeInfo : sizeInfos) {
                            sizeInfo.setChecked(false);
                        }
                        sizeTextView.setText(getString(R.string.luxury_current_size_num) + getString(R.string.all));
                        sizeAdapter.notifyDataSetChanged();
                        List<LuxurySupplierGoodsInfo> supplierGoodsInfos = goodsGatherInfo.getSupplierGoodsInfos();
                        if (supplierGoodsInfos != null && supplierGoodsInfos.size() > 0) {
                            for (LuxurySupplierGoodsInfo supplierInfo : supplierGoodsInfos) {
                                supplierInfo.setCheckPosi(-1);
                            }
                        }
                        bindSupplierGoodsValue(supplierGoodsInfos);
                    } else {
                        for (SizeInfo sizeInfo : sizeInfos) {
                            sizeInfo.setChecked(false);
                        }
                        sizeInfos.get(position).setChecked(true);
                        sizeTextView.setText(getString(R.string.luxury_current_size_num) +
                                sizeInfos.get(position).getSizeName());
                        sizeAdapter.notifyDataSetChanged();
                        List<LuxurySupplierGoodsInfo> matchGoods = new ArrayList<>();
                        List<LuxurySupplierGoodsInfo> supplierGoods = new ArrayList<>();
                        // This copy also shares the supplier objects, so their checkPosi, discount
                        // and price change in goodsGatherInfo.
                        supplierGoods.addAll(goodsGatherInfo.getSupplierGoodsInfos());
                        String currentID = sizeInfos.get(position).getSizeId();
                        if (supplierGoods.size() > 0) {
                            for (LuxurySupplierGoodsInfo supplierInfo : supplierGoods) {
                                for (int i = 0; i < supplierInfo.getSupplierSizeInfos().size(); i++) {
                                    SizeInfo sizeInfo = supplierInfo.getSupplierSizeInfos().get(i);
                                    // Suppliers offering the tapped size ID take that size's
                                    // index, discount and sell price. Suppliers without it are
                                    // left out of the rebuilt rows.
                                    if (currentID.equals(sizeInfo.getSizeId())) {
                                        supplierInfo.setCheckPosi(i);
                                        supplierInfo.setMinDiscount(sizeInfo.getSizeDiscount());
                                        supplierInfo.setMinPrice(sizeInfo.getSizeSellPrice());
                                        matchGoods.add(supplierInfo);
                                    }
                                }
                            }
                        }
                        Collections.sort(matchGoods);
                        bindSupplierGoodsValue(matchGoods);
                    }
                }

                @Override
                public void onItemLongClick(int position, View view) {

                }
            });
            sizeRecyclerView.setAdapter(sizeAdapter);
        } else {
            sizeRecyclerView.setVisibility(View.GONE);
        }
        // The first binding uses the full supplier list and whatever checkPosi values the server
        // sent.
        bindSupplierGoodsValue(goodsGatherInfo.getSupplierGoodsInfos());
        // 最近购买
        bingSaleRecordValue();
        // 商品简介
        if (TextUtils.isEmpty(goodsInfo.getSpecialMemo())) {
            // 说明
            goodsDescTextView.setText(goodsInfo.getGoodsMemo());
        } else {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append(goodsInfo.getGoodsMemo());
            stringBuilder.append("\n");
            // posi marks where the special memo starts. A goods memo "abc" gives "abc\n", so the
            // colored span runs from 4 to the end.
            int posi = stringBuilder.length();
            stringBuilder.append(goodsInfo.getSpecialMemo());
            stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(),
                            R.color.goods_price_rmb)), posi, stringBuilder.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            goodsDescTextView.setText(stringBuilder);
        }
        bindGoodsAttrValue();
        // 物流
        logisticsTextView.setText(goodsInfo.getLogisticsMemo());
        // 商品信息
        bindGoodsPhotoValue();
        List<LuxuryGoodsInfo> goodsInfos = new ArrayList<>();
        // The similar goods are copied into a new list, which the adapter and the click handler
        // both index.
        goodsInfos.addAll(goodsGatherInfo.getSimilarGoodsInfos());
        if (goodsInfos.size() > 0) {
            similarGoodsView.setVisibility(View.VISIBLE);
            LuxuryGoodsInfoSimilarAdapter similarAdapter = new LuxuryGoodsInfoSimilarAdapter(getPageContext(),
                    goodsInfos, new IRecyclerViewClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    // A click on the wholesale-price view opens the wholesaler page. Any other
                    // click opens a new instance of this activity for the tapped goods.
                    if (R.id.tv_mlibg_see_wholesale_price == view.getId()) {
                        Intent intent = new Intent(getPageContext(), LuxuryWholesalerActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getPageContext(), LuxuryGoodsInfoActivity.class);
                        intent.putExtra("goods_id", goodsInfos.get(position).getGoodsID());
                        startActivity(intent);
                    }
                }

                @Override
                public void onItemLongClick(int position, View view) {

                }
            });
            similarGoodsView.setAdapter(similarAdapter);
        } else {
            similarGoodsView.setVisibility(View.GONE);
        }
    }

    private void bindGoodsPhotoValue() {
        List<GalleryInfo> galleryInfos = goodsGatherInfo.getGoodsInfo().getGalleryInfos();
        // No gallery images hides the photo section.
        if (galleryInfos == null || galleryInfos.size() <= 0) {
            photoLayout.setVisibility(View.GONE);
        } else {
            photoLayout.setVisibility(View.VISIBLE);
            // Old photo views are removed first, so binding again does not add duplicates.
            photoLayout.removeAllViews();
            int screenWidth = HHSoftScreenUtils.screenWidth(getPageContext());
            for (GalleryInfo galleryInfo : galleryInfos) {
                ImageView photoImageView = new ImageView(getPageContext());
                photoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String bigImg = galleryInfo.getBigImg();
                // Each photo is screen-wide. Its height is whatever ImageUtils returns for that
                // image path and width, and CENTER_CROP fills that box.
                int layoutHeight = ImageUtils.calculatePictureHeightByNetworkPath(bigImg, screenWidth);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, layoutHeight);
                HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img,
                        bigImg, photoImageView);
                photoLayout.addView(photoImageView, layoutParams);
            }
        }
    }

    private void bindGoodsAttrValue() {
        List<AttributeInfo> goodsAttrInfos = goodsGatherInfo.getGoodsInfo().getAttrInfos();
        // A null or empty attribute list hides the section; otherwise it is rebuilt with one
        // name/value row per attribute.
        if (goodsAttrInfos == null || goodsAttrInfos.size() <= 0) {
            goodsAttrLayout.setVisibility(View.GONE);
        } else {
            goodsAttrLayout.setVisibility(View.VISIBLE);
            goodsAttrLayout.removeAllViews();
            for (AttributeInfo attributeInfo : goodsAttrInfos) {
                View view = View.inflate(getPageContext(), R.layout.mall_luxury_item_goods_attr, null);
                TextView attrNameTextView = getViewByID(view, R.id.tv_luxury_goods_attr_name);
                TextView attrValueTextView = getViewByID(view, R.id.tv_luxury_goods_attr_value);
                attrNameTextView.setText(attributeInfo.getAttributesName());
                attrValueTextView.setText(attributeInfo.getAttributesValue());
                goodsAttrLayout.addView(view);
            }
        }
    }

    private void bingSaleRecordValue() {
        List<LuxuryGoodsSaleRecordInfo> saleRecordInfos = goodsGatherInfo.getSaleRecordInfos();
        // When there are no records, both the header with its more link and the record list are
        // hidden.
        if (saleRecordInfos == null || saleRecordInfos.size() <= 0) {
            saleNumLayout.setVisibility(View.GONE);
            saleRecordLayout.setVisibility(View.GONE);
        } else {
            saleNumLayout.setVisibility(View.VISIBLE);
            saleRecordLayout.setVisibility(View.VISIBLE);
            saleRecordLayout.removeAllViews();
            // The count in brackets is the goods' total sale number, not the number of records
            // listed. A total of 25 gives the recent-buy label followed by "(25)".
            saleNumTextView.setText(getString(R.string.luxury_buy_recent) + "(" +
                    goodsGatherInfo.getGoodsInfo().getTotalSaleNum() + ")");
            for (LuxuryGoodsSaleRecordInfo info : saleRecordInfos) {
                View view = View.inflate(getPageContext(), R.layout.mall_luxury_item_goods_buy_record, null);
                ImageView headImageView = getViewByID(view, R.id.iv_luxury_goods_buy_record_head);
                TextView nameTextView = getViewByID(view, R.id.tv_luxury_goods_buy_record_name);
                TextView sizeTextView = getViewByID(view, R.id.tv_luxury_goods_buy_record_size);
                TextView priceTextView = getViewByID(view, R.id.tv_luxury_goods_buy_record_price);
                TextView timeTextView = getViewByID(view, R.id.tv_luxury_goods_buy_record_time);
                ImageUtils.loadCircleImageForUser(getPageContext(), info.getLoginName(), info.getSex(), headImageView);
                nameTextView.setText(info.getNickName());
                sizeTextView.setText(info.getSizeName());
                // Prices are shown as the currency unit string followed by the raw price text.
                priceTextView.setText(getString(R.string.rmb_price_unit) + info.getGoodsPrice());
                timeTextView.setText(info.getAddTime());
                saleRecordLayout.addView(view);
            }
        }
    }

    private void bindSupplierGoodsValue(List<LuxurySupplierGoodsInfo> supplierGoodsInfos) {
        // Called with the full supplier list or a filtered and sorted one. A null or empty list
        // hides the section.
        if (supplierGoodsInfos == null || supplierGoodsInfos.size() <= 0) {
            supplierLayout.setVisibility(View.GONE);
        } else {
            supplierLayout.setVisibility(View.VISIBLE);
            // Old rows are removed, so each call shows only the suppliers it was given.
            supplierLayout.removeAllViews();
            for (int i = 0; i < supplierGoodsInfos.size(); i++) {
                View view = View.inflate(getPageContext(), R.layout.mall_luxury_item_goods_info_supplier, null);
                TextView labelTextView = getViewByID(view, R.id.tv_luxury_goods_info_supplier_label);
                TextView discountTextView = getViewByID(view, R.id.tv_luxury_goods_info_supplier_discount);
                TextView priceTextView = getViewByID(view, R.id.tv_luxury_goods_info_supplier_price);
                TextView priceMarketTextView = getViewByID(view, R.id.tv_luxury_goods_info_supplier_price_market);
                TextView priceRmbTextView = getViewByID(view, R.id.tv_luxury_goods_info_supplier_price_rmb);
                TextView logisticsTextView = getViewByID(view, R.id.tv_luxury_goods_info_supplier_logistics);
                TextView wholesalePriceTextView = getViewByID(view, R.id.tv_luxury_goods_info_supplier_wholesale_price);
                TextView buyTextView = getViewByID(view, R.id.tv_luxury_goods_info_supplier_buy);
                RecyclerView sizeView = getViewByID(view, R.id.rv_luxury_goods_info_supplier_size);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getPageContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                sizeView.setLayoutManager(layoutManager);
                // Each row has its own horizontal size list, with the same 5dp right gap as the
                // main size list.
                sizeView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        int offset = HHSoftDensityUtils.dip2px(getPageContext(), 5);
                        outRect.right = offset;
                    }
                });
                LuxurySupplierGoodsInfo supplierGoodsInfo = supplierGoodsInfos.get(i);
                // Only the first row shows the label. After filtering, that is the first supplier
                // in the sorted matches.
                if (i == 0) {
                    labelTextView.setVisibility(View.VISIBLE);
                } else {
                    labelTextView.setVisibility(View.GONE);
                }
                discountTextView.setText(supplierGoodsInfo.getMinDiscount() + getString(R.string.luxury_discount_hint));
                priceTextView.setText(getString(R.string.rmb_price_unit) + supplierGoodsInfo.getMinPrice());
                // 最低价格
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                stringBuilder.append(getString(R.string.rmb_price_unit));
                int posi = stringBuilder.length();
                stringBuilder.append(supplierGoodsInfo.getMinPrice());
                stringBuilder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 16)),
                        posi, stringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                priceRmbTextView.setText(stringBuilder);
                // 市场价
                priceMarketTextView.setText(getString(R.string.rmb_price_unit) + supplierGoodsInfo.getMarketPrice());
                // setFlags replaces all paint flags, so anti-aliasing is set again along with
                // strike-through for the market price and underline for the wholesale link.
                priceMarketTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                wholesalePriceTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                String isWholesale = supplierGoodsInfo.getIsWholesale();
                // The wholesale link is shown only when isWholesale is "0".
                if ("0".equals(isWholesale)) {
                    wholesalePriceTextView.setVisibility(View.VISIBLE);
                } else {
                    wholesalePriceTextView.setVisibility(View.GONE);
                }
                logisticsTextView.setText(supplierGoodsInfo.getDeliveryTimeMemo());
                List<SizeInfo> sizeInfos = supplierGoodsInfo.getSupplierSizeInfos();
                // All size checks in the row are cleared and then set again from checkPosi, so the
                // row marks the filtered size. A checkPosi of -1 leaves no size marked.
                if (sizeInfos != null && sizeInfos.size() > 0) {
                    for (SizeInfo sizeInfo : sizeInfos) {
                        sizeInfo.setChecked(false);
                    }
                    if (supplierGoodsInfo.getCheckPosi() > -1) {
                        sizeInfos.get(supplierGoodsInfo.getCheckPosi()).setChecked(true);
                    }
                }
                // The row's size adapter gets no click listener.
                LuxuryGoodsSizeAdapter sizeAdapter = new LuxuryGoodsSizeAdapter(getPageContext(),
                        supplierGoodsInfo.getSupplierSizeInfos(), null);
                sizeView.setAdapter(sizeAdapter);
                // Tapping the delivery text opens the logistics popup with this supplier's fee
                // memo.
                logisticsTextView.setOnClickListener(view1 -> {
                    showLogisticsWindow(supplierGoodsInfo.getLogisticsFeesMemo());
                });
                // The supplier's index in the goods' full supplier list is captured for the buy
                // click, since the popup resolves it against that list.
                int currentPosi = goodsGatherInfo.getSupplierGoodsInfos().indexOf(supplierGoodsInfo);
                buyTextView.setOnClickListener(view12 -> {
                    showChooseBuy(currentPosi);
                });
                wholesalePriceTextView.setOnClickListener(view12 -> {
                    Intent intent = new Intent(getPageContext(), LuxuryWholesalerActivity.class);
                    startActivity(intent);
                });
                supplierLayout.addView(view);
            }
        }
    }

    /**
     * The popup gets the gather info and a new LuxurySupplierGoodsInfo built from the list entry
     * at currentPosi, not the entry itself. Its first callback adds to the cart and its second
     * starts order confirmation; each casts the object it returns to LuxurySupplierGoodsInfo.
     */
    private void showChooseBuy(int currentPosi) {
        LuxuryGoodsInfoBuyPopupWindow buyPopupWindow = new LuxuryGoodsInfoBuyPopupWindow(getPageContext());
        LuxurySupplierGoodsInfo currentInfo = new
                LuxurySupplierGoodsInfo(goodsGatherInfo.getSupplierGoodsInfos().get(currentPosi));
        buyPopupWindow.initData(goodsGatherInfo, currentInfo, (Object object) -> {
            addToCart((LuxurySupplierGoodsInfo) object);
        }, (Object object) -> {
            orderConfirmInfo((LuxurySupplierGoodsInfo) object);
        });
        // The buy popup opens at the bottom of the content view.
        buyPopupWindow.showAtLocation(contentView(), Gravity.BOTTOM, 0, 0);
    }

    private void addToCart(LuxurySupplierGoodsInfo supplierInfo) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        String goodsID = goodsGatherInfo.getGoodsInfo().getGoodsID();
        String supplierID = supplierInfo.getSupplierID();
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        // Sends the user, the goods, and the supplier ID and size list from the object the popup
        // returned. The server message is toasted whatever the code.
        Call<String> call = MallLuxuryDataManager.addToShopCart(userID, goodsID, supplierID,
                supplierInfo.getSupplierSizeInfos(), (call1, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                }, (call12, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call12));
        addRequestCallToMap("addToShopCart", call);
    }


    private void orderConfirmInfo(LuxurySupplierGoodsInfo supplierInfo) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        String goodsID = goodsGatherInfo.getGoodsInfo().getGoodsID();
        String supplierID = supplierInfo.getSupplierID();
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        Call<String> call = MallLuxuryDataManager.orderConfirmInfoByBuy(userID, goodsID, supplierID,
                supplierInfo.getSupplierSizeInfos(), (call1, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // On code 100 the order model goes to LuxuryOrderActivity as a Serializable
                    // "model" extra. Otherwise the server message is shown and the user stays on
                    // this page.
                    if (100 == response.code) {
                        Intent intent = new Intent(getPageContext(), LuxuryOrderActivity.class);
                        intent.putExtra("model", (Serializable) response.object);
                        startActivity(intent);
                    } else {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call12, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call12));
        addRequestCallToMap("orderConfirmInfoByBuy", call);
    }

}
