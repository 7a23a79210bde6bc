/*
 * Hosts a two-tab screen where a bottom bar with a guide tab and an order tab switches between
 * GuideIndexMainFragment and GuideIndexOrderFragment inside the hh_fl_base_main container. Each
 * fragment is created on its first selection and added under the tag "1" or "2". After that it is
 * only hidden or shown, so it keeps its state. mCurrentFragment tracks the shown one so the next
 * switch can hide it. After recreation the saved fragments are found by tag, and the order tab is
 * selected again if its fragment was visible.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.carguide.fragment.GuideIndexMainFragment;
import com.zenvirix.huachat.module.carguide.fragment.GuideIndexOrderFragment;

public class GuideIndexActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    private LinearLayout carguideLayout, orderLayout;
    private RadioButton carguideBotton, orderButton;
    private FragmentManager mFragManager;
    private Fragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mainView = View.inflate(this, R.layout.hh_activity_base_main, null);
        containerView().addView(mainView);
        // The top bar is emptied, so this screen shows no title row.
        topViewManager().topView().removeAllViews();
        initBottomView();
        mFragManager = getSupportFragmentManager();
        // 默认显示第一个
        int checkedId = 1;
        // Only on recreation can a fragment tagged "2" already exist; if it is not hidden, the
        // order tab was the last one shown.
        if (savedInstanceState != null) {
            Fragment orderFragment = mFragManager.findFragmentByTag("2");
            if (orderFragment != null && !orderFragment.isHidden()) {
                checkedId = 2;
            }
        }
        carguideBotton.setChecked(checkedId == 1);
        orderButton.setChecked(checkedId == 2);
        checkItemFragment(checkedId);
        carguideLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //首页
            case R.id.ll_guide_index_carguide:
                // The two buttons are checked and unchecked by hand so that only one appears
                // checked.
                carguideBotton.setChecked(true);
                orderButton.setChecked(false);
                checkItemFragment(1);
                break;
            //订单
            case R.id.ll_guide_index_order:
                carguideBotton.setChecked(false);
                orderButton.setChecked(true);
                checkItemFragment(2);
                break;
            default:
                break;
        }

    }

    /**
     * 初始化底部布局
     */
    private void initBottomView() {
        View bottomView = View.inflate(this, R.layout.guide_include_index_bottom, null);
        carguideLayout = (LinearLayout) getViewByID(bottomView, R.id.ll_guide_index_carguide);
        carguideBotton = (RadioButton) getViewByID(bottomView, R.id.rb_guide_index_carguide);
        orderLayout = (LinearLayout) getViewByID(bottomView, R.id.ll_guide_index_order);
        orderButton = (RadioButton) getViewByID(bottomView, R.id.rb_guide_index_order);
        // The bar is 50dp tall, converted to pixels, and added to contentView.
        contentView().addView(bottomView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 50)));
    }

    protected void checkItemFragment(int id) {
        FragmentTransaction transaction = mFragManager.beginTransaction();
        // The tag equals the tab id, so an existing fragment is reused; getFragment takes id - 1,
        // mapping 1 to the main fragment and 2 to the order fragment.
        Fragment currentFragment = mFragManager.findFragmentByTag(id + "");
        if (currentFragment == null) {
            currentFragment = getFragment(id - 1);
            transaction.add(R.id.hh_fl_base_main, currentFragment, id + "");
        }
        //如果之前有正在显示的fragment则隐藏
        if (mCurrentFragment != null) {
            // The outgoing fragment gets onPause called directly before it is hidden; selecting
            // the tab already shown hides and shows the same fragment within one transaction.
            mCurrentFragment.onPause();
            transaction.hide(mCurrentFragment);
        }
        mCurrentFragment = currentFragment;
        transaction.show(currentFragment);
        // Commits even after the state has been saved, with the cost that this change can be lost
        // if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    protected Fragment getFragment(int id) {
        switch (id) {
            case 0:
                return new GuideIndexMainFragment();
            case 1:
                return new GuideIndexOrderFragment();
            default:
                return null;
        }
    }
}
