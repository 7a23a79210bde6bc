/*
 * Shows reservations as three swipeable PlasticReserveListFragment pages in a ViewPager, kept in
 * step with a RadioGroup of tabs. Checking a radio button moves the pager to that button's child
 * index, and swiping checks the button at the new page's index. So the order of the radio children
 * must match the page order. Each page receives a "state" argument that selects its list.
 */
package com.zenvirix.huachat.module.plastic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseFragment;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * description:预约列表的Fragment
 */
public class PlasticIndexReserveFragment extends HHSoftUIBaseFragment {
    private RadioGroup radioGroup;
    private ViewPager viewPager;

    @Override
    protected void onCreate() {
        initView();
        initValues();
        initListeners();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.plastic_fragment_reserve_index, null);
        viewPager = getViewByID(view, R.id.vp_plastic_reserve);
        radioGroup = getViewByID(view, R.id.rg_plastic_reserve);
        containerView().addView(view);
    }

    private void initValues() {
        topViewManager().titleTextView().setText(R.string.plastic_reserve);
        initData();
    }

    private void initListeners() {
        // The checked id is turned into its child index, so the buttons must be direct children in
        // page order.
        radioGroup.setOnCheckedChangeListener((group, i) -> viewPager.setCurrentItem(radioGroup.indexOfChild(radioGroup.findViewById(i))));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking the page's button fires the checked listener above, which asks for the
                // page already shown.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * description：初始化数据
     */
    private void initData() {
        List<Fragment> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            PlasticReserveListFragment listFragment = new PlasticReserveListFragment();
            Bundle args = new Bundle();
            // Pages 0, 1 and 2 receive state "0", "1" and "4".
            if (2 == i) {
                args.putString("state", "4");
            } else {
                args.putString("state", "" + i);
            }
            listFragment.setArguments(args);
            list.add(listFragment);
        }
        viewPager.setAdapter(new ViewPagerAdapter(getActivity().getSupportFragmentManager(), list));
        // A limit equal to the page count keeps all three list pages alive, so switching tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit(list.size());
    }
}
