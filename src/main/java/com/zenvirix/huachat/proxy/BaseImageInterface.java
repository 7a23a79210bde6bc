/*
 * Supplies an image's thumbnail, large version and id for display.
 */
package com.zenvirix.huachat.proxy;

public interface BaseImageInterface {
    String thumbImg();

    String bigImg();

    String imgID();
}
