/*
 * Draws an emoticon drawable inside text centered vertically on the glyph box of the line instead
 * of resting on the baseline.
 */
package com.zenvirix.huachat.view.emoticon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class EmoticonImageSpan extends ImageSpan {

	public EmoticonImageSpan(Drawable drawable) {
		super(drawable);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		// 这里的top就是getSize的时候返回的fmInt.top
		// bottom就是getSize的时候返回的fmInt.bottom
		// 中心位置
		Paint.FontMetricsInt fmInt = paint.getFontMetricsInt();
		Drawable drawable = getDrawable();
		// 居中位置
		int trany = ((fmInt.descent + y) + (y + fmInt.ascent)) / 2 - drawable.getBounds().bottom / 2;
		canvas.save();
		canvas.translate(x, trany);
		drawable.draw(canvas);
		canvas.restore();
	}
}
