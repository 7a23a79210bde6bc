/*
 * Limits EditText input to one or two decimal places. Each method replaces the field's whole
 * filter array with one anonymous filter, dropping any filters set earlier. The filter turns a
 * leading "." into "0.", rejects edits near the end once the fraction is full, and returns null to
 * accept everything else unchanged.
 */
package com.zenvirix.huachat.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

public class InputFilterUtils {
    public static void save2DecimalForEditText(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {

            // Decides from the current text dest and the cursor dstart alone. For "12.34",
            // inserting at 5 or 3 leaves fewer than 3 characters after the cursor and is rejected,
            // while inserting at 2, before the point, leaves 3 and is accepted.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 首位不能为.
                if (dest.length() == 0 && source.equals(".")) {
                    return "0.";
                }
                String tempStr;
                tempStr = dest.toString();
                // s.length is above 1 only when digits follow the point; "12." splits into ["12"],
                // so a trailing point never blocks input.
                String[] s = tempStr.split("\\.");
                if (s.length > 1) {
                    if (s[1].length() == 2) {
                        if ((dest.length() - dstart) < 3) {
                            return "";
                        }
                    }
                }
                return null;
            }
        }});
    }

    public static void save1DecimalForEditText(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {

            // One-decimal version: with "5.2", inserting at 3 or 2 is rejected because fewer than
            // 2 characters follow, while inserting at 1, before the point, is accepted.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 首位不能为.
                if (dest.length() == 0 && source.equals(".")) {
                    return "0.";
                }
                String tempStr = dest.toString();
                String[] s = tempStr.split("\\.");
                if (s.length > 1) {
                    if (s[1].length() == 1) {
                        if ((dest.length() - dstart) < 2) {
                            return "";
                        }
                    }
                }
                return null;
            }
        }});
    }


}
