/*
 * Builds one row per label in code inside the inflated bottom-menu layout, then sets itself up as
 * a full-width popup sized to its content. A row reports its index in items, so the caller maps
 * that index back to its own list. A row tap does not close the window; only cancel or a touch
 * outside does.
 */
package com.zenvirix.hhsoftlibrarykit.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.R;

import java.util.List;

/**
 * A menu that rises from the bottom of the screen: one row per item, and cancel. A tap on a row
 * hands its index to the listener; cancel closes the menu.
 */
public class HHSoftBottomMenuWindow extends PopupWindow {

    public HHSoftBottomMenuWindow(Context context, List<String> items, MenuWindowClickListener listener) {
        super(context);
        View view = View.inflate(context, R.layout.hh_window_bottom_menu, null);
        LinearLayout menuLayout = view.findViewById(R.id.hh_ll_bottom_menu);
        // Every row is 50dp tall, e.g. 100 px at density 2.0.
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            TextView itemTextView = new TextView(context);
            itemTextView.setGravity(Gravity.CENTER);
            itemTextView.setTextSize(16);
            itemTextView.setTextColor(ContextCompat.getColor(context, R.color.hh_dialog_text));
            itemTextView.setBackgroundResource(R.drawable.hh_selector_dialog_click);
            itemTextView.setText(items.get(i));
            // A fresh final copy for each row, so each lambda reports its own index.
            final int index = i;
            itemTextView.setOnClickListener(v -> listener.onMenuItemClick(index));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
            // A 1 px gap above every row except the first separates the rows.
            params.topMargin = i == 0 ? 0 : 1;
            menuLayout.addView(itemTextView, params);
        }
        view.findViewById(R.id.hh_tv_bottom_menu_cancel).setOnClickListener(v -> dismiss());
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background, together with focusable and outside-touchable, lets back or a
        // touch outside dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.hh_window_share_anim);
    }

    public interface MenuWindowClickListener {
        void onMenuItemClick(int index);
    }
}
