/*
 * Looks up the top view's parts in the page's root view once and sizes the status bar strip to the
 * system's status bar height. It then applies the shared TopViewInfo and hands the parts out for
 * each page to change. The shared settings are read only in the constructor, so they must be set
 * before a page builds its manager; changing them later leaves existing pages as they are.
 */
package com.zenvirix.hhsoftlibrarykit.manager;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.R;

/**
 * The top view of a kit page: a status bar strip, the top view with back, title and more, and the
 * line under it. The application sets the look of every page once through {@link #mTopViewInfo}.
 */
public class HHSoftDefaultTopViewManager {
    /**
     * The app-wide look of the top view, set in HHSoftApplication.initAppTopViewInfo().
     */
    public static TopViewInfo mTopViewInfo = new TopViewInfo();

    private View statusBarView;
    private LinearLayout topView;
    private RelativeLayout topTitleView;
    private TextView backTextView;
    private TextView titleTextView;
    private LinearLayout moreLayout;
    private TextView moreTextView;
    private View lineView;

    /**
     * @param context  the page
     * @param rootView the page's layout (hh_activity_base_ui) that holds the top view
     */
    public HHSoftDefaultTopViewManager(Context context, View rootView) {
        // Every id must exist in the root view's layout, because the styling below uses these
        // views without checks.
        statusBarView = rootView.findViewById(R.id.hh_v_base_status_bar);
        topView = rootView.findViewById(R.id.hh_ll_base_top);
        topTitleView = rootView.findViewById(R.id.hh_rl_top_title);
        backTextView = rootView.findViewById(R.id.hh_tv_top_back);
        titleTextView = rootView.findViewById(R.id.hh_tv_top_title);
        moreLayout = rootView.findViewById(R.id.hh_ll_top_more);
        moreTextView = rootView.findViewById(R.id.hh_tv_top_more);
        lineView = rootView.findViewById(R.id.hh_v_base_top_line);

        // The strip is as high as the system status bar; pages that draw under it show it.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A zero id means the platform dimension was not found, and the strip keeps its layout
        // height.
        if (resId > 0) {
            statusBarView.getLayoutParams().height = context.getResources().getDimensionPixelSize(resId);
        }
        // Replaces any left icon the layout gave the back text and clears the other three sides.
        backTextView.setCompoundDrawablesWithIntrinsicBounds(mTopViewInfo.backLeftDrawable, 0, 0, 0);
        // Each colour is applied only when set: an empty or null string keeps the layout's colour,
        // and a string that Color.parseColor cannot read throws IllegalArgumentException.
        if (!TextUtils.isEmpty(mTopViewInfo.titleTextColor)) {
            titleTextView.setTextColor(Color.parseColor(mTopViewInfo.titleTextColor));
        }
        if (!TextUtils.isEmpty(mTopViewInfo.moreTextColor)) {
            moreTextView.setTextColor(Color.parseColor(mTopViewInfo.moreTextColor));
        }
        if (!TextUtils.isEmpty(mTopViewInfo.topBackgroundColor)) {
            topView.setBackgroundColor(Color.parseColor(mTopViewInfo.topBackgroundColor));
        }
        if (!TextUtils.isEmpty(mTopViewInfo.topLineColor)) {
            lineView.setBackgroundColor(Color.parseColor(mTopViewInfo.topLineColor));
        }
    }

    /**
     * Its height already matches the system status bar when the platform dimension was found.
     */
    public View statusBarView() {
        return statusBarView;
    }

    /**
     * The whole top view (horizontal); removing its views hides the top of the page.
     */
    public LinearLayout topView() {
        return topView;
    }

    /**
     * The bar inside the top view that holds back, title and more.
     */
    public RelativeLayout topTitleView() {
        return topTitleView;
    }

    /**
     * Its left icon comes from backLeftDrawable.
     */
    public TextView backTextView() {
        return backTextView;
    }

    public TextView titleTextView() {
        return titleTextView;
    }

    public LinearLayout moreLayout() {
        return moreLayout;
    }

    public TextView moreTextView() {
        return moreTextView;
    }

    public View lineView() {
        return lineView;
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void lineViewVisibility(int visibility) {
        lineView.setVisibility(visibility);
    }

    /**
     * The look of the top view. Colours are "#RRGGBB" strings; backLeftDrawable is a drawable
     * resource id.
     */
    public static class TopViewInfo {
        /**
         * Left at 0, the default, the back text shows no icon.
         */
        public int backLeftDrawable;
        /**
         * These colour defaults apply to every page unless the application changes them before the
         * pages are built.
         */
        public String titleTextColor = "#323232";
        public String moreTextColor = "#323232";
        public String topBackgroundColor = "#FFFFFF";
        public String topLineColor = "#E5E5E5";
    }
}
