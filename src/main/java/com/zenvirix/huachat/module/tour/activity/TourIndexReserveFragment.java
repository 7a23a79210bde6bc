/*
 * Hosts three reservation pages, one TourReserveListFragment per state, in a ViewPager kept in
 * step with a RadioGroup of tabs. The title's more button opens a date-range filter popup;
 * choosing a range stores the start and end dates and passes them to every page through filter.
 */
package com.zenvirix.huachat.module.tour.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseFragment;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.ViewPagerAdapter;
import com.zenvirix.huachat.module.tour.window.TourProjectFilterPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class TourIndexReserveFragment extends HHSoftUIBaseFragment {

    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private List<Fragment> fragments;
    /**
     * Both dates start as "0" and are handed to each page as its initial start and end arguments.
     */
    private String startDate = "0";
    private String endDate = "0";

    /**
     * Created on the first tap of the more button and reused after that.
     */
    private TourProjectFilterPopupWindow popupWindow;

    @Override
    protected void onCreate() {
        initView();
        initValues();
        initListener();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.tour_fragment_reserve_index, null);
        viewPager = getViewByID(view, R.id.vp_tour_reserve);
        radioGroup = getViewByID(view, R.id.rg_tour_reserve);
        containerView().addView(view);
    }

    private void initValues() {
        topViewManager().titleTextView().setText(R.string.plastic_reserve);
        topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.tour_my_reserve_filter), null, null, null);
        initData();
    }

    private void initData() {
        fragments = new ArrayList<>();
        // Page order here is the tab order: index 0 and 1 get state "0" and "1", and index 2 gets
        // state "4".
        for (int i = 0; i < 3; i++) {
            Fragment fragment = new TourReserveListFragment();
            Bundle bundle = new Bundle();
            // the third tab uses state "4"
            if (2 == i) {
                bundle.putString("state", "4");
            } else {
                bundle.putString("state", i + "");
            }
            bundle.putString("start", startDate);
            bundle.putString("end", endDate);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every page's fragment retained while another page
        // is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    private void initListener() {
        topViewManager().moreTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow == null) {
                    popupWindow = new TourProjectFilterPopupWindow(getPageContext(), containerView());
                }
                // The callback is replaced on every tap; it expects a Bundle holding "start" and
                // "end" strings, closes the popup, and refreshes each page with the new range.
                popupWindow.setData(new HHSoftCallBack() {
                    @Override
                    public void callBack(Object data) {
                        popupWindow.dismiss();
                        Bundle bundle = (Bundle) data;
                        startDate = bundle.getString("start");
                        endDate = bundle.getString("end");
                        // The cast holds because initData fills fragments only with
                        // TourReserveListFragment instances.
                        for (int i = 0; i < fragments.size(); i++) {
                            ((TourReserveListFragment) fragments.get(i)).filter(startDate, endDate);
                        }
                    }
                });
                popupWindow.showAsDropDown(topViewManager().topView());
            }
        });

        // The checked button's index among the group's children is used as the page number, so the
        // children must be in page order.
        radioGroup.setOnCheckedChangeListener((group, checkedId) ->
                viewPager.setCurrentItem(radioGroup.indexOfChild(radioGroup.findViewById(checkedId))));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Mirrors swipes back to the tabs; position must be a valid child index of the
                // radio group.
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
}
