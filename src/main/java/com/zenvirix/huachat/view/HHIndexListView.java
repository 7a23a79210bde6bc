/*
 * A ListView that paints a vertical strip of index labels, A to Z unless setIndex replaces them,
 * along its right edge and jumps the list when that strip is touched. dispatchDraw spreads the
 * labels over the view height less marginPX, fits the font to each label's slot and stores
 * indexHeight and textWidth. onTouchEvent hands the touch point to checkPoint, which uses those
 * stored values to pick a label, asks the BaseIndexAdapter for its row and scrolls there. The
 * chosen label stays in indexPosition, so the next draw highlights it and opens a popup showing
 * it; lifting or cancelling the touch clears both.
 */
package com.zenvirix.huachat.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.adapter.BaseIndexAdapter;
import com.zenvirix.huachat.utils.SystemUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 带索引的ListView
 */
@SuppressLint("NewApi")
public class HHIndexListView extends ListView {
    public static final String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private static final String tag = HHIndexListView.class.getName();
    private static final int defaultTextColor = Color.BLACK;
    private static final int defaultTextPadding = 20;
    private int textColor = Color.BLACK;
    private int textBgColor = Color.GREEN;
    private int textSize = 16;
    private int textPadding = 10;
    private float textWidth = 0;
    /**
     * Height of one label slot, recomputed on every draw; checkPoint divides by it, so touches are
     * mapped with the last drawn layout.
     */
    private float indexHeight = 0;
    private List<String> bodyIndex;
    /**
     * Slot of the touched label, or -1 while nothing is being touched.
     */
    private int indexPosition = -1;
    private BaseIndexAdapter adapter;
    private Dialog indexDialog = null;
    private TextView indexTextView;
    private Context dialogContext;
    /**
     * Vertical space left out of the strip, split evenly above and below it; init replaces the
     * starting value with 200dp in pixels.
     */
    private int marginPX = 200;

    public HHIndexListView(Context context) {
        super(context);
        init();
    }

    public HHIndexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HHIndexListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        bodyIndex = Arrays.asList(letters);
        marginPX = HHSoftDensityUtils.dip2px(getContext(), 200);
    }

    /**
     * The popup is built once with the context set at the first selection, so this must be called
     * before that to take effect.
     */
    public void setDialogContext(Context dialogContext) {
        this.dialogContext = dialogContext;
    }

    public void setIndex(List<String> indexList) {
        bodyIndex = indexList;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSelectBgColor(int color) {
        textBgColor = color;
    }

    public void setTextPadding(int padding) {
        textPadding = padding;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Paint indexPaint = new Paint();
        indexPaint.setColor(textColor);
        indexPaint.setStrokeWidth(1);
        indexPaint.setTextSize(textSize);
        indexPaint.setAntiAlias(true);

        float width = getWidth();
        float height = getHeight() - marginPX;

        Log.i(tag, "listview height===" + height + "===width==" + width);

        // E.g. a 1000px-high strip with the 26 default letters gives slots of about 38.5px.
        indexHeight = height / (float) bodyIndex.size();
        // 计算文字高度
        FontMetrics metrics = indexPaint.getFontMetrics();
        float textHeight = metrics.bottom - metrics.top;
        // 计算文字宽度
        textWidth = indexPaint.measureText("M");
        Log.i("chenyuan", "text width is :" + textWidth);
        // 调整文字大小
        int fontSize = textSize;
        // The font grows in steps of 2 from textSize until a line is at least one slot tall, then
        // steps back once. metrics, textHeight and textWidth keep the values measured at fontSize,
        // while labels are painted at fontSize - 2. If textSize already fills a slot, the loop is
        // skipped and labels are painted at 14.
        while (textHeight < indexHeight) {
            indexPaint.setTextSize(fontSize += 2);
            metrics = indexPaint.getFontMetrics();
            textHeight = metrics.bottom - metrics.top;
            textWidth = indexPaint.measureText("M");

        }
        indexPaint.setTextSize(fontSize - 2);

        Log.i(tag, "text height is===" + textHeight + "index height==" + indexHeight + "===text size==" + textSize);

        // 有选中的索引时，绘制文字背景
        if (indexPosition != -1) {
            Paint bgPaint = new Paint();
            bgPaint.setColor(textBgColor);
            bgPaint.setAntiAlias(true);
            canvas.drawRoundRect(new RectF(getWidth() - textWidth - (textPadding * 2), indexPosition * indexHeight + (marginPX / 2), getWidth(), (indexPosition + 1) * indexHeight + (marginPX / 2)), 5, 5, bgPaint);
            showIndexDialog();

        }
        // 绘制文字
        for (int i = 0; i < bodyIndex.size(); i++) {
            String index = bodyIndex.get(i);
            // Centres each label in its slot: slot top plus half the spare height, minus
            // metrics.top, which is negative, to move from the line top down to the baseline.
            float y = indexHeight * i + ((indexHeight - textHeight) / 2) - metrics.top;
            canvas.drawText(index, width - textWidth - textPadding, y + (marginPX / 2), indexPaint);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast throws ClassCastException unless the adapter is a BaseIndexAdapter.
        this.adapter = (BaseIndexAdapter) adapter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //记录索引位置以及背景
        boolean flag = checkPoint(ev.getX(), ev.getY());
        //当手指抬起时，恢复原位
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // checkPoint runs on every event, up and cancel included, before this reset, so a
            // release inside the strip may scroll the list once more.
            indexPosition = -1;
            if (indexDialog != null && indexDialog.isShowing()) {
                indexDialog.dismiss();
            }
        }

        if (flag) {//只对右侧区域有效
            // Only the strip is redrawn; that redraw paints or clears the highlight and, while
            // indexPosition is set, shows the popup. Touches outside the strip get normal list
            // handling.
            invalidate((int) (getWidth() - textWidth - (textPadding * 2)), 0, getWidth(), getHeight());
            return true;
        } else
            return super.onTouchEvent(ev);
    }

    private void showIndexDialog() {
        Context context = null;
        if (dialogContext == null) {
            context = getContext();
        } else {
            context = dialogContext;
        }
        if (indexDialog == null) {
            int styleResourceId = SystemUtils.getResourceID(getContext(), "albetia_index_dialog", "style");
            indexDialog = new Dialog(context, styleResourceId);
            indexTextView = new TextView(context);
            indexTextView.setTextColor(Color.WHITE);
            indexTextView.setTextSize(24);
            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER);
            layout.addView(indexTextView);
            indexDialog.setContentView(layout);

            WindowManager.LayoutParams lp = indexDialog.getWindow().getAttributes();
            lp.width = HHSoftDensityUtils.dip2px(context, 75);
            lp.height = HHSoftDensityUtils.dip2px(context, 75);
            indexDialog.getWindow().setAttributes(lp);
        }
        indexTextView.setText(bodyIndex.get(indexPosition));
        indexDialog.show();
    }

    /**
     * 返回true表示触摸点落在索引区域
     */
    private boolean checkPoint(float x, float y) {
        float top = (y - (marginPX / 2));
        if (x >= (getWidth() - textWidth - (textPadding * 2))) {
            // E.g. with marginPX 400, 40px slots and a touch at y 300: (300 - 200) / 40 = 2.5,
            // truncated to 2, label "C". Touches above or below the strip clamp to the first or
            // last label.
            indexPosition = (int) (top / indexHeight);
            if (indexPosition >= bodyIndex.size())
                indexPosition = bodyIndex.size() - 1;
            if (indexPosition < 0)
                indexPosition = 0;
            if (adapter != null) {
                int position = adapter.getSelectItem(bodyIndex.get(indexPosition));
                // When the adapter returns -1 for this label, the list stays where it is.
                if (position != -1)
                    this.setSelectionFromTop(position, 0);
            }
            return true;
        }
        return false;
    }

    public interface OnIndexSelectedListener {
        public void onIndexSelect(int index);
    }
}
