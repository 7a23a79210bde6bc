/*
 * Pairs the list of images in a conversation with the index of the image the browser opens first.
 */
package com.zenvirix.smack.browser;

import java.util.List;

/**
 * The images of one conversation, oldest first, and the index of the one to show first.
 */
public class PictureBrowserInfo {
    /**
     * An index into imageLsit, so it must lie between 0 and the list size minus 1 when the browser
     * opens.
     */
    private int position;
    private List<PictureBrowserImageInfo> imageLsit;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<PictureBrowserImageInfo> getImageLsit() {
        return imageLsit;
    }

    public void setImageLsit(List<PictureBrowserImageInfo> imageLsit) {
        this.imageLsit = imageLsit;
    }
}
