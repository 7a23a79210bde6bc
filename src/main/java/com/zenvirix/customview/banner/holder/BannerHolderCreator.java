/*
 * The banner calls this once every time it instantiates a page, so each page gets its own holder
 * and view.
 */
package com.zenvirix.customview.banner.holder;

/**
 * Gives the banner a new holder for each page it shows.
 */
public interface BannerHolderCreator<VH extends BannerViewHolder> {
    VH createViewHolder();
}
