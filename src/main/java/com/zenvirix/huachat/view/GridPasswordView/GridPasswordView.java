/*
 * Lays out a one-pixel-wide EditText followed by six equal-width boxes in a row. The field limits
 * input to six number-class characters. Its text watcher redraws the boxes and passes every change
 * to the listener, and calls onInputFinish as well when the text reaches six. Tapping the row
 * focuses the field and asks for the soft keyboard. clearPassword empties the field, which through
 * the same watcher blanks the boxes and reports the empty text.
 */
package com.zenvirix.huachat.view.GridPasswordView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The six-digit pay password input: a row of six boxes, each showing a dot once its digit is
 * typed. The digits go into a hidden field; a tap on the row brings up the keyboard for it.
 */
public class GridPasswordView extends LinearLayout {

    /**
     * Sets both the input limit and the number of boxes.
     */
    private static final int PASSWORD_LENGTH = 6;
    private static final String DOT = "\u25CF";

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        /**
         * Called when all six digits are typed.
         */
        void onInputFinish(String psw);
    }

    private final EditText inputView;
    private final TextView[] cellViews = new TextView[PASSWORD_LENGTH];
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inputView = new EditText(context);
        // A number keyboard with the password variation.
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Caps the text at six characters; without the cap, a seventh digit would pass the
        // exact-length check and never trigger onInputFinish.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        // The cursor and background are hidden so the 1 px field doesn't show among the boxes.
        inputView.setCursorVisible(false);
        inputView.setBackground(null);
        // The field only takes the keys; the boxes show what was typed.
        addView(inputView, new LayoutParams(1, LayoutParams.MATCH_PARENT));
        // Boxes are at least 44 dp tall: e.g. 132 px at density 3.
        int minHeight = (int) (44 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setMinHeight(minHeight);
            cell.setTextColor(Color.BLACK);
            GradientDrawable box = new GradientDrawable();
            box.setColor(Color.WHITE);
            // The stroke width of 1 is in pixels.
            box.setStroke(1, Color.parseColor("#CCCCCC"));
            cell.setBackground(box);
            // Width 0 with weight 1 splits the row evenly among the six boxes.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            cellViews[i] = cell;
        }
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // e.g. after "123" the first three boxes show the dot and the last three are
                // blank.
                String psw = s.toString();
                for (int i = 0; i < PASSWORD_LENGTH; i++) {
                    cellViews[i].setText(i < psw.length() ? DOT : "");
                }
                // The boxes update even with no listener. The finish call follows onTextChanged
                // only at exactly six, so deleting and retyping the sixth digit reports it again.
                if (listener != null) {
                    listener.onTextChanged(psw);
                    if (psw.length() == PASSWORD_LENGTH) {
                        listener.onInputFinish(psw);
                    }
                }
            }
        });
        // The boxes don't take clicks, so a tap anywhere on the row reaches showKeyboard.
        setOnClickListener(v -> showKeyboard());
    }

    private void showKeyboard() {
        // Focus comes first, because the keyboard is shown only for a focused view.
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null; then no keyboard is requested.
        if (imm != null) {
            imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public void clearPassword() {
        // Goes through the watcher, so the boxes blank and the listener hears an empty string.
        inputView.setText("");
    }
}
