/*
 * Keeps two colours. color follows the touch angle on every down or move outside the centre, and
 * oldCenterColor changes only when a tap is released in the centre or setOldCenterColor is called.
 * onDraw paints the ring as a sweep gradient of COLORS, and colorAt interpolates the same stops
 * from the angle, so the reported colour matches what lies under the pointer. All sizes come from
 * the smaller side of the view.
 */
package com.zenvirix.hhsoftlibrarykit.pictureedit.view.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel: dragging on the ring picks a hue, which shows in the right half of the centre
 * circle; the left half shows the old colour. Tapping the centre selects the new colour and makes
 * it the old one. The colour starts as red.
 */
public class ColorPicker extends View {

    /**
     * The hues around the ring, clockwise from the right.
     */
    private static final int[] COLORS = {Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED};

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int color = Color.RED;
    private int oldCenterColor = Color.RED;
    /**
     * The touch angle in radians from atan2, between -π and π; because screen y grows downward, it
     * runs clockwise from the right.
     */
    private float angle;
    private OnColorChangedListener onColorChangedListener;
    private OnColorSelectedListener onColorSelectedListener;

    public ColorPicker(Context context) {
        this(context, null);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setColor(Color.WHITE);
        pointerPaint.setStrokeWidth(4);
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.onColorChangedListener = listener;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.onColorSelectedListener = listener;
    }

    public int getColor() {
        return color;
    }

    /**
     * The colour shown in the left half of the centre.
     */
    public void setOldCenterColor(int color) {
        this.oldCenterColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 200 dp in pixels, used when the parent leaves the size open; under an AT_MOST limit the
        // smaller of the two is used.
        int fallback = (int) (200 * getResources().getDisplayMetrics().density);
        // The smaller side wins so the wheel stays square; for example 300 by 600 px measures as
        // 300 by 300.
        int size = Math.min(resolveSize(fallback, widthMeasureSpec), resolveSize(fallback, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    private float ringWidth() {
        return Math.min(getWidth(), getHeight()) / 8f;
    }

    private float ringRadius() {
        // The radius is measured to the middle of the stroke, so the ring's outer edge touches the
        // view's edge: a 400 px view gives width 50 and radius 175, reaching out to 200.
        return Math.min(getWidth(), getHeight()) / 2f - ringWidth() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = ringRadius();
        // A sweep gradient starts at three o'clock and runs clockwise, the same reference that
        // atan2 gives on screen coordinates, which is why colorAt can map the angle directly.
        ringPaint.setShader(new SweepGradient(cx, cy, COLORS, null));
        ringPaint.setStrokeWidth(ringWidth());
        canvas.drawCircle(cx, cy, radius, ringPaint);
        float pointerX = cx + (float) Math.cos(angle) * radius;
        float pointerY = cy + (float) Math.sin(angle) * radius;
        canvas.drawCircle(pointerX, pointerY, ringWidth() / 2f, pointerPaint);
        float centerRadius = radius / 2f;
        rect.set(cx - centerRadius, cy - centerRadius, cx + centerRadius, cy + centerRadius);
        centerPaint.setColor(oldCenterColor);
        // Canvas arcs run clockwise from three o'clock, so 90 to 270 is the left half and 270 to
        // 450 the right half.
        canvas.drawArc(rect, 90, 180, true, centerPaint);
        centerPaint.setColor(color);
        canvas.drawArc(rect, 270, 180, true, centerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - getWidth() / 2f;
        float y = event.getY() - getHeight() / 2f;
        // The centre hit area has the drawn centre circle's radius; every touch outside it, even
        // beyond the ring's outer edge, picks a hue.
        boolean inCenter = Math.hypot(x, y) < ringRadius() / 2f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (!inCenter) {
                    angle = (float) Math.atan2(y, x);
                    color = colorAt(angle);
                    invalidate();
                    if (onColorChangedListener != null) {
                        onColorChangedListener.onColorChanged(color);
                    }
                }
                // Consumes the down event even in the centre; without that the later up would not
                // arrive.
                return true;
            case MotionEvent.ACTION_UP:
                if (inCenter) {
                    // Only the position of the up counts, so a drag that starts on the ring and
                    // ends in the centre also selects.
                    setOldCenterColor(color);
                    if (onColorSelectedListener != null) {
                        onColorSelectedListener.onColorSelected(color);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * The ring's colour at an angle in radians, blended between its two nearest hues.
     */
    private int colorAt(float angle) {
        // Turns the angle into a fraction of a turn from 0 to 1; negative angles, the upper half
        // on screen, wrap around by adding one, so -π/2 becomes 0.75.
        float unit = (float) (angle / (2 * Math.PI));
        if (unit < 0) {
            unit += 1;
        }
        // Six segments lie between the seven stops. Example: 0.75 gives position 4.5, so i = 4 and
        // p = 0.5, halfway from green to yellow: rgb(128, 255, 0).
        float position = unit * (COLORS.length - 1);
        // Capping i at 5 keeps a next stop even when float rounding brings unit to 1; p is then 1,
        // which gives the closing red.
        int i = Math.min((int) position, COLORS.length - 2);
        float p = position - i;
        int c0 = COLORS[i];
        int c1 = COLORS[i + 1];
        return Color.rgb(
                Math.round(Color.red(c0) + p * (Color.red(c1) - Color.red(c0))),
                Math.round(Color.green(c0) + p * (Color.green(c1) - Color.green(c0))),
                Math.round(Color.blue(c0) + p * (Color.blue(c1) - Color.blue(c0))));
    }
}
