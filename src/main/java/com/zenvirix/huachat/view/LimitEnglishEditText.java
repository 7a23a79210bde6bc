/*
 * An EditText whose input connection drops any text the keyboard commits unless it is a single
 * ASCII letter, digit, underscore, whitespace character or one of a fixed set of punctuation
 * marks.
 */
package com.zenvirix.huachat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.regex.Pattern;

/**
 * 用来限制输入字符是否是英文字符
 */
public class LimitEnglishEditText extends AppCompatEditText {
    public LimitEnglishEditText(Context context) {
        super(context);
    }

    public LimitEnglishEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitEnglishEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new InnerInputConnection(super.onCreateInputConnection(outAttrs), false);
    }

    private class InnerInputConnection extends InputConnectionWrapper {
        //正则匹配规则：数字、大小写字母和下划线
        private Pattern pattern = Pattern.compile("^[0-9A-Za-z_]$");
        /**
         * One whitespace character or one of the listed ASCII punctuation marks.
         */
        private Pattern patternEn = Pattern.compile("^[\\s`~!@#$%^&*()_\\-+=<>?:\"{},.\\/;'\\[\\]]$");

        public InnerInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // Both patterns are anchored to exactly one character, so a multi-character commit,
            // such as a whole word from a predictive keyboard, is rejected entirely, and returning
            // false reports it was not applied.
            if (pattern.matcher(text).matches() || patternEn.matcher(text).matches()) {
                return super.commitText(text, newCursorPosition);
            }
            return false;
        }
    }
}
