/*
 * Bundles a friend's FriendInfo with three lists of GalleryInfo under album, words and goods
 * result names, and lets callers ask whether anything at all was filled in.
 */
package com.zenvirix.huachat.module.contact.model;

import com.zenvirix.huachat.model.GalleryInfo;

import java.util.List;

/**
 * @description 好友汇聚
 */

public class FriendGatherInfo {
    public FriendInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(FriendInfo userInfo) {
        this.userInfo = userInfo;
    }

    private FriendInfo userInfo;

    public List<GalleryInfo> getAlbumResult() {
        return albumResult;
    }

    /**
     * The list reference is stored as given, so later changes the caller makes to that same list
     * show through the getter.
     */
    public void setAlbumResult(List<GalleryInfo> albumResult) {
        this.albumResult = albumResult;
    }

    public List<GalleryInfo> getWordsResult() {
        return wordsResult;
    }

    public void setWordsResult(List<GalleryInfo> wordsResult) {
        this.wordsResult = wordsResult;
    }

    public List<GalleryInfo> getGoodsResult() {
        return goodsResult;
    }

    public void setGoodsResult(List<GalleryInfo> goodsResult) {
        this.goodsResult = goodsResult;
    }

    private List<GalleryInfo> albumResult;
    private List<GalleryInfo> wordsResult;
    private List<GalleryInfo> goodsResult;

    /**
     * Returns true only when all four references are null; a non-null but empty list counts as
     * content, so a null userInfo with an empty albumResult list gives false.
     */
    public boolean isEmpty() {
        if (userInfo == null && albumResult == null && wordsResult == null && goodsResult == null) {
            return true;
        }
        return false;
    }
}
