/*
 * Shows the buyer's orders as five swipeable list pages, one per order type, kept in step with a
 * row of radio buttons. The title bar is restyled into a search box; tapping it opens a search
 * page, and the keyword and time range it returns are stored here before the visible list is told
 * to search again. The stored filters are exposed through public getters.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.ViewPagerAdapter;
import com.zenvirix.huachat.module.mall.fragment.MallBuyerOrderListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表-买家订单列表
 */
public class MallBuyerOrderIndexActivity extends HHSoftUIBaseActivity {
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    /**
     * Ties the search page's result back to onActivityResult.
     */
    private static final int REQUEST_CODE_FOR_SEARCH = 10;
    private String keyWord = "", startTime = "0", endTime = "0";
    List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setBackgroundResource(R.drawable.shape_bg_blue_background_90);
        topViewManager().titleTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.search_gray, 0, 0, 0);
        topViewManager().titleTextView().setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getPageContext(), 8));
        topViewManager().titleTextView().setText(R.string.mall_order_search_hint_buy);
        // The search box spans the screen width less dip2px(120) and is dip2px(35) tall.
        topViewManager().titleTextView().getLayoutParams().width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 120);
        topViewManager().titleTextView().getLayoutParams().height = HHSoftDensityUtils.dip2px(getPageContext(), 35);
        topViewManager().titleTextView().setGravity(Gravity.CENTER_VERTICAL);
        topViewManager().titleTextView().setTextSize(12.0f);
        topViewManager().titleTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_hint_text));
        topViewManager().titleTextView().setPadding(HHSoftDensityUtils.dip2px(getPageContext(), 10), 0, HHSoftDensityUtils.dip2px(getPageContext(), 10), 0);
        topViewManager().titleTextView().setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), MallSellerOrderSearchActivity.class);
            // This buyer screen always sends mark 0 to the search page.
            intent.putExtra("mark", 0);
            startActivityForResult(intent, REQUEST_CODE_FOR_SEARCH);
        });
        initView();
        initValues();
        initListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && requestCode == REQUEST_CODE_FOR_SEARCH) {
            if (data == null)
                return;
            // Any extra missing from the result comes back as null and replaces the stored value,
            // including the "0" time defaults.
            keyWord = data.getStringExtra("content");
            startTime = data.getStringExtra("startTime");
            endTime = data.getStringExtra("endTime");
            ((MallBuyerOrderListFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem())).orderSearch();
        }
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.mall_activity_order_index, null);
        viewPager = getViewByID(view, R.id.vp_order);
        radioGroup = getViewByID(view, R.id.rg_order);
        containerView().addView(view);
    }

    private void initValues() {
        initData();
    }

    /**
     * The two listeners mirror each other: checking a button moves to the page at that button's
     * child index, and selecting a page checks the button at that index, so the group's children
     * must be in page order and number at least as many as the pages.
     */
    private void initListeners() {
        //RadioButton点击事件
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> viewPager.setCurrentItem(radioGroup.indexOfChild(radioGroup.findViewById(checkedId))));
        //ViewPager滑动事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData() {
        fragments = new ArrayList<>();
        // Five pages with order types "-1", "1", "2", "3", "4": index 0 is remapped to "-1" and
        // the rest use their index as text.
        int len = 5;
        for (int i = 0; i < len; i++) {
            String oType = i + "";
            if (i == 0) {
                oType = (i - 1) + "";
            }
            MallBuyerOrderListFragment fragment = MallBuyerOrderListFragment.newInstance(oType);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit equal to the page count keeps all five lists alive while the user switches
        // pages.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    /**
     * Before any search these getters return "" and "0".
     */
    public String getKeyWord() {
        return keyWord;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
