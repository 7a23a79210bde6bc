/*
 * Keeps a row of TextView tabs in a horizontal container in step with a ViewPager. setViewPager
 * hooks the pager's page-change events and builds one tab per adapter page. Page scrolling updates
 * the position and offset fields that onDraw uses to slide the indicator, and a page selection
 * restyles the tabs and scrolls the strip to centre the chosen one. The colour, height and size
 * setters store their value and redraw or restyle. The tabs are built from the adapter at
 * setViewPager and again only on setShouldExpand, so the pager needs its adapter before
 * setViewPager is called.
 */
package com.zenvirix.huachat.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The tab row over a ViewPager: one tab a page titled with the adapter's page title, the current
 * tab in the selected colour and size with an indicator line under it, and an underline across
 * the whole row. A tap on a tab turns to its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The one child of this scroll view; the tabs live here so the row scrolls as a whole.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * Index of the page left of the current scroll position, as onPageScrolled reports it, with
     * the next field holding how far (0 to 1) the pages have moved towards the following one.
     */
    private int currentPosition;
    private float currentPositionOffset;

    /**
     * When true, each tab gets an equal share of the width (weight 1); otherwise tabs take their
     * text width and the row can scroll.
     */
    private boolean shouldExpand;
    private int indicatorColor = Color.parseColor("#666666");
    private int underlineColor = Color.parseColor("#1A000000");
    private int indicatorHeight;
    private int underlineHeight;
    private int textColor = Color.parseColor("#666666");
    private int selectedTextColor = Color.parseColor("#333333");
    /**
     * In pixels; both sizes start at 14sp, scaled by the user's font scale.
     */
    private float textSize;
    private float selectedTextSize;
    private final int tabPadding;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill the viewport so expanded tabs can stretch to the strip's full width.
        setFillViewport(true);
        // Keeps onDraw running, since the underline and indicator are drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // dp sizes turned to pixels: e.g. at density 3 the indicator is 9 px, the underline 6 px
        // and the side padding 36 px.
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * density);
        underlineHeight = (int) (2 * density);
        tabPadding = (int) (12 * density);
        textSize = 14 * getResources().getDisplayMetrics().scaledDensity;
        selectedTextSize = textSize;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the indicator moves while dragging; the tab styles change on selection.
                currentPosition = position;
                currentPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // The offset is reset so the indicator sits exactly under the chosen tab.
                currentPositionOffset = 0;
                updateTabStyles();
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Centres the chosen tab: e.g. a 120 px tab at left 600 in a 360 px strip
                    // scrolls to 600 - (360 - 120) / 2 = 480. The scroll view clamps targets
                    // outside its range.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Taken from the pager so the indicator starts on the page already shown.
        currentPosition = pager.getCurrentItem();
        buildTabs();
    }

    /**
     * Builds the tabs anew from the pager's adapter.
     */
    private void buildTabs() {
        // Old tabs are dropped first so that repeat calls don't append a second set.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter yields an empty row, and onDraw then draws nothing.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // Copied to a final local for the click lambda. A tap turns the pager, and its
            // page-change listener then restyles the tabs.
            int position = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // The selected tab is read from the pager, not from currentPosition, which
            // onPageScrolled sets to the page left of the scroll.
            boolean selected = i == pager.getCurrentItem();
            tab.setTextColor(selected ? selectedTextColor : textColor);
            // The sizes are stored in pixels, hence COMPLEX_UNIT_PX.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? selectedTextSize : textSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs, neither the underline nor the indicator is drawn.
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        // The underline spans the container's width, which exceeds the strip's width when the row
        // scrolls.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        // An index with no tab draws only the underline.
        if (currentTab == null) {
            return;
        }
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // While the pages move the indicator slides towards the next tab.
        View nextTab = tabsContainer.getChildAt(currentPosition + 1);
        if (currentPositionOffset > 0f && nextTab != null) {
            // Linear blend of the two tabs' edges: with the current tab at 0..100, the next at
            // 100..260 and an offset of 0.25, left = 25 and right = 0.25 * 260 + 0.75 * 100 = 140.
            left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    /**
     * Restyles only once a pager is set, because updateTabStyles reads it; the redraw happens
     * either way.
     */
    private void refresh() {
        if (pager != null) {
            updateTabStyles();
        }
        invalidate();
    }

    /**
     * Needs a rebuild, because the layout params are fixed when each tab is added.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        if (pager != null) {
            buildTabs();
        }
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        underlineColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        // In pixels, unlike the constructor's dp-based defaults.
        indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setTextColorResource(int resId) {
        textColor = ContextCompat.getColor(getContext(), resId);
        refresh();
    }

    public void setSelectedTextColorResource(int resId) {
        selectedTextColor = ContextCompat.getColor(getContext(), resId);
        refresh();
    }

    /**
     * @param textSizePx the current tab's text size in pixels
     */
    public void setSelectedTextSize(int textSizePx) {
        selectedTextSize = textSizePx;
        refresh();
    }
}
