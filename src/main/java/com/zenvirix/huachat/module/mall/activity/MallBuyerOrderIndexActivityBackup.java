/*
 * Shows the buyer order list with a sliding tab strip instead of radio buttons. It builds one list
 * page per entry in the order_state array and passes the same array to the adapter as tab titles,
 * so tab and page counts always match. After the adapter is set the strip is bound to the pager
 * and styled.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.CommonPSTAdapter;
import com.zenvirix.huachat.module.mall.fragment.MallBuyerOrderListFragment;
import com.zenvirix.huachat.utils.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表-买家订单列表
 */
public class MallBuyerOrderIndexActivityBackup extends HHSoftUIBaseActivity {
    /**
     * tab实现控件
     */
    private PagerSlidingTabStrip pstTabStrip;
    private ViewPager viewPager;
    private CommonPSTAdapter adapter;
    private List<Fragment> fragList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getPageContext(), R.layout.activity_user_order_bargain_main, null);
        pstTabStrip = getViewByID(view, R.id.pt_my_order);
        viewPager = getViewByID(view, R.id.pt_vp_my_order);
        containerView().addView(view);
        topViewManager().titleTextView().setText(R.string.order_mall);
        addDataToView();
    }

    /**
     * 将数据加到view中
     */
    private void addDataToView() {
        fragList = new ArrayList<>();
        // With N titles there are N pages; the first gets order type "-1" and the others their
        // index, so four titles give "-1", "1", "2", "3".
        int len = getResources().getStringArray(R.array.order_state).length;
        for (int i = 0; i < len; i++) {
            String oType = i + "";
            if (i == 0) {
                oType = (i - 1) + "";
            }
            MallBuyerOrderListFragment fragment = MallBuyerOrderListFragment.newInstance(oType);
            fragList.add(fragment);
        }

        adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragList, getResources().getStringArray(R.array.order_state));
        viewPager.setAdapter(adapter);
        pstTabStrip.setViewPager(viewPager);
        initDataView();
    }

    /**
     * 初始化数据view
     */
    private void initDataView() {
        // 设置ViewPager最大缓存的页面个数
        viewPager.setOffscreenPageLimit(4);
        // 设置Page之间间距
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        // 10dp becomes pixels through the display density, for example 30 px at density 3, and is
        // used as the gap between pages.
        viewPager.setPageMargin(pageMargin);
        // 设置底部线的颜色
        pstTabStrip.setUnderlineColorResource(R.color.main_base_color);
        // 设置指示条的高度
        pstTabStrip.setIndicatorHeight(HHSoftDensityUtils.dip2px(getPageContext(), 2));
        // The full-width bottom line gets zero height, leaving the 2dp indicator under the
        // selected tab as the only line.
        pstTabStrip.setUnderlineHeight(0);
        // 设置指示条的颜色
        pstTabStrip.setIndicatorColorResource(R.color.main_base_color);
        // 设置标签文字颜色
        pstTabStrip.setTextColorResource(R.color.black_text);
        pstTabStrip.setSelectedTextColorResource(R.color.main_base_color);
        // 设置是否均分标签页
        pstTabStrip.setShouldExpand(true);
    }
}
