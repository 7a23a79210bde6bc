/*
 * Tracks one touch gesture over a nine-dot grid: touch events find the dot under the finger, add
 * it to the ordered pattern and the drawn table, and tell the listener; onDraw paints the joined
 * segments, a trailing line to the finger while drawing, and the dots in the display mode's
 * colour. Grid geometry is recomputed from the current size and padding on every call, so nothing
 * is cached across layout changes. clearPattern is the single reset, used at the start and cancel
 * of each gesture.
 */
package com.zenvirix.huachat.view.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3 x 3 grid a lock pattern is drawn on. A finger joins the dots it passes over, each dot
 * once; lifting it hands the pattern to the listener. DisplayMode.Wrong shows the pattern in red
 * until it is cleared.
 */
public class LockPatternView extends View {

    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    public static class Cell {
        private final int row;
        private final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    private static final int COLOR_NORMAL = Color.parseColor("#CCCCCC");
    private static final int COLOR_CORRECT = Color.parseColor("#3F88F5");
    private static final int COLOR_WRONG = Color.parseColor("#FF3B30");

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Cells in the order they were joined; the listener only ever receives copies of this list.
     */
    private final List<Cell> pattern = new ArrayList<>();
    /**
     * Indexed [row][column], true once that dot is in pattern, which keeps each dot from being
     * added twice.
     */
    private final boolean[][] drawn = new boolean[3][3];
    private DisplayMode displayMode = DisplayMode.Correct;
    private OnPatternListener onPatternListener;
    /**
     * Last touch point, the free end of the line drawn from the newest dot while drawing is true.
     */
    private float touchX, touchY;
    private boolean drawing;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : drawn) {
            java.util.Arrays.fill(row, false);
        }
        // Clearing also drops a Wrong display mode, so the next pattern starts in the correct
        // colour.
        displayMode = DisplayMode.Correct;
        drawing = false;
        invalidate();
    }

    private float cellWidth() {
        // Example: a 300px wide view with no padding gives 100px cells, so column centres at 50,
        // 150 and 250 and a dot radius of about 16.7px.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    private float dotRadius() {
        return Math.min(cellWidth(), cellHeight()) / 6;
    }

    /**
     * The dot under the point, within a third of a cell of its centre, or null.
     */
    private Cell hitCell(float x, float y) {
        // The hit radius is twice the drawn dot radius; with 100px cells it is about 33.3px, so a
        // touch 30px from a centre joins that dot.
        float hitRadius = Math.min(cellWidth(), cellHeight()) / 3;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= hitRadius * hitRadius) {
                    return new Cell(row, column);
                }
            }
        }
        return null;
    }

    private void addCellAt(float x, float y) {
        // Only dots actually touched are added, so a fast move that jumps past a dot between two
        // events leaves it out.
        Cell cell = hitCell(x, y);
        if (cell != null && !drawn[cell.getRow()][cell.getColumn()]) {
            drawn[cell.getRow()][cell.getColumn()] = true;
            pattern.add(cell);
            if (onPatternListener != null) {
                onPatternListener.onPatternCellAdded(new ArrayList<>(pattern));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled view consumes no events and the pattern is left as it is.
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts from an empty grid, reporting cleared before start.
                clearPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                    onPatternListener.onPatternStart();
                }
                drawing = true;
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // A lift with no dot joined reports nothing; a finished pattern stays shown until
                // clearPattern or the next touch.
                if (!pattern.isEmpty() && onPatternListener != null) {
                    onPatternListener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
                break;
            default:
                break;
        }
        // Redrawing on every event keeps the trailing line under the finger.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
        linePaint.setColor(color);
        // Segments are drawn before the dots so each dot covers the line ends at its centre.
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine(centerX(from.getColumn()), centerY(from.getRow()),
                    centerX(to.getColumn()), centerY(to.getRow()), linePaint);
        }
        if (drawing && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY, linePaint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                dotPaint.setColor(drawn[row][column] ? color : COLOR_NORMAL);
                canvas.drawCircle(centerX(column), centerY(row), dotRadius(), dotPaint);
            }
        }
    }
}
