/*
 * Hosts the seller's order lists as four pages and keeps the selected page and the selected radio
 * button in step in both directions. A click on the title opens the search screen. The returned
 * keyword and time range are stored here, and the list fragments read them through the getters
 * every time they load, so this activity owns the shared filter state. The "all" page reports
 * totals back through setCount, which reveals the hint line.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.ViewPagerAdapter;
import com.zenvirix.huachat.module.mall.fragment.MallSellerOrderListFragment;
import com.zenvirix.huachat.module.mall.model.MallOrderGatherInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理-卖家订单：four order-list pages (all, to confirm, to send, sent) in a ViewPager kept in
 * step with a RadioGroup; the title bar opens the search screen (mark 1, the seller hint).
 */
public class MallSellerOrderIndexActivity extends HHSoftUIBaseActivity {
    /**
     * Identifies the search screen's result in onActivityResult.
     */
    private static final int REQUEST_CODE_FOR_SEARCH = 10;
    /**
     * The position of each state is both the page index and the radio button index, so this order
     * must match the order of the buttons in the layout; "-1" is the all-orders page.
     */
    private static final String[] STATES = {"-1", "0", "1", "2"};
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private TextView totalTextView;
    private List<Fragment> fragments;
    /**
     * These are the filters every page sends until a search returns: no keyword and "0" for both
     * ends of the time range.
     */
    private String keyWord = "";
    private String startTime = "0";
    private String endTime = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleTextView = topViewManager().titleTextView();
        titleTextView.setBackgroundResource(R.drawable.shape_bg_blue_background_90);
        titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.search_gray, 0, 0, 0);
        titleTextView.setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getPageContext(), 8));
        titleTextView.setText(R.string.mall_order_search_hint_sell);
        // The title bar acts as a search box that spans the screen less 120dp. For example, a
        // screen 1080px wide at density 3 gets 1080 - 360 = 720px.
        titleTextView.getLayoutParams().width = HHSoftScreenUtils.screenWidth(getPageContext())
                - HHSoftDensityUtils.dip2px(getPageContext(), 120);
        titleTextView.getLayoutParams().height = HHSoftDensityUtils.dip2px(getPageContext(), 35);
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        titleTextView.setTextSize(12);
        titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_hint_text));
        titleTextView.setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), MallSellerOrderSearchActivity.class);
            intent.putExtra("mark", 1);
            startActivityForResult(intent, REQUEST_CODE_FOR_SEARCH);
        });
        View view = View.inflate(getPageContext(), R.layout.mall_activity_seller_order_index, null);
        viewPager = getViewByID(view, R.id.vp_seller_order);
        radioGroup = getViewByID(view, R.id.rg_seller_order);
        totalTextView = getViewByID(view, R.id.tv_seller_order_total_hint);
        // The totals line stays hidden until setCount receives data.
        totalTextView.setVisibility(View.GONE);
        containerView().addView(view);
        fragments = new ArrayList<>();
        for (String state : STATES) {
            fragments.add(MallSellerOrderListFragment.newInstance(state));
        }
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        // The limit equals the page count, so all four list fragments stay alive while the user
        // switches pages.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The index of the checked button among the group's children becomes the page index. This
        // only works if the group's direct children are the buttons, in STATES order.
        radioGroup.setOnCheckedChangeListener((group, checkedId) ->
                viewPager.setCurrentItem(radioGroup.indexOfChild(group.findViewById(checkedId))));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Moving between pages checks the button at the same index. The two listeners call
                // each other, but each call targets the index that is already current, so the
                // exchange settles.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data is used. The stored filters change for all pages,
        // but only the visible page is asked to search again; the other pages use the new filters
        // on their next load.
        if (RESULT_OK == resultCode && requestCode == REQUEST_CODE_FOR_SEARCH && data != null) {
            // Each value replaces the stored filter as it was sent; a missing extra gives null.
            keyWord = data.getStringExtra("content");
            startTime = data.getStringExtra("startTime");
            endTime = data.getStringExtra("endTime");
            ((MallSellerOrderListFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem())).orderSearch();
        }
    }

    /**
     * 成交总数和总金额，shown once the "all" page has loaded its first page.
     */
    public void setCount(MallOrderGatherInfo orderCountInfo) {
        // If the totals are null, the line keeps its previous visibility and text.
        if (orderCountInfo != null) {
            totalTextView.setVisibility(View.VISIBLE);
            // The line is built as label, count and unit, four spaces, then the money label, the
            // coin unit and the turnover amount.
            totalTextView.setText(getString(R.string.mall_order_total_turnover) + " "
                    + orderCountInfo.getTotalOrderCount() + " " + getString(R.string.mall_order_total_turnover_unit)
                    + "    " + getString(R.string.mall_order_total_turnover_money) + getString(R.string.hx_coin_unit)
                    + orderCountInfo.getTotalTurnover());
        }
    }

    /**
     * The list fragments call these getters on every load, so they always get the latest search
     * values.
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
