/*
 * setPages installs a ViewPager adapter that asks the creator for a fresh holder for each page,
 * then rebuilds one dot per item. A page-change listener registered in the constructor recolours
 * the dots whenever a page is selected, for swipes and automatic turns alike. start sets the
 * playing flag and posts a runnable on a main-thread handler that turns the page and reposts
 * itself. Detaching from the window removes the pending post, and attaching again reposts it while
 * playing is set.
 */
package com.zenvirix.customview.banner.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.customview.R;
import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a list of data, one page each, with views made by the caller's holders. Can turn
 * the pages by itself, shows a row of dots for the current page and reports taps on a page.
 *
 * @param <T> the type of one page's data
 */
public class BannerView<T> extends RelativeLayout {
    /**
     * Time one page stays before start() turns to the next.
     */
    private static final long PAGE_DELAY = 3000;

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Empty until setPages, so the runnable and the adapter see size 0 before then.
     */
    private List<T> datas = new ArrayList<>();
    private BannerPageClickListener bannerPageClickListener;
    private boolean indicatorVisible = true;
    /**
     * Set by start and read by the runnable and by onAttachedToWindow; this class never resets it,
     * so turning resumes on every re-attach after start.
     */
    private boolean playing;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turnPageRunnable = new Runnable() {
        @Override
        public void run() {
            // With one page or none the runnable returns without reposting, so such a banner never
            // turns. With 3 pages, the modulo takes page 2 back to page 0.
            if (playing && datas.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % datas.size());
                // Reposting itself gives one turn every PAGE_DELAY ms for as long as the condition
                // holds.
                handler.postDelayed(this, PAGE_DELAY);
            }
        }
    };

    /**
     * Told which page was tapped.
     */
    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        // The pager fills the layout; the dot row is added after it, so it is drawn on top at the
        // bottom with an 8 dp margin.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.bottomMargin = dp(8);
        addView(indicatorLayout, indicatorParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    /**
     * Shows one page for each item of datas; creator gives the holder that makes and fills each
     * page. The first page is shown.
     */
    public void setPages(List<T> datas, final BannerHolderCreator creator) {
        // The caller's list is kept itself, not copied; getCount and instantiateItem read the
        // field through BannerView.this, so the adapter always uses the list last passed in.
        this.datas = datas;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return BannerView.this.datas.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key object, so key and view
                // are the same object.
                return view == object;
            }

            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                // A new holder and view are made each time the pager instantiates a page, also
                // when a page comes back after destroyItem; nothing is reused.
                BannerViewHolder<T> holder = creator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, BannerView.this.datas.get(position));
                // position is final, so the listener reports that page's data index. The listener
                // field is read at tap time, so setting it after setPages still works.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bannerPageClickListener != null) {
                            bannerPageClickListener.onPageClick(v, position);
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Old dots are removed first, so calling setPages again does not lengthen the row.
        indicatorLayout.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicatorLayout.addView(dot, params);
        }
        // The dots are created with no background; this colours them at once, with the first one
        // selected, instead of waiting for a page change.
        selectIndicator(0);
        // Reapplies the stored flag, so a setIndicatorVisible call made before setPages is kept.
        indicatorLayout.setVisibility(indicatorVisible ? VISIBLE : GONE);
    }

    /**
     * Starts turning the pages, one every few seconds, from the last back to the first.
     */
    public void start() {
        playing = true;
        // Removing any pending post first keeps a second start from queuing a second runnable,
        // which would turn pages twice as often.
        handler.removeCallbacks(turnPageRunnable);
        handler.postDelayed(turnPageRunnable, PAGE_DELAY);
    }

    public void setBannerPageClickListener(BannerPageClickListener bannerPageClickListener) {
        this.bannerPageClickListener = bannerPageClickListener;
    }

    /**
     * Shows or hides the row of dots under the pages.
     */
    public void setIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
        indicatorLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Adds a listener told of page changes; positions are indexes into the pages' data.
     */
    public void addPageChangeLisnter(ViewPager.OnPageChangeListener listener) {
        // Positions come straight from the pager, and since there are no extra wrap-around pages
        // they equal data indexes.
        viewPager.addOnPageChangeListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the full delay after re-attachment; the removeCallbacks call first avoids a
        // duplicate post.
        if (playing) {
            handler.removeCallbacks(turnPageRunnable);
            handler.postDelayed(turnPageRunnable, PAGE_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending turn so the main-looper handler stops running the runnable while the
        // view is off screen.
        handler.removeCallbacks(turnPageRunnable);
        super.onDetachedFromWindow();
    }

    private void selectIndicator(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            // A new oval drawable is made for every dot on each selection: the selected colour at
            // position and the normal colour elsewhere. A position with no dot leaves all dots in
            // the normal colour.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(ContextCompat.getColor(getContext(), i == position
                    ? R.color.customview_indicator_selected : R.color.customview_indicator_normal));
            indicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which becomes 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
