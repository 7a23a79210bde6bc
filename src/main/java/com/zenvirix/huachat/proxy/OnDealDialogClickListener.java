/*
 * Reports a dialog click, passing the dialog, its parent view and a type string.
 */
package com.zenvirix.huachat.proxy;

import android.app.Dialog;
import android.view.View;

/**
 * 处理Dialog的点击事件
 */

public interface OnDealDialogClickListener {
    void onClick(Dialog popupWindow, View parent, String type);
}
