package com.zenvirix.huachat.module.user.model;

import com.zenvirix.huachat.model.GalleryInfo;

/**
 * A picture of a group album: a gallery entry with its thumbnail and selection flag.
 */
public class GroupAlbumListInfo extends GalleryInfo {
}
