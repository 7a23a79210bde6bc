/*
 * Order screen that pages through four order lists, one for each state "0" to "3", under a shared
 * title bar whose search button opens a search page. The radio group and the pager mirror each
 * other: checking a button moves to the page at the same index, and swiping checks the button at
 * that position, so the group's children must be in page order. A search result is handed to every
 * list so all tabs filter by the same request.
 */
package com.zenvirix.huachat.module.hotel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.ViewPagerAdapter;
import com.zenvirix.huachat.module.hotel.activity.HotelIndexActivity;
import com.zenvirix.huachat.module.hotel.activity.HotelOrderSearchActivity;
import com.zenvirix.huachat.module.hotel.param.HotelOrderListReq;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店订单fragment
 */

public class HotelOrderFragment extends HHSoftUIBaseFragment {
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private List<Fragment> fragments;
    private boolean isFullScreen = false;
    /**
     * Request code that onActivityResult checks for the search page's result.
     */
    private static final int REQUEST_CODE_FOR_SEARCH = 1;
    private HotelOrderListReq req;
    @Override
    protected void onCreate() {
        if (isFullScreen()) {
            topViewManager().statusBarView().setVisibility(View.VISIBLE);
            topViewManager().statusBarView().getLayoutParams().height = HHSoftScreenUtils.statusBarHeight(getPageContext());
        }
        // The title bar's more button becomes the search icon and opens the order search page for
        // a result.
        topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.hotel_order_list_search,0,0,0);
        topViewManager().moreTextView().setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), HotelOrderSearchActivity.class);
            startActivityForResult(intent, REQUEST_CODE_FOR_SEARCH);
        });
        // The view is built and attached before initValue, which fills the pager that initView
        // looks up.
        View view = initView();
        containerView().addView(view);
        initValue();
        initListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_CODE_FOR_SEARCH:
                    // Reads the "model" extra as the search request; each page is cast to
                    // HotelOrderListFragment, which holds because initValue creates only that
                    // type.
                    req = (HotelOrderListReq) data.getSerializableExtra("model");
                    for (int i = 0; i < fragments.size(); i++) {
                        HotelOrderListFragment fragment = (HotelOrderListFragment) fragments.get(i);
                        fragment.search(req);
                    }
                    break;
            }
        }
    }

    private boolean isFullScreen() {
        return ((HotelIndexActivity) getActivity()).isFullScreen();
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.hotel_fragment_order, null);
        viewPager = view.findViewById(R.id.vp_hotel_order);
        radioGroup = view.findViewById(R.id.rg_hotel_order);

        return view;
    }

    private void initValue() {
        topViewManager().titleTextView().setText(R.string.my_order);
        fragments = new ArrayList<>();
        // Each list gets its order state as a string argument, from "0" to "3".
        for (int i = 0; i < 4; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("state", i + "");
            HotelOrderListFragment orderListFragment = new HotelOrderListFragment();
            orderListFragment.setArguments(bundle);
            fragments.add(orderListFragment);

        }

        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragments));
        // The limit equals the page count, so all four lists stay created while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    private void initListeners() {
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId))));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Assumes the radio group has a child for every page position.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

}
