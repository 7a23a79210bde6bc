/*
 * Dots are plain ImageViews with a selector drawable, so which dot looks active depends only on
 * each child's selected state. addChild builds the row for the page count, and setSelectPosition
 * moves the selection when the page changes.
 */
package com.zenvirix.smack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albetia.business.im.R;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;

/**
 * Page indicator under the emoticon pager: one dot a page, the selected page's dot selected.
 */
public class ChatSelectCircleView extends LinearLayout {

    public ChatSelectCircleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public ChatSelectCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Adds count dots, the first one selected.
     */
    public void addChild(int count) {
        // Each dot is 6 dp square with half that as margin on each side, so neighbouring dots sit
        // 6 dp apart.
        int size = HHSoftDensityUtils.dip2px(getContext(), 6);
        // Dots are appended after any that are already present, so a second call makes the row
        // longer.
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.chat_selector_circle_dot);
            imageView.setSelected(i == 0);
            addView(imageView);
        }
    }

    public void setSelectPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside 0 to childCount-1 leaves every dot unselected.
            getChildAt(i).setSelected(i == position);
        }
    }
}
