/*
 * Hosts the luxury order list as tabs: one MallLuxuryOrderFragment per title in
 * R.array.luxury_order_class_title, each given its tab index as the mark argument. The fragments
 * are paged by a ViewPager linked to a TabLayout. Every tab uses a custom layout whose text and
 * underline colours are switched by hand when the selection changes.
 */
package com.zenvirix.huachat.module.mallluxury.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseFragment;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.CommonPSTAdapter;

import java.util.ArrayList;
import java.util.List;

public class MallLuxuryOrderIndexFragment extends HHSoftUIBaseFragment {

    private TabLayout classTabLayout;
    private ViewPager orderViewPager;
    private List<Fragment> fragments;

    @Override
    protected void onCreate() {
        topViewManager().titleTextView().setText(R.string.luxury_order);
        containerView().addView(initView());
        init();
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.mall_luxury_fragment_order_index, null);
        classTabLayout = (TabLayout) view.findViewById(R.id.tl_luxury_order_class);
        orderViewPager = (ViewPager) view.findViewById(R.id.vp_luxury_order);
        return view;
    }

    private void init() {
        fragments = new ArrayList<>();
        String[] classTitles = getResources().getStringArray(R.array.luxury_order_class_title);
        for (int i = 0; i < classTitles.length; i++) {
            Bundle bundle = new Bundle();
            // mark is the zero-based tab index as a string, so the first title gets "0".
            // MallLuxuryOrderFragment sends it with its order list request.
            bundle.putString("mark", "" + i);
            MallLuxuryOrderFragment fragment = new MallLuxuryOrderFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        CommonPSTAdapter pstAdapter = new CommonPSTAdapter(getChildFragmentManager(), getPageContext(),
                fragments, classTitles);
        orderViewPager.setAdapter(pstAdapter);
        // Keeps every order fragment alive, so switching tabs does not recreate them; each one
        // refreshes through its own visibility handling.
        orderViewPager.setOffscreenPageLimit(fragments.size());
        // Custom tab views are applied after this call, since setupWithViewPager creates the tabs
        // from the adapter.
        classTabLayout.setupWithViewPager(orderViewPager);
        for (int i = 0; i < pstAdapter.getCount(); i++) {
            TabLayout.Tab tab = classTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.mall_luxury_include_tab_order);
            // Tab 0 is already selected before the listener below is added, so its selected
            // colours are set here directly.
            if (i == 0) {
                TextView tabText = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                tabText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                View tabLineView = tab.getCustomView().findViewById(R.id.tab_line);
                tabLineView.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
            }
            TextView tabText = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            // The custom layout carries its own text view, so the title is written into it for
            // every tab.
            tabText.setText(classTitles[i]);
        }
        classTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabText = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                tabText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                View tabLineView = tab.getCustomView().findViewById(R.id.tab_line);
                tabLineView.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                // Keeps the pager in step with the tapped tab.
                orderViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabText = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                tabText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                View tabLineView = tab.getCustomView().findViewById(R.id.tab_line);
                // Unselected tabs go back to black text and a white underline.
                tabLineView.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.white));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


}
