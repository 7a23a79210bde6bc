/*
 * Hosts a two-page region picker, with a region list and a search history, in a ViewPager that
 * sits inside a custom title bar. It also relays results from a search screen. The RadioGroup and
 * the ViewPager are kept in step both ways: checking a button turns to the page at that button's
 * index, and swiping checks the button at the new position. The search button opens
 * HotelSearchActivity with the cityID this activity was given. A RESULT_OK reply is passed back up
 * with this activity's city and country extras added.
 */
package com.zenvirix.huachat.module.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.ViewPagerAdapter;
import com.zenvirix.huachat.module.hotel.fragment.HotelRegionSelectFragment;
import com.zenvirix.huachat.module.hotel.fragment.HotelSearchHistoryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：酒店地区选择
 */
public class HotelRegionSelectActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    /**
     * Request code for the search screen, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_SEQRCH = 0;
    private TextView backTextView;
    private TextView searchTextView;

    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        View titleView = View.inflate(getPageContext(), R.layout.hotel_include_region_select_title, null);
        //重新添加顶部topView
        topViewManager().topView().removeAllViews();
        backTextView = getViewByID(titleView, R.id.tv_hirst_back);
        searchTextView = getViewByID(titleView, R.id.tv_hirst_search);
        radioGroup = getViewByID(titleView, R.id.rg_hotel_region_select);
        viewPager = getViewByID(titleView, R.id.vp_hotel_region_select);

        topViewManager().topView().addView(titleView);
    }

    private void initData() {
        fragments = new ArrayList<>();
        HotelRegionSelectFragment regionSelectFragment = new HotelRegionSelectFragment();
        fragments.add(regionSelectFragment);
        //搜索历史
        HotelSearchHistoryFragment historyFragment = new HotelSearchHistoryFragment();
        fragments.add(historyFragment);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Keeps both pages alive while off screen, so switching tabs does not rebuild either
        // fragment.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    private void initListener() {
        backTextView.setOnClickListener(this);
        searchTextView.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked id to its child index. The radio buttons must therefore be in
                // the same order as the fragments: first the region list, then the history.
                viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reverse of the mapping above, by position. It assumes the group has at least as
                // many children as there are pages.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful search that returns data is relayed. The result intent is reused, and
        // the city and country extras from this activity's own launch intent are added before
        // finishing. A cancelled search leaves this screen open.
        if (RESULT_OK == resultCode && REQUEST_CODE_SEQRCH == requestCode && data != null) {
            data.putExtra("cityID", getIntent().getStringExtra("cityID"));
            data.putExtra("cityName", getIntent().getStringExtra("cityName"));
            data.putExtra("countryName", getIntent().getStringExtra("countryName"));
            data.putExtra("countryNameEng", getIntent().getStringExtra("countryNameEng"));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Left empty because this screen makes no request of its own.
     */
    @Override
    protected void onPageLoad() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hirst_back:
                finish();
                break;
            case R.id.tv_hirst_search:
                Intent intent = new Intent(getPageContext(), HotelSearchActivity.class);
                intent.putExtra("cityID", getIntent().getStringExtra("cityID"));
                startActivityForResult(intent, REQUEST_CODE_SEQRCH);
                break;
        }

    }
}
