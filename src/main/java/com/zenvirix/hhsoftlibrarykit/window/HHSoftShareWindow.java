/*
 * Lays out one cell per HHSoftShareItemInfo in the inflated share layout, picture above title,
 * then sets itself up as a full-width popup. The listener is read when a target is tapped, not
 * when the cells are built, so shareWithListener may be called after construction; until then,
 * taps do nothing. Cancel dismisses the window; a target tap does not.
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
import com.zenvirix.hhsoftlibrarykit.third.HHSoftShareItemInfo;

import java.util.List;

/**
 * A share panel that rises from the bottom of the screen: one picture and name per share target,
 * and cancel. A tap on a target hands its item id to the listener set by
 * {@link #shareWithListener(ShareItemClickListener)}.
 */
public class HHSoftShareWindow extends PopupWindow {
    /**
     * May be null; each tap checks it first.
     */
    private ShareItemClickListener listener;

    public HHSoftShareWindow(Context context, List<HHSoftShareItemInfo> items) {
        super(context);
        View view = View.inflate(context, R.layout.hh_window_share, null);
        LinearLayout shareLayout = view.findViewById(R.id.hh_ll_share);
        // Each target is 80dp wide, e.g. 240 px at density 3.0, and the padding is a tenth of that
        // width, 24 px.
        int itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                context.getResources().getDisplayMetrics());
        int padding = itemWidth / 10;
        for (HHSoftShareItemInfo item : items) {
            TextView itemTextView = new TextView(context);
            itemTextView.setGravity(Gravity.CENTER);
            itemTextView.setTextSize(12);
            itemTextView.setTextColor(ContextCompat.getColor(context, R.color.hh_dialog_text));
            // A picture only on top; 0 for the other sides leaves them empty.
            itemTextView.setCompoundDrawablesWithIntrinsicBounds(0, item.getImageResId(), 0, 0);
            itemTextView.setCompoundDrawablePadding(padding);
            itemTextView.setPadding(padding, 0, padding, 0);
            itemTextView.setText(item.getTitleResId());
            // The listener receives the item's own id, not its position in items.
            itemTextView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onShareItemClick(item.getItemId());
                }
            });
            shareLayout.addView(itemTextView, new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.findViewById(R.id.hh_tv_share_cancel).setOnClickListener(v -> dismiss());
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // With this transparent background, the outside-touchable setting lets a touch outside
        // close the window.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.hh_window_share_anim);
    }

    /**
     * Replaces any earlier listener and also takes effect while the window is showing.
     */
    public void shareWithListener(ShareItemClickListener listener) {
        this.listener = listener;
    }

    public interface ShareItemClickListener {
        void onShareItemClick(int itemId);
    }
}
