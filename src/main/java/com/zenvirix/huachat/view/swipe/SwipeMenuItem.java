/*
 * Collects one menu button's settings through public setters and exposes them within the package
 * for building the button; resource ids are resolved at once with the constructor's context.
 */
package com.zenvirix.huachat.view.swipe;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * One button of a swipe menu: its title, the colours and its width in pixels.
 */
public class SwipeMenuItem {

    private final Context context;
    private String title;
    private int titleColor;
    private int titleSize;
    private int background;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setTitle(int resId) {
        title = context.getString(resId);
    }

    /**
     * @param colorResId a colour resource
     */
    public void setBackground(int colorResId) {
        // Stores the resolved colour, so getBackground returns a colour value, not the resource
        // id.
        background = ContextCompat.getColor(context, colorResId);
    }

    /**
     * Unlike setBackground, this takes a colour value directly.
     */
    public void setTitleColor(int color) {
        titleColor = color;
    }

    /**
     * @param size in sp
     */
    public void setTitleSize(int size) {
        titleSize = size;
    }

    /**
     * In pixels; the row's menu width is the sum of its items' widths.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    String getTitle() {
        return title;
    }

    int getTitleColor() {
        return titleColor;
    }

    int getTitleSize() {
        return titleSize;
    }

    int getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }
}
