/*
 * Hosts two tabs, the hotel home fragment and the order fragment, inside hotel_fl_index, and
 * switches them by hiding and showing rather than replacing. The fragments are tagged "1" and "2"
 * and found again with findFragmentByTag, so each tab keeps its views across switches.
 * mCurrentFragment remembers the visible one. Clicks on the bottom bar's two layouts drive the
 * switch and set both radio buttons by hand.
 */
package com.zenvirix.huachat.module.hotel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.fragment.HotelIndexFragment;
import com.zenvirix.huachat.module.hotel.fragment.HotelOrderFragment;
import com.zenvirix.huachat.utils.SystemUtils;

public class HotelIndexActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

    /**
     * Result of the full-screen status bar setup, which other code can read through isFullScreen.
     */
    private boolean isFullScreen = false;
    private LinearLayout hotelLayout, reserveLayout;
    private RadioButton hotelButton, reserveButton;

    Fragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called on the activity before super.onCreate runs, so the window is set up before the
        // base class builds its layout.
        isFullScreen = SystemUtils.fullScreenWithStatusBarColor(this,
                ContextCompat.getColor(this, R.color.transparent), false);
        super.onCreate(savedInstanceState);
        initView();
        initValues();
        initListener();

    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.hotel_activity_base_index, null);
        containerView().addView(view);
    }

    private void initValues() {
        topViewManager().topView().removeAllViews();
        initBottom();
        checkItemFragment(1);
    }

    /**
     * position is 1-based. It serves as the fragment tag and, minus one, as the getFragment index,
     * so 1 selects HotelIndexFragment and 2 selects HotelOrderFragment.
     */
    private void checkItemFragment(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(position + "");
        if (fragment == null) {
            fragment = getFragment(position - 1);
            transaction.add(R.id.hotel_fl_index, fragment, position + "");
        }
        if (mCurrentFragment == null) {
            // After recreation the tab fragments are restored but not tracked, so hide the others.
            for (int i = 1; i <= 2; i++) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag(i + "");
                if (restored != null && restored != fragment) {
                    transaction.hide(restored);
                }
            }
        }
        // The previous tab is paused by a direct call and hidden, not removed, so its fragment
        // stays in the FragmentManager.
        if (mCurrentFragment != null) {
            mCurrentFragment.onPause();
            transaction.hide(mCurrentFragment);
        }
        mCurrentFragment = fragment;
        transaction.show(fragment);
        // commitAllowingStateLoss lets the switch go through even after state has been saved; in
        // that case the change can be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private Fragment getFragment(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new HotelIndexFragment();
                break;
            case 1:
                fragment = new HotelOrderFragment();
                break;
            default:
                // Positions other than 0 and 1 give null; checkItemFragment is only called with 1
                // and 2.
                fragment = null;
                break;
        }
        return fragment;
    }

    private void initBottom() {
        View view = View.inflate(this, R.layout.hotel_include_index_bottom, null);
        hotelLayout = getViewByID(view, R.id.ll_hotel_index_hotel);
        hotelButton = getViewByID(view, R.id.rb_hotel_index_hotel);
        reserveLayout = getViewByID(view, R.id.ll_hotel_index_reserve);
        reserveButton = getViewByID(view, R.id.rb_hotel_index_reserve);
        // The bottom bar goes into contentView, apart from the container that holds the fragment
        // frame.
        contentView().addView(view);
    }

    private void initListener() {
        hotelLayout.setOnClickListener(this);
        reserveLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_hotel_index_hotel:
                // Both buttons are set on each click, one checked and the other unchecked, to
                // mirror the chosen tab.
                hotelButton.setChecked(true);
                reserveButton.setChecked(false);
                checkItemFragment(1);
                break;
            case R.id.ll_hotel_index_reserve:
                reserveButton.setChecked(true);
                hotelButton.setChecked(false);
                checkItemFragment(2);
                break;
        }
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }
}
