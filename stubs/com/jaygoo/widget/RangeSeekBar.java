package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Small working replacement for the RangeSeekBar library's two-thumb range bar, drawn in code: a
 * track, the chosen range and two round thumbs with their indicator text above them. The range is
 * min to max, taken from the layout attributes app:rsb_min and app:rsb_max (default 0 to 100). A
 * touch moves the nearer thumb (the left one cannot pass the right one) and tells the listener of
 * the start, each change and the stop; setValue moves both thumbs from code and tells the listener
 * of the change. A disabled bar ignores touches.
 */
public class RangeSeekBar extends View {
    private float min = 0;
    private float max = 100;
    private final SeekBar leftSeekBar = new SeekBar(this);
    private final SeekBar rightSeekBar = new SeekBar(this);
    private float leftValue = 0;
    private float rightValue = 100;
    private boolean touchingLeft;
    private OnRangeChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            // Attributes are matched by bare name, whatever their namespace, and their raw text is
            // parsed with Float.parseFloat, so a value given as a resource reference throws
            // NumberFormatException in this stub, unlike the library, which reads rsb_min and
            // rsb_max through styled attributes that resolve references. The library's other rsb_
            // attributes are ignored here.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("rsb_min".equals(attrs.getAttributeName(i))) {
                    min = Float.parseFloat(attrs.getAttributeValue(i));
                } else if ("rsb_max".equals(attrs.getAttributeName(i))) {
                    max = Float.parseFloat(attrs.getAttributeValue(i));
                }
            }
        }
        leftValue = min;
        rightValue = max;
        paint.setTextSize(12 * density);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setValue(float leftValue, float rightValue) {
        this.leftValue = limit(Math.min(leftValue, rightValue));
        this.rightValue = limit(Math.max(leftValue, rightValue));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, this.leftValue, this.rightValue, false);
        }
    }

    public SeekBarState[] getRangeSeekBarState() {
        SeekBarState left = new SeekBarState();
        left.value = leftValue;
        SeekBarState right = new SeekBarState();
        right.value = rightValue;
        return new SeekBarState[]{left, right};
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (48 * density);
        super.onMeasure(widthMeasureSpec, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private float radius() {
        return 10 * density;
    }

    private float trackLeft() {
        return getPaddingLeft() + radius();
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingRight() - radius() - trackLeft());
    }

    private float xOf(float value) {
        return trackLeft() + (max == min ? 0 : (value - min) / (max - min) * trackWidth());
    }

    private float valueAt(float x) {
        return limit(min + (x - trackLeft()) / trackWidth() * (max - min));
    }

    private float limit(float value) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 2 / 3f;
        paint.setStrokeWidth(4 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(trackLeft(), y, trackLeft() + trackWidth(), y, paint);
        paint.setColor(isEnabled() ? Color.rgb(0xE5, 0x39, 0x35) : Color.GRAY);
        canvas.drawLine(xOf(leftValue), y, xOf(rightValue), y, paint);
        drawThumb(canvas, xOf(leftValue), y, leftSeekBar.indicatorText);
        drawThumb(canvas, xOf(rightValue), y, rightSeekBar.indicatorText);
    }

    private void drawThumb(Canvas canvas, float x, float y, String text) {
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, radius(), paint);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        canvas.drawCircle(x, y, radius(), paint);
        paint.setStyle(Paint.Style.FILL);
        if (text != null) {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, x, y - radius() - 4 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchingLeft = Math.abs(value - leftValue) < Math.abs(value - rightValue)
                        || (value < leftValue);
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, touchingLeft);
                }
                move(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                move(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                move(value);
                if (listener != null) {
                    listener.onStopTrackingTouch(this, touchingLeft);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void move(float value) {
        if (touchingLeft) {
            leftValue = Math.min(value, rightValue);
        } else {
            rightValue = Math.max(value, leftValue);
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, true);
        }
    }
}
