/*
 * Hosts the luxury mall's four tabs (home, filter, shopping cart and orders) under a bottom
 * RadioGroup. Each tab's fragment is kept alive and tabs switch by hiding and showing fragments.
 * Every change of the checked button calls checkItemFragment. It reuses the fragment tagged with
 * that tab's ID or creates one through getFragment, then hides the current fragment and shows the
 * new one. onNewIntent lets an incoming intent choose the tab: mark 1 selects the cart, and any
 * other value selects home and reloads its brand list.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mallluxury.fragment.MallLuxuryFilterFragment;
import com.zenvirix.huachat.module.mallluxury.fragment.MallLuxuryIndexFrament;
import com.zenvirix.huachat.module.mallluxury.fragment.MallLuxuryOrderIndexFragment;
import com.zenvirix.huachat.module.mallluxury.shopcart.MallLuxuryShopCartFragment;

public class MallLuxuryIndexActivity extends HHSoftUIBaseActivity {

    /** 底部导航 */
    private RadioGroup radioGroup;
    /** 当前页 */
    private Fragment currentFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared top bar is emptied, so this screen shows no base title bar.
        topViewManager().topView().removeAllViews();
        containerView().addView(initView());

        radioGroup.setOnCheckedChangeListener((radioGroup, id) ->
                checkItemFragment(id)
        );
        // The home fragment is shown at start by calling checkItemFragment directly, not through
        // the change listener.
        checkItemFragment(R.id.rb_mlindex_index);
    }

    /**初始化界面*/
    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.mall_luxury_activity_index, null);
        radioGroup = view.findViewById(R.id.rg_mlindex);
        return view;
    }

    /**切换fragment*/
    private void checkItemFragment(int id) {
        FragmentTransaction transaton=getSupportFragmentManager().beginTransaction();
        // Fragments are tagged with the tab's view ID as a string, so returning to a tab finds and
        // reuses the same instance instead of adding another.
        Fragment newFragment = getSupportFragmentManager().findFragmentByTag("" + id);
        if (newFragment == null) {
            newFragment = getFragment(id);
            transaton.add(R.id.fl_mlindex, newFragment, "" + id);
        }
        if (currentFragment != null) {
            // onPause is called directly on the outgoing fragment, because hiding it alone does
            // not change its lifecycle state.
            currentFragment.onPause();
            transaton.hide(currentFragment);
        }
        currentFragment = newFragment;
        transaton.show(newFragment);
        // commitAllowingStateLoss lets the switch go through even after state has been saved,
        // though the change can then be lost on restore.
        transaton.commitAllowingStateLoss();
    }

    /**获取fragment*/
    private Fragment getFragment(int id) {
        // Only the four tab IDs create a fragment. Any other ID returns null.
        Fragment fragment = null;
        switch (id) {
            //首页
            case R.id.rb_mlindex_index:
                fragment = new MallLuxuryIndexFrament();
                break;
            //分类
            case R.id.rb_mlindex_filter:
                fragment = new MallLuxuryFilterFragment();
                break;
            //购物车
            case R.id.rb_mlindex_shop_cart:
                fragment = new MallLuxuryShopCartFragment();
                break;
            //订单
            case R.id.rb_mlindex_order:
                fragment = new MallLuxuryOrderIndexFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int mark = intent.getIntExtra("mark", 0);
        if (1 == mark) {//购物车
            radioGroup.check(R.id.rb_mlindex_shop_cart);
        } else {
            radioGroup.check(R.id.rb_mlindex_index);
            // The cast relies on the home fragment being current. radioGroup.check makes it
            // current through the listener when another tab was selected, and getBrandList then
            // reloads its brands.
            MallLuxuryIndexFrament indexFrament= (MallLuxuryIndexFrament) currentFragment;
            indexFrament.getBrandList();
        }
    }
}
