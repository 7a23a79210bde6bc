/*
 * A link movement method that fires a ClickableSpan only when the finger lifts within 500 ms of
 * pressing it, which leaves a longer press for a long-click listener. Touch coordinates are mapped
 * to a text offset. The span under that offset is selected on down and clicked on up. A touch that
 * lands on no span clears the selection and falls through to the default behaviour.
 */
package com.zenvirix.huachat.module.moment.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 解决与长按事件的冲突
 */

public class LinkMovementClickMethod  extends LinkMovementMethod {
	/**
	 * Longest press in milliseconds that still counts as a click; e.g. down at 1000 and up at 1400
	 * clicks, but up at 1600 does not.
	 */
	private static final long CLICK_DELAY = 500;
	private static LinkMovementClickMethod sInstance;
	/**
	 * Set on ACTION_DOWN over a span, and shared by every TextView that uses the singleton.
	 */
	private long lastClickTime;

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
								MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();
			x += widget.getScrollX();
			y += widget.getScrollY();
			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);
			ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
			if (links.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					if (System.currentTimeMillis() - lastClickTime < CLICK_DELAY) {
						links[0].onClick(widget);
					}
				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer,
							buffer.getSpanStart(links[0]),
							buffer.getSpanEnd(links[0]));
					lastClickTime = System.currentTimeMillis();
				}
				return true;
			} else {
				Selection.removeSelection(buffer);
			}
		}
		return super.onTouchEvent(widget, buffer, event);
	}

	public static LinkMovementClickMethod getInstance() {
		if (sInstance == null)
			sInstance = new LinkMovementClickMethod();

		return sInstance;
	}
}
