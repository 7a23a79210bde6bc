/*
 * Hosts three bottom tabs (project, collect, reserve) whose fragments share the container
 * fl_index. Tapping a tab layout checks its radio button, unchecks the other two and calls
 * checkItemFragment with tab number 1, 2 or 3. checkItemFragment keeps one fragment per tab, found
 * by a tag made from that number and created through getFragment on first use. It then hides the
 * fragment that was showing and shows the chosen one. The bottom views must be inflated before the
 * listeners are attached, and mFragManager must be set before the first switch; the project tab
 * opens first.
 */
package com.zenvirix.huachat.module.plastic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;

/**
 * <p>
 * 塑料首页的三个fragment
 */
public class PlasticIndexActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    private FragmentManager mFragManager;
    private RadioButton collectButton, projectBotton, reserveButton;
    private LinearLayout collectLayout, projectLayout, reserveLayout;
    /**
     * Null until the first switch; while it is null, checkItemFragment hides every tagged fragment
     * instead of a single previous one.
     */
    private Fragment mCurrentFragment;//当前碎片


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initValues();
        initListeners();
    }

    private void initView() {
        View view = View.inflate(this, R.layout.activity_base_index, null);
        containerView().addView(view);
    }

    private void initValues() {
        // Clears the base activity's top bar content; the tabs' own content is shown below it.
        topViewManager().topView().removeAllViews();
        initBottomView();
        // Assigned before checkItemFragment(1), which dereferences it straight away.
        mFragManager = getSupportFragmentManager();
        checkItemFragment(1);

    }

    private void initListeners() {
        projectLayout.setOnClickListener(this);
        reserveLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tab numbers are project 1, collect 2 and reserve 3; each number is both the fragment
            // tag and getFragment's index plus one.
            case R.id.ll_plastic_index_project:
                projectBotton.setChecked(true);
                collectButton.setChecked(false);
                reserveButton.setChecked(false);
                checkItemFragment(1);
                break;
            case R.id.ll_plastic_index_reserve:
                projectBotton.setChecked(false);
                collectButton.setChecked(false);
                reserveButton.setChecked(true);
                checkItemFragment(3);
                break;
            case R.id.ll_plastic_index_collect:
                collectButton.setChecked(true);
                projectBotton.setChecked(false);
                reserveButton.setChecked(false);
                checkItemFragment(2);
                break;
            default:
                break;
        }
    }

    /**
     * description：初始化底部的布局
     */
    private void initBottomView() {
        View view = View.inflate(this, R.layout.plastic_include_index_bottom, null);
        projectLayout = getViewByID(view, R.id.ll_plastic_index_project);
        projectBotton = getViewByID(view, R.id.rb_plastic_index_peoject);
        collectLayout = getViewByID(view, R.id.ll_plastic_index_collect);
        collectButton = getViewByID(view, R.id.rb_plastic_index_collect);
        reserveLayout = getViewByID(view, R.id.ll_plastic_index_reserve);
        reserveButton = getViewByID(view, R.id.rb_plastic_index_reserve);
        contentView().addView(view);
    }

    /*切换FragMent*/
    protected void checkItemFragment(int checkId) {
        FragmentTransaction beginTransaction = mFragManager.beginTransaction();
        // The tag is the tab number as a string, so a second visit to tab 2 finds the fragment
        // added under "2" and reuses it.
        Fragment fragment = mFragManager.findFragmentByTag(checkId + "");
        if (null == fragment) {
            // Only 1 to 3 map to fragments: for example, checkId 3 gives index 2, which is the
            // reserve fragment.
            fragment = getFragment(checkId - 1);
            beginTransaction.add(R.id.fl_index, fragment, checkId + "");
        }
        if (mCurrentFragment != null) {
            // hide() only changes visibility, not lifecycle state, so the outgoing fragment's
            // onPause is called here by hand.
            mCurrentFragment.onPause();
            beginTransaction.hide(mCurrentFragment);
        } else {
            // On the first switch, fragments the manager restored under tags "1" to "3" may still
            // be attached, so every one except the chosen fragment is hidden.
            for (int i = 1; i <= 3; i++) {
                Fragment restored = mFragManager.findFragmentByTag(i + "");
                if (restored != null && restored != fragment) {
                    beginTransaction.hide(restored);
                }
            }
        }
        mCurrentFragment = fragment;
        beginTransaction.show(fragment);
        // Lets the switch run even after the activity state has been saved; in that case the
        // change may not survive a restore.
        beginTransaction.commitAllowingStateLoss();

    }

    /**
     * Maps a zero-based index to a new tab fragment; any other index returns null.
     */
    protected Fragment getFragment(int index) {
        switch (index) {
            case 0:
                return new PlasticIndexProjectFragment();
            case 1:
                return new PlasticIndexCollectFragment();
            case 2:
                return new PlasticIndexReserveFragment();
        }
        return null;
    }

}
