/*
 * Shows a small popup with a praise item and a comment item for one entry of a list, and reports
 * that entry's position to a listener. The caller chains setCurrentPosition, setPraiseState and
 * setOnPraiseOrCommentClickListener on one instance, then calls showPopupWindow with the tapped
 * button as anchor. Both items share one click handler, which closes the window first and then
 * tells them apart by view id.
 */
package com.zenvirix.huachat.module.moment.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.huachat.R;

/**
 * The praise / comment choice shown beside a moment's operation button. The praise item reads
 * "cancel praise" when the moment is already praised; each tap closes the window and reports the
 * moment's position.
 */
public class CommentOrPraisePopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Sent with every tap. It is 0 until setCurrentPosition is called, and it keeps its last value
     * when the same window is reused for another entry.
     */
    private int currentPosition;

    private TextView praiseTextView;

    private OnPraiseOrCommentClickListener listener;

    public CommentOrPraisePopupWindow(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.moments_window_comment_praise, null);
        praiseTextView = view.findViewById(R.id.tv_window_praise);
        TextView commentTextView = view.findViewById(R.id.tv_window_comment);
        praiseTextView.setOnClickListener(this);
        commentTextView.setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a touch outside the window, or the back
        // key, close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        // A background drawable, even a transparent one, is needed on older Android versions for
        // an outside touch to dismiss the window.
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
    }

    public CommentOrPraisePopupWindow setCurrentPosition(int position) {
        currentPosition = position;
        return this;
    }

    public CommentOrPraisePopupWindow setPraiseState(boolean isPraise) {
        praiseTextView.setText(isPraise ? R.string.cancle_praise : R.string.praise);
        return this;
    }

    public CommentOrPraisePopupWindow setOnPraiseOrCommentClickListener(OnPraiseOrCommentClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Shows the window to the left of the anchor, centred on it vertically.
     */
    public void showPopupWindow(View anchor) {
        // The window is not shown yet, so its content has no size; measuring with UNSPECIFIED
        // gives the real width, and without it the width would be 0 and the window would cover the
        // anchor.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Example: an anchor at (900, 400) that is 60 high, with content 300 wide and 40 high,
        // gives x = 900 - 300 = 600 and y = 400 + (60 - 40) / 2 = 410. The window's right edge
        // then meets the anchor's left edge. Integer division drops half a pixel when the height
        // difference is odd.
        int x = location[0] - getContentView().getMeasuredWidth();
        int y = location[1] + (anchor.getHeight() - getContentView().getMeasuredHeight()) / 2;
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    @Override
    public void onClick(View v) {
        // The window closes even when no listener is set.
        dismiss();
        if (listener == null) {
            return;
        }
        // Any view other than the praise item is treated as the comment item.
        if (v.getId() == R.id.tv_window_praise) {
            listener.onPraiseClick(currentPosition);
        } else {
            listener.onCommentClick(currentPosition);
        }
    }

    public interface OnPraiseOrCommentClickListener {
        void onPraiseClick(int position);

        void onCommentClick(int position);
    }
}
