package com.zenvirix.customview.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * Makes and fills the view of one banner page.
 *
 * @param <T> the type of the page's data
 */
public interface BannerViewHolder<T> {
    /**
     * Creates the page's view; called once for each page before {@link #onBind}.
     */
    View createView(Context context);

    /**
     * Shows the data of the page at the given position in the view made by {@link #createView}.
     */
    void onBind(Context context, int position, T data);
}
