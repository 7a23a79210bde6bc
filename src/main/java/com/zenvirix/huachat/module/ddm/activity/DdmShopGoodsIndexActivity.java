/*
 * Two-tab screen listing a merchant's goods, with a ViewPager of two DdmShopGoodsListFragment
 * pages kept in step with a RadioGroup. The first page gets isSell "1" and the second "0", and
 * both get merchantId and source from the intent. Choosing a radio button moves to the page at the
 * same child index, and swiping checks the radio button at that index, so the order of the radio
 * buttons must match the page order.
 */
package com.zenvirix.huachat.module.ddm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.ViewPagerAdapter;
import com.zenvirix.huachat.module.ddm.fragment.DdmShopGoodsListFragment;

import java.util.ArrayList;
import java.util.List;

public class DdmShopGoodsIndexActivity extends HHSoftUIBaseActivity {

    private RadioGroup radioGroup;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.shop_goods_manger);
        containerView().addView(initView());
        initListeners();
        initData();
    }


    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.ddmshop_fragment_goods_index, null);
        viewPager = (ViewPager) getViewByID(view, R.id.vp_ddmshop_goods);
        radioGroup = (RadioGroup) getViewByID(view, R.id.rg_ddmshop_goods);
        return view;
    }

    private void initData() {
        List<Fragment> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            DdmShopGoodsListFragment fragment = new DdmShopGoodsListFragment();
            Bundle bundle = new Bundle();
            if (i == 0) {
                bundle.putString("isSell", "1");
            } else {
                bundle.putString("isSell", "0");
            }
            bundle.putString("merchantId", getIntent().getStringExtra("merchantId"));
            bundle.putString("source", getIntent().getStringExtra("source"));
            fragment.setArguments(bundle);
            list.add(fragment);
        }
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), list));
        // A limit equal to the page count keeps both fragments alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(list.size());
    }

    private void initListeners() {
        // radioButton 选择刷新
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The page index is the button's position among the group's children, which
                // assumes the buttons are direct children in page order.
                int index = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
                viewPager.setCurrentItem(index);
            }
        });
        // ViewPager 选择刷新
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // check() fires the checked-change listener above, which sets the page that is
                // already shown.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
