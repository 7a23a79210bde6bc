/*
 * Immutable record of four ints fixed at construction; position and itemId are separate values, so
 * where an item sits in the list and the id a tap reports can differ.
 */
package com.zenvirix.hhsoftlibrarykit.third;

/**
 * One target of the share window: its place in the list, the id the window hands to its listener
 * when the target is tapped, and the string and drawable resources it shows.
 */
public class HHSoftShareItemInfo {
    private int position;
    private int itemId;
    private int titleResId;
    private int imageResId;

    public HHSoftShareItemInfo(int position, int itemId, int titleResId, int imageResId) {
        this.position = position;
        this.itemId = itemId;
        this.titleResId = titleResId;
        this.imageResId = imageResId;
    }

    public int getPosition() {
        return position;
    }

    public int getItemId() {
        return itemId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getImageResId() {
        return imageResId;
    }
}
