/*
 * Hosts the three tour tabs (projects, collections and reservations) as fragments inside a single
 * container, switched from a custom bottom bar. The default top bar is cleared, and the bottom bar
 * is inflated into the content view. Each tab's fragment is created on first use, tagged "1" to
 * "3", and afterwards only shown or hidden, so each tab keeps its state. The projects tab is shown
 * at start.
 */
package com.zenvirix.huachat.module.tour.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;

public class TourIndexActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

    private LinearLayout projectLayout;
    private RadioButton projectButton;
    private LinearLayout collectLayout;
    private RadioButton collectButton;
    private LinearLayout reserveLayout;
    private RadioButton reserveButton;

    FragmentManager mFragment;
    /**
     * The fragment now visible; it is null before the first switch, including after the activity
     * is recreated.
     */
    Fragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initValues();
        initListener();
    }

    public void initView() {
        View view = View.inflate(this, R.layout.tour_activity_base_index, null);
        containerView().addView(view);
    }

    private void initValues() {
        topViewManager().topView().removeAllViews();
        initBottomView();
        mFragment = getSupportFragmentManager();
        // initBottomView must have run before this call, and the fragment manager must be set,
        // because checkItemFragment uses mFragment at once.
        checkItemFragment(1);
    }

    private void initListener() {
        projectLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        reserveLayout.setOnClickListener(this);
    }

    private void initBottomView() {
        View bottomView = View.inflate(this, R.layout.tour_include_index_bottom, null);
        projectLayout = (LinearLayout) getViewByID(bottomView, R.id.ll_tour_index_project);
        projectButton = (RadioButton) getViewByID(bottomView, R.id.rb_tour_index_peoject);
        collectLayout = (LinearLayout) getViewByID(bottomView, R.id.ll_tour_index_collect);
        collectButton = (RadioButton) getViewByID(bottomView, R.id.rb_tour_index_collect);
        reserveLayout = (LinearLayout) getViewByID(bottomView, R.id.ll_tour_index_reserve);
        reserveButton = (RadioButton) getViewByID(bottomView, R.id.rb_tour_index_reserve);
        contentView().addView(bottomView);
    }

    /**
     * 切换显示的Fragment
     */
    private void checkItemFragment(int type) {
        FragmentTransaction ft = mFragment.beginTransaction();
        // Tabs are looked up by their number as a string tag, so a fragment restored by the system
        // after recreation is reused instead of added twice.
        Fragment fragment = mFragment.findFragmentByTag(type + "");
        if (fragment == null) {
            // Tab numbers start at 1 and getFragment positions start at 0, so tab 2 maps to
            // position 1, the collect fragment.
            fragment = getFragment(type - 1);
            ft.add(R.id.tour_fl_index, fragment, type + "");
        }
        if (mCurrentFragment != null) {
            mCurrentFragment.onPause();
            ft.hide(mCurrentFragment);
        } else {
            // With no current fragment, any fragments restored under tags 1 to 3, other than the
            // target, are hidden so that only one tab shows.
            for (int i = 1; i <= 3; i++) {
                Fragment restored = mFragment.findFragmentByTag(i + "");
                if (restored != null && restored != fragment) {
                    ft.hide(restored);
                }
            }
        }
        mCurrentFragment = fragment;
        ft.show(fragment);
        // Allowing state loss lets the switch commit even after the activity has saved its state,
        // instead of throwing.
        ft.commitAllowingStateLoss();
    }

    /**
     * Returns null for any position outside 0 to 2; the callers here only pass tabs 1 to 3.
     */
    private Fragment getFragment(int position) {
        switch (position) {
            case 0:
                return new TourIndexProjectFragment();
            case 1:
                return new TourIndexCollectFragment();
            case 2:
                return new TourIndexReserveFragment();

        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The three buttons are checked and unchecked explicitly for each tab before the fragment
        // switch.
        switch (v.getId()) {
            case R.id.ll_tour_index_collect:
                collectButton.setChecked(true);
                projectButton.setChecked(false);
                reserveButton.setChecked(false);
                checkItemFragment(2);
                break;
            case R.id.ll_tour_index_project:
                projectButton.setChecked(true);
                collectButton.setChecked(false);
                reserveButton.setChecked(false);
                checkItemFragment(1);
                break;
            case R.id.ll_tour_index_reserve:
                projectButton.setChecked(false);
                collectButton.setChecked(false);
                reserveButton.setChecked(true);
                checkItemFragment(3);
                break;
        }
    }
}
