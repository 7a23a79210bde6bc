/*
 * Builds the luxury mall home screen: a custom top bar with back, keyword search and
 * search-by-image actions, an advert banner, a paged grid of menu entries with dot indicators, and
 * a brand list driven by a shared countdown task. onCreate lays out the views and then fires three
 * independent requests. Each success callback stores its list in a field and fills only its own
 * section, so the sections can appear in any order. The picture chooser opened from the top bar
 * returns through onActivityResult, which forwards the first picked image to the brand goods
 * screen. The countdown task is created right after the brand adapter and is detached and
 * cancelled when the view is destroyed.
 */
package com.zenvirix.huachat.module.mallluxury.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.manager.MallLuxuryDataManager;
import com.zenvirix.huachat.model.AdvertInfo;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.module.mallluxury.activity.LuxuryKeywordSearchActivity;
import com.zenvirix.huachat.module.mallluxury.activity.MallLuxuryBrandGoodsActivity;
import com.zenvirix.huachat.module.mallluxury.adapter.MallLuxuryIndexBrandAdapter;
import com.zenvirix.huachat.module.mallluxury.adapter.MallLuxuryIndexMenuAdapter;
import com.zenvirix.huachat.module.mallluxury.model.MallLuxuryBrandInfo;
import com.zenvirix.huachat.module.mallluxury.model.MallLuxuryMenuInfo;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.utils.countdown.CountDownTask;
import com.zenvirix.huachat.view.HHAtMostListView;
import com.zenvirix.huachat.view.banner.CommonBannerNormalClickListener;
import com.zenvirix.huachat.view.banner.CommonBannerNormalViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MallLuxuryIndexFrament extends HHSoftUIBaseFragment implements View.OnClickListener {

    private TextView backTextView, searchTextView, matchImageTextView;
    private BannerView bannerView;
    private LinearLayout serviceLayout, menuIndicatorLayout;
    private ViewPager menuViewPager;
    private HHAtMostListView brandListView;

    private List<AdvertInfo> advertList;
    private List<MallLuxuryBrandInfo> brandInfoList;
    private List<MallLuxuryMenuInfo> menuInfos;
    /**
     * Set only in startCountDown, which runs straight after brandAdapter is created;
     * cancelCountDown relies on this field being set whenever brandAdapter is.
     */
    private CountDownTask mCountDownTask;
    private MallLuxuryIndexBrandAdapter brandAdapter;

    @Override
    protected void onCreate() {
        // The base top bar is emptied so the bar inflated in initTopView replaces it instead of
        // being added next to it.
        topViewManager().topView().removeAllViews();
        initTopView();
        // The content view has to be inflated and its children bound first, because initValues and
        // initListeners use bannerView and serviceLayout.
        containerView().addView(initView());
        initValues();
        initListeners();
        // None of these three loads waits for another. A failed or non-100 response leaves only
        // its own section empty.
        getAdvertList();
        getLuxuryMenuArea();
        getBrandList();
    }

    private void initTopView() {
        View topView = View.inflate(getPageContext(), R.layout.mall_luxury_include_index_top, null);
        backTextView = (TextView) topView.findViewById(R.id.tv_mliidextop_back);
        searchTextView = (TextView) topView.findViewById(R.id.tv_mliidextop_search);
        matchImageTextView = (TextView) topView.findViewById(R.id.tv_mliidextop_match_image);
        topViewManager().topView().addView(topView);

        backTextView.setOnClickListener(view -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        searchTextView.setOnClickListener(view -> {
            Intent intent = new Intent(getPageContext(), LuxuryKeywordSearchActivity.class);
            intent.putExtra("goodsType", "0");
            startActivity(intent);
        });
        // Opens the image chooser limited to one picture; the picked image is handled in
        // onActivityResult.
        matchImageTextView.setOnClickListener(view -> ImageUtils.pictureChoose(this, PictureMimeType.ofImage(), 1, false));
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.mall_luxury_fragment_index, null);
        bannerView = (BannerView) view.findViewById(R.id.bv_mlfindex_advert);
        serviceLayout = (LinearLayout) view.findViewById(R.id.ll_mlfindex_service);
        menuViewPager = (ViewPager) view.findViewById(R.id.vp_mlfindex_menu);
        menuIndicatorLayout = (LinearLayout) view.findViewById(R.id.ll_mlfidex_menu_indicator);
        brandListView = (HHAtMostListView) view.findViewById(R.id.lv_mlfindex_brand);
        return view;
    }

    private void initValues() {
        int width = HHSoftScreenUtils.screenWidth(getPageContext());
        // Banner height is two fifths of the screen width, a 5:2 shape like the default_img_5_2
        // drawable. For a 1080 px wide screen that is 1080 * 2 / 5 = 432 px, and integer division
        // drops any remainder.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width * 2 / 5);
        bannerView.setLayoutParams(params);
    }

    private void initListeners() {
        serviceLayout.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // Runs before super so the adapter is detached from the countdown while the view is being
        // destroyed.
        cancelCountDown();
        super.onDestroyView();
    }

    private void cancelCountDown() {
        // brandAdapter is set only in initBrandList, which calls startCountDown at once, so a
        // non-null adapter means mCountDownTask exists. If the brand list never loaded, nothing is
        // cancelled.
        if (brandAdapter != null) {
            brandAdapter.setCountDownTask(null);
            mCountDownTask.cancel();
        }
    }

    private void startCountDown() {
        // Each call creates a new task and hands it to the adapter.
        mCountDownTask = CountDownTask.create();
        brandAdapter.setCountDownTask(mCountDownTask);
    }

    private void getAdvertList() {
        MainDataManager.mainAdvertData(UserInfoUtils.getUserID(getPageContext()), "5", (call, response) -> {
            // Only code 100 counts as success; any other code or a failure leaves the banner as it
            // was.
            if (100 == response.code) {
                advertList = response.object;
                initAdvert();
            }
        }, (call, throwable) -> {

        });
    }

    private void initAdvert() {
        // With no adverts, one entry with image "default" is added so the banner still has a page;
        // the view holder is given R.drawable.default_img_5_2.
        if (advertList.size() == 0) {
            AdvertInfo indexAdvertInfo = new AdvertInfo();
            indexAdvertInfo.setAdvertImg("default");
            advertList.add(indexAdvertInfo);
        }
        bannerView.setIndicatorVisible(false);
        List<String> urlPath = new ArrayList<>();
        // Paths keep advertList order, and the click listener is given that same list.
        for (AdvertInfo adv : advertList) {
            urlPath.add(adv.getAdvertImg());
        }
        bannerView.setBannerPageClickListener(new CommonBannerNormalClickListener(3, getPageContext(), advertList));
        bannerView.setPages(urlPath, () -> new CommonBannerNormalViewHolder(1, 0, R.drawable.default_img_5_2));
        // Auto-scroll starts only with two or more pages, so a single advert or the placeholder
        // stays still.
        if (advertList != null && advertList.size() > 1) {
            bannerView.start();
        }
    }

    private void getLuxuryMenuArea() {
        MallLuxuryDataManager.luxuryMenuArea((call, response) -> {
            if (100 == response.code) {
                menuInfos = response.object;
                initLuxuryMenu();
            }
        }, (call, throwable) -> {
        });
    }

    private void initLuxuryMenu() {
        // The height is chosen before padding, because padding raises the size to a multiple of
        // six. Up to three real entries get 60 dp, and more get 120 dp.
        if (menuInfos.size() <= 3) {
            menuViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 60)));
        } else {
            menuViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 120)));
        }
        // Pads the list with empty items up to a multiple of six so every page is full. For
        // example, 8 entries give 8 % 6 = 2, so 4 blanks are added for 12 entries and two pages.
        // An empty list stays empty and yields no pages.
        if (menuInfos.size() % 6 != 0) {
            int count = 6 - menuInfos.size() % 6;
            for (int i = 0; i < count; i++) {
                menuInfos.add(new MallLuxuryMenuInfo());
            }
        }
        List<List<MallLuxuryMenuInfo>> infos = new ArrayList<>();
        for (int i = 0; i < menuInfos.size() / 6; i++) {
            // subList returns views backed by menuInfos, so menuInfos must not change size while
            // these pages are in use.
            infos.add(menuInfos.subList(i * 6, (i + 1) * 6));
        }
        // Keeps every menu page alive instead of recreating pages during swipes.
        menuViewPager.setOffscreenPageLimit(infos.size());
        menuViewPager.setAdapter(new MallLuxuryIndexMenuAdapter(getPageContext(), infos));
        // Dots are hidden when there is one page or none.
        if (infos.size() <= 1) {
            menuIndicatorLayout.setVisibility(View.GONE);
        } else {
            menuIndicatorLayout.setVisibility(View.VISIBLE);
        }
        initLuxuryMenuIndicator();
        menuViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Rebuilds all dots instead of toggling two, reading the new page from
                // getCurrentItem.
                initLuxuryMenuIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initLuxuryMenuIndicator() {
        menuIndicatorLayout.removeAllViews();
        // This is a page count only because initLuxuryMenu padded menuInfos to a multiple of six;
        // for example, 12 entries give 2 dots.
        int size = menuInfos.size() / 6;
        int padding = HHSoftDensityUtils.dip2px(getPageContext(), 5);
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setPadding(padding, padding, padding, padding);
            // The dot at the current page index uses the blue drawable, and all others use the
            // normal one.
            if (i == menuViewPager.getCurrentItem()) {
                imageView.setImageResource(R.drawable.banner_indicator_blue);
            } else {
                imageView.setImageResource(R.drawable.banner_indicator_normal);
            }
            menuIndicatorLayout.addView(imageView);
        }
    }

    /**
     * Each successful response replaces the brand adapter and starts a fresh countdown through
     * initBrandList.
     */
    public void getBrandList() {
        MallLuxuryDataManager.brandThemeList(UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
            if (response.code == 100) {
                brandInfoList = response.object;
                initBrandList();
            }
        }, (call, throwable) -> {
        });
    }

    private void initBrandList() {
        brandListView.setDividerHeight(0);
        brandAdapter = new MallLuxuryIndexBrandAdapter(getPageContext(), brandInfoList);
        brandListView.setAdapter(brandAdapter);
        startCountDown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick does nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // picture chooser result
                case PictureConfig.CHOOSE_REQUEST:
                    if (null != data) {
                        // Only the first selected item is used, matching the one-picture limit in
                        // initTopView. An empty path opens nothing.
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        if (!TextUtils.isEmpty(selectList.get(0).getPath())) {
                            Intent intent = new Intent(getPageContext(), MallLuxuryBrandGoodsActivity.class);
                            intent.putExtra("image_path", selectList.get(0).getPath());
                            startActivity(intent);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // serviceLayout is the only view registered with this listener; it opens a web page titled
        // by R.string.luxury_authentic.
        if (view.getId() == R.id.ll_mlfindex_service) {
            Intent intent = new Intent(getPageContext(), UserWebUrlActivity.class);
            intent.putExtra("title", getString(R.string.luxury_authentic));
            intent.putExtra("url", "https://mweb.example/explain/17.html");
            startActivity(intent);
        }
    }
}
