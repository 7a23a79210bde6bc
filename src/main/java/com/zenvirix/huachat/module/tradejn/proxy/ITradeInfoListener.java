/*
 * Declares callbacks through which user actions on a trade shop page are passed on: collecting a
 * shop, opening the comment list, comment form or trade info screen, sharing, opening a comment
 * gallery at a position, and praising a comment.
 */
package com.zenvirix.huachat.module.tradejn.proxy;

import android.view.View;

import com.zenvirix.huachat.model.CommentInfo;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.tradejn.model.TradeJnShopInfo;

import java.util.List;

public interface ITradeInfoListener {

    void tradeCollect(TradeJnShopInfo info, View v);
    void jumpToCommentListActivity();
    void jumpToCommentAddActivity();
    void jumpToTradeInfoActivity();
    void shareTrade(String title, String info,String image,String url);
    void commentGalleryClick(List<GalleryInfo> galleryList, int position);
    void commentPraise(CommentInfo commentInfo, View v);
}
