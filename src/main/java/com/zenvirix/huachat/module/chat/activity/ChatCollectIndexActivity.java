/*
 * Shows the collect list as three UserMyCollectFragment pages in a ViewPager, with a
 * PagerSlidingTabStrip titled from array_my_collect. onCreate sets the title, adds the inflated
 * layout, then styles the tabs. Each page gets a type of 1, 2 or 3 and a chat flag set to true.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.CommonPSTAdapter;
import com.zenvirix.huachat.module.user.activitymycollect.UserMyCollectFragment;
import com.zenvirix.huachat.utils.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class ChatCollectIndexActivity extends HHSoftUIBaseActivity {
    private PagerSlidingTabStrip pst;
    private ViewPager viewPager;
    private List<Fragment> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.my_collect);
        containerView().addView(initView());
        // This must run after initView, which assigns pst and viewPager; called earlier, both
        // fields are null.
        initPst();
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_my_collect, null);
        pst = (PagerSlidingTabStrip) getViewByID(view, R.id.pst_mc);
        viewPager = (ViewPager) getViewByID(view, R.id.vp_mc);
        return view;
    }

    private void initPst() {
        list = new ArrayList<Fragment>();
        list.add(getFragmentByType(1));
        list.add(getFragmentByType(2));
        list.add(getFragmentByType(3));
        String[] titles = getResources().getStringArray(R.array.array_my_collect);
        CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), list, titles);
        // The limit is the title count, so with three titles every page stays created while the
        // user swipes between tabs.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(adapter);
        // Ten dp are turned into pixels; on a screen with density 2.0 that is a 20 px gap between
        // pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        pst.setViewPager(viewPager);
        pst.setUnderlineColorResource(R.color.main_base_color);
        pst.setIndicatorHeight(HHSoftDensityUtils.dip2px(getPageContext(), 2));
        // The underline is given a color but zero height, so only the 2 dp indicator under the
        // selected tab is drawn.
        pst.setUnderlineHeight(0);
        pst.setIndicatorColorResource(R.color.main_base_color);
        pst.setTextColorResource(R.color.gray_text);
        pst.setSelectedTextColorResource(R.color.black_text);
        pst.setSelectedTextSize(HHSoftDensityUtils.sp2px(getPageContext(), 16));
        pst.setShouldExpand(true);
    }

    /**
     * Builds one page. The fragment reads "type" to choose which collect list to show, and reads
     * "chat" as true when opened from chat. Pages are added as types 1 to 3, in the same order as
     * the titles.
     */
    private Fragment getFragmentByType(int type) {
        Fragment f = new UserMyCollectFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        b.putBoolean("chat", true);
        f.setArguments(b);
        return f;
    }
}
