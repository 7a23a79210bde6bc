/*
 * Shows a ColorPicker in a full-width, wrap-height popup over a translucent dark background, and
 * lets the caller read the chosen color through getColor. The popup registers itself as the
 * picker's change and select listener, but both handlers are empty, so the color is only read on
 * demand. A touch that reaches the popup content closes it when the finger lifts.
 */
package com.zenvirix.hhsoftlibrarykit.pictureedit.view.colorpicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.zenvirix.hhsoftlibrarykit.R;

/**
 * 颜色选择。
 */
public class SelectColorPopup extends PopupWindow implements ColorPicker.OnColorChangedListener, ColorPicker.OnColorSelectedListener {
    private View mMenuView;
    private ColorPicker picker;

    @Override
    public void onColorChanged(int color) {
    }

    @Override
    public void onColorSelected(int color) {
    }

    /**
     * Reads the picker's current color at call time. The picker is assigned in the constructor, so
     * this works as soon as the popup exists.
     */
    public int getColor() {
        return picker.getColor();
    }

    public SelectColorPopup(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.hhsoft_picture_window_select_color, null);

        picker = (ColorPicker) mMenuView.findViewById(R.id.picker);

        picker.getColor();
        // The old center color is set to the picker's starting color, so the old and current
        // colors start out equal.
        picker.setOldCenterColor(picker.getColor());
        picker.setOnColorChangedListener(this);
        picker.setOnColorSelectedListener(this);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 手指抬起时关闭弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dismissal waits for the finger to lift, so a press on the content view closes
                // the popup on release.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                // Returning true consumes every touch that reaches the content view, not only the
                // final ACTION_UP.
                return true;
            }
        });

    }
}
