/*
 * Describes a browsable image: thumbnail, large and source paths, size map, GIF flag, type and
 * video path.
 */
package com.zenvirix.huachat.proxy;

import java.io.Serializable;
import java.util.Map;

/**
 * 图片展示接口
 */

public interface ImageBrowerInterface extends Serializable {
    String thumbImage();

    String bigImage();

    Map<String, Integer> widthAndHeight();

    boolean isGif();

    String sourceImage();

    String imageType();

    String videoPath();
}
